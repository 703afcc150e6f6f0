package com.bellalor.mgt.pojo.adv;

/**
 * 广告限制 row.
 */
public class AdvertLimit {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
