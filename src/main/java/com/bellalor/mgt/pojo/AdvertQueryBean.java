/*
 * Advert query request with owner, device status, paging fields and two raw filter lists on top of
 * the inherited ids. Only the page size is adjusted on read. The other values are returned as set.
 */
package com.bellalor.mgt.pojo;

import java.util.List;

public class AdvertQueryBean extends AdvertBaseBean{

    private static final long serialVersionUID = 6386412256416814351L;

    private String owner;
    private int devicestatus;
    private int pageSize;
    private int currentPage;
    /**
     * Both filter lists are raw Lists, so the element type is fixed only by whoever fills them.
     */
    private List monitorType;
    private List templateType;

    public int getPageSize() {
        // A page size of 0 or above 1000 becomes 1000 and is written back to the field, so later
        // reads return the clamped value. For example, 0 or 5000 gives 1000, while 50 stays 50. A
        // negative size passes through unchanged.
        if(pageSize==0 || pageSize>1000){
            pageSize = 1000;
        }
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        // currentPage is not checked, so zero or negative values reach callers as given.
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(List monitorType) {
        this.monitorType = monitorType;
    }

    public List getTemplateType() {
        return templateType;
    }

    public void setTemplateType(List templateType) {
        this.templateType = templateType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getDevicestatus() {
        return devicestatus;
    }

    public void setDevicestatus(int devicestatus) {
        this.devicestatus = devicestatus;
    }
}
