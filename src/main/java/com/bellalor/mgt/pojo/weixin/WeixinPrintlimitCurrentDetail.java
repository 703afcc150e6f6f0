/*
 * Extends WeixinPrintlimitCurrent with a name, an org id, a target id, a cycle id, a day count and
 * an amount limit, all stored and returned as is.
 */
package com.bellalor.mgt.pojo.weixin;

public class WeixinPrintlimitCurrentDetail extends WeixinPrintlimitCurrent {

	private String name;
	
	private String orgid;
	
	private String targetid;
	
	private String cycleid;
	
	/**
	 * Declared as Integer rather than int, so days can be null when no value was set. amountlimit
	 * below is a primitive long and reads as 0 instead.
	 */
	private Integer days;
	
	private long amountlimit;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public String getCycleid() {
		return cycleid;
	}

	public void setCycleid(String cycleid) {
		this.cycleid = cycleid;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	public long getAmountlimit() {
		return amountlimit;
	}

	public void setAmountlimit(long amountlimit) {
		this.amountlimit = amountlimit;
	}
	
}
