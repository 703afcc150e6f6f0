/*
 * Wraps one startup-ad URL that is fixed at construction and has no setter.
 */
package com.bellalor.mgt.pojo.jpush;

/**
 * 开机广告项
 */
public class StartadItem {

	private String url;

	public StartadItem(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
