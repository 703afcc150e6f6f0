/*
 * Extends Device with an organisation contact name and phone number as plain strings, adding no
 * behaviour of its own.
 */
package com.bellalor.mgt.pojo.device;

public class DeviceDetail4ProgramVersion extends Device {

    /**
     * Kept fixed so serialized forms stay compatible.
     */
    private static final long serialVersionUID = 4435643757188249687L;
    private String orgcontact;
    private String orgphone;

    public String getOrgcontact() {
        return orgcontact;
    }

    public void setOrgcontact(String orgcontact) {
        this.orgcontact = orgcontact;
    }

    public String getOrgphone() {
        return orgphone;
    }

    public void setOrgphone(String orgphone) {
        this.orgphone = orgphone;
    }
}
