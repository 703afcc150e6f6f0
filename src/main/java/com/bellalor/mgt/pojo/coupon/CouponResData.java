/*
 * Target bean for card and enterprise API responses. Only the properties present in a given
 * response get filled, and the rest stay null, 0 or false. Fields for several different calls sit
 * side by side, so a reader must know which call produced the object.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 卡券/企业号接口的返回 (json-lib toBean); errcode is kept as text.
 */
public class CouponResData {

	/**
	 * errcode is text, so compare it with equals against a string, not with == or as a number.
	 */
	private String errcode;
	private String errmsg;
	private String url;
	private String ticket;
	// card/create 的 card_id，card/get 的卡券，card/batchget 的列表
	private String card_id;
	/**
	 * card is a generic Map, so its nested values come back as Object and need casts by the
	 * reader.
	 */
	private java.util.Map<String, Object> card;
	private java.util.List<String> card_id_list;
	/**
	 * Reads 0 when the response has no total_num.
	 */
	private int total_num;
	// card/user/getcardlist 的用户卡券列表: 每项为 json-lib 的 DynaBean(code, card_id)
	private java.util.List<Object> card_list;
	/**
	 * Reads false both when the response says false and when it leaves the key out.
	 */
	private boolean has_share_card;

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public java.util.Map<String, Object> getCard() {
		return card;
	}

	public void setCard(java.util.Map<String, Object> card) {
		this.card = card;
	}

	public java.util.List<String> getCard_id_list() {
		return card_id_list;
	}

	public void setCard_id_list(java.util.List<String> card_id_list) {
		this.card_id_list = card_id_list;
	}

	public int getTotal_num() {
		return total_num;
	}

	public void setTotal_num(int total_num) {
		this.total_num = total_num;
	}

	public java.util.List<Object> getCard_list() {
		return card_list;
	}

	public void setCard_list(java.util.List<Object> card_list) {
		this.card_list = card_list;
	}

	public boolean isHas_share_card() {
		return has_share_card;
	}

	public void setHas_share_card(boolean has_share_card) {
		this.has_share_card = has_share_card;
	}
}
