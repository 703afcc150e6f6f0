/*
 * Holds one print-count row for a device: agent id, device code, photo size, count, id and
 * creation time, plus a separate date string. It has only plain getters and setters with no
 * checking.
 */
package com.bellalor.mgt.pojo.statistics;

import java.util.Date;

public class DevPhotoPrintBean {
	private long id;
	private String agentId;
	private int num;
	private Date ctime;
	private String deviceCode;
	private int photoSize;
	
	/**
	 * Stored apart from ctime, with no conversion either way; setting ctime does not fill this
	 * string.
	 */
	private String date;
	
	public long getId() {
		return id;
	}
	public String getAgentId() {
		return agentId;
	}
	public int getNum() {
		return num;
	}
	public Date getCtime() {
		return ctime;
	}
	public String getDeviceCode() {
		return deviceCode;
	}
	public int getPhotoSize() {
		return photoSize;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public void setPhotoSize(int photoSize) {
		this.photoSize = photoSize;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
}
