/*
 * Holds the settings of one WeChat public account: owning organisation, app credentials and token,
 * third-party authorisation data, print limit and print type settings, and page customisation
 * text. Most accessors store and return values unchanged. getAppid and getAppsecret trim on read
 * and getAuthorization_code maps null or empty to "", and none of them changes the stored field.
 * The two lists, limits and printtypes, start empty and are handed out by reference. Two static
 * helpers build cache key strings by appending an app id or a wx id to RedisCache prefixes.
 */
package com.bellalor.mgt.pojo.weixin;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.pojo.system.BaseData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @文件描述/功能：微信数据
 */
public class Weixin extends BaseData {

    private static final long serialVersionUID = 6131108351765065218L;

    private Long id;

    /**
     * 所属机构
     */
    private String orgid;

    /**
     * 公众号名称
     */
    private String publicid;

    /**
     * 产品名称
     */
    private String name;

    /**
     * appID
     */
    private String appid;

    /**
     * appsecret
     */
    private String appsecret;

    /**
     * Token 令牌
     */
    private String token;

    /**
     * 服务号二维码
     */
    private String qrcode;

    /**
     * 是否第三方微信
     */
    private String isthirdparty;

    /**
     * 所属第三方微信ID
     */
    private Long thirdpartyid;

    /**
     * 是否限制打印
     */
    private String isprintlimit;

    /**
     * 已印総数
     */
    private Long printedtotal;

    /**
     * 更新时间
     */
    private Date utime;

    /**
     * 创建时间
     */
    private Date ctime;

    // ====微信公众号注册
    private String wxName;
    private String wxpwd;

    // ===========微信页面定制属性==========
    /**
     * 微信帮印模式ID
     */
    private String photoprinttypeid;

    /**
     * 微信帮印模式广告1
     */
    private String photoad1;

    /**
     * 微信帮印模式广告位2
     */
    private String photoad2;

    /**
     * Because the field starts with "set", its accessors are getSetphotoad and setSetphotoad;
     * JavaBeans introspection still maps them to the property setphotoad.
     */
    private String setphotoad;

    private String isokaccesstoken;

    /**
     * 打印限制ID
     */
    private String printlimitid;

    /**
     * 公众号语言
     */
    private String locale;

    // ===== 微信第三方授权接口定制属性 ====
    private int wx_st;

    /**
     * Underscore names carry into the accessors, e.g. getAuthorization_code, so bean introspection
     * yields property names such as authorization_code, authorizer_refresh_token and func_info.
     */
    private String authorization_code;
    private String authorizer_refresh_token;
    private String func_info;
    /**
     * 头像
     */
    private String head_img;
    /**
     * Primitive int that reads 0 when unset, like wx_st, onlinePay and alarmNum.
     */
    private int service_type_info;

    private String user_name;

    // ==机构名称
    private String orgName;

    /**
     * Starts as an empty list, so getLimits returns a list even when none were loaded, unless
     * setLimits is passed null. The getter returns this same list, so a caller adding to it
     * changes this object.
     */
    private List<WeiXinPrintLimit> limits = new ArrayList<WeiXinPrintLimit>();

    /**
     * Same ownership as limits: empty by default and shared with callers of getPrinttypes.
     */
    private List<PhotoPrinttype> printtypes = new ArrayList<PhotoPrinttype>();

    private String isoverseas;

    private int onlinePay;

    private String aesKey;

    public static final String JSON_CAST_NAME = "weixin";

    // 积分商城ID
    private long bonusid;

    // 相框
    private String photoframe;

    private int alarmNum;

    /**
     * Primitive long, so an unset crossPayId or bonusid reads as 0.
     */
    private long crossPayId;

    /**
     * 提示语
     */
    private String tips;

    /**
     * 是否启用广告打印
     */
    private String useAdPrint;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getAlarmNum() {
        return alarmNum;
    }

    public void setAlarmNum(int alarmNum) {
        this.alarmNum = alarmNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getPublicid() {
        return publicid;
    }

    public void setPublicid(String publicid) {
        this.publicid = publicid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppid() {
        // Trims only the returned value; the field keeps its spaces. Example: " abc " reads as
        // "abc", "   " reads as "", and null or "" come back unchanged.
        if (StringUtils.isNotEmpty(appid)) {
            return appid.trim();
        }
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppsecret() {
        // Same read-time trim as getAppid, so a secret stored with a trailing newline still reads
        // without it.
        if (StringUtils.isNotEmpty(appsecret)) {
            return appsecret.trim();
        }
        return appsecret;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsthirdparty() {
        return isthirdparty;
    }

    public void setIsthirdparty(String isthirdparty) {
        this.isthirdparty = isthirdparty;
    }

    public Long getThirdpartyid() {
        return thirdpartyid;
    }

    public void setThirdpartyid(Long thirdpartyid) {
        this.thirdpartyid = thirdpartyid;
    }

    public String getIsprintlimit() {
        return isprintlimit;
    }

    public void setIsprintlimit(String isprintlimit) {
        this.isprintlimit = isprintlimit;
    }

    /**
     * Boxed Long, so an unset printedtotal is null and unboxing it for arithmetic throws
     * NullPointerException.
     */
    public Long getPrintedtotal() {
        return printedtotal;
    }

    public void setPrintedtotal(Long printedtotal) {
        this.printedtotal = printedtotal;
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

    public String getPhotoprinttypeid() {
        return photoprinttypeid;
    }

    public void setPhotoprinttypeid(String photoprinttypeid) {
        this.photoprinttypeid = photoprinttypeid;
    }

    public String getIsokaccesstoken() {
        return isokaccesstoken;
    }

    public void setIsokaccesstoken(String isokaccesstoken) {
        this.isokaccesstoken = isokaccesstoken;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPrintlimitid() {
        return printlimitid;
    }

    public void setPrintlimitid(String printlimitid) {
        this.printlimitid = printlimitid;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public String getWxpwd() {
        return wxpwd;
    }

    public void setWxpwd(String wxpwd) {
        this.wxpwd = wxpwd;
    }

    public String getPhotoad1() {
        return photoad1;
    }

    public void setPhotoad1(String photoad1) {
        this.photoad1 = photoad1;
    }

    public String getPhotoad2() {
        return photoad2;
    }

    public void setPhotoad2(String photoad2) {
        this.photoad2 = photoad2;
    }

    public int getWx_st() {
        return wx_st;
    }

    public void setWx_st(int wx_st) {
        this.wx_st = wx_st;
    }

    public String getAuthorization_code() {
        // Maps null and "" to "", but unlike ResData's getters it does not store the result back,
        // so the field stays null until setAuthorization_code is called.
        if (StringUtils.isEmpty(authorization_code)) {
            return "";
        }
        return authorization_code;
    }

    public void setAuthorization_code(String authorization_code) {
        this.authorization_code = authorization_code;
    }

    public String getAuthorizer_refresh_token() {
        return authorizer_refresh_token;
    }

    public void setAuthorizer_refresh_token(String authorizer_refresh_token) {
        this.authorizer_refresh_token = authorizer_refresh_token;
    }

    public String getFunc_info() {
        return func_info;
    }

    public void setFunc_info(String func_info) {
        this.func_info = func_info;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getService_type_info() {
        return service_type_info;
    }

    public void setService_type_info(int service_type_info) {
        this.service_type_info = service_type_info;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public List<WeiXinPrintLimit> getLimits() {
        return limits;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through
     * getLimits.
     */
    public void setLimits(List<WeiXinPrintLimit> limits) {
        this.limits = limits;
    }

    public String getIsoverseas() {
        return isoverseas;
    }

    public void setIsoverseas(String isoverseas) {
        this.isoverseas = isoverseas;
    }

    public int getOnlinePay() {
        return onlinePay;
    }

    public void setOnlinePay(int onlinePay) {
        this.onlinePay = onlinePay;
    }

    public String getSetphotoad() {
        return setphotoad;
    }

    public void setSetphotoad(String setphotoad) {
        this.setphotoad = setphotoad;
    }

    public static String getJsonCastName() {
        return JSON_CAST_NAME;
    }

    public static String getRedisKey4GetWXIdByAppId(String appId) {
        // A null or empty appId gives null rather than a bare prefix, so callers must check before
        // a cache lookup. Whitespace is not trimmed here, so " abc" and "abc" give different keys.
        if (appId == null || "".equals(appId)) {
            return null;
        }
        // The appId follows the prefix directly with no separator, e.g. "abc" gives prefix +
        // "abc".
        return new StringBuilder(String.valueOf(RedisCache.REDIS_KEY_WXID_APPID)).append(appId).toString();
    }

    /**
     * Takes the wx id as a String, so a Long id must be converted first. Null or empty gives null,
     * and "7" and "07" give different keys.
     */
    public static String getRedisKey4GetWeixinOgrIdByWxId(String wxId) {
        if (wxId == null || "".equals(wxId)) {
            return null;
        }
        // Same layout as the app id key: the prefix, then wxId, with no separator.
        return new StringBuilder(String.valueOf(RedisCache.REDIS_KEY_WXID_WXORGID)).append(wxId).toString();
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public long getBonusid() {
        return bonusid;
    }

    public void setBonusid(long bonusid) {
        this.bonusid = bonusid;
    }

    public String getPhotoframe() {
        return photoframe;
    }

    public void setPhotoframe(String photoframe) {
        this.photoframe = photoframe;
    }

    public long getCrossPayId() {
        return crossPayId;
    }

    public void setCrossPayId(long crossPayId) {
        this.crossPayId = crossPayId;
    }

    public List<PhotoPrinttype> getPrinttypes() {
        return printtypes;
    }

    /**
     * Replaces the list reference rather than copying it, so the caller's list becomes this
     * object's list; passing null makes getPrinttypes return null.
     */
    public void setPrinttypes(List<PhotoPrinttype> printtypes) {
        this.printtypes = printtypes;
    }

    public String getUseAdPrint() {
        return useAdPrint;
    }

    public void setUseAdPrint(String useAdPrint) {
        this.useAdPrint = useAdPrint;
    }
}
