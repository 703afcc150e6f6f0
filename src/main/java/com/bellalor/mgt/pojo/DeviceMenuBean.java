package com.bellalor.mgt.pojo;

/**
 * 设备的菜单, kept in Redis as JSON under the device id.
 */
public class DeviceMenuBean {

	private long deviceId;

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
}
