/*
 * Runnable that sends one JPush custom message carrying a JSON string to all platforms, so it can
 * be handed to an executor and run off the caller's thread. Target, client and time-to-live are
 * fixed at construction; run builds the payload, sends it once and logs the returned message id or
 * the failure.
 */
package com.bellalor.mgt.common.util;

import org.apache.commons.lang.StringUtils;

import cn.jiguang.common.resp.APIConnectionException;
import cn.jiguang.common.resp.APIRequestException;
import cn.jpush.api.JPushClient;
import cn.jpush.api.push.PushResult;
import cn.jpush.api.push.model.Message;
import cn.jpush.api.push.model.Options;
import cn.jpush.api.push.model.Platform;
import cn.jpush.api.push.model.PushPayload;
import cn.jpush.api.push.model.audience.Audience;

/**
 * 极光推送任务：把 json 作为自定义消息推送给设备。
 * 有 registrationId 时按注册ID推送，否则按别名推送；timeToLive 为离线保留秒数（0 不保留）
 */
public class PushThread implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(PushThread.class);

	private long deviceid;
	private String registrationId;
	private String alias;
	private String json;
	private JPushClient client;
	private long timeToLive;

	public PushThread(long deviceid, String registrationId, String alias, String json, JPushClient client,
			long timeToLive) {
		this.deviceid = deviceid;
		this.registrationId = registrationId;
		this.alias = alias;
		this.json = json;
		this.client = client;
		this.timeToLive = timeToLive;
	}

	public void run() {
		// A non-empty registrationId wins; an empty or null one falls back to alias, so
		// registrationId "" with alias d42 targets the alias.
		Audience audience = StringUtils.isNotEmpty(registrationId) ? Audience.registrationId(registrationId)
				: Audience.alias(alias);
		// Message.content builds a custom message rather than a notification, and the time-to-live
		// goes into the push options.
		PushPayload payload = PushPayload.newBuilder().setPlatform(Platform.all()).setAudience(audience)
				.setMessage(Message.content(json)).setOptions(Options.newBuilder().setTimeToLive(timeToLive).build())
				.build();
		try {
			PushResult result = client.sendPush(payload);
			log.info("jpush ok deviceid:" + deviceid + " regId:" + registrationId + " alias:" + alias + " msg_id:"
					+ result.msg_id);
		} catch (APIConnectionException e) {
			log.error("jpush connection error deviceid:" + deviceid, e);
		} catch (APIRequestException e) {
			log.error("jpush request error deviceid:" + deviceid + " regId:" + registrationId + " alias:" + alias
					+ " code:" + e.getErrorCode() + " msg:" + e.getErrorMessage());
		}
	}
}
