/*
 * Holds the third-party settings of one weixin account, wxid: the owning orgid, an on/off flag,
 * three priorities, a tips text, a url and a token.
 */
package com.bellalor.mgt.pojo.weixin;

/**
 * 第三方平台设置 of a weixin account; mepri, welpri and kwpri are the menu, welcome and keyword priorities.
 */
public class WeixinThirdparty {

	/**
	 * id is boxed and may be null, while wxid is primitive and reads 0 when unset, so an unset
	 * wxid looks like account 0.
	 */
	private Long id;
	private long wxid;
	private String orgid;
	// Constants.YES / NO
	private String able;
	/**
	 * The priorities are plain ints with no range or uniqueness check, so two of them can be
	 * equal.
	 */
	private int mepri;
	private int welpri;
	private int kwpri;
	private String tips;
	private String url;
	private String token;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getWxid() {
		return wxid;
	}

	public void setWxid(long wxid) {
		this.wxid = wxid;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getAble() {
		return able;
	}

	public void setAble(String able) {
		this.able = able;
	}

	public int getMepri() {
		return mepri;
	}

	public void setMepri(int mepri) {
		this.mepri = mepri;
	}

	public int getWelpri() {
		return welpri;
	}

	public void setWelpri(int welpri) {
		this.welpri = welpri;
	}

	public int getKwpri() {
		return kwpri;
	}

	public void setKwpri(int kwpri) {
		this.kwpri = kwpri;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
