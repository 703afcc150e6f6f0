/*
 * Carries one organisation or account record with its identity, contact, platform and status
 * fields, and it resolves the display name of its type for a given language. The caller first
 * fills typeid, then calls setTyNameByLanguage, which looks typeid up in one of three Constants
 * maps and stores the result in tyName. tyName therefore goes stale if typeid changes afterwards.
 * As a BaseData, the bean also carries paging values when it is used as a query filter.
 */
package com.bellalor.mgt.pojo.system;

import com.bellalor.mgt.constant.Constants;

import java.util.Map;

/**
 * 组织/用户 (sys_org): brands, agents, operators, sellers; alarm persons are read as SysOrg too.
 * tyName is the display name of typeid, set by setTyNameByLanguage.
 */
public class SysOrg extends BaseData {

	private static final long serialVersionUID = -7553507098585928485L;

	private String id;
	private String orgcode;
	private String producterId;
	private String typeid;
	private String tyName;
	private String name;
	private String loginname;
	private String contact;
	private String phone;
	private String email;
	private String weixinid;
	private String headimg;
	// 毛毛平台商户id
	private String mmMerId;
	/**
	 * platform and advertAgreeType are primitive ints, so an unset value reads as 0.
	 */
	private int platform;
	private String agentId;
	private String createUserId;
	// 状态
	private int st;
	private int advertAgreeType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getProducterId() {
		return producterId;
	}

	public void setProducterId(String producterId) {
		this.producterId = producterId;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTyName() {
		return tyName;
	}

	public void setTyName(String tyName) {
		this.tyName = tyName;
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

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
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

	public String getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(String weixinid) {
		this.weixinid = weixinid;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getMmMerId() {
		return mmMerId;
	}

	public void setMmMerId(String mmMerId) {
		this.mmMerId = mmMerId;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public int getAdvertAgreeType() {
		return advertAgreeType;
	}

	public void setAdvertAgreeType(int advertAgreeType) {
		this.advertAgreeType = advertAgreeType;
	}

	/**
	 * Sets tyName from the type-name table of the language (zh_CN, zh_TW, otherwise the default
	 * one); null when typeid is not in it.
	 */
	public void setTyNameByLanguage(String language) {
		// Starting from the default table means any language other than the two Chinese locales,
		// including null, falls back to it.
		Map<String, String> map = Constants.org_type;
		// equalsIgnoreCase is called on the constant, so a null language never throws here. The
		// letter case of the language is ignored.
		if (Constants.LOCALE_ZH_CN.equalsIgnoreCase(language)) {
			map = Constants.zh_org_type;
		} else if (Constants.LOCALE_ZH_TW.equalsIgnoreCase(language)) {
			map = Constants.zh_tw_org_type;
		}
		// A typeid that is absent from the chosen table sets tyName to null and overwrites any
		// earlier name. For example, a typeid listed only in the zh_CN table gives null under the
		// default language.
		this.tyName = map.get(typeid);
	}
}
