/*
 * Holds the device counts of one named city for a status view. The three counts are independent
 * ints, and nothing here keeps them consistent with one another or non-negative.
 */
package com.bellalor.mgt.pojo.device;

/**
 * 一个城市的设备状态数: value normal, off offline, fault 故障.
 */
public class DeviceStatusView {

	private String name;
	private int value;
	private int off;
	private int fault;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getOff() {
		return off;
	}

	public void setOff(int off) {
		this.off = off;
	}

	public int getFault() {
		return fault;
	}

	public void setFault(int fault) {
		this.fault = fault;
	}
}
