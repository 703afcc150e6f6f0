/*
 * Holds a card coupon's stock quantity as one int, with no range check.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 卡券库存.
 */
public class Sku {

	private int quantity;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
