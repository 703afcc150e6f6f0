/*
 * Carries one device's details for the advertising side as a mutable bean extending BaseData. It
 * holds a device code, owner, display and template settings, a numeric type id, longitude and
 * latitude, shop details, a status and an organisation name. The accessors store and return values
 * as given, with no checks or conversion.
 */
package com.bellalor.mgt.pojo.device;

import com.bellalor.mgt.pojo.system.BaseData;

public class Device4Ad extends BaseData {

    /**
     * If instances are serialized, Java checks this number on load, so changing it makes earlier
     * serialized forms unreadable.
     */
    private static final long serialVersionUID = -4624380972743917749L;

    private String devicecode;
    private String owner;
    private String monitorType;
    private String locale;
    private String templateType;
    /**
     * This is a primitive int, so an unset type id reads as 0 rather than null.
     */
    private int deviceTypeId;
    /**
     * Unlike the fields above, lng, lat, shopBusiness and shopType are public. Code can assign
     * them directly or through the accessors, and both routes change the same field. Coordinates
     * stay strings and are never parsed here.
     */
    public String lng;
    public String lat;
    public String shopBusiness;
    public String shopType;

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getShopBusiness() {
        return shopBusiness;
    }

    public void setShopBusiness(String shopBusiness) {
        this.shopBusiness = shopBusiness;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * Status is a primitive int and reads 0 until set. Its allowed values are not defined in this
     * class.
     */
    private int devicestatus;

    public int getDevicestatus() {
        return devicestatus;
    }

    public void setDevicestatus(int devicestatus) {
        this.devicestatus = devicestatus;
    }

    private String orgName;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
