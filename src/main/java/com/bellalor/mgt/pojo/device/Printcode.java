/*
 * Represents one print record for a device as a mutable Serializable bean. It holds the print
 * code, payment state and pay type, coin and weixin counts, and the customer and weixin user. It
 * also holds several picture URLs, memos, a voice URL, status and timing fields, an order id, a
 * DIY URL, remote and web flags, and organisation details. Apart from the constants for pay type
 * and print location, it carries no logic. Every accessor passes its value through unchanged.
 */
package com.bellalor.mgt.pojo.device;

import java.io.Serializable;
import java.util.Date;

public class Printcode implements Serializable {
    /**
     * This is a primitive long, so an unset device id reads 0. devicecode is a separate string and
     * is not kept in step with it.
     */
    private long deviceid;
    private String printcode;
    /**
     * ispay, codetype, payType and status are free-form Strings. Nothing here restricts them to
     * particular values.
     */
    private String ispay;
    private String codetype;
    private String payType;
    /**
     * The counts are primitive ints and read 0 until set.
     */
    private int coincount;
    private int weixincount;
    private String devicecode;
    private String weixinname;
    private String orgid;
    /**
     * This is a Long, so it is null until set, unlike the primitive deviceid.
     */
    private Long weixinid;
    private String customerid;
    /**
     * The picture, memo and voice fields are independent Strings. Setting one never fills or
     * clears another.
     */
    private String picurl;
    private String picurltemp;
    private String picurlok;
    private String picurl2;
    private String picurl2ok;
    private String memo;
    private String memo2;
    private String voiceurl;
    private String status;
    /**
     * printtime is a String while ctime is a Date. Nothing here converts one into the other.
     */
    private String printtime;
    /**
     * The accessors store and return the same mutable Date instance, so changes to a returned Date
     * show up in this record.
     */
    private Date ctime;
    private String printtype;
    private String orderid;
    private String diyurl;
    /**
     * isremote and fromweb are ints that default to 0.
     */
    private int isremote;
    private int fromweb;
    /**
     * This is an Integer, so it can be null, which stays distinct from 0.
     */
    private Integer isShowOnDev;
    private String sourcepic;
    /**
     * This is a String despite naming a time, and its format is not fixed here. The underscore
     * carries into the accessor names, giving the bean property expire_time.
     */
    private String expire_time;
    private String photoframe;
    private String openId;
    private String specialPrint;
    private String time4stat;
    private String branchnews;
    private String orgname;

    /**
     * This is the only named value for payType. Since payType is a String, tests against this
     * constant need equals rather than ==.
     */
    public static final String PAY_TYPE_WEIXIN		= "W";

    /**
     * These are the values for isremote. A new Printcode holds 0, which equals ISREMOTE_N, until
     * setIsremote(ISREMOTE_Y) is called.
     */
    public static final int ISREMOTE_Y = 1;    //云打印
    public static final int ISREMOTE_N = 0;    //本地打印

    public String getBranchnews() {
        return branchnews;
    }

    public void setBranchnews(String branchnews) {
        this.branchnews = branchnews;
    }

    public long getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid=deviceid;
    }

    public String getPrintcode() {
        return this.printcode;
    }

    public void setPrintcode(String printcode) {
        this.printcode=printcode;
    }

    public String getIspay() {
        return this.ispay;
    }

    public void setIspay(String ispay) {
        this.ispay=ispay;
    }

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getCoincount() {
        return this.coincount;
    }

    public void setCoincount(int coincount) {
        this.coincount=coincount;
    }

    public int getWeixincount() {
        return this.weixincount;
    }

    public void setWeixincount(int weixincount) {
        this.weixincount=weixincount;
    }

    public String getDevicecode() {
        return this.devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode=devicecode;
    }

    public String getWeixinname() {
        return this.weixinname;
    }

    public void setWeixinname(String weixinname) {
        this.weixinname=weixinname;
    }

    public String getOrgid() {
        return this.orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid=orgid;
    }

    public Long getWeixinid() {
        return this.weixinid;
    }

    public void setWeixinid(Long weixinid) {
        this.weixinid=weixinid;
    }

    public String getCustomerid() {
        return this.customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid=customerid;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPicurlok() {
        return this.picurlok;
    }

    public void setPicurlok(String picurlok) {
        this.picurlok=picurlok;
    }

    public String getPicurl2() {
        return this.picurl2;
    }

    public void setPicurl2(String picurl2) {
        this.picurl2=picurl2;
    }

    public String getPicurl2ok() {
        return this.picurl2ok;
    }

    public void setPicurl2ok(String picurl2ok) {
        this.picurl2ok=picurl2ok;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo=memo;
    }

    public String getMemo2() {
        return this.memo2;
    }

    public void setMemo2(String memo2) {
        this.memo2=memo2;
    }

    public String getVoiceurl() {
        return this.voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl=voiceurl;
    }


    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status=status;
    }

    public String getPrinttime() {
        return printtime;
    }

    public void setPrinttime(String printtime) {
        this.printtime = printtime;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public String getPicurltemp() {
        return picurltemp;
    }

    public void setPicurltemp(String picurltemp) {
        this.picurltemp = picurltemp;
    }

    public String getPrinttype() {
        return printtype;

    }

    public void setPrinttype(String printtype) {
        this.printtype = printtype;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getDiyurl() {
        return diyurl;
    }

    public void setDiyurl(String diyurl) {
        this.diyurl = diyurl;
    }

    public int getIsremote() {
        return isremote;
    }

    public void setIsremote(int isremote) {
        this.isremote = isremote;
    }

    public int getFromweb() {
        return fromweb;
    }

    public void setFromweb(int fromweb) {
        this.fromweb = fromweb;
    }

    public Integer getIsShowOnDev() {
        return isShowOnDev;
    }

    public void setIsShowOnDev(Integer isShowOnDev) {
        this.isShowOnDev = isShowOnDev;
    }

    public String getSourcepic() {
        return sourcepic;
    }

    public void setSourcepic(String sourcepic) {
        this.sourcepic = sourcepic;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getPhotoframe() {
        return photoframe;
    }

    public void setPhotoframe(String photoframe) {
        this.photoframe = photoframe;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSpecialPrint() {
        return specialPrint;
    }

    public void setSpecialPrint(String specialPrint) {
        this.specialPrint = specialPrint;
    }

    public String getTime4stat() {
        return time4stat;
    }

    public void setTime4stat(String time4stat) {
        this.time4stat = time4stat;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }
}
