package com.bellalor.mgt.pojo.adv;

/**
 * 广告索引 row pointing at an advert.
 */
public class AdvertIndex {

	private long id;
	private long advid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAdvid() {
		return advid;
	}

	public void setAdvid(long advid) {
		this.advid = advid;
	}
}
