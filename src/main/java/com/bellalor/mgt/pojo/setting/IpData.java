/*
 * Carries one IP address record with its type code tp and a status kept as text. As a BaseData, it
 * also carries paging values for list queries.
 */
package com.bellalor.mgt.pojo.setting;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * IP 记录; tp is the type.
 */
public class IpData extends BaseData {

	private static final long serialVersionUID = 1150839691789098209L;

	/**
	 * id is primitive, so an unsaved record reads 0.
	 */
	private long id;
	private String ip;
	private String tp;
	private String status;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
