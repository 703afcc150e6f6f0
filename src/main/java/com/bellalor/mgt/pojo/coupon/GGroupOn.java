/*
 * Pairs the shared CardBaseInfo with the default_detail text, which Coupon also carries as a flat
 * field.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 通用券 (GENERAL_COUPON).
 */
public class GGroupOn {

	private CardBaseInfo base_info;
	private String default_detail;

	public CardBaseInfo getBase_info() {
		return base_info;
	}

	public void setBase_info(CardBaseInfo base_info) {
		this.base_info = base_info;
	}

	public String getDefault_detail() {
		return default_detail;
	}

	public void setDefault_detail(String default_detail) {
		this.default_detail = default_detail;
	}
}
