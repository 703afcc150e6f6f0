/*
 * Serializable record of an agent, device code and openId with create and update times. It also
 * picks one of five sharded table names from the openId, so rows for the same openId resolve to
 * the same table.
 */
package com.bellalor.mgt.pojo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class AdvPrecisePrintBean implements Serializable {

    private static final long serialVersionUID = 964681285163156566L;

    private String agentId;
    private String deviceCode;
    private String openId;
    private Date utime;
    private Date ctime;
    /**
     * Only a cache for the value getTableName computes; whatever setTableName stores is
     * overwritten on the next get.
     */
    private String tableName;
    private int cmp;

    public int getCmp() {
        return cmp;
    }

    public void setCmp(int cmp) {
        this.cmp = cmp;
    }

    public String getTableName() {
        // A null or empty openId falls back to the _0 table.
        if(StringUtils.isNotEmpty(openId)){
            char ch = openId.charAt(openId.length()-1);
            // The last char widens to its int code before the modulo, so the suffix depends on the
            // character code, not the digit. For example, '7' is code 55, and 55 % 5 = 0 gives
            // adv_spre_print_0; 'a' is 97, giving adv_spre_print_2.
            tableName = "adv_spre_print_"+Integer.valueOf(ch)%5;
        }else{
            tableName = "adv_spre_print_0";
        }
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public Date getUtime() {
        return utime;
    }

    public void setUtime(Date utime) {
        this.utime = utime;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }
}
