/*
 * Plain holder for the outcome of adding a public account: an error code plus the appId, bind URL
 * and token stored with it; nothing here checks that the fields agree with the code.
 */
package com.bellalor.mgt.common.util;

/**
 * 添加公众号的结果。errCode：0 成功，-35 appid已绑定，-36 公众号名称重复
 */
public class PublicAccountBean {

	private int errCode;
	private String appId;
	private String bindURL;
	private String token;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getBindURL() {
		return bindURL;
	}

	public void setBindURL(String bindURL) {
		this.bindURL = bindURL;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
