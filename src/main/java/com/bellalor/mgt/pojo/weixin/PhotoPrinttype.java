/*
 * Mutable record of one print-type setting tied to two numeric ids: a type id, two advert strings
 * and two strings for free and paid use. Every accessor stores or returns its value unchanged, and
 * Weixin keeps a list of these in printtypes.
 */
package com.bellalor.mgt.pojo.weixin;

/**
 * @描述 幫印模式實體類
 */

public class PhotoPrinttype {
	private static final long serialVersionUID = -6856947638904885122L;
	/**
	 * Both ids are primitive longs, so an unset id reads as 0, not null.
	 */
	private long weixinid;
	private long deviceid;
	private String photoprinttypeid;
	private String photoad1;
	private String photoad2;
	private String forFree;
	private String forPay;

	
	
	
	public long getWeixinid() {
		return weixinid;
	}
	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
	}
	public long getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}
	public String getPhotoprinttypeid() {
		return photoprinttypeid;
	}
	public void setPhotoprinttypeid(String photoprinttypeid) {
		this.photoprinttypeid = photoprinttypeid;
	}
	public String getPhotoad1() {
		return photoad1;
	}
	public void setPhotoad1(String photoad1) {
		this.photoad1 = photoad1;
	}
	public String getPhotoad2() {
		return photoad2;
	}
	public void setPhotoad2(String photoad2) {
		this.photoad2 = photoad2;
	}
	public String getForFree() {
		return forFree;
	}
	public void setForFree(String forFree) {
		this.forFree = forFree;
	}
	public String getForPay() {
		return forPay;
	}
	public void setForPay(String forPay) {
		this.forPay = forPay;
	}
	
	
}
