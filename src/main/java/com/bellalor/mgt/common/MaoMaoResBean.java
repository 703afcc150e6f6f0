/*
 * Holds one external interface reply: a numeric error code, its message and a payload kept as a
 * raw string; the underscore names keep the bean property names equal to the reply keys.
 */
package com.bellalor.mgt.common;

/**
 * 猫猫平台接口的返回：{error_code, error_msg, data}
 */
public class MaoMaoResBean {

	private int error_code;
	private String error_msg;
	private String data;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
