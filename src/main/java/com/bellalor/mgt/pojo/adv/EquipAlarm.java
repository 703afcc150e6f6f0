/*
 * Bean that extends BaseData for one alarm contact: id, wxid, nike, orgCode, phone and email.
 */
package com.bellalor.mgt.pojo.adv;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 报警人 (alarm person) record; OperatorDevice.equipAlarmId refers to its id.
 */
public class EquipAlarm extends BaseData {

	/**
	 * A fixed version id, so stored serialized copies stay readable only while field changes
	 * remain compatible.
	 */
	private static final long serialVersionUID = 5481407794407684823L;

	private long id;
	private long wxid;
	// 昵称
	private String nike;
	private String orgCode;
	/**
	 * phone and email are unchecked strings. Any format check must happen before the setters are
	 * called.
	 */
	private String phone;
	private String email;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWxid() {
		return wxid;
	}

	public void setWxid(long wxid) {
		this.wxid = wxid;
	}

	public String getNike() {
		return nike;
	}

	public void setNike(String nike) {
		this.nike = nike;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
