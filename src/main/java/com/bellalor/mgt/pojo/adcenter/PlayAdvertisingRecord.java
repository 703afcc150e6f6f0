/*
 * Records one ad material's play on one device for an organization. It holds on and off times,
 * play date, duration, status flags and play counts. Fields come with plain getters and setters,
 * and several start with set values rather than the type defaults.
 */
package com.bellalor.mgt.pojo.adcenter;

import java.util.Date;

public class PlayAdvertisingRecord {
    private long id;
    private String orgcode;
    /**
     * materialid and deviceid are primitive longs, so an unset reference reads as 0 rather than
     * null.
     */
    private long materialid;
    private long deviceid;
    private Date ontime;
    private Date offtime;
    /**
     * Duration is not derived from ontime and offtime here, so setting the times leaves it at 0.0
     * until setDuration is called.
     */
    private float duration = 0.0f;
    private Date playdate;
    /**
     * status and questionmate start at 1, so a record saved without their setters still carries 1,
     * not 0.
     */
    private int status = 1;
    private int questionmate = 1;
    private int playnum = 0;

    /**
     * Counted apart from playnum, and the class never adds one into the other.
     */
    private int photoPlayNum = 0;

    private Date utime;
    private Date ctime;

    public long getId() {
        return id;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public long getMaterialid() {
        return materialid;
    }

    public Date getOntime() {
        return ontime;
    }

    public Date getOfftime() {
        return offtime;
    }

    public float getDuration() {
        return duration;
    }

    public Date getPlaydate() {
        return playdate;
    }

    public int getStatus() {
        return status;
    }

    public int getQuestionmate() {
        return questionmate;
    }

    public int getPlaynum() {
        return playnum;
    }

    public int getPhotoPlayNum() {
        return photoPlayNum;
    }

    public Date getUtime() {
        return utime;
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

    public void setMaterialid(long materialid) {
        this.materialid = materialid;
    }

    public void setOntime(Date ontime) {
        this.ontime = ontime;
    }

    public void setOfftime(Date offtime) {
        this.offtime = offtime;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setPlaydate(Date playdate) {
        this.playdate = playdate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setQuestionmate(int questionmate) {
        this.questionmate = questionmate;
    }

    public void setPlaynum(int playnum) {
        this.playnum = playnum;
    }

    public void setPhotoPlayNum(int photoPlayNum) {
        this.photoPlayNum = photoPlayNum;
    }

    public void setUtime(Date utime) {
        this.utime = utime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }
}
