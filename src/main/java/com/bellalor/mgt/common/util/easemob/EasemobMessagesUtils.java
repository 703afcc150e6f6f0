/*
 * Pushes an Easemob command message that tells one device to fetch its configuration changes.
 * doPushMsgChanges gets an access token from getToken, posts the message to the messages endpoint,
 * and logs any exception instead of throwing it. getToken exchanges the client id and secret for a
 * token. It keeps the token in static fields, shared by all threads, until 60 seconds before it
 * expires.
 */
package com.bellalor.mgt.common.util.easemob;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.config.ConfigUtils;

/**
 * 环信（Easemob）REST 消息：设备的第三条推送通道
 */
public class EasemobMessagesUtils {

	private static final Logger log = LoggerFactory.getLogger(EasemobMessagesUtils.class);

	// {easemobHost}/{org_name}/{app_name}
	private static final String baseUrl = ConfigUtils.getString("easemobHost") + "/"
			+ ConfigUtils.getString("easemobOrgName") + "/" + ConfigUtils.getString("easemobAppName");
	private static final String clientId = ConfigUtils.getString("easemobClientId");
	private static final String clientSecret = ConfigUtils.getString("easemobClientSecret");

	/**
	 * Cached token. A null value makes getToken request a new one, and doPushMsgChanges sets it to
	 * null when a send returns null.
	 */
	private static String token;
	/**
	 * Epoch milliseconds after which the cached token is no longer reused.
	 */
	private static long tokenExpireTime;

	/**
	 * 给设备（环信用户名 = 设备编码）发送配置变更的透传消息，设备收到后拉取变更。不抛异常
	 */
	public static void doPushMsgChanges(String devicecode) {
		try {
			String accessToken = getToken();
			if (StringUtils.isEmpty(accessToken)) {
				log.info("easemob no token, devicecode:" + devicecode);
				return;
			}
			JSONObject msg = new JSONObject();
			msg.put("type", "cmd");
			msg.put("action", "configchange");
			JSONObject body = new JSONObject();
			body.put("target_type", "users");
			// The device code is used as the Easemob user name and is sent as a one-element target
			// array.
			body.put("target", new String[] { devicecode });
			body.put("msg", msg);
			String res = HttpUtils.getInstance().callHttpRequest("POST", baseUrl + "/messages",
					"application/json;charset=UTF-8", body.toString(), "Bearer " + accessToken);
			if (res == null) {
				// token 可能已失效，下次重新获取
				token = null;
			}
			log.info("easemob push devicecode:" + devicecode + " res:" + res);
		} catch (Exception e) {
			log.error("easemob push error devicecode:" + devicecode, e);
		}
	}

	/**
	 * 获取 access_token（client_credentials），过期前缓存
	 */
	private static synchronized String getToken() {
		if (token != null && System.currentTimeMillis() < tokenExpireTime) {
			return token;
		}
		JSONObject req = new JSONObject();
		req.put("grant_type", "client_credentials");
		req.put("client_id", clientId);
		req.put("client_secret", clientSecret);
		String res = HttpUtils.getInstance().callHttpPostJsonData(baseUrl + "/token", req.toString());
		if (StringUtils.isEmpty(res)) {
			return null;
		}
		JSONObject obj = JSONObject.fromObject(res);
		// A reply without access_token leaves token null, which the caller logs as no token.
		token = obj.optString("access_token", null);
		// Expiry is moved 60 seconds early, so an expires_in of 7200 gives 7140 seconds of reuse.
		// A missing expires_in reads as 0, which puts the expiry in the past, so the next call
		// fetches a new token.
		tokenExpireTime = System.currentTimeMillis() + (obj.optLong("expires_in") - 60) * 1000L;
		return token;
	}
}
