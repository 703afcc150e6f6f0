/*
 * Describes a print type: its id, name, layout picture, per-print limits for images, words, voice
 * and video, a creation time and a picture ratio. A static helper builds the Redis cache key for a
 * type id.
 */
package com.bellalor.mgt.pojo.weixin;

import com.bellalor.mgt.common.cache.RedisCache;

import java.io.Serializable;
import java.util.Date;

public class WeixinPhotoprintType implements Serializable {

	private String id;
	
	private String name;
	
	private String layoutpic;
	
	// amount limit for per print
	private int imageamount;
	
	/**
	 * The amount limits are primitive ints, so an unset limit reads as 0.
	 */
	private int wordamount;
	
	private int voiceamount;
	
	private int videoamount;
	
	private Date ctime;
	
	private float picRatio;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLayoutpic() {
		return layoutpic;
	}

	public void setLayoutpic(String layoutpic) {
		this.layoutpic = layoutpic;
	}

	public int getImageamount() {
		return imageamount;
	}

	public void setImageamount(int imageamount) {
		this.imageamount = imageamount;
	}

	public int getWordamount() {
		return wordamount;
	}

	public void setWordamount(int wordamount) {
		this.wordamount = wordamount;
	}

	public int getVoiceamount() {
		return voiceamount;
	}

	public void setVoiceamount(int voiceamount) {
		this.voiceamount = voiceamount;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public int getVideoamount() {
		return videoamount;
	}

	public void setVideoamount(int videoamount) {
		this.videoamount = videoamount;
	}

	public float getPicRatio() {
		return picRatio;
	}

	public void setPicRatio(float picRatio) {
		this.picRatio = picRatio;
	}
	
	/**
	 * Comment: 根据打印类型id获取redis中的键值
	 */
	public static String getWXPrintTypeKey(String iTypeId){
		// Concatenates RedisCache.REDIS_KEY_PRINT_TYPE with the type id, so each id gets its own
		// key under that prefix. A null id is appended as the text "null" by Java string
		// concatenation.
		return RedisCache.REDIS_KEY_PRINT_TYPE+iTypeId;
	}

}
