/*
 * Holds both validity forms at once. type decides which fields a reader should use, and the bean
 * does not clear the others.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 卡券有效期: a time range (DATE_TYPE_FIX_TIME_RANGE, seconds) or a term in days.
 */
public class DateInfo {

	private String type;
	/**
	 * Seconds, as a long. For example, a System.currentTimeMillis() value must be divided by 1000
	 * before it is set.
	 */
	private long begin_timestamp;
	private long end_timestamp;
	/**
	 * fixed_term and fixed_begin_term are int day counts that read 0 when unset.
	 */
	private int fixed_term;
	private int fixed_begin_term;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getBegin_timestamp() {
		return begin_timestamp;
	}

	public void setBegin_timestamp(long begin_timestamp) {
		this.begin_timestamp = begin_timestamp;
	}

	public long getEnd_timestamp() {
		return end_timestamp;
	}

	public void setEnd_timestamp(long end_timestamp) {
		this.end_timestamp = end_timestamp;
	}

	public int getFixed_term() {
		return fixed_term;
	}

	public void setFixed_term(int fixed_term) {
		this.fixed_term = fixed_term;
	}

	public int getFixed_begin_term() {
		return fixed_begin_term;
	}

	public void setFixed_begin_term(int fixed_begin_term) {
		this.fixed_begin_term = fixed_begin_term;
	}
}
