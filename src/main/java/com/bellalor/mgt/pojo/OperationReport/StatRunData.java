/*
 * Holds one statistics row: the date and device figures as text, plus print counts, income and
 * payment amounts for the day and for the month. The class only stores values through plain
 * getters and setters and derives nothing. So rate is not computed from runDev and totalAssignDev
 * here, and whoever fills the row must keep them consistent.
 */
package com.bellalor.mgt.pojo.OperationReport;

public class StatRunData {
    private String operDate;//统计日期
    private String totalAssignDev;//分配总设备
    private String runDev;//运行设备数
    private String rate;//运行率

    /**
     * Unset int fields read as 0 and String fields as null, so a missing count cannot be told
     * apart from a real zero.
     */
    private int totlaPrintCount;
    private int prePrintCount;
    /**
     * Money is held as float, which cannot represent decimal amounts such as 0.1 exactly.
     */
    private float absorbIncome;
    private float weixinPay;
    private float toubiPay;

    /**
     * Month totals are stored apart from the daily figures and are not summed from them here.
     */
    private float absorbIncomeMonth;
    private int printCountMonth;

    public String getOperDate() {
        return operDate;
    }

    public void setOperDate(String operDate) {
        this.operDate = operDate;
    }

    public String getTotalAssignDev() {
        return totalAssignDev;
    }

    public void setTotalAssignDev(String totalAssignDev) {
        this.totalAssignDev = totalAssignDev;
    }

    public String getRunDev() {
        return runDev;
    }

    public void setRunDev(String runDev) {
        this.runDev = runDev;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getTotlaPrintCount() {
        return totlaPrintCount;
    }

    public void setTotlaPrintCount(int totlaPrintCount) {
        this.totlaPrintCount = totlaPrintCount;
    }

    public int getPrePrintCount() {
        return prePrintCount;
    }

    public void setPrePrintCount(int prePrintCount) {
        this.prePrintCount = prePrintCount;
    }

    public float getAbsorbIncome() {
        return absorbIncome;
    }

    public void setAbsorbIncome(float absorbIncome) {
        this.absorbIncome = absorbIncome;
    }

    public float getWeixinPay() {
        return weixinPay;
    }

    public void setWeixinPay(float weixinPay) {
        this.weixinPay = weixinPay;
    }

    public float getToubiPay() {
        return toubiPay;
    }

    public void setToubiPay(float toubiPay) {
        this.toubiPay = toubiPay;
    }

    public float getAbsorbIncomeMonth() {
        return absorbIncomeMonth;
    }

    public void setAbsorbIncomeMonth(float absorbIncomeMonth) {
        this.absorbIncomeMonth = absorbIncomeMonth;
    }

    public int getPrintCountMonth() {
        return printCountMonth;
    }

    public void setPrintCountMonth(int printCountMonth) {
        this.printCountMonth = printCountMonth;
    }
}
