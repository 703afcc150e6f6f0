/*
 * Serializable holder for request parameters: a redirect URL, app ids, a state value, auth and
 * refresh codes, a command, a code, an app secret, an access token and a user open id, plus two
 * boolean switches. Every field is a plain property with a getter and a setter and no checks, so
 * what a caller sets is returned unchanged, including null.
 */
package com.bellalor.mgt.common;

import java.io.Serializable;

/**
 * 页面输入参数封装
 */
public class RemoteOpenBean implements Serializable{

	/**
	 * The fixed serial version keeps serialized instances readable across rebuilds while the field
	 * layout stays compatible. Change it only when the layout becomes incompatible.
	 */
	private static final long serialVersionUID = -2805554142048273105L;
	
	private String redirectUrl;
	private String wxAppId;
	private String state;
	/**
	 * Both booleans are false until their setters are called.
	 */
	private boolean isAuthByWX,needUserInfo;
	/**
	 * These fields are declared together, and their accessors keep the underscores (getAuth_code,
	 * getAuthorizer_refresh_token). Code that binds by property name therefore sees auth_code and
	 * authorizer_refresh_token.
	 */
	private String orgid,auth_code,appid,authorizer_refresh_token;
	private String authorizer_appid;
	private String cmd;
	private String code,appSecret,webAccessToken,userOpenId;

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * Because the field name begins with "is", the accessors are isAuthByWX and setAuthByWX.
	 * JavaBeans tools therefore see a property named authByWX, not isAuthByWX.
	 */
	public boolean isAuthByWX() {
		return isAuthByWX;
	}

	public void setAuthByWX(boolean isAuthByWX) {
		this.isAuthByWX = isAuthByWX;
	}

	public boolean isNeedUserInfo() {
		return needUserInfo;
	}

	public void setNeedUserInfo(boolean needUserInfo) {
		this.needUserInfo = needUserInfo;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAuthorizer_refresh_token() {
		return authorizer_refresh_token;
	}

	public void setAuthorizer_refresh_token(String authorizer_refresh_token) {
		this.authorizer_refresh_token = authorizer_refresh_token;
	}

	public String getAuthorizer_appid() {
		return authorizer_appid;
	}

	public void setAuthorizer_appid(String authorizer_appid) {
		this.authorizer_appid = authorizer_appid;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getWebAccessToken() {
		return webAccessToken;
	}

	public void setWebAccessToken(String webAccessToken) {
		this.webAccessToken = webAccessToken;
	}

	public String getUserOpenId() {
		return userOpenId;
	}

	public void setUserOpenId(String userOpenId) {
		this.userOpenId = userOpenId;
	}
	
	
	
}
