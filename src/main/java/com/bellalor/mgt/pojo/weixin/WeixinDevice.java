/*
 * Links a record id to a device id, with creation and update times, two photo ad strings, a print
 * type id and a frame value. Each accessor reads or writes one field directly, with no validation.
 */
package com.bellalor.mgt.pojo.weixin;

import java.io.Serializable;
import java.util.Date;

public class WeixinDevice implements Serializable {

	// primey key
	private long id;
	
	/**
	 * These are primitive longs, so an instance whose ids were never set reports 0 for them, not
	 * null.
	 */
	private long weixinid;
	
	private long deviceid;
	
	// time for change or add
	private Date utime;
	
	// inssert time
	private Date ctime;
	
	private String photoad1;
	
	private String photoad2;
	
	// photo print type id
	private String photoprinttypeid;
	
	private String photoframe;
	
	public long getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
	}

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public Date getUtime() {
		return utime;
	}

	public void setUtime(Date utime) {
		this.utime = utime;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPhotoad1() {
		return photoad1;
	}

	public void setPhotoad1(String photoad1) {
		this.photoad1 = photoad1;
	}

	public String getPhotoad2() {
		return photoad2;
	}

	public void setPhotoad2(String photoad2) {
		this.photoad2 = photoad2;
	}

	/**
	 * The print type id is a String here, matching the String id of WeixinPhotoprintType rather
	 * than a number.
	 */
	public String getPhotoprinttypeid() {
		return photoprinttypeid;
	}

	public void setPhotoprinttypeid(String photoprinttypeid) {
		this.photoprinttypeid = photoprinttypeid;
	}

	public String getPhotoframe() {
		return photoframe;
	}

	public void setPhotoframe(String photoframe) {
		this.photoframe = photoframe;
	}
	

}
