/*
 * Mutable record of a device id, a URL name and a times counter. The fields start at 0, null and 0
 * and change only through the setters.
 */
package com.bellalor.mgt.common.cache;

public class DownloadZipFlag 
{
	private long deviceid;
	private String urlName;
	private int    times;

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public String getUrlName() {
		return urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}
}
