/*
 * Pairs the shared CardBaseInfo with one int discount, the same field Coupon carries flat.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 折扣券 (DISCOUNT).
 */
public class DiscountBean {

	private CardBaseInfo base_info;
	/**
	 * Reads 0 when unset.
	 */
	private int discount;

	public CardBaseInfo getBase_info() {
		return base_info;
	}

	public void setBase_info(CardBaseInfo base_info) {
		this.base_info = base_info;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}
}
