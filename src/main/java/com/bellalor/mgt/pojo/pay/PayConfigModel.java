/*
 * Holds one payment configuration identified by wxId and payServiceType, with a service id, a
 * service key and a certificate path. The setters for the id and key trim surrounding whitespace
 * before storing. A static helper turns a wxId and type pair into a cache key built from
 * RedisCache constants.
 */
package com.bellalor.mgt.pojo.pay;

import com.bellalor.mgt.common.cache.RedisCache;

import org.apache.commons.lang.StringUtils;

public class PayConfigModel
{

    protected Long wxId;

    protected String payServiceType;

    protected String payServiceId;

    protected String payServiceKey;

    // 商户证书路径
    protected String certPath;

    public Long getWxId()
    {
        return wxId;
    }

    public void setWxId(Long wxId)
    {
        this.wxId = wxId;
    }

    public String getPayServiceType()
    {
        return payServiceType;
    }

    public void setPayServiceType(String payServiceType)
    {
        this.payServiceType = payServiceType;
    }

    public String getPayServiceId()
    {
        return payServiceId;
    }

    public void setPayServiceId(String payServiceId)
    {
        // Trims only non-empty values: " id " is stored as "id", while null and the empty string
        // are stored unchanged.
        if (StringUtils.isNotEmpty(payServiceId))
        {
            payServiceId = payServiceId.trim();
        }
        this.payServiceId = payServiceId;
    }

    public String getPayServiceKey()
    {
        return payServiceKey;
    }

    public void setPayServiceKey(String payServiceKey)
    {
        // Same trimming rule as setPayServiceId: " k " is stored as "k" and null stays null.
        if (StringUtils.isNotEmpty(payServiceKey))
        {
            payServiceKey = payServiceKey.trim();
        }

        this.payServiceKey = payServiceKey;
    }

    public String getCertPath()
    {
        return certPath;
    }

    public void setCertPath(String certPath)
    {
        this.certPath = certPath;
    }

    /**
     * 支付服务类型（微信）
     */
    public static final String TYPE_WEI_XIN = "WX";

    protected static final String CACHE_KEY_ONLINE_PAY_TYPES = "OnlinePayFlagTypes:";

    /**
     * 获取WxId 和 payServiceType 的二元组, 转化成 string
     */
    public static String getRedisKey4GetConfigByWXIdAndType(long weixinid, String payServiceType)
    {
        // weixinid is a primitive long, so 0 is rejected like a missing id; 0 or a null or empty
        // type returns null. Otherwise the key is REDIS_KEY_WXID_PAYTYPE, then the id,
        // KEY_PARAM_SPLIT and the type, so id 12 with type WX gives the prefix, "12", the
        // separator and "WX".
        if (weixinid == 0 || payServiceType == null || "".equals(payServiceType))
        {
            return null;
        }
        return new StringBuilder(String.valueOf(RedisCache.REDIS_KEY_WXID_PAYTYPE)).append(weixinid)
                .append(RedisCache.KEY_PARAM_SPLIT).append(payServiceType).toString();
    }
}
