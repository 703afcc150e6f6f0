/*
 * Holds one row of banner ad statistics: the ad and weixinid ids, device and org codes, the
 * baoguang and click counts, a spreadDate string and branchnews text. It is reached only through
 * plain getters and setters with no logic of their own.
 */
package com.bellalor.mgt.pojo.statistics;

public class Stat4BannerAd  {
	private static final long serialVersionUID = 5895279553153339743L;
	private long adId;
	private long weixinid;
	private String deviceCode;
	private String orgCode;
	/**
	 * Counts are int and read as 0 until set.
	 */
	private int baoguang;
	private int click;
	
	/**
	 * Kept as a String, so its format is whatever the caller supplies.
	 */
	private String spreadDate;
	private String branchnews;
	
	public long getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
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

	
	public long getAdId() {
		return adId;
	}

	public void setAdId(long adId) {
		this.adId = adId;
	}

	public int getBaoguang() {
		return baoguang;
	}

	public void setBaoguang(int baoguang) {
		this.baoguang = baoguang;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}


	public String getSpreadDate() {
		return spreadDate;
	}

	public void setSpreadDate(String spreadDate) {
		this.spreadDate = spreadDate;
	}

	public String getBranchnews() {
		return branchnews;
	}

	public void setBranchnews(String branchnews) {
		this.branchnews = branchnews;
	}


	
}
