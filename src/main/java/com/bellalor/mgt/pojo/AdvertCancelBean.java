/*
 * Advert cancel request that adds a device code to the inherited author and agent ids.
 */
package com.bellalor.mgt.pojo;

public class AdvertCancelBean extends AdvertBaseBean{

    private static final long serialVersionUID = 7030384213318574373L;

    /**
     * The field is public, so code can read or write it directly without going through the
     * accessors.
     */
    public String deviceCode;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
