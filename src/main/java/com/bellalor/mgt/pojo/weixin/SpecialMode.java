/*
 * Serializable record of a display mode for one numeric wxId: its type, Y/N status, two picture
 * addresses and timestamps, plus checks and a cache key builder. The two check methods compare the
 * current type and status against the constants below. The static method builds a key from
 * RedisCache constants, the id and the type.
 */
package com.bellalor.mgt.pojo.weixin;

import com.bellalor.mgt.common.cache.RedisCache;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class SpecialMode implements Serializable {
    
    private static final long serialVersionUID = -7075724755129730871L;
    protected Long id;
    protected Long wxId;
    protected String orgCode;
    protected String modeType;
    protected String mainPicUrl;
    protected String adPicUrl;
    protected String modeStatus;
    protected Date ctime;
    protected Date utime;
    
    public static final String MODE_TYPE_VISIT = "VISIT";
    
    public static final String MODE_STATUS_Y = "Y";
    public static final String MODE_STATUS_N = "N";
    
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getWxId() {
        return wxId;
    }
    public void setWxId(Long wxId) {
        this.wxId = wxId;
    }
    public String getOrgCode() {
        return orgCode;
    }
    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
    public String getModeType() {
        return modeType;
    }
    public void setModeType(String modeType) {
        this.modeType = modeType;
    }
    public String getMainPicUrl() {
        return mainPicUrl;
    }
    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }
    public String getAdPicUrl() {
        return adPicUrl;
    }
    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }
    public String getModeStatus() {
        return modeStatus;
    }
    public void setModeStatus(String modeStatus) {
        this.modeStatus = modeStatus;
    }
    public Date getCtime() {
        return ctime;
    }
    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }
    public Date getUtime() {
        return utime;
    }
    public void setUtime(Date utime) {
        this.utime = utime;
    }
    
    public boolean checkPhotoTypeValid() {
        // Constant-first equals makes a null modeType return false instead of throwing. The match
        // is case-sensitive, so "visit" is rejected.
        if (MODE_TYPE_VISIT.equals(modeType)) {
            return true;
        }
        return false;
    }
    
    public boolean checkModeStatusValid() {
        // Only the exact strings "Y" and "N" pass; null, "" or "y" return false.
        if (MODE_STATUS_Y.equals(modeStatus) || MODE_STATUS_N.equals(modeStatus)) {
            return true;
        }
        return false;
    }
    
    public static String getRedisKey4ValidSpecialMode(Long wxId, String modeType) {
        // Null, zero or negative ids and null or empty types give null instead of a key, so
        // callers must null-check before using the result with the cache.
        if (wxId == null || wxId <= 0 || StringUtils.isEmpty(modeType)) {
            return null;
        }
        // The key is prefix, wxId, separator and type with nothing else between, e.g. wxId 7 and
        // "VISIT" give prefix + "7" + separator + "VISIT".
        return new StringBuilder(String.valueOf(RedisCache.REDIS_KEY_SPECIAL_MODE)).append(wxId).append(RedisCache.KEY_PARAM_SPLIT)
        .append(modeType).toString();
    }
    
}
