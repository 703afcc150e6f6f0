/*
 * Pairs the shared CardBaseInfo with the deal_detail text, which Coupon holds flat as well.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 团购券 (GROUPON).
 */
public class GroupOnBean {

	private CardBaseInfo base_info;
	private String deal_detail;

	public CardBaseInfo getBase_info() {
		return base_info;
	}

	public void setBase_info(CardBaseInfo base_info) {
		this.base_info = base_info;
	}

	public String getDeal_detail() {
		return deal_detail;
	}

	public void setDeal_detail(String deal_detail) {
		this.deal_detail = deal_detail;
	}
}
