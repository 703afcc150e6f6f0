/*
 * Holds one row of statistics for a weixinid: its name, device and org codes, four int counters
 * (findQrcode, baoguang, changan, customercount), a printDate string and branchnews text. It has
 * only plain getters and setters, with no derived values or checks, so callers fill and read each
 * field directly.
 */
package com.bellalor.mgt.pojo.statistics;

public class Stat4Xifen  {
	private static final long serialVersionUID = 5895279553153339743L;
	
	private long weixinid;
	private String weixinName;
	private String deviceCode;
	private String orgCode;
	/**
	 * The four counters default to 0, so a row whose setters were never called reads as zero
	 * rather than as missing.
	 */
	private int findQrcode;
	private int baoguang;
	private int changan;
	private int customercount;
	
	/**
	 * Stored as text; nothing here parses or validates the date.
	 */
	private String printDate;
	private String branchnews;
	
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

	public int getFindQrcode() {
		return findQrcode;
	}

	public void setFindQrcode(int findQrcode) {
		this.findQrcode = findQrcode;
	}

	public int getBaoguang() {
		return baoguang;
	}

	public void setBaoguang(int baoguang) {
		this.baoguang = baoguang;
	}

	public int getChangan() {
		return changan;
	}

	public void setChangan(int changan) {
		this.changan = changan;
	}

	public int getCustomercount() {
		return customercount;
	}

	public void setCustomercount(int customercount) {
		this.customercount = customercount;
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

}
