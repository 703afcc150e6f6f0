package com.bellalor.mgt.pojo.adv;

/**
 * 报警消息; Device.alarmMsgId refers to its id.
 */
public class AlarmMsg {

	private long id;
	private String msg;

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
}
