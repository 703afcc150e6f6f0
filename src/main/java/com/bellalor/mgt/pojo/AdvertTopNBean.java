/*
 * Request for the top N adverts for an openid across a set of app ids. The getter caps N, and the
 * other fields pass through unchanged.
 */
package com.bellalor.mgt.pojo;

import com.bellalor.mgt.constant.Constants;

public class AdvertTopNBean  extends AdvertBaseBean {

    private static final long serialVersionUID = 5587787451552874726L;

    private String[] appids;
    private String openid;
    private int topN;

    public String[] getAppids() {
        return appids;
    }

    public void setAppids(String[] appids) {
        this.appids = appids;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getTopN() {
        // A topN above Constants.NUMBER_INT_TEN is lowered to it and stored back in the field.
        // Zero and negative values are returned unchanged.
        if(topN> Constants.NUMBER_INT_TEN){
            topN = Constants.NUMBER_INT_TEN;
        }
        return topN;
    }

    public void setTopN(int topN) {
        this.topN = topN;
    }
}
