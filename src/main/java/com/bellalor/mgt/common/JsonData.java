/*
 * Pairs a result code with a map of named values for a page's JSON answer; the map is created up
 * front, and setMap replaces it.
 */
package com.bellalor.mgt.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回给页面的JSON结果：结果码 + 数据
 */
public class JsonData {

	private String code;

	// 预先创建，调用方直接 put
	private Map<String, Object> map = new HashMap<String, Object>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
