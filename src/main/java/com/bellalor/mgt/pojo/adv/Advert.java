package com.bellalor.mgt.pojo.adv;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 广告 (main and sub rows of the older advert module; sub rows carry the mainId of their main row).
 */
public class Advert extends BaseData {

	private static final long serialVersionUID = -6253438417090454437L;

	private long id;
	private Long mainId;
	private long mutp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getMainId() {
		return mainId;
	}

	public void setMainId(Long mainId) {
		this.mainId = mainId;
	}

	public long getMutp() {
		return mutp;
	}

	public void setMutp(long mutp) {
		this.mutp = mutp;
	}
}
