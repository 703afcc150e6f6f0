package com.bellalor.mgt.pojo.device;

import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.system.BaseData;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Device Bean
 */
public class Device extends BaseData {
	
	/**
	 * Several getters compute their result and ignore the matching field. getDeviceTypeName,
	 * getPrinterName and getShortName never read deviceTypeName, printerName or shortName, so
	 * those setters have no visible effect through them.
	 */
	private static final long serialVersionUID = -4624380972743917749L;
	
	/**
	 * id and the Long weixin ids can be null, unlike the primitive long and int fields, which
	 * default to 0.
	 */
	private Long id;
	private String mac;
	private String mac2;
	
	private String imei;
	
	private String android_id;
	
	private String sysversion;
	
	private String appversion;
	
	private String producerorgid;
	private int producerorgindex;
	private String devicecode;
	private String printertypeid;
	private String monitortypeid;
	private int orgindex;
	private String locale;
	private String versionprogramid;
	private String versionwebid;
	private String adverttemplateid;
	private long templatecontentid;
	private String templatestatus;
	/**
	 * mainweixinid and mainWxId are separate fields; setting one never updates the other.
	 */
	private Long mainweixinid;
	private String memo;
	private String isprintlimit;
	private long printedtotal;
	private String orgcode;
	private int cost;
	private String printcode;
	/**
	 * 修改时间
	 */
	private Date utime;
	/**
	 * 添加时间
	 */
	private Date ctime;
	/**
	 * 终端类型
	 */
	private String devicetype;
	/**
	 * 终端系统类型
	 */
	private String ostype;
	//==========================
	/**
	 * 删除标记
	 */
	private int devicestatus;
	/**
	 * 打印机配置
	 */
	private int printerstatus;
	/**
	 * 终端类型ID
	 */
	private int deviceTypeId;
	private String deviceTypeName;
	
	private String printerName;
	private String faceName;
	private String mainWxName;
	private Long mainWxId;
	private String adName;
	
	//===========非查询字段===========
	private String owner;  //经销商
	private String orgName; 
	private String shortName;
	private String proName;
	private int touch;
	
	
	//=====================================
	private String coinsflag;
	private int coinscom;
	private int onlineTime;
	private int cost_online; //在线费用
	private int wcPay;//微信支付标记
	
	protected String printcategory;
	private int imageduration;
	/**
	 * Every new instance starts with ord "desc" and orderPriorityRole "onlineTime" until a setter
	 * replaces them.
	 */
	private String ord = "desc";
	
	private String qrcode;
	private String orderPriorityRole = "onlineTime";//  默认
	public static final String JSON_CAST_NAME = "Device";
	
	/**
	 * These fields are public, so code can write them directly without going through the setters.
	 */
	public String location;
	
	public String jpush_regId;
	public String jpush_alias;
	public String jpush_tag;
	
	private int alarmNum;
	private String city;
	
	
	public String devicepwd;

	private int residualAd;
	private String usea4;
	private String a4rotate;
	
	/**
	 * 存放平台相对路径
	 */
	private String extad;

	private long minId;
	private long maxId;

	private String coinspayflag;

	/**
	 * 小票上的设备编号
	 */
	private String ticketflag;
	
	/**
	 * 高德地图地示位置开关
	 */
	private int enableShowLocation;

	/**
	 * 特殊功能标记位（左起第一位标记印章）。
	 */
	private int extFlag;

	private long alarmMsgId;//推送告警消息的id
	
	private long printTestId;//最新一次打印测试图片的id
	
	private String teamviewer;//好看账号的id(密码)
	
	private String createdName;//分销商名称
	
	private String contacts;//联系人
	
	private String errorCode;//故障编码(多个故障编码之间用 -分割)
	
	private int sequence;//设备码的扩充序号， c -> [1-10], E ->[11-20], 
	
	/**
	 *模块标示:<br/>
	 *4=>停电<br/>
	 *8=>户外媒体<br/>
	 *16=>打印设置8寸照片<br/>
	 */
	private String modleFlag;
	
	//查询时间段
	private String searchTime;
	
	
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	private String lng;
	private String lat;
	
	public String getOperLoginName() {
		return operLoginName;
	}

	public void setOperLoginName(String operLoginName) {
		this.operLoginName = operLoginName;
	}

	private String province;
	private String district;
	private String operLoginName;

	
	private String shortMemo;
	
	
	/**
	 * @return the shortMemo
	 */
	public String getShortMemo() {
		// When memo is null or empty, this returns the cached shortMemo, which is null unless
		// setShortMemo stored something.
		if(StringUtils.isNotEmpty(this.memo)){
			String shortStr = "";
			// Length is tested after trim but the cut is made on the raw memo. Raw length is never
			// below trimmed length, so substring(0,15) stays in range. A memo of 14 letters plus 3
			// trailing spaces is kept whole, at 17 characters.
			if(this.memo.trim().length()>15){
				shortStr = this.memo.substring(0,15);
			}else{
				shortStr = this.memo;
			}
			// Escaping runs after the cut, so the 15-character limit counts raw characters. Each
			// space becomes six characters, so a cut of 15 spaces yields 90. Only the plain space
			// is replaced; tabs and other whitespace pass through.
			shortStr = shortStr.replaceAll(" ", "&nbsp;");
			// Overwrites any value from setShortMemo whenever memo is non-empty.
			this.shortMemo = shortStr;
		}
		return this.shortMemo;
	}

	/**
	 * @param shortMemo the shortMemo to set
	 */
	public void setShortMemo(String shortMemo) {
		this.shortMemo = shortMemo;
	}

	/**
	 * @return the searchTime
	 */
	public String getSearchTime() {
		return searchTime;
	}

	/**
	 * @param searchTime the searchTime to set
	 */
	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}


	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @return the contacts
	 */
	public String getContacts() {
		return contacts;
	}

	/**
	 * @param contacts the contacts to set
	 */
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	/**
	 * 标记此设备是否来自该生产商（设备码第二位起为其标识）
	 */
	public boolean isSzwwy(){
		// indexOf reports the first occurrence, so this is true only when the constant first
		// appears at index 1. An occurrence at index 0 gives false even if it also appears at 1. A
		// null devicecode throws NullPointerException.
		if(devicecode.indexOf(Constants.ORG_PRODUCER_SZWWY) == 1){
			return true;
		}
		return false;
	}

	/**
	 * True only when usea4 equals PHOTO_USEA4_YES and printertypeid maps to PRINTER_BRAND_EPSON. A
	 * null usea4, or a printer type missing from the map, gives false.
	 */
	public boolean isUsedUsea4() {
		/* 数据库中的 usea4 字段, 0:false; 1:8 x 10'; 2:EPS46 3: EPS24 */
		if(!Constants.PHOTO_USEA4_YES.equals(this.usea4)){
			return false;
		}
		String printerBrand = Constants.PRINTER_TYPE_AND_BRAND_MAP.get(this.printertypeid);
		if(Constants.PRINTER_BRAND_EPSON.equals(printerBrand)){
			return true;
		}
		return false;
	}
	
	/**
	 * Same brand check as isUsedUsea4, but for the PHOTO_USEA4_EPS46 value.
	 */
	public boolean isUsedEps46() {
		/* 数据库中的 usea4 字段, 0:false; 1:8 x 10'; 2:EPS46 3: EPS24; 仅对爱普生打印机有效 */
		if(!Constants.PHOTO_USEA4_EPS46.equals(this.usea4)){
			return false;
		}
		String printerBrand = Constants.PRINTER_TYPE_AND_BRAND_MAP.get(this.printertypeid);
		if(Constants.PRINTER_BRAND_EPSON.equals(printerBrand)){
			return true;
		}
		return false;
	}

	/**
	 * Plain concatenation with no separator added, so resourceSavePath must end with one or extad
	 * must start with one, e.g. "/data/res/" + "ad/1.png". A null or empty extad is returned
	 * unchanged.
	 */
	public String getAbsulateExtad(){
		if(StringUtils.isNotEmpty(this.extad)){
			return ConfigUtils.getString("resourceSavePath")+this.extad;
		}
		return this.extad;
	}
	
	public int getAlarmNum() {
		return alarmNum;
	}
	public void setAlarmNum(int alarmNum) {
		this.alarmNum = alarmNum;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getOnlineTime() {
		return onlineTime;
	}
	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}
	public int getTouch() {
		return touch;
	}
	public void setTouch(int touch) {
		this.touch = touch;
	}
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	
	public String getMainWxName() {
		return mainWxName;
	}
	public void setMainWxName(String mainWxName) {
		this.mainWxName = mainWxName;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getDevicecode() {
		return devicecode;
	}
	public void setDevicecode(String devicecode) {
		this.devicecode = devicecode;
	}
	public String getPrintertypeid() {
		return printertypeid;
	}
	public void setPrintertypeid(String printertypeid) {
		this.printertypeid = printertypeid;
	}
	public String getMonitortypeid() {
		return monitortypeid;
	}
	public void setMonitortypeid(String monitortypeid) {
		this.monitortypeid = monitortypeid;
	}
	public int getOrgindex() {
		return orgindex;
	}
	public void setOrgindex(int orgindex) {
		this.orgindex = orgindex;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public String getVersionprogramid() {
		return versionprogramid;
	}
	public void setVersionprogramid(String versionprogramid) {
		this.versionprogramid = versionprogramid;
	}
	public String getVersionwebid() {
		return versionwebid;
	}
	public void setVersionwebid(String versionwebid) {
		this.versionwebid = versionwebid;
	}
	public String getAdverttemplateid() {
		return adverttemplateid;
	}
	public void setAdverttemplateid(String adverttemplateid) {
		this.adverttemplateid = adverttemplateid;
	}
	public Long getMainweixinid() {
		return mainweixinid;
	}
	public void setMainweixinid(Long mainweixinid) {
		this.mainweixinid = mainweixinid;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getIsprintlimit() {
		return isprintlimit;
	}
	public void setIsprintlimit(String isprintlimit) {
		this.isprintlimit = isprintlimit;
	}
	public long getPrintedtotal() {
		return printedtotal;
	}
	public void setPrintedtotal(long printedtotal) {
		this.printedtotal = printedtotal;
	}
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public String getPrintcode() {
		return printcode;
	}
	public void setPrintcode(String printcode) {
		this.printcode = printcode;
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
	public String getTemplatestatus() {
		return templatestatus;
	}
	public void setTemplatestatus(String templatestatus) {
		this.templatestatus = templatestatus;
	}
	public long getTemplatecontentid() {
		return templatecontentid;
	}
	public void setTemplatecontentid(long templatecontentid) {
		this.templatecontentid = templatecontentid;
	}
	public int getDeviceTypeId() {
		return deviceTypeId;
	}
	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}
	
	/**
	 * @return the deviceTypeName
	 */
	public String getDeviceTypeName() {
		// The deviceTypeName field is ignored; the name comes from devicetype through
		// DEVICE_TYPE_MAP, with "" for an unmapped type. Map values must be Strings, or the cast
		// throws ClassCastException.
		Object obj = Constants.DEVICE_TYPE_MAP.get(this.devicetype);
		return (obj==null? "" :(String)obj);
	}
	/**
	 * @param deviceTypeName the deviceTypeName to set
	 */
	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}
	
	public String getPrinterName() {
		// Derived from printertypeid through PRINTER_TYPE_MAP. An unmapped type gives "", and the
		// printerName field is never read.
		Object obj = Constants.PRINTER_TYPE_MAP.get(this.printertypeid);
		return (obj==null?"":(String)obj);
	}
	
	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}
	public String getFaceName() {
		return faceName;
	}
	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
	public String getMac2() {
		return mac2;
	}
	public void setMac2(String mac2) {
		this.mac2 = mac2;
	}
	
	public String getProducerorgid() {
		return producerorgid;
	}
	public void setProducerorgid(String producerorgid) {
		this.producerorgid = producerorgid;
	}
	public int getProducerorgindex() {
		return producerorgindex;
	}
	public void setProducerorgindex(int producerorgindex) {
		this.producerorgindex = producerorgindex;
	}
	/**
	 * @return the adName
	 */
	public String getAdName() {
		return adName;
	}
	/**
	 * @param adName the adName to set
	 */
	public void setAdName(String adName) {
		this.adName = adName;
	}
	
	public String getOrgcode() {
		return orgcode;
	}
	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}
	/**
	 * @return the devicetype
	 */
	public String getDevicetype() {
		return devicetype;
	}
	/**
	 * @param devicetype the devicetype to set
	 */
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	/**
	 * @return the ostype
	 */
	public String getOstype() {
		return ostype;
	}
	/**
	 * @param ostype the ostype to set
	 */
	public void setOstype(String ostype) {
		this.ostype = ostype;
	}
	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}
	/**
	 * @param owner the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}
	/**
	 * @return the orgName
	 */
	public String getOrgName() {
		return orgName;
	}
	/**
	 * @param orgName the orgName to set
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	/**
	 * @return the devicestatus
	 */
	public int getDevicestatus() {
		return devicestatus;
	}
	/**
	 * @param devicestatus the devicestatus to set
	 */
	public void setDevicestatus(int devicestatus) {
		this.devicestatus = devicestatus;
	}
	/**
	 * @return the printerstatus
	 */
	public int getPrinterstatus() {
		return printerstatus;
	}
	/**
	 * @param printerstatus the printerstatus to set
	 */
	public void setPrinterstatus(int printerstatus) {
		this.printerstatus = printerstatus;
	}
	/**
	 * 获取硬币标记
	 * @return 硬币标记
	 */
	public String getCoinsflag() {
		return coinsflag;
	}
	/**
	 * 设置硬币标记
	 * @param coinsflag 硬币标记
	 */
	public void setCoinsflag(String coinsflag) {
		this.coinsflag = coinsflag;
	}
	/**
	 * 获取硬币电路板与店主电脑通信端口号
	 * @return 通信端口号
	 */
	public int getCoinscom() {
		return coinscom;
	}
	/**
	 * 设置硬币电路板与店主电脑通信端口号
	 * @param coinscom 通信端口号
	 */
	public void setCoinscom(int coinscom) {
		this.coinscom = coinscom;
	}
	/**
	 * @return the mainWxId
	 */
	public Long getMainWxId() {
		return mainWxId;
	}
	/**
	 * @param mainWxId the mainWxId to set
	 */
	public void setMainWxId(Long mainWxId) {
		this.mainWxId = mainWxId;
	}
	/**
	 * @return the shortName
	 */
	public String getShortName() {
		// Side effect: an empty orgName is replaced by createdName, so later getOrgName calls also
		// return createdName.
		if(StringUtils.isEmpty(this.orgName)){
			this.orgName = this.createdName;
		}
		// The emptiness check is repeated because createdName may be empty as well, in which case
		// null or "" is returned. Longer names are cut to 11 characters plus "...", so a
		// 12-character name yields 14 characters.
		if(!StringUtils.isEmpty(this.orgName) && (this.orgName).length()>11){
			return ((this.orgName).substring(0,11))+"...";
		}else{
			return this.orgName;
		}
	}
	/**
	 * @param shortName the shortName to set
	 */
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	/**
	 * @return the cost_online
	 */
	public int getCost_online() {
		return cost_online;
	}
	/**
	 * @param cost_online the cost_online to set
	 */
	public void setCost_online(int cost_online) {
		this.cost_online = cost_online;
	}
	/**
	 * 获取是否支微信支付 
	 * @return 微信支付标记
	 */
	public int getWcPay() {
		return wcPay;
	}
	/**
	 * 设置是否支微信支付 
	 * @param wcPay
	 */
	public void setWcPay(int wcPay) {
		this.wcPay = wcPay;
	}
	/**
	 * @return the printcategory
	 */
	public String getPrintcategory() {
		return printcategory;
	}
	/**
	 * @param printcategory the printcategory to set
	 */
	public void setPrintcategory(String printcategory) {
		this.printcategory = printcategory;
	}
	/**
	 * @return the imageduration
	 */
	public int getImageduration() {
		return imageduration;
	}
	/**
	 * @param imageduration the imageduration to set
	 */
	public void setImageduration(int imageduration) {
		this.imageduration = imageduration;
	}
	/**
	 * @return the jpush_regId
	 */
	public String getJpush_regId() {
		return jpush_regId;
	}
	/**
	 * @param jpush_regId the jpush_regId to set
	 */
	public void setJpush_regId(String jpush_regId) {
		this.jpush_regId = jpush_regId;
	}
	/**
	 * @return the jpush_alias
	 */
	public String getJpush_alias() {
		return jpush_alias;
	}
	/**
	 * @param jpush_alias the jpush_alias to set
	 */
	public void setJpush_alias(String jpush_alias) {
		this.jpush_alias = jpush_alias;
	}
	/**
	 * @return the jpush_tag
	 */
	public String getJpush_tag() {
		return jpush_tag;
	}
	/**
	 * @param jpush_tag the jpush_tag to set
	 */
	public void setJpush_tag(String jpush_tag) {
		this.jpush_tag = jpush_tag;
	}
	/**
	 * @return the ord
	 */
	public String getOrd() {
		return ord;
	}
	/**
	 * @param ord the ord to set
	 */
	public void setOrd(String ord) {
		this.ord = ord;
	}
	/**
	 * @return the devicepwd
	 */
	public String getDevicepwd() {
		return devicepwd;
	}
	/**
	 * @param devicepwd the devicepwd to set
	 */
	public void setDevicepwd(String devicepwd) {
		this.devicepwd = devicepwd;
	}
	/**
	 * @return the orderPriorityRole
	 */
	public String getOrderPriorityRole() {
		return orderPriorityRole;
	}
	/**
	 * @param orderPriorityRole the orderPriorityRole to set
	 */
	public void setOrderPriorityRole(String orderPriorityRole) {
		this.orderPriorityRole = orderPriorityRole;
	}
	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}
	/**
	 * @param imei the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}
	/**
	 * @return the android_id
	 */
	public String getAndroid_id() {
		return android_id;
	}
	/**
	 * @param android_id the android_id to set
	 */
	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}
	/**
	 * @return the sysversion
	 */
	public String getSysversion() {
		return sysversion;
	}
	/**
	 * @param sysversion the sysversion to set
	 */
	public void setSysversion(String sysversion) {
		this.sysversion = sysversion;
	}
	/**
	 * @return the appversion
	 */
	public String getAppversion() {
		return appversion;
	}
	/**
	 * @param appversion the appversion to set
	 */
	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * 存放平台相对路径
	 * @return the extad
	 */
	public String getExtad() {
		return extad;
	}
	/**
	 * 存放平台相对路径
	 * @param extad the extad to set
	 */
	public void setExtad(String extad) {
		this.extad = extad;
	}

	public long getMinId() {
		return minId;
	}

	public void setMinId(long minId) {
		this.minId = minId;
	}

	public long getMaxId() {
		return maxId;
	}

	public void setMaxId(long maxId) {
		this.maxId = maxId;
	}
	/**
	 * @return the extFlag
	 */
	public int getExtFlag() {
		return extFlag;
	}
	/**
	 * @param extFlag the extFlag to set
	 */
	public void setExtFlag(int extFlag) {
		this.extFlag = extFlag;
	}
	public String getUsea4() {
		return usea4;
	}
	public void setUsea4(String usea4) {
		this.usea4 = usea4;
	}
	public String getA4rotate() {
		return a4rotate;
	}
	public void setA4rotate(String a4rotate) {
		this.a4rotate = a4rotate;
	}
	
	/**
	 * 检测此设备是否支持“光影模式”，“小清新模式”,“光影+小清新模式”
	 */
	public boolean supportSpecalFace(){
		// Only the low two bits count. Values 1 and 3 both have bit 0 set, so this equals (extFlag
		// & 1) != 0: extFlag 5 gives 1 and true, while 6 gives 2 and false.
		int val = (this.getExtFlag() & 0x3);
		if(val == 1 || val == 3){
			return true;
		}
		
		return false;
	}
	public int getResidualAd() {
		return residualAd;
	}
	public void setResidualAd(int residualAd) {
		this.residualAd = residualAd;
	}
	public String getCoinspayflag() {
		return coinspayflag;
	}
	public void setCoinspayflag(String coinspayflag) {
		this.coinspayflag = coinspayflag;
	}
	public String getTicketflag() {
		return ticketflag;
	}
	public void setTicketflag(String ticketflag) {
		this.ticketflag = ticketflag;
	}
	/**
	 * @return the enableShowLocation
	 */
	public int getEnableShowLocation() {
		return enableShowLocation;
	}
	/**
	 * @param enableShowLocation the enableShowLocation to set
	 */
	public void setEnableShowLocation(int enableShowLocation) {
		this.enableShowLocation = enableShowLocation;
	}
	public long getAlarmMsgId() {
		return alarmMsgId;
	}
	public void setAlarmMsgId(long alarmMsgId) {
		this.alarmMsgId = alarmMsgId;
	}
	public long getPrintTestId() {
		return printTestId;
	}
	public void setPrintTestId(long printTestId) {
		this.printTestId = printTestId;
	}
	public String getTeamviewer() {
		return teamviewer;
	}
	public void setTeamviewer(String teamviewer) {
		this.teamviewer = teamviewer;
	}
	/**
	 * @return the createdName
	 */
	public String getCreatedName() {
		return createdName;
	}
	/**
	 * @param createdName the createdName to set
	 */
	public void setCreatedName(String createdName) {
		this.createdName = createdName;
	}
	/**
	 * 微信二维码文本
	 */
	public String getQrcode() {
		return qrcode;
	}

	/**
	 * 微信二维码文本
	 * @param qrcode
	 */
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	/**
	 * @return the modleFlag
	 */
	public String getModleFlag() {
		return modleFlag;
	}

	/**
	 * @param modleFlag the modleFlag to set
	 */
	public void setModleFlag(String modleFlag) {
		this.modleFlag = modleFlag;
	}
	
}
