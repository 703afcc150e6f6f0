/*
 * Message bean that names the recipient in touser and the message type in msgtype, and carries the
 * card as a nested CustomerCard.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 客服消息: a card sent to one user.
 */
public class CustomerCoupon {

	private String touser;
	private String msgtype;
	/**
	 * Null until set, like the two strings.
	 */
	private CustomerCard wxcard;

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public CustomerCard getWxcard() {
		return wxcard;
	}

	public void setWxcard(CustomerCard wxcard) {
		this.wxcard = wxcard;
	}
}
