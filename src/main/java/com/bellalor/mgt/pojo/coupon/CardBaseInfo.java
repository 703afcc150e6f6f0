/*
 * Mutable bean of a card's shared base settings: display text, code style, stock count, validity,
 * links, limits and allowed locations. Its snake_case field names match the base_info object held
 * by CashBean, DiscountBean, GGroupOn, GiftBean, GroupOnBean and Coupon, so a mapper that works by
 * property name depends on them. Validity appears twice, as the nested date_info and as the flat
 * type, fixed_term and fixed_begin_term fields.
 */
package com.bellalor.mgt.pojo.coupon;

import java.util.List;

/**
 * 卡券基本信息 as edited on the page; type is the date type.
 */
public class CardBaseInfo {

	/**
	 * cardid has no underscore, unlike card_type and the other multiword fields, and ReqBase has
	 * no such field.
	 */
	private String cardid;
	/**
	 * card_type is here as well as on Coupon. The bean does not keep the two in step.
	 */
	private String card_type;
	private String logo_url;
	private String code_type;
	private String brand_name;
	private String title;
	private String sub_title;
	private String color;
	private String notice;
	private String description;
	/**
	 * A plain int that reads 0 when unset. ReqBase has no quantity field and holds a Sku instead.
	 */
	private int quantity;
	/**
	 * type, fixed_term and fixed_begin_term repeat fields of DateInfo. Nothing here keeps them in
	 * step with date_info, so code that fills one form must fill the other itself if both are
	 * read.
	 */
	private String type;
	/**
	 * Null until set, so readers must check before reading its timestamps or terms.
	 */
	private DateInfo date_info;
	private int fixed_term;
	private int fixed_begin_term;
	/**
	 * Primitive flags such as bind_openid, can_share and can_give_friend default to false. An
	 * unset flag therefore cannot be told apart from an explicit false.
	 */
	private boolean bind_openid;
	private String service_phone;
	private String source;
	/**
	 * custom_url and promotion_url each come with a name and a sub_title. The bean does not
	 * require the three to be set together.
	 */
	private String custom_url;
	private String custom_url_name;
	private String custom_url_sub_title;
	private String promotion_url;
	private String promotion_url_name;
	private String promotion_url_sub_title;
	/**
	 * Reads 0 when unset, and the bean adds no range check.
	 */
	private int get_limit;
	private boolean can_share;
	private boolean can_give_friend;
	/**
	 * Ids are Long objects, so the list can also hold null entries.
	 */
	private List<Long> location_id_list;

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DateInfo getDate_info() {
		return date_info;
	}

	public void setDate_info(DateInfo date_info) {
		this.date_info = date_info;
	}

	public int getFixed_term() {
		return fixed_term;
	}

	public void setFixed_term(int fixed_term) {
		this.fixed_term = fixed_term;
	}

	public int getFixed_begin_term() {
		return fixed_begin_term;
	}

	public void setFixed_begin_term(int fixed_begin_term) {
		this.fixed_begin_term = fixed_begin_term;
	}

	public boolean isBind_openid() {
		return bind_openid;
	}

	public void setBind_openid(boolean bind_openid) {
		this.bind_openid = bind_openid;
	}

	public String getService_phone() {
		return service_phone;
	}

	public void setService_phone(String service_phone) {
		this.service_phone = service_phone;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCustom_url() {
		return custom_url;
	}

	public void setCustom_url(String custom_url) {
		this.custom_url = custom_url;
	}

	public String getCustom_url_name() {
		return custom_url_name;
	}

	public void setCustom_url_name(String custom_url_name) {
		this.custom_url_name = custom_url_name;
	}

	public String getCustom_url_sub_title() {
		return custom_url_sub_title;
	}

	public void setCustom_url_sub_title(String custom_url_sub_title) {
		this.custom_url_sub_title = custom_url_sub_title;
	}

	public String getPromotion_url() {
		return promotion_url;
	}

	public void setPromotion_url(String promotion_url) {
		this.promotion_url = promotion_url;
	}

	public String getPromotion_url_name() {
		return promotion_url_name;
	}

	public void setPromotion_url_name(String promotion_url_name) {
		this.promotion_url_name = promotion_url_name;
	}

	public String getPromotion_url_sub_title() {
		return promotion_url_sub_title;
	}

	public void setPromotion_url_sub_title(String promotion_url_sub_title) {
		this.promotion_url_sub_title = promotion_url_sub_title;
	}

	public int getGet_limit() {
		return get_limit;
	}

	public void setGet_limit(int get_limit) {
		this.get_limit = get_limit;
	}

	public boolean isCan_share() {
		return can_share;
	}

	public void setCan_share(boolean can_share) {
		this.can_share = can_share;
	}

	public boolean isCan_give_friend() {
		return can_give_friend;
	}

	public void setCan_give_friend(boolean can_give_friend) {
		this.can_give_friend = can_give_friend;
	}

	public List<Long> getLocation_id_list() {
		return location_id_list;
	}

	/**
	 * Stores the caller's list itself, and the getter returns that same list. Changes made on
	 * either side show through.
	 */
	public void setLocation_id_list(List<Long> location_id_list) {
		this.location_id_list = location_id_list;
	}
}
