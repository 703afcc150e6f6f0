/*
 * Holds one order as a mutable bean: id and status text, creation time, two numeric ids, a fee, a
 * refund note and phone, and a picture address. Each accessor reads or writes its field directly
 * with no checks. The Date given to setCtime is stored and returned as the same object, so
 * changing it elsewhere changes this order too.
 */
package com.bellalor.mgt.pojo.weixin;

import java.util.Date;

public class OrderModelUtils {

    private String orderId;
    private String orderStatus;
    private Date ctime;
    /**
     * Primitive ids read as 0 when never set.
     */
    private long weixinid;
    private long deviceid;
    /**
     * Boxed Integer, so an unset fee is null and unboxing it to int throws NullPointerException.
     */
    private Integer orderFee;
    private String refundComment;
    private String refundPhone;
    private String picurl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public long getWeixinid() {
        return weixinid;
    }

    public void setWeixinid(long weixinid) {
        this.weixinid = weixinid;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public Integer getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(Integer orderFee) {
        this.orderFee = orderFee;
    }

    public String getRefundComment() {
        return refundComment;
    }

    public void setRefundComment(String refundComment) {
        this.refundComment = refundComment;
    }

    public String getRefundPhone() {
        return refundPhone;
    }

    public void setRefundPhone(String refundPhone) {
        this.refundPhone = refundPhone;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

}
