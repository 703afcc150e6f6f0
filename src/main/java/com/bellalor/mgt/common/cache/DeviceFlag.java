/*
 * Holds one device's pending-change state: YES/NO strings that tell the device which resources,
 * settings or commands to refresh, along with its identity, push-routing ids and a few command
 * strings. initFlag fills identity and push ids from a Device. setChange compares a newly resolved
 * ResData with the previous one, raises the matching flags and writes the values to download into
 * a caller-supplied map. Flags that setChange compares stay YES across calls until a setter clears
 * them, except that a checkForbid veto can turn the five main, left, center, right and bottom URL
 * flags back to NO. checkForbid keeps per-device, per-URL download counters through RedisCache in
 * a short window and a one-day window, and it is used only when the caller passes a YES forbid
 * flag.
 */
package com.bellalor.mgt.common.cache;

import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.jpush.TouchurlBean;
import com.bellalor.mgt.pojo.weixin.ResData;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DeviceFlag {
	
	/**
	 * Per-instance logger; checkForbid reports each of its four outcomes through log.error,
	 * including the ones that allow the download.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());

	private long deviceid;
	private String devicecode;
	/**
	 * The alter* flags hold Constants.YES or Constants.NO, and setChange tests them with
	 * Constants.YES.equals, so any other value, null included, counts as not changed.
	 */
	private String alterqrcode = Constants.NO;
	private String alterprintcode = Constants.NO;
	private String alterprogram = Constants.NO;
	/**
	 * Starts as "1.0" until setProgramversion replaces it; within this class it is read only by
	 * the getter and toString.
	 */
	private String programversion = "1.0";
	private String alterweb = Constants.NO;
	private String altertemplate = Constants.NO;
	private String alterlogo = Constants.NO;
	private String alterpayedlogo = Constants.NO;
	
	/**
	 * setChange derives these six URL-group flags; backgroundurls only raises its flag, while the
	 * other five also write map entries and can be vetoed by checkForbid.
	 */
	private String alterbackgroundurls = Constants.NO;
	private String altermainurls = Constants.NO;
	private String alterlefturls = Constants.NO;
	private String altercenterurls = Constants.NO;
	private String alterrighturls = Constants.NO;
	private String alterbottomurls = Constants.NO;

	/**
	 * setChange compares new-play URLs without any forbid check; the flags from alterlocale to
	 * alterbaseinfo are changed only through their setters here.
	 */
	private String alternewplayurls = Constants.NO;
	private String alterlocale = Constants.NO;
	private String alterprinter = Constants.NO;
	private String altermonitor = Constants.NO;
	private String altertouchflag = Constants.NO;
	private String altertouchurl = Constants.NO;
	private String altercoins = Constants.NO;
	private String alterimageduration = Constants.NO;
	private String alterMenu = Constants.NO;
	private String alterbaseinfo = Constants.NO;
	
	/**
	 * Defaults to null rather than Constants.NO and is only read and written through its getter
	 * and setter.
	 */
	protected String alterResUrls = null;//页面tem,play相关url的修改标识
	private String customTempUrl = null;//控制器要求显示定制页面的url
	
	/**
	 * Both command strings default to null and are set only through setters; setChange never
	 * touches them.
	 */
	private String systemCommand = null;//希望控制器执行的命令
	private String sleepCommand = null;//设置休眠
	private String altersleep = Constants.NO;
	/**
	 * initFlag puts the registration id here or in jpush_regId2 depending on whether the alias
	 * matches Constants.JPUSH_ALIAS_PATTERN.
	 */
	private String jpush_regId;//jpush_alias不符合JPUSH_ALIAS_PATTERN时的regid
	public String jpush_regId2;//jpush_alias符合JPUSH_ALIAS_PATTERN时的regid
	public String jpush_alias ;
	public String jpush_tag;
	
	/**
	 * setChange forces this back to Constants.NO at the end of every call, so a YES is visible
	 * only until the next setChange.
	 */
	private String alteralarm = Constants.NO;
	
	/**
	 * toString prints this as a fixed mask when it is set, never the value itself.
	 */
	private String devicepwd = null;
	
	/**
	 * An int, so it reads 0 until setEasemobpush is called.
	 */
	private int easemobpush;
	private String easemobpushUserName;
	
	private int enableShowLocation = -1;//是否允许显示位置信息,非-1时表示有修改
	
	private String ip;
	private String ipCity;
	private String jpusherror;//极光推送失败信息
	
	private String owner;
	private String orgcode;
	
	private String printCode;//小票打印码
	
	private String uploadlog;//是否发起收集日志
	private String modleFlag;//切屏表示
	
	/**
	 * 打印机接口需要更新
	 */
	private String alterprinterconfig;
	
	/**
	 * 是否更新操作系统
	 */
	private String alterosup;

	/**
	 * 用设备信息初始化标识
	 * @param device
	 */
	public void initFlag(Device device){
		// deviceid is always copied; every other field is overwritten only when the Device value
		// is non-empty, so a blank value on a later call keeps the earlier one.
		this.deviceid = device.getId();
		// owner, orgcode and devicecode are trimmed, while alias, registration id, tag and
		// password are stored exactly as given.
		if (StringUtils.isNotEmpty(device.getOwner()))
			this.owner = device.getOwner().trim();
		if (StringUtils.isNotEmpty(device.getOrgcode()))
			this.orgcode = device.getOrgcode().trim();
		if (StringUtils.isNotEmpty(device.getDevicecode()))
			this.devicecode = device.getDevicecode().trim();
		if (StringUtils.isNotEmpty(device.getJpush_alias()))
			this.jpush_alias = device.getJpush_alias();
		// Example: alias matching the pattern sends the id to jpush_regId2; an empty or
		// non-matching alias sends it to jpush_regId. The other field is not cleared, so calls
		// with different aliases can leave both set.
		if (StringUtils.isNotEmpty(device.getJpush_regId())){
			if (StringUtils.isNotEmpty(device.getJpush_alias()) && Constants.JPUSH_ALIAS_PATTERN.matcher(device.getJpush_alias()).matches())
				this.jpush_regId2 = device.getJpush_regId();
			else
				this.jpush_regId = device.getJpush_regId();
		}
		if (StringUtils.isNotEmpty(device.getJpush_tag()))
			this.jpush_tag = device.getJpush_tag();
		if (StringUtils.isNotEmpty(device.getDevicepwd()))
			this.devicepwd = device.getDevicepwd();
	}

	/**
	 * 比较新旧资源，有不同的（或标识已为YES的）放入map，并置相应alterXXX为YES
	 * @param device
	 * @param newRes
	 * @param oldRes
	 * @param map
	 * @param downloadForbidFlag
	 */
	public void setChange(final Device device, ResData newRes, ResData oldRes, Map map, String downloadForbidFlag){
		// Identity is refreshed here too, so setChange works without a prior initFlag call;
		// devicecode is trimmed and kept when the Device value is empty.
		this.deviceid = device.getId();
		if (StringUtils.isNotEmpty(device.getDevicecode()))
			this.devicecode = device.getDevicecode().trim();
		
		// A missing ResData is compared as an empty one, so with oldRes null any non-empty new
		// value counts as a change.
		if (newRes==null)
			newRes = new ResData();
		if (oldRes==null)
			oldRes = new ResData();
		// A fresh HashMap is used when map is null, so entries written into it reach no caller;
		// only the flags are updated.
		if (map==null)
			map = new HashMap();

		// Each resource is checked in two passes: this one fires when the new value is non-empty
		// and differs from the old, and the next fires when the old value is non-empty and differs
		// from the new. A flag already YES makes both passes fire. Example: old "a", new "b" fires
		// here and again below.
		if (Constants.YES.equals(this.altertouchurl)
				|| (StringUtils.isNotEmpty(newRes.getTouchurl()) && !newRes.getTouchurl().equals(oldRes.getTouchurl()))){
			//加入到map中，以便下载更新
			if (StringUtils.isNotEmpty(newRes.getTouchurl()))
				map.put("touchurl", new TouchurlBean(newRes.getTouchurl()).getUrl());
			else
				map.put("touchurl", newRes.getTouchurl());
			this.altertouchurl = Constants.YES;
		}else
			this.altertouchurl = Constants.NO;
		
		// This pass catches removals. Example: old "u1" and new empty fail the first pass but
		// match here, so the flag becomes YES and the map gets the empty or null new value.
		if (Constants.YES.equals(this.altertouchurl)
				|| (StringUtils.isNotEmpty(oldRes.getTouchurl()) && !oldRes.getTouchurl().equals(newRes.getTouchurl()))){
			//加入到map中，以便下载更新
			if (StringUtils.isNotEmpty(newRes.getTouchurl()))
				map.put("touchurl", new TouchurlBean(newRes.getTouchurl()).getUrl());
			else
				map.put("touchurl", newRes.getTouchurl());
			this.altertouchurl = Constants.YES;
		}else
			this.altertouchurl = Constants.NO;		
		
		// Only a YES marker goes into the map under "altertemplate", not the template id.
		if (Constants.YES.equals(this.altertemplate)
				|| (StringUtils.isNotEmpty(newRes.getTemplateid()) && !newRes.getTemplateid().equals(oldRes.getTemplateid()))){
			map.put("altertemplate", Constants.YES);
			this.altertemplate = Constants.YES;
		}else
			this.altertemplate = Constants.NO;

		if (Constants.YES.equals(this.altertemplate)
				|| (StringUtils.isNotEmpty(oldRes.getTemplateid()) && !oldRes.getTemplateid().equals(newRes.getTemplateid()))){
			map.put("altertemplate", Constants.YES);
			this.altertemplate = Constants.YES;
		}else
			this.altertemplate = Constants.NO;		
		
		// The logo URL goes into the map unchanged, including an empty or null value when the logo
		// was removed.
		if (Constants.YES.equals(this.alterlogo)
				|| (StringUtils.isNotEmpty(newRes.getLogourl()) && !newRes.getLogourl().equals(oldRes.getLogourl()))){
			//加入到map中，以便下载更新
			map.put("logo", newRes.getLogourl());
			this.alterlogo = Constants.YES;
		}else
			this.alterlogo = Constants.NO;	

		if (Constants.YES.equals(this.alterlogo)
				|| (StringUtils.isNotEmpty(oldRes.getLogourl()) && !oldRes.getLogourl().equals(newRes.getLogourl()))){
			//加入到map中，以便下载更新
			map.put("logo", newRes.getLogourl());
			this.alterlogo = Constants.YES;
		}else
			this.alterlogo = Constants.NO;	
		
		// Background URLs only raise the flag; no map entry is written for them.
		if (Constants.YES.equals(this.alterbackgroundurls)
				|| (StringUtils.isNotEmpty(newRes.getBackgroundurls()) && !newRes.getBackgroundurls().equals(oldRes.getBackgroundurls()))){
			this.alterbackgroundurls = Constants.YES;
		}else
			this.alterbackgroundurls = Constants.NO;	
		
		if (Constants.YES.equals(this.alterbackgroundurls)
				|| (StringUtils.isNotEmpty(oldRes.getBackgroundurls()) && !oldRes.getBackgroundurls().equals(newRes.getBackgroundurls()))){
			this.alterbackgroundurls = Constants.YES;
		}else
			this.alterbackgroundurls = Constants.NO;	
		
		// When downloadForbidFlag is YES, checkForbid counts this attempt and may veto it; a veto
		// sets the flag to NO and writes no map entry, even if the flag was YES on entry.
		if (Constants.YES.equals(this.altermainurls)
				|| (StringUtils.isNotEmpty(newRes.getMainurls()) && !newRes.getMainurls().equals(oldRes.getMainurls()))){
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSMAIN))//检查该url是不是频繁下载了，需要禁止
					this.altermainurls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("mainurls", newRes.getMainurls());
					this.altermainurls = Constants.YES;
				}
			}else{
				//加入到map中，以便下载更新
				map.put("mainurls", newRes.getMainurls());
				this.altermainurls = Constants.YES;
			}
		}else
			this.altermainurls = Constants.NO;
	
		// Removal pass for main URLs, following the same forbid rules as the pass above.
		if (Constants.YES.equals(this.altermainurls)
				|| (StringUtils.isNotEmpty(oldRes.getMainurls()) && !oldRes.getMainurls().equals(newRes.getMainurls()))){
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSMAIN))//检查该url是不是频繁下载了，需要禁止
					this.altermainurls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("mainurls", newRes.getMainurls());
					this.altermainurls = Constants.YES;
				}
			}else{
				//加入到map中，以便下载更新
				map.put("mainurls", newRes.getMainurls());
				this.altermainurls = Constants.YES;
			}
		}else
			this.altermainurls = Constants.NO;		
		
		// Same two-pass pattern as main URLs, keyed by DOWNLOAD_FORBID_URLSLEFT and map key
		// "lefturls".
		if (Constants.YES.equals(this.alterlefturls)
				|| (StringUtils.isNotEmpty(newRes.getLefturls()) && !newRes.getLefturls().equals(oldRes.getLefturls()))){

			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSLEFT))//检查该url是不是频繁下载了，需要禁止
					this.alterlefturls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("lefturls", newRes.getLefturls());
					this.alterlefturls = Constants.YES;
				}
			}else{
				//加入到map中，以便下载更新
				map.put("lefturls", newRes.getLefturls());
				this.alterlefturls = Constants.YES;
			}
		}else
			this.alterlefturls = Constants.NO;
		
		if (Constants.YES.equals(this.alterlefturls)
				|| (StringUtils.isNotEmpty(oldRes.getLefturls()) && !oldRes.getLefturls().equals(newRes.getLefturls()))){
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSLEFT))//检查该url是不是频繁下载了，需要禁止
					this.alterlefturls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("lefturls", newRes.getLefturls());
					this.alterlefturls = Constants.YES;
				}
			}else{
				//加入到map中，以便下载更新
				map.put("lefturls", newRes.getLefturls());
				this.alterlefturls = Constants.YES;
			}
		}else
			this.alterlefturls = Constants.NO;		
		
		// Same pattern, keyed by DOWNLOAD_FORBID_URLSCENTER and map key "centerurls".
		if (Constants.YES.equals(this.altercenterurls)
				|| (StringUtils.isNotEmpty(newRes.getCenterurls()) && !newRes.getCenterurls().equals(oldRes.getCenterurls()))){
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSCENTER))//检查该url是不是频繁下载了，需要禁止
					this.altercenterurls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("centerurls", newRes.getCenterurls());
					this.altercenterurls = Constants.YES;
				}
			}else{
				//加入到map中，以便下载更新
				map.put("centerurls", newRes.getCenterurls());
				this.altercenterurls = Constants.YES;
			}
		}else
			this.altercenterurls = Constants.NO;		
		
		if (Constants.YES.equals(this.altercenterurls)
				|| (StringUtils.isNotEmpty(oldRes.getCenterurls()) && !oldRes.getCenterurls().equals(newRes.getCenterurls()))){
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSCENTER))//检查该url是不是频繁下载了，需要禁止
					this.altercenterurls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("centerurls", newRes.getCenterurls());
					this.altercenterurls = Constants.YES;
				}
			}else{				
				//加入到map中，以便下载更新
				map.put("centerurls", newRes.getCenterurls());
				this.altercenterurls = Constants.YES;
			}
		}else
			this.altercenterurls = Constants.NO;		
		
		// Same pattern, keyed by DOWNLOAD_FORBID_URLSRIGHT and map key "righturls".
		if (Constants.YES.equals(this.alterrighturls)
				|| (StringUtils.isNotEmpty(newRes.getRighturls()) && !newRes.getRighturls().equals(oldRes.getRighturls()))){ 	
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSRIGHT))//检查该url是不是频繁下载了，需要禁止
					this.alterrighturls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("righturls", newRes.getRighturls());
					this.alterrighturls = Constants.YES;
				}
			}else{
				//加入到map中，以便下载更新
				map.put("righturls", newRes.getRighturls());
				this.alterrighturls = Constants.YES;
			}
		}else
			this.alterrighturls = Constants.NO;	
		
		if (Constants.YES.equals(this.alterrighturls)
				|| (StringUtils.isNotEmpty(oldRes.getRighturls()) && !oldRes.getRighturls().equals(newRes.getRighturls()))){
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSRIGHT))//检查该url是不是频繁下载了，需要禁止
					this.alterrighturls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("righturls", newRes.getRighturls());
					this.alterrighturls = Constants.YES;
				}
			}else{				
				//加入到map中，以便下载更新
				map.put("righturls", newRes.getRighturls());
				this.alterrighturls = Constants.YES;
			}
		}else
			this.alterrighturls = Constants.NO;	
		
		// Same pattern, keyed by DOWNLOAD_FORBID_URLSBOTTOM and map key "bottomurls".
		if (Constants.YES.equals(this.alterbottomurls)
				|| (StringUtils.isNotEmpty(newRes.getBottomurls()) && !newRes.getBottomurls().equals(oldRes.getBottomurls()))){
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSBOTTOM))//检查该url是不是频繁下载了，需要禁止
					this.alterbottomurls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("bottomurls", newRes.getBottomurls());
					this.alterbottomurls = Constants.YES;
				}
			}else{
				//加入到map中，以便下载更新
				map.put("bottomurls", newRes.getBottomurls());
				this.alterbottomurls = Constants.YES;
			}
		}else
			this.alterbottomurls = Constants.NO;
		
		if (Constants.YES.equals(this.alterbottomurls)
				|| (StringUtils.isNotEmpty(oldRes.getBottomurls()) && !oldRes.getBottomurls().equals(newRes.getBottomurls()))){
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLSBOTTOM))//检查该url是不是频繁下载了，需要禁止
					this.alterbottomurls = Constants.NO;
				else{
					//加入到map中，以便下载更新
					map.put("bottomurls", newRes.getBottomurls());
					this.alterbottomurls = Constants.YES;
				}
			}else{
				//加入到map中，以便下载更新
				map.put("bottomurls", newRes.getBottomurls());
				this.alterbottomurls = Constants.YES;
			}
		}else
			this.alterbottomurls = Constants.NO;		
		
		// New-play URLs follow the two-pass pattern without a forbid check, so a change always
		// reaches the map.
		if (Constants.YES.equals(this.alternewplayurls)
				|| (StringUtils.isNotEmpty(newRes.getNewplayurls()) && !newRes.getNewplayurls().equals(oldRes.getNewplayurls()))){
			//加入到map中，以便下载更新
			map.put("newplayurls", newRes.getNewplayurls());
			this.alternewplayurls = Constants.YES;
		}else
			this.alternewplayurls = Constants.NO;		

		if (Constants.YES.equals(this.alternewplayurls)
				|| (StringUtils.isNotEmpty(oldRes.getNewplayurls()) && !oldRes.getNewplayurls().equals(newRes.getNewplayurls()))){
			//加入到map中，以便下载更新
			map.put("newplayurls", newRes.getNewplayurls());
			this.alternewplayurls = Constants.YES;
		}else
			this.alternewplayurls = Constants.NO;
		
		// The custom template URL is not compared with the old one. Every call with a non-empty
		// value resends it unless vetoed, and it marks "altertemplate" YES in the map without
		// changing the altertemplate field.
		if (StringUtils.isNotEmpty(newRes.getCustomTempUrl())){
			if (Constants.YES.equals(downloadForbidFlag)){//如果有禁止下载标识
				// When vetoed, nothing is written and the customTempUrl field keeps whatever it
				// held before.
				if (checkForbid(deviceid, Constants.DOWNLOAD_FORBID_URLCUSTOMTEMP))//检查该url是不是频繁下载了，需要禁止
					;
				else{
					//加入到map中，以便下载更新
					map.put("altertemplate", Constants.YES);
					map.put("customTempUrl", newRes.getCustomTempUrl());
					customTempUrl = newRes.getCustomTempUrl();
				}
			}else{
				//加入到map中，以便下载更新
				map.put("altertemplate", Constants.YES);
				map.put("customTempUrl", newRes.getCustomTempUrl());
				customTempUrl = newRes.getCustomTempUrl();
			}
		}
			
		// alteralarm and alterqrcode reset to NO after every call, whatever they held, null
		// included, so each YES is delivered by at most one setChange round.
		if (!Constants.NO.equals(alteralarm)){
			this.alteralarm = Constants.NO;
		}
		
		if (!Constants.NO.equals(alterqrcode)){
			this.alterqrcode = Constants.NO;
		}
	}

	public String getAlterqrcode() {
		return alterqrcode;
	}

	/**
	 * setChange resets this to NO at its end, so a YES set here is seen only by reads before the
	 * next setChange.
	 */
	public void setAlterqrcode(String alterqrcode) {
		this.alterqrcode = alterqrcode;
	}

	public String getAlterprintcode() {
		return alterprintcode;
	}

	public void setAlterprintcode(String alterprintcode) {
		this.alterprintcode = alterprintcode;
	}

	/**
	 * 程序有版本更新时需要下载更新
	 * @return
	 */
	public String getAlterprogram() {
		return alterprogram;
	}

	public void setAlterprogram(String alterprogram) {
		this.alterprogram = alterprogram;
	}

	/**
	 * 网页通知链接地址要更新
	 * @return
	 */
	public String getAlterweb() {
		return alterweb;
	}

	public void setAlterweb(String alterweb) {
		this.alterweb = alterweb;
	}

	/**
	 * logo地址改变时要更新
	 * @return
	 */
	public String getAlterlogo() {
		return alterlogo;
	}

	public void setAlterlogo(String alterlogo) {
		this.alterlogo = alterlogo;
	}

	public String getAlterbackgroundurls() {
		return alterbackgroundurls;
	}

	public void setAlterbackgroundurls(String alterbackgroundurls) {
		this.alterbackgroundurls = alterbackgroundurls;
	}

	public String getAltermainurls() {
		return altermainurls;
	}

	/**
	 * A YES here makes the next setChange resend main URLs even when unchanged, unless checkForbid
	 * vetoes them.
	 */
	public void setAltermainurls(String altermainurls) {
		this.altermainurls = altermainurls;
	}

	public String getAlterlefturls() {
		return alterlefturls;
	}

	public void setAlterlefturls(String alterlefturls) {
		this.alterlefturls = alterlefturls;
	}

	public String getAltercenterurls() {
		return altercenterurls;
	}

	public void setAltercenterurls(String altercenterurls) {
		this.altercenterurls = altercenterurls;
	}

	public String getAlterrighturls() {
		return alterrighturls;
	}

	public void setAlterrighturls(String alterrighturls) {
		this.alterrighturls = alterrighturls;
	}

	public String getAlternewplayurls() {
		return alternewplayurls;
	}

	public void setAlternewplayurls(String alternewplayurls) {
		this.alternewplayurls = alternewplayurls;
	}

	public String getAlterlocale() {
		return alterlocale;
	}

	public void setAlterlocale(String alterlocale) {
		this.alterlocale = alterlocale;
	}

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}

	public String getDevicecode() {
		return devicecode;
	}

	public void setDevicecode(String devicecode) {
		this.devicecode = devicecode;
	}

	public String getAltertemplate() {
		return altertemplate;
	}

	/**
	 * A YES here makes the next setChange put the "altertemplate" marker in the map even when the
	 * template id is unchanged.
	 */
	public void setAltertemplate(String altertemplate) {
		this.altertemplate = altertemplate;
	}

	public String getAlterbottomurls() {
		return alterbottomurls;
	}

	public void setAlterbottomurls(String alterbottomurls) {
		this.alterbottomurls = alterbottomurls;
	}

	public String getAlterprinter() {
		return alterprinter;
	}

	public void setAlterprinter(String alterprinter) {
		this.alterprinter = alterprinter;
	}

	public String getAltermonitor() {
		return altermonitor;
	}

	public void setAltermonitor(String altermonitor) {
		this.altermonitor = altermonitor;
	}

	public String getAltertouchflag() {
		return altertouchflag;
	}

	public void setAltertouchflag(String altertouchflag) {
		this.altertouchflag = altertouchflag;
	}

	public String getAltertouchurl() {
		return altertouchurl;
	}

	/**
	 * A YES here makes the next setChange resend the touch URL even when it is unchanged.
	 */
	public void setAltertouchurl(String altertouchurl) {
		this.altertouchurl = altertouchurl;
	}

	public String getAltercoins() {
		return altercoins;
	}

	public void setAltercoins(String altercoins) {
		this.altercoins = altercoins;
	}

	public String getAlterimageduration() {
		return alterimageduration;
	}

	public void setAlterimageduration(String alterimageduration) {
		this.alterimageduration = alterimageduration;
	}

	public String getAlterResUrls() {
		return alterResUrls;
	}

	/**
	 * Unlike most flags, this starts as null, and setChange never reads or writes it.
	 */
	public void setAlterResUrls(String alterResUrls) {
		this.alterResUrls = alterResUrls;
	}

	public String getAlterMenu() {
		return alterMenu;
	}

	public void setAlterMenu(String alterMenu) {
		this.alterMenu = alterMenu;
	}

	public String getAlterbaseinfo() {
		return alterbaseinfo;
	}

	public void setAlterbaseinfo(String alterbaseinfo) {
		this.alterbaseinfo = alterbaseinfo;
	}

	@Override
	public String toString() {
		// The password shows as "******" or null. owner, orgcode, jpusherror, alterResUrls,
		// alterprinterconfig and alterosup are not printed.
		StringBuffer msg = new StringBuffer();
		
		msg.append(" deviceid= ").append(deviceid).append(" devicecode= ").append(devicecode).append("  alterqrcode=").append(alterqrcode).
		append("  alterprintcode=").append(alterprintcode).append("  alterprogram=").append(alterprogram).append("  alterweb=").append(alterweb).
		append(" altertemplate= ").append(altertemplate).append(" alterlogo= ").append(alterlogo).append("  alterbackgroundurls=").append(alterbackgroundurls).
		append("  altermainurls=").append(altermainurls).append(" alterlefturls= ").append(alterlefturls).append("  altercenterurls=").append(altercenterurls).
		append(" alterrighturls= ").append(alterrighturls).append(" alterbottomurls= ").append(alterbottomurls).append(" alternewplayurls= ").append(alternewplayurls).
		append(" alterlocale= ").append(alterlocale).append(" alterprinter= ").append(alterprinter).append(" altermonitor= ").append(altermonitor).
		append(" altertouchflag= ").append(altertouchflag).append(" altertouchurl= ").append(altertouchurl).
		append(" altercoins= ").append(altercoins).append(" alterimageduration= ").append(this.alterimageduration).append(" alterMenu= ").append(this.alterMenu).
		append(" alterbaseinfo= ").append(this.alterbaseinfo).
		append(" customTempUrl= ").append(this.customTempUrl).
		append(" alteralarm= ").append(this.alteralarm).append(" altersleep= ").append(this.altersleep).append(" sleepCommand= ").append(this.sleepCommand).
		append(" systemCommand= ").append(this.systemCommand)
		.append(" devicepwd= ").append(this.devicepwd == null ? null : "******")
		.append(" programversion= ").append(this.programversion)
		.append(" easemobpush= ").append(this.easemobpush)
		.append(" easemobpushUserName= ").append(this.easemobpushUserName)
		.append(" enableShowLocation:").append(this.enableShowLocation)
		.append(" jpush_regId= ").append(this.jpush_regId).
		append(" jpush_regId2= ").append(this.jpush_regId2).
		append(" jpush_alias= ").append(this.jpush_alias).
		append(" jpush_tag= ").append(this.jpush_tag).
		append(" ip= ").append(this.ip).
		append(" ipCity= ").append(this.ipCity).
		append(" alterpayedlogo= ").append(this.alterpayedlogo)
		.append(" printCode= ").append(this.printCode)
		.append(" uploadlog= ").append(this.uploadlog)
		.append(" modleFlag= ").append(this.modleFlag)
		;
		
		return msg.toString();
	}

	/**
	 * Returns true to veto a download. RedisCache keeps two counters per deviceid and urlName, and
	 * the boolean argument chooses the day counter (true) or the short-window counter (false).
	 */
	private boolean checkForbid(long deviceid, String urlName){
		DownloadZipFlag downloadZipFlag4Min = null, downloadZipFlag4Day = RedisCache.getDownloadForbidFlag(deviceid, urlName, true);//1天内的下载次数
		// The day limit is checked first and vetoes without touching either counter.
		if (downloadZipFlag4Day!=null && downloadZipFlag4Day.getTimes()>=Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_DAY){
			log.error(deviceid+"---"+urlName+"--already are forbidded downloading for a day!");
			return true;
		}
		
		downloadZipFlag4Min = RedisCache.getDownloadForbidFlag(deviceid, urlName, false);
		// No short-window counter means a new window: it starts at 1 with the short timeout, and
		// only here is the day counter created at 1 or incremented. The day counter therefore
		// counts windows started, not single downloads.
		if (downloadZipFlag4Min==null){
			downloadZipFlag4Min = new DownloadZipFlag();
			downloadZipFlag4Min.setDeviceid(deviceid);
			downloadZipFlag4Min.setUrlName(urlName);
			downloadZipFlag4Min.setTimes(1);
			RedisCache.replaceDownloadForbidFlag(downloadZipFlag4Min, Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_MIN, false);
		
			if (downloadZipFlag4Day==null){
				downloadZipFlag4Day = new DownloadZipFlag();
				downloadZipFlag4Day.setDeviceid(deviceid);
				downloadZipFlag4Day.setUrlName(urlName);
				downloadZipFlag4Day.setTimes(1);
				RedisCache.replaceDownloadForbidFlag(downloadZipFlag4Day, Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_DAY, true);
			}else{
				downloadZipFlag4Day.setTimes(downloadZipFlag4Day.getTimes()+1);
				RedisCache.replaceDownloadForbidFlag(downloadZipFlag4Day, Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_DAY, true);
			}
			log.error(deviceid+"---"+urlName+"--has been downloadded for "+downloadZipFlag4Min.getTimes()+" times in "+Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_MIN+" minutes!");
			return false;
		}else if (downloadZipFlag4Min.getTimes()>=Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_MIN){
			log.error(deviceid+"---"+urlName+"-- is forbidded downloading in +"+Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_MIN+" minutes, and this is the "+downloadZipFlag4Day.getTimes()+" times in a day !");
			return true;
		}else{
			// Example: with a window limit of 3, calls one to three are allowed and leave times at
			// 1, 2 and 3, and the fourth call sees 3 and is vetoed.
			downloadZipFlag4Min.setTimes(downloadZipFlag4Min.getTimes()+1);
			RedisCache.replaceDownloadForbidFlag(downloadZipFlag4Min, Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_MIN, false);
			log.error(deviceid+"---"+urlName+"--has been downloadded for "+downloadZipFlag4Min.getTimes()+" times in "+Constants.TIMEOUTSECONDS_4_DOWNLOAD_FORBID_TIMES_MIN+" minutes!");
			return false;
		}
	}

	public String getCustomTempUrl() {
		return customTempUrl;
	}

	/**
	 * setChange overwrites this only when the new ResData has a non-empty custom URL that is not
	 * vetoed.
	 */
	public void setCustomTempUrl(String customTempUrl) {
		this.customTempUrl = customTempUrl;
	}

	public String getJpush_regId() {
		return jpush_regId;
	}

	/**
	 * initFlag writes this only when the alias does not match JPUSH_ALIAS_PATTERN; this setter
	 * bypasses that routing.
	 */
	public void setJpush_regId(String jpush_regId) {
		this.jpush_regId = jpush_regId;
	}

	public String getJpush_alias() {
		return jpush_alias;
	}

	public void setJpush_alias(String jpush_alias) {
		this.jpush_alias = jpush_alias;
	}
	
	public String getJpush_tag() {
		return jpush_tag;
	}

	public void setJpush_tag(String jpush_tag) {
		this.jpush_tag = jpush_tag;
	}

	public String getAlteralarm() {
		return alteralarm;
	}

	/**
	 * Any value set here lasts only until the next setChange, which forces it back to NO.
	 */
	public void setAlteralarm(String alteralarm) {
		this.alteralarm = alteralarm;
	}

	public String getSystemCommand() {
		return systemCommand;
	}

	public void setSystemCommand(String systemCommand) {
		this.systemCommand = systemCommand;
	}

	public String getSleepCommand() {
		return sleepCommand;
	}

	public void setSleepCommand(String sleepCommand) {
		this.sleepCommand = sleepCommand;
	}

	public String getAltersleep() {
		return altersleep;
	}

	public void setAltersleep(String altersleep) {
		this.altersleep = altersleep;
	}

	public String getDevicepwd() {
		return devicepwd;
	}

	/**
	 * toString never prints this value, only a mask when it is non-null.
	 */
	public void setDevicepwd(String devicepwd) {
		this.devicepwd = devicepwd;
	}

	public String getProgramversion() {
		return programversion;
	}

	public void setProgramversion(String programversion) {
		this.programversion = programversion;
	}

	public int getEasemobpush() {
		return easemobpush;
	}

	public void setEasemobpush(int easemobpush) {
		this.easemobpush = easemobpush;
	}

	public String getJpush_regId2() {
		return jpush_regId2;
	}

	public void setJpush_regId2(String jpush_regId2) {
		this.jpush_regId2 = jpush_regId2;
	}

	public int getEnableShowLocation() {
		return enableShowLocation;
	}

	/**
	 * Values other than -1 are read as a pending change, per the field's own comment; this class
	 * never resets it.
	 */
	public void setEnableShowLocation(int enableShowLocation) {
		this.enableShowLocation = enableShowLocation;
	}

	public String getJpusherror() {
		return jpusherror;
	}

	public void setJpusherror(String jpusherror) {
		this.jpusherror = jpusherror;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIpCity() {
		return ipCity;
	}

	public void setIpCity(String ipCity) {
		this.ipCity = ipCity;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getAlterpayedlogo() {
		return alterpayedlogo;
	}

	public void setAlterpayedlogo(String alterpayedlogo) {
		this.alterpayedlogo = alterpayedlogo;
	}

	public String getPrintCode() {
		return printCode;
	}

	/**
	 * Set only through this setter; initFlag and setChange leave it untouched.
	 */
	public void setPrintCode(String printCode) {
		this.printCode = printCode;
	}

	public String getEasemobpushUserName() {
		return easemobpushUserName;
	}

	public void setEasemobpushUserName(String easemobpushUserName) {
		this.easemobpushUserName = easemobpushUserName;
	}

	public String getUploadlog() {
		return uploadlog;
	}

	/**
	 * Defaults to null and is set only here.
	 */
	public void setUploadlog(String uploadlog) {
		this.uploadlog = uploadlog;
	}

	public String getModleFlag() {
		return modleFlag;
	}

	/**
	 * Defaults to null and is set only here; toString prints it as is.
	 */
	public void setModleFlag(String modleFlag) {
		this.modleFlag = modleFlag;
	}

	public String getAlterprinterconfig() {
		return alterprinterconfig;
	}

	/**
	 * Unlike the other update flags this defaults to null, not Constants.NO, and toString omits
	 * it.
	 */
	public void setAlterprinterconfig(String alterprinterconfig) {
		this.alterprinterconfig = alterprinterconfig;
	}

	public String getAlterosup() {
		return alterosup;
	}

	/**
	 * Defaults to null and is set only here; toString omits it as well.
	 */
	public void setAlterosup(String alterosup) {
		this.alterosup = alterosup;
	}
	
	
}
