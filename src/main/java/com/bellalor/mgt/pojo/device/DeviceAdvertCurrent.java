/*
 * Holds the advertising content currently assigned to one device, keyed by a primitive device id.
 * It has a template id, a logo URL, the per-region URL strings, touch and custom template URLs and
 * timestamps. It adds a QR code string, a second touch URL and an int content id. Its region
 * fields match DeviceAdvertContent's by name and type, so content can be copied across field by
 * field. The accessors do no checking or conversion.
 */
package com.bellalor.mgt.pojo.device;

import java.io.Serializable;
import java.util.Date;

public class DeviceAdvertCurrent implements Serializable {

    /**
     * This is a primitive long, unlike DeviceAdvertContent's nullable Long deviceid. Passing a
     * null Long from there to setDeviceid throws a NullPointerException when it is unboxed.
     */
    private long deviceid;
    private String templateid;
    private String logourl;
    private String backgroundurls;
    private String mainurls;
    private String lefturls;
    private String centerurls;
    private String righturls;
    private String bottomurls;
    private String newplayurls;
    /**
     * The accessors store and hand out the same mutable Date instance rather than a copy.
     */
    private Date utime;
    private Date ctime;
    private String touchurl;
    private String customtempurl;
    /**
     * qrcode and ddTouchUrl have no counterpart in DeviceAdvertContent, so a field-by-field copy
     * leaves them unset.
     */
    private String qrcode;
    private String ddTouchUrl;
    /**
     * This int holds at most 2147483647, so a long id such as DeviceAdvertContent.id needs an
     * explicit cast to be stored here. Because the accessors keep the underscore, the bean
     * property name is advert_content_id.
     */
    private int advert_content_id;

    public int getAdvert_content_id() {
        return advert_content_id;
    }

    public void setAdvert_content_id(int advert_content_id) {
        this.advert_content_id = advert_content_id;
    }

    public long getDeviceid() {
        return this.deviceid;
    }
    public void setDeviceid(long deviceid) {
        this.deviceid=deviceid;
    }

    public String getTemplateid() {
        return this.templateid;
    }
    public void setTemplateid(String templateid) {
        this.templateid=templateid;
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

    public Date getUtime() {
        return this.utime;
    }
    public void setUtime(Date utime) {
        this.utime = utime;
    }
    public Date getCtime() {
        return this.ctime;
    }
    public void setCtime(Date ctime) {
        this.ctime = ctime;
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
    public String getQrcode() {
        return qrcode;
    }
    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
    public String getDdTouchUrl() {
        return ddTouchUrl;
    }
    public void setDdTouchUrl(String ddTouchUrl) {
        this.ddTouchUrl = ddTouchUrl;
    }
}
