/*
 * Ties a name and a phone to an openid within the account weixinid, with a row id of its own. All
 * fields are plain values with no validation.
 */
package com.bellalor.mgt.pojo.weixin;

/**
 * 打印用户信息 row.
 */
public class UserInfo4Print {

	/**
	 * The primitive ids read 0 when unset.
	 */
	private long id;
	private long weixinid;
	private String openid;
	private String name;
	private String phone;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
