/*
 * Converts between JSON text and Java beans using json-lib. getObject parses text into a
 * JSONObject and maps it onto the given class, using classMap for nested property types when one
 * is supplied. getString and getArrayString turn an object into JSON object text or JSON array
 * text, applying a JsonConfig when one is given.
 */
package com.bellalor.mgt.common.util;

import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.apache.commons.lang.StringUtils;

public class JsonUtil {

	public static <T> T getObject(Class<T> clazz, String jsonString) {
		return (T) getObject(clazz, jsonString, null);
	}

	/**
	 * 将json转成java对象
	 * @param clazz
	 * @param jsonString
	 * @param classMap
	 * @return
	 */
	public static Object getObject(Class<?> clazz, String jsonString, Map<String, Class<?>> classMap) {
		// Null or empty text returns null without trying to parse it.
		if (StringUtils.isEmpty(jsonString)) {
			return null;
		}

		JSONObject jsonObject = JSONObject.fromObject(jsonString);

		return classMap == null ? JSONObject.toBean(jsonObject, clazz) : JSONObject.toBean(jsonObject, clazz, classMap);
	}

	public static <T> T getModel(Class<T> clazz, String jsonString) {
		// clazz.cast checks the mapped bean's type at run time, so a mismatch throws
		// ClassCastException here rather than later.
		return clazz.cast(getObject(clazz, jsonString));
	}

	/**
	 * 将java对象转成json
	 * @param obj
	 * @param jc
	 * @return
	 */
	public static String getString(Object obj, JsonConfig jc) {
		JSONObject jsonResult = null;

		if (jc == null) {
			jsonResult = JSONObject.fromObject(obj);
		} else {
			jsonResult = JSONObject.fromObject(obj, jc);
		}

		return jsonResult.toString();
	}

	/**
	 * 将java对象转成json数组
	 * @param obj
	 * @param jc
	 * @return
	 */
	public static String getArrayString(Object obj, JsonConfig jc) {
		JSONArray jsonResult = null;

		if (jc == null) {
			jsonResult = JSONArray.fromObject(obj);
		} else {
			jsonResult = JSONArray.fromObject(obj, jc);
		}

		return jsonResult.toString();
	}

	public static void main(String[] args) {

	}
}
