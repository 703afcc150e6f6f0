/*
 * Loads config.properties as UTF-8 once, when the class is first used, and exposes static typed
 * getters over it. getInt, getLong and getFloat return 0 when a key is missing or its value does
 * not parse. getByte passes the call straight to the configuration object.
 */
package com.bellalor.mgt.config;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public class ConfigUtils {

	private static PropertiesConfiguration	commandConfig;

	static {
		try {
			commandConfig = new PropertiesConfiguration();
			commandConfig.setEncoding("utf8");
			// Values are kept whole: the comma-separated lists (spreadAgentOrgids, newPrintWeixinIds) are
			// split by their readers, and getString would return only the first part.
			commandConfig.setDelimiterParsingDisabled(true);
			commandConfig.load("config.properties");

		} catch (ConfigurationException e) {
		}
	}

	public static String getString(String key) {
		return commandConfig.getString(key);
	}

	/**
	 * A missing key gives null, which parseInt rejects with NumberFormatException, so the result
	 * is 0. A value such as "12a" also gives 0.
	 */
	public static int getInt(String key) {
		String tmp = commandConfig.getString(key);
		int i = 0;
		try {
			i = Integer.parseInt(tmp);
		} catch (NumberFormatException e) {

		}
		return i;
	}

	public static byte getByte(String key) {
		byte b = commandConfig.getByte(key);
		return b;
	}

	public static long getLong(String key) {
		String tmp = commandConfig.getString(key);
		long result = 0;
		try {
			result = Long.parseLong(tmp);
		} catch (NumberFormatException e) {

		}
		return result;
	}

	public static float getFloat(String key) {
		String tmp = commandConfig.getString(key);
		float result = 0f;
		try {
			// Null is tested explicitly because Float.parseFloat throws NullPointerException on
			// null, not the NumberFormatException caught below.
			result = tmp == null ? 0f : Float.parseFloat(tmp);
		} catch (NumberFormatException e) {

		}
		return result;
	}

}
