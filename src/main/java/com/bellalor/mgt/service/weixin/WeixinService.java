/*
 * Runs the back-office logic for WeChat public accounts: creating, editing and deleting accounts,
 * binding them to devices, publishing menus, third-party and online-pay settings, special modes,
 * refund-order lookups, and above all per-account and per-device print templates and print quotas.
 * Access is usually checked first through getWeixinByauth or getDeviceByauth, which filter by the
 * caller's org code unless Tools.isAdmin accepts it. Most writes go to the database through the
 * DAOs and are then mirrored into RedisCache by rebuilding a WeixinFlag or DeviceFlag and
 * replacing it. A quota is stored as a definition row plus a "current" link row that points at it
 * by roleid. Results are returned as code strings such as "wxc00000", or as arrays whose first
 * slot holds that code.
 */
package com.bellalor.mgt.service.weixin;

import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.JPushData;
import com.bellalor.mgt.common.util.JpushAPI;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.PublicAccountBean;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.easemob.EasemobMessagesUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.OrderDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinDeviceDao;
import com.bellalor.mgt.dao.WeixinReplyContentDao;
import com.bellalor.mgt.pojo.OemHandle;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DeviceAdvertCurrent;
import com.bellalor.mgt.pojo.pay.PayConfigModel;
import com.bellalor.mgt.pojo.pay.RefundOrder;
import com.bellalor.mgt.pojo.weixin.OrderModelUtils;
import com.bellalor.mgt.pojo.weixin.PhotoPrinttype;
import com.bellalor.mgt.pojo.weixin.SpecialMode;
import com.bellalor.mgt.pojo.weixin.WeiXinPrintLimit;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinDevice;
import com.bellalor.mgt.pojo.weixin.WeixinPhotoprintType;
import com.bellalor.mgt.pojo.weixin.WeixinThirdparty;
import com.bellalor.mgt.service.device.DeviceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class WeixinService {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	/**
	 * All eight collaborators are injected through the setters further down; none is created in
	 * this class, so each must be set before any method that uses it runs.
	 */
	private WeixinDao weixinDao;
	private DeviceDao deviceDao;
	private WeixinDeviceDao weixinDeviceDao;
	private WeixinReplyContentDao weixinReplyContentDao;
	private WXMenuService wXMenuService;
	private DeviceService deviceService;
	private OrderDao orderDao;
	private PrintcodeDao printcodeDao;
	
	/** ************************************************ **/
	/** **********  以下是多功能打印的优化程序     *********** **/
	/** ***************************************************  **/
	
	/**
	 * 获取公众号打印模板和打印额度
	 * @param weixinId
	 * @return
	 * **/
	public Weixin getlimtAndPrintModel(String weixinId,String loginCode) {
		// Long.valueOf throws NumberFormatException for a non-numeric id, so callers must pass
		// digits only.
		long wxid=Long.valueOf(weixinId);
		Weixin re= getWeixinByauth(wxid,loginCode);
		if(re==null || re.getId()==null || re.getId()<=0) {
			return null;
		}else {
			// getWxPrintLimit returns a fresh Weixin holding only the quota list, so the template
			// fields below must be copied over from the authorized row re.
			Weixin weixin = getWxPrintLimit(re.getId());
			// The printtypes list is attached only when Tools.checkUseNewPrint accepts this
			// account id; for other accounts the result carries no list at all.
			if(Tools.checkUseNewPrint(weixinId)) {//只有特定公众号和服务号才专享新的模板，其他号全部使用原来打印模板
				List<PhotoPrinttype> list = weixinDao.findPrinttypes(wxid, 0L,null);
				if (list != null){
					weixin.setPrinttypes(list);
				}
			}
				weixin.setPhotoprinttypeid(re.getPhotoprinttypeid());
				weixin.setPhotoad1(re.getPhotoad1());
				weixin.setPhotoad2(re.getPhotoad2());
				weixin.setSetphotoad(re.getSetphotoad());
				weixin.setPhotoframe(re.getPhotoframe());//底片边框模板
				weixin.setIsokaccesstoken(re.getIsokaccesstoken());
			return weixin;
		}
	}

	/**
	 * Builds a bare Weixin whose limits list holds one quota definition per current link row of
	 * the account. With no link rows the list stays empty and the object is still returned, never
	 * null.
	 */
	public Weixin getWxPrintLimit(long wxId) {
		Weixin weixin = new Weixin();
		List<WeiXinPrintLimit> list = weixinDao.getweixin_printlimit_current(wxId);
		if(list!=null && list.size()>0) {
			for (WeiXinPrintLimit temp : list) {
				// The link row only names the definition through roleid, so each entry costs one
				// more DAO lookup.
				WeiXinPrintLimit printLimit = weixinDao.getPrintLimitById(temp.getRoleid());
				weixin.getLimits().add(printLimit);
			}
			return weixin;
		}else {
			return weixin;
		}
	}
	
	/*****
	 * 获取设备打印模板
	 * ****/
	public Weixin editprintmodleDev(String deviceId,String loginCode) {
		// Returns the device-level template list, with no quota data, after checking that the
		// login org may see the device; null means the device was not found for this org.
		long devid=Long.valueOf(deviceId);
		Device dev = getDeviceByauth(devid,loginCode);
		if(dev==null || dev.getId()==null || dev.getId()<=0) {
			return null;
		}else {
			Weixin weixin = new Weixin();
			// Passing account id zero with the device id selects templates stored for the device
			// itself rather than for any account.
			List<PhotoPrinttype> list = weixinDao.findPrinttypes(Constants.NUMBER_INT_ZERO, devid,null);
			if (list != null){
				weixin.setPrinttypes(list);
			}
			return weixin;
		}
	}

	/*****
	 * 获取设备打印模板和限额
	 * ****/
	public Weixin getlimtAndPrintModelDev(String weixinId, String deviceId, String loginCode) {
		// Combines the per-device template settings of one account-device pair with the quotas
		// stored for that pair. Access is decided by the device check; the account is then loaded
		// by id alone, without an org filter.
		long devid=Long.valueOf(deviceId);
		Device dev = getDeviceByauth(devid,loginCode);
		if(dev==null || dev.getId()==null || dev.getId()<=0) {
			return null;
		}else {
			long wxid=Long.valueOf(weixinId);
			Weixin re= weixinDao.getWeixinById(wxid);
			if(re==null || re.getId()==null || re.getId()<=0) {
				return null;
			}else {
				WeixinDevice wxDev = weixinDeviceDao.getWeixinDeviceByWeixinDevice(wxid,devid);
				Weixin weixin = new Weixin();
				// A weixin_device row for this account and device must exist, since its template
				// fields are read without a null check. Each device under an account keeps its own
				// template mode.
				weixin.setPhotoprinttypeid(wxDev.getPhotoprinttypeid());//备注：每个公众号底下的设备的打印模式独立
				weixin.setPhotoad1(wxDev.getPhotoad1());
				weixin.setPhotoad2(wxDev.getPhotoad2());
				weixin.setPhotoframe(wxDev.getPhotoframe());//底片边框模板
				if(Tools.checkUseNewPrint(weixinId)) {//只有特定公众号和服务号才专享新的模板，其他号全部使用原来打印模板
					List<PhotoPrinttype> list = weixinDao.findPrinttypes(wxid, devid,null);
					if (list != null){
						weixin.setPrinttypes(list);
					}
				}
				
				// Quotas come from the device-specific current table, separate from the
				// account-wide rows read by getWxPrintLimit.
				List<WeiXinPrintLimit> list = weixinDao.getweixin_dev_printlimit_current(re.getId(), Long.valueOf(deviceId));
				weixin.setIsokaccesstoken(re.getIsokaccesstoken());
				if(list!=null && list.size()>0) {
					for (WeiXinPrintLimit temp : list) {
						WeiXinPrintLimit printLimit = weixinDao.getPrintLimitById(temp.getRoleid());
						weixin.getLimits().add(printLimit);
					}
					return weixin;
				}else {
					return weixin;
				}
			}
		}
		
	}
		
	/**
	 * 配置打印打印模板和打印额度userModel=配置用户打印模板字符，userLimitId=配置用户打印额度表主键-值，accuntModel=配置账号打印模板字符，acclimitId=配置账号打印额度表主键-值 
	 * (配置不能的时候=0,增加、修改配置的时候>0，删除配置的时候=-1)
	 * **/
	public String[] printModelAndLimit(String wxid,List<PhotoPrinttype> photoPrinttypes,String usermodel, String usertime, String usernum, String userTotal,String accuntmodel,String accounttime,String accountnum,String accounttotal,String loginCode
			,String userlimitId,String acclimitId,String setphotoad,String photoframe) {
		// Result layout: slot 0 is the status code, slot 1 the user quota id and slot 2 the
		// account quota id, both as strings and empty when no quota remains.
		String res[] = { "wxc00000", "", "" };
		if (StringUtils.isEmpty(wxid)) {
			res[0] = "wxc00004";
			return res;
		}
		Weixin weixin= getWeixinByauth(Long.valueOf(wxid),loginCode);
		if(weixin==null || weixin.getId()==null || weixin.getId()<=0) {
			res[0]= "wxc00008";
			return res;
		}else {
			// Stays null when no template list is sent, and that null is written into the cached
			// flag further down.
			String printModel=null;
			//保存打印模板
			if(photoPrinttypes!=null && photoPrinttypes.size()>0) {
				PhotoPrinttype photoPrinttype = null;
				// The first element decides the account's main template, ad picture and frame; the
				// whole list is still stored as the selectable set.
				photoPrinttype = photoPrinttypes.get(0);
				if(photoPrinttype!=null){
						printModel=photoPrinttype.getPhotoprinttypeid();
					// An empty frame falls back to the account's current frame, but only for
					// accounts that Tools.checkUseNewPrint accepts; others store the empty value.
					if(StringUtils.isEmpty(photoframe) && Tools.checkUseNewPrint(wxid)) {
						photoframe=weixin.getPhotoframe();
					}
					weixinDao.setPrintModel(wxid, photoPrinttype.getPhotoprinttypeid(), photoPrinttype.getPhotoad1(),photoframe,setphotoad);
				}
				// Replace-all: every template of this account at device id zero is deleted before
				// the full new list is inserted, so the list must contain every wanted entry.
				weixinDao.delPrinttypesBywxidAndDevid(weixin.getId(), 0L);
				weixinDao.insertPrinttypes(photoPrinttypes);
			}
			// Tracks whether any quota was saved; it is written to the account row and, with one
			// extra rule, to the cache.
			String printFlag=Constants.NO;
			//保存用户限额
			WeiXinPrintLimit weixinLimit = new WeiXinPrintLimit();
			weixinLimit.setOrgid(loginCode);
			log.info(wxid+" - usermodel="+usermodel+" - usertime="+usertime+" - usernum="+usernum+" - userTotal="+userTotal+
					" - accuntmodel="+accuntmodel+" - accounttime="+accounttime+" - accountnum="+accountnum+" - accounttotal="+accounttotal
					+" - userlimitId="+userlimitId+" - acclimitId="+acclimitId);
			// The user quota is chosen in priority order. A non-empty total wins as a lifetime cap
			// with days 0; otherwise time plus count give a rolling cap, e.g. usertime "7" and
			// usernum "3" mean 3 prints per 7 days. With neither, an empty usermodel deletes the
			// existing customer quota, while a non-empty one leaves it untouched. Integer.parseInt
			// throws on non-numeric input.
			if(StringUtils.isNotEmpty(userTotal)) {
				printFlag=Constants.YES;
				weixinLimit.setAmountlimit(Integer.parseInt(userTotal));
				weixinLimit.setDays(0);
				weixinLimit.setCycleid(Constants.WEIXIN_PRINTLIMIT_CYCLE_TOTAL);
			}else if(StringUtils.isNotEmpty(usertime) && StringUtils.isNotEmpty(usernum)) {
				printFlag=Constants.YES;
				weixinLimit.setAmountlimit(Integer.parseInt(usernum));
				weixinLimit.setDays(Integer.parseInt(usertime));
				weixinLimit.setCycleid(Constants.WEIXIN_PRINTLIMIT_CYCLE_DAY);
			}else if(StringUtils.isEmpty(usermodel)){
				//保存用户额度 删除
				deletPrintLimit(weixin,Constants.WEIXIN_PRINTLIMIT_TARGET_CUSTOMER);
				userlimitId="";
			}
			weixinLimit.setTargetid(Constants.WEIXIN_PRINTLIMIT_TARGET_CUSTOMER);
			// A known id updates the existing definition in place; without one a new definition
			// and link row are inserted. For example userTotal "50" with userlimitId "12" updates
			// row 12, while the same input with an empty id inserts a row and returns its new id.
			if(StringUtils.isNotEmpty(weixinLimit.getCycleid()) && StringUtils.isNotEmpty(userlimitId)) {
				weixinLimit.setId(Long.valueOf(userlimitId));
				updatePrintLimit(weixinLimit);
				printFlag=Constants.YES;
			}else if(StringUtils.isNotEmpty(weixinLimit.getCycleid())){
				weixinLimit.setWxId(Long.valueOf(wxid));
				userlimitId=insertPrintLimit(weixinLimit,weixin)+"";
				printFlag=Constants.YES;
			}
//			保存用户限额结束
//			保存账号限额开始
			weixinLimit = new WeiXinPrintLimit();
			weixinLimit.setOrgid(loginCode);
			// The account-level quota follows the same priority, delete and update-or-insert rules
			// as the user quota above, with target WEIXIN and the acc* parameters.
			if(StringUtils.isNotEmpty(accounttotal)) {
				printFlag=Constants.YES;
				weixinLimit.setAmountlimit(Integer.parseInt(accounttotal));
				weixinLimit.setDays(0);
				weixinLimit.setCycleid(Constants.WEIXIN_PRINTLIMIT_CYCLE_TOTAL);
			}else if(StringUtils.isNotEmpty(accounttime) && StringUtils.isNotEmpty(accountnum)) {
				printFlag=Constants.YES;
				weixinLimit.setAmountlimit(Integer.parseInt(accountnum));
				weixinLimit.setDays(Integer.parseInt(accounttime));
				weixinLimit.setCycleid(Constants.WEIXIN_PRINTLIMIT_CYCLE_DAY);
			}else if(StringUtils.isEmpty(accuntmodel)){
				//保存账号额度 删除
				deletPrintLimit(weixin,Constants.WEIXIN_PRINTLIMIT_TARGET_WEIXIN);
				acclimitId="";
			}
			weixinLimit.setTargetid(Constants.WEIXIN_PRINTLIMIT_TARGET_WEIXIN);
			if(StringUtils.isNotEmpty(weixinLimit.getCycleid()) && StringUtils.isNotEmpty(acclimitId)) {
				weixinLimit.setId(Long.valueOf(acclimitId));
				updatePrintLimit(weixinLimit);
				printFlag=Constants.YES;
			}else if(StringUtils.isNotEmpty(weixinLimit.getCycleid())){
				weixinLimit.setWxId(Long.valueOf(wxid));
				acclimitId=insertPrintLimit(weixinLimit,weixin)+"";
				printFlag=Constants.YES;
			}
			// The account row receives printFlag before the model check below, so the database can
			// say YES while the cache says NO.
			weixin.setId(Long.valueOf(wxid));
			weixin.setIsprintlimit(printFlag);
			weixinDao.updateWeixinIsPrintlimit(weixin);
			// When both model strings are empty the cached flag is forced to NO even if a quota
			// row was just saved.
			if(StringUtils.isEmpty(usermodel) && StringUtils.isEmpty(accuntmodel)) {
				printFlag=Constants.NO;
			}
			//更新缓存
			WeixinFlag weixinFlag = Tools.getWXFlag(weixin.getId(),weixin,weixinDao);
			// The cached flag takes the main template id and the final printFlag, overriding
			// whatever Tools.getWXFlag loaded.
			weixinFlag.setPhotoprinttypeid(printModel);
			weixinFlag.setIsprintlimit(printFlag);
			log.info("weixinFlag = "+weixinFlag.toString());
			RedisCache.replaceWeixinFlag(weixinFlag);
			res[0] = "wxc00000";
			res[1] = userlimitId;
			res[2] = acclimitId;
			return res;
		}
		
	}
	
	/**
	 * 更新公众号打印模板设置模式（是否使用公众号设置：1 使用公众号设置/0设备自己独立设置）
	 * @param wxid
	 * @param setphotoadFlag 1 使用公众号设置/0设备自己独立设置
	 * @param org_id 
	 * @return 
	 */
	public String setphotoad(long wxid,String setphotoadFlag,String org_id) {
		// Switches an account between account-wide and per-device template settings, writing the
		// database first and the cached flag second. A null account yields wxc00008.
		Weixin weixin= getWeixinByauth(wxid,org_id);
		if(weixin==null) {
			return "wxc00008";	
		}
		// Any value other than Constants.NUMBER_STRING_ONE, including null or "2", is stored as
		// NUMBER_STRING_ZERO.
		if (!Constants.NUMBER_STRING_ONE.equals(setphotoadFlag)) {
			setphotoadFlag = Constants.NUMBER_STRING_ZERO;
		}
		weixinDao.updateSetPhotoad(wxid,setphotoadFlag);
		WeixinFlag weixinFlag = Tools.getWXFlag(wxid,weixin,weixinDao);
		weixinFlag.setSetphotoad(setphotoadFlag);
		log.info("weixinFlag = "+weixinFlag.toString());
		RedisCache.replaceWeixinFlag(weixinFlag);
		return "wxc00000";
	}
	
	/**
	 * 针对设备配置打印打印模板和打印额度userModel=配置用户打印模板字符，userLimitId=配置用户打印额度表主键-值，accuntModel=配置账号打印模板字符，acclimitId=配置账号打印额度表主键-值 
	 * (配置不能的时候=0,增加、修改配置的时候>0，删除配置的时候=-1)
	 * **/
	public String[] printModelAndLimitDev(String weixinId,String deviceId,List<PhotoPrinttype> photoPrinttypes,String usermodel, String usertime, String usernum, String userTotal,String accuntmodel,String accounttime,String accountnum,String accounttotal,String loginCode,String userlimitId,String acclimitId,String photoframe) {
		// Device-level version of printModelAndLimit: it saves templates and user and account
		// quotas for one account-device pair and returns the same three-slot array.
		String res[] = { "wxc00000", "", "" };
		if (StringUtils.isEmpty(weixinId)) {
			res[0] = "wxc00004";
			return res;
		}
		long wxid=Long.valueOf(weixinId);
		Weixin weixin= getWeixinByauth(wxid,loginCode);
		if(weixin==null || weixin.getId()==null || weixin.getId()<=0) {
			res[0] = "wxc00008";
			return res;
		}else {
			// While the account uses account-wide settings (PRINT_LLIMIT_MODE_SET_TYPE_WX),
			// per-device changes are refused with wxc00044 before the device is even loaded.
			if(Constants.PRINT_LLIMIT_MODE_SET_TYPE_WX.equals(weixin.getSetphotoad())) {
				res[0] = "wxc00044";
				return res;
			}
			long devid=Long.valueOf(deviceId);
			Device dev = getDeviceByauth(devid, loginCode);
			if(dev==null || dev.getId()==null || dev.getId()<=0) {
				res[0] = "wxc00008";
				return res;
			}
			String printModel=null;
			//保存打印模板
			if(photoPrinttypes!=null && photoPrinttypes.size()>0) {
				PhotoPrinttype photoPrinttype = null;
				photoPrinttype = photoPrinttypes.get(0);
				if(photoPrinttype!=null){
						printModel=photoPrinttype.getPhotoprinttypeid();
					if(StringUtils.isEmpty(photoframe) && Tools.checkUseNewPrint(weixinId)) {
						photoframe=weixin.getPhotoframe();
					}
					// The main template, frame and ad picture go to the weixin_device row of this
					// pair, not to the account row.
					weixinDeviceDao.updateDevPrintmode(wxid,devid,photoPrinttype.getPhotoprinttypeid(),photoframe,photoPrinttype.getPhotoad1());
				}
				// Only the templates stored for this account-device pair are replaced; other
				// devices and the account-wide list are untouched.
				weixinDao.delPrinttypesBywxidAndDevid(weixin.getId(), devid);
				weixinDao.insertPrinttypes(photoPrinttypes);
			}
			weixin.setPhotoprinttypeid(printModel);
			String printFlag=Constants.NO;
			//保存用户限额
			WeiXinPrintLimit weixinLimit = new WeiXinPrintLimit();
			weixinLimit.setOrgid(loginCode);
			log.info(" - usermodel="+usermodel+" - usertime="+usertime+" - usernum="+usernum+" - userTotal="+userTotal+
					" - accuntmodel="+accuntmodel+" - accounttime="+accounttime+" - accountnum="+accountnum+" - accounttotal="+accounttotal
					+" - userlimitId="+userlimitId+" - acclimitId="+acclimitId);
			// Same priority chain as the account version, but deletion, update and insert go
			// through the *Dev helpers so only quota rows of this device change.
			if(StringUtils.isNotEmpty(userTotal)) {
				printFlag=Constants.YES;
				weixinLimit.setAmountlimit(Integer.parseInt(userTotal));
				weixinLimit.setDays(0);
				weixinLimit.setCycleid(Constants.WEIXIN_PRINTLIMIT_CYCLE_TOTAL);
			}else if(StringUtils.isNotEmpty(usertime) && StringUtils.isNotEmpty(usernum)) {
				printFlag=Constants.YES;
				weixinLimit.setAmountlimit(Integer.parseInt(usernum));
				weixinLimit.setDays(Integer.parseInt(usertime));
				weixinLimit.setCycleid(Constants.WEIXIN_PRINTLIMIT_CYCLE_DAY);
			}else if(StringUtils.isEmpty(usermodel)){
				//保存用户额度 删除
				deletPrintLimitDev(weixin,devid,Constants.WEIXIN_PRINTLIMIT_TARGET_CUSTOMER);
				userlimitId="";
			}
			weixinLimit.setTargetid(Constants.WEIXIN_PRINTLIMIT_TARGET_CUSTOMER);
			if(StringUtils.isNotEmpty(weixinLimit.getCycleid()) && StringUtils.isNotEmpty(userlimitId)) {
				weixinLimit.setId(Long.valueOf(userlimitId));
				updatePrintLimitDev(weixinLimit,devid);
				printFlag=Constants.YES;
			}else if(StringUtils.isNotEmpty(weixinLimit.getCycleid())){
				weixinLimit.setWxId(wxid);
				userlimitId=insertPrintLimitDev(weixinLimit,devid,weixin)+"";
				printFlag=Constants.YES;
			}
//			保存用户限额结束
//			保存账号限额开始
			weixinLimit = new WeiXinPrintLimit();
			weixinLimit.setOrgid(loginCode);
			if(StringUtils.isNotEmpty(accounttotal)) {
				printFlag=Constants.YES;
				weixinLimit.setAmountlimit(Integer.parseInt(accounttotal));
				weixinLimit.setDays(0);
				weixinLimit.setCycleid(Constants.WEIXIN_PRINTLIMIT_CYCLE_TOTAL);
			}else if(StringUtils.isNotEmpty(accounttime) && StringUtils.isNotEmpty(accountnum)) {
				printFlag=Constants.YES;
				weixinLimit.setAmountlimit(Integer.parseInt(accountnum));
				weixinLimit.setDays(Integer.parseInt(accounttime));
				weixinLimit.setCycleid(Constants.WEIXIN_PRINTLIMIT_CYCLE_DAY);
			}else if(StringUtils.isEmpty(accuntmodel)){
				//保存账号额度 删除
				deletPrintLimitDev(weixin,devid,Constants.WEIXIN_PRINTLIMIT_TARGET_WEIXIN);
				acclimitId="";
			}
			weixinLimit.setTargetid(Constants.WEIXIN_PRINTLIMIT_TARGET_WEIXIN);
			if(StringUtils.isNotEmpty(weixinLimit.getCycleid()) && StringUtils.isNotEmpty(acclimitId)) {
				weixinLimit.setId(Long.valueOf(acclimitId));
				updatePrintLimitDev(weixinLimit,devid);
				printFlag=Constants.YES;
			}else if(StringUtils.isNotEmpty(weixinLimit.getCycleid())){
				weixinLimit.setWxId(wxid);
				acclimitId=insertPrintLimitDev(weixinLimit,devid,weixin)+"";
				printFlag=Constants.YES;
			}
			// The print-limit flag is stored on the account-device link row, not on the account
			// row.
			weixinDeviceDao.updateWeixinDevIsPrintlimit(wxid, devid, printFlag);
			if(StringUtils.isEmpty(usermodel) && StringUtils.isEmpty(accuntmodel)) {
				printFlag=Constants.NO;
			}
			//更新缓存
			WeixinFlag weixinFlag = Tools.getWXFlag(wxid,weixin,weixinDao);
			weixinFlag.setPhotoprinttypeid(printModel);
			weixinFlag.setIsprintlimit(printFlag);
			weixinFlag.setDeviceid(devid);
			log.info("weixinFlag = "+weixinFlag.toString());
			//有appid的公众号才记录公众号与设备的对应关系
			if(StringUtils.isNotEmpty(weixin.getAppid())) {
				// Records this account id with the device id in the hash under
				// KEY_PREFIX_WEIXIN_DEV_FLAG, which only happens when the account has an appid.
				RedisCache.hashmapStringSet(RedisCache.KEY_PREFIX_WEIXIN_DEV_FLAG, weixin.getId()+"", devid+"");
			}
			// The flag carries the device id and is stored per device, so the account-level cached
			// flag is not changed here.
			RedisCache.replaceWeixinDevFlag(weixinFlag,devid);
			res[0] = "wxc00000";
			res[1] = userlimitId;
			res[2] = acclimitId;
			return res;
		}
		
	}
	
	/**
	 * 发布菜单
	 * @param wxid
	 * @return
	 */
	public String[] pubMenu(String wxid,String loginCode) {
		// Publishes the stored menu to WeChat. Slot 0 of the returned array holds an error code if
		// the account or token check fails; otherwise the array comes straight from
		// wXMenuService.pubMenu.
		String[] res=new  String[2];
		Weixin wx = getWeixinByauth(Long.valueOf(wxid),loginCode);
        if(wx==null || wx.getId()==null || wx.getId()<=0){
        	res[0]="wxc00008";
        	return res;
        }else {
            // Publishing is refused only when the account has no authorization code and its
            // access-token status is NO; either one is enough to go on.
            if(StringUtils.isEmpty(wx.getAuthorization_code()) && Constants.NO.equals(wx.getIsokaccesstoken())){
            	res[0]="wxc00016";
                return res;
            }
            // A null DAO is passed, so the flag is built from the loaded account only, just to
            // obtain an access token.
            WeixinFlag flag = Tools.getWXFlag(wx.getId(),wx,null);
            String accessToken = Tools.getAccessToken(flag);
            if(StringUtils.isEmpty(accessToken)){
            	res[0]="wxc00017";
                return res;
            }
            res=wXMenuService.pubMenu(wx,accessToken);
            return res;
        }
	}
	
	/**
	 * Saves third-party forwarding settings for an account, then mirrors them into the account
	 * flag and into every device flag already cached for that account.
	 */
	public String updateWeixin3(WeixinThirdparty thirdparty) {
		Weixin wx = getWeixinByauth(thirdparty.getWxid(),thirdparty.getOrgid());
		if(wx == null){
			return "wxc00008";
		}
		Map<String,Object> map=new HashMap<String,Object>();
		// Any value other than YES, including null, is stored as NO.
		if(!Constants.YES.equals(thirdparty.getAble())){
			thirdparty.setAble(Constants.NO);
		}
		map.put("isthirdparty",thirdparty.getAble());
		map.put("thirdpartyid",thirdparty.getId());
		map.put("wxId",thirdparty.getWxid());
		weixinDao.setWeixin3p(map);
		
		WeixinFlag weixinFlag = Tools.getWXFlag(wx.getId(),wx,weixinDao);
		weixinFlag.setWeixinid(thirdparty.getWxid());
		weixinFlag.setIsthirdparty(thirdparty.getAble());
		weixinFlag.setThirdpartyid(thirdparty.getId());
		weixinFlag.setMepri(thirdparty.getMepri());
		weixinFlag.setWelpri(thirdparty.getWelpri());
		weixinFlag.setKwpri(thirdparty.getKwpri());
		RedisCache.replaceWeixinFlag(weixinFlag);
		
		// Devices without a cached account-device flag are skipped rather than created; those that
		// have one are also switched to per-device mode (PRINT_LLIMIT_MODE_SET_TYPE_DEV).
		List<Device> devices = deviceDao.getDeviceByWeixinId(wx.getId());
		for (Device temp : devices) {
			WeixinFlag wxDevFlag = RedisCache.getWeixinDevFlag(wx.getId(), temp.getId());
			if(wxDevFlag!=null) {
				wxDevFlag.setWeixinid(thirdparty.getWxid());
				wxDevFlag.setIsthirdparty(thirdparty.getAble());
				wxDevFlag.setThirdpartyid(thirdparty.getId());
				wxDevFlag.setMepri(thirdparty.getMepri());
				wxDevFlag.setWelpri(thirdparty.getWelpri());
				wxDevFlag.setKwpri(thirdparty.getKwpri());
				wxDevFlag.setSetphotoad(Constants.PRINT_LLIMIT_MODE_SET_TYPE_DEV);
				RedisCache.replaceWeixinDevFlag(wxDevFlag,temp.getId());
			}
		}
		return "wxc00000";
	}
	
	/**
	 * Packs the account id and status into the map keys wxid and wxstatus that the DAO update
	 * expects.
	 */
	private void updataWXState(long id,int status){
		Map map=new HashMap(2);
		map.put("wxid", id);
		map.put("wxstatus", status);
		weixinDao.updataWXState(map);
	}
	
	/**
	 * Resets rolling-period quotas whose period has just ended. Each day-cycle limit is checked on
	 * its own and errors are logged per limit, so one bad row does not stop the rest.
	 */
	public void checkPrintLimitRole() {
		log.info("-------------checkPrintLimitRole----------");
		List<WeiXinPrintLimit> list=weixinDao.dealPrintLimitRole(Constants.WEIXIN_PRINTLIMIT_CYCLE_DAY);
		for (WeiXinPrintLimit limit : list) {
			try {
				// Limits with null or non-positive days are skipped, which also keeps the modulo
				// below from dividing by zero.
				if(limit.getDays()!=null && limit.getDays()>0) {
					String cmp = Tools.nyr.format(limit.getStartdate()).trim();
					String today =Tools.nyr.format(new Date()).trim();
					
					// Both dates are formatted and parsed back through the same Tools.nyr format,
					// so the difference is measured between the two parsed values.
					long todayTime = Tools.nyr.parse(today).getTime();
					long cmpTime = Tools.nyr.parse(cmp).getTime();
					// Whole days elapsed, e.g. a start on the 1st and today the 15th give 14 days.
					long deta =(todayTime-cmpTime)/86400000L;
					
					log.info(limit.getWxId()+" - "+limit.getId()+" - "+today+" - "+cmp+" - "+limit.getDays());
					// Resets when the elapsed days are a multiple of the period: 14 % 7 == 0
					// resets, 10 % 7 == 3 does not, and on the start day itself 0 % 7 == 0 also
					// resets.
					if((deta%limit.getDays())==0) {
						// Per-customer usage sits in a table whose name is built from the account
						// id, so the name must be set before the reset and delete calls.
						limit.setTableName(Tools.getTableName(Constants.weixin_printlimit_customer_amount, limit.getWxId()));
						weixinDao.reSetPrintLimit(limit);
						weixinDao.deletePrintLimitCustomer(limit);
					}
				}
			}catch (Exception e) {
				// Exceptions are swallowed after logging, so the job carries on with the next
				// limit.
				e.printStackTrace();
				log.error(e.getMessage());
			}
		}
	}
	
	
	
	
	
	
	/** ************************************************ **/
	/** **********  以上是多功能打印的优化程序     *********** **/
	/** ***************************************************  **/
	
	
	
	
	
	
	/**
	 * 获取公众号列表
	 * @param orgid
	 * @return
	 */
	public PageModel myList(PageModel pager,Weixin weixin) {
		// Pages the caller's accounts. The start offset comes from the pager and the page size
		// from the filter object; the optional name filter can hold several names separated by
		// '#'.
		weixin.setStart(pager.getStart());
		pager.setPageSize(weixin.getPageSize());
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("orgid", weixin.getOrgid());
		params.put("start", weixin.getStart());
		params.put("pageSize", weixin.getPageSize());
		
		String name=weixin.getName();
		if(StringUtils.isNotEmpty(name)){
			// Names of 64 characters or more are cut to their first 64 before splitting.
			if(name.length() >= 64){
				name = name.substring(0, 64);
			}
			
			// Splitting "a##b" gives "a", "" and "b"; empty parts are dropped, so the names filter
			// becomes [a, b], and it is omitted if every part is empty.
			String[] names=name.split("#");
			int name_length = names.length;
			if(name_length>0){
				List<String> list=new ArrayList<String>();
				for (String str_name : names) {
					if(!StringUtils.isEmpty(str_name)){
						list.add(str_name);
					}
				}
				if(list.size()>0){
					params.put("names", list);
				}
			}
			
		}
		// The list query runs only when the count is non-zero, so an empty result leaves the
		// pager's datas unset.
		pager.setCount(getMyCount(params));
		if(pager.getCount()!=0){
			pager.setDatas(weixinDao.myWeixinList(params));
		}
		return pager;
	}
	
	public List<Weixin> listPayWeixin(String orgCode) {
		List<Weixin> list = weixinDao.listPayWeixin(orgCode);
		return list;
	}
	
	public PageModel cusList(PageModel pager,Weixin weixin) {
		weixin.setStart(pager.getStart());
		// The customer list always uses a page size of 8, whatever the caller asked for.
		pager.setPageSize(8);
		weixin.setPageSize(8);
		pager.setCount(getCusCount(weixin));
		if(pager.getCount()!=0){
			pager.setDatas(weixinDao.cusWeixinList(weixin));
		}
		return pager;
	}

	public int getCusCount(Weixin weixin) {
		return weixinDao.cusWeixinCount(weixin);
	}
	
	public int getMyCount(Map<String,Object> params){
		return weixinDao.myWeixinCount(params);
	}
	
	public List getPrintLimitList(String orgid){
		return weixinDao.getPrintLimitList(null);
	}
	public List getPrintLimitListNoPage(String orgid) {
		return weixinDao.getPrintLimitListNoPage(orgid);
	}
	public Weixin getWeixinById(long id){
		return weixinDao.getWeixinById(id);
	}
	
	/**
	 * 根据公众号id
	 * @param id
	 * @return
	 * **/
	public Weixin getWeixinByauth(long id, String orgCode) {
		// Loads an account by id; non-admin callers get the extra orgCode filter, so a lookup
		// outside their org returns whatever the DAO gives for no match, which callers treat as
		// denial.
		Map map = new HashMap(2);
		map.put("id", id);
		if (!Tools.isAdmin(orgCode)) {
			map.put("orgCode", orgCode);
		}
		return weixinDao.getWeixinById(map);
	}

	/**
	 * 根据员工权限进行获取可以获取的设备
	 * @param id
	 * @param orgCode
	 * @return
	 */
	public Device getDeviceByauth(long id, String orgCode) {
		Map map = new HashMap(2);
		map.put("id", id);
		if (!Tools.isAdmin(orgCode)) {
			map.put("orgCode", orgCode);
		}
		// Both the id and the login org code go straight to the DAO, which applies the org check
		// for devices.
		return deviceDao.getDeviceByIdAndOrg(id,orgCode);
	}

	/**
	 * 删除打印限额
	 * 删除公众号下对应的打印限额的id
	 * @param weixin
	 * @param targetid
	 */
	public void deletPrintLimit(Weixin weixin, String targetid) {
		// Removes the account's quotas that belong to one target (customer or account), deleting
		// both the definition and its link row.
		List<WeiXinPrintLimit> list = weixinDao.getweixin_printlimit_current(weixin.getId());
		if(list!=null && list.size()>0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				WeiXinPrintLimit limit= list.get(i);
				WeiXinPrintLimit plimit = weixinDao.getPrintLimitById(limit.getRoleid());
				// Link rows whose definition is missing or has another target are left alone.
				if(plimit!=null && targetid.equals(plimit.getTargetid())) {
					weixinDao.deleteWeixinPrintLimit(limit.getRoleid());
					weixinDao.deleteweixin_printlimit_current(limit.getId());
				}
			}
		// After the loop the cached flag is set to NO whenever the account had any link row; no
		// cache write happens when it had none.
		WeixinFlag weixinFlag = Tools.getWXFlag(weixin.getId(),weixin,weixinDao);
		weixinFlag.setIsprintlimit(Constants.NO);
		RedisCache.replaceWeixinFlag(weixinFlag);
		}
		return;
	}
	
	/**
	 * 删除设备打印限额
	 * weixin 微信
	 * devid 设备id
	 * targetid 限额对象
	 * **/
	public void deletPrintLimitDev(Weixin weixin,long devid,String targetid) {
		// Device-level delete; it matches on target the same way but only touches quota rows of
		// this account-device pair and leaves the cache alone.
		List<WeiXinPrintLimit> list = weixinDao.getweixin_printlimit_current_dev(weixin.getId(),devid);
		if(list!=null && list.size()>0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				WeiXinPrintLimit limit= list.get(i);
				WeiXinPrintLimit plimit = weixinDao.getPrintLimitById(limit.getRoleid());
				if(plimit!=null && targetid.equals(plimit.getTargetid())) {
					weixinDao.deleteWeixinPrintLimit(limit.getRoleid());
					weixinDao.deleteweixin_printlimit_current_dev(limit.getId());
				}
			}
		}
	}

	/**
	 * 新增 打印额度的配置
	 * @param printLimit 打印限额模式
	 * @param weixin 公众号
	 * @return
	 */
	public long insertPrintLimit(WeiXinPrintLimit printLimit,Weixin weixin){
		// Creates a quota definition, links it to the account with zero prints used, and marks the
		// account as print-limited in both cache and database. Returns the new definition id.
		long id=0;
		try {
			id = weixinDao.insertPrintLimit(printLimit);
			// A non-positive id is turned into an exception, so callers never receive 0 as a new
			// id.
			if(id<=0){
				throw new IllegalStateException("insertPrintLimit failed");
			}
			// The link row starts with amountprinted 0, so a new quota begins unused.
			Map map = new HashMap();
			map.put("weixinid",weixin.getId());
			map.put("roleid", id);
			map.put("amountprinted", 0);
			weixinDao.insertWeixinPrintlimitCurrent(map);
			// The cached flag is updated before the account row; both end with isprintlimit YES.
			WeixinFlag weixinFlag = Tools.getWXFlag(weixin.getId(),weixin,weixinDao);
			weixinFlag.setIsprintlimit(Constants.YES);
			RedisCache.replaceWeixinFlag(weixinFlag);
			weixin.setIsprintlimit(Constants.YES);
			weixinDao.updateWeixinBaseinfo(weixin);
		} catch (Exception e) {
			// Every failure, including the one thrown above, is logged and rethrown as
			// RuntimeException, so a partial insert surfaces to the caller.
			log.error(e.getMessage());
			throw new RuntimeException(e);
		}
		return id;
	}
	
	/**
	 * 新增设备 打印额度的配置
	 * printLimit 打印限额
	 * deviceid   设备id
	 * weixin     公众号
	 * **/
	public long insertPrintLimitDev(WeiXinPrintLimit printLimit, long deviceid,Weixin weixin){
		// Device-level insert: same definition insert and failure rule, but the link row carries
		// the device id, and neither the cache nor the account row is touched.
		long id=0;
		try {
			id = weixinDao.insertPrintLimit(printLimit);
			if(id<=0){
				throw new IllegalStateException("insertPrintLimit failed");
			}
			Map map = new HashMap();
			map.put("weixinid",weixin.getId());
			map.put("deviceid",deviceid);
			map.put("roleid", id);
			map.put("amountprinted", 0);
			weixinDao.insertWeixinDevPrintlimitCurrent(map);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new RuntimeException(e);
		}
		return id;
	}
	
	public List<WeiXinPrintLimit> getPrintlimitIdBywxid(long wxid) {
		return weixinDao.getweixin_printlimit_current(wxid);
	}

	/**
	 * 编辑公众号的信息
	 * @param wx 携带参数修改过校验过的公众号信息
	 * @param oldwx 没修改过的公众号信息
	 * @param authByWeixin
	 * @return
	 */
	public String editWeixin(Weixin wx, Weixin oldwx, int authByWeixin) {
		// Applies edited credentials to the cached flag, works out the service type from a fresh
		// access token, and then saves the account if its name is unique.
		WeixinFlag weixinFlag = Tools.getWXFlag(wx.getId(), wx, weixinDao);
		String flag=Constants.NO;
		if(oldwx!=null && Constants.YES.equalsIgnoreCase(oldwx.getIsprintlimit())){
		}
		
		// isprintlimit is set to YES whatever the old account said.
		flag = Constants.YES;//直接默认为Y
		weixinFlag.setIsprintlimit(flag);
		
		weixinFlag.setAppid(wx.getAppid());
		weixinFlag.setAuthorization_code(wx.getAuthorization_code());
		weixinFlag.setAuthorizer_refresh_token(wx.getAuthorizer_refresh_token());
		weixinFlag.setAppsecret(wx.getAppsecret());
		weixinFlag.setIsAuth(authByWeixin);
		weixinFlag.setWeixinid(wx.getId());
		// The token is fetched with the new appid, secret and authorization values put into the
		// flag above.
		String accesstoken=Tools.getAccessToken(weixinFlag);
		
		if(flag!=null){
			// Without a token, or when Tools.isServiceByAuth returns false, the type stays
			// WEIXIN_SERVICE_TYPE_NONE.
			int type=Constants.WEIXIN_SERVICE_TYPE_NONE;
			if(StringUtils.isNotEmpty(accesstoken)){
				boolean res = Tools.isServiceByAuth(accesstoken,wx.getId());
				if(res){
					type=Constants.WEIXIN_SERVICE_TYPE_SERVICE_AUTH_BY_WEIXIN;
				}
				log.info(wx.getAppid()+" isServiceByAuth"+res);
			}
			Weixin wx1 = new Weixin();
			wx1.setId(wx.getId());
			wx1.setService_type_info(type);
			weixinDao.editWeixinServiceInfor(wx1);
			weixinFlag.setService_type_info(type);
		}
		// The cache and service type are written before the name check, so they stay updated even
		// when the method then returns wxc03247 or wxc00004.
		RedisCache.replaceWeixinFlag(weixinFlag);
		if(StringUtils.isNotEmpty(wx.getName())){
			// The name is unique when no account has it or only this one does; two matches, or one
			// match with a different id, give wxc03247.
			List<Weixin> list=weixinDao.listWXIdByName(wx.getName());
			if(list.size()>1){
				return "wxc03247";
			}
			if(list.size()==1){
				Weixin weixin=list.get(0);
				if(weixin.getId().intValue()!=wx.getId().intValue()){
					return "wxc03247";
				}
			}
			weixinDao.editWeixin(wx);
		}else{
			return "wxc00004";
		}
		return "wxc00000";
	}
	
	/**
	 * Drops the cached flag before saving the passed account, so the next read rebuilds the flag
	 * from the database.
	 */
	public void cancelAuth(Weixin wx){
		log.info("removeWeiXinFlag-"+wx.getId());
		RedisCache.removeWeiXinFlag(wx.getId());
		weixinDao.editWeixin(wx);
	}
	
	public Weixin getWeixinByAppId(String appid) {
		Weixin wx = null;
		wx=weixinDao.getWeixinByAppId(appid);
		return wx;
	}
	
	/**
	 * Registers an account that arrives through authorization, with defaults: no third party, a
	 * 16-character token, no print limit and a token status of YES. It then seeds replies and
	 * templates and imports the live WeChat menu. Returns OPERATE_DONE, or OPERATE_NOT_DONE on any
	 * exception.
	 */
	public int autoAddWeixin(Weixin weixin) {
		log.info(weixin.getLocale()+" - insertWeixin = "+weixin.getAppid());
		String accessToken=null;
		weixin.setIsthirdparty(Constants.NO);
		weixin.setToken(Tools.getToken(16));
		weixin.setIsprintlimit(Constants.NO);
		weixin.setThirdpartyid((long)Constants.OPERATE_NOT_DONE);
		weixin.setIsokaccesstoken(Constants.YES);
		try {
			if(StringUtils.isNotEmpty(weixin.getName())){
				List<Weixin> list=weixinDao.listWXIdByName(weixin.getName());
				if(list.size()>0){//公众号名称相同 追加时间戳
					// A clashing name gets System.nanoTime appended, so "Shop" becomes "Shop"
					// followed by those digits and the insert is not blocked.
					weixin.setName(weixin.getName()+System.nanoTime());
				}
			}
			long weixinid = weixinDao.insertWeixin(weixin);
			weixin.setId(weixinid);
			weixinReplyContentDao.insertInit(weixinid);
			if(OemHandle.getOemHandleInstance().isOemUser(weixin.getOrgid())) {//OEM用户的欢迎语
				weixinReplyContentDao.updateWelReplyContent4Oem(weixinid);
			}
			// Every new account starts with one postcard template at device id zero.
			weixinDao.insertPrinttype(weixinid, 0, Constants.WEIXIN_PHOTOPRINT_TYPE_POSTCARD,null);
			WeixinFlag flag = Tools.getWXFlag(weixinid,weixin,weixinDao);
			// Tools.getAccessTokenByForce is used here, where the edit paths use
			// Tools.getAccessToken; the service type and menu import below depend on its result.
			accessToken = Tools.getAccessTokenByForce(flag);
			if(flag!=null){
				int type=Constants.WEIXIN_SERVICE_TYPE_NONE;
				if(StringUtils.isNotEmpty(accessToken)){
					boolean res=Tools.isServiceByAuth(accessToken,weixinid);
					if(res){
						type=Constants.WEIXIN_SERVICE_TYPE_SERVICE_AUTH_BY_WEIXIN;
					}
					log.info(weixin.getAppid()+" isServiceByAuth"+res);
				}
				Weixin wx = new Weixin();
				wx.setId(weixinid);
				wx.setService_type_info(type);
				weixinDao.editWeixinServiceInfor(wx);
				flag.setService_type_info(type);
				
				RedisCache.replaceWeixinFlag(flag);//新增授权
			}
			// The menu currently set on WeChat is read back and stored locally through genMenu,
			// only when a token was obtained.
			if(StringUtils.isNotEmpty(accessToken)) {
				String menu = Tools.getWXMenu(accessToken);
				wXMenuService.genMenu(menu,weixin.getId(),weixin.getOrgid(),false);
			}
		} catch (Exception e) {
			// Rows written before the failure are not undone here; only the result code reports
			// it.
			e.printStackTrace();
			log.error(e.getMessage());
			return Constants.OPERATE_NOT_DONE;
		}
		return Constants.OPERATE_DONE;
	}
	
	/**
	 * Binds all devices found by getDeviceIdByOwner for the org to one account. Ids are joined
	 * with a leading '-', e.g. devices 12 and 34 give "-12-34", the format deviceWeiXinBangding
	 * receives.
	 */
	public void BangDingDevice(long wxId,String orgcode) {
		List<Device> devices = deviceDao.getDeviceIdByOwner(orgcode);
		if(devices!=null && devices.size()>0) {
			String devids = "";
			for (int i = 0; i < devices.size(); i++) {
				devids +=("-"+devices.get(i).getId());
			}
			String flag = deviceService.deviceWeiXinBangding(devids.toString(), wxId+"", orgcode);
			log.info("BangDingDevice: flag="+flag);
		}
	}
	
	public void SimpleBangDingDevice(long wxId,String orgcode) {
		List<Device> devices = deviceDao.getDeviceByOrgcode(orgcode);
		if(devices!=null && devices.size()>0) {
			String devids ="";
			for (int i = 0; i < devices.size(); i++) {
				// Unlike BangDingDevice, devices come from getDeviceByOrgcode, and each one's
				// weixin_device template is set to postcard before binding.
				devids+= "-" + devices.get(i).getId();
				
				//初始化weixin_device 里面的打印模本
				weixinDeviceDao.updateDevPrintmode(wxId, devices.get(i).getId(), Constants.WEIXIN_PHOTOPRINT_TYPE_POSTCARD, null, null);
			}
			String flag = deviceService.deviceWeiXinBangding(devids.toString(), wxId+"", orgcode);
			log.info("BangDingDevice: flag="+flag);
		}
	}
	
	/**
	 * Creates an account from manually entered credentials. The bean reports errCode -35 with the
	 * existing id when the appid is already registered, -36 when the name is taken, and otherwise
	 * carries the bind URL, token and new id.
	 */
	public PublicAccountBean savaWx(Weixin weixin,String weixinUrl) {
		Weixin addWeiXin=new Weixin();
		addWeiXin.setAppid(weixin.getAppid());
		addWeiXin.setAppsecret(weixin.getAppsecret());
		addWeiXin.setLocale(weixin.getLocale());
		addWeiXin.setName(weixin.getName());
		addWeiXin.setOrgid(weixin.getOrgid());
		if(StringUtils.isEmpty(weixin.getPhotoprinttypeid())){
			addWeiXin.setPhotoprinttypeid(Constants.WEIXIN_PHOTOPRINT_TYPE_POSTCARD);
		}else{
			addWeiXin.setPhotoprinttypeid(weixin.getPhotoprinttypeid());
		}
		addWeiXin.setQrcode(weixin.getQrcode());
		addWeiXin.setWx_st(Constants.OPERATE_DONE);
		addWeiXin.setIsthirdparty(Constants.NO);
		addWeiXin.setToken(Tools.getToken(16));
		addWeiXin.setThirdpartyid((long)Constants.OPERATE_NOT_DONE);
		addWeiXin.setAesKey(weixin.getAesKey());
		
		addWeiXin.setHead_img(weixin.getHead_img());
		addWeiXin.setWxName(weixin.getWxName());
		
		addWeiXin.setUseAdPrint(weixin.getUseAdPrint());
		
		String accessToken=null;
		// A token is requested when either the appid or the secret is present; its outcome alone
		// sets the token status.
		if(StringUtils.isNotEmpty(addWeiXin.getAppid()) || StringUtils.isNotEmpty(addWeiXin.getAppsecret())){
			accessToken=Tools.getAccessTokenFromWeixin(addWeiXin.getIsoverseas(),0, addWeiXin.getAppid(), addWeiXin.getAppsecret());
			if(StringUtils.isNotEmpty(accessToken)){
				addWeiXin.setIsokaccesstoken(Constants.YES);
			}else{
				addWeiXin.setIsokaccesstoken(Constants.NO);
			}
		}else{
			addWeiXin.setIsokaccesstoken(Constants.NO);
		}
		Weixin temp=getWeixinByAppId(weixin.getAppid());
		PublicAccountBean bean=new PublicAccountBean();
		// A match on appid returns the existing id and inserts nothing.
		if(temp!=null && temp.getId()>0){
			bean.setErrCode(-35);
			bean.setAppId(temp.getId()+"");
		}else{
			if(StringUtils.isNotEmpty(addWeiXin.getName())){
				List<Weixin> list=weixinDao.listWXIdByName(addWeiXin.getName());
				if(list.size()>0){//公众号不能相同
					bean.setErrCode(-36);
					return bean;
				}
			}
			long weixinid=weixinDao.insertWeixin(addWeiXin);
			weixinReplyContentDao.insertInit(weixinid);
			if(OemHandle.getOemHandleInstance().isOemUser(weixin.getOrgid())) {//OEM用户的欢迎语
				weixinReplyContentDao.updateWelReplyContent4Oem(weixinid);
			}
			// The chosen template, postcard by default, is stored as the account-level template at
			// device id zero.
			weixinDao.insertPrinttype(weixinid, 0, addWeiXin.getPhotoprinttypeid(),addWeiXin.getPhotoad1());
			WeixinFlag flag = Tools.getWXFlag(weixinid,addWeiXin,weixinDao);
			if(flag!=null){
				int type=Constants.WEIXIN_SERVICE_TYPE_NONE;
				if(StringUtils.isNotEmpty(accessToken)){
					boolean res=Tools.isServiceByAuth(accessToken,addWeiXin.getId());
					if(res){
						type=Constants.WEIXIN_SERVICE_TYPE_SERVICE_AUTH_BY_WEIXIN;
					}
					log.info(addWeiXin.getAppid()+" isServiceByAuth"+res);
				}
				Weixin wx = new Weixin();
				wx.setId(weixinid);
				wx.setService_type_info(type);
				weixinDao.editWeixinServiceInfor(wx);
				flag.setService_type_info(type);
				RedisCache.replaceWeixinFlag(flag);//新增授权
			}
			
			// The bind URL is weixinUrl followed directly by the new id's digits, so weixinUrl
			// must end where the id belongs.
			bean.setBindURL(weixinUrl+weixinid);
			bean.setToken(addWeiXin.getToken());
			bean.setAppId(weixinid+"");
		}
		
		return bean;
	}
	
	public void weixinbdDev(String orgcode) {
		// Picks the org's newest account and binds every device of the org owner to it; nothing
		// happens when no account id above zero is found.
		Long wxid = deviceService.getlatestWxIDByOrgcode(orgcode);//获取一个最新的wx
 		if(wxid!=null && wxid>0) {
	    		BangDingDevice(wxid, orgcode);//给账号下的设备绑定最新的公众号
	    	}
	}
	

	/**
	 * 修改打印限额
	 * @param printLimit
	 * @return
	 */
	public int updatePrintLimit(WeiXinPrintLimit printLimit){
		// Saves a changed quota definition, then marks every account linked to it by roleid as
		// print-limited in cache and database. The result is OPERATE_DONE in both branches.
		weixinDao.updateWeixinPrintLimit(printLimit);
		List<WeiXinPrintLimit> list = weixinDao.getweixinid_current_by_roleid(printLimit.getId());
		if(list!=null && list.size()>0){
			for (WeiXinPrintLimit temp : list) {
				Weixin weixin = weixinDao.getWeixinById(temp.getWxId());
				if(weixin!=null && weixin.getId()!=null && weixin.getId()>0) {
					WeixinFlag weixinFlag = Tools.getWXFlag(weixin.getId(),weixin,weixinDao);
					weixinFlag.setIsprintlimit(Constants.YES);
					RedisCache.replaceWeixinFlag(weixinFlag);
					weixin.setIsprintlimit(Constants.YES);
					weixinDao.updateWeixinBaseinfo(weixin);
				}
			}
		}else{
			return Constants.OPERATE_DONE;
		}
		return Constants.OPERATE_DONE;
	}
	
	/**
	 *修改设备打印限额
	 */
	public int updatePrintLimitDev(WeiXinPrintLimit printLimit, long devid) {
		// Device-level update: after saving the definition, the account-device flag for devid is
		// rebuilt and re-cached for each linked account, and the account row itself is not
		// changed.
		weixinDao.updateWeixinPrintLimit(printLimit);
		List<WeiXinPrintLimit> list = weixinDao.getweixinid_current_by_roleid(printLimit.getId());
		if(list!=null && list.size()>0){
			for (WeiXinPrintLimit temp : list) {
				Weixin weixin = weixinDao.getWeixinById(temp.getWxId());
				if(weixin!=null && weixin.getId()!=null && weixin.getId()>0) {
					// getWxDevFlag builds the flag for this account and device, so only that
					// device's cached entry changes.
					WeixinFlag weixinFlag = Tools.getWxDevFlag(weixin.getId(), devid, weixin, weixinDao, weixinDeviceDao);
					weixinFlag.setIsprintlimit(Constants.YES);
					log.info("weixinFlag = "+weixinFlag.toString());
					//有appid的公众号才记录appid与weixinid的对应关系
					if(StringUtils.isNotEmpty(weixin.getAppid())) {
						// Refreshes the appid to account-id entry in
						// REDIS_KEY_WEIXIN_APPID_TO_WEIXINID, but only for accounts that have an
						// appid.
						RedisCache.hashmapStringSet(RedisCache.REDIS_KEY_WEIXIN_APPID_TO_WEIXINID, weixin.getAppid(), weixin.getId()+"");
					}
					RedisCache.replaceWeixinDevFlag(weixinFlag,devid);
				}
			}
		}else{
			return Constants.OPERATE_DONE;
		}
		return Constants.OPERATE_DONE;
	}

	/**
	 * 编辑公众号的信息
	 * @param editWeixin 携带参数的公众号信息
	 * @return
	 */
	public String updateWeixinBaseinfo(Weixin editWeixin) {
        // Edits an account's credentials and profile, revalidates its access token, saves it, then
        // pushes the changes to the cache, to bound devices' QR codes and flags, to the menu and
        // to the service type. editWeixin.getAppid() must not be null, since it is compared
        // directly.
        String accessToken=null;
        String oldAppId = null;
        Weixin oldWeinxin = getWeixinByauth(editWeixin.getId(),editWeixin.getOrgid());
        if(oldWeinxin==null || oldWeinxin.getId()==null || oldWeinxin.getId()<=0) {
            return "wxc00008";
        }else {
            oldAppId = oldWeinxin.getAppid();
            // Changing the appid is refused with wxc00035 when another account already holds it;
            // keeping the same appid skips the check.
            if(!editWeixin.getAppid().equals(oldWeinxin.getAppid())){
                Weixin wx=weixinDao.getWeixinByAppId(editWeixin.getAppid());
                if(wx!=null) {
                    return "wxc00035";
                }
            }

            if(StringUtils.isNotEmpty(editWeixin.getLocale())) {
                oldWeinxin.setLocale(editWeixin.getLocale());
            }
            oldWeinxin.setAppid(editWeixin.getAppid());
            oldWeinxin.setAppsecret(editWeixin.getAppsecret());
            if(StringUtils.isNotEmpty(editWeixin.getQrcode())) {
                oldWeinxin.setQrcode(editWeixin.getQrcode());
            }

            if(StringUtils.isNotEmpty(editWeixin.getHead_img())){
                oldWeinxin.setHead_img(editWeixin.getHead_img());
            }

            oldWeinxin.setOnlinePay(editWeixin.getOnlinePay());
            oldWeinxin.setCrossPayId(editWeixin.getCrossPayId());
            oldWeinxin.setAesKey(editWeixin.getAesKey());
            oldWeinxin.setWxName(editWeixin.getWxName());

            // An authorization code means the token comes through the authorized path and the
            // status is YES; otherwise the appid and secret are tried directly, and a failure
            // clears the cached token.
            if(StringUtils.isNotEmpty(oldWeinxin.getAuthorization_code())) {
                oldWeinxin.setIsokaccesstoken(Constants.YES);
                WeixinFlag flagN = Tools.getWXFlag(oldWeinxin.getId(), oldWeinxin, null);
                accessToken=Tools.getAccessToken(flagN);
            }else if(StringUtils.isNotEmpty(oldWeinxin.getAppid()) && StringUtils.isNotEmpty(oldWeinxin.getAppsecret())) {
                accessToken=Tools.getAccessTokenFromWeixin(oldWeinxin.getIsoverseas(),oldWeinxin.getId(), oldWeinxin.getAppid(), oldWeinxin.getAppsecret());
                if(StringUtils.isNotEmpty(accessToken)){
                    oldWeinxin.setIsokaccesstoken(Constants.YES);
                }else{
                    oldWeinxin.setIsokaccesstoken(Constants.NO);
                    RedisCache.deleteWeixinAccessToken(editWeixin.getId());
                }
            }
            // Missing both an authorization code and a full appid and secret pair forces the
            // status to NO and drops any cached token.
            if(StringUtils.isEmpty(oldWeinxin.getAuthorization_code()) && (StringUtils.isEmpty(oldWeinxin.getAppid()) || StringUtils.isEmpty(oldWeinxin.getAppsecret()))){
                oldWeinxin.setIsokaccesstoken(Constants.NO);
                RedisCache.deleteWeixinAccessToken(editWeixin.getId());
            }

            if(StringUtils.isNotEmpty(editWeixin.getPhotoprinttypeid())){
                oldWeinxin.setPhotoprinttypeid(editWeixin.getPhotoprinttypeid());
            }
            if(StringUtils.isNotEmpty(editWeixin.getPhotoad1())){
                oldWeinxin.setPhotoad1(editWeixin.getPhotoad1());
            }
            if(StringUtils.isNotEmpty(editWeixin.getName())){
            	// The lookup uses the trimmed name, but the untrimmed name is stored; the
            	// uniqueness rule is the same as in editWeixin.
            	List<Weixin> list = weixinDao.listWXIdByName(editWeixin.getName().trim());
				if(list.size()>1){
					return "wxc03247";
				}
				if(list.size()==1){
					Weixin weixin=list.get(0);
					if(weixin.getId().intValue()!=oldWeinxin.getId().intValue()){
						return "wxc03247";
					}
				}
				oldWeinxin.setName(editWeixin.getName());
            }

            log.info("updateWeixinBaseinfo-"+oldWeinxin.getId());
            // Saving clears the stored tips and deletes the aes_key_error_ key for the appid now
            // on the account.
            weixinDao.updateWeixinBaseinfo(oldWeinxin);
            oldWeinxin.setTips("");
            RedisCache.delVal("aes_key_error_"+oldWeinxin.getAppid());
            weixinDao.updateWeixiniTips(oldWeinxin);

            WeixinFlag weixinFlag = Tools.getWXFlag(oldWeinxin.getId(),oldWeinxin,weixinDao);
            // Online pay counts as on only for the three WeChat pay types; any other value gives
            // NO.
            if(oldWeinxin.getOnlinePay() == Constants.PAYTYPE_WECAHT ||
                oldWeinxin.getOnlinePay() == Constants.PAYTYPE_WECAHT_SELF_CROSS ||
                oldWeinxin.getOnlinePay() == Constants.PAYTYPE_WECAHT_PLATFORM_CROSS){
                weixinFlag.setOnlinePayFlag(Constants.YES);
            }else{
                weixinFlag.setOnlinePayFlag(Constants.NO);
            }
            weixinFlag.setLocale(oldWeinxin.getLocale());
            weixinFlag.setIsokaccesstoken(oldWeinxin.getIsokaccesstoken());
            weixinFlag.setAppid(oldWeinxin.getAppid());
            weixinFlag.setAppsecret(oldWeinxin.getAppsecret());
            weixinFlag.setToken(oldWeinxin.getToken());
            weixinFlag.setAesKey(oldWeinxin.getAesKey());
            //如果在使用公众号打印模板设置
            if(StringUtils.isNotEmpty(editWeixin.getPhotoprinttypeid())) {
            	// A new template replaces the account-level list at device id zero with that
            	// single template.
            	weixinDao.delPrinttypesBywxidAndDevid(oldWeinxin.getId(), 0);
        		weixinDao.insertPrinttype(oldWeinxin.getId(), 0, editWeixin.getPhotoprinttypeid(),editWeixin.getPhotoad1());
            }
            
            // The old appid's entry is removed before the flag is replaced, so a changed appid
            // does not leave a stale mapping.
            RedisCache.hashmapStringDel(RedisCache.REDIS_KEY_WEIXIN_APPID_TO_WEIXINID, oldAppId);//去除原来的值
            RedisCache.replaceWeixinFlag(weixinFlag);
            List<Device> devices = deviceDao.getDeviceByWeixinId(oldWeinxin.getId());
            // The QR code host is QINIU_DOMAIN_NO_CDN when Tools.isStartQiniu is true, and
            // IMAGESERVERURLDOWNLOAD otherwise.
            String picPath = Constants.IMAGESERVERURLDOWNLOAD;
            if(Tools.isStartQiniu()) {
            	picPath=Constants.QINIU_DOMAIN_NO_CDN;
            }
            for (Device temp : devices) {
                if(temp==null){
                    continue;
                }
            	// Only devices whose main account is this one get a QR refresh.
            	if(temp.getMainweixinid()!=null && oldWeinxin.getId().longValue() ==temp.getMainweixinid()){
            		log.info("WeixinServer_updateWeixinBaseinfo_id"+temp.getId()+",mainWeixinId:"+temp.getMainweixinid());
            		// The device is marked as having a changed QR code, then notified over one
            		// channel in priority order: jpush_regId2, then jpush_regId, then Easemob when
            		// easemobpush is 1.
            		DeviceFlag deviceFlag = Tools.getDeviceFlag(temp.getId(),temp,deviceDao);
					deviceFlag.setAlterqrcode(Constants.YES);
			  		RedisCache.replaceDeviceFlag(deviceFlag);
			  		/**
			  		 * 通知微笑屏刷新二维码
			  		 */
			  		if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
			  			Map data=new HashMap();
			  			// The account's QR code is used unless the device has a current advert
			  			// with its own QR code.
			  			String qrcode=picPath+oldWeinxin.getQrcode();
						DeviceAdvertCurrent deviceAdvertCurrent = deviceService.getDeviceAdvertCurrentDao().getDeviceAdvertCurrent(temp.getId());
						if(deviceAdvertCurrent!=null && StringUtils.isNotEmpty(deviceAdvertCurrent.getQrcode())) {
							qrcode=deviceAdvertCurrent.getQrcode();
						}
			  			data.put("url",qrcode);
			  			data.put(Constants.ORGCODE, editWeixin.getOrgid());
			  			JpushAPI.jpush2Qrcode(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(),data);
			  		}else if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
			  			JPushData data=new JPushData();
			  			data.getMap().put(Constants.ORGCODE,editWeixin.getOrgid());
			  			data.getMap().put("qrcode",oldWeinxin.getQrcode());
			  			JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(),data.getMap());
			  		}else if(deviceFlag.getEasemobpush()==1){
						EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
					}
            	}
            	
            	// In per-device mode each cached account-device flag gets the new pay, locale and
            	// token values; devices without a cached flag are skipped, including the template
            	// replacement.
            	if(Constants.PRINT_LLIMIT_MODE_SET_TYPE_DEV.equals(weixinFlag.getSetphotoad())) {
            		WeixinFlag wxDevFlag = RedisCache.getWeixinDevFlag(oldWeinxin.getId(), temp.getId());
					if(wxDevFlag!=null){
						wxDevFlag.setOnlinePayFlag(weixinFlag.getOnlinePayFlag());
						wxDevFlag.setLocale(oldWeinxin.getLocale());
						wxDevFlag.setIsokaccesstoken(oldWeinxin.getIsokaccesstoken());
						wxDevFlag.setSetphotoad(Constants.PRINT_LLIMIT_MODE_SET_TYPE_DEV);
						if(StringUtils.isNotEmpty(editWeixin.getPhotoprinttypeid())) {
							weixinDao.delPrinttypesBywxidAndDevid(oldWeinxin.getId(), temp.getId());
							weixinDao.insertPrinttype(oldWeinxin.getId(), temp.getId(), editWeixin.getPhotoprinttypeid(),editWeixin.getPhotoad1());
						}
						RedisCache.replaceWeixinDevFlag(wxDevFlag,temp.getId());
					}
            	}
			}
            
            // The menu is re-imported from WeChat only when the status is YES and a token was
            // actually obtained in this call.
            if(Constants.YES.equals(oldWeinxin.getIsokaccesstoken()) && StringUtils.isNotEmpty(accessToken)) {
            	String menu = Tools.getWXMenu(accessToken);
        		wXMenuService.genMenu(menu,oldWeinxin.getId(),oldWeinxin.getOrgid(),false);
            }
    		
            // The service type is recomputed from the token and the flag is written to the cache a
            // second time with that type.
            if(weixinFlag!=null){
				int type=Constants.WEIXIN_SERVICE_TYPE_NONE;
				if(StringUtils.isNotEmpty(accessToken)){
					boolean res=Tools.isServiceByAuth(accessToken,oldWeinxin.getId());
					if(res){
						type=Constants.WEIXIN_SERVICE_TYPE_SERVICE_AUTH_BY_WEIXIN;
					}
					log.info(oldWeinxin.getAppid()+" isServiceByAuth"+res);
				}
				Weixin wx1 = new Weixin();
				wx1.setId(oldWeinxin.getId());
				wx1.setService_type_info(type);
				weixinDao.editWeixinServiceInfor(wx1);
				weixinFlag.setService_type_info(type);
				RedisCache.replaceWeixinFlag(weixinFlag);//新增授权
            }
		}
		return "wxc00000";
	}
	
	/**
	 * Saves the template fields, then puts the new main template id into the cached flag.
	 */
	public void updatePrinttype(Weixin weixin){
		weixinDao.updatePrinttype(weixin);
		
		WeixinFlag weixinFlag = Tools.getWXFlag(weixin.getId(),weixin,weixinDao);
		weixinFlag.setPhotoprinttypeid(weixin.getPhotoprinttypeid());
		RedisCache.replaceWeixinFlag(weixinFlag);
	}
	
	/**
	 * 通过公司机构id来删除所有公众号
	 * @param orgid 机构id
	 * @return
	 */
	public String delUserRelevanceWxidByOrgid(String orgid){
		// Deletes every account of an org. A null or empty org id gives wxc00007.
		if(orgid==null || orgid.length()==0){
			return "wxc00007";
		}else{
			Map map = new HashMap();
			map.put("orgid", orgid);
			List<Weixin> myWxList=weixinDao.myWeixinList(map);
			if(myWxList != null && !myWxList.isEmpty()){
				for (Iterator<Weixin> it=myWxList.iterator(); it.hasNext();){
					Weixin wx=it.next();
					long weixinId=wx.getId();
					String orgcode=wx.getOrgid();
					// Each account is deleted with its own org id as the login code; the loop
					// ignores each result and still returns wxc00000.
					deleteWeixinById(weixinId, orgcode);
				}
			}
			return "wxc00000";
		}
	}
	
	/**
	 * 删除其中一个公众号
	 * @param weixinid
	 * @return
	 */
	public String deleteWeixinById(long weixinid,String loginCode) {
		// Deletes an account the caller may see, together with its device bindings, replies,
		// keywords, quotas, menu, third-party row, templates and cache entries; otherwise returns
		// wxc00007.
		Weixin weixin = getWeixinByauth(weixinid,loginCode);
		if(weixin!=null && weixin.getId()!=null && weixin.getId()>0) {
			//删除公众号的时候 删除与设备的关联
			int num = weixinDao.getDeviceNumBywxid(weixin.getId());
			if(num>0) {//表示有设备与公众号有关联
				List<Long> listWxId=new ArrayList<>();
				List<Long> listDeviesId=new ArrayList<>();
				listWxId.add(weixinid);
				List<WeixinDevice> wds = weixinDao.getWeixinDevice4UpateCache(weixinid);
				for (WeixinDevice wd : wds) {
					listDeviesId.add(wd.getDeviceid());
				}
				// All bindings go in one call, then the main-account mark is cleared device by
				// device.
				deviceService.deleteWXDevBinding(listWxId, listDeviesId);
				for (WeixinDevice wd : wds) {
					List<Long> deviesId=new ArrayList<>();
					deviesId.add(wd.getDeviceid());
					deviceDao.deleteDevMainWXFlag(listWxId, deviesId);
				}
			}
			// Database rows are removed before the cache keys, so later reads cannot repopulate
			// the cache from deleted rows.
			weixinDao.delWeixinById(weixin.getId());
			weixinDao.delWeixinReplayById(weixin.getId());
			weixinDao.delKeyWord(weixin.getId());
			weixinDao.delPrintLimit(weixin.getId());
			weixinDao.delMenu(weixin.getId());
			if(weixin.getThirdpartyid()!=null && weixin.getThirdpartyid()>0){
				weixinDao.delPart3(weixin.getThirdpartyid());
			}
			weixinDao.delPrinttypesBywxId(weixin.getId());
			// Both the per-appid key and the hash entry are removed, along with the account flag
			// and the key from RedisCache.getWeixinKey.
			RedisCache.delVal(Weixin.getRedisKey4GetWXIdByAppId(weixin.getAppid()));//删除appid对应的缓存
			RedisCache.hashmapStringDel(RedisCache.REDIS_KEY_WEIXIN_APPID_TO_WEIXINID, weixin.getAppid());
			RedisCache.removeWeiXinFlag(weixin.getId());
			log.info("removeWeiXinFlag-"+weixin.getId()+"-"+loginCode);
			RedisCache.delVal(RedisCache.getWeixinKey(weixin.getId()));
			return "wxc00000";
		}else {
			return "wxc00007";
		}
		
	}
	
	/**
	 * 根据weixin_printlimit_id删除相关的打印限额
	 * @param id weixin_printlimit的id
	 * @return
	 * @throws Exception
	 */
	public int deleteWeixinPrintLimitById(String id) throws Exception{
		// Deletes one quota definition and its link rows; Long.parseLong throws on a non-numeric
		// id, which is why the method declares Exception.
		long roleid = Long.parseLong(id);
		weixinDao.deleteWeixinPrintLimit(roleid);
				List<WeiXinPrintLimit> list = weixinDao.getweixinid_current_by_roleid(roleid);
				if(list!=null && list.size()>0){
					// All link rows for the roleid are deleted at once, and the linked accounts'
					// cached flags are then rewritten with isprintlimit YES.
					weixinDao.deleteweixin_printlimit_currentByRoleId(roleid);
					for (WeiXinPrintLimit temp : list) {
						Weixin weixin = weixinDao.getWeixinById(temp.getWxId());
						if(weixin!=null) {
							WeixinFlag weixinFlag = Tools.getWXFlag(weixin.getId(),weixin,weixinDao);
							weixinFlag.setIsprintlimit(Constants.YES);
							RedisCache.replaceWeixinFlag(weixinFlag);
						}
					}
		        }else{
		            return Constants.OPERATE_DONE;
		        }
		return Constants.OPERATE_DONE;
	}
	
	/**获取照片打印类型列表*/
	public List <WeixinPhotoprintType> getWeixinPhotoprintTypeListAll() {
		return weixinDao.getWeixinPhotoprintTypeListAll();
	}
	
	/**根据照片打印类型id，获取照片打印类型对象*/
	public WeixinPhotoprintType getWeixinPhotoprintTypeById(String typeid) {
		return weixinDao.getWeixinPhotoprintTypeById(typeid);
	}
	
	public WeixinDao getWeixinDao() {
		return weixinDao;
	}
	public void setWeixinDao(WeixinDao weixinDao) {
		this.weixinDao = weixinDao;
	}
	public WeixinReplyContentDao getWeixinReplyContentDao() {
		return weixinReplyContentDao;
	}
	public void setWeixinReplyContentDao(WeixinReplyContentDao weixinReplyContentDao) {
		this.weixinReplyContentDao = weixinReplyContentDao;
	}

	/**
	 * Pages quota definitions; the list query runs only when the count is non-zero.
	 */
	public PageModel listPrintLimit(PageModel pager,Weixin weixin) {
		weixin.setStart(pager.getStart());
		pager.setPageSize(weixin.getPageSize());
		pager.setCount(weixinDao.getPrintLimitCount(weixin));
		if(pager.getCount()!=0){
			pager.setDatas(weixinDao.getPrintLimitList(weixin));
		}
		return pager;
	}

	/**
	 * A null device id gives null; otherwise the page size is fixed at 10 before the DAO fills the
	 * page.
	 */
	public PageModel getWeiXinListByDeviceId(Long deviceId, PageModel page) {
		if(deviceId==null){
			return null;
		}
		if(page != null){
			page.setPageSize(10);
		}
		return weixinDao.getWeiXinListByDeviceId(deviceId, page);
	}
	
	public PageModel getWeiXinListByDeviceIdForDevice(Long deviceId, String orgid, PageModel page) {
		if(deviceId==null){
			return null;
		}
		if(page != null){
			page.setPageSize(10);
		}
		
		// orgid4Ad is looked up in ORGCODE_AD_PLAT by ADVERT_APP_ID and passed to the DAO as an
		// extra org filter.
		String orgid4Ad=null;
		if(StringUtils.isNotEmpty(Constants.ADVERT_APP_ID)){
			orgid4Ad=Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
		}
		// Admins and the ad platform's own org are queried without that filter.
		if(Tools.isAdmin(orgid) || orgid.equals(orgid4Ad)){
			orgid4Ad=null;
		}
		
		return weixinDao.getWeiXinListByDeviceIdForDevice(deviceId, orgid4Ad, page);
	}

	/**
	 * 设备设置 打印额度的，选择公众号的列表
	 * deviceId 设备id
	 * orgcode 机构id
	 * **/
	public List getWxListByDev4SetInfo(Long deviceId,String orgcode) {
		// A null device id gives null without querying.
		if(deviceId==null){
			return null;
		}
		return weixinDao.getWxListByDev4SetInfo(deviceId,orgcode);
	}
	
	public DeviceDao getDeviceDao() {
		return deviceDao;
	}
	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}
	public WXMenuService getwXMenuService() {
		return wXMenuService;
	}
	public void setwXMenuService(WXMenuService wXMenuService) {
		this.wXMenuService = wXMenuService;
	}
	public DeviceService getDeviceService() {
		return deviceService;
	}
	public void setDeviceService(DeviceService deviceService) {
		this.deviceService = deviceService;
	}
	
	public String saveOnlinePayConfig(PayConfigModel payConfigModel) {
		// Checks pay credentials against PAY_CONFIG_CHECK_URL before saving. The body is sent as a
		// form field named content that holds the JSON.
		JSONObject json = new JSONObject();
		json.put("wxId", payConfigModel.getWxId());
		json.put("key",  payConfigModel.getPayServiceKey());
		json.put("mchId",payConfigModel.getPayServiceId());
		
		JSONObject resultJson = JSONObject.fromObject(HttpUtils.getInstance().callHttpPostJsonData(Constants.PAY_CONFIG_CHECK_URL,"content="+json.toString()));
		
		// A SUCCESS result with a non-empty resultCode is returned as the answer and nothing is
		// saved; any other reply leads to the save below.
		if(resultJson.containsKey("result") && "SUCCESS".equals(resultJson.getString("result"))
				&& resultJson.containsKey("resultCode") && StringUtils.isNotEmpty(resultJson.getString("resultCode"))){
			return resultJson.getString("resultCode");
		}
		// After a save the cached config for this account and pay type is evicted and the account
		// flag is marked online-pay YES; null tells the caller the save went through.
		weixinDao.insertOrUpdataPayConfig(payConfigModel);
		RedisCache.delObj(PayConfigModel.getRedisKey4GetConfigByWXIdAndType(payConfigModel.getWxId(), payConfigModel.getPayServiceType()));

		WeixinFlag flag = Tools.getWXFlag(payConfigModel.getWxId(),null,weixinDao);
		if(flag!=null){
			flag.setOnlinePayFlag(Constants.YES);
			RedisCache.replaceWeixinFlag(flag);
		}

		return null;
	}
	
	public PayConfigModel getOnlinePayConfig(PayConfigModel payConfigModel) {
		return weixinDao.getOnlinePayConfig(payConfigModel);
	}
	
	public static void main(String[] args) {
		try {
			JSONObject json = new JSONObject();
			json.put("method", "check");
			JSONObject contentJson = new JSONObject();
			contentJson.put("aaa", "fdsa");
			json.put("content", contentJson);
		} catch (Exception e) {
		}
	}

	public WeixinDeviceDao getWeixinDeviceDao() {
		return weixinDeviceDao;
	}

	public void setWeixinDeviceDao(WeixinDeviceDao weixinDeviceDao) {
		this.weixinDeviceDao = weixinDeviceDao;
	}
	
	/**
	 * 升级缓存
	 * **/
	public void updateWeixinFlag() {
		// Rebuilds cache entries for all accounts returned by getweixin4UpdateCache: each account
		// flag is switched to per-device mode and copied to every bound device.
		List<Weixin> wxs = weixinDao.getweixin4UpdateCache();
		for (Weixin wx : wxs) {
			long wxId=wx.getId();
			// Both the account and the DAO are passed as null, so accounts whose flag cannot be
			// built that way are logged and skipped.
			WeixinFlag wxFlag = Tools.getWXFlag(wxId,null,null);
			if(wxFlag==null) {
				log.info(wxId+" wxFlag is null");
				continue;
			}
			wxFlag.setSetphotoad(Constants.PRINT_LLIMIT_MODE_SET_TYPE_DEV);
			RedisCache.replaceWeixinFlag(wxFlag);
			List<WeixinDevice> wds = weixinDao.getWeixinDevice4UpateCache(wxId);
			for (WeixinDevice wd : wds) {
				wd.setPhotoprinttypeid(wxFlag.getPhotoprinttypeid());
				// wxDevFlag is the same object as wxFlag, so each pass only changes its device id
				// before it is stored under that device.
				WeixinFlag wxDevFlag=wxFlag;
				wxDevFlag.setDeviceid(wd.getDeviceid());
				RedisCache.hashmapStringSet(RedisCache.KEY_PREFIX_WEIXIN_DEV_FLAG,wxFlag.getWeixinid()+"" , wd.getDeviceid()+"");
				RedisCache.replaceWeixinDevFlag(wxFlag,wd.getDeviceid());
			}
		}
	}
	
	public String saveSpecialMode(SpecialMode mode) {
		String code = "wxc00000";
		// Saves a special mode; only admins may do so, and the mode's own checkPhotoTypeValid and
		// checkModeStatusValid must pass.
		if (mode == null || StringUtils.isEmpty(mode.getOrgCode()) || !mode.checkPhotoTypeValid() || !mode.checkModeStatusValid()) {
			code = "wxc00007";
			return code;
		}
		
		if (!Tools.isAdmin(mode.getOrgCode())) {//只有管理员账号才能修改
			code = "wxc00008";
			return code;
		}
		
		// Enabling (status "Y") needs both a main picture and an ad picture.
		if ("Y".equals(mode.getModeStatus()) && (StringUtils.isEmpty(mode.getMainPicUrl()) || 
				StringUtils.isEmpty(mode.getAdPicUrl()))) {
			code = "wxc00007";
			return code;
		}
		
		// A new disabled mode with no pictures returns success without writing anything.
		if ("N".equals(mode.getModeStatus()) && (mode.getId() == null || mode.getId() <= 0L) &&
				StringUtils.isEmpty(mode.getMainPicUrl()) && StringUtils.isEmpty(mode.getAdPicUrl())) {//新增非启用状态
			return code;
		}
		
		// An id above zero means update; anything else inserts and stores the new id. Zero
		// affected rows or a non-positive id gives wxc0000-2.
		if (mode.getId() != null && mode.getId() > 0L) {//Id大于0：更新
			if (weixinDao.updateSpecialMode(mode) <= 0) {
				code = "wxc0000-2";
				return code;
			}
		} else {//Id等于0：插入
			long newId = weixinDao.insertSpecialMode(mode);
			if (newId <= 0L) {
				code = "wxc0000-2";
				return code;
			}
			mode.setId(newId);
		}
		
		//清空redis的缓存
		String redisKey = SpecialMode.getRedisKey4ValidSpecialMode(mode.getWxId(), mode.getModeType());
		// The cached valid mode for this account and mode type is evicted so the next read reloads
		// it.
		RedisCache.delObj(redisKey);/*删除该模式的缓存*/
		
		return code;
	}
	
	public SpecialMode getSpecialMode(SpecialMode mode) {
		// Non-admins, or input without a positive account id or an org code, get their input back
		// unchanged.
		if (mode == null || mode.getWxId() == null || mode.getWxId() <= 0L
				|| StringUtils.isEmpty(mode.getOrgCode()) || !Tools.isAdmin(mode.getOrgCode())) {//只有管理员账号才能查看
			return mode;
		}
		
		SpecialMode result = weixinDao.getSpecialMode(mode);
		// With no stored mode, the input is returned with its id cleared so callers treat it as
		// new.
		if (result == null) {
			mode.setId(null);
			return mode;
		}
		
		return result;
	}

	public String updateDeviceMainWx(String orgcode) {
		String res="wxc00000";
		// Binds each of the owner's devices that has no main account, sending the ids joined with
		// '-' as in BangDingDevice; with no such device the result stays wxc00000.
		List<Device> devices = deviceDao.getDeviceMainwxidIsNullByOwner(orgcode);
		if(devices!=null && devices.size()>0) {
			String devids = "";
			for (int i = 0; i < devices.size(); i++) {
				devids +=("-"+devices.get(i).getId());
			}
			res = deviceService.DeviceBdingMainWxid(orgcode, devids);
			return res;
		}else {
			return res;
		}
	}
	
	/**
	 * 公众号和device关联关系的复制
	 * **/
	public long insertWeixin(Weixin weixin) {
		// The new account is immediately bound to every device of its org through
		// SimpleBangDingDevice, which also resets each device's template to postcard.
		long wxid = weixinDao.insertWeixin(weixin);
		SimpleBangDingDevice(wxid, weixin.getOrgid());
		return wxid;
	}

	/**
	 * 公众号默认话术复制
	 * **/
	public void insertInit(long wxid) {
		// Seeds the default reply texts for the account id given.
		weixinReplyContentDao.insertInit(wxid);
	}
	
	/**
	 * 获取两天以内的订单(实时订单和当天订单)（两个数据库查询）
	 * @param pager PageModel对象
	 * @param refundOrder RefundOrder对象
	 * @return pager
	 */
	public PageModel getTwoDayOrderModel(PageModel pager,RefundOrder refundOrder,String orgcode) {
		// Pages refund orders from the last two days for an org.
		refundOrder.setStart(pager.getStart());
		// A pager size equal to MATERIAL_ZERO is replaced by PAGE_SIZE; only a non-zero size is
		// copied into the query object.
		if(pager.getPageSize()==Constants.MATERIAL_ZERO){
			pager.setPageSize(Constants.PAGE_SIZE);
		}else{
			refundOrder.setPageSize(pager.getPageSize());
		}
		// The count is taken for the org alone, while the list also uses the paging fields of
		// refundOrder.
		pager.setCount(orderDao.getTwoDayRefundOrderCount(orgcode));
		if(pager.getCount() > Constants.MATERIAL_ZERO){
			List<RefundOrder> list = orderDao.getTwoDayRefundOrderList(refundOrder,orgcode);
			//显示退款金额处理
			int count = list.size();
			for(int i=0;i<count;i++) {
				// Only orders with a positive fee and an order id have their fee divided by 100
				// for display.
				if(list.get(i).getOrderFee() > 0 && StringUtils.isNotEmpty(list.get(i).getOrderid())) {
					list.get(i).setOrderFee(list.get(i).getOrderFee()/100);
				}
			}
			pager.setDatas(list);
			return pager;
		}else{
			return pager;
		}
	}
	
	/**
	 * 根据订单ID查询订单信息（三个数据库查询）
	 * @param orderlId 订单ID
	 * @return OrderModelUtils对象
	 */
	public OrderModelUtils getOrdermodelUtils(String orderlId) {
		OrderModelUtils oUtils =null;
		// Searches three stores in order and stops at the first hit, with null meaning none of
		// them has the order.
		oUtils = orderDao.getOrderModelUtilsByOrderId(orderlId);
		if(oUtils==null) {
			oUtils = orderDao.getOrderModelUtils_TodayByOrderId(orderlId);
			if(oUtils==null) {
				oUtils = orderDao.getOrderModelUtils_HistoryByOrderId(orderlId);
			}
		}
		return oUtils;
	}
	
	/**
	 * 提交退款的信息，根据订单ID查询订单相关信息或者根据打印码和设备ID去三个订单查询订单相关信息
	 * @param orderid 订单ID
	 * @param printcode 打印码
	 * @param deviceid 设备ID
	 * @return Map
	 */
	public Map getOrderMap(String orderid,String printcode,String deviceid) {
		Map map =null;
		// An empty order id switches to lookup by print code plus device id.
		if(StringUtils.isEmpty(orderid)) {
			map = getDateMapByCodeAndDevId(printcode, deviceid, map);
		}else {
			map = getDateMapByOrderId(orderid,map);
		}
		return map;
	}
	
	/**
	 * 根据打印码和设备ID获取订单信息
	 * @param printcode 打印码
	 * @param deviceid 设备ID
	 * @param map
	 * @return Map
	 */
	public Map getDateMapByCodeAndDevId(String printcode,String deviceid,Map map) {
		// The map passed in is replaced with a new one holding the lookup keys.
		map = new HashMap();
		map.put("printcode", printcode);
		map.put("deviceid", deviceid);
		OrderModelUtils orderModelUtils=null;
		// Each store is asked whether the print code exists for the device before its order is
		// read; Long.valueOf throws on a non-numeric device id.
		int count = printcodeDao.getPrintCodeByDevidAndPrintcode(Long.valueOf(deviceid), printcode);
		if(count>0) {//新库
			orderModelUtils = orderDao.getOrderModelUtilsByPrintcode(map);
			map.clear();
			map = getMapDate(orderModelUtils, map);
			return map;
		}
		count = printcodeDao.getPrintCodeTodayByDevidAndPrintcode(Long.valueOf(deviceid), printcode);
		if(count>0) {//当天库
			orderModelUtils = orderDao.getOrderModelUtilsByPrintcodeToday(map);
			map.clear();
			map = getMapDate(orderModelUtils, map);
			return map;
		}
		
		count = printcodeDao.getPrintCodeHistoryByDevidAndPrintcode(Long.valueOf(deviceid), printcode);
		if(count>0) {//老库
			orderModelUtils = orderDao.getOrderModelUtilsByPrintcodeHistory(map);
			map.clear();
			map = getMapDate(orderModelUtils, map);
			return map;
		}
		// When no store knows the code, the map with only printcode and deviceid is returned
		// rather than null.
		return map;
	}
	
	/**
	 * 根据订单ID获取对应的数据库查询订单相关信息
	 * @param orderid 订单ID
	 * @param map
	 * @return Map
	 */
	public Map getDateMapByOrderId(String orderid,Map map) {
		// Delegates to getOrdermodelUtils; a miss there gives null from getMapDate.
		OrderModelUtils orderModelUtils=getOrdermodelUtils(orderid);
		map = getMapDate(orderModelUtils, map);
		return map;
	}
	/**
	 * 将查询数据库的订单信息设置到map集合
	 * @param orderModelUtils 查询将订单信息获取数据
	 * @param map
	 * @return map
	 */
	public Map getMapDate(OrderModelUtils orderModelUtils,Map map) {
		// The map argument is not used: a null order gives null and any other order gets a new
		// map.
		if(orderModelUtils==null) {
			return null;
		}
		// Account name and device code come from the cache; missing flags give empty strings.
		WeixinFlag wxFlag = RedisCache.getWeixinFlag(orderModelUtils.getWeixinid());
		DeviceFlag deviceFlag = RedisCache.getDeviceFlag(orderModelUtils.getDeviceid());
		String date = Tools.nyrsfm.format(orderModelUtils.getCtime());
		map = new HashMap();
		map.put("orderId", orderModelUtils.getOrderId());
		map.put("status", orderModelUtils.getOrderStatus());
		map.put("ctime", date);
		map.put("wxname", wxFlag==null?"":wxFlag.getWeixinname());
		map.put("devcode", deviceFlag==null?"":deviceFlag.getDevicecode());
		// Fees of 100 or more are divided by 100 as integers, e.g. 250 gives 2; smaller fees such
		// as 99 are returned as stored.
		if(orderModelUtils.getOrderFee().intValue()>=100) {
			map.put("money", orderModelUtils.getOrderFee().intValue()/100);
		}else {
			map.put("money", orderModelUtils.getOrderFee());
		}
		map.put("comment", orderModelUtils.getRefundComment());
		map.put("phone", orderModelUtils.getRefundPhone());
		// The picture URL gets the IMAGESERVERURLDOWNLOAD prefix when present and is empty
		// otherwise.
		if(StringUtils.isNotEmpty(orderModelUtils.getPicurl())){
			map.put("picurl", Constants.IMAGESERVERURLDOWNLOAD+orderModelUtils.getPicurl());
		}else{
			map.put("picurl", "");
		}
		return map;
	}

	public PrintcodeDao getPrintcodeDao() {
		return printcodeDao;
	}

	public void setPrintcodeDao(PrintcodeDao printcodeDao) {
		this.printcodeDao = printcodeDao;
	}

	public OrderDao getOrderDao() {
		return orderDao;
	}

	public void setOrderDao(OrderDao orderDao) {
		this.orderDao = orderDao;
	}
	
	/**
	 * 更新机构下公众号的所属者
	 * @param orgid
	 * @param createdId
	 */
	public void updateWeixinOwnerSer(String orgid,String createdId) {
		// Nothing is updated when either the org id or the creator id is empty.
		if(StringUtils.isEmpty(orgid) || StringUtils.isEmpty(createdId)) {
			return;
		}
		weixinDao.updateWeixinOwnerDao(orgid,createdId);
	}
	
	/**
	 * 获取机构下的公众号列表
	 * @param orgid
	 * @return
	 */
	public List<Weixin> getWeixinByOrgcodeSer(String orgid){
		return weixinDao.getWeixinByOrgcodeDao(orgid);
	}

	/**
	 * 设置设备打印模式，设备打印额度模式，及设备的打印模式
	 * @param deviceid
	 * @param photoPrinttypes
	 * @param modleFlag
	 */
	public String[] printmode4dev(long deviceid, List<PhotoPrinttype> photoPrinttypes, String modleFlag, String loginCode ) {
		String res[] = { "wxc00000", "", "" };
		// Sets a device's own template mode flag and template list. Device id 0 is rejected with
		// wxc00004, and a device outside the login org with wxc00008.
		if(deviceid==0){
			res[0] = "wxc00004";
			return res;
		}
		Device device = deviceDao.getDeviceByIdAndOrg(deviceid,loginCode);
		if(device==null || device.getId()==null || device.getId()<=0) {
			res[0] = "wxc00008";
			return res;
		}else {
			//设置设备打印模式，及设备的打印模式
			deviceDao.updatePrintmodleDev(deviceid,modleFlag);
			if(photoPrinttypes!=null && photoPrinttypes.size()>0) {
				// Templates stored with account id zero belong to the device itself, and the whole
				// list is replaced.
				weixinDao.delPrinttypesBywxidAndDevid(0, deviceid);
				weixinDao.insertPrinttypes(photoPrinttypes);
			}
			//更新缓存
			DeviceFlag deviceFlag = Tools.getDeviceFlag(deviceid,null,deviceDao);
			deviceFlag.setModleFlag(modleFlag);
			RedisCache.replaceDeviceFlag(deviceFlag);
			res[0] = "wxc00000";
			return res;
		}
	}
}
