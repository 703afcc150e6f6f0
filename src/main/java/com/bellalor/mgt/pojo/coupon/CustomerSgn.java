/*
 * Four strings that together make up a card_ext: openid, timestamp, nonce_str and signature, each
 * set and read without checks.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * card_ext of a card sent to a user.
 */
public class CustomerSgn {

	private String openid;
	/**
	 * Kept as a String, unlike the long timestamps in DateInfo, so callers convert numbers to text
	 * before setting it.
	 */
	private String timestamp;
	private String nonce_str;
	private String signature;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
