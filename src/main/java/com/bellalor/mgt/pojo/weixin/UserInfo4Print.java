package com.bellalor.mgt.pojo.weixin;

/**
 * 打印用户信息 row.
 */
public class UserInfo4Print {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
