/*
 * Carries a success flag and an AdIncomeBean payload from the advert income response through plain
 * accessors.
 */
package com.bellalor.mgt.pojo;

import java.io.Serializable;

/**
 * 广告收入接口的返回, read with Gson: the field names are the JSON keys.
 */
public class AdIncomeResultBean implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3013323058308313736L;

	private boolean resultStatus;
	private AdIncomeBean resultData;

	public boolean isResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(boolean resultStatus) {
		this.resultStatus = resultStatus;
	}

	public AdIncomeBean getResultData() {
		return resultData;
	}

	public void setResultData(AdIncomeBean resultData) {
		this.resultData = resultData;
	}
}
