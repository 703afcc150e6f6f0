/*
 * Request bean that adds an integer type and two raw, untyped lists to the author and agent ids it
 * inherits. No getter or setter checks, converts or copies the values it passes through.
 */
package com.bellalor.mgt.pojo;

import java.util.List;

public class AcceptBean extends AdvertBaseBean {

    private static final long serialVersionUID = 7764025903457064481L;

    private int type;
    /**
     * Raw List with no element type, so callers must know and cast the element class themselves.
     */
    private List monitorType;
    private List templateType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
}
