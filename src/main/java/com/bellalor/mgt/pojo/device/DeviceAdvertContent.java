/*
 * Holds one stored set of advertising content for a template. It has an organisation id, a
 * template id and a name, then a logo URL and one URL string for each screen region: background,
 * main, left, center, right, bottom and new play. It also holds touch and custom template URLs, an
 * in-use flag, two timestamps, a default-face marker and an optional device id.
 * DeviceAdvertCurrent carries the same region fields with the same names and types. The accessors
 * pass values through unchanged.
 */
package com.bellalor.mgt.pojo.device;

import java.io.Serializable;
import java.util.Date;

public class DeviceAdvertContent implements Serializable {


    /**
     * This is a primitive long, so an object never given an id reports 0, not null.
     */
    private long id;
    private String orgid;
    private String templateid;
    private String name;
    private String logourl;
    /**
     * Fields with plural names are still single Strings, and nothing in this class splits or
     * validates them.
     */
    private String backgroundurls;
    private String mainurls;
    private String lefturls;
    private String centerurls;
    private String righturls;
    private String bottomurls;
    private String newplayurls;
    /**
     * The in-use flag is a String, not a boolean. Its accepted values are not fixed here.
     */
    private String isused;
    /**
     * Both timestamps are mutable Date objects. The accessors store and return the same instance,
     * so changing a Date taken from a getter also changes this object.
     */
    private Date utime;
    private Date ctime;
    /**
     * This is an Integer rather than an int, so it can be null when never set.
     */
    private Integer defaultFace;
    private String touchurl;
    private String customtempurl;
    /**
     * This is a Long rather than a long, so it can be null. DeviceAdvertCurrent keeps its device
     * id as a primitive long.
     */
    private Long deviceid;			//默认模板设置到某台设备

    public long getId() {
        return this.id;
    }
    public void setId(long id) {
        this.id=id;
    }

    public String getOrgid() {
        return this.orgid;
    }
    public void setOrgid(String orgid) {
        this.orgid=orgid;
    }

    public String getTemplateid() {
        return this.templateid;
    }
    public void setTemplateid(String templateid) {
        this.templateid=templateid;
    }

    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name=name;
    }

    public String getLogourl() {
        return this.logourl;
    }
    public void setLogourl(String logourl) {
        this.logourl=logourl;
    }

    public String getBackgroundurls() {
        return this.backgroundurls;
    }
    public void setBackgroundurls(String backgroundurls) {
        this.backgroundurls=backgroundurls;
    }

    public String getMainurls() {
        return this.mainurls;
    }
    public void setMainurls(String mainurls) {
        this.mainurls=mainurls;
    }

    public String getLefturls() {
        return this.lefturls;
    }
    public void setLefturls(String lefturls) {
        this.lefturls=lefturls;
    }

    public String getCenterurls() {
        return this.centerurls;
    }
    public void setCenterurls(String centerurls) {
        this.centerurls=centerurls;
    }

    public String getRighturls() {
        return this.righturls;
    }
    public void setRighturls(String righturls) {
        this.righturls=righturls;
    }

    public String getBottomurls() {
        return this.bottomurls;
    }
    public void setBottomurls(String bottomurls) {
        this.bottomurls=bottomurls;
    }

    public String getNewplayurls() {
        return this.newplayurls;
    }
    public void setNewplayurls(String newplayurls) {
        this.newplayurls=newplayurls;
    }

    public String getIsused() {
        return this.isused;
    }
    public void setIsused(String isused) {
        this.isused=isused;
    }

    public Date getUtime() {
        return this.utime;
    }
    public void setUtime(Date utime) {
        this.utime=utime;
    }

    public Date getCtime() {
        return this.ctime;
    }
    public void setCtime(Date ctime) {
        this.ctime=ctime;
    }

    public Integer getDefaultFace() {
        return defaultFace;
    }

    public void setDefaultFace(Integer defaultFace) {
        this.defaultFace = defaultFace;
    }
    public String getTouchurl() {
        return touchurl;
    }
    public void setTouchurl(String touchurl) {
        this.touchurl = touchurl;
    }

    public String getCustomtempurl() {
        return customtempurl;
    }

    public void setCustomtempurl(String customtempurl) {
        this.customtempurl = customtempurl;
    }
    public Long getDeviceid() {
        return deviceid;
    }
    public void setDeviceid(Long deviceid) {
        this.deviceid = deviceid;
    }

}
