package com.bellalor.mgt.pojo;

/**
 * 语言 row (not java.util.Locale).
 */
public class Locale {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
