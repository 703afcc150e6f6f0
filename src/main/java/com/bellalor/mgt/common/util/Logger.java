/*
 * Thin wrapper around an slf4j logger that offers only info, warn, two error forms and a debug
 * check; the package-private constructor keeps creation inside this package, as LoggerFactory
 * does.
 */
package com.bellalor.mgt.common.util;

/**
 * 日志：对 slf4j 的简单封装
 */
public class Logger {

	private final org.slf4j.Logger log;

	Logger(org.slf4j.Logger log) {
		this.log = log;
	}

	public void info(String msg) {
		log.info(msg);
	}

	public void warn(String msg) {
		log.warn(msg);
	}

	public void error(String msg) {
		log.error(msg);
	}

	public void error(String msg, Throwable t) {
		log.error(msg, t);
	}

	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}
}
