/*
 * Plain holder for one language row: a numeric id, the language code and a display name.
 */
package com.bellalor.mgt.pojo;

/**
 * 语言 row (not java.util.Locale).
 */
public class Locale {

	/**
	 * A primitive long, so an unset id reads as 0.
	 */
	private long id;
	// 如 zh_CN
	private String language;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
