/*
 * Holds one customer's photo record: a numeric id and a customer id, two picture URLs with their
 * local or processed variants, two memo texts, a voice URL, a creation time and two more picture
 * URLs. The class only stores values: each getter returns its field as set, and each setter
 * overwrites it without checks, so nulls pass straight through.
 */
package com.bellalor.mgt.pojo.weixin;

import java.io.Serializable;
import java.util.Date;

/**
 * Comment: customer weixin photo manager
 */
public class WeixinCustomerPhoto implements Serializable {

	// primey key
	private long weixinid;
	
	/**
	 * Kept as a String while the record id is a primitive long, so an unset customerid reads as
	 * null but an unset weixinid reads as 0.
	 */
	private String customerid;
	
	private String picurl;
	
	// picurl copy local after upload
	private String picurltemp;
	
	private String picurlok;
	
	private String picurl2;
	
	// picurl2 copy local after upload
	private String picurl2ok;
	
	private String memo;
	
	private String memo2;
	
	// voice url 
	private String voiceurl;

	// send time
	private Date ctime;
	
	// map correspondingly
	private String diyurl;
	
	// sys print photo url
	private String sourcepic;
	
	public long getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getPicurlok() {
		return picurlok;
	}

	public void setPicurlok(String picurlok) {
		this.picurlok = picurlok;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it also changes this
	 * record's time.
	 */
	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public String getPicurl2() {
		return picurl2;
	}

	public void setPicurl2(String picurl2) {
		this.picurl2 = picurl2;
	}

	public String getPicurl2ok() {
		return picurl2ok;
	}

	public void setPicurl2ok(String picurl2ok) {
		this.picurl2ok = picurl2ok;
	}

	public String getMemo2() {
		return memo2;
	}

	public void setMemo2(String memo2) {
		this.memo2 = memo2;
	}

	public String getPicurltemp() {
		return picurltemp;
	}

	public void setPicurltemp(String picurltemp) {
		this.picurltemp = picurltemp;
	}

	public String getDiyurl() {
		return diyurl;
	}

	public void setDiyurl(String diyurl) {
		this.diyurl = diyurl;
	}

	public String getSourcepic() {
		return sourcepic;
	}

	public void setSourcepic(String sourcepic) {
		this.sourcepic = sourcepic;
	}
	

}
