/*
 * A bean extending BaseData with five string fields: a device number, an organisation id and name,
 * a producer id and an owner. Each accessor stores and returns its value unchanged.
 */
package com.bellalor.mgt.pojo.device;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 用于数据穿插
 */
public class DeviceForm extends BaseData{
    private String deviceNum;

    /**
     * orgid and orgName are separate fields. Setting one neither fills nor checks the other.
     */
    private String  orgid;

    private String producerId;

    private String owner;

    private String orgName;

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getProducerId() {
        return producerId;
    }

    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
