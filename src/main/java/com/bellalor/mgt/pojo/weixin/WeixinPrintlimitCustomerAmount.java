/*
 * Counts what one openid has printed under one print-limit rule of a weixin account, optionally
 * narrowed to a single device.
 */
package com.bellalor.mgt.pojo.weixin;

/**
 * 用户在打印限制下的打印数 (sharded by weixinid); deviceid is 0 for account-level rows.
 */
public class WeixinPrintlimitCustomerAmount {

	private long id;
	private long weixinid;
	/**
	 * deviceid is primitive, so an unset value is 0 and reads as an account-level row. Set it
	 * explicitly for per-device counts.
	 */
	private long deviceid;
	// openid
	private String customerid;
	private long roleid;
	private int amount;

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

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public long getRoleid() {
		return roleid;
	}

	public void setRoleid(long roleid) {
		this.roleid = roleid;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
