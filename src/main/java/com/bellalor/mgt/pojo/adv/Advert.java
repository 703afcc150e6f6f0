/*
 * Advert bean that extends BaseData. It adds the numbers id, mainId and mutp, the orgcode, and the
 * text fields title, content, picurl and url, all through plain accessors.
 */
package com.bellalor.mgt.pojo.adv;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 广告 (main and sub rows of the older advert module; sub rows carry the mainId of their main row).
 */
public class Advert extends BaseData {

	private static final long serialVersionUID = -6253438417090454437L;

	private long id;
	/**
	 * mainId is the only boxed Long here, so it can hold null. id and mutp are primitives and
	 * default to 0.
	 */
	private Long mainId;
	private long mutp;
	private String orgcode;
	private String title;
	private String content;
	private String picurl;
	private String url;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getMainId() {
		return mainId;
	}

	/**
	 * Accepts null, which stores an absent mainId.
	 */
	public void setMainId(Long mainId) {
		this.mainId = mainId;
	}

	public long getMutp() {
		return mutp;
	}

	public void setMutp(long mutp) {
		this.mutp = mutp;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
