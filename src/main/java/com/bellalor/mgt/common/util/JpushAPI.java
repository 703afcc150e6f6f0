/*
 * Sends push messages to devices through one shared JPush client set up from application config.
 * Each public method fixes an action name and a lifetime value. It then hands off to a builder
 * that wraps the data in a JPushData with a type and the current time, turns it into JSON, and
 * queues a PushThread on Tools.executorService, so the send happens off the caller's thread.
 * Face-update and print-task pushes target a registration id, while the jpush2 methods target an
 * alias derived from the device code. Calls that fail a builder's checks send nothing.
 */
package com.bellalor.mgt.common.util;

import cn.jpush.api.JPushClient;

import com.bellalor.mgt.common.util.jpush2.JpushDataUtil;
import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.constant.Constants;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JpushAPI {

	public static Logger log = LoggerFactory.getLogger(JpushAPI.class);

	private void JpushAPI() {
	}

	/**
	 * Both credentials are read from config once, when the class loads.
	 */
	private static final String jpush_app_key = ConfigUtils.getString("jpushAppKey");
	private static final String jpush_master_secret = ConfigUtils.getString("jpushMasterSecret");
	private static final int jpush_retry_times = 3;

	static {
		// 推送服务器地址来自配置
		cn.jiguang.common.ClientConfig.getInstance().setPushHostName(ConfigUtils.getString("jpushHost"));
	}

	/**
	 * Static initialisers run in textual order, so the push host name from the static block is set
	 * before this client is created; jpush_retry_times is passed as the retry count.
	 */
	private static final JPushClient jpushClient = new cn.jpush.api.JPushClient(jpush_master_secret, jpush_app_key,
			jpush_retry_times);

	public static void pushPrintTaskMsg(final String jpushRegId, final Map map) {
		// Print-task pushes pass a lifetime value of 300 and face updates 864000, while the
		// re-push passes zero.
		JpushFaceUpdata(jpushRegId, map, "print_photo", "msg", 300);
	}

	public static void pushFaceUpdataMsg(final String jpushRegId, final Map map) {
		JpushFaceUpdata(jpushRegId, map, "face_update", "msg", 864000);
	}

	public static void rePushFaceUpdataMsg(final String jpushRegId, final Map map) {
		JpushFaceUpdata(jpushRegId, map, "face_update", "msg", Constants.NUMBER_INT_ZERO);
	}

	/**
	 * 推送打印照片消息到设备
	 * 
	 * @param jpushRegId 已不使用；老版本的device对应手机端的token
	 * @param deviceid
	 * @param devicecode //新版本使用了设备端的token作为推送的别名
	 * @param data
	 */
	public static void jpush2Printphoto(final String jpushRegId, long deviceid, String devicecode, final Map data) {
		// jpushRegId is ignored here; the target alias comes from devicecode. Every jpush2 alias
		// method passes Constants.NUMBER_INT_ZERO as the lifetime.
		doJpush2ByAlias(deviceid, devicecode, data, "printphoto", "msg",
				Constants.NUMBER_INT_ZERO);
	}

	/**
	 * 推送二维码消息到设备
	 */
	public static void jpush2Qrcode(final String jpushRegId, long deviceid, String devicecode, final Map data) {
		doJpush2ByAlias(deviceid, devicecode, data, "qrcode", "msg",
				Constants.NUMBER_INT_ZERO);
	}

	/**
	 * 推送打印码消息到设备
	 */
	public static void jpush2Printcode(final String jpushRegId, long deviceid, String devicecode, final Map data) {
		doJpush2ByAlias(deviceid, devicecode, data, "printcode", "msg",
				Constants.NUMBER_INT_ZERO);
	}

	/**
	 * 通知app应用升级
	 */
	public static void jpush2Appupdate(final String jpushRegId, long deviceid, String devicecode, final Map data) {
		doJpush2ByAlias(deviceid, devicecode, data, "appupdate", "msg",
				Constants.NUMBER_INT_ZERO);
	}

	/**
	 * 通知app模板更新完成
	 */
	public static void jpush2Tempupdate(final String jpushRegId, long deviceid, String devicecode, final Map data) {
		doJpush2ByAlias(deviceid, devicecode, data, "tempupdate", "msg",
				Constants.NUMBER_INT_ZERO);
	}

	/**
	 * 设备配置生效
	 */
	public static void jpush2Configchange(final String jpushRegId, long deviceid, String devicecode, final Map data) {
		doJpush2ByAlias(deviceid, devicecode, data, "configchange", "msg",
				Constants.NUMBER_INT_ZERO);
	}

	/**
	 * 发送调试日志上传命令到设备
	 */
	public static void jpush2Uploadlog(final String jpushRegId, long deviceid, String devicecode, final Map data) {
		doJpush2ByAlias(deviceid, devicecode, data, "uploadlog", "msg",
				Constants.NUMBER_INT_ZERO);
	}

	/**
	 * 发送调试日志上传命令到设备
	 */
	public static void jpush2UploadlogByJpushRegid(final String jpushRegId, long deviceid, final Map data) {
		// Unlike the alias path, this checks only deviceid and data, not jpushRegId.
		if (deviceid != 0 && data != null && data.size() > 0) {

			JPushData jpush = new JPushData();
			jpush.setAction("uploadlog");
			jpush.setDeviceid(deviceid);
			jpush.setData(data);
			jpush.setType("msg");
			jpush.setTime(System.currentTimeMillis());

			// A null JsonConfig means default json-lib serialisation of the bean.
			String json = JsonUtil.getString(jpush, null);

			log.info("jpushRegId:" + jpushRegId + " action:" + "uploadlog" + " json:"
					+ json);

			PushThread pushThread = new PushThread(deviceid, jpushRegId, null, json, jpushClient,
					Constants.NUMBER_INT_ZERO);
			Tools.executorService.execute(pushThread);
		}
	}

	/**
	 * 设备消息推送，基于别名
	 * 
	 * @param deviceid
	 * @param devicecode 设备端token
	 * @param data
	 * @param msgType
	 */
	private static void doJpush2ByAlias(long deviceid, String devicecode, final Map data, String action, String msgType,
			long liveTime) {
		// Nothing is sent if devicecode is empty or if data is null or empty.
		if (StringUtils.isNotEmpty(devicecode) && data != null && data.size() > 0) {
			JPushData jpush = new JPushData();
			jpush.setAction(action);
			jpush.setDeviceid(deviceid);
			jpush.setData(data);
			jpush.setType(msgType);
			jpush.setTime(System.currentTimeMillis());

			String json = JsonUtil.getString(jpush, null);

			// 通过设备端token获取到别名
			String jpushAlias = JpushDataUtil.getJpush2Alias(devicecode);

			log.info("jpushAlias:" + jpushAlias + " action:" + action + " json:" + json);

			// Passes null for the registration id and the alias instead, the reverse of the
			// registration-id paths.
			PushThread pushThread = new PushThread(deviceid, null, jpushAlias, json, jpushClient, liveTime);
			Tools.executorService.execute(pushThread);
		}
	}

	/**
	 * msgType becomes the action and type becomes the message type. The map goes in through setMap
	 * rather than setData, no device id is set on the bean, and PushThread receives device id 0.
	 */
	private static void JpushFaceUpdata(final String jpushRegId, final Map map, String msgType, String type,
			long liveTime) {
		if (StringUtils.isNotEmpty(jpushRegId) && map != null && map.size() > 0) {

			JPushData jpush = new JPushData();
			jpush.setAction(msgType);
			jpush.setMap(map);
			jpush.setType(type);
			jpush.setTime(System.currentTimeMillis());

			String json = JsonUtil.getString(jpush, null);
			PushThread pushThread = new PushThread(0L, jpushRegId, null, json, jpushClient, liveTime);
			Tools.executorService.execute(pushThread);
		}
	}

}
