package com.bellalor.mgt.pojo.adv;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable record pairing a device code with an equipAlarmId, an org code and creation and
 * update times.
 */
public class OperatorDevice implements Serializable {
	
    /**
     * Keep this value fixed. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3341299231835705845L;
	
    /**
     * id and equipAlarmId are primitive longs, so an unset value reads as 0, never null.
     */
    private long id;
    private long equipAlarmId;
	private String devicecode;
	private Date ctime;
	private Date utime;
	private String orgCode;
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * @return the equipAlarmId
	 */
	public long getEquipAlarmId() {
		return equipAlarmId;
	}
	/**
	 * @param equipAlarmId the equipAlarmId to set
	 */
	public void setEquipAlarmId(long equipAlarmId) {
		this.equipAlarmId = equipAlarmId;
	}
	/**
	 * @return the devicecode
	 */
	public String getDevicecode() {
		return devicecode;
	}
	/**
	 * @param devicecode the devicecode to set
	 */
	public void setDevicecode(String devicecode) {
		this.devicecode = devicecode;
	}
	/**
	 * @return the ctime
	 */
	public Date getCtime() {
		return ctime;
	}
	/**
	 * @param ctime the ctime to set
	 */
	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
	/**
	 * @return the utime
	 */
	public Date getUtime() {
		return utime;
	}
	/**
	 * @param utime the utime to set
	 */
	public void setUtime(Date utime) {
		this.utime = utime;
	}
	/**
	 * @return the orgCode
	 */
	public String getOrgCode() {
		return orgCode;
	}
	/**
	 * @param orgCode the orgCode to set
	 */
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

}
