/*
 * Carries a printer's brand and model. The no-argument constructor leaves both null so setters can
 * fill them later, and the two-argument constructor sets both at once.
 */
package com.bellalor.mgt.pojo.jpush;

/**
 * 打印机品牌与型号
 */
public class DevicePrinterBean {

	private String brand;
	private String model;

	public DevicePrinterBean() {
	}

	public DevicePrinterBean(String brand, String model) {
		this.brand = brand;
		this.model = model;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
