/*
 * Holds an ad account's identity, money totals in fen, device and fault counts, and update and
 * creation times. Each field has a plain getter and setter. The three money fields are set as long
 * but read back widened to double or float, still in fen.
 */
package com.bellalor.mgt.pojo.adcenter;

import java.util.Date;

public class AdAccount {
    private long id;
    private String orgcode;
    private String wxName;
    private String wxHeaderUrl;
    private long totalRevenue;//总收入（人民币）,单位：分
    private long totalSpend;//总支出，单位：分
    private long balance;//总账余额，单位：分
    private int devNums;//投放广告的设备总数
    private int netFaultNums;//网络故障数
    private int printFaultNums;//打印故障数
    private int devFaultNums;//硬件故障数
    /**
     * Date fields are stored and returned by reference, so later changes to a passed Date object
     * show through the getter.
     */
    private Date utime;
    private Date ctime;

    public long getId() {
        return id;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public String getWxName() {
        return wxName;
    }

    public String getWxHeaderUrl() {
        return wxHeaderUrl;
    }

    /**
     * Widening keeps the unit: 12345 fen reads as 12345.0, not 123.45.
     */
    public double getTotalRevenue() {
        return totalRevenue;
    }

    public double getTotalSpend() {
        return totalSpend;
    }

    /**
     * Returns float, which represents whole numbers exactly only up to 16,777,216, so larger
     * balances read back as the nearest float.
     */
    public float getBalance() {
        return balance;
    }

    public int getDevNums() {
        return devNums;
    }

    public int getNetFaultNums() {
        return netFaultNums;
    }

    public int getPrintFaultNums() {
        return printFaultNums;
    }

    public int getDevFaultNums() {
        return devFaultNums;
    }

    public Date getUtime() {
        return utime;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public void setWxHeaderUrl(String wxHeaderUrl) {
        this.wxHeaderUrl = wxHeaderUrl;
    }

    /**
     * Passing a value read from a money getter back to its setter needs a cast to long, because
     * the getter and setter types differ.
     */
    public void setTotalRevenue(long totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public void setTotalSpend(long totalSpend) {
        this.totalSpend = totalSpend;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setDevNums(int devNums) {
        this.devNums = devNums;
    }

    public void setNetFaultNums(int netFaultNums) {
        this.netFaultNums = netFaultNums;
    }

    public void setPrintFaultNums(int printFaultNums) {
        this.printFaultNums = printFaultNums;
    }

    public void setDevFaultNums(int devFaultNums) {
        this.devFaultNums = devFaultNums;
    }

    public void setUtime(Date utime) {
        this.utime = utime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }
}
