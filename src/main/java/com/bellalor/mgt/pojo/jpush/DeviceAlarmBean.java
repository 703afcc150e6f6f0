/*
 * Extends DevicePrinterBean with three nullable Integer readings, ink, paper and ribbon, set
 * together by the five-argument constructor or one at a time by the setters.
 */
package com.bellalor.mgt.pojo.jpush;

public class DeviceAlarmBean extends DevicePrinterBean {
    
	private Integer ink;
	private Integer paper;
	private Integer ribbon;
	
	public DeviceAlarmBean(String brand, String model, Integer ink, Integer paper, Integer ribbon) {
		// Brand and model go to the superclass constructor; the three readings are stored as
		// given, null included.
		super(brand, model);
		
		this.ink = ink;
		this.paper = paper;
		this.ribbon = ribbon;
    }
	
	public DeviceAlarmBean() {
		
    }
	
	public Integer getInk() {
		return ink;
	}
	public void setInk(Integer ink) {
		this.ink = ink;
	}
	public Integer getPaper() {
		return paper;
	}
	public void setPaper(Integer paper) {
		this.paper = paper;
	}
    public Integer getRibbon() {
        return ribbon;
    }
    public void setRibbon(Integer ribbon) {
        this.ribbon = ribbon;
    }
}
