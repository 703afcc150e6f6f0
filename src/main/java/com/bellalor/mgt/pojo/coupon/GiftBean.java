/*
 * Pairs the shared CardBaseInfo with the gift text, a field Coupon also has.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 礼品券 (GIFT).
 */
public class GiftBean {

	private CardBaseInfo base_info;
	private String gift;

	public CardBaseInfo getBase_info() {
		return base_info;
	}

	public void setBase_info(CardBaseInfo base_info) {
		this.base_info = base_info;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}
}
