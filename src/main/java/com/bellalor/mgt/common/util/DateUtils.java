/*
 * Computes day bounds relative to now, shifts a date by whole days and formats dates, each call
 * using its own Calendar or SimpleDateFormat in the JVM's default time zone.
 */
package com.bellalor.mgt.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 距今 days 天那一天的 00:00:00.000（0 = 今天，-1 = 昨天）
	 */
	public static Date getDaysIntervalDateBegin(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries over month and year, so -1 on the first day of a month lands on the
		// last day of the previous month.
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * 距今 days 天那一天的 23:59:59.999
	 */
	public static Date getDaysIntervalDateEnd(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}

	/**
	 * 按 pattern 格式化；date 为 null 时返回 ""
	 */
	public static String getDateTimeFormatStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * date 偏移 n 天（唯一调用方传 -30，意为约一个月前）
	 */
	public static Date getMonthIntervalDate(Date date, int n) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Adds n calendar days, not months, and keeps the time of day; n = -30 moves back exactly
		// thirty days.
		c.add(Calendar.DATE, n);
		return c.getTime();
	}
}
