/*
 * Plain holder pairing an organisation code with a device code, plus a long id and a creation
 * time. Unlike the advert beans, it neither extends AdvertBaseBean nor implements Serializable,
 * and its accessors only store and return the values.
 */
package com.bellalor.mgt.pojo;

import java.util.Date;

public class AlarmRelatedDevice {

    private long id;
    private String orgcode;
    private String devicecode;
    private Date ctime;

    public long getId() {
        return id;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }
}
