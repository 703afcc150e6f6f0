/*
 * Carries one print count for an agent, a device and a photo size. The only constructor sets those
 * four values, and id and ctime stay at 0 and null until their setters are called.
 */
package com.bellalor.mgt.pojo.statistics;

import java.util.Date;

public class PhotoPrintNumBean {
	private long id;
	private String agentId;
	private String deviceCode;
	private int photoSize;
	private int num;
	private Date ctime;
	
	/**
	 * No no-argument constructor is declared, so every caller must pass all four values. photoSize
	 * and num are both int, so passing them in the wrong order still compiles without any error.
	 */
	public PhotoPrintNumBean(String agentId, String deviceCode, int photoSize, int num) {
		this.agentId = agentId;
		this.num = num;
		this.deviceCode = deviceCode;
		this.photoSize = photoSize;
	}
	public long getId() {
		return id;
	}
	public String getAgentId() {
		return agentId;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public Date getCtime() {
		return ctime;
	}
	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
	public String getDeviceCode() {
		return deviceCode;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public int getPhotoSize() {
		return photoSize;
	}
	public void setPhotoSize(int photoSize) {
		this.photoSize = photoSize;
	}
}
