/*
 * Extends WeixinReplyContent with a policy name and a type name, held as plain strings next to the
 * base fields.
 */
package com.bellalor.mgt.pojo.weixin;

public class WeixinReplyContentDetail extends WeixinReplyContent {

	private String policyname;
	
	// type is for message type or descript
	private String typename;

	public String getPolicyname() {
		return policyname;
	}

	public void setPolicyname(String policyname) {
		this.policyname = policyname;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
	
}
