/*
 * Records one device's online time for a day: the organisation, the device, the date as a string,
 * an online-time count and a creation time.
 */
package com.bellalor.mgt.pojo.device;

import java.io.Serializable;
import java.util.Date;

public class StatOnlineDaily implements Serializable {
    /**
     * id and deviceid are Long, so both are null until set.
     */
    private Long id;
    private String orgid;
    private Long deviceid;
    /**
     * The date is kept as a String, and no format is enforced here.
     */
    private String onlinedate;
    /**
     * This is a primitive int and reads 0 until set. Its unit is not stated in this class.
     */
    private int onlineTime;
    private Date ctime;

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id=id;
    }
    public String getOnlinedate() {
        return this.onlinedate;
    }
    public void setOnlinedate(String onlinedate) {
        this.onlinedate=onlinedate;
    }
    public String getOrgid() {
        return this.orgid;
    }
    public void setOrgid(String orgid) {
        this.orgid=orgid;
    }
    public Long getDeviceid() {
        return this.deviceid;
    }
    public void setDeviceid(Long deviceid) {
        this.deviceid=deviceid;
    }
    public int getOnlineTime() {
        return this.onlineTime;
    }
    public void setOnlineTime(int onlineTime) {
        this.onlineTime=onlineTime;
    }
    public Date getCtime() {
        return this.ctime;
    }
    public void setCtime(Date ctime) {
        this.ctime=ctime;
    }

}
