/*
 * Builds a new Logger wrapper around slf4j's logger for the given class on every call.
 */
package com.bellalor.mgt.common.util;

public class LoggerFactory {

	public static Logger getLogger(Class<?> c) {
		return new Logger(org.slf4j.LoggerFactory.getLogger(c));
	}
}
