/*
 * Groups a list of DeviceStatusView rows with summary figures set by the caller. The figures are a
 * total, three device counts, three income amounts and two withdrawal amounts. None of the figures
 * is computed from the rows.
 */
package com.bellalor.mgt.pojo.device;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusList {
    /**
     * total is not derived from data. With three rows in data it still reads 0 until setTotal is
     * called.
     */
    private int total;
    private int commNums;
    private int exceptionNums;
    private int offLineNums;
    /**
     * Income and withdrawal amounts are ints, so they hold whole numbers only and default to 0.
     */
    private int photoIncome;
    private int funsIncome;
    private int advertIncome;
    private int merDrawCash;
    private int deviceOwnerdrawcash;
    /**
     * data starts as an empty list, so getData returns null only after setData(null). getData
     * hands out the live list, so callers can add rows to it directly. setData replaces the
     * reference rather than copying.
     */
    private List<DeviceStatusView> data = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCommNums() {
        return commNums;
    }

    public void setCommNums(int commNums) {
        this.commNums = commNums;
    }

    public int getExceptionNums() {
        return exceptionNums;
    }

    public void setExceptionNums(int exceptionNums) {
        this.exceptionNums = exceptionNums;
    }

    public int getOffLineNums() {
        return offLineNums;
    }

    public void setOffLineNums(int offLineNums) {
        this.offLineNums = offLineNums;
    }

    public int getPhotoIncome() {
        return photoIncome;
    }

    public void setPhotoIncome(int photoIncome) {
        this.photoIncome = photoIncome;
    }

    public int getFunsIncome() {
        return funsIncome;
    }

    public void setFunsIncome(int funsIncome) {
        this.funsIncome = funsIncome;
    }

    public int getAdvertIncome() {
        return advertIncome;
    }

    public void setAdvertIncome(int advertIncome) {
        this.advertIncome = advertIncome;
    }

    public int getMerDrawCash() {
        return merDrawCash;
    }

    public void setMerDrawCash(int merDrawCash) {
        this.merDrawCash = merDrawCash;
    }

    public List<DeviceStatusView> getData() {
        return data;
    }

    public void setData(List<DeviceStatusView> data) {
        this.data = data;
    }

    public int getDeviceOwnerdrawcash() {
        return deviceOwnerdrawcash;
    }

    public void setDeviceOwnerdrawcash(int deviceOwnerdrawcash) {
        this.deviceOwnerdrawcash = deviceOwnerdrawcash;
    }
}
