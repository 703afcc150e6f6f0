/*
 * Bean for one permanent voice material: id, wxid, mediaId, title and url, set and read through
 * plain accessors.
 */
package com.bellalor.mgt.pojo;

/**
 * 永久语音素材.
 */
public class SrcForeverVoice {

	/**
	 * The primitive longs read as 0 until set, never null.
	 */
	private long id;
	private long wxid;
	private String mediaId;
	private String title;
	private String url;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWxid() {
		return wxid;
	}

	public void setWxid(long wxid) {
		this.wxid = wxid;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
