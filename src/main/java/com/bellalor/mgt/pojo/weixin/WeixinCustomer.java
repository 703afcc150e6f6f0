/*
 * Carries one follower of a weixin account: openid, nickname, sex code, region, avatar URL and
 * location, plus the name of the table the row lives in.
 */
package com.bellalor.mgt.pojo.weixin;

/**
 * 公众号粉丝 (sharded weixin_customer_<n>); tableName is the shard, set by the DAO.
 */
public class WeixinCustomer {

	private long weixinid;
	// openid
	private String customerid;
	private String nickname;
	/**
	 * sex is a primitive int, so an unset value reads as 0.
	 */
	private int sex;
	private String city;
	private String province;
	private String country;
	private String headimgurl;
	/**
	 * Coordinates are kept as strings and are not validated.
	 */
	private String lat;
	private String lng;
	/**
	 * tableName is not a follower attribute; it names the table a statement targets. It must be
	 * set before the bean is used, for example weixin_customer_3 for one shard.
	 */
	private String tableName;

	public long getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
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
