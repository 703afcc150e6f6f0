/*
 * Envelope for a message pushed to a device, serialized to JSON with its six fields; map starts as
 * an empty HashMap so callers can put into it at once, while data stays null until setData is
 * called.
 */
package com.bellalor.mgt.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送到设备的消息体，序列化为JSON：{action, deviceid, data, map, type, time}
 * data 为 JPush2.0 的数据，map 为旧版数据
 */
public class JPushData {

	private String action;
	private long deviceid;
	private Map data;
	// 预先创建，调用方直接 put
	private Map map = new HashMap();
	private String type;
	private long time;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public Map getData() {
		return data;
	}

	public void setData(Map data) {
		this.data = data;
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
