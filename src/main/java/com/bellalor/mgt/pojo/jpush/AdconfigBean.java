/*
 * Holds a single int, imagedelay, in seconds; SyncInfoResponse creates one and fills it from its
 * constructor argument.
 */
package com.bellalor.mgt.pojo.jpush;

public class AdconfigBean {
    private int imagedelay; //数字,间隔单位秒
    
    public AdconfigBean() {
    	
    }
    
    public AdconfigBean(int imagedelay) {
    	this.imagedelay = imagedelay;
    }
    
    public int getImagedelay() {
        return imagedelay;
    }
    public void setImagedelay(int imagedelay) {
        this.imagedelay = imagedelay;
    }
}
