package com.bellalor.mgt.pojo.weixin;

/**
 * Adds two display names on top of Weixin; both are null until set.
 */
public class WeixinDetail extends Weixin {

	/**
	 * org name query for show  
	 */
	private String orgname;
	
	/**
	 * photo print name query for show
	 */
	private String photoprinttypename;

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public String getPhotoprinttypename() {
		return photoprinttypename;
	}

	public void setPhotoprinttypename(String photoprinttypename) {
		this.photoprinttypename = photoprinttypename;
	}
	
}
