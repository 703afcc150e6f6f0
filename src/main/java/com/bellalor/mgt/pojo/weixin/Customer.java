/*
 * Carries one weixin user row: a numeric id, the user's customerid, the numeric weixinid of the
 * account the row belongs to, and a location given as latitude and longitude strings.
 */
package com.bellalor.mgt.pojo.weixin;

/**
 * 微信用户 row.
 */
public class Customer {

	private long id;
	private String customerid;
	private long weixinid;
	/**
	 * Coordinates are strings, so they are stored without parsing.
	 */
	private String lat;
	private String lng;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public long getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
