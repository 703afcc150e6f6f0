/*
 * Carries one system user's identity, login data, contact details, preferred locale and status as
 * a serializable bean.
 */
package com.bellalor.mgt.pojo.system;

import java.io.Serializable;

/**
 * 系统用户 (sys_user). orgid holds the org code of the user's organisation.
 */
public class SysUser implements Serializable {

	/**
	 * This value equals SysOrg's serialVersionUID. Each class checks the value only against its
	 * own serialized form, so the match has no effect across the two classes.
	 */
	private static final long serialVersionUID = -7553507098585928485L;

	private String id;
	private String orgid;
	private String name;
	private String loginname;
	/**
	 * pwd is held and returned exactly as set. This class applies no hashing or masking, so
	 * whatever form the value has comes from the caller.
	 */
	private String pwd;
	private String phone;
	private String email;
	private String sex;
	private String headimg;
	/**
	 * locale is free text and is not checked against any list of supported locales.
	 */
	private String locale;
	// 状态
	private int st;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}
}
