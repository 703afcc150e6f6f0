/*
 * Describes one ad material owned by an organization: its text, link, price, tag, template
 * references, status and counts of devices on which it is placed. The class only stores values
 * through getters and setters. Nothing here checks status, keeps dev_num_on and dev_num_off
 * consistent, or computes playnum.
 */
package com.bellalor.mgt.pojo.adcenter;

import java.util.Date;

public class AdMaterial {
    private long id;
    private String orgcode;//所属组织
    private String title;
    private String introduction;
    private String url;
    private int playnum;//设备关联次数
    /**
     * Stored as int but read back as float by getPrice, so a caller sees 5 as 5.0 and must cast to
     * pass it back to setPrice.
     */
    private int price;//币价
    private int tag;//素材tagid
    /**
     * The only boxed id here, so it can hold null, and unboxing a null into a long throws
     * NullPointerException.
     */
    private Long template_ad_contentid;
    private String status;
    private String templateid;// 模版id

    //素材投放量
    private int dev_num_on;//投放中
    /**
     * Set independently of dev_num_on, and neither count is checked against playnum.
     */
    private int dev_num_off;
    /**
     * Kept as a string alongside status, with no rule here tying the two together.
     */
    private String dev_ad_status;
    /**
     * Date fields are stored and returned by reference, not copied.
     */
    private Date utime;
    private Date ctime;

    public long getId() {
        return id;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getUrl() {
        return url;
    }

    public int getPlaynum() {
        return playnum;
    }

    public float getPrice() {
        return price;
    }

    public int getTag() {
        return tag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlaynum(int playnum) {
        this.playnum = playnum;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Long getTemplate_ad_contentid() {
        return template_ad_contentid;
    }

    public void setTemplate_ad_contentid(Long template_ad_contentid) {
        this.template_ad_contentid = template_ad_contentid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public int getDev_num_on() {
        return dev_num_on;
    }

    public void setDev_num_on(int dev_num_on) {
        this.dev_num_on = dev_num_on;
    }

    public int getDev_num_off() {
        return dev_num_off;
    }

    public void setDev_num_off(int dev_num_off) {
        this.dev_num_off = dev_num_off;
    }

    public String getDev_ad_status() {
        return dev_ad_status;
    }

    public void setDev_ad_status(String dev_ad_status) {
        this.dev_ad_status = dev_ad_status;
    }

    public Date getUtime() {
        return utime;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setUtime(Date utime) {
        this.utime = utime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }
}
