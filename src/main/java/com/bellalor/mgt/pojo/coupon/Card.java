/*
 * Carries one coupon card's identifiers, validity times, owner openid and access token, plus one
 * nested bean per card kind, all reachable through plain getters and setters. The nested beans are
 * created together with the Card, so a fresh Card has all five present. getByType then picks one
 * of them from a type string, letting callers reach the type-specific part without branching
 * themselves.
 */
package com.bellalor.mgt.pojo.coupon;

public class Card {


    private String code;
    private String card_id;
    private long begin_time;
    private long end_time;

    private String openid;

    private String card_type;
    /**
     * Each kind bean starts non-null; passing null to its setter is the only way its getter or
     * getByType can return null for a known type.
     */
    private GroupOnBean groupon = new GroupOnBean();
    private CashBean cash = new CashBean();
    private DiscountBean discount = new DiscountBean();
    private GiftBean gift = new GiftBean();
    private GGroupOn general_coupon = new GGroupOn();
    private String access_token;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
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

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public GroupOnBean getGroupon() {
        return groupon;
    }

    public void setGroupon(GroupOnBean groupon) {
        this.groupon = groupon;
    }

    public CashBean getCash() {
        return cash;
    }

    public void setCash(CashBean cash) {
        this.cash = cash;
    }

    public DiscountBean getDiscount() {
        return discount;
    }

    public void setDiscount(DiscountBean discount) {
        this.discount = discount;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public GGroupOn getGeneral_coupon() {
        return general_coupon;
    }

    public void setGeneral_coupon(GGroupOn general_coupon) {
        this.general_coupon = general_coupon;
    }


    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Matching is exact and case-sensitive against the five literals. The stored card_type field
     * is not consulted here, so the caller must supply the type to look up.
     */
    public Object getByType(String cardType) {
        if("GROUPON".equals(cardType)){
            return this.groupon;
        }else if("CASH".equals(cardType)){
            return this.cash;
        }else if("DISCOUNT".equals(cardType)){
            return this.discount;
        }else if("GIFT".equals(cardType)){
            return this.gift;
        }else if("GENERAL_COUPON".equals(cardType)){
            return this.general_coupon;
        }
        // Any other string, such as lowercase "cash" or null, reaches this return, so callers must
        // check the result before casting it.
        return null;
    }
}
