package com.bellalor.mgt.pojo.kw;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 关键词; wxid and keyword make the Redis key of the keyword reply.
 */
public class KeyWord extends BaseData {

	private static final long serialVersionUID = 158092847045414605L;

	private Long wxid;
	private String keyword;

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
}
