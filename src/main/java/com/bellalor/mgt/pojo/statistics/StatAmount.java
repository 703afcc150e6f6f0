/*
 * Holds one row of amount statistics for a device and org: ids, names, coin and weixin counts,
 * four amount fields, a printDate and branchnews text. Besides plain accessors it derives three
 * values. setName also stores a URL-parameter encoding of the name. getShortBranchnews rebuilds a
 * cut, HTML-spaced copy of branchnews. getTotalCount sums the four amounts on each call. The last
 * two follow later changes to their source fields, while the encoded name changes only through
 * setName or setWeixinNameEncode.
 */
package com.bellalor.mgt.pojo.statistics;

import com.bellalor.mgt.common.util.Encodes;

import org.apache.commons.lang.StringUtils;

public class StatAmount  {
	private static final long serialVersionUID = 5895279553153339743L;
	private long id;
	private String name;
	private long weixinid;
	private String weixinName;
	/**
	 * Filled from name by setName, not from weixinName; setWeixinName leaves it unchanged.
	 */
	private String weixinNameEncode;
	private String deviceCode;
	private String orgCode;
	private int coinCount;
	private int weixinCount;
	private int coinAmount;
	private int weixinAmount;
	private int payCodeAmount;
	private int freeAmount;
	private String printDate;
	private String branchnews;
	private String deviceid;
	private String shortBranchnews;
	
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Setting name also refreshes the encoded form; a null or empty name leaves the earlier
		// encoding in place.
		setWeixinNameEncode(name); //同时设置编码 
	}
	public long getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
	}

	public String getWeixinName() {
		return weixinName;
	}

	public void setWeixinName(String weixinName) {
		this.weixinName = weixinName;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public int getCoinCount() {
		return coinCount;
	}

	public void setCoinCount(int coinCount) {
		this.coinCount = coinCount;
	}

	public int getWeixinCount() {
		return weixinCount;
	}

	public void setWeixinCount(int weixinCount) {
		this.weixinCount = weixinCount;
	}

	public int getCoinAmount() {
		return coinAmount;
	}

	public void setCoinAmount(int coinAmount) {
		this.coinAmount = coinAmount;
	}

	public int getWeixinAmount() {
		return weixinAmount;
	}

	public void setWeixinAmount(int weixinAmount) {
		this.weixinAmount = weixinAmount;
	}

	public int getPayCodeAmount() {
		return payCodeAmount;
	}

	public void setPayCodeAmount(int payCodeAmount) {
		this.payCodeAmount = payCodeAmount;
	}

	public int getFreeAmount() {
		return freeAmount;
	}

	public void setFreeAmount(int freeAmount) {
		this.freeAmount = freeAmount;
	}

	
	public String getPrintDate() {
		return printDate;
	}

	public void setPrintDate(String printDate) {
		this.printDate = printDate;
	}

	public String getBranchnews() {
		return branchnews;
	}

	public void setBranchnews(String branchnews) {
		this.branchnews = branchnews;
	}

	/**
	 * Rebuilds the value on every call whenever branchnews is non-empty, which overwrites anything
	 * set with setShortBranchnews. The length test uses the trimmed text, but the cut is taken
	 * from the untrimmed text. "Main Street Branch Office" becomes "Main&nbsp;Street&nbsp;", its
	 * first 12 characters with spaces replaced for HTML.
	 */
	public String getShortBranchnews() {
		if(StringUtils.isNotEmpty(branchnews)){
			if(branchnews.trim().length()>12){
				this.shortBranchnews=branchnews.substring(0, 12);
			}else{
				this.shortBranchnews=branchnews;
			}
			this.shortBranchnews=this.shortBranchnews.replaceAll(" ", "&nbsp;");
		}
		// When branchnews is null or empty, returns whatever shortBranchnews last held, from the
		// setter or an earlier call.
		return shortBranchnews;
	}

	public void setShortBranchnews(String shortBranchnews) {
		this.shortBranchnews = shortBranchnews;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getWeixinNameEncode() {
		return weixinNameEncode;
	}

	/**
	 * Takes the raw name and stores its encoding; a null or empty argument changes nothing.
	 */
	public void setWeixinNameEncode(String name) {
		if(StringUtils.isNotEmpty(name)){
			weixinNameEncode=Encodes.encodeUrlParam(name);
		}
		
	}

	/**
	 * Adds the four amount fields but not coinCount or weixinCount: coin 10, free 2, payCode 5 and
	 * weixin 3 give 20. The sum uses int arithmetic, so a total past Integer.MAX_VALUE wraps
	 * negative.
	 */
	public int getTotalCount(){
		return this.coinAmount+this.freeAmount+this.payCodeAmount+this.weixinAmount;
	}
}
