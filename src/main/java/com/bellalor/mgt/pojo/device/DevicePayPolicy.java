/*
 * Ties one pricing rule to a device through deviceid and gives the rule a string id of its own.
 * money and paper are plain ints with no range check, so zero or negative values pass through
 * unchanged.
 */
package com.bellalor.mgt.pojo.device;

/**
 * 设备投币计费策略: money (fen) buys paper pages.
 */
public class DevicePayPolicy {

	private String id;
	private long deviceid;
	private int money;
	private int paper;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getPaper() {
		return paper;
	}

	public void setPaper(int paper) {
		this.paper = paper;
	}
}
