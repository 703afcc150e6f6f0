/*
 * Holds the shared CardBaseInfo plus two int amounts, least_cost and reduce_cost. Coupon carries
 * the same two fields flat.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 代金券 (CASH), amounts in fen.
 */
public class CashBean {

	private CardBaseInfo base_info;
	/**
	 * Both amounts default to 0, and no check ties reduce_cost to least_cost.
	 */
	private int least_cost;
	private int reduce_cost;

	public CardBaseInfo getBase_info() {
		return base_info;
	}

	public void setBase_info(CardBaseInfo base_info) {
		this.base_info = base_info;
	}

	public int getLeast_cost() {
		return least_cost;
	}

	public void setLeast_cost(int least_cost) {
		this.least_cost = least_cost;
	}

	public int getReduce_cost() {
		return reduce_cost;
	}

	public void setReduce_cost(int reduce_cost) {
		this.reduce_cost = reduce_cost;
	}
}
