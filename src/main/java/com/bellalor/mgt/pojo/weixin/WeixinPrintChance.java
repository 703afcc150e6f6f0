/*
 * Records how many print chances an openId holds on one device, under a numeric id, with create
 * and update times and the type of code issued. The accessors are plain reads and writes.
 */
package com.bellalor.mgt.pojo.weixin;

import java.io.Serializable;
import java.util.Date;

public class WeixinPrintChance implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles, as long as
	 * the class stays compatible.
	 */
	private static final long serialVersionUID = -3898247105469560211L;
    private  long		weiXinId;		
    // 微信 标识
    private  String		openId ;
    // deviceid
    private long        deviceId;
    // create time;
    private Date        ctime;
    // update time
    private Date        utime;
    // 次数
    private int chance;
    // 发放的码的类型（红包或者 卡券）
    private String codeType ;
	public long getWeiXinId() {
		return weiXinId;
	}
	public void setWeiXinId(long weiXinId) {
		this.weiXinId = weiXinId;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public long getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
	public Date getCtime() {
		return ctime;
	}
	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
	public Date getUtime() {
		return utime;
	}
	public void setUtime(Date utime) {
		this.utime = utime;
	}
	/**
	 * The count is a primitive int, so it reads as 0 until it is set.
	 */
	public int getChance() {
		return chance;
	}
	public void setChance(int chance) {
		this.chance = chance;
	}
	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
}
