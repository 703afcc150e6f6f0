/*
 * Bean with just an id and a wxid, both primitive longs that read 0 until set.
 */
package com.bellalor.mgt.pojo.adv;

/**
 * 广告限制 row.
 */
public class AdvertLimit {

	private long id;
	private long wxid;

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
}
