/*
 * Holds the card_id and card_ext strings of the wxcard part that CustomerCoupon nests.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * wxcard of a card message.
 */
public class CustomerCard {

	private String card_id;
	/**
	 * A String, so a CustomerSgn must be turned into text before it is stored here.
	 */
	private String card_ext;

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getCard_ext() {
		return card_ext;
	}

	public void setCard_ext(String card_ext) {
		this.card_ext = card_ext;
	}
}
