/*
 * Carries one error message reported by an Android terminal, with its id, a status code and a
 * creation time. Because it extends BaseData, the same bean can also carry paging values as a
 * query filter.
 */
package com.bellalor.mgt.pojo.device;

import com.bellalor.mgt.pojo.system.BaseData;

import java.util.Date;

/**
 * 安卓终端上报的错误提示信息.
 */
public class AndroidErrorMessage extends BaseData {

	private static final long serialVersionUID = -460589307238722493L;

	private long id;
	private String message;
	// 0 未处理
	private int status;
	/**
	 * The Date reference is stored and returned as given, not copied.
	 */
	private Date ctime;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
}
