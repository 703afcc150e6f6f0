package com.bellalor.mgt.pojo.coupon;

/**
 * 卡券/企业号接口的返回 (json-lib toBean); errcode is kept as text.
 */
public class CouponResData {

	private String errcode;
	private String errmsg;
	private String url;
	private String ticket;

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
