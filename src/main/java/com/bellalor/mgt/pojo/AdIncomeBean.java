/*
 * Serializable holder for three long income figures: exposure, click and fans. Each value is read
 * and written unchanged.
 */
package com.bellalor.mgt.pojo;

import java.io.Serializable;

public class AdIncomeBean implements Serializable {

    private static final long serialVersionUID = 7764025903457064481L;

    /**
     * The underscored field names carry into the accessor names, such as getExposure_income, so
     * any name-based property mapping sees exposure_income rather than a camel-case name.
     */
    private long exposure_income;
    private long click_income;
    private long fans_income;

    public long getExposure_income() {
        return exposure_income;
    }

    public void setExposure_income(long exposure_income) {
        this.exposure_income = exposure_income;
    }

    public long getClick_income() {
        return click_income;
    }

    public void setClick_income(long click_income) {
        this.click_income = click_income;
    }

    public long getFans_income() {
        return fans_income;
    }

    public void setFans_income(long fans_income) {
        this.fans_income = fans_income;
    }
}
