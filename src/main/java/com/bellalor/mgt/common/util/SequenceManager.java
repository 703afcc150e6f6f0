/*
 * Produces random alphanumeric strings and time-ordered sequence strings, the latter drawing on
 * one shared atomic counter.
 */
package com.bellalor.mgt.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.RandomStringUtils;

/**
 * 序列号/随机串生成
 */
public class SequenceManager {

	private static final AtomicInteger seq = new AtomicInteger();

	/**
	 * 长度为 len 的随机串（用作 Redis 锁的持有者标识）
	 */
	public static String getRandom(int len) {
		return RandomStringUtils.randomAlphanumeric(len);
	}

	/**
	 * 基于时间的唯一序列：yyyyMMddHHmmssSSS + 4位循环序号 + 2位随机数
	 */
	public static String getTimeSequence() {
		// floorMod keeps n in 0..9999 even after the counter overflows, e.g. Integer.MIN_VALUE
		// maps to 6352; the result is 17 time digits + 4 counter digits + 2 random digits = 23
		// characters.
		int n = Math.floorMod(seq.getAndIncrement(), 10000);
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + String.format("%04d", n)
				+ RandomStringUtils.randomNumeric(2);
	}
}
