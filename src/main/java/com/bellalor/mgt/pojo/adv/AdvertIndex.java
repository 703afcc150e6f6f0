/*
 * Bean for one index row: its id, the advid it points to, a wxid, and an int sort.
 */
package com.bellalor.mgt.pojo.adv;

/**
 * 广告索引 row pointing at an advert.
 */
public class AdvertIndex {

	private long id;
	private long advid;
	private long wxid;
	/**
	 * A plain int that reads 0 until set. The bean neither orders nor checks it.
	 */
	private int sort;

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

	public long getWxid() {
		return wxid;
	}

	public void setWxid(long wxid) {
		this.wxid = wxid;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
