/*
 * Wraps one tap-through URL; only the constructor sets it.
 */
package com.bellalor.mgt.pojo.jpush;

/**
 * 点击屏幕跳转的地址（可为 null）
 */
public class TouchurlBean {

	private String url;

	public TouchurlBean(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
