package com.bellalor.mgt.pojo.weixin;

/**
 * 微信用户 row.
 */
public class Customer {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
