/*
 * Tracks, for one weixin account and one print-limit rule, how many prints have been counted so
 * far.
 */
package com.bellalor.mgt.pojo.weixin;

/**
 * 公众号打印限制的当前打印数 (weixin_printlimit_current); roleid is the weixin_printlimit id.
 */
public class WeixinPrintlimitCurrent {

	private long id;
	private long weixinid;
	private long roleid;
	/**
	 * amountprinted is an int counter that reads 0 when unset, and this class applies no upper
	 * bound.
	 */
	private int amountprinted;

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

	public long getRoleid() {
		return roleid;
	}

	public void setRoleid(long roleid) {
		this.roleid = roleid;
	}

	public int getAmountprinted() {
		return amountprinted;
	}

	public void setAmountprinted(int amountprinted) {
		this.amountprinted = amountprinted;
	}
}
