/*
 * Holds one coupon record for management pages: card type and id, merchant logo and name, validity
 * window, QR code address, and stock and usage counters, on top of the fields inherited from
 * BaseData. Most members are plain accessors. The one piece of logic is getValidate_str, which
 * builds the validity text from validate_type and the two validate_* numbers. It falls back to the
 * string stored with setValidate_str only when the type is neither 1 nor 2.
 */
package com.bellalor.mgt.pojo.coupon;

import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.system.BaseData;

import java.util.Date;

public class CouponBean extends BaseData {
    private static final long serialVersionUID = 5303959386358670156L;
    private long id;
    
    private String cardType;
    private String cardId;
    
    /**
     * 商家 Logo
     */
    private String logo;
    /**
     * 商家名称
     */
    private String name;
    /**
     * Their meaning depends on validate_type: for type 1 both become Date instants in epoch
     * milliseconds; for type 2 they go as raw numbers into the COUPON_VALIDATE pattern.
     */
    private long validate_start;
    private long validate_end;
    /**
     * 卡券有效期类型  1:固定日期区间  2:固定时长
     */
    private int validate_type;
    /**
     * Read back only when validate_type is neither 1 nor 2; for those two types getValidate_str
     * ignores it and rebuilds the text.
     */
    private String validate_str;
    
    /**
     * 二维码地址
     */
    private String qrCodeAddr;
    /**
     * 用户编号
     */
    private String orgCode;
    
    private int stock;
    
    private int bstatus;
    
    private int assignNum;
    
    private int delNum;
    
    private int consumeNum;
    
    private long wxId;
    
    
    private String wxName;
    
    /**
     * push的类型 NS-(news)
     */
    protected String pushType;
    
    private String local_logurl;
    
    
    /**
     * A value for pushType; that field is protected so subclasses can assign it directly.
     */
    public static final String PUSH_TYPE_NEWS = "NS-";
    
    
    public String getCardType() {
        return cardType;
    }
    
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    
    public String getCardId() {
        return cardId;
    }
    
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
    
    public String getLogo() {
        return logo;
    }
    
    public void setLogo(String logo) {
        this.logo = logo;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getQrCodeAddr() {
        return qrCodeAddr;
    }
    
    public void setQrCodeAddr(String qrCodeAddr) {
        this.qrCodeAddr = qrCodeAddr;
    }
    
    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public int getStock() {
        return stock;
    }
    
    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getBstatus() {
        return bstatus;
    }

    public void setBstatus(int bstatus) {
        this.bstatus = bstatus;
    }

    public int getAssignNum() {
        return assignNum;
    }

    public void setAssignNum(int assignNum) {
        this.assignNum = assignNum;
    }

    public int getDelNum() {
        return delNum;
    }

    public void setDelNum(int delNum) {
        this.delNum = delNum;
    }

    public int getConsumeNum() {
        return consumeNum;
    }

    public void setConsumeNum(int consumeNum) {
        this.consumeNum = consumeNum;
    }

    public long getWxId() {
        return wxId;
    }

    public void setWxId(long wxId) {
        this.wxId = wxId;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public long getValidate_start() {
        return validate_start;
    }

    public void setValidate_start(long validate_start) {
        this.validate_start = validate_start;
    }

    public long getValidate_end() {
        return validate_end;
    }

    public void setValidate_end(long validate_end) {
        this.validate_end = validate_end;
    }

    public int getValidate_type() {
        return validate_type;
    }

    public void setValidate_type(int validate_type) {
        this.validate_type = validate_type;
    }

    public String getLocal_logurl() {
        return local_logurl;
    }

    public void setLocal_logurl(String local_logurl) {
        this.local_logurl = local_logurl;
    }

    public String getValidate_str() {
        // Example: type 1 with start 0 and end 86400000 formats the epoch instant and the instant
        // one day later with Tools.nyr, joined by " 至 "; the exact text depends on that
        // formatter's pattern.
        if(validate_type == 1){
            Date start = new Date(validate_start);
            Date end = new Date(validate_end);
            return Tools.nyr.format(start) +" 至 "+Tools.nyr.format(end);
        }else if(validate_type == 2){
            // Start and end are the first and second format arguments, so the pattern's
            // placeholders must accept a long, as %d or %s do, or String.format throws.
            return String.format(Constants.COUPON_VALIDATE,validate_start,validate_end);
        }
        // Any other type, including the default 0 of a new bean, returns the stored string, which
        // stays null until setValidate_str is called.
        return validate_str;
    }
    
    public void setValidate_str(String validate_str) {
        this.validate_str = validate_str;
    }
}
