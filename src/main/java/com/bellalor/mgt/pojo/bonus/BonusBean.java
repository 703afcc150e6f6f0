package com.bellalor.mgt.pojo.bonus;

/**
 * 公众号的红包设置, cached in Redis as JSON per weixinid; Weixin.bonusid refers to its id.
 */
public class BonusBean {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
