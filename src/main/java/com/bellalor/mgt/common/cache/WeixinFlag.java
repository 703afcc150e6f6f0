/*
 * Per-account settings record combining identifiers, access-token and third-party status, a print
 * limit, three priority numbers, authorization credentials, payment and display options. The long
 * constructor copies its arguments field by field, except the payment type, which it reduces to a
 * YES or NO string. The no-argument constructor keeps the Constants.NO defaults on
 * isokaccesstoken, isthirdparty and isprintlimit, and leaves the other fields null or zero.
 * toString renders the fields as name=value pairs.
 */
package com.bellalor.mgt.common.cache;

import com.bellalor.mgt.constant.Constants;

public class WeixinFlag 
{
	private long 	weixinid;
	private String	locale;           
	private String	isokaccesstoken = Constants.NO;
	private String 	isthirdparty =Constants.NO;
	/**
	 * thirdpartyid is boxed, so it can be null, which is distinct from 0. toString prints a null
	 * here as the text null.
	 */
	private Long 	thirdpartyid=null;
	private String 	isprintlimit = Constants.NO ; 
	private int 	mepri;
	private int 	welpri;
	private int 	kwpri;
	
    private String 	photoprinttypeid; 
    
    /**
     * isAuth is an int, unlike the string YES/NO flags, and it is 0 until set.
     */
    private int 	isAuth = 0;
    
    private String 	appid;
    private String 	authorization_code;
    private String 	authorizer_refresh_token;
    private String 	appsecret ;
    private String 	isoverseas;
    
    /**
     * onlinePayFlag is protected, so subclasses can assign it directly. The public constructor
     * derives it from an int pay type, while the no-argument constructor leaves it null.
     */
    protected 	 String onlinePayFlag;//是否支持在线微信支付
    private long 	deviceid ;
    private 	String setphotoad ;
    
    private String token;
	private String aesKey;
	
	private String weixinname;
	private String orgid;
	
	/**
	 * Neither constructor sets service_type_info, mepri, welpri or kwpri, so these stay 0 until
	 * their setters are called.
	 */
	private int service_type_info;//公众号类型
	private String useAdPrint;//广告配额是否使用
    public WeixinFlag()
    {
    	
    }
    /**
     * The parameter order differs from the field order. deviceid is the sixteenth argument, after
     * setphotoad, and token comes before aesKey. A call with positional arguments must follow this
     * signature, not the field list.
     */
    public WeixinFlag(final long weixinid,final String locale,final String isokaccesstoken,
    		final String isthirdparty,final Long thirdpartyid,final String isprintlimit,
    		final String photoprinttypeid,final int isAuth,final String appid,final String authorization_code,
    		final String authorizer_refresh_token,final String appsecret,final String isoverseas,
    		int onlinePay,final String setphotoad,long deviceid,String token,String aesKey,String weixinname,String orgid,
    		final String useAdPrint)
    {
    	this.weixinid 	= weixinid;
    	this.deviceid   = deviceid;
    	this.locale 	= locale;
    	this.isokaccesstoken =isokaccesstoken;
    	this.isthirdparty = isthirdparty;
    	this.thirdpartyid = thirdpartyid;
    	this.isprintlimit = isprintlimit;
    	this.photoprinttypeid = photoprinttypeid;
    	this.isAuth = isAuth;
    	this.appid = appid;
    	this.authorization_code = authorization_code;
    	this.authorizer_refresh_token = authorizer_refresh_token;
    	this.appsecret =appsecret;
    	this.isoverseas= isoverseas;
    	// Any onlinePay value other than Constants.PAYTYPE_NO becomes Constants.YES. For example,
    	// passing PAYTYPE_NO stores NO, and any other pay type code stores YES. The int itself is
    	// not kept.
    	if(onlinePay != Constants.PAYTYPE_NO) {
    		onlinePayFlag = Constants.YES;//可以支持在线微信支付
    	} else {
    		onlinePayFlag = Constants.NO;	
    	}
    	this.setphotoad=setphotoad;
    	this.aesKey=aesKey;
    	this.token=token;
    	this.weixinname=weixinname;
    	this.orgid=orgid;
    	this.useAdPrint=useAdPrint;
    	
    }
	/**
	 * The accessors do no conversion or validation. The string flag fields accept any text through
	 * their setters.
	 */
	public long getWeixinid() {
		return weixinid;
	}
	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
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
	public String getPhotoprinttypeid() {
		return photoprinttypeid;
	}
	public void setPhotoprinttypeid(String photoprinttypeid) {
		this.photoprinttypeid = photoprinttypeid;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public String getIsokaccesstoken() {
		return isokaccesstoken;
	}
	public void setIsokaccesstoken(String isokaccesstoken) {
		this.isokaccesstoken = isokaccesstoken;
	}
	public int getMepri() {
		return mepri;
	}
	public void setMepri(int mepri) {
		this.mepri = mepri;
	}
	public int getWelpri() {
		return welpri;
	}
	public void setWelpri(int welpri) {
		this.welpri = welpri;
	}
	public int getKwpri() {
		return kwpri;
	}
	public void setKwpri(int kwpri) {
		this.kwpri = kwpri;
	}
	public int getIsAuth() {
		return isAuth;
	}
	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getAuthorization_code() {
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
	public String getAppsecret() {
		return appsecret;
	}
	public void setAppsecret(String appsecret) {
		this.appsecret = appsecret;
	}
	public String getIsoverseas() {
		return isoverseas;
	}
	public void setIsoverseas(String isoverseas) {
		this.isoverseas = isoverseas;
	}
	public String getOnlinePayFlag() {
		return onlinePayFlag;
	}
	/**
	 * The string is stored as given, bypassing the YES/NO reduction the constructor applies to the
	 * pay type.
	 */
	public void setOnlinePayFlag(String onlinePayFlag) {
		this.onlinePayFlag = onlinePayFlag;
	}
	public long getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}
	public String getSetphotoad() {
		return setphotoad;
	}
	public void setSetphotoad(String setphotoad) {
		this.setphotoad = setphotoad;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getAesKey() {
		return aesKey;
	}
	public void setAesKey(String aesKey) {
		this.aesKey = aesKey;
	}
	/**
	 * Each pair is preceded by a space, so the result starts with one, for example " weixinid=5
	 * locale=null isokaccesstoken=...". Null fields print as the text null.
	 */
	@Override
	public String toString()
	{
		// The buffer is local to this call, so no other thread ever shares it.
		StringBuffer bf=new StringBuffer();
		bf.append(" weixinid=").append(weixinid);
		bf.append(" locale=").append(locale);
		bf.append(" isokaccesstoken=").append(isokaccesstoken);
		bf.append(" isthirdparty=").append(isthirdparty);
		bf.append(" thirdpartyid=").append(thirdpartyid);
		bf.append(" isprintlimit=").append(isprintlimit);
		bf.append(" mepri=").append(mepri);
		bf.append(" welpri=").append(welpri);
		bf.append(" kwpri=").append(kwpri);
		bf.append(" photoprinttypeid=").append(photoprinttypeid);
		bf.append(" isAuth=").append(isAuth);
		bf.append(" appid=").append(appid);
		bf.append(" authorization_code=").append(authorization_code);
		bf.append(" authorizer_refresh_token=").append(authorizer_refresh_token);
		bf.append(" appsecret=").append(appsecret);
		bf.append(" isoverseas=").append(isoverseas);
		bf.append(" onlinePayFlag=").append(onlinePayFlag);
		bf.append(" setphotoad=").append(setphotoad);
		bf.append(" deviceid=").append(deviceid);
		bf.append(" token=").append(token);
		bf.append(" aesKey=").append(aesKey);
		bf.append(" weixinname=").append(weixinname);
		bf.append(" service_type_info=").append(service_type_info);
		bf.append(" useAdPrint=").append(useAdPrint);
		return bf.toString();
	}
	public String getWeixinname() {
		return weixinname;
	}
	public void setWeixinname(String weixinname) {
		this.weixinname = weixinname;
	}
	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	/**
	 * This value is only ever set through its setter. toString prints 0 when it was never set.
	 */
	public int getService_type_info() {
		return service_type_info;
	}
	public void setService_type_info(int service_type_info) {
		this.service_type_info = service_type_info;
	}
	public String getUseAdPrint() {
		return useAdPrint;
	}
	/**
	 * useAdPrint is assigned by the long constructor or by this setter. It stays null after the
	 * no-argument constructor.
	 */
	public void setUseAdPrint(String useAdPrint) {
		this.useAdPrint = useAdPrint;
	}
	
	
}
