/*
 * Pairs a device code with a QR code string and an IMEI. The fields are public, so they can be set
 * directly as well as through the accessors.
 */
package com.bellalor.mgt.pojo.device;

public class Qrcode4Dev {
    public String devicecode;
    public String qrcode;
    public String imei;

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
}
