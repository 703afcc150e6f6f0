/*
 * Carries one keyword rule of a weixin account: the word, its reply type with either inline
 * content or a material id, the owning orgcode and an open flag. It extends BaseData, so the same
 * bean also carries the paging values of list queries.
 */
package com.bellalor.mgt.pojo.kw;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 关键词; wxid and keyword make the Redis key of the keyword reply.
 */
public class KeyWord extends BaseData {

	private static final long serialVersionUID = 158092847045414605L;

	/**
	 * wxid, id and materialid are boxed and may be null, so unboxing any of them without a check
	 * throws NullPointerException.
	 */
	private Long wxid;
	private String keyword;
	private Long id;
	private String type;
	private String content;
	private Long materialid;
	private String orgcode;
	private String isopen;

	public Long getWxid() {
		return wxid;
	}

	public void setWxid(Long wxid) {
		this.wxid = wxid;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getMaterialid() {
		return materialid;
	}

	public void setMaterialid(Long materialid) {
		this.materialid = materialid;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getIsopen() {
		return isopen;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
}
