/*
 * Flat parameter bag for card calls. It holds the access_token and orgId, the card identity
 * (card_type, card_id, code, openid), a CardBaseInfo, and the type-specific fields that the
 * single-type beans each hold separately. It also has offset, count, status_list and stock. Every
 * accessor is plain, so which fields a call needs is left to the caller.
 */
package com.bellalor.mgt.pojo.coupon;

/**
 * 卡券接口参数. The whole object is the body of the consume request.
 */
public class Coupon {

	/**
	 * The token is a field of the object, so wherever the whole object is serialized the token
	 * goes with it.
	 */
	private String access_token;
	private String orgId;
	private String card_type;
	private String card_id;
	private String code;
	private String openid;
	private CardBaseInfo base_info;
	private String deal_detail;
	/**
	 * The int fields default to 0, so an unset least_cost, reduce_cost or discount cannot be told
	 * apart from a real 0.
	 */
	private int least_cost;
	private int reduce_cost;
	/**
	 * Each of deal_detail, least_cost with reduce_cost, discount, gift and default_detail belongs
	 * to one of GroupOnBean, CashBean, DiscountBean, GiftBean and GGroupOn. This bean holds them
	 * all and checks none against card_type.
	 */
	private int discount;
	private String gift;
	private String default_detail;
	/**
	 * offset and count are plain ints with no bounds checks.
	 */
	private int offset;
	private int count;
	/**
	 * The array is kept by reference, so a caller holding it can change the stored entries.
	 */
	private String[] status_list;
	// >0 增加库存, <0 减少库存
	private int stock;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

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

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getDefault_detail() {
		return default_detail;
	}

	public void setDefault_detail(String default_detail) {
		this.default_detail = default_detail;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String[] getStatus_list() {
		return status_list;
	}

	public void setStatus_list(String[] status_list) {
		this.status_list = status_list;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
