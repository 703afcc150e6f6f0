/*
 * Bean for one link row between a device and advert content. It holds the deviceid, ad_materialid
 * and template_ad_contentid references, a status text and an orgcode.
 */
package com.bellalor.mgt.pojo.adcenter;

/**
 * 设备与广告素材的关联 (device_advert row).
 */
public class DeviceAdvert {

	private long id;
	/**
	 * All id fields are primitive longs, so a missing reference reads as 0, not null.
	 */
	private long deviceid;
	private long ad_materialid;
	private long template_ad_contentid;
	/**
	 * status is free text, and the bean does not limit its values.
	 */
	private String status;
	private String orgcode;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public long getAd_materialid() {
		return ad_materialid;
	}

	public void setAd_materialid(long ad_materialid) {
		this.ad_materialid = ad_materialid;
	}

	public long getTemplate_ad_contentid() {
		return template_ad_contentid;
	}

	public void setTemplate_ad_contentid(long template_ad_contentid) {
		this.template_ad_contentid = template_ad_contentid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}
}
