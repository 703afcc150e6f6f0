package com.bellalor.mgt.pojo.weixin;

/**
 * 公众号粉丝 (sharded weixin_customer_<n>); tableName is the shard, set by the DAO.
 */
public class WeixinCustomer {

	private long weixinid;
	// openid
	private String customerid;
	private String nickname;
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
}
