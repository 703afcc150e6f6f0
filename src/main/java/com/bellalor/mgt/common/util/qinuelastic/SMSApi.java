/*
 * Sends one SMS by form POST to the configured SMS host, addressed to every monitor phone of a
 * device. The API key is read once, when the single instance is created, and the reply is only
 * logged.
 */
package com.bellalor.mgt.common.util.qinuelastic;

import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.pojo.device.DevicePro;

/**
 * 短信发送（表单 POST 到 smsHost）
 */
public class SMSApi {

	private static final Logger log = LoggerFactory.getLogger(SMSApi.class);

	private static final SMSApi instance = new SMSApi();

	private final String smsHost = ConfigUtils.getString("smsHost");
	private final String apiKey = ConfigUtils.getString("smsApiKey");

	private SMSApi() {
	}

	public static SMSApi getInstance() {
		return instance;
	}

	/**
	 * 给设备的监控手机（报警人与商户，device_pro.monitorphones，逗号分隔）发送短信
	 */
	public void sendSMSWithAlarmAndMerchant(DevicePro device, String content) {
		String phones = device.getMonitorphones();
		// Null and empty both count as no phones, and then nothing is sent.
		if (StringUtils.isEmpty(phones)) {
			log.info("sendSMS no phones, devicecode:" + device.getDevicecode());
			return;
		}
		// The TreeMap keeps the form fields sorted by name: apikey, content, mobile.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("apikey", apiKey);
		// The whole comma-separated list goes as one mobile value, so all numbers share a single
		// request.
		params.put("mobile", phones);
		params.put("content", content);
		String res = HttpUtils.getInstance().callHttpPost(smsHost, params);
		log.info("sendSMS devicecode:" + device.getDevicecode() + " mobile:" + phones + " res:" + res);
	}
}
