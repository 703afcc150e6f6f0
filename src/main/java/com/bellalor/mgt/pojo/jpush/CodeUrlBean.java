/*
 * Pairs a version code with its download address; both are plain strings with no format check.
 */
package com.bellalor.mgt.pojo.jpush;

/**
 * 版本号与下载地址
 */
public class CodeUrlBean {

	private String code;
	private String url;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
