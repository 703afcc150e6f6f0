/*
 * Bean for one alarm message: a numeric id, the msg text and an errorCode, with plain accessors.
 */
package com.bellalor.mgt.pojo.adv;

/**
 * 报警消息; Device.alarmMsgId refers to its id.
 */
public class AlarmMsg {

	/**
	 * Reads 0 until set, since it is a primitive long.
	 */
	private long id;
	private String msg;
	// 故障编码(Constants.DEVICE_ALARM_INFO 的键)
	private String errorCode;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
