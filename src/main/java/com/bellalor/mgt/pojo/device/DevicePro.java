/*
 * Carries the extended record of one device, keyed by the numeric deviceid and also naming its
 * devicecode. It holds the daily run window, the monitor phones, coordinates and a status code.
 */
package com.bellalor.mgt.pojo.device;

/**
 * 设备扩展信息 (device_pro). runTime is "HH:mm-HH:mm"; monitorphones are the comma-separated phones
 * the run-time SMS goes to.
 */
public class DevicePro {

	private long deviceid;
	private String devicecode;
	/**
	 * runTime is stored unparsed and nothing here checks its form, so callers must validate it
	 * before splitting it.
	 */
	private String runTime;
	private String monitorphones;
	/**
	 * Longitude and latitude are kept as text, so nothing here parses them or checks their range.
	 */
	private String lng;
	private String lat;
	private int devicestatus;

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public String getDevicecode() {
		return devicecode;
	}

	public void setDevicecode(String devicecode) {
		this.devicecode = devicecode;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public String getMonitorphones() {
		return monitorphones;
	}

	public void setMonitorphones(String monitorphones) {
		this.monitorphones = monitorphones;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getDevicestatus() {
		return devicestatus;
	}

	public void setDevicestatus(int devicestatus) {
		this.devicestatus = devicestatus;
	}
}
