/*
 * Mutable holder for one print request's parameters: account and device ids, a user open id, a
 * print code, several payment and limit booleans, a photo print type id and a picture URL. The
 * class defines only plain accessors, so it does not check combinations of flags against each
 * other.
 */
package com.bellalor.mgt.common.cache;

public class PrintParams4WxDevModeFlag 
{
	 
	/**
	 * Both ids are primitives and default to 0 when never set. A caller cannot tell that apart
	 * from an id set to 0.
	 */
	private long wxId     ;
	private long deviceId ;
	private String userOpenId ;
	private String printCode ;
	/**
	 * Unlike the other fields, this one is protected, so subclasses can assign it directly. Its
	 * explicit false matches the default value.
	 */
	protected boolean isPayPrintCode=false;
	private boolean noLimit;
	private boolean inLimit;
    private boolean needOnlinePay;//是否支持微信支付
    /**
     * The field is named isCoinsPay, so its accessors are isCoinsPay and setCoinsPay. The
     * resulting bean property is coinsPay.
     */
    private boolean isCoinsPay;
	
	private boolean needPay;
	
    private String 	photoprinttypeid;
    
	
	private String picUrl;
	public long getWxId() {
		return wxId;
	}
	public void setWxId(long wxId) {
		this.wxId = wxId;
	}
	public long getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
	public String getUserOpenId() {
		return userOpenId;
	}
	public void setUserOpenId(String userOpenId) {
		this.userOpenId = userOpenId;
	}
	public String getPrintCode() {
		return printCode;
	}
	public void setPrintCode(String printCode) {
		this.printCode = printCode;
	}
	public boolean isInLimit() {
		return inLimit;
	}
	public void setInLimit(boolean inLimit) {
		this.inLimit = inLimit;
	}
	public boolean isNeedOnlinePay() {
		return needOnlinePay;
	}
	public boolean isNeedPay() {
		return needPay;
	}
	public void setNeedPay(boolean needPay) {
		this.needPay = needPay;
	}
	public boolean isNoLimit() {
		return noLimit;
	}
	public void setNoLimit(boolean noLimit) {
		this.noLimit = noLimit;
	}
	public void setNeedOnlinePay(boolean needOnlinePay) {
		this.needOnlinePay = needOnlinePay;
	}
	public boolean isCoinsPay() {
		return isCoinsPay;
	}
	public void setCoinsPay(boolean isCoinsPay) {
		this.isCoinsPay = isCoinsPay;
	}
	public String getPhotoprinttypeid() {
		return photoprinttypeid;
	}
	public void setPhotoprinttypeid(String photoprinttypeid) {
		this.photoprinttypeid = photoprinttypeid;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
    public boolean isPayPrintCode() {
		return isPayPrintCode;
	}
	public void setPayPrintCode(boolean isPayPrintCode) {
		this.isPayPrintCode = isPayPrintCode;
	}


	
}
