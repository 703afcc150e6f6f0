package com.bellalor.mgt.pojo.device;

/**
 * 设备打印机类型; id is the device's printertypeid.
 */
public class DevicePrinterType {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
