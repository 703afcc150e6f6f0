package com.bellalor.mgt.pojo.device;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 安卓终端上报的错误提示信息.
 */
public class AndroidErrorMessage extends BaseData {

	private static final long serialVersionUID = -460589307238722493L;

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
