/*
 * Carries one media material of an organisation, typed by typeid, with its title, text content,
 * URLs, size and news-grouping fields. It extends BaseData, so the same bean also serves as a
 * paged query filter.
 */
package com.bellalor.mgt.pojo.res;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 素材 (text, picture, video, news). The items of a news share the mainId of its main item; mutp
 * is 1 on the main item of a multi-item news.
 */
public class Material extends BaseData {

	private static final long serialVersionUID = -6624625754411290495L;

	/**
	 * id and mainId are boxed, so either can be null. Compare them with equals, or check them for
	 * null before unboxing.
	 */
	private Long id;
	private String typeid;
	private String orgcode;
	private String title;
	private String itemurl;
	private String groupId;
	/**
	 * size is text, not a number, so sorting or summing sizes needs parsing first.
	 */
	private String size;
	private String content;
	// 列表显示用的摘要, not stored
	private String subContent;
	private String url;
	private Long mainId;
	/**
	 * mutp is a primitive long, so an unset value reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private long mutp;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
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

	public String getItemurl() {
		return itemurl;
	}

	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSubContent() {
		return subContent;
	}

	public void setSubContent(String subContent) {
		this.subContent = subContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getMainId() {
		return mainId;
	}

	public void setMainId(Long mainId) {
		this.mainId = mainId;
	}

	public long getMutp() {
		return mutp;
	}

	public void setMutp(long mutp) {
		this.mutp = mutp;
	}
}
