/*
 * Builds request parameters for the weixin open-platform component API. It holds the component
 * credentials together with whichever ticket, authorization code, authorizer appid or refresh
 * token a call needs.
 */
package com.bellalor.mgt.pojo.weixin;

import com.bellalor.mgt.config.ConfigUtils;

/**
 * 开放平台 (component API) 请求参数. The component appid and appsecret come from the settings,
 * so a bare object is already a valid body.
 */
public class WeixinOpenData {

	/**
	 * Both credentials are read from ConfigUtils once per instance, at construction. A settings
	 * change therefore reaches only objects created afterwards, and a missing key yields whatever
	 * ConfigUtils returns for it.
	 */
	private String component_appid = ConfigUtils.getString("wxOpenAppId");
	private String component_appsecret = ConfigUtils.getString("wxOpenAppSecret");
	/**
	 * The remaining fields start null and are set per call. Their names keep the snake_case
	 * spelling of the request keys.
	 */
	private String component_verify_ticket;
	private String authorization_code;
	private String authorizer_appid;
	private String authorizer_refresh_token;

	public String getComponent_appid() {
		return component_appid;
	}

	public void setComponent_appid(String component_appid) {
		this.component_appid = component_appid;
	}

	public String getComponent_appsecret() {
		return component_appsecret;
	}

	public void setComponent_appsecret(String component_appsecret) {
		this.component_appsecret = component_appsecret;
	}

	public String getComponent_verify_ticket() {
		return component_verify_ticket;
	}

	public void setComponent_verify_ticket(String component_verify_ticket) {
		this.component_verify_ticket = component_verify_ticket;
	}

	public String getAuthorization_code() {
		return authorization_code;
	}

	public void setAuthorization_code(String authorization_code) {
		this.authorization_code = authorization_code;
	}

	public String getAuthorizer_appid() {
		return authorizer_appid;
	}

	public void setAuthorizer_appid(String authorizer_appid) {
		this.authorizer_appid = authorizer_appid;
	}

	public String getAuthorizer_refresh_token() {
		return authorizer_refresh_token;
	}

	public void setAuthorizer_refresh_token(String authorizer_refresh_token) {
		this.authorizer_refresh_token = authorizer_refresh_token;
	}
}
