/*
 * Runs the management side of a fleet of print and advertising terminals: binding devices to
 * organisations, operators and WeChat accounts, changing per-device settings, publishing program,
 * web and template packages, issuing paid print codes and building statistics. Most writes follow
 * one order: the DAO row is updated, the device's DeviceFlag is changed and stored with
 * RedisCache.replaceDeviceFlag, then the device is told through its jpush2 id, its older jpush id,
 * or Easemob, tried in that order. Template packages are built by packageRes, copied to a
 * per-device zip and announced by URL. Every DAO and service arrives through a setter and must be
 * set first.
 */
package com.bellalor.mgt.service.device;

import com.bellalor.mgt.common.JsonData;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.DeviceLatestProgram;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.printcode.PrintcodeManager;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.JPushData;
import com.bellalor.mgt.common.util.JpushAPI;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.easemob.EasemobMessagesUtils;
import com.bellalor.mgt.common.util.jpush2.JpushDataUtil;
import com.bellalor.mgt.common.util.qinuelastic.QiNiuApi;
import com.bellalor.mgt.common.util.qinuelastic.SMSApi;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.AdCenterDao;
import com.bellalor.mgt.dao.DeviceAdvertCurrentDao;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.dao.SystemDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinDeviceDao;
import com.bellalor.mgt.pojo.AdIncomeBean;
import com.bellalor.mgt.pojo.AdIncomeResultBean;
import com.bellalor.mgt.pojo.device.AndroidErrorMessage;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DeviceAdvertCurrent;
import com.bellalor.mgt.pojo.device.DevicePayPolicy;
import com.bellalor.mgt.pojo.device.DevicePro;
import com.bellalor.mgt.pojo.device.DeviceStatusList;
import com.bellalor.mgt.pojo.device.DeviceStatusView;
import com.bellalor.mgt.pojo.device.Printcode;
import com.bellalor.mgt.pojo.device.Qrcode4Dev;
import com.bellalor.mgt.pojo.device.StatOnlineDaily;
import com.bellalor.mgt.pojo.jpush.CoinpolicyItem;
import com.bellalor.mgt.pojo.jpush.TouchurlBean;
import com.bellalor.mgt.pojo.statistics.StatAmount;
import com.bellalor.mgt.pojo.system.SysUser;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.pojo.weixin.Version;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Zip;
import org.apache.tools.ant.types.FileSet;
import org.springframework.transaction.annotation.Transactional;
import redis.clients.jedis.Jedis;

/**
 * <p>
 * Title: 设备逻辑业务
 * </p>
 */
public class DeviceService {
	
	private Logger log = LoggerFactory.getLogger(getClass());

	public static String start_cmd="self_define_start";
	
	public static String end_cmd="self_define_end";
	
	/**
	 * DAO collaborators, each assigned through the setters further down; no method checks them for
	 * null, so every one a method touches must be injected before that method runs.
	 */
	private DeviceDao deviceDao;
	private PrintcodeDao printcodeDao;
	private SystemDao systemDao;
	private WeixinDeviceDao weixinDeviceDao;
	private WeixinDao weixinDao;
	private ResDao resDao;
	private AdCenterDao adCenterDao;
	
	private final String JS_PAGE = "/js/page.js";
	
    /**
     * Told to drop alarm relations after recycling or operator unbinding, and to add them after
     * operator binding.
     */
    private AlarmService alarmService;
	
	/**
	 * Holds the per-device copy of the published template (the advert-current row); it is read for
	 * the current resource URLs and QR code and updated with new package URLs.
	 */
	private DeviceAdvertCurrentDao deviceAdvertCurrentDao;
	
	/**
	 * Supplies the devices that have a configured run time, which deviceOnlieNotify checks for
	 * missing online signals.
	 */
	private DeviceProService deviceProService;
	
	/**
	 * 在普通版本与特殊版本之间切换设备界面, 成功后更新设备的扩展标识
	 * 
	 * @param deviceId  设备id  
	 * @param loginOrgcode 当前登录用户 机构编号
	 * @return
	 */
	public String spefaceChange(String deviceId, String loginOrgcode) {
		// The lookup is scoped to the caller's organisation, so a device outside loginOrgcode
		// yields wxc00007; a non-numeric deviceId throws NumberFormatException from Long.valueOf
		// before any lookup.
		Device device = deviceDao.getDeviceByIdAndOrg(Long.valueOf(deviceId), loginOrgcode);
		if (device == null || device.getId() == null || device.getId() <= 0) {
			return "wxc00007";
		}
		
		// The direction comes from the device's current state: a device that does not yet support
		// the special face is switched to it, and one that does is switched back to the normal
		// face.
		boolean from_comm_spec=false; // 由普通版本更换到  特殊版本 
		if(!device.supportSpecalFace()){ // 目前仅仅支持 普通版
			from_comm_spec=true;
		}
		
		String res=null;
		// Any ostype that contains the Android constant is repackaged from its current template;
		// every other OS type is switched by publishing a different program version.
		if (device.getOstype().indexOf(Constants.OSTYPE_ANDROID) >= 0){ // "andriod" 平台推送
			res=changeFace4Android(from_comm_spec, device);
		} else {
			res=changeFace4NotAndroid(from_comm_spec, device);
		}
		log.info(device.getDevicecode()+" spefaceChange- "+ deviceId + " - "+device.getOstype()+" - "+device.getOstype().indexOf(Constants.OSTYPE_ANDROID)+" - "+res);
		// The extension flag changes only after a successful switch. Bits 0 and 1 (mask 3) are set
		// when moving to the special face and cleared when moving back, and other bits survive:
		// extFlag 4 becomes 7, and 7 becomes 4.
		if(Constants.SERVICE_WXCCODE_SUCCESS.equals(res)){ // 成功推送
			int val=0;
			if(from_comm_spec) {
				val=device.getExtFlag() | 3;
				log.info(device.getDevicecode()+" -from_comm_spec- "+device.getId()+" -- "+device.getAdverttemplateid()+device.getOstype());
			} else {
				val=device.getExtFlag() & ~3;
			}			
			device.setExtFlag( val ); // 更换状态 成功的话 置上扩展标记
			deviceDao.updateExtFlag(device);
		}
		return res;
	}
	
	/**
	 * Android 平台推送
	 * 
	 * @param from_comm_spec 由普通版本更换到特殊版本更新  还是 由特殊版本 更换到  普通版本
	 * @param device
	 * @return
	 */
	private String changeFace4Android(boolean  from_comm_spec, Device device){
		String advTempId=null;
		// The device's advert-current row is the only source of template id and resource URLs;
		// with no row there is nothing to repackage and wxc00007 is returned.
		DeviceAdvertCurrent currentData = deviceAdvertCurrentDao.getDeviceAdvertCurrent(device.getId());
		if(currentData==null) {
			return "wxc00007";
		}
		advTempId=currentData.getTemplateid();
		// Custom and DD templates cannot be switched and return their own codes before any flag or
		// package work is done.
		if(Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(currentData.getTemplateid())) { // 定制广告
			return "wxc00060";
		}
		if(Constants.ADVERT_TEMPLATE_ANDROID_4_DD.equals(currentData.getTemplateid())) {
			return "wxc00075";
		} 
		
		// When the main, bottom and center URL lists are all empty there is nothing to put in a
		// package, so wxc00076 is returned.
		if(StringUtils.isEmpty(currentData.getMainurls())&&StringUtils.isEmpty(currentData.getBottomurls())&&StringUtils.isEmpty(currentData.getCenterurls())) {
			return "wxc00076";
		}
		
		
		// The cached flag is needed both for the APK version test and for the jpush2 registration
		// id used to announce the new package.
		DeviceFlag flag = Tools.getDeviceFlag(device.getId(), device, deviceDao);
		if (flag==null){
			return "wxc00007";
		}
		if (!Tools.isSupportLatestApk(flag)){ // 版本不够
			return "wxc00057";
		}
		String res = null;
		if( StringUtils.isEmpty( advTempId )) {
			advTempId=currentData.getTemplateid();
		}
		// The special variant packages under the current template id with "_sp" appended and
		// subfolder "sp"; the normal variant uses the plain id and "comm". pubSelfVer2Device
		// returns the device download URL, null on failure, or wxc11024.
		if(from_comm_spec){ // 由普通版本更换到  特殊版本 
			res=pubSelfVer2Device(device, advTempId+"_sp", currentData, "sp"); 
		} else { // 由特殊版本 更换到  普通版本
			res=pubSelfVer2Device(device, advTempId, currentData, "comm"); 
		}
		// wxc11024 comes back from packageRes when the template page.js is missing and is passed
		// up unchanged.
		if( "wxc11024".equalsIgnoreCase(res) ) {
			return res;
		}
		// Any non-empty URL counts as success because pubSelfVer2Device has already saved it to
		// the advert-current row and the cached flag; only devices with a jpush2 id are told
		// directly here.
		if (StringUtils.isNotEmpty(res)){
			if (StringUtils.isNotEmpty(flag.getJpush_regId2())){
				JPushData data=new JPushData();
				data.getMap().put("url", res);
				JpushAPI.jpush2Tempupdate(flag.getJpush_regId2(), flag.getDeviceid(), flag.getDevicecode(), data.getMap());
			}
			return Constants.SERVICE_WXCCODE_SUCCESS; // "成功推送消息";
		} else {
			return Constants.SERVICE_WXCCODE_ERROR;
		}
	}
	
	/**
	 * 非 Android 平台推送
	 * 
	 * @param toNewyear 由普通版本更换到特殊版本更新  还是 由特殊版本 更换到  普通版本
	 * @param device
	 * @return
	 */
	private String changeFace4NotAndroid(boolean toNewyear, Device device){
		// The switch direction maps to a style name, the style to a version name for this ostype,
		// and that version is then published to this one device through testPub. A missing style
		// or a missing version returns success without any change.
		String templatestyle=null;
		if(toNewyear) {
			templatestyle="newyear";
		} else {
			templatestyle="normal";
		}
		
		String versionname=deviceDao.getPythonTemplatestyle(device.getOstype(), templatestyle);
		if(StringUtils.isEmpty(versionname)) {
			return Constants.SERVICE_WXCCODE_SUCCESS;
		}
		Version version = deviceDao.getVersionByOstypeName(device.getOstype(), versionname);
		if(version==null) {
			return Constants.SERVICE_WXCCODE_SUCCESS;
		}
		
		String[] deviceIds = new String[]{String.valueOf(device.getId())};
		return testPub(version.getId(), deviceIds); 
	}
	
	/**
	 * 获取在线设备id
	 * @return
	 */
	public List<Device> getOnlineDeviceIds(){
		return deviceDao.getOnlineDeviceIds();
		
	}
	
	/**
	 * 修复缓存中 极光推送token值
	 */
	public void reSetDeviceJpush(){
		// For every device returned by getAllJpushDevice, the jpush registration id from the
		// database is copied into its cached flag. The logged count includes devices that had no
		// flag and were skipped.
		List<Device> list = deviceDao.getAllJpushDevice();
		DeviceFlag flag = null;
		int i=0;
		for (Device d: list){
			flag = Tools.getDeviceFlag(d.getId(), d, deviceDao);
			i++;
			if (flag!=null){
				flag.setJpush_regId(d.getJpush_regId());
				RedisCache.replaceDeviceFlag(flag);
			}
		}
		log.info("reSetDeviceJpush="+i);
	}

	/**
	 * 修改设备密码
	 * @param deviceId
	 * @param pwd
	 * @param orgid
	 * @return
	 */
	public String updateDevicePwd(String deviceId, String pwd, String orgid){
		// Both id and password are required. The org code is decorated by Tools before the scoped
		// lookup, and the same decorated value is later sent to the device as its org code.
		if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(pwd)){
			return "wxc00007";
		}
		orgid = Tools.decoratorOrgcode(orgid);
		Device device = deviceDao.getDeviceByParam(deviceId, orgid);
		if (device==null || device.getId()==null || device.getId()<=0){
			return "wxc00008";
		}
		
		// The password goes to the device row first, then to the cached flag, and only then to the
		// device.
		Map map= new HashMap(3);
		map.put("id", device.getId());
		map.put("pwd", pwd);
		deviceDao.updateDevicePwd(map);
		
		DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);
		deviceFlag.setDevicepwd(pwd);
		// jpush2 devices get a configchange message carrying changepwd; devices with only the
		// older jpush id get devicepwd in a face-update message; Easemob devices receive a notice
		// that carries only the device code. A device with none of the three is updated in storage
		// only.
		RedisCache.replaceDeviceFlag(deviceFlag);
		
		//设备消息推送改变密码
		if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
			Map data = new HashMap();
			data.put("changepwd", pwd);
			data.put(Constants.ORGCODE, orgid);
			JpushAPI.jpush2Configchange(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data);
		}else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
			JPushData data=new JPushData();
			data.getMap().put("devicepwd",pwd);
			data.getMap().put(Constants.ORGCODE, orgid);
			JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
		}else if (deviceFlag.getEasemobpush() == 1){
			EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
		}
		return "wxc00000";
	}
	
	/**
	 * 批量更新设备状态
	 * @param deviceids
	 */
	public void updateDevicestatusNo(Set<String> deviceids){
        // Ids are flushed to the DAO in groups of up to 50 as one comma-separated string. With 120
        // ids the DAO is called three times, with 50, 50 and 20 ids; an empty set makes no call.
        Iterator<String> iter = deviceids.iterator();  
        List list = new ArrayList();
        int i = 0;
        while(iter.hasNext())  {  
            list.add(iter.next());
            //做批量更新，每50个一次
            if(++i < 50 && iter.hasNext()) continue;
            // List.toString gives "[a, b, c]"; stripping the first and last character leaves "a,
            // b, c" for the DAO.
            String ids = list.toString();
            ids=ids.substring(1, ids.length()-1);
            deviceDao.updateDevicestatusNo(ids);  
            list.clear();
            i = 0;
        }  
	    
	}
	
	/**
	 * 修改设备投币设置
	 * @param ids 设备id序列
	 * @param coin 投币端口
	 * @param loginCode 登录机构编号
	 * @return
	 */
	public String updateDevice(String ids, String coin,String loginCode){
		// Only admins may change coin settings. ids is a "-" separated list of device ids, and ids
		// that match no device under loginCode are skipped.
		if (!Tools.isAdmin(loginCode)){
			return "wxc00004";
		}
		String alter = Constants.YES;
		// coin is parsed before the id check, so a non-numeric coin throws NumberFormatException.
		// A port value below PRINTER_STATUS_OK turns the coin flag to NO; any other value turns it
		// to YES.
		int coinPort = Integer.parseInt(coin);
		if (Constants.PRINTER_STATUS_OK>coinPort){
			alter = Constants.NO;
		}
		if (StringUtils.isEmpty(ids)){
			return "wxc00004";
		}
		Device device=null;
		DeviceFlag deviceFlag=null;
		String[] dids = ids.split("-");
		for (String id:dids){
			if (!StringUtils.isEmpty(id)){
				device = deviceDao.getDeviceByParam(id, loginCode);
				if (device==null){
					continue;
				}
				device.setCoinsflag(alter);
				device.setCoinscom(coinPort);
				// Row first, then the cached flag's altercoins, then the push; devices with a
				// jpush2 id only get the cache change here.
				deviceDao.updateDevice(device);
	            //重置缓存数据
				deviceFlag=Tools.getDeviceFlag(device.getId(), device, deviceDao);
				deviceFlag.setAltercoins(alter);
				RedisCache.replaceDeviceFlag(deviceFlag);
				//设备消息推送
	            if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
	            	// jpush2 设备此处不推送
	            }
	            else
	            if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
	            	JPushData data=new JPushData();
	            	data.getMap().put("altercoins",alter);
	            	data.getMap().put(Constants.ORGCODE, loginCode);
		    		JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
	            }else if(deviceFlag.getEasemobpush() == 1){
	            	EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
	            }
			}
		}
		return  "wxc00000";
	}
	
	
	/**
	 * 分页查询设备列表
	 * @return
	 */
	public PageModel listByWX(PageModel pager, Device device){
		// Page size is reconciled in both directions: a non-zero pager size is copied into the
		// query object, otherwise the query object's default is copied into the pager. Data is
		// loaded only when the count is non-zero, so an empty result leaves the pager data as it
		// was.
		device.setStart(pager.getStart());
		//每页条数
		if (pager.getPageSize()!=0){
			device.setPageSize(pager.getPageSize());
		}else{
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(deviceDao.listByWXCount(device));
		if (pager.getCount()!=0){
			pager.setDatas(deviceDao.listByWX(device));
		}
		return pager; 
	}
	
	/**
	 * 查询所属机构的机构名称
	 * @param orgcode
	 * @return
	 */
	public String getOrgName(String orgcode){
		//查询所属机构的机构名称
		return deviceDao.getOrgName(orgcode);
	}
	
	/**
	 * 获取设备详细
	 * @param deviceId
	 * @param loginCode
	 * @return
	 */
	public Device getDevice(String deviceId, String loginCode){
		return deviceDao.getDeviceByParam(deviceId, loginCode);
	}
	
	/**
	 * 平台解绑
	 * @param deviceId 设备id序列
	 * @return
	 */
	public String recycle(String deviceId){
		// Platform-level unbinding of every id in the "-" separated list; empty segments and
		// unknown devices are skipped, and a non-numeric segment throws. Each device loses print
		// codes, WeChat bindings, pay codes, current template data, print types, ad-center state,
		// cached flag and operator links, in that order.
		String[] ids = deviceId.split("-");
		for (String id:ids){
			if (!StringUtils.isEmpty(id)){
				Device device = this.deviceDao.getDeviceById(Long.valueOf(id)); 
				// The print code is reset first, while the loaded device still carries its old
				// code, which the print code DAO receives; the null recycle code selects the plain
				// swap rather than the assign variant.
				if (device != null){
					//重置运营打印码
					this.updateDevicePrintCode(device, Constants.PRINTCODE_DEFAULT,null);
					// 删除设备--微信关系
					List<WeixinDevice> list = this.weixinDeviceDao.getListByDevice(device.getId());
					// Each WeChat-device relation is removed by its own relation id.
					for (WeixinDevice wxd:list){
						deviceDao.delAccountBangdById(wxd.getId());
					}
					
					deviceDao.reSetDevice(id);
					// 删除付款打印码
					List<String> oldPrintcodes = printcodeDao.getAllPayPrintcodeByDeviceid(device.getId());
					new PrintcodeManager().returnPrintcodes(oldPrintcodes);
					deviceDao.removePayPrintCode(id);
					deviceDao.removeCurResData(id);
					weixinDao.delPrinttypesByDevId(device.getId());
					
					// Ad-center status and its cached binding entries are cleared only when the
					// device has chosen ads.
					boolean hasChoseAds=adCenterDao.hasChoseAds(Long.valueOf(id));
					if(hasChoseAds) {
						adCenterDao.delDevAdStatus4Dev(Long.valueOf(id));
						
						RedisCache.delAllDevInfo4BandingAd(Long.valueOf(id));
					}
					
					// The cached flag is deleted only after updateDevicePrintCode has read and
					// rewritten it.
					RedisCache.deleteDeviceFlag(Long.valueOf(id));
					//解绑运维设备
					unbindingDeviceWithSellerSer(device.getDevicecode(),device.getOwner());
					deviceDao.unbindingOperDevice(device.getDevicecode());
					deviceDao.recycleDevice(device.getDevicecode());
				}
			}
		}
        // Alarm relations are dropped once for the whole original id string, under ORG_TYPE_WXC.
        this.alarmService.unRelatedDevByDevidsSer(Constants.ORG_TYPE_WXC, deviceId);
			
		return "wxc00000";
	}
	/**
	 * 修改设备打印码
	 * @param device
	 * @return
	 */
	public String updateDevicePrintCode(Device device,String newPrintcode,String recycleCode){
		// A null device or an empty new code returns wxc00007. With no recycle code the print code
		// DAO swaps old for new by device; otherwise the assign variant also records the recycle
		// code and the org name of the owner, or of orgcode when there is no owner.
		if (StringUtils.isEmpty(newPrintcode)||device==null){
			return "wxc00007";
		}
		DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(),device,deviceDao);
		// 恢复旧的打印码
		if (StringUtils.isEmpty(recycleCode))
			printcodeDao.updatePrintcode2printcode(device.getId()+"", device.getDevicecode(), device.getPrintcode(),newPrintcode);
		else {
			String orgcode=StringUtils.isNotEmpty( device.getOwner() )?device.getOwner():device.getOrgcode();
			String orgname = deviceDao.getOrgName(orgcode);
			
			printcodeDao.updatePrintcode2printcode4Assign(device.getId()+"", device.getDevicecode(), orgname, device.getPrintcode(),newPrintcode,recycleCode);
		}
		//更新device数据和缓存数据
		deviceDao.updateDevicePrintCode4Print(device.getId(), newPrintcode, deviceFlag);
		// The DAO updates the device row together with the flag, then alterprintcode is set to YES
		// and the flag is stored before any push.
		deviceFlag.setAlterprintcode(Constants.YES);
		RedisCache.replaceDeviceFlag(deviceFlag);
		//设备消息推送改变打印码
		if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
			Map data = new HashMap();
			data.put("printcode", newPrintcode);
			JpushAPI.jpush2Printcode(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data);
		}else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
            JPushData data=new JPushData();
            data.getMap().put("alterprintcode", Constants.YES);
            data.getMap().put("printcode", newPrintcode);
 		   JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
		}else if (deviceFlag.getEasemobpush() == 1){
 		   EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());

		}
 		return "wxc00000";
			
	}	
	
	
	/**
	 * 修改设备打印码(运营商登录调用)
	 * @param device
	 * @return
	 */
	public String updateDevicePrintCode4Assign(Device device,String newPrintcode,String orgcode){
		// Same flow as updateDevicePrintCode with a recycle code, except that the org name comes
		// from the given orgcode and that orgcode is also recorded as the recycle code.
		if (StringUtils.isEmpty(newPrintcode)||device==null){
			return "wxc00007";
		}
		DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(),device,deviceDao);
		// 恢复旧的打印码
		String orgname = deviceDao.getOrgName(orgcode);
		printcodeDao.updatePrintcode2printcode4Assign(device.getId()+"", device.getDevicecode(), orgname, device.getPrintcode(),newPrintcode,orgcode);
		//更新device数据和缓存数据
		deviceDao.updateDevicePrintCode4Print(device.getId(), newPrintcode, deviceFlag);
		deviceFlag.setAlterprintcode(Constants.YES);
		RedisCache.replaceDeviceFlag(deviceFlag);
		//设备消息推送改变打印码
		if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
			Map data = new HashMap();
			data.put("printcode", newPrintcode);
			JpushAPI.jpush2Printcode(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data);
		}else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
            JPushData data=new JPushData();
            data.getMap().put("alterprintcode", Constants.YES);
            data.getMap().put("printcode", newPrintcode);
 		   JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
		}else if (deviceFlag.getEasemobpush() == 1){
 		   EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());

		}
 		return "wxc00000";
			
	}
	/**
	 * 关闭或是开启屏幕触摸
	 * @param touchAble 触摸开关标识
	 * @param deviceIds 设备id序列
	 * @param orgid 登陆id
	 * @return
	 */
	public String setTouch(String touchAble,String deviceIds,String orgid, boolean isProductor){
		// Two passes: every id is validated before any device is changed, so one unknown or
		// forbidden device rejects the whole batch with wxc00008. A caller who is neither admin
		// nor producer is rejected on the first listed id; a producer may only touch devices whose
		// producerorgid equals orgid. A list with no non-empty segment returns success with
		// nothing changed.
		List<Device> list = new ArrayList<Device>();
		String[]  dids = deviceIds.split("-");
		for (String id:dids){
			if (!StringUtils.isEmpty(id)){
				Device device = deviceDao.getDeviceByParam(id, orgid);
				if (device == null || device.getId()==null || device.getId()<=0){
					return "wxc00008";
				}
				if (!Tools.isAdmin(orgid)  && !isProductor) { 
					return "wxc00008";
				}
				if (isProductor && !device.getProducerorgid().equals(orgid)){
					return "wxc00008";
				}
				list.add(device);
			}
		}
		
		// touchAble is parsed per device, so a non-numeric value throws on the first device before
		// any row is written. altertouchflag is then set on the flag; jpush2 devices are not
		// pushed here, while older jpush devices receive touchflag.
		for (Device device:list){
			//更新device数据和缓存数据
			device.setTouch(Integer.parseInt(touchAble));
			deviceDao.setTouch(device);
			DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(),device,deviceDao);
			deviceFlag.setAltertouchflag(Constants.YES);
			RedisCache.replaceDeviceFlag(deviceFlag);
			//设备消息推送
			if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
				// jpush2 设备此处不推送
			}else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
	            JPushData data=new JPushData();
	            data.getMap().put(Constants.ORGCODE, orgid);
	            data.getMap().put("touchflag", Constants.YES);
	 		   JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
			}else if (deviceFlag.getEasemobpush() == 1){
				EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
			}
		}
		return "wxc00000";
	}
	
	
	/**
	 * 回收设备（由运营、运维操作）
	 * @param deviceId 设备列表
	 * @param recycleCode 机构编号
	 * @return
	 */
	public String recycle(String deviceId,String recycleCode){
		// Recycling by an operator: all ids are checked under recycleCode first, so one unknown id
		// rejects the batch before any change. Then each device goes through the same teardown as
		// platform unbinding, with the assign print-code path, reSetDeviceNotAdmin instead of
		// reSetDevice, and a final createDeviceRelation.
		String[] ids = deviceId.split("-");
		List<Device> listDevices = new ArrayList<Device>();
		for (String id:ids){
			if (!StringUtils.isEmpty(id)){
				Device device = this.getDevice(id, recycleCode);
				if (device==null || device.getId()==null || device.getId()<=0){
					return "wxc00008";
				}
				listDevices.add(device);
			}
		}
		for (Device device:listDevices){
			// 恢复旧的打印码
			this.updateDevicePrintCode(device, Constants.PRINTCODE_DEFAULT, recycleCode);
			// 删除设备--微信关系
			List<WeixinDevice> list = this.weixinDeviceDao.getListByDevice(device.getId());
			for (WeixinDevice wxd:list){
				deviceDao.delAccountBangdById(wxd.getId());
			}
			// The same map feeds reSetDeviceNotAdmin and, after recycleDevice,
			// createDeviceRelation, so it keeps recycleCode, deviceid and devicecode for the whole
			// iteration.
			Map<String, Object> map = new HashMap<String, Object>(2);
			map.put("recycleCode", recycleCode);
			map.put("deviceid", device.getId());
			map.put("devicecode", device.getDevicecode());
			deviceDao.reSetDeviceNotAdmin(map);
			// 删除付款打印码
			List<String> oldPrintcodes = printcodeDao.getAllPayPrintcodeByDeviceid(device.getId());
			new PrintcodeManager().returnPrintcodes(oldPrintcodes);
			deviceDao.removePayPrintCode(device.getId()+"");
			deviceDao.removeCurResData(device.getId()+"");
			weixinDao.delPrinttypesByDevId(device.getId());
			
			// Unlike platform unbinding, this path also clears the device's ad QR code through
			// resDao.
			boolean hasChoseAds=adCenterDao.hasChoseAds(Long.valueOf(device.getId()));
			if(hasChoseAds) {
				adCenterDao.delDevAdStatus4Dev(device.getId());
				resDao.clearDevAdQrcode(device.getId());
				
				RedisCache.delAllDevInfo4BandingAd(Long.valueOf(device.getId()));
			}
			
			RedisCache.deleteDeviceFlag(device.getId());
			//解绑运维设备
			unbindingDeviceWithSellerSer(device.getDevicecode(),device.getOwner());
			deviceDao.unbindingOperDevice(device.getDevicecode());
			deviceDao.recycleDevice(device.getDevicecode());
			
			deviceDao.createDeviceRelation(map);
		}

        // Alarm relations for the whole id string are dropped under recycleCode.
        this.alarmService.unRelatedDevByDevidsSer(recycleCode, deviceId);
		return "wxc00000";
	}

	/**
	 * 根据组织code获取品牌名称
	 * @param orgcode
	 * @return
	 */
	public String getBrandName(String orgcode){
		String brandCode = null;
		
		// For an orgcode containing ORG_TYPE_WXC the brand code is ORG_TYPE_WXC, then the second
		// ORG_SPLIT segment, then a trailing ORG_SPLIT; with fewer than two segments null is
		// returned. Any other orgcode keeps its prefix up to and including the first ORG_SPLIT, so
		// A+SPLIT+B becomes A+SPLIT; with no separator the prefix is empty.
		if(orgcode.indexOf(Constants.ORG_TYPE_WXC)>=0){
			String[] str = orgcode.split(Constants.ORG_SPLIT);
			
			if(str.length<=1){
				return null;
			}else{
				brandCode = Constants.ORG_TYPE_WXC+str[1]+Constants.ORG_SPLIT;
			}
		}else{
			brandCode = orgcode.substring(0,orgcode.indexOf(Constants.ORG_SPLIT)+1);
		}
		
		return deviceDao.getBrandOrgName(brandCode);
	}
	/**
	 * 指定设备发布
	 * @param verId
	 * @param dids
	 * @return
	 */
	public String testPub(String verId,String[] dids){
		// Publishes a program or web version to the listed device ids. Each device is updated in
		// its row, in the cached flag and by push; devices with no flag or no row are skipped
		// silently, and program versions built for another ostype are collected as failures.
		StringBuilder failureDeviceCode = new StringBuilder();
		List<String> list = new ArrayList<String>();
		Version ver = deviceDao.getVersionById(verId);
		if(ver ==null){
			return "wxc00049";
		}
		String zipPath = ver.getZippath();
		int osTypeIndex = zipPath.indexOf(".");
		zipPath.substring(osTypeIndex+1,zipPath.length());
		
		Map<String,String> map = new HashMap<String,String>();
		// The DAO updates whichever version column is named in clm: versionprogramid for program
		// publishes, versionwebid otherwise. The same map is reused for each device with did
		// replaced.
		if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
			map.put("clm","versionprogramid");
		}else{
			map.put("clm","versionwebid");
		}
		map.put("verId",verId);
		
        //下载地址
        String resourcePathString=Constants.IMAGESERVERURLDOWNLOAD;
        // jpush2 devices get the full zip URL; its base is the image server, or the Qiniu domain
        // when Qiniu is on.
        if(Tools.isStartQiniu()){
        	resourcePathString = Constants.QINIU_DOMAIN_NO_CDN;
        }
    	for(String id:dids){
    		DeviceFlag deviceFlag=Tools.getDeviceFlag(Long.valueOf(id),null,deviceDao);
    		if(null==deviceFlag){
    			continue;
    		}
    		Device dev = deviceDao.getDeviceById(Long.valueOf(id));
    		if(dev==null){
    			continue;
    		}
    		// A version whose type is PACKAGE_TYPE_PROGRAM is applied only to devices of the same
    		// ostype; others are appended as "code-" and left untouched.
    		if(Constants.PACKAGE_TYPE_PROGRAM.equals(ver.getVerType()) && (!ver.getOstype().equals(dev.getOstype()))){
    			failureDeviceCode.append(dev.getDevicecode()+"-");
    		}else{
    			map.put("did", id);
    			deviceDao.updateDeviceProVersionById(map);
    			list.add(id);
    			
    			// Program publishes set alterprogram and the program version name; web publishes
    			// set alterweb only.
    			if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
    				deviceFlag.setAlterprogram(Constants.YES);
    				deviceFlag.setProgramversion(ver.getName());
    			}else{
    				deviceFlag.setAlterweb(Constants.YES);
    			}
    			
    			RedisCache.replaceDeviceFlag(deviceFlag);
    			
    			// jpush2 devices receive the version name and URL as an appupdate or tempupdate
    			// message; older jpush devices a bare alterprogram or alterweb flag; Easemob
    			// devices a notice.
    			if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
    	                Map<String, Object> data=new HashMap<String, Object>();
    	                data.put("code", ver.getName());
    	                String url=resourcePathString+ver.getZippath();
    	                log.info("device:"+deviceFlag.getDevicecode()+","+"url:"+url);
    	                data.put("url", url);
    	                if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
    	                	JpushAPI.jpush2Appupdate(deviceFlag.getJpush_regId2(),deviceFlag.getDeviceid(),deviceFlag.getDevicecode(), data);
    	                }else{
    	                	JpushAPI.jpush2Tempupdate(deviceFlag.getJpush_regId2(),deviceFlag.getDeviceid(),deviceFlag.getDevicecode(), data);
    	                }
    	    	}else if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
        			JPushData data = new JPushData();
	       			if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
	       				data.getMap().put("alterprogram", Constants.YES);
	       			}else{
	       				data.getMap().put("alterweb", Constants.YES);
	       			}
	       			JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
        		}else if(deviceFlag.getEasemobpush()==1){
        			EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
        		}
    		}
    	}
		
		// Once any device took the version, its status moves to DEFAULT_TEST_PUB_ID, unless it is
		// already DEFAULT_PUB_ALL_ID.
		if(list.size()>0){
    		if(!Constants.DEFAULT_PUB_ALL_ID.equals(ver.getSt())){
    			map.clear();
    			map.put("verId", verId);
    			map.put("st", Constants.DEFAULT_TEST_PUB_ID);
    			deviceDao.updateVersionById(map);
    		}
		}
		// Failures make the result "wxc00007_" plus the collected codes, for example
		// wxc00007_D1-D2-, even when other devices were published.
		if(!StringUtils.isEmpty(failureDeviceCode.toString())){
			return "wxc00007"+"_"+failureDeviceCode.toString();
		}
		return "wxc00000";
	}
	
	/**
     *    灰度发布 
     * @param verId
     * @param dids
     * @throws Exception
     */
    public String testDevicePub(String verId,String[] dids) throws Exception{
		// Staged publish to chosen devices. A missing version returns DEFAULT_PUB_ALL_ID and a
		// version already published to all returns DEFAULT_TEST_PUB_ID. Otherwise every listed
		// device with a cached flag is updated without an ostype or row check, the version status
		// becomes DEFAULT_TEST_PUB_ID, and DEFAULT_VERSION_ID is returned.
		Version ver = deviceDao.getVersionById(verId);
		
		if(ver==null){
			return Constants.DEFAULT_PUB_ALL_ID;
		}
		
		if(Constants.DEFAULT_PUB_ALL_ID.equals(ver.getSt())){
			return Constants.DEFAULT_TEST_PUB_ID;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
			map.put("clm","versionprogramid");
		}else{
			map.put("clm","versionwebid");
		}
		map.put("verId",verId);
		
		// Long.valueOf throws on a non-numeric entry; devices without a cached flag are skipped.
		for(String id:dids){
    		DeviceFlag deviceFlag=Tools.getDeviceFlag(Long.valueOf(id),null,deviceDao);
    		if(null==deviceFlag){
    			continue;
    		}
	        map.put("did", id);
	        deviceDao.updateDeviceProVersionById(map);
	        
	        if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
	        	deviceFlag.setAlterprogram(Constants.YES);
			}else{
				deviceFlag.setAlterweb(Constants.YES);
			}
	        RedisCache.replaceDeviceFlag(deviceFlag);
	        
	        // Here the jpush2 URL is always built on IMAGESERVERURLDOWNLOAD, whatever the Qiniu
	        // setting.
	        if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
                Map data=new HashMap();
                data.put("code", ver.getName());
                String url=Constants.IMAGESERVERURLDOWNLOAD+ver.getZippath();
               
                data.put("url", url);
                if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
                	JpushAPI.jpush2Appupdate(deviceFlag.getJpush_regId2(),deviceFlag.getDeviceid(),deviceFlag.getDevicecode(), data);
                }else{
                	JpushAPI.jpush2Tempupdate(deviceFlag.getJpush_regId2(),deviceFlag.getDeviceid(),deviceFlag.getDevicecode(), data);
                }
        	}else if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
        			JPushData data = new JPushData();
	       			if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
	       				data.getMap().put("alterprogram", Constants.YES);
	       			}else{
	       				data.getMap().put("alterweb", Constants.YES);
	       			}
	       			JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
        	}else if(deviceFlag.getEasemobpush()==1){
        		EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
        	}
    	}
    	
		map.clear();
		map.put("verId", verId);
		map.put("st", Constants.DEFAULT_TEST_PUB_ID);
		deviceDao.updateVersionById(map);
		
		return Constants.DEFAULT_VERSION_ID;
	}
    
    
	/**
     * 发布到全部设备
     * @param verId
     * @return
     * @throws Exception
     */
    public String pubAll(String verId) throws Exception{
		// Publishes a version to every device of its ostype. A version with no status returns
		// DEFAULT_PUB_ALL_ID, a status below 1 returns DEFAULT_TEST_PUB_ID, and a non-numeric
		// status throws. Only rows and cached flags change; no push is sent.
		Version ver = deviceDao.getVersionById(verId);
		if(ver ==null||StringUtils.isEmpty(ver.getSt())){
			return Constants.DEFAULT_PUB_ALL_ID;
		}
		if(Long.valueOf(ver.getSt())<1){
			return Constants.DEFAULT_TEST_PUB_ID;
		}
		// Devices are read in pages of 500 until the offset reaches the count taken at the start:
		// 1200 devices give reads at offsets 0, 500 and 1000.
		final long count = deviceDao.getDeviceCountWithOstype(ver.getOstype());
		if(count<=0){
			return "wxc00000";
		}
		List<Device> deviceItems = null;
		int pageSize = 500,curPos = 0;
		Map<String,String> map = new HashMap<String,String>();
		//linux或者windows系统 python程序
		if(Constants.OSTYPE_LINUX.equals(ver.getOstype())||Constants.OSTYPE_WINDOWS.equals(ver.getOstype())||Constants.OSTYPE_WINDOWS_EXE.equals(ver.getOstype())){
			// For Linux and Windows versions: when this version is the one configured as the
			// "normal" style, devices that support the special face are given the "newyear"
			// version instead, if that version exists.
			boolean isTemplatestyleNormal = false;
			Version versionNewyear = null;
			String templatestyleNormalName = deviceDao.getPythonTemplatestyle(ver.getOstype(), "normal");
			if(StringUtils.isNotEmpty(ver.getName()) && ver.getName().equals(templatestyleNormalName)){
				isTemplatestyleNormal=true;
				String templatestyleNewyearName = deviceDao.getPythonTemplatestyle(ver.getOstype(), "newyear");
				versionNewyear =deviceDao.getVersionByOstypeName(ver.getOstype(), templatestyleNewyearName);
			}
			String ostype = ver.getOstype();
			while(curPos<count){
				deviceItems = deviceDao.getDevicesByOstype(curPos, pageSize,ostype);
				for(Device deviceItem:deviceItems){
					if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
						map.put("clm","versionprogramid");
					}else{
						map.put("clm","versionwebid");
					}
					map.put("did", String.valueOf(deviceItem.getId()));
					
					//python可以配置正常风格模板或者过年风格模板
					if(deviceItem.supportSpecalFace()&&isTemplatestyleNormal&&versionNewyear!=null){
						map.put("verId", versionNewyear.getId());
					}else{
						map.put("verId", verId);	
					}
					
					// The version column is written before the flag lookup, so a device without a
					// cached flag still gets the new version id in its row.
					deviceDao.updateDeviceProVersionById(map);
					
					DeviceFlag deviceFlag=Tools.getDeviceFlag(deviceItem.getId(), null,deviceDao);
					if(deviceFlag==null){
						continue;
					};
					// For program versions only the cached program version name changes, using the
					// newyear name where the row got the newyear version; web versions set
					// alterweb.
					if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
						if(deviceItem.supportSpecalFace()&&isTemplatestyleNormal&&versionNewyear!=null){
							deviceFlag.setProgramversion(versionNewyear.getName());
						}else{
							deviceFlag.setProgramversion(ver.getName());
						}
					}else{
						deviceFlag.setAlterweb(Constants.YES);
					}
					RedisCache.replaceDeviceFlag(deviceFlag);
				}
				curPos=curPos+pageSize;
			}
		}else{
			String ostype = ver.getOstype();
			while(curPos<count){
				deviceItems = deviceDao.getDevicesByOstype(curPos, pageSize,ostype);
				for(Device deviceItem:deviceItems){
					//仅处理系统版本4.4且客户端版本3.x的设备
					if(!(StringUtils.isNotEmpty(deviceItem.getSysversion())&& deviceItem.getSysversion().startsWith("4.4")&&StringUtils.isNotEmpty(deviceItem.getAppversion())&&deviceItem.getAppversion().startsWith("3."))){
						continue;
					}
					
					if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
						map.put("clm","versionprogramid");
					}else{
						map.put("clm","versionwebid");
					}
					map.put("did", String.valueOf(deviceItem.getId()));
					map.put("verId", verId);
					deviceDao.updateDeviceProVersionById(map);
					DeviceFlag deviceFlag=Tools.getDeviceFlag(deviceItem.getId(), null,deviceDao);
					if(deviceFlag==null){
						continue;
					};
					
					if(Constants.PROGRAM_PUB.equals(ver.getVerType())){
						deviceFlag.setProgramversion(ver.getName());
					}else{
						deviceFlag.setAlterweb(Constants.YES);
					}
					RedisCache.replaceDeviceFlag(deviceFlag);
				}
				curPos=curPos+pageSize;
			}
		}
		// For program publishes on the three desktop OS types, the version id becomes the cached
		// latest program for that OS; the cached object is created if absent.
		if((Constants.OSTYPE_LINUX.equals(ver.getOstype())||Constants.OSTYPE_WINDOWS.equals(ver.getOstype())||Constants.OSTYPE_WINDOWS_EXE.equals(ver.getOstype()))&&
				Constants.PROGRAM_PUB.equals(ver.getVerType())){
			DeviceLatestProgram deviceLatestProgram = RedisCache.getDeviceLatestProgram();
			if(deviceLatestProgram==null){
				deviceLatestProgram=new DeviceLatestProgram();
			}
			if(Constants.OSTYPE_LINUX.equals(ver.getOstype())){
				deviceLatestProgram.setLinuxLatestProgramId(verId);
			}else if(Constants.OSTYPE_WINDOWS.equals(ver.getOstype())){
				deviceLatestProgram.setWindowsLatestProgramId(verId);
			}else if(Constants.OSTYPE_WINDOWS_EXE.equals(ver.getOstype())){
				deviceLatestProgram.setWindowsexeLatestProgramId(verId);
			}
			RedisCache.replaceDeviceLatestProgram(deviceLatestProgram);
		}
		// The version is marked DEFAULT_PUB_ALL_ID last, so a later pubAll or testDevicePub sees
		// it as published to all.
		map.clear();
		map.put("verId", verId);
		map.put("st", Constants.DEFAULT_PUB_ALL_ID);
		deviceDao.updateVersionById(map);
		return Constants.DEFAULT_VERSION_ID;
	}
	/**
     * 新建版本
     * @param parmas
     * @throws Exception
     */
    public void addVersion(Map parmas) throws Exception {
        deviceDao.addProVersion(parmas);
    }
	/**
	 * 1、从后台生成并下发 ge code 打印
	 *
	 * @param geNum
	 * @param deviceId
	 */
	public String gen(String geNum,String deviceId){
		// Creates num paid print codes for the device. Both inputs must be non-empty digit
		// strings; deviceId is parsed as int, so an id beyond int range throws. The org name comes
		// from the owner when set, otherwise from orgcode, and num is passed as both count
		// arguments.
		if(StringUtils.isEmpty(geNum)||StringUtils.isEmpty(deviceId)){
			return "wxc00004";
		}
		if(!StringUtils.isNumeric(geNum)||!StringUtils.isNumeric(deviceId)){
			return "wxc00004";
		}
		int num = Integer.parseInt(geNum);
		Device device=deviceDao.getDeviceById(Integer.parseInt(deviceId));
		if(device==null||device.getId()==null||device.getId()<=0){
			return "wxc00008";
		}
		String orgname =  deviceDao.getOrgName(StringUtils.isNotEmpty(device.getOwner())?device.getOwner():device.getOrgcode());
		printcodeDao.createNewPrintcodeIspayY(device, orgname, num,num);
		return "wxc00000";
	}
	
	/**
	 * 2、如果客户面板没有赠送二维码（或者需要补打ge code）	，用户可进入打印界面，点击“要一个打印码”，系统自动从后台获取ge code
	 *
	 * @param geNum
	 * @param deviceId
	 * @param loginCode
	 */
	public String geCode(String geNum,String deviceId,String loginCode){
		// Same as gen, but the device must belong to loginCode, and ALOWWN_GE_CODE_NUM and geNum
		// are passed as the two count arguments.
		if(StringUtils.isEmpty(geNum)||StringUtils.isEmpty(deviceId)||StringUtils.isEmpty(loginCode)){
			return "wxc00004";
		}
		if(!StringUtils.isNumeric(geNum)||!StringUtils.isNumeric(deviceId)){
			return "wxc00004";
		}
		Device device=deviceDao.getDeviceByParam(deviceId,loginCode);
		
		if(device==null||device.getId()==null||device.getId()<=0){
			return "wxc00008";
		}
		String orgname =  deviceDao.getOrgName(StringUtils.isNotEmpty(device.getOwner())?device.getOwner():device.getOrgcode());
		printcodeDao.createNewPrintcodeIspayY(device, orgname, Constants.ALOWWN_GE_CODE_NUM,Integer.parseInt(geNum));
		return "wxc00000";
	}
	/**
	 * 3、或用户进入清理界面可请求 浏览所有 ge code
	 *
	 * @param deviceId
	 * @param loginCode
	 * @param ord
	 * @param pager
	 */
	public PageModel geAllCode(String deviceId,String loginCode,String ord,PageModel pager){
		if(StringUtils.isEmpty(deviceId)||StringUtils.isEmpty(loginCode)){
			return pager;
		}
		if(!StringUtils.isNumeric(deviceId)){
			return pager;
		}
		Device device=deviceDao.getDeviceByParam(deviceId,loginCode);
		if(device==null||device.getId()==null||device.getId()<=0){
			return pager;
		}
		Map<String,Object> params = new HashMap<String,Object>();
		// pager.getStart() is multiplied by the page size here, so it acts as a page index: start
		// 2 with 10 per page gives offset 20.
		params.put("start", pager.getStart()*pager.getPageSize());
		params.put("pageSize", pager.getPageSize());
		params.put("curPage",pager.getCurPage());
		params.put("deviceId",device.getId());
		params.put("ord", ord);
		pager.setCount(printcodeDao.getPayPrintcodeCount(params));
		if(pager.getCount()!=0){
			pager.setDatas(printcodeDao.getPayPrintcode4Page(params));
		}
		return pager;
	}
	
	/**
	 * 4、用户在某打印界面，选择相应的ge code 点击清理，系统将指定的 ge code 删除
	 *
	 * @param deviceId
	 * @param loginCode
	 * @param printcode
	 */
	public String recleCode(String deviceId,String loginCode,String printcode){
		// All three inputs are required. The delete is keyed by code, device id and loginCode as
		// org id, so a code of another device or org deletes nothing.
		if(StringUtils.isEmpty(deviceId)||StringUtils.isEmpty(loginCode)
				||StringUtils.isEmpty(printcode)){
			return "wxc00004";
		}
		if(!StringUtils.isNumeric(deviceId)){
			return "wxc00004";
		}
		
		Device device=deviceDao.getDeviceByParam(deviceId,loginCode);
		if(device==null||device.getId()==null||device.getId()<=0){
			return "wxc00008";
		}
		
		Printcode entity = new Printcode();
		entity.setPrintcode(printcode);
		entity.setDeviceid(device.getId());
		entity.setOrgid(loginCode);	
		printcodeDao.deletePrintcode(entity);
		return "wxc00000";
	}
	
	/**
	 * 获取投币之后打印编码
	 * @param device
	 * @param fee
	 * @return
	 */
	public List<String> geCoinsPayedCodes4Change(Device device,String fee){
		// Turns a coin amount into a page count with the device's pay policies, greedily: each
		// round takes, among policies whose money fits the remaining amount, the one with the most
		// paper (the first such on ties), adds its pages and subtracts its money. With policies
		// 100→1 and 500→6, fee 700 takes 500→6 then 100→1 twice, 8 pages.
		List<DevicePayPolicy> devicePayPolicys =getDevicePayPoliciesByDevId(device.getId());
		//计算投币对应的页数
		int totalPaper = 0;
		int money = Integer.valueOf(fee);
		int coinFee = money;
		while(coinFee>0){
			int paper = 0;
			DevicePayPolicy currentMatchPolicy =null;
			for(DevicePayPolicy policy:devicePayPolicys){
				if(policy.getMoney()>coinFee){
					continue;
				}else{
					if(currentMatchPolicy==null){
						paper = policy.getPaper();
						currentMatchPolicy = policy;
					}else{
						if(currentMatchPolicy.getPaper()<policy.getPaper()){
							paper = policy.getPaper();
							currentMatchPolicy = policy;
						}
					}
				}
			}
			totalPaper += paper;
			// When nothing fits the remainder, one extra page is added if the policy from
			// getDeviceMaxPayPolicyByDeviceId costs less than the whole fee; otherwise counting
			// stops. Fee 750 with the policies above reaches 8 pages with 50 left, then adds 1 for
			// 9. With 500 as that policy, fee 50 yields 0 pages and null.
			if(currentMatchPolicy==null){
				DevicePayPolicy devicePayPolicy = deviceDao.getDeviceMaxPayPolicyByDeviceId(device.getId()+"");
				if(devicePayPolicy!=null && devicePayPolicy.getMoney()<money){
					log.warn(device.getDevicecode()+" paper_add_one"+fee);
					totalPaper += 1;
					break;
				}else{
					coinFee = 0;
				}
			}else{
				coinFee = coinFee - currentMatchPolicy.getMoney();
			}
		}
		if(totalPaper == 0){
			log.error(device.getDevicecode()+"-geCoinsPayedCodes:-paper="+totalPaper);
			return null;
		}
		String orgname =  deviceDao.getOrgName(StringUtils.isNotEmpty(device.getOwner())?device.getOwner():device.getOrgcode());
		List<String> codes = printcodeDao.createNewPrintcodeIspayY(device, orgname, Constants.ALOWWN_GE_CODE_NUM,totalPaper,false);
		// Coins are spread in whole units of 100: itemWeight is the per-code share rounded down,
		// and the first code takes the rest. Money 900 over 3 codes gives 3 coins each; 700 over 8
		// gives itemWeight 0, so the first code gets 7 coins and the others 0. codes must hold at
		// least totalPaper entries.
		int itemWeight = money/100/totalPaper*100;
		String itemCode = null;
		int coincount=0;
		for(int i=0;i<totalPaper;i++){
			itemCode = codes.get(i);
			if(i==0){
				coincount = (money-(totalPaper-1)*(itemWeight))/100;
			}else{
				coincount = (itemWeight)/100;
			}
			printcodeDao.updatePrintcodeFree2paytypeCoin(device.getId(), itemCode,coincount);
		}
		return codes;
	}

	/**
	 * 根据设备，一共要生成若干个打印码，并更新根据每个code指定金币值。
	 * 
	 * @param device
	 * @param devicePayPolicy
	 */
	public List<String> geCoinsPayedCodes(Device device, DevicePayPolicy devicePayPolicy) {
		// Fixed-policy variant: the policy's money and paper are used directly, and a zero in
		// either logs an error and returns null.
		int money = devicePayPolicy.getMoney();
		int paper = devicePayPolicy.getPaper();

		if (money == 0 || paper == 0) {
			log.error("geCoinsPayedCodes: money=" + money + "-paper=" + paper);
			return null;
		}
		// 这样可以计算出设备OEM信息了。
		String orgname = deviceDao.getOrgName(StringUtils.isNotEmpty(device.getOwner()) ? device
				.getOwner() : device.getOrgcode());
		List<String> codes = printcodeDao.createNewPrintcodeIspayY(device, orgname,
				Constants.ALOWWN_GE_CODE_NUM, paper, false);
		// Money 1000 over 3 codes: 10/3 is 3, so itemWeight is 300; the first code gets
		// (1000-600)/100 = 4 coins and the other two 3 each, 10 in total.
		int itemWeight = (money / 100) / paper * 100;
		String itemCode = null;
		int coincount = 0;
		for (int i = 0; i < paper; i++) {
			itemCode = codes.get(i);
			if (i == 0) {
				// 第一个打印码承担除不尽的余额
				coincount = (money - itemWeight * (paper - 1)) / 100;
			} else {
				coincount = itemWeight / 100;
			}
			printcodeDao.updatePrintcodeFree2paytypeCoin(device.getId(), itemCode, coincount);
		}
		return codes;
	}

	/**
	 * Writes the device's unused paid print codes to os as an Excel sheet: a merged title row, a
	 * header row for two code/time column pairs, the codes two per row, and a merged footer. An
	 * empty or non-numeric deviceId returns before anything is written. os is closed at the end of
	 * a normal run.
	 */
	public void createExcel4AllCodes(OutputStream os, String deviceId, String orgcode)
			throws Exception {
		if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(orgcode)) {
			return;
		}

		if (!StringUtils.isNumeric(deviceId)) {
			return;
		}

		// 打印码单元格
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 24, WritableFont.NO_BOLD, false,
				UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableCellFormat wc = new WritableCellFormat(wf);
		wc.setAlignment(jxl.format.Alignment.CENTRE);
		wc.setVerticalAlignment(VerticalAlignment.CENTRE);
		wc.setBorder(Border.ALL, BorderLineStyle.THIN);

		// 日期单元格
		WritableFont wf4Date = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD, false,
				UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableCellFormat wc4Date = new WritableCellFormat(wf4Date);
		wc4Date.setAlignment(jxl.format.Alignment.CENTRE);
		wc4Date.setVerticalAlignment(VerticalAlignment.CENTRE);
		wc4Date.setBorder(Border.ALL, BorderLineStyle.THIN);

		// 获取工作簿
		WritableWorkbook workbook = Workbook.createWorkbook(os);

		// The workbook already wraps os when the device is looked up; an unknown device returns
		// here with nothing written.
		Device device = deviceDao.getDeviceByParam(deviceId, orgcode);
		if (device == null || device.getId() == null || device.getId() <= 0) {
			return;
		}

		// 创建一个工作表
		WritableSheet sheet = workbook.createSheet(device.getDevicecode() + " pay code", 0);

		// Row 0, columns 0 to 3, is merged for the title.
		sheet.mergeCells(0, 0, 3, 0);

		// ==========写入标题
		WritableFont bold = new WritableFont(WritableFont.ARIAL, 24, WritableFont.BOLD);
		WritableCellFormat titleFormate = new WritableCellFormat(bold);
		titleFormate.setAlignment(jxl.format.Alignment.CENTRE);
		titleFormate.setVerticalAlignment(VerticalAlignment.CENTRE);
		titleFormate.setBorder(Border.ALL, BorderLineStyle.THIN);
		// 单元格标题对象
		Label title = new Label(0, 0, "设备" + device.getDevicecode() + "的付费码", titleFormate);

		// Code columns are 24 characters wide and time columns 19, alternating across the four
		// columns.
		sheet.setColumnView(0, 24);
		sheet.setColumnView(1, 19);
		sheet.setColumnView(2, 24);
		sheet.setColumnView(3, 19);
		sheet.setRowView(0, 1200, false);

		// 添加到工作表的第一个单元格（标题）
		sheet.addCell(title);

		// ===============写入关联的打印码信息
		List<Printcode> list = printcodeDao.getAllPayPrintcodeById(device.getId());
		// row is pre-incremented, so the headers land in row 1. Even-indexed codes open a new row
		// in columns 0 and 1, odd-indexed ones fill columns 2 and 3 of that row: 3 codes use rows
		// 2 and 3, and the footer goes to row 4.
		int row = 0;
		Label floats = null;

		floats = new Label(0, ++row, "打印码", wc);
		sheet.addCell(floats);

		floats = new Label(1, row, "生成时间", wc);
		sheet.addCell(floats);

		floats = new Label(2, row, "打印码", wc);
		sheet.addCell(floats);

		floats = new Label(3, row, "生成时间", wc);
		sheet.addCell(floats);

		sheet.setRowView(row, 900, false);

		int length = 0;
		if (list != null) {
			length = list.size();
		}

		if (length > 0) {

			for (int i = 0; i < length; i++) {
				if (i % 2 == 0) { // 偶数
					row++;
					floats = new Label(0, row, list.get(i).getPrintcode(), wc);
					sheet.addCell(floats);

					// 添加日期
					floats = new Label(1, row, Tools.nyrsfm_m.format(list.get(i).getCtime()),
							wc4Date);

					sheet.addCell(floats);

					sheet.setRowView(row, 900, false);
				} else {
					floats = new Label(2, row, list.get(i).getPrintcode(), wc);
					sheet.addCell(floats);
					// 添加日期
					floats = new Label(3, row, Tools.nyrsfm_m.format(list.get(i).getCtime()),
							wc4Date);
					sheet.addCell(floats);
				}

			}

			floats = new Label(0, ++row, "有效期七天哦", wc);
			sheet.addCell(floats);
			sheet.mergeCells(0, row, 3, row);
			sheet.setRowView(row, 900, false);

		} else {
			// With no codes the message is written at row 1, where the header labels were placed,
			// and merged across all four columns.
			floats = new Label(0, 1, "当前没有尚未使用的打印码哦", wc);
			sheet.addCell(floats);
			sheet.mergeCells(0, 1, 3, 1);
			sheet.setRowView(row, 900, false);
		}

		workbook.write();
		workbook.close();

		os.close();
	}

	/**
	 * 编辑设备信息。
	 * 
	 * @param id
	 * @param printerId
	 * @param deviceLocal
	 * @param inch
	 * @param touch
	 * @param coinFlag
	 * @param comPort
	 * @param loginCode
	 * @param advimage
	 * @param usea4
	 * @param a4rotate
	 * @param extad
	 * @param coinspayflag
	 * @param ticketflag
	 * @param devicePayPolicys
	 * @param roleId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String editDevice(String id, String printerId, String deviceLocal, String inch,
			String touch, String coinFlag, String comPort, String loginCode, String advimage,
			String usea4, String a4rotate, String extad, String coinspayflag, String ticketflag,
			List<DevicePayPolicy> devicePayPolicys, int roleId) {
		// Updates the editable device settings and announces only what changed. wxc0000-1 is
		// returned for an empty or non-numeric id, and an empty inch falls back to
		// MONITOR_TYPE_22.
		String res = "wxc0000-1";
		if (StringUtils.isEmpty(inch)) {
			inch = Constants.MONITOR_TYPE_22;
		}
		if (StringUtils.isEmpty(id) || !StringUtils.isNumeric(id)) {
			return res;
		}
		Device device = deviceDao.getDeviceByParam(id, loginCode);

		if (device == null || device.getId() == null || device.getId() <= 0) {
			return "wxc00008";
		}
		PageModel pager = new PageModel();
		pager.setPageSize(Constants.WEIXIN_MAXPAGEITEM);

		// Column values for editDevice; the map is written only after every change flag has been
		// decided.
		Map map = new HashMap<String, String>(3);
		map.put("printertypeid", printerId);
		map.put("id", id);
		map.put("locale", deviceLocal);
		map.put("touch", touch);
		map.put("imageduration", advimage);
		map.put("usea4", usea4);
		map.put("a4rotate", a4rotate);
		map.put("extad", extad);
		map.put("coinspayflag", coinspayflag);
		map.put("ticketflag", ticketflag);
		// 金币监听设置仅管理员或厂商可修改
		if (Tools.isAdmin(loginCode) || Constants.NUM_PRODUCER == roleId) {
			map.put("coinsflag", coinFlag);
			map.put("coinscom", comPort);
		} else {
			// Other callers get the stored coin flag and port written back, and coinFlag is
			// replaced so the later coin-policy test uses the stored flag.
			coinFlag = device.getCoinsflag();
			map.put("coinsflag", coinFlag);
			map.put("coinscom", device.getCoinscom());
		}

		// A device without a template id is given the default for its monitor type.
		if (StringUtils.isNotEmpty(device.getAdverttemplateid())) {
			map.put("adverttemplateid", device.getAdverttemplateid());
		} else {
			map.put("adverttemplateid",
					Tools.getDeviceDefaultAdverttemplateid(device.getMonitortypeid()));
		}
		DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);

		// Two payloads are built side by side: data holds YES markers for the older jpush message,
		// data2 holds the actual values for the jpush2 configchange message. Only one is sent,
		// chosen by the device's push ids.
		JPushData data = new JPushData();
		Map data2 = new HashMap<String, Object>();
		data2.put(Constants.ORGCODE, loginCode);
		data2.put("ticketflag", ticketflag);

		data.getMap().put(Constants.ORGCODE, loginCode);
		data.getMap().put("ticketflag", ticketflag);
		// An empty touch value, or one that differs from the stored value compared as a string,
		// marks a touch change.
		if (StringUtils.isEmpty(touch) || !touch.equals(device.getTouch() + "")) {
			data.getMap().put("touchflag", Constants.YES);
			deviceFlag.setAltertouchflag(Constants.YES);
		}
		// 更新金币计费策略
		delDevicePayPolicyByDevId(device.getId());
		// Pay policies are replaced wholesale: all are deleted above, then the given list is
		// inserted with fresh UUIDs. betchAddDevicePayPolicy inserts nothing for a list longer
		// than three, leaving the device with no policies.
		if (devicePayPolicys != null && devicePayPolicys.size() != 0) {
			for (DevicePayPolicy item : devicePayPolicys) {
				item.setId(Tools.getUUID());
				item.setDeviceid(device.getId());
			}
			betchAddDevicePayPolicy(devicePayPolicys);
		}

		// altercoins is set on every edit, whether or not the coin settings changed.
		data.getMap().put("altercoins", Constants.YES);

		deviceFlag.setAltercoins(Constants.YES);

		List<CoinpolicyItem> coinpolicy = new ArrayList<CoinpolicyItem>();
		// jpush2 devices receive a coin policy list in yuan only when coin flag, coin pay and
		// ticket flag are all YES; otherwise an empty list is sent.
		if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2()) && Constants.YES.equals(coinFlag)
				&& Constants.YES.equals(coinspayflag) && Constants.YES.equals(ticketflag)) {
			coinpolicy = JpushDataUtil.getCoinpolicyListInYuan(devicePayPolicys);
		}

		data2.put("coinpolicy", coinpolicy);

		// A printer change also sends brand and model to jpush2 devices, with the brand taken from
		// PRINTER_TYPE_AND_BRAND_MAP.
		if (!printerId.equals(device.getPrintertypeid())) {
			data.getMap().put("printer", printerId);
			deviceFlag.setAlterprinter(Constants.YES);
			if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
				// 设置打印机品牌与型号
				String brand = Constants.PRINTER_TYPE_AND_BRAND_MAP.get(printerId);
				Map printer = JpushDataUtil.getJpushDataConfigchangeDevicePrinter(brand, printerId);
				data2.putAll(printer);
			}
		}
		// Locale is compared ignoring case; a change is sent as language to jpush2 devices and
		// also triggers the template resend at the end.
		if (!deviceLocal.equalsIgnoreCase(device.getLocale())) {
			data.getMap().put("alterlocale", Constants.YES);
			deviceFlag.setAlterlocale(Constants.YES);
			if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
				// 设置语言发送
				data2.put("language", deviceLocal);
			}
		}

		if (!inch.equalsIgnoreCase(device.getMonitortypeid())) {
			data.getMap().put("monitor", device.getMonitortypeid());
			deviceFlag.setAltermonitor(Constants.YES);
		}

		// advimage must be numeric; a bad value throws here, after the pay policies have already
		// been replaced.
		int imageduration = Integer.parseInt(advimage);
		if (device.getImageduration() != imageduration) {
			data.getMap().put("alterimageduration", Constants.YES);
			deviceFlag.setAlterimageduration(Constants.YES);

			// 推送广告间隔
			if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
				JpushDataUtil.setJpushDataConfigchangeAdconfig(data2, imageduration);
			}

		}
		// 是否使用A4方式进行推送
		if (StringUtils.isNotEmpty(usea4) && !usea4.equals(device.getUsea4())) {
			// A change of the A4 setting raises the printer-config flag only on Linux devices
			// whose printer maps to PRINTER_BRAND_EPSON; usea4 itself is saved through the map in
			// every case.
			if (Constants.OSTYPE_LINUX.equals(device.getOstype())) {
				String printerBrand = Constants.PRINTER_TYPE_AND_BRAND_MAP.get(printerId);
				if (Constants.PRINTER_BRAND_EPSON.equals(printerBrand)) {
					deviceFlag.setAlterprinterconfig(Constants.YES);
				}

			}
		}
		// Row, then cache, then a single push through the highest available channel.
		deviceDao.editDevice(map);
		RedisCache.replaceDeviceFlag(deviceFlag);

		if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
			JpushAPI.jpush2Configchange(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(),
					deviceFlag.getDevicecode(), data2);
		} else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())) {
			JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
		} else if (deviceFlag.getEasemobpush() == 1) {
			EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
		}

		// 如果更新了语言，那么这里需要推送一个任务，重新下载模板的任务。安卓需要进行更新操作
		boolean localChange = data.getMap().get("alterlocale") == null ? false : Constants.YES
				.equalsIgnoreCase((String) data.getMap().get("alterlocale"));

		log.info("alterLocat:" + data.getMap().get("alterlocale") + ",localChange: " + localChange
				+ ",ostype: " + device.getOstype() + ",templateId:"
				+ device.getTemplatecontentid());

		// Android devices whose locale changed get their template republished in the new language;
		// sendDeviceTemplateUpdate sleeps 10000 ms on this thread first, so the call returns about
		// ten seconds later.
		if (localChange && device.getOstype().indexOf(Constants.OSTYPE_ANDROID) > -1) {
			sendDeviceTemplateUpdate(device, 10000);
		}

		return "wxc00000";
	}

	/**
	 * Description: 版本列表
	 * 
	 * @param pager
	 * @param ver
	 * @return
	 */
	public PageModel listVer(PageModel pager, Version ver) {
		ver.setStart(pager.getStart());
		ver.setPageSize(pager.getPageSize());
		pager.setCount(deviceDao.getVersionCount(ver));
		if (pager.getCount() == 0) {
			return pager;
		}
		pager.setDatas(deviceDao.getVersionList(ver));
		return pager;
	}

	/**
	 * Description：将没有分配的设备分配给子代理商 --注释 按区域分配
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listNotAssignByPro(PageModel pager, Device device) {
		// Page size always comes from the query object here, and the count uses the not-assigned
		// query.
		device.setStart(pager.getStart());
		pager.setPageSize(device.getPageSize());
		pager.setCount(getNoCount(device));
		if (pager.getCount() == 0) {
			return pager;
		}
		pager.setDatas(deviceDao.getNotAssignListByPro(device));
		return pager;
	}

	/**
	 * 设备列表查询接口
	 * 
	 * @param device
	 */
	public int devicestatusCountlist(Device device, boolean isAssgin) {
		return deviceDao.devicestatusCountlist(isAssgin);
	}

	/**
	 * 设备运营状态查询
	 * 
	 * @param device
	 */
	public int devicestatusCount(Device device, boolean isAssgin) {
		return deviceDao.devicestatusCount(isAssgin);
	}

	/**
	 * 设备列表查询接口
	 * 
	 * @param orgcode
	 */
	public int devicestatusCountlistByOrgcode(String orgcode) {
		return deviceDao.devicestatusCountlistByOrgcode(orgcode);
	}

	/**
	 * 设备运营状态查询
	 * 
	 * @param orgcode
	 */
	public int devicestatusCountByOrgcode(String orgcode) {
		return deviceDao.devicestatusCountByOrgcode(orgcode);
	}

	/**
	 * 获取设备在线率
	 * 
	 * @return
	 */
	public double getRateByorgcode(String orgcode) {
		// Online rate in percent, rounded up: 37 of 120 gives 30.83, returned as 31.0. devsum is a
		// double, so the division is not truncated; with no devices 0 is returned.
		double devsum = deviceDao.devicestatusCountByOrgcode(orgcode);
		int devcount = deviceDao.devicestatusCountlistByOrgcode(orgcode);
		if (devcount == 0 && devcount == 0) {
			return 0.00;
		}
		double rate = (devsum / devcount) * 100.00;
		return Math.ceil(rate);
	}

	/**
	 * 获取设备在线率
	 * 
	 * @return
	 */
	public double returnRate(boolean isAssgin) {
		// Same rate over all or assigned devices; when DEVICE_RATE_FLAG is on, a rate below 50 is
		// multiplied by DEVICE_RATE_MULTIPLE before rounding up.
		double devsum = deviceDao.devicestatusCount(isAssgin);
		int devcount = deviceDao.devicestatusCountlist(isAssgin);
		if (devcount == 0 && devcount == 0) {
			return 0.00;
		}
		double rate = (devsum / devcount) * 100.00;
		if (Constants.DEVICE_RATE_FLAG && rate < 50.00) {
			rate = rate * Constants.DEVICE_RATE_MULTIPLE;
		}

		return Math.ceil(rate);
	}

	/**
	 * Description：将没有分配的设备分配给子代理商
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listNotAssign(PageModel pager, Device device) {
		// Same page-size reconciliation as listByWX; data is loaded only for a positive count.
		device.setStart(pager.getStart());
		if (pager.getPageSize() != 0) {
			device.setPageSize(pager.getPageSize());
		} else {
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(getNoCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.getNotAssignDeviceList(device));
		}
		return pager;
	}

	/**
	 * 获取没有分配的设备总数
	 * 
	 * @param device
	 * @return
	 */
	public int getNoCount(Device device) {
		return deviceDao.getNotAssignDeviceCount(device);
	}

	/**
	 * 已经分配的设备列表
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listAssign(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		// Page size is forced to 10 whatever the pager asked for.
		device.setPageSize(10);
		pager.setPageSize(device.getPageSize());
		pager.setCount(getAssignCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.listHasAssign(device));
		}
		return pager;
	}

	/**
	 * 获取已经分配的设备总数
	 * 
	 * @param device
	 * @return
	 */
	public int getAssignCount(Device device) {
		return deviceDao.listHasAssignCount(device);
	}

	/**
	 * 某个身份的设备列表
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public PageModel listMy(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		if (pager.getPageSize() != 0) {
			device.setPageSize(pager.getPageSize());
		} else {
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(getMyCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.getmyList(device));

			List<Device> lt = pager.getDatas();

			// Each listed device gets WX_OPERATE_ERROR_CODE as wcPay when any bound WeChat account
			// has onlinePay other than PAYTYPE_NO; the scan stops at the first such account. This
			// costs one WeChat query per device on the page.
			for (Device de : lt) {
				List list = weixinDao.getWeixinByDevice(de.getId());
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						Weixin wx = (Weixin) list.get(i);
						if (Constants.PAYTYPE_NO != wx.getOnlinePay()) {
							de.setWcPay(Constants.WX_OPERATE_ERROR_CODE);
							break;
						}
					}

				}
			}
		}
		return pager;
	}

	/**
	 * 某个运营总监分配给运营专员的设备列表
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public PageModel listMyOper(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		if (pager.getPageSize() != 0) {
			device.setPageSize(pager.getPageSize());
		} else {
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(getMyOperCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.listMyOper(device));
			List<Device> lt = pager.getDatas();

			// Same wcPay marking as listMy.
			for (Device de : lt) {
				List list = weixinDao.getWeixinByDevice(de.getId());
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						Weixin wx = (Weixin) list.get(i);
						if (Constants.PAYTYPE_NO != wx.getOnlinePay()) {
							de.setWcPay(Constants.WX_OPERATE_ERROR_CODE);
							break;
						}
					}

				}
			}
		}
		return pager;
	}

	/**
	 * 获取某个身份下的设备列表总数
	 * 
	 * @param device
	 * @return
	 */
	public int getMyCount(Device device) {
		return deviceDao.getmyCount(device);
	}

	/**
	 * 获取某个身份下的设备列表总数
	 * 
	 * @param params
	 * @return
	 */
	public int getThisDateMyCount(Map<String, Object> params) {
		return deviceDao.getThisDateMyCount(params);
	}

	/**
	 * 获取某个运营总监分配给运营专员的设备列表总数
	 * 
	 * @param params
	 * @return
	 */
	public int getThisDateMyOperDeviceCount(Map<String, Object> params) {
		return deviceDao.getThisDateMyOperDeviceCount(params);
	}

	/**
	 * 获取某个运营总监分配给运营专员的设备列表总数
	 * 
	 * @param device
	 * @return
	 */
	public int getMyOperCount(Device device) {
		return deviceDao.getMyOperCount(device);
	}

	/**
	 * 市场人员查看负责人设备列表（企业设备）
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listCus(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		if (pager.getPageSize() != 0) {
			device.setPageSize(pager.getPageSize());
		} else {
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(getMyCusCount(device));
		if (pager.getCount() > 0) {
			pager.setDatas(deviceDao.getCusDeviceList(device));
		}
		return pager;
	}

	/**
	 * 获取某个身份下的设备列表总数
	 * 
	 * @param device
	 * @return
	 */
	public int getMyCusCount(Device device) {
		return deviceDao.getCusDeviceCount(device);
	}

	/**
	 * 获取某个身份下的设备列表总数
	 * 
	 * @param params
	 * @return
	 */
	public int getThisDateMyCusCount(Map<String, Object> params) {
		return deviceDao.getThisDateMyCusCount(params);
	}

	/**
	 * 某个业务员设备列表
	 * 
	 * @param pager
	 * @param device
	 * @return
	 */
	public PageModel listPro(PageModel pager, Device device) {
		device.setStart(pager.getStart());
		// Page size comes from the query object, as in listNotAssignByPro.
		pager.setPageSize(device.getPageSize());
		pager.setCount(getProCount(device));
		if (pager.getCount() == 0) {
			return pager;
		}
		pager.setDatas(deviceDao.myProlist(device));
		return pager;
	}

	/**
	 * 获取某个业务员设备列表总数
	 * 
	 * @param device
	 * @return
	 */
	public int getProCount(Device device) {
		return deviceDao.myProlistCount(device);
	}

    /**
     * App设置设备开关机及定时开关机
     *
     * @param deviceIds           //设备ids
     * @param systemCommand       //开关机命令 1-关机,2-重启
     * @param changeSleepTimeFlag //切换定时开关机标志位
     * @param sleepTime           //定时开关机时间:"开机时间-关机时间"
     * @return
     */
    public String deviceOpenAndCloseCon(String deviceIds, String systemCommand, String changeSleepTimeFlag, String sleepTime) {
        /**
         * 得到设备数组
         */
        deviceIds = deviceIds.substring(1, deviceIds.length());
        // The first character of deviceIds was dropped above, so the list is expected to start
        // with a separator: ",12,15" becomes "12,15". When the sleep schedule changes, the whole
        // comma list goes to the DAO in one call, and an empty schedule is stored as 00:00-00:00.
        if (Constants.YES.equals(changeSleepTimeFlag)) {
            if ("".equals(sleepTime))
                sleepTime ="00:00-00:00";
            deviceDao.deviceOpenAndCloseCon(deviceIds, sleepTime);
        }
        // Devices without a cached flag are skipped here even though their rows may already carry
        // the new schedule.
        String[] dids = deviceIds.split(",");
        /**
         * 向极光中推送对应系统命令消息
         */
        for (String id : dids) {
            if (StringUtils.isEmpty(id)) {
                continue;
            }
            DeviceFlag deviceFlag = Tools.getDeviceFlag(Long.valueOf(id), null, deviceDao);
            if (deviceFlag != null) {
                deviceFlag.setSystemCommand(systemCommand);
                // altersleep takes the given flag whenever it is non-empty, so NO is stored as
                // well as YES.
                if (StringUtils.isNotEmpty(changeSleepTimeFlag))
                    deviceFlag.setAltersleep(changeSleepTimeFlag);
                if (StringUtils.isNotEmpty(sleepTime))
                    deviceFlag.setSleepCommand(sleepTime);

                RedisCache.replaceDeviceFlag(deviceFlag);

                if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
                    Map data = new HashMap();
                    // jpush2 devices get systemcmd close for "1" and restart for "2"; any other
                    // command sends no systemcmd. Older jpush devices get the raw command value.
                    if ("1".equals(systemCommand)) {
                        data.put("systemcmd", "close");
                    } else if ("2".equals(systemCommand)) {
                        data.put("systemcmd", "restart");
                    }

                    if (Constants.YES.equals(changeSleepTimeFlag)) {
                        data.put("systemsleep", sleepTime);
                    }
                    JpushAPI.jpush2Configchange(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data);
                } else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())) {
                    JPushData data = new JPushData();
                    data.getMap().put("systemcommand", systemCommand);
                    if (Constants.YES.equals(changeSleepTimeFlag)) {
                        data.getMap().put("sleepCommand", sleepTime);
                    }
                    JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
                } else if (deviceFlag.getEasemobpush() == 1) {
                    EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
                }
            }
        }
        return "wxc00000";
    }

    public String getdevSleeptime(String deviceid) {
        return deviceDao.getdevSleeptime(deviceid);

    }

    /**
     * 发布样式到终端
     *
     * @param Devices
     * @param face
     * @return
     */
    public String res2Devices(List<Device> Devices, ResData face, String orgCode) {
        // Publishes a template to devices by writing rows and flags and pushing change messages,
        // without building packages; custom templates go to bdCustomTempleteUrl2Device. For each
        // device the ad-center ads are merged in, advert-current is replaced, the template ids are
        // updated, and the flag records what changed. An exception is logged and ends the loop at
        // that device, and wxc00000 is still returned.
        String faceType = face.getTemplateid();
        /**
         * 进行消息推送,样式发布
         */
        String ad_orgid = null;
        if (StringUtils.isNotEmpty(Constants.ADVERT_APP_ID)) {
            ad_orgid = Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
        }

        String qrCodeDownloadPath = Constants.IMAGESERVERURLDOWNLOAD;
        if (Tools.isStartQiniu()) {
            qrCodeDownloadPath = Constants.QINIU_DOMAIN_NO_CDN;
        }

        if (StringUtils.isNotEmpty(faceType) && Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(faceType)) {
            return customTempleteBoundDevice(face, Devices, orgCode);
        } else {
            try {
                // The download-forbid value is read once. It is not reset between devices, so once
                // a device has the per-device simple-template key it turns NO for that device and
                // every later one in the list.
                String downloadForbidFlag = RedisCache.getVal(Constants.REDIS_KEY_DOWNLOAD_FORBID_FLAG);
                for (Device device : Devices) {
                    ResData face_added_ads = hebingAd4Dev(device.getId(), face);
                    if (face_added_ads == null) {
                        return "wxc00004";
                    }

                    long tid = device.getTemplatecontentid();//当前的id
                    log.info(orgCode + " -- " + tid + "--device_list=" + device.getId() + " -- " + face_added_ads.getId());

                    DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);
                    ResData oldResdata = null;


                    // With a previous template the old current data is fetched, given the device's
                    // old content id, and compared for a touch URL change; without one any touch
                    // URL counts as a change.
                    if (tid > 0) {
                        oldResdata = deviceDao.getCurResDataById(device.getId());
                        if (oldResdata != null) {
                            oldResdata.setId(device.getTemplatecontentid());
                            if (StringUtils.isNotEmpty(face_added_ads.getTouchurl()) && !face_added_ads.getTouchurl().equals(oldResdata.getTouchurl())) {
                                deviceFlag.setAltertouchflag(Constants.YES);
                            }
                        }
                    } else {
                        if (StringUtils.isNotEmpty(face_added_ads.getTouchurl())) {
                            deviceFlag.setAltertouchflag(Constants.YES);
                        }
                    }

                    /**
                     * 删除Advert_current表中的数据
                     */
                    deviceDao.delAdvert_current(device.getId());
                    // 更新对应终端的样式id
                    device.setTemplatestatus(Constants.TEMPLATE_STATUS_UPDATED);
                    // The row records the new template id, content id and updated status before
                    // the merged data is copied into advert-current.
                    device.setAdverttemplateid(faceType);
                    device.setTemplatecontentid(face.getId());
                    deviceDao.updatetemplatecontentid(device);
                    /**
                     * cp数据到Advert_current表
                     */
                    face_added_ads.setDeviceId(device.getId());
                    face_added_ads.setTouchurl(face.getTouchurl());
                    deviceDao.cpTempleteToCunrent(face_added_ads, device.getDevicecode());
                    JPushData data = new JPushData();

                    data.getMap().put(Constants.ORGCODE, orgCode);
                    if (Constants.YES.equals(downloadForbidFlag)) {//开启
                        String val = RedisCache.getVal(Constants.REDIS_KEY_DEVICE_TEMP_4_SIMPLE + device.getId());
                        if (StringUtils.isNotEmpty(val)) {
                            downloadForbidFlag = Constants.NO;
                        }
                    }

                    String qrcode = null;
                    // QR precedence: a QR code carried by the merged ad data; otherwise, for the
                    // ad-platform org only, the main WeChat account's QR with the download base
                    // prepended.
                    if (face_added_ads != null && StringUtils.isNotEmpty(face_added_ads.getQrcode())) {
                        qrcode = face_added_ads.getQrcode();
                        deviceFlag.setAlterqrcode(Constants.YES);
                    } else if (StringUtils.isNotEmpty(orgCode) && orgCode.equals(ad_orgid)) {
                        if (device.getMainweixinid() != null && device.getMainweixinid() > 0) {
                            Weixin mainWeixin = weixinDao.getWeixinById(device.getMainweixinid().longValue());
                            if (mainWeixin != null && StringUtils.isNotEmpty(mainWeixin.getQrcode())) {//有二维码地址
                                qrcode = qrCodeDownloadPath + mainWeixin.getQrcode();
                                deviceFlag.setAlterqrcode(Constants.YES);
                            }
                        }
                    }

                    // setChange fills the older jpush payload and the flag from the old and new
                    // data, taking the download-forbid value into account.
                    deviceFlag.setChange(device, face_added_ads, oldResdata, data.getMap(), downloadForbidFlag);
                    if (StringUtils.isNotEmpty(qrcode)) {
                        deviceFlag.setAlterqrcode(Constants.YES);
                    }
                    RedisCache.replaceDeviceFlag(deviceFlag);
                    // jpush2 devices get three messages: template update with name and merged
                    // custom URL, touch URL config, and the QR code if any. Older jpush devices
                    // get the payload setChange filled, then a separate QR message.
                    if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
                        Map data2 = new HashMap();
                        data2.put(Constants.ORGCODE, orgCode);
                        data2.put("code", face_added_ads.getName());
                        data2.put("url", face_added_ads.getCustomTempUrl());

                        JpushAPI.jpush2Tempupdate(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data2);

                        Map dataChange = new HashMap();
                        TouchurlBean touchurlBean = new TouchurlBean(face_added_ads.getTouchurl());
                        dataChange.put("touchurl", touchurlBean);
                        JpushAPI.jpush2Configchange(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), dataChange);
                        if (StringUtils.isNotEmpty(qrcode)) {
                            data2 = new HashMap();
                            data2.put(Constants.ORGCODE, orgCode);
                            data2.put("url", qrcode);
                            JpushAPI.jpush2Qrcode(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data2);
                        }
                    } else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())) {
                        JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
                        if (StringUtils.isNotEmpty(qrcode)) {
                            data = new JPushData();
                            data.getMap().put(Constants.ORGCODE, orgCode);
                            data.getMap().put("qrcode", qrcode);
                            JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
                        }
                    } else if (deviceFlag.getEasemobpush() == 1) {
                        EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
                    }
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
        return "wxc00000";
    }


    /**
     * 发布自定制样式到设备
     */
    String customTempleteBoundDevice(ResData face, List<Device> Devices, String loginCode) {
        // Package-private alias that forwards to bdCustomTempleteUrl2Device with the arguments
        // reordered.
        return bdCustomTempleteUrl2Device(Devices, face, loginCode);
    }

    /**
     * 设备绑定微信账号
     *
     * @param devids    设备ids
     * @param weixinIds 微信ids
     * @param orgCode   机构编码
     * @return 提示结果
     */
    public String deviceWeiXinBangding(String devids, String weixinIds, String orgCode) {
        // Binds every listed device to every listed WeChat account, both "-" separated. Admins and
        // the ad-platform org may use any account and device, others only their own. The first
        // valid account becomes the candidate main account.
        if (StringUtils.isEmpty(devids) || StringUtils.isEmpty(weixinIds)) {
            return "wxc00004";
        }
        /**
         * 判断当前是否是广告台用户（在促销公司广告台账号下可以进行所有的操作）
         */
        String ad_orgCode = null;
        if (StringUtils.isNotEmpty(Constants.ADVERT_APP_ID)) {
            ad_orgCode = Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
        }


        String[] ids = devids.split("-");
        String[] wids = weixinIds.split("-");
        Device curDevice;

        long seltMainId = 0;//第一个微信id
        Weixin mainWeixin = null;
        List<Long> deviceIds = new ArrayList<>();
        for (String wxid : wids) {
            if (StringUtils.isEmpty(wxid)) {
                continue;
            }
            long weixinId = Long.valueOf(wxid);
            Map<String, Object> map = new HashMap<String, Object>(2);
            map.put("id", weixinId);
            // Non-privileged callers get their org code added to the query, so accounts of other
            // orgs come back null and are skipped.
            if (!Tools.isAdmin(orgCode) && !orgCode.equals(ad_orgCode)) {
                map.put("orgCode", orgCode);
            }

            Weixin weixin = weixinDao.getWeixinById(map);//获取微信公众号信息
            if (weixin == null || weixin.getId() == null || weixin.getId() <= 0) {
                continue;
            }

            if (seltMainId <= 0) {
                mainWeixin = weixin;
                seltMainId = weixinId;
            }
            for (String devid : ids) {
                if (StringUtils.isEmpty(devid)) {
                    continue;
                }
                long deviceId = Long.valueOf(devid);
                if (!Tools.isAdmin(orgCode) && !orgCode.equals(ad_orgCode)) {
                    curDevice = deviceDao.getDeviceByParam(deviceId + "", orgCode);//获取设备信息
                } else {
                    curDevice = deviceDao.getDeviceById(deviceId);//获取设备信息
                }
                if (curDevice == null || curDevice.getId() == null || curDevice.getId() <= 0) {
                    continue;

                }
                // A device is recorded once per account that reaches this point, so the list can
                // repeat ids; the later step only tests membership.
                deviceIds.add(deviceId);
                List<WeixinDevice> list = weixinDeviceDao.getListByDevice(curDevice.getId());//根据设备得到微信设备
                /**
                 * 判断设备是否为新设备(新设备与当前的账号没有绑定)
                 */
                boolean isHasBangDing = false;
                for (WeixinDevice weixinDevice : list) {
                    if (weixinDevice.getWeixinid() == weixinId) {
                        isHasBangDing = true;
                        break;
                    }
                }

                // A new binding inserts the relation with this account as mainweixinid on the
                // object, adds the postcard print type, and, if the device still has the default
                // or no print code, draws a fresh unpaid code and applies it with the owner as
                // recycle code.
                if (!isHasBangDing) {
                    /**
                     * 设备绑定微信前初始化第一位的设备状态
                     */
                    curDevice.setMainweixinid(weixinId);
                    deviceDao.insertDWX(curDevice);
                    weixinDao.insertPrinttype(weixinId, deviceId, Constants.WEIXIN_PHOTOPRINT_TYPE_POSTCARD, null);


                    if (Constants.PRINTCODE_DEFAULT.equals(curDevice.getPrintcode()) || StringUtils.isEmpty(curDevice.getPrintcode())) {
                        String newPrintCode = printcodeDao.getNewPrintcodeIspayN(deviceId, curDevice.getOrgindex(), 5);
                        // When no code is available wxc02081 is returned at once; bindings made
                        // earlier in the loop stay.
                        if (newPrintCode == null) return "wxc02081";

                        updateDevicePrintCode(curDevice, newPrintCode, curDevice.getOwner());
                    }

                }
            }
        }

        // Main-account step: devices that already have a main account are left alone; the others
        // get the first valid account as main and a QR push. The ad-platform org returns before
        // this step.
        if (deviceIds.size() > 0 && seltMainId > 0) {
            List<Long> deviceIdsWithMainWX = deviceDao.getDeviceIdsWithMainWX(deviceIds);

            String downloadPath = Constants.IMAGESERVERURLDOWNLOAD;
            if (Tools.isStartQiniu()) {
                downloadPath = Constants.QINIU_DOMAIN_NO_CDN;
            }

            if (StringUtils.isNotEmpty(ad_orgCode) && ad_orgCode.equals(orgCode)) {
                return "wxc00000";
            }

            for (Long deviceId : deviceIds) {
                if (deviceId == null || (deviceIdsWithMainWX != null && deviceIdsWithMainWX.contains(deviceId))) {
                    continue;
                }
                Device device = new Device();
                device.setId(deviceId);
                device.setMainweixinid(seltMainId);
                device.setMainWxName(mainWeixin.getName());
                deviceDao.updateMainweixinid(device);

                if (mainWeixin == null) continue;

                DeviceFlag deviceFlag = Tools.getDeviceFlag(deviceId, null, deviceDao);
                deviceFlag.setAlterqrcode(Constants.YES);
                RedisCache.replaceDeviceFlag(deviceFlag);
                log.info(deviceFlag.getDevicecode() + "-after-" + deviceFlag.toString());
                if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
                    Map<String, Object> data = new HashMap<>();
                    data.put(Constants.ORGCODE, orgCode);
                    // For jpush2 the advert-current QR code wins over the account QR; older jpush
                    // devices receive the account QR path without the download base.
                    String qrcode = downloadPath + mainWeixin.getQrcode();
                    DeviceAdvertCurrent deviceAdvertCurrent = deviceAdvertCurrentDao.getDeviceAdvertCurrent(device.getId());
                    if (deviceAdvertCurrent != null && StringUtils.isNotEmpty(deviceAdvertCurrent.getQrcode())) {
                        qrcode = deviceAdvertCurrent.getQrcode();
                    }
                    data.put("url", qrcode);
                    JpushAPI.jpush2Qrcode(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data);
                } else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())) {
                    JPushData data = new JPushData();//推送
                    data.getMap().put(Constants.ORGCODE, orgCode);
                    data.getMap().put("qrcode", mainWeixin.getQrcode());
                    JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
                } else if (deviceFlag.getEasemobpush() == 1) {
                    EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
                }
            }
            return "wxc00000";
        }
        return "wxc00000";
    }

    /**
     * 设置主账号
     *
     * @param device  设备
     * @param orgCode 机构编码
     */
    public void setMainAcc(Device device, String orgCode) {
        // Sets the main WeChat account carried in device.getMainweixinid() for a device that
        // exists under orgCode, stores its name, marks the QR change in the cache and pushes the
        // QR code.
        if (device == null || device.getId() < 1) {
            return;
        }
        Device cur = deviceDao.getDeviceByParam(device.getId() + "", orgCode);

        if (cur == null || cur.getId() == null || cur.getId() <= 0) {
            return;
        }
        Weixin weixin = weixinDao.getWeixinById(device.getMainweixinid().longValue());
        device.setMainWxName(weixin.getName());
        deviceDao.updateMainweixinid(device);
        log.info(orgCode + "_set_face_to-" + device.getId() + "-" + weixin.getName() + "-" + device.getMainweixinid());
        DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(), null, deviceDao);

        deviceFlag.setAlterqrcode(Constants.YES);

        Weixin main = weixinDao.getWeixinById(device.getMainweixinid().longValue());

        RedisCache.replaceDeviceFlag(deviceFlag);
        Tools.getDeviceFlag(device.getId(), null, deviceDao);

        String qrCodeDownloadPath = Constants.IMAGESERVERURLDOWNLOAD;
        if (Tools.isStartQiniu()) {
            qrCodeDownloadPath = Constants.QINIU_DOMAIN_NO_CDN;
        }

        // QR precedence matches deviceWeiXinBangding: advert-current QR for jpush2, account QR
        // path for older jpush.
        if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
            Map data = new HashMap();
            data.put(Constants.ORGCODE, orgCode);
            String qrcode = qrCodeDownloadPath + main.getQrcode();
            DeviceAdvertCurrent deviceAdvertCurrent = deviceAdvertCurrentDao.getDeviceAdvertCurrent(device.getId());
            if (deviceAdvertCurrent != null && StringUtils.isNotEmpty(deviceAdvertCurrent.getQrcode())) {
                qrcode = deviceAdvertCurrent.getQrcode();
            }
            data.put("url", qrcode);
            JpushAPI.jpush2Qrcode(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data);
        } else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())) {
            JPushData data = new JPushData();
            data.getMap().put(Constants.ORGCODE, orgCode);
            data.getMap().put("qrcode", main.getQrcode());
            JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
        } else if (deviceFlag.getEasemobpush() == 1) {
            EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
        }
    }


    /**
     * 删除升级包
     *
     * @param deleteIds
     * @param orgid
     * @return
     */
    public String deleteVersionById(String deleteIds, String orgid) {
        // Deletes each numeric id in the "-" list; non-numeric or empty segments are skipped. A
        // missing version stops with wxc00004, after earlier ids were already deleted. Per
        // version: cached flags of devices using it are reset, the zip is removed from the image
        // server, device version columns are cleared, and the row is deleted.
        String[] ids = deleteIds.split("-");

        for (String id : ids) {
            if (!StringUtils.isEmpty(id) && StringUtils.isNumeric(id)) {
                Version delete = deviceDao.getVersion(id);
                if (delete == null || StringUtils.isEmpty(delete.getId())) {
                    return "wxc00004";
                }
                Map<String, Object> map = new HashMap<String, Object>();
                if (Constants.PROGRAM_PUB.equals(delete.getVerType())) {
                    map.put("clm", "versionprogramid");
                } else {
                    map.put("clm", "versionwebid");
                }
                map.put("verId", delete.getId());
                resetDevVer(delete, map);
                //重置或修改版本后,删除版本表中的对于数据
                log.info("delete.getOrgcode() = " + delete.getId());
                delVerResource(Constants.IMAGESERVERURLDELETE, orgid, delete.getZippath());
                deviceDao.ResetDevVerid(map);
                deviceDao.delVersion(delete.getId());
            }
        }
        return "wxc00000";
    }

	/**
	 * Resets only the cached flags of devices whose version column (clm) holds verId: program
	 * versions clear alterprogram and the version name, web versions clear alterweb. Rows are left
	 * to the caller.
	 */
	public void resetDevVer(Version ver,Map<String,Object> paramap) {
		List<Long> list = deviceDao.getDeviceIdsByVerid(paramap);
		if (list == null)
			return;
		for (Long did : list) {
			if (did<=0)continue;
			DeviceFlag dev = Tools.getDeviceFlag(did,null,deviceDao);
			if (dev == null)
				continue;
			if (Constants.PROGRAM_PUB.equals(ver.getVerType())) {
				dev.setAlterprogram(Constants.NO);
				dev.setProgramversion("");
			} else {
				dev.setAlterweb(Constants.NO);
			}
			RedisCache.replaceDeviceFlag(dev);
		}
	}

	/**
	 * 删除已经过期的升级版本资源
	 */
	public String delVerResource(String imgUrlDelete, String orgid,String path) {
		// Asks the image server to delete a file with a GET on imgUrlDelete followed directly by
		// orgid and a pic parameter; any non-null response counts as success. Missing arguments
		// return wxc0000-1.
		String res = "wxc0000-1";
		if (StringUtils.isEmpty(imgUrlDelete)
				|| StringUtils.isEmpty(orgid)
				|| StringUtils.isEmpty(path)) {
			return res;
		}
		String temp = HttpUtils.getInstance().callHtmlRequestGet(
				imgUrlDelete + orgid + "&pic="+path);
		if (temp == null) {
		} else {
			res = "wxc00000";
		}
		return res;
	}

	public Weixin getWeixinById(long id) {
		return weixinDao.getWeixinById(id);
	}

	/**
	 * 备份设备在线时长后清零
	 */
	public int updateDeviceOnlineTimeZero() {
		// Online time is backed up before it is zeroed; the other order would back up zeros.
		deviceDao.bakOnlineTime();
		return deviceDao.updateDeviceOnlineTimeZero();
	}

	public int updateDevWXAD(Long wid, Long did, String photoad, String type) {
		return deviceDao.updateDevWXAD(wid, did, photoad, type);
	}

	public void updateDeviceOnlineTime() {
		deviceDao.updateDeviceOnlineTime();
	}

	/**
	 * 设备在线通知
	 */
	public void deviceOnlieNotify(int minute,int hour){
		// Looks back 10 minutes, borrowing from the hour: minute 5 at hour 0 becomes 23:50, and
		// minute 10 at hour 9 becomes "09:00".
		minute = minute - 10;
		if (minute < 0){
			minute = 50;
			hour--;
			if (hour < 0)
				hour = 23;
		}
		String runTime = hour + ":" + minute;
		if (minute == 0)
			runTime = hour + ":00";
		if (hour < 10)
			runTime = "0" + runTime;
		log.info("deviceOnlieNotify_" + runTime);
		// A device is a candidate when its run time, "start-end", begins with the computed time: a
		// call at 08:30 looks for "08:20", matching "08:20-20:00". Empty or equal start and end
		// are skipped with a warning.
		List<DevicePro> list = deviceProService.getSettingRunTimeDevices();
		if (list == null || list.size() == 0)
			return;
		DevicePro lt = null;;
		String[] settingTime = null;
		List<DevicePro> notify_runDevices = new ArrayList<DevicePro>();
		int size = list.size();
		for (int i=0;i<size;i++){
			lt = list.get(i);
			if (lt == null)
				continue;
			log.info(lt.getRunTime());
			if (StringUtils.isEmpty(lt.getRunTime()))
				continue;
			if (!lt.getRunTime().startsWith(runTime))
				continue;
			settingTime = lt.getRunTime().split("-");
			if (StringUtils.isEmpty(settingTime[0]) || StringUtils.isEmpty(settingTime[1])){
				log.warn(lt.getDeviceid() + "_start_run time or end time is null");
				continue;
			}
			if (settingTime[0].equalsIgnoreCase(settingTime[1])){
				log.warn(lt.getDeviceid() + "_start_run time equal end time");
				continue;
			}
			// A device whose online signal key exists in Redis is treated as online; only devices
			// without the key get the SMS.
			String key = "device_online_signal_channel_" + lt.getDeviceid();
			Object obj = RedisCache.getVal(key);
			if (obj == null)
				notify_runDevices.add(lt);
		}
		int runSize = notify_runDevices.size();
		String memo = null;
		Device device = null;
		for (int m=0;m<runSize;m++){
			// The SMS names the device code, with the device memo in full-width brackets when the
			// row exists.
			device = deviceDao.getDeviceById(notify_runDevices.get(m).getDeviceid());
			if (device != null)
				memo = notify_runDevices.get(m).getDevicecode() + "（"+device.getMemo()+"）";
			else memo = notify_runDevices.get(m).getDevicecode();
			String content = String.format(Constants.NOTIFY_RUN_SMS,memo);
			SMSApi.getInstance().sendSMSWithAlarmAndMerchant(notify_runDevices.get(m),content);
		}
	}

	/**
	 * 新增安卓错误提示信息
	 * @param androidErrorMessage
	 */
	public void insertAndroidMessage(AndroidErrorMessage androidErrorMessage) {
		log.info("message:"+androidErrorMessage.getMessage());
		deviceDao.insertAndroidMessage(androidErrorMessage);
	}

	/**
	 * 查询安卓错误提示信息
	 * @param pager
	 * @param androidErrorMessage
	 * @return
	 */
	public PageModel searchAndroidMessage(PageModel pager, AndroidErrorMessage androidErrorMessage) {
		// Page size is fixed at 10.
		androidErrorMessage.setStart(pager.getStart());
		androidErrorMessage.setPageSize(10);
		pager.setPageSize(androidErrorMessage.getPageSize());
		
		pager.setCount(deviceDao.getAndroidMsgCount(androidErrorMessage));
		if (pager.getCount() != 0) {
			List<AndroidErrorMessage> list = deviceDao.getAndroidMsgList(androidErrorMessage);
			pager.setDatas(list);
		}
		return pager;
	}

	/**
	 * 删除2天前的广告文件
	 */
	public boolean delAdRes2DaysAgo(){
		// Deletes ad resources of the ad-platform org created before yesterday at BEGIN_TIME.
		// Without an ad-platform org nothing happens; the result is true in every case, and a
		// parse error is only logged.
		String orgid = null;
		if (StringUtils.isNotEmpty(Constants.ADVERT_APP_ID))
			orgid = Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
		if (StringUtils.isEmpty(orgid))
			return true;
		try{
			SimpleDateFormat df = Tools.nyr;
			SimpleDateFormat nyrsfm = Tools.nyrsfm;
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -1);
			String ctimeStr = df.format(cal.getTime());
			Date ctime = nyrsfm.parse(ctimeStr + " "+Constants.BEGIN_TIME);
			resDao.delAdRes2DaysAgo(orgid,ctime);
		}catch(ParseException e){
			log.info("delAdRes2DaysAgo-"+e.getMessage());
		}
		return true;
	}

	/**
	 * 根据id查询安卓错误提示信息
	 * @param id
	 * @return
	 */
	public String searchAndroidMsgById(String id) {
		return deviceDao.searchAndroidMsgById(id);
	}

	/**
	 * 更新安卓错误提示信息
	 * @param androidErrorMessage
	 */
	public void updateAndroidMsgStatus(AndroidErrorMessage androidErrorMessage) {
		deviceDao.updateAndroidMsgStatus(androidErrorMessage);
	}
	/*
	 * getter and setter
	 */
	
	public DeviceDao getDeviceDao() {
		return deviceDao;
	}

	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}

	public PrintcodeDao getPrintcodeDao() {
		return printcodeDao;
	}

	public void setPrintcodeDao(PrintcodeDao printcodeDao) {
		this.printcodeDao = printcodeDao;
	}

	public WeixinDeviceDao getWeixinDeviceDao() {
		return weixinDeviceDao;
	}

	public void setWeixinDeviceDao(WeixinDeviceDao weixinDeviceDao) {
		this.weixinDeviceDao = weixinDeviceDao;
	}

	public WeixinDao getWeixinDao() {
		return weixinDao;
	}

	public void setWeixinDao(WeixinDao weixinDao) {
		this.weixinDao = weixinDao;
	}

	/**
	 * 获取某设备 或 微信内指定微信所关联的所有设备中是主微信的 微信列表
	 * @param wxIdList
	 * @param devIdList
	 * @return
	 */
	public List<Device> getMainWXDevBinding(List<Long> wxIdList, List<Long> devIdList) {
		return deviceDao.getMainWXDevBinding(wxIdList, devIdList);
	}

	/**
	 * 移除微信和设备绑定关系
	 * @param WXIDList
	 * @param DEVIDList
	 * @return 
	 */
	@Transactional
	public int deleteWXDevBinding(List<Long> WXIDList, List<Long> DEVIDList) {
		// Marked @Transactional; three phases. Every account-device pair is unbound first: WX
		// [1,2] with DEV [7,8] removes (1,7), (2,7), (1,8) and (2,8). Print types and cached flags
		// are then removed pairwise by index, (1,7) and (2,8), only when both lists have the same
		// length, stopping at the first null. Finally devices left with no account get the default
		// print code and lose their main account.
		for (Long did : DEVIDList) {
			for (Long wid : WXIDList) {
				log.info("deleteWXDevBinding-"+wid+"-"+did);
				weixinDeviceDao.deleteWXDevBinding(wid+"", did+"");
			}
		}
		if (WXIDList!=null&&WXIDList.size()>0
				&&DEVIDList!=null&&DEVIDList.size()>0
				&&WXIDList.size()==DEVIDList.size()){
			int size = WXIDList.size();
			for (int i=0;i<size;i++){
				if (WXIDList.get(i) == null
						|| DEVIDList.get(i) == null)break;
				weixinDao.delPrinttypesBywxidAndDevid(WXIDList.get(i), DEVIDList.get(i));
				RedisCache.removeWeiXinDevFlag(WXIDList.get(i),DEVIDList.get(i));
			}
		}
		List<Weixin> wxList = null;
		Device device = null;
		for (Long devid : DEVIDList) {
			wxList = weixinDao.getWeixinByDevice(devid);
			device = deviceDao.getDeviceById(devid);
			if (wxList.isEmpty() && device != null){
				updateDevicePrintCode(device, Constants.PRINTCODE_DEFAULT, device.getOwner());
				deviceDao.clearDevMainWX(devid+"");
			}
		} 
		// The return value is the DAO count from deleteDevMainWXFlag.
		return deviceDao.deleteDevMainWXFlag(WXIDList, DEVIDList);
	}
	/**
	 * 根据设备id获取设备的相关信息
	 * @param devid
	 * @return
	 */
	public Device getDeviceById(Long devid){
		if (devid == null){
			return null;
		}
		else return deviceDao.getDeviceById(devid);
	}

	/**
	 * Publishes ResData advertId to the listed devices by building packages and pushing their URL.
	 * A missing ResData is allowed only for the ad-platform org, which then works from each
	 * device's ad-center data. Devices failing the APK check go through res2Devices; the rest get
	 * packages per locale and variant, a per-device zip, row and cache updates and jpush2
	 * messages. Several checks return on the first device they meet, so later devices are not
	 * processed.
	 */
	public String pub2Device(String loginCode, String advertId, List<String> deviceIds) {

		// 获取广告模板信息
		log.info("pub2Device-advertId-" + advertId + "-" + deviceIds.toString());
		// Long.valueOf throws for a non-numeric advertId.
		ResData face = this.deviceDao.getResDataById(Long.valueOf(advertId));
		String ad_orgid = null;
		if (StringUtils.isNotEmpty(Constants.ADVERT_APP_ID)) {
			ad_orgid = Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
		}
		String qrCodeDownloadPath = Constants.IMAGESERVERURLDOWNLOAD;
		if (Tools.isStartQiniu()) {
			qrCodeDownloadPath = Constants.QINIU_DOMAIN_NO_CDN;
		}

		if (face == null || face.getId() == null || face.getId() <= 0) {
			log.info("pub2Device-advertId-null-" + advertId + " - " + loginCode + "-" + deviceIds.toString());
			if (StringUtils.isEmpty(ad_orgid) || !ad_orgid.equals(loginCode)) {
				log.info("pub2Device-advertId-not-adplat-" + advertId + " - " + loginCode);
				return "wxc00004";
			}
		}

		// 判断模板是否支持该类设备
		List<Device> supportList = new ArrayList<Device>();
		List<Device> notSupportList = new ArrayList<Device>();
		int length = deviceIds == null ? 0 : deviceIds.size();
		boolean isUseSpringFestival = false;
		boolean is_en_US = false;
		boolean is_zh_TW = false;
		for (int i = 0; i < length; i++) {
			if (StringUtils.isEmpty(deviceIds.get(i)) || !StringUtils.isNumeric(deviceIds.get(i))) {
				log.info("pub2Device-deviceIds.get(i)-null-" + advertId + " - " + loginCode + "-" + deviceIds.get(i));
				continue;
			}
			Device d = deviceDao.getDeviceById(Long.valueOf(deviceIds.get(i)));
			if (d == null || d.getId() == null || d.getId() <= 0) {
				log.info("pub2Device-device-null-" + advertId + " - " + loginCode + "-" + deviceIds.get(i));
				continue;
			}
			log.info("pub2Device-deviceIds-" + d.getDevicecode() + "-" + advertId + " - " + loginCode);
			// Device codes starting with S are never given packages: the ad-platform org changes
			// their QR code and returns at once, other callers skip them.
			if (d.getDevicecode().indexOf("S") == 0) {
				if (StringUtils.isNotEmpty(loginCode) && loginCode.equals(ad_orgid)) {
					ResData face_added_ads = adCenterDao.findDevAd4Dev(d.getId());
					return changQrcode(loginCode, d.getId(), face_added_ads);
				}
				continue;
			}
			// Without a ResData the ad-platform org handles only the first valid device: no ad
			// data, or an ad without URLs, changes the QR code; an ad on the device's current
			// template is published by pubAd2Device4NoRes; any other case returns wxc00004.
			if (face == null || face.getId() == null || face.getId() <= 0) {
				if (StringUtils.isNotEmpty(loginCode) && loginCode.equals(ad_orgid)) {
					ResData face_ad_adddev = adCenterDao.findDevAd4Dev(d.getId());
					if (face_ad_adddev == null) {
						return changQrcode(loginCode, d.getId(), face_ad_adddev);
					}
					if (StringUtils.isNotEmpty(face_ad_adddev.getTemplateid())
							&& face_ad_adddev.getTemplateid().equals(d.getAdverttemplateid())) {
						if (!StringUtils.isNotEmpty(face_ad_adddev.getMainurls()) && !StringUtils.isNotEmpty(face_ad_adddev.getBottomurls())
								&& !StringUtils.isNotEmpty(face_ad_adddev.getCenterurls())) {
							return changQrcode(loginCode, d.getId(), face_ad_adddev);
						} else {
							return pubAd2Device4NoRes(loginCode, face_ad_adddev, d.getId());
						}
					} else {
						return "wxc00004";
					}
				}
				return "wxc00004";
			}

			/** 处理安卓定制版 */
			if (StringUtils.isNotEmpty(loginCode) && loginCode.equals(ad_orgid) && Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(face.getTemplateid())
					&& Constants.OSTYPE_ANDROID_WEB.equals(d.getOstype())) {
				// For the ad platform, a custom template on an android-web device only changes the
				// QR code, and the call returns there.
				ResData face_added_ads = adCenterDao.findDevAd4Dev(d.getId());
				return changQrcode(loginCode, d.getId(), face_added_ads);
			}

			// 检查模板与设备是否匹配
			if (Constants.MONITOR_TYPE_22.equals(d.getMonitortypeid())) {
				if (!Constants.ADVERT_TEMPLATE_22_1.equals(face.getTemplateid()) && !Constants.ADVERT_TEMPLATE_22_4.equals(face.getTemplateid())) {
					return "wxc00064_" + d.getDevicecode();
				}
			} else {
				if (Constants.ADVERT_TEMPLATE_22_1.equals(face.getTemplateid()) || Constants.ADVERT_TEMPLATE_22_4.equals(face.getTemplateid())) {
					return "wxc00065_" + d.getDevicecode();
				}
				if (StringUtils.isNotEmpty(d.getOstype()) && d.getOstype().indexOf(Constants.OSTYPE_ANDROID) == -1) {
					// 非安卓系统 ,又使用了兼容安卓的资源分辨率
					if (Constants.ADVERT_TEMPLATE_ANDROID_42_1_B.equals(face.getTemplateid()) || Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(face.getTemplateid())) {
						return "wxc00066_" + d.getDevicecode();
					}
				}
			}

			// 检查使用该设备的手机更新是否兼容
			DeviceFlag deviceFlag = Tools.getDeviceFlag(d.getId(), d, deviceDao);
			if (deviceFlag == null) {
				continue;
			}
			// Devices failing the APK check are published later without packages, through
			// res2Devices.
			if (!Tools.isSupportLatestApk(deviceFlag)) {
				notSupportList.add(d);
				continue;
			}
			if (!isUseSpringFestival) {
				if (d.supportSpecalFace()) {
					isUseSpringFestival = true;
				}
			}
			// These flags record which locale and variant packages the supported devices need, so
			// each package is built once.
			is_en_US = is_en_US || Constants.LOCALE_EN_US.equalsIgnoreCase(d.getLocale());
			is_zh_TW = is_zh_TW || Constants.LOCALE_ZH_TW.equalsIgnoreCase(d.getLocale());
			supportList.add(d);
		}

		String res = "wxc00000";
		// Unsupported devices are handled first; if none are supported, the res2Devices result is
		// returned.
		if (notSupportList.size() > 0) {
			res = this.res2Devices(notSupportList, face, loginCode);
			if (supportList.size() <= 0) {
				return res;
			}
		}

		// 定制版安卓
		if (Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(face.getTemplateid())) {
			return customTempleteBoundDevice(face, supportList, loginCode);
		}

		// 获取广告模板的资源图片
		String mainurls = face.getMainurls();
		String centerurls = face.getCenterurls();
		String bottomurls = face.getBottomurls();
		String newplayurls = face.getNewplayurls();
		String ddTouchUrl = face.getDdTouchUrl();

		// 资源图片打包
		String downLoadPath = null;
		String downLoadPath_sp = null;

		String downLoadPath_en_US = null;
		String downLoadPath_sp_en_US = null;

		String downLoadPath_zh_TW = null;
		String downLoadPath_sp_zh_TW = null;

		try {
			// The zh_CN normal package is always built; spring, en_US and zh_TW packages only when
			// some device needs them, up to six zips. Exceptions are logged; then a missing base
			// package, or a missing spring package when one is needed, returns wxc00004.
			downLoadPath = packageRes(loginCode, face.getTemplateid(), mainurls, centerurls, bottomurls, newplayurls, ddTouchUrl, Constants.LOCALE_ZH_CN, "comm");
			if ("wxc11024".equalsIgnoreCase(downLoadPath)) {
				return downLoadPath;
			}
			if (isUseSpringFestival) {
				// 打包春节广告
				downLoadPath_sp = packageRes(loginCode, face.getTemplateid(), mainurls, centerurls, bottomurls, newplayurls, ddTouchUrl, Constants.LOCALE_ZH_CN,
						"sp");
			}

			if (is_en_US) {
				// 英语广告
				downLoadPath_en_US = packageRes(loginCode, face.getTemplateid(), mainurls, centerurls, bottomurls, newplayurls, ddTouchUrl, Constants.LOCALE_EN_US,
						"comm");
				if (isUseSpringFestival) {
					// 打包春节广告
					downLoadPath_sp_en_US = packageRes(loginCode, face.getTemplateid(), mainurls, centerurls, bottomurls, newplayurls, ddTouchUrl, Constants.LOCALE_EN_US,
							"sp");
				}
			}

			if (is_zh_TW) {
				// 繁体广告
				downLoadPath_zh_TW = packageRes(loginCode, face.getTemplateid(), mainurls, centerurls, bottomurls, newplayurls, ddTouchUrl, Constants.LOCALE_ZH_TW,
						"comm");
				if (isUseSpringFestival) {
					// 打包春节广告
					downLoadPath_sp_zh_TW = packageRes(loginCode, face.getTemplateid(), mainurls, centerurls, bottomurls, newplayurls, ddTouchUrl, Constants.LOCALE_ZH_TW,
							"sp");
				}
			}
		} catch (Exception e) {
			log.info(advertId + " pub2Device--Exception " + e.getMessage());
			e.printStackTrace();
		}

		if (StringUtils.isEmpty(downLoadPath)) {
			return "wxc00004";
		}
		if (isUseSpringFestival && StringUtils.isEmpty(downLoadPath_sp)) {
			return "wxc00004";
		}

		// The shared package path is saved on the ResData row only when no device needed the
		// spring variant.
		if (!isUseSpringFestival) {
			face.setCustomTempUrl(downLoadPath);
			this.resDao.updateRes(face);// 存储打包资源地址
		}

		// One nanoTime value is the t query parameter for every device in this call.
		long now = System.nanoTime();
		String downPath = null;
		String deviceResPath = null;
		ResData face_added_ads = null;
		String mainurls_ad = null;
		String centerurls_ad = null;
		String bottomurls_ad = null;
		String newplayurls_ad = null;
		String downLoadPath_ad = null;
		String downLoadPath_ad_sp = null;

		// 更新mysql和redis中设备的模板信息
		for (Device d : supportList) {
			DeviceFlag deviceFlag = Tools.getDeviceFlag(d.getId(), d, deviceDao);
			if (deviceFlag == null) {
				continue;
			}
			// Each device has its own zip location: its web relative path plus devicecode.zip,
			// under RES_SAVE_PATH.
			deviceResPath = Tools.getDevicewebRelativePath(d.getId()) + File.separator + d.getDevicecode() + ".zip";
			// 拷贝资源图片到指定目录
			// 如果是添加广告的则覆盖原资源
			boolean hasChooseAds = adCenterDao.hasChoseAds(d.getId());
			// Devices with chosen ads get their own package from the merged URLs, in their own
			// locale and variant, copied to their zip and removed at the end of the iteration; a
			// failure skips the device.
			if (hasChooseAds) {
				face_added_ads = hebingAd4Dev(d.getId(), face);
				if (face_added_ads == null) {
					continue;
				}
				mainurls_ad = face_added_ads.getMainurls();
				centerurls_ad = face_added_ads.getCenterurls();
				bottomurls_ad = face_added_ads.getBottomurls();
				newplayurls_ad = face_added_ads.getNewplayurls();
				try {
					if (d.supportSpecalFace()) {
						// 打包春节广告
						downLoadPath_ad_sp = packageRes(loginCode, face.getTemplateid(), mainurls_ad, centerurls_ad, bottomurls_ad, newplayurls_ad, ddTouchUrl, d.getLocale(),
								"sp");
						face_added_ads.setCustomTempUrl(downLoadPath_ad_sp);
						moveRes(downLoadPath_ad_sp, Constants.RES_SAVE_PATH + deviceResPath);
					} else {
						downLoadPath_ad = packageRes(loginCode, face.getTemplateid(), mainurls_ad, centerurls_ad, bottomurls_ad, newplayurls_ad, ddTouchUrl, d.getLocale(),
								"comm");
						moveRes(downLoadPath_ad, Constants.RES_SAVE_PATH + deviceResPath);
						face_added_ads.setCustomTempUrl(downLoadPath_ad);
					}
				} catch (Exception e) {
					log.info(advertId + " pub2Device--Exception--downLoadPath_ad " + e.getMessage());
					e.printStackTrace();
					continue;
				}
			} else {
				log.info(Constants.RES_SAVE_PATH + deviceResPath + " device_locale= " + d.getLocale().trim() + " - " + Constants.LOCALE_EN_US.equalsIgnoreCase(d.getLocale())
						+ " - " + Constants.LOCALE_ZH_TW.equalsIgnoreCase(d.getLocale()));
				// Devices without ads get the prebuilt package matching their trimmed locale and
				// variant; any locale other than en_US and zh_TW uses zh_CN.
				if (Constants.LOCALE_EN_US.equalsIgnoreCase(d.getLocale().trim())) {
					moveRes(d.supportSpecalFace() ? downLoadPath_sp_en_US : downLoadPath_en_US, Constants.RES_SAVE_PATH + deviceResPath);
				} else if (Constants.LOCALE_ZH_TW.equalsIgnoreCase(d.getLocale().trim())) {
					moveRes(d.supportSpecalFace() ? downLoadPath_sp_zh_TW : downLoadPath_zh_TW, Constants.RES_SAVE_PATH + deviceResPath);
				} else {
					moveRes(d.supportSpecalFace() ? downLoadPath_sp : downLoadPath, Constants.RES_SAVE_PATH + deviceResPath);
				}
			}

			// The published URL always uses IMAGESERVERURLDOWNLOAD.
			downPath = Constants.IMAGESERVERURLDOWNLOAD + deviceResPath + "?t=" + now;
			log.info("DeviceService_bangFace downPath: " + downPath);

			// 删除设备当前的模板内容
			this.deviceDao.delAdvert_current(d.getId());
			// 改变设备模板更新状态为已更新
			// 改变设备的模板
			d.setTemplatestatus(Constants.TEMPLATE_STATUS_UPDATED);
			d.setAdverttemplateid(face.getTemplateid());
			// The device content id is the requested advertId.
			d.setTemplatecontentid(Long.parseLong(advertId));
			log.info("advertId:" + d.getId() + "-" + advertId + " " + "face_id:" + face.getId());
			this.deviceDao.updatetemplatecontentid(d);
			// face is shared across iterations, so its custom URL and device id are overwritten
			// for each device before it is copied to advert-current.
			if (hasChooseAds) {
				face_added_ads.setCustomTempUrl(downPath);
				face_added_ads.setDeviceId(d.getId());
				this.deviceDao.cpTempleteToCunrent(face_added_ads, d.getDevicecode());
			} else {
				face.setCustomTempUrl(downPath);
				face.setDeviceId(d.getId());
				this.deviceDao.cpTempleteToCunrent(face, d.getDevicecode());
			}

			// 更新redis中的模板推送版本
			String qrcode = null;
			deviceFlag.setCustomTempUrl(downPath);
			// QR code: from the merged ads for devices with chosen ads, otherwise the main account
			// QR for the ad-platform org.
			if (hasChooseAds) {
				qrcode = face_added_ads.getQrcode();
				// 添加广告广告设置推送二维码
				deviceFlag.setAlterqrcode(Constants.YES);
			} else {
				if (StringUtils.isNotEmpty(loginCode) && loginCode.equals(ad_orgid)) {
					// 广告中心绑定了该设备
					if (d.getMainweixinid() != null && d.getMainweixinid() > 0) {
						Weixin w = weixinDao.getWeixinById(d.getMainweixinid().longValue());
						if (w != null && StringUtils.isNotEmpty(w.getQrcode())) {
							qrcode = qrCodeDownloadPath + w.getQrcode();
							deviceFlag.setAlterqrcode(Constants.YES);
						}
					}
				}
			}
			if (StringUtils.isNotEmpty(qrcode)) {
				deviceFlag.setAlterqrcode(Constants.YES);
			}
			RedisCache.replaceDeviceFlag(deviceFlag);
			// Only jpush2 devices are pushed below: template URL, the face's touch URL, and the QR
			// code if set. Other devices get only the cache update.
			log.info(deviceFlag.getDevicecode() + "--after-=" + deviceFlag.toString());
			// 推送新模板url和设备二维码
			if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
				JPushData payload1 = new JPushData();
				payload1.getMap().put(Constants.ORGCODE, loginCode);
				payload1.getMap().put("url", downPath);
				JpushAPI.jpush2Tempupdate(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), payload1.getMap());

				// 推送点击屏幕设置
				Map<String, Object> dataChange = new HashMap<String, Object>();
				dataChange.put("touchurl", new TouchurlBean(face.getTouchurl()));
				JpushAPI.jpush2Configchange(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), dataChange);

				// 推送二维码
				if (StringUtils.isNotEmpty(qrcode)) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("url", qrcode);
					data.put(Constants.ORGCODE, loginCode);
					JpushAPI.jpush2Qrcode(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data);
				}
			}
			log.info(deviceFlag.getDevicecode() + "--after-jpush=");

			if (hasChooseAds) {
				// 删除本地资源
				if (StringUtils.isNotEmpty(downLoadPath_ad)) {
					Tools.deleteDir(new File(downLoadPath_ad));
				}
				if (StringUtils.isNotEmpty(downLoadPath_ad_sp)) {
					Tools.deleteDir(new File(downLoadPath_ad_sp));
				}
			}
			downLoadPath_ad = null;
			downLoadPath_ad_sp = null;
		}

		// 删除本地资源
		log.info(deviceIds.toString() + "--before-deleteDir=");
		// Shared packages are removed after the loop; downLoadPath is known to be non-empty here.
		Tools.deleteDir(new File(downLoadPath));
		if (StringUtils.isNotEmpty(downLoadPath_sp)) {
			Tools.deleteDir(new File(downLoadPath_sp));
		}
		if (StringUtils.isNotEmpty(downLoadPath_sp_en_US)) {
			Tools.deleteDir(new File(downLoadPath_sp_en_US));
		}
		if (StringUtils.isNotEmpty(downLoadPath_en_US)) {
			Tools.deleteDir(new File(downLoadPath_en_US));
		}
		if (StringUtils.isNotEmpty(downLoadPath_sp_zh_TW)) {
			Tools.deleteDir(new File(downLoadPath_sp_zh_TW));
		}
		if (StringUtils.isNotEmpty(downLoadPath_zh_TW)) {
			Tools.deleteDir(new File(downLoadPath_zh_TW));
		}
		// The result is success when no device was unsupported or res2Devices succeeded; otherwise
		// it is the res2Devices code.
		log.info(deviceIds.toString() + "--after-deleteDir=");
		// 处理返回值
		if (notSupportList.size() <= 0) {
			return Constants.SERVICE_WXCCODE_SUCCESS;
		}
		if (Constants.SERVICE_WXCCODE_SUCCESS.equals(res)) {
			return Constants.SERVICE_WXCCODE_SUCCESS;
		}
		return res;

	}

    /**
     * 修改二维码
     */
    public String changQrcode(String loginCode, long deviceid,
                              ResData face_added_ads) {
        // With no ad data the device reverts to its main account QR: advert-current is deleted,
        // the flag is marked and stored, and the QR with the download base is pushed; a missing
        // device returns wxc00004 after the delete. With ad data carrying a QR code, that data
        // becomes advert-current and its QR is pushed unchanged. Ad data without a QR returns
        // wxc00004.
        log.info("changQrcode-" + loginCode + "-" + deviceid);
        DeviceFlag deviceFlag = Tools.getDeviceFlag(deviceid, null, deviceDao);
        if (face_added_ads == null) {// 匹配二维码
            deviceDao.delAdvert_current(deviceid);
            deviceFlag.setAlterqrcode(Constants.YES);
            RedisCache.replaceDeviceFlag(deviceFlag);

            String qrCodeDownloadPath = Constants.IMAGESERVERURLDOWNLOAD;
            if (Tools.isStartQiniu()) {
                qrCodeDownloadPath = Constants.QINIU_DOMAIN_NO_CDN;
            }

            Device device = deviceDao.getDeviceById(deviceid);
            if (device == null) {
                log.info("devicice-null-" + deviceid);
                return "wxc00004";
            }
            String mainQrcode = null;
            if (null != device.getMainweixinid() &&
                    device.getMainweixinid() > 0) {
                Weixin mainWeixin = weixinDao.getWeixinById(device
                        .getMainweixinid());
                if (mainWeixin != null &&
                        !StringUtils.isEmpty(mainWeixin.getQrcode())) {
                    mainQrcode = mainWeixin.getQrcode();
                    deviceFlag.setAlterqrcode(Constants.YES);
                    Map data2;
                    if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
                        data2 = new HashMap<String, Object>();
                        String qrcode = qrCodeDownloadPath + mainQrcode;
                        data2.put("url", qrcode);
                        data2.put(Constants.ORGCODE, loginCode);
                        JpushAPI.jpush2Qrcode(deviceFlag.getJpush_regId2(),
                                deviceFlag.getDeviceid(),
                                deviceFlag.getDevicecode(), data2);
                    } else if (StringUtils.isNotEmpty(deviceFlag
                            .getJpush_regId())) {
                        JPushData dataQrcode = new JPushData();
                        dataQrcode.getMap().put(Constants.ORGCODE, loginCode);
                        dataQrcode.getMap().put("qrcode",
                                qrCodeDownloadPath + mainQrcode);
                        JpushAPI.pushFaceUpdataMsg(
                                deviceFlag.getJpush_regId(),
                                dataQrcode.getMap());
                    } else if (deviceFlag.getEasemobpush() == 1) {
                        EasemobMessagesUtils
                                .doPushMsgChanges(deviceFlag
                                        .getDevicecode());
                    }
                } else {
                    log.info("devicice-no-mainQrcode-" + deviceid);
                }
            } else {
                log.info("devicice-no-mainweixin-" + deviceid);
            }
        } else {// 指定二维码
            if (deviceFlag != null && face_added_ads != null &&
                    StringUtils.isNotEmpty(face_added_ads.getQrcode())) {
                Map data2;
                deviceDao.delAdvert_current(deviceid);
                face_added_ads.setDeviceId(deviceid);
                deviceDao.cpTempleteToCunrent(face_added_ads,
                        deviceFlag.getDevicecode());
                deviceFlag.setAlterqrcode(Constants.YES);
                RedisCache.replaceDeviceFlag(deviceFlag);
                if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
                    data2 = new HashMap<String, Object>();
                    String qrcode = face_added_ads.getQrcode();
                    data2.put("url", qrcode);
                    data2.put(Constants.ORGCODE, loginCode);
                    JpushAPI.jpush2Qrcode(deviceFlag.getJpush_regId2(),
                            deviceFlag.getDeviceid(),
                            deviceFlag.getDevicecode(), data2);
                } else if (StringUtils
                        .isNotEmpty(deviceFlag.getJpush_regId())) {
                    JPushData dataQrcode = new JPushData();
                    dataQrcode.getMap().put(Constants.ORGCODE, loginCode);
                    dataQrcode.getMap().put("qrcode",
                            face_added_ads.getQrcode());
                    JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(),
                            dataQrcode.getMap());
                } else if (deviceFlag.getEasemobpush() == 1) {
                    EasemobMessagesUtils
                            .doPushMsgChanges(deviceFlag.getDevicecode());
                }
            } else { // 指定二维码 错误
                log.info("changQrcode-null-" + loginCode + "-" +
                        deviceid);
                return "wxc00004";
            }
        }
        return "wxc00000";
    }

    /**
     * 投放广告(无资源)
     */
    public String pubAd2Device4NoRes(String loginCode, ResData face,
                                     long deviceId) {
        // Single-device publish of ad data that has no ResData row, for the ad-platform path of
        // pub2Device. Checks follow pub2Device, except that an S device code is refused with
        // wxc00004 and a device failing the APK check is republished with its own current template
        // id through res2Devices and a ResData id of 0.
        log.info("pubAd2Device4NoRes-deviceIds-" + deviceId + "-" +
                loginCode);
        List<Device> list = new ArrayList<Device>();
        List<Device> listNotSupport = new ArrayList<Device>();
        Device dv;
        boolean isUseSpringFestival = false;
        boolean is_en_US = false;
        boolean is_zh_TW = false;
        dv = deviceDao.getDeviceById(deviceId);
        if (dv == null || dv.getId() == null || dv.getId() <= 0) {
            return "wxc00004";
        }

        // 设备监视类型，设备类型。广告模版 三者之间的兼容性判断。。。
        if (dv.getDevicecode().indexOf("S") == 0) {
            return "wxc00004";
        } else if (Constants.MONITOR_TYPE_22.equals(dv.getMonitortypeid())) {
            if (!Constants.ADVERT_TEMPLATE_22_1.equals(face.getTemplateid()) &&
                    !Constants.ADVERT_TEMPLATE_22_4.equals(face.getTemplateid())) {
                return "wxc00064_" + dv.getDevicecode();
            }
        } else {
            if (Constants.ADVERT_TEMPLATE_22_1.equals(face.getTemplateid()) ||
                    Constants.ADVERT_TEMPLATE_22_4.equals(face.getTemplateid())) {
                // 非22, 不能投放 22模版或者4模版。
                return "wxc00065_" + dv.getDevicecode();
            } else if (StringUtils.isNotEmpty(dv.getOstype()) &&
                    !dv.getOstype().contains(Constants.OSTYPE_ANDROID) &&
                    (Constants.ADVERT_TEMPLATE_ANDROID_42_1_B.equals(face.getTemplateid()) ||
                            Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(face.getTemplateid()))) {
                // 非安卓, 不能投放 安卓和自定义模版
                return "wxc00066_" + dv.getDevicecode();
            }
        }

        DeviceFlag flag = Tools.getDeviceFlag(dv.getId(), dv, deviceDao);
        if (flag == null) {
            return "wxc00004";
        }

        String res = null;
        if (!Tools.isSupportLatestApk(flag)) {
            listNotSupport.add(dv);
            ResData resData = new ResData();
            resData.setId(0L);
            resData.setTemplateid(dv.getAdverttemplateid());
            res = res2Devices(listNotSupport, resData, loginCode);
            return res;
        }

        if (!isUseSpringFestival && dv.supportSpecalFace()) {
            isUseSpringFestival = true;
        }
        is_en_US = is_en_US || Constants.LOCALE_EN_US.equalsIgnoreCase(dv.getLocale());
        is_zh_TW = is_zh_TW || Constants.LOCALE_ZH_TW.equalsIgnoreCase(dv.getLocale());

        list.add(dv);
        // Custom templates are bound through bdCustomTempleteUrl2Device.
        if (Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(face.getTemplateid())) {
            return customTempleteBoundDevice(face, list, loginCode);
        }

        String mainurls = face.getMainurls();
        String centerurls = face.getCenterurls();
        String bottomurls = face.getBottomurls();
        String newplayurls = face.getNewplayurls();

        String downLoadPath = null;
        String downLoadPath_sp = null;
        String downLoadPath_en_US = null;
        String downLoadPath_sp_en_US = null;
        String downLoadPath_zh_TW = null;
        String downLoadPath_sp_zh_TW = null;
        try {
            // No DD touch URL is passed, so page.js gets an empty one.
            downLoadPath = packageRes(loginCode, face.getTemplateid(),
                    mainurls, centerurls, bottomurls, newplayurls, null,
                    Constants.LOCALE_ZH_CN, "comm");
            if ("wxc11024".equalsIgnoreCase(downLoadPath)) {
                return downLoadPath;
            }

            if (isUseSpringFestival) {
                downLoadPath_sp = packageRes(loginCode, face.getTemplateid(),
                        mainurls, centerurls, bottomurls, newplayurls, null,
                        Constants.LOCALE_ZH_CN, "sp");
            }
            if (is_en_US) {
                downLoadPath_en_US = packageRes(loginCode, face.getTemplateid(),
                        mainurls, centerurls, bottomurls, newplayurls, null,
                        Constants.LOCALE_EN_US, "comm");
                if (isUseSpringFestival) {
                    downLoadPath_sp_en_US = packageRes(loginCode, face.getTemplateid(),
                            mainurls, centerurls, bottomurls, newplayurls, null,
                            Constants.LOCALE_EN_US, "sp");
                }
            }
            if (is_zh_TW) {
                downLoadPath_zh_TW = packageRes(loginCode, face.getTemplateid(),
                        mainurls, centerurls, bottomurls, newplayurls, null,
                        Constants.LOCALE_ZH_TW, "comm");
                if (isUseSpringFestival) {
                    downLoadPath_sp_zh_TW = packageRes(loginCode, face.getTemplateid(),
                            mainurls, centerurls, bottomurls, newplayurls, null,
                            Constants.LOCALE_ZH_TW, "sp");
                }
            }
        } catch (Exception e) {
            log.info(deviceId + " pubAd2Device4NoRes--Exception " + e.getMessage());
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(downLoadPath)) {
            return "wxc00004";
        }
        if (isUseSpringFestival && StringUtils.isEmpty(downLoadPath_sp)) {
            return "wxc00004";
        }
        if (!isUseSpringFestival) {
            face.setCustomTempUrl(downLoadPath);
            resDao.updateRes(face);
        }

        DeviceFlag deviceFlag;

        long time = System.nanoTime();

        String downLoadPath_ad = null;
        String downLoadPath_ad_sp = null;

        for (Device device : list) {
            deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);
            if (deviceFlag == null) {
                continue;
            }

            String deviceResPath = Tools.getDevicewebRelativePath(device.getId())
                    + File.separator + device.getDevicecode() + ".zip";

            // Package choice: a special-face device takes the spring package for zh_CN, en_US or
            // zh_TW; otherwise zh_TW and en_US take their normal packages; everything else takes
            // the zh_CN base.
            if (device.supportSpecalFace() && Constants.LOCALE_ZH_CN.equalsIgnoreCase(device.getLocale())) {
                moveRes(downLoadPath_sp, Constants.RES_SAVE_PATH + deviceResPath);
            } else if (device.supportSpecalFace() && Constants.LOCALE_EN_US.equalsIgnoreCase(device.getLocale())) {
                moveRes(downLoadPath_sp_en_US, Constants.RES_SAVE_PATH + deviceResPath);
            } else if (device.supportSpecalFace() && Constants.LOCALE_ZH_TW.equalsIgnoreCase(device.getLocale())) {
                moveRes(downLoadPath_sp_zh_TW, Constants.RES_SAVE_PATH + deviceResPath);
            } else if (Constants.LOCALE_ZH_TW.equalsIgnoreCase(device.getLocale())) {
                moveRes(downLoadPath_zh_TW, Constants.RES_SAVE_PATH + deviceResPath);
            } else if (Constants.LOCALE_EN_US.equalsIgnoreCase(device.getLocale())) {
                moveRes(downLoadPath_en_US, Constants.RES_SAVE_PATH + deviceResPath);
            } else {
                moveRes(downLoadPath, Constants.RES_SAVE_PATH + deviceResPath);
            }

            String downPath = Constants.IMAGESERVERURLDOWNLOAD + deviceResPath + "?t=" + time;
            log.info("pubAd2Device4NoRes downPath: " + downPath);

            deviceDao.delAdvert_current(device.getId());
            device.setTemplatestatus(Constants.TEMPLATE_STATUS_UPDATED);
            device.setAdverttemplateid(face.getTemplateid());

            face.setCustomTempUrl(downPath);
            face.setDeviceId(device.getId());
            deviceDao.cpTempleteToCunrent(face, device.getDevicecode());
            deviceFlag.setCustomTempUrl(downPath);
            deviceFlag.setAlterqrcode(Constants.YES);

            RedisCache.replaceDeviceFlag(deviceFlag);
            log.info(deviceFlag.getDevicecode() + "--after-=" +
                    deviceFlag.toString());
            // As in pub2Device, only jpush2 devices are pushed, with the QR code taken from the ad
            // data.
            if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
                JPushData data = new JPushData();
                data.getMap().put(Constants.ORGCODE, loginCode);
                data.getMap().put("url", downPath);
                JpushAPI.jpush2Tempupdate(deviceFlag.getJpush_regId2(),
                        deviceFlag.getDeviceid(),
                        deviceFlag.getDevicecode(), data.getMap());

                Map dataChange = new HashMap<>();
                dataChange.put("touchurl", new TouchurlBean(face.getTouchurl()));
                JpushAPI.jpush2Configchange(deviceFlag.getJpush_regId2(),
                        deviceFlag.getDeviceid(),
                        deviceFlag.getDevicecode(), dataChange);
                if (StringUtils.isNotEmpty(face.getQrcode())) {
                    Map data2 = new HashMap<String, Object>();
                    String qrcode = face.getQrcode();
                    data2.put("url", qrcode);
                    data2.put(Constants.ORGCODE, loginCode);
                    JpushAPI.jpush2Qrcode(deviceFlag.getJpush_regId2(),
                            deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data2);
                }
            }

            downLoadPath_ad = null;
            downLoadPath_ad_sp = null;
        }
        Tools.deleteDir(new File(downLoadPath));
        if (StringUtils.isNotEmpty(downLoadPath_sp)) {
            Tools.deleteDir(new File(downLoadPath_sp));
        }
        if (StringUtils.isNotEmpty(downLoadPath_sp_en_US)) {
            Tools.deleteDir(new File(downLoadPath_sp_en_US));
        }
        if (StringUtils.isNotEmpty(downLoadPath_en_US)) {
            Tools.deleteDir(new File(downLoadPath_en_US));
        }
        if (StringUtils.isNotEmpty(downLoadPath_sp_zh_TW)) {
            Tools.deleteDir(new File(downLoadPath_sp_zh_TW));
        }
        if (StringUtils.isNotEmpty(downLoadPath_zh_TW)) {
            Tools.deleteDir(new File(downLoadPath_zh_TW));
        }

        // Unsupported devices return earlier, so reaching this point yields success.
        if (listNotSupport.size() <= 0) {
            res = Constants.SERVICE_WXCCODE_SUCCESS;
        } else if (Constants.SERVICE_WXCCODE_SUCCESS.equals(res)) {
            res = Constants.SERVICE_WXCCODE_SUCCESS;
        }

        log.info("pubAd2Device4NoRes-" + deviceId + "-" +
                loginCode + " - " + res);
        return res;
    }


    /**
     * Rebuilds the device's current template as a package in the device locale and the given
     * variant, copies it to the device zip, and records the URL with a nanoTime t parameter on the
     * advert-current row and the cached flag. Returns the URL, wxc11024 when page.js is missing,
     * or null on no row, packaging failure or missing flag. The device's orgcode serves as login
     * code.
     */
    public String pubSelfVer2Device(Device device, String templateid,
                                    DeviceAdvertCurrent deviceAdvertCurrent,
                                    String subFolder) {
        if (deviceAdvertCurrent == null)
            return null;

        String mainurls = deviceAdvertCurrent.getMainurls();
        String centerurls = deviceAdvertCurrent.getCenterurls();
        String bottomurls = deviceAdvertCurrent.getBottomurls();
        String newplayurls = deviceAdvertCurrent.getNewplayurls();

        String downLoadPath = null;
        try {
            downLoadPath = packageRes(device.getOrgcode(), templateid,
                    mainurls, centerurls, bottomurls, newplayurls,
                    deviceAdvertCurrent.getDdTouchUrl(),
                    device.getLocale(),
                    subFolder);
            if ("wxc11024".equalsIgnoreCase(downLoadPath)) {
                return downLoadPath;
            }
        } catch (Exception e) {
            log.info(templateid + " pub2Device--Exception " + e.getMessage());
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(downLoadPath)) {
            return null;
        }

        long time = System.nanoTime();

        DeviceFlag deviceFlag;

        deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);
        if (deviceFlag == null) {
            return null;
        }

        String deviceResPath = Tools.getDevicewebRelativePath(device.getId())
                + File.separator + device.getDevicecode() + ".zip";

        moveRes(downLoadPath, Constants.RES_SAVE_PATH + deviceResPath);

        String downPath = Constants.IMAGESERVERURLDOWNLOAD + deviceResPath + "?t=" + time;
        log.info("pubSelfVer2Device downPath: " + downPath);

        deviceAdvertCurrent.setCustomtempurl(downPath);
        deviceAdvertCurrentDao.updataDeviceAdvertCurrentTempCustomerUrl(deviceAdvertCurrent);
        deviceFlag.setCustomTempUrl(downPath);
        RedisCache.replaceDeviceFlag(deviceFlag);

        return downPath;
    }


    /**
     * Copies rather than moves; the caller removes the source. An IOException is logged and
     * rethrown unchecked, so the caller does not go on to publish the URL.
     */
    private void moveRes(String sourceDirname, String targetDirname) {
        try {
            FileUtils.copyFile(new File(sourceDirname), new File(targetDirname));
        } catch (IOException e) {
            log.info("IOException-" + e.getMessage());
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

	/**
	 * Builds a template package and returns the absolute path of its zip under RES_SAVE_PATH. A
	 * working folder named templateId_nanoTime is filled with the shared common and js folders,
	 * the variant's assets and index file, and a page.js whose URL lines are rewritten; the folder
	 * is zipped beside itself and then deleted. Returns wxc11024 when the source page.js is
	 * missing.
	 */
	public String packageRes(String loginCode, String advertTempleteId, String mainurls, String centerurls,
			String bottomurls, String newplayurls, String ddTouchUrl, String deviceI18n, String subFolder)
			throws Exception {
		String role = Constants.PIC_PATH_PREFFIX_OPER;
		if (Tools.isAdmin(loginCode)) {
			role = Constants.PIC_PATH_PREFFIX_ADMIN;
		} else if (loginCode.indexOf(Constants.ORG_TYPE_WXC) >= 0) {
			role = Constants.PIC_PATH_PREFFIX_OPER;
		}
		String relativePath = Tools.getTempDateRelativePath(loginCode);

		String personFolder = Constants.RES_SAVE_PATH + relativePath + File.separator;
		// nanoTime gives each build its own working folder and zip name.
		String tempFolder = advertTempleteId + "_" + System.nanoTime();
		String modleFolder = personFolder + tempFolder + File.separator;
		log.info(modleFolder);
		File file = new File(modleFolder);
		// The folder must resolve inside the per-user folder; a template id that climbs out, for
		// example with "..", is rejected before anything is created.
		if (!isInside(new File(personFolder), file)) {
			throw new IllegalArgumentException("invalid advertTempleteId: " + advertTempleteId);
		}
		if (!file.exists()) {
			file.mkdir();
		}
		String srcFolder = Constants.RES_SAVE_PATH + Constants.PIC_PATH_PREFFIX_ADMIN + File.separator
				+ Constants.PIC_PATH_4_ADMIN + File.separator + Constants.TEMP_4_ADMIN;

		Tools.CPAllFile(modleFolder + File.separator + Constants.COMMON_4_TEMP + File.separator,
				srcFolder + File.separator + Constants.COMMON_4_TEMP);
		Tools.CPAllFile(modleFolder + File.separator + Constants.JS_4_TEMP + File.separator,
				srcFolder + File.separator + Constants.JS_4_TEMP);

		// Locale is normalised ignoring case to en_US or zh_TW; every other value becomes zh_CN.
		if (Constants.LOCALE_EN_US.equalsIgnoreCase(deviceI18n)) {
			deviceI18n = Constants.LOCALE_EN_US;
		} else if (Constants.LOCALE_ZH_TW.equalsIgnoreCase(deviceI18n)) {
			deviceI18n = Constants.LOCALE_ZH_TW;
		} else {
			deviceI18n = Constants.LOCALE_ZH_CN;
		}
		// 添加 index.html
		// 每个模版的特殊文件 E白框式 和其他
		String indexName = Constants.INDEX_4_TEMP + Constants.SEPARATOR_4_TEMP + advertTempleteId
				+ Constants.SEPARATOR_4_TEMP + deviceI18n;
		// Index file name: INDEX, template id, locale and a variant part, joined by
		// SEPARATOR_4_TEMP and ending with HTML. DD templates use the DD part, the sp subfolder
		// the new-year part, and all others the black part; 42_3_E and 42_1_B still copy their own
		// asset folders.
		if (Constants.ADVERT_TEMPLATE_ANDROID_4_DD.equals(advertTempleteId)) {
			Tools.CPAllFile(modleFolder + File.separator + Constants.DD_4_TEMP + File.separator,
					srcFolder + File.separator + Constants.DD_4_TEMP);
			indexName += Constants.SEPARATOR_4_TEMP + Constants.DD_4_TEMP;
		} else if ("sp".equals(subFolder)) {
			Tools.CPAllFile(modleFolder + File.separator + Constants.NEWYEAR_4_TEMP + File.separator,
					srcFolder + File.separator + Constants.NEWYEAR_4_TEMP);
			indexName += Constants.SEPARATOR_4_TEMP + Constants.NEWYEAR_4_TEMP;
		} else {
			if (Constants.ADVERT_TEMPLATE_42_3_E.equals(advertTempleteId)) {
				Tools.CPAllFile(modleFolder + File.separator + Constants.D3_NORMAL_4_TEMP + File.separator,
						srcFolder + File.separator + Constants.D3_NORMAL_4_TEMP);
				indexName += Constants.SEPARATOR_4_TEMP + Constants.BLACK_4_TEMP;
			} else if (Constants.ADVERT_TEMPLATE_ANDROID_42_1_B.equals(advertTempleteId)) {
				Tools.CPAllFile(modleFolder + File.separator + Constants.B_NORMAL_4_TEMP + File.separator,
						srcFolder + File.separator + Constants.B_NORMAL_4_TEMP);
				indexName += Constants.SEPARATOR_4_TEMP + Constants.BLACK_4_TEMP;
			} else {
				Tools.CPAllFile(modleFolder + File.separator + Constants.BLACK_4_TEMP + File.separator,
						srcFolder + File.separator + Constants.BLACK_4_TEMP);
				indexName += Constants.SEPARATOR_4_TEMP + Constants.BLACK_4_TEMP;
			}
		}

		indexName += Constants.SEPARATOR_4_TEMP + Constants.HTML_4_TEMP;

		File indexFile = new File(srcFolder + File.separator + indexName);
		// The index file must also resolve inside the template source folder.
		if (!isInside(new File(srcFolder), indexFile)) {
			throw new IllegalArgumentException("invalid advertTempleteId: " + advertTempleteId);
		}
		Tools.copyFile(indexFile,
				new File(modleFolder + Constants.INDEX_4_TEMP + Constants.SEPARATOR_4_TEMP + Constants.HTML_4_TEMP));
		// Only DD packages keep their touch URL.
		if (!Constants.ADVERT_TEMPLATE_ANDROID_4_DD.equals(advertTempleteId)) {
			// 仅 DD 模版使用触摸URL
			ddTouchUrl = "";
		}
		String[] resPath = preDoSrc(advertTempleteId, mainurls, centerurls, bottomurls, newplayurls, ddTouchUrl);
		// page.js is read from the source folder, and the rewritten text then replaces the copy in
		// the working folder.
		String content = getH5Centent(srcFolder + "/js/page.js", resPath);
		if ("wxc11024".equalsIgnoreCase(content)) {
			return content;
		}
		changeIndexContent(modleFolder + "/js/page.js", content);
		// 压缩
		zip(modleFolder, personFolder + tempFolder + ".zip");
		// The zip sits beside the working folder, which zip has already deleted.
		String downLoad = Constants.RES_SAVE_PATH + relativePath + File.separator + tempFolder + ".zip";
		log.info(loginCode + "downLoad--" + downLoad);
		return downLoad;
	}

	/**
	 * @Title: bdCustomTempleteUrl2Device
	 * @Description: 批量设置多个设备定制模版一样
	 * @param Devices
	 * @param face
	 * @param loginCode
	 * @return String
	 */
	public String bdCustomTempleteUrl2Device(List<Device> Devices, ResData face, String loginCode) {
		// Binds a custom template to devices. Only android-web devices are processed; other device
		// codes are collected as "code-" and make the result wxc00007_ plus the list, even though
		// the android-web devices were updated. A pooled Jedis connection is held for the whole
		// loop and returned in finally.
		List<Device> device_list = new ArrayList<Device>();
		String ad_orgid = null;
		if (StringUtils.isNotEmpty(Constants.ADVERT_APP_ID)) {
			ad_orgid = Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
		}
		String qrCodeDownloadPath = Constants.IMAGESERVERURLDOWNLOAD;
		if (Tools.isStartQiniu()) {
			qrCodeDownloadPath = Constants.QINIU_DOMAIN_NO_CDN;
		}
		// 不支持的设备编码，以 "-" 结尾拼接
		StringBuilder failureDeviceCode = new StringBuilder();
		for (Device device : Devices) {
			if (Constants.OSTYPE_ANDROID_WEB.equals(device.getOstype())) {
				device_list.add(device);
			} else {
				failureDeviceCode.append(device.getDevicecode() + "-");
			}
		}
		String downloadForbidFlag = Constants.NO;
		Jedis jedis = RedisCache.getJedis();
		try {
			// The raw Redis value may be null and is passed to setChange as is; as in res2Devices,
			// once a device has the simple-template key the value stays NO for the rest of the
			// list.
			downloadForbidFlag = jedis.get(Constants.REDIS_KEY_DOWNLOAD_FORBID_FLAG);
			for (Device device : device_list) {
				// 获取设备当前资源
				ResData oldResdata = deviceDao.getCurResDataById(device.getId());
				// 设备本身属性
				log.info("delAdvert_current=" + device.getId());
				// The old current data was read just before delAdvert_current removes it, so
				// setChange can compare old and new.
				deviceDao.delAdvert_current(device.getId());
				device.setTemplatestatus(Constants.TEMPLATE_STATUS_UPDATED);
				device.setAdverttemplateid(face.getTemplateid());
				device.setTemplatecontentid(face.getId());
				log.info("bdCustomTempleteUrl2Device-" + device.getDevicecode() + "-" + face.getId());
				deviceDao.updatetemplatecontentid(device);
				// 当前模板状态
				face.setDeviceId(device.getId());
				deviceDao.cpTempleteToCunrent(face, device.getDevicecode());

				DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);
				JPushData data = new JPushData();
				if (Constants.YES.equals(downloadForbidFlag)) {
					String val = RedisCache
							.getVal(Constants.REDIS_KEY_DEVICE_TEMP_4_SIMPLE + device.getId());
					if (StringUtils.isNotEmpty(val)) {
						downloadForbidFlag = Constants.NO;
					}
				}
				deviceFlag.setAlterqrcode(Constants.YES);
				deviceFlag.setChange(device, face, oldResdata, data.getMap(), downloadForbidFlag);
				// advert-current is read after the copy, so its QR code is the one just written;
				// without one, the main account QR with the download base is used.
				DeviceAdvertCurrent deviceAdvertCurrent = deviceAdvertCurrentDao.getDeviceAdvertCurrent(device.getId());
				RedisCache.replaceDeviceFlag(deviceFlag);
				String qrcode = null;
				if (deviceAdvertCurrent != null && StringUtils.isNotEmpty(deviceAdvertCurrent.getQrcode())) {
					qrcode = deviceAdvertCurrent.getQrcode();
				}
				// 如果模版当前没有二维码就设成设备绑定主微信的二维码
				if (StringUtils.isEmpty(qrcode) && device.getMainweixinid() > 0) {
					Weixin mainWeixin = weixinDao.getWeixinById(device.getMainweixinid());
					if (mainWeixin != null && StringUtils.isNotEmpty(mainWeixin.getQrcode())) {
						qrcode = qrCodeDownloadPath + mainWeixin.getQrcode();
					}
				}
				if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
					// 接收设备信息 ：设备code ， 模板code， 广告url
					Map data2 = new HashMap();
					data2.put("code", face.getName());
					data2.put("url", face.getCustomTempUrl());
					JpushAPI.jpush2Tempupdate(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(),
							deviceFlag.getDevicecode(), data2);
					Map dataChange = new HashMap();
					dataChange.put("touchurl", new TouchurlBean(face.getTouchurl()));
					JpushAPI.jpush2Configchange(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(),
							deviceFlag.getDevicecode(), dataChange);
					if (StringUtils.isNotEmpty(qrcode)) {
						Map dataQrcode = new HashMap();
						// The QR message carries the ad-platform org code rather than loginCode.
						dataQrcode.put(Constants.ORGCODE, Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID));
						dataQrcode.put("url", qrcode);
						JpushAPI.jpush2Qrcode(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(),
								deviceFlag.getDevicecode(), dataQrcode);
					}
				} else if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId())) {
					// 极光推送
					JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), data.getMap());
					if (StringUtils.isNotEmpty(qrcode)) {
						// 极光推送
						JPushData dataQrcode = new JPushData();
						dataQrcode.getMap().put(Constants.ORGCODE, Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID));
						dataQrcode.getMap().put("qrcode", qrcode);
						JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), dataQrcode.getMap());
					}

				} else if (deviceFlag.getEasemobpush() == 1) {
					// 环信推送
					EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
				}
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			RedisCache.returnResource(jedis);
		}
		if (!(StringUtils.isEmpty(failureDeviceCode.toString()))) {
			log.error("wxc00007_" + failureDeviceCode.toString());
			return "wxc00007_" + failureDeviceCode.toString();
		} else {
			return "wxc00000";
		}

	}

	/**
	 * Builds the five page.js values: main, center, bottom and newplay URL lists, plus the DD
	 * touch URL as given. Entries containing http are kept as they are, others get the resource
	 * base. flv is dropped everywhere; mp4 is kept in main except for 42_1_B, in center only for
	 * DD, in bottom only for 42_3_A, 42_2, 42_2_1 and 42_3_E, and never in newplay.
	 */
	public String[] preDoSrc(String advertTempleteId, String mainurls, String centerurls, String bottomurls,
			String newplayurls, String ddTouchUrl) {
		log.info(advertTempleteId + " - " + mainurls + " - " + centerurls + " - " + newplayurls + " - " + ddTouchUrl);
		StringBuilder main_builder = new StringBuilder();
		StringBuilder center_builder = new StringBuilder();
		StringBuilder bottom_builder = new StringBuilder();
		StringBuilder newplay_builder = new StringBuilder();

		String resourcePath = Constants.IMAGESERVERURLDOWNLOAD;
		if (Tools.isStartQiniu()) {
			resourcePath = Constants.QINIU_DOMAIN_NO_CDN;
		}
		String[] res = new String[5];
		if (StringUtils.isNotEmpty(mainurls)) {
			String[] src = mainurls.split(";");
			int length = src.length;
			for (int i = 0; i < length; i++) {
				if (!StringUtils.isEmpty(src[i])
						&& (!Constants.ADVERT_TEMPLATE_ANDROID_42_1_B.equals(advertTempleteId)
								|| (src[i].indexOf(".MP4") <= -1 && src[i].indexOf(".mp4") <= -1
										&& src[i].indexOf(".flv") <= -1 && src[i].indexOf(".FLV") <= -1))
						&& src[i].indexOf(".flv") <= -1 && src[i].indexOf(".FLV") <= -1) {
					if (src[i].indexOf("http") > -1) {
						main_builder.append(src[i]);
					} else {
						main_builder.append(resourcePath + src[i]);
					}
					if (i < length - 1) {
						main_builder.append(";");
					}
				}
			}
		}
		if (StringUtils.isNotEmpty(centerurls)) {
			String[] src = centerurls.split(";");
			int length = src.length;
			for (int i = 0; i < length; i++) {
				if (!StringUtils.isEmpty(src[i])
						&& (!Constants.ADVERT_TEMPLATE_ANDROID_4_DD.equals(advertTempleteId)
								? (src[i].indexOf(".flv") <= -1 && src[i].indexOf(".FLV") <= -1
										&& src[i].indexOf(".mp4") <= -1 && src[i].indexOf(".MP4") <= -1)
								: (src[i].indexOf(".flv") <= -1 && src[i].indexOf(".FLV") <= -1))) {
					if (src[i].indexOf("http") > -1) {
						center_builder.append(src[i]);
					} else {
						center_builder.append(resourcePath + src[i]);
					}

					// A separator follows every kept entry except at the last index, so a dropped
					// last entry leaves a trailing ";": for most templates "a.jpg;b.mp4" in center
					// becomes BASEa.jpg; with BASE the resource base.
					if (i < length - 1) {
						center_builder.append(";");
					}
				}
			}
		}
		if (StringUtils.isNotEmpty(bottomurls)) {
			String[] src = bottomurls.split(";");
			int length = src.length;
			for (int i = 0; i < length; i++) {
				if (!StringUtils.isEmpty(src[i])
						&& (!Constants.ADVERT_TEMPLATE_42_3_A.equals(advertTempleteId)
								&& !Constants.ADVERT_TEMPLATE_42_2.equals(advertTempleteId)
								&& !Constants.ADVERT_TEMPLATE_42_2_1.equals(advertTempleteId)
								&& !Constants.ADVERT_TEMPLATE_42_3_E.equals(advertTempleteId)
										? (src[i].indexOf(".MP4") <= -1 && src[i].indexOf(".mp4") <= -1
												&& src[i].indexOf(".flv") <= -1 && src[i].indexOf(".FLV") <= -1)
										: (src[i].indexOf(".flv") <= -1 && src[i].indexOf(".FLV") <= -1))) {
					if (src[i].indexOf("http") > -1) {
						bottom_builder.append(src[i]);
					} else {
						bottom_builder.append(resourcePath + src[i]);
					}
					if (i < length - 1) {
						bottom_builder.append(";");
					}
				}
			}
		}
		if (StringUtils.isNotEmpty(newplayurls)) {
			String[] src = newplayurls.split(";");
			int length = src.length;
			for (int i = 0; i < length; i++) {
				if (!StringUtils.isEmpty(src[i]) && (src[i].indexOf(".flv") <= -1 && src[i].indexOf(".FLV") <= -1
						&& src[i].indexOf(".mp4") <= -1 && src[i].indexOf(".MP4") <= -1)) {
					if (src[i].indexOf("http") > -1) {
						newplay_builder.append(src[i]);
					} else {
						newplay_builder.append(resourcePath + src[i]);
					}
					if (i < length - 1) {
						newplay_builder.append(";");
					}
				}
			}
		}
		res[0] = main_builder.toString();
		res[1] = center_builder.toString();
		res[2] = bottom_builder.toString();
		res[3] = newplay_builder.toString();
		res[4] = ddTouchUrl;
		return res;
	}

	/**
	 * Copies each ";" separated relative file from localBasePath into distPath, recreating its
	 * directory part. Each entry needs a "/", since the part before the last one is the directory;
	 * missing source files are skipped, though their directories are still created.
	 */
	public void CPLocalFile(String distPath, String localBasePath, String srcPath) throws IOException {
		String[] cps = srcPath.split(";");
		for (String pt : cps) {
			if (!StringUtils.isEmpty(pt)) {
				String frefix = pt.substring(0, pt.lastIndexOf("/"));
				String fullPath = localBasePath + pt;
				File file = new File(fullPath);
				String disPath = distPath + frefix + "/";
				new File(disPath).mkdirs();
				if (file.isFile()) {
					Tools.copyFile(file, new File(disPath + file.getName()));
				}

			}
		}
	}

	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. The separator is
	 * appended so that /a/bc does not count as inside /a/b; the base itself is not inside.
	 */
	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Zips the folder with Ant's Zip task, replacing any existing zip and creating parent folders,
	 * then deletes the source folder. A missing source folder does nothing.
	 */
	public void zip(String srcPathName, String zipPath) {
		// 创建目标File
		File zipFile = new File(zipPath);
		File srcdir = new File(srcPathName);
		// 如果要打包的文件夹不存在就退出方法
		if (!srcdir.exists()) {
			return;
		}
		// 判断目标目录是否存在，不存在则创建
		if (!zipFile.getParentFile().exists()) {
			zipFile.getParentFile().mkdirs();
		}
		// 如果已经存在，就先删除
		if (zipFile.exists()) {
			zipFile.delete();
		}
		// 创建压缩对象Project
		Project prj = new Project();
		Zip zip = new Zip();
		zip.setProject(prj);
		zip.setDestFile(zipFile);
		FileSet fileSet = new FileSet();
		fileSet.setProject(prj);
		fileSet.setDir(srcdir);
		zip.addFileset(fileSet);
		// 执行压缩
		zip.execute();
		Tools.deleteDir(srcdir);
	}

	/**
	 * Overwrites the target with content encoded in the platform default charset.
	 */
	public void changeIndexContent(String targetIndex, String content)
			throws Exception {

		FileOutputStream out = new FileOutputStream(targetIndex);
		BufferedOutputStream outbuff = new BufferedOutputStream(out);

		byte[] bts = content.getBytes();
		outbuff.write(bts, 0, bts.length);

		outbuff.flush();
		outbuff.close();
		out.close();
	}

	/**
	 * 
	 * @param replaceStr mainurl,centerurl,bottomurl,newplayurl,ddUrl
	 */
	public String getH5Centent(String indexPath, String[] replaceStr)
			throws Exception {

		// Returns the page.js text with URL lines replaced, or wxc11024 when the file is missing,
		// a value the callers test for. Every line is written back with CRLF.
		File file = new File(indexPath);
		if (!file.exists()) {
			log.error(indexPath);
			return "wxc11024";
		}

		FileInputStream input = new FileInputStream(indexPath);
		// 构建一个融合缓冲区
		BufferedInputStream inbuff = new BufferedInputStream(input);
		BufferedReader br = new BufferedReader(new InputStreamReader(inbuff,
				"utf-8"));
		StringBuffer resBuffer = new StringBuffer();
		String resTemp = "";

		boolean isAlterMain = false;
		boolean isAlterCenter = false;
		boolean isAlterBottom = false;
		boolean isAlterNewplay = false;
		boolean isAlterDd = false;

		while ((resTemp = br.readLine()) != null) {

			// Only the first line containing each key is rewritten, and keys are tried in order,
			// so a line containing two unreplaced keys is rewritten for the first one only.
			if (!isAlterMain && resTemp.indexOf("mainurls") > -1) {
				isAlterMain = true;
				resTemp = changeLine(resTemp, "\"" + replaceStr[0] + "\";");
				resBuffer.append(resTemp + "\r\n");
			} else if (!isAlterCenter && resTemp.indexOf("centerurls") > -1) {
				isAlterCenter = true;
				resTemp = changeLine(resTemp, "\"" + replaceStr[1] + "\";");
				resBuffer.append(resTemp + "\r\n");
			} else if (!isAlterBottom && resTemp.indexOf("bottomurls") > -1) {
				isAlterBottom = true;
				resTemp = changeLine(resTemp, "\"" + replaceStr[2] + "\";");
				resBuffer.append(resTemp + "\r\n");
			} else if (!isAlterNewplay && resTemp.indexOf("newplayurls") > -1) {
				isAlterNewplay = true;
				resTemp = changeLine(resTemp, "\"" + replaceStr[3] + "\";");
				resBuffer.append(resTemp + "\r\n");
			} else if (!isAlterDd && resTemp.indexOf("ddUrl") > -1) {
				isAlterDd = true;
				resTemp = changeLine(resTemp, "\"" + replaceStr[4] + "\";");
				resBuffer.append(resTemp + "\r\n");
			} else {
				resBuffer.append(resTemp + "\r\n");
			}

		}
		br.close();

		return resBuffer.toString();
	}

	/**
	 * Replaces everything after the first "=": var mainurls = "x"; with "a;b"; as replacement
	 * becomes var mainurls ="a;b";. A line with no "=" is replaced whole.
	 */
	public String changeLine(String oldLine, String replaceChars) {

		int indexs = oldLine.indexOf("=");
		String oldChars = oldLine.substring(indexs + 1);

		oldLine = oldLine.replace(oldChars, replaceChars);

		return oldLine;
	}

	/**
	 * 自动绑定二维码到当前设备
	 */
	public String DeviceBdingMainWxid(String orgcode, String deviceid) {

		// Picks a main account for the devices: first the main account of the device returned by
		// getDeviceMainwxidMaxByOrgcode, bound with ORG_TYPE_WXC as caller; otherwise the org's
		// latest account, bound under orgcode; otherwise each listed device loses its main account
		// and gets the default print code.
		String res = "wxc00000";
		Device dev = deviceDao.getDeviceMainwxidMaxByOrgcode(orgcode);
		if (dev != null && dev.getMainweixinid() != null
				&& dev.getMainweixinid() > 0L) {
			Weixin wx = weixinDao.getWeixinById(dev.getMainweixinid());
			if (wx != null && wx.getId() != null
					&& wx.getId().intValue() >= 0) {
				res = deviceWeiXinBangding(deviceid, "" + dev.getMainweixinid(),
						Constants.ORG_TYPE_WXC);

				log.info("DeviceBdingMainWxid res= " + res);
				return res;
			}
		}

		Long wxid = getlatestWxIDByOrgcode(orgcode);
		if (wxid != null && wxid.intValue() > 0) {
			log.info(deviceid + " -- " + wxid);
			res = deviceWeiXinBangding(deviceid, "" + wxid,
					orgcode);
			return res;
		}

		String[] dids = deviceid.split("-");
		for (String id : dids) {

			if (!StringUtils.isEmpty(id)) {
				Device dv = deviceDao.getDeviceById(Long.valueOf(id));
				if (dv != null && dv.getId() != null) {

					deviceDao.clearDevMainWX(id);

					updateDevicePrintCode(dv, Constants.PRINTCODE_DEFAULT,
							dv.getOwner());
				}
			}

		}

		return res;
	}

	/**
	 * With zoom on, the count carried in each row's id is rescaled: below 30 becomes 50, 31 to 99
	 * doubles, and 100 or more becomes 200 + floor((n-200)*0.08), so 100 gives 192 and 300 gives
	 * 208.
	 */
	public List<Device> getSumBycity(boolean isZoon) {
		List<Device> list = deviceDao.getSumBycity();

		if (!isZoon) {
			return list;
		}

		if (list != null) {
			for (Device lt : list) {
				if (lt.getId() < 30) {
					lt.setId(50L);
				} else if (lt.getId() > 30 && lt.getId() < 100) {
					lt.setId(lt.getId() * 2L);
				} else if (lt.getId() >= 100) {
					lt.setId( (long)(200 + (int) Math.floor((lt.getId() - 200) * 0.08)));
				}
			}
		}

		return list;
	}

	public DeviceStatusList getDeviceOverView() {

		// Builds totals per city from rows holding a city, a status and a count in sequence.
		DeviceStatusList lt = new DeviceStatusList();
		lt.setTotal(deviceDao.countAllDeviceNum());
		int commNums = 0;
		int exceptionNums = 0;
		int offNums = 0;
		List<Device> devices = deviceDao.countDeviceNumByStatusAndCity();

		if (devices == null) {
			devices = new ArrayList<Device>();
		}
		DeviceStatusView view = null;
		int length = devices.size();
		for (int i = 0; i < length; i++) {
			view = null;
			boolean add = true;

			if (devices.get(i) == null
					|| StringUtils.isEmpty(devices.get(i).getCity())) {
				continue;
			}

			// City names are cut just after the first 市, or get 市 appended, so XX市YY and XX both
			// become XX市.
			if (devices.get(i).getCity().indexOf("市") < 0) {
				devices.get(i).setCity(devices.get(i).getCity() + "市");
			} else {
				devices.get(i).setCity(
						devices.get(i).getCity()
								.substring(0, devices.get(i).getCity().indexOf("市")+1 ));
			}

			if (lt.getData() == null || lt.getData().size() == 0) {
				view = new DeviceStatusView();
			} else {
				// Rows for the same city are merged into the first view whose name contains it.
				int size = lt.getData().size();
				for (int j = 0; j < size; j++) {

					view = (DeviceStatusView) lt.getData().get(j);
					if (view.getName().indexOf(devices.get(i).getCity()) > -1) {
						add = false;
						break;
					} else {
						view = null;
					}
				}
				if (view == null) {
					view = new DeviceStatusView();
				}

			}

			view.setName(devices.get(i).getCity());
			// Status 0 adds to value and the online total, 1 to off, anything else to fault and
			// the fault total; offline is whatever remains of the device total.
			if (devices.get(i).getDevicestatus() == Constants.NUMBER_INT_ZERO) {
				view.setValue(view.getValue() + devices.get(i).getSequence());
				commNums += devices.get(i).getSequence();
			} else if (devices.get(i).getDevicestatus() == Constants.NUMBER_INT_ONE) {
				view.setOff(view.getOff() + devices.get(i).getSequence());
			} else {
				// 故障
				view.setFault(view.getFault() + devices.get(i).getSequence());
				exceptionNums += devices.get(i).getSequence();
			}

			if (add) {
				lt.getData().add(view);
			}
		}

		offNums = lt.getTotal() - commNums - exceptionNums;
		lt.setCommNums(commNums);
		lt.setExceptionNums(exceptionNums);
		lt.setOffLineNums(offNums);

		// Income figures come from the remote ad statistics and are zero when those are
		// unavailable.
		Map map = getAllAdStatistic();
		lt.setDeviceOwnerdrawcash((Integer) map.get("ownerWithdraw"));
		lt.setMerDrawCash((Integer) map.get("businessWithdraw"));
		// 总广告收入（元）：广告点击收入+广告曝光收入；
		lt.setAdvertIncome((Integer) map.get("clickIncome")
				+ (Integer) map.get("exposureIncome"));
		lt.setFunsIncome((Integer) map.get("fansincome"));

		return lt;
	}

	public List<Device> getDeviceMainwxidIsNullByOrgcode(String orgcode) {
		return deviceDao.getDeviceMainwxidIsNullByOrgcode(orgcode);
	}

	public Long getlatestWxIDByOrgcode(String orgcode) {

		return weixinDao.getlatestWxIDByOrgcode(orgcode);

	}

	/**
	 * Copies the display fields of face into a new ResData, so face itself is not changed, and
	 * merges the device's ad-center ad into it when there is one. The QR code is not copied from
	 * face.
	 */
	public ResData hebingAd4Dev(long deviceid, ResData face) {

		log.info("hebingAd4Dev-" + deviceid);

		ResData adResData = adCenterDao.findDevAd4Dev(deviceid);
		ResData resDataAdd = new ResData();
		resDataAdd.setBackgroundurls(face.getBackgroundurls());
		resDataAdd.setBottomurls(face.getBottomurls());
		resDataAdd.setCenterurls(face.getCenterurls());
		resDataAdd.setLefturls(face.getLefturls());
		resDataAdd.setLogourl(face.getLogourl());
		resDataAdd.setMainurls(face.getMainurls());
		resDataAdd.setNewplayurls(face.getNewplayurls());
		resDataAdd.setTemplateid(face.getTemplateid());
		resDataAdd.setRighturls(face.getRighturls());
		resDataAdd.setName(face.getName());
		resDataAdd.setTouchurl(face.getTouchurl());
		resDataAdd.setTemplateid(face.getTemplateid());
		resDataAdd.setDdTouchUrl(face.getDdTouchUrl());
		resDataAdd.setId(face.getId());
		if (adResData != null) {
			log.info("hebingAd4Dev-" + deviceid + "-" + face.getId() + "-"
					+ adResData.getId());
			resDataAdd = addAd2ResData(resDataAdd, adResData, deviceid);

		}

		return resDataAdd;
	}
	
	
	/**
	 * Merges an ad's URLs into resData by template. The ad QR code is taken whenever present, even
	 * on template mismatch. On mismatch the ad is marked for that device, its cached binding info
	 * is cleared, and no URLs are merged. Templates not listed below get no URLs merged.
	 */
	public ResData addAd2ResData(ResData resData, ResData adResData, long deviceid) {


			String templateid = resData.getTemplateid();
			String ad_templateid = adResData.getTemplateid();
			log.info("addAd2ResData-"+deviceid+"-" +resData.getMainurls()+ "--" + adResData.getMainurls());
			if (StringUtils.isNotEmpty(adResData.getQrcode())) {
				resData.setQrcode(adResData.getQrcode());
			}
			
			// 模板不匹配，修改广告状态，返回原数据
			if (StringUtils.isNotEmpty(templateid) && !templateid.equals(ad_templateid)) {
				log.info("addAd2ResData--"+adResData.getId()+"-"+deviceid+"-"+ templateid+"-"+ad_templateid);
				if (adResData.getId() != null && adResData.getId() > 0) {
					adCenterDao.updateDevAdStatus4Temp(adResData.getId(), String.valueOf(deviceid));
					RedisCache.delAllDevInfo4BandingAd(deviceid);
				}
				return resData;

			}
			
			
			
			// Each branch first checks the limits for its slots and returns resData unmerged if
			// any fails; then each non-empty ad list is appended, with ";" inserted unless the
			// base is empty or already ends with one: "a;b" plus "c" gives "a;b;c", and "" plus
			// "c" gives "c".
			if (Constants.ADVERT_TEMPLATE_22_1.equals(templateid)) {
				
				if (!adNumIsUnderLimit(resData.getMainurls(),
						adResData.getMainurls(), "main", templateid)) {
					return resData;
				}
				
				if (StringUtils.isNotEmpty(adResData.getMainurls())) {
					if(!StringUtils.isEmpty(resData.getMainurls()) && !";".equals(resData.getMainurls().substring(resData.getMainurls().length()-1))){
						resData.setMainurls(resData.getMainurls() + ";"
								+ adResData.getMainurls());
					}else{
						resData.setMainurls(resData.getMainurls()
								+ adResData.getMainurls());
					}
					
				}
			} else if(Constants.ADVERT_TEMPLATE_22_4.equals(templateid)){
				
				if (!adNumIsUnderLimit(resData.getMainurls(),
						adResData.getMainurls(), "main", templateid)
						|| !adNumIsUnderLimit(resData.getMainurls(),
								adResData.getMainurls(), "left", templateid)
						|| !adNumIsUnderLimit(resData.getMainurls(),
								adResData.getMainurls(), "center", templateid)
						|| !adNumIsUnderLimit(resData.getMainurls(),
								adResData.getMainurls(), "right", templateid)) {
					return resData;
				}
				
				
				if (StringUtils.isNotEmpty(adResData.getMainurls())) {
					if(!StringUtils.isEmpty(resData.getMainurls()) && !";".equals(resData.getMainurls().substring(resData.getMainurls().length()-1))){
						resData.setMainurls(resData.getMainurls() + ";"
								+ adResData.getMainurls());
					}else{
						resData.setMainurls(resData.getMainurls()
								+ adResData.getMainurls());
					}
				}
				if (StringUtils.isNotEmpty(adResData.getLefturls())) {
					if(!StringUtils.isEmpty(resData.getLefturls()) && !";".equals(resData.getLefturls().substring(resData.getLefturls().length()-1))){
						resData.setLefturls(resData.getLefturls() + ";"
								+ adResData.getLefturls());
					}else{
						resData.setLefturls(resData.getLefturls()
								+ adResData.getLefturls());
					}
				}
				if (StringUtils.isNotEmpty(adResData.getCenterurls())) {
					if(!StringUtils.isEmpty(resData.getCenterurls()) && !";".equals(resData.getCenterurls().substring(resData.getCenterurls().length()-1))){
						resData.setCenterurls(resData.getCenterurls() + ";"
								+ adResData.getCenterurls());
					}else{
						resData.setCenterurls(resData.getCenterurls()
								+ adResData.getCenterurls());
					}
				}
				if (StringUtils.isNotEmpty(adResData.getRighturls())) {
					if(!StringUtils.isEmpty(resData.getRighturls()) && !";".equals(resData.getRighturls().substring(resData.getRighturls().length()-1))){
						resData.setRighturls(resData.getRighturls() + ";"
								+ adResData.getRighturls());
					}else{
						resData.setRighturls(resData.getRighturls()
								+ adResData.getRighturls());
					}
					
				}

			}else if(Constants.ADVERT_TEMPLATE_42_1_1.equals(templateid) ||
			 Constants.ADVERT_TEMPLATE_42_1.equals(templateid) ||
			 Constants.ADVERT_TEMPLATE_ANDROID_42_1_B.equals(templateid)
					){
				
				if (!adNumIsUnderLimit(resData.getMainurls(),	adResData.getMainurls(), "main", templateid)) {
					return resData;
				}
				if (StringUtils.isNotEmpty(adResData.getMainurls())) {
					if(!StringUtils.isEmpty(resData.getMainurls()) && !";".equals(resData.getMainurls().substring(resData.getMainurls().length()-1))){
						resData.setMainurls(resData.getMainurls() + ";"
								+ adResData.getMainurls());
					}else{
						resData.setMainurls(resData.getMainurls()
								+ adResData.getMainurls());
					}
				}
				
			}else if(Constants.ADVERT_TEMPLATE_42_2.equals(templateid) || Constants.ADVERT_TEMPLATE_42_2_1.equals(templateid)){
				if (!adNumIsUnderLimit(resData.getMainurls(), 	adResData.getMainurls(), "main", templateid)
						|| !adNumIsUnderLimit(resData.getMainurls(),
								adResData.getMainurls(), "bottom", templateid)) {
					return resData;
				}
				
				
				if (StringUtils.isNotEmpty(adResData.getMainurls())) {
					if(!StringUtils.isEmpty(resData.getMainurls()) && !";".equals(resData.getMainurls().substring(resData.getMainurls().length()-1))){
						resData.setMainurls(resData.getMainurls() + ";"
								+ adResData.getMainurls());
					}else{
						resData.setMainurls(resData.getMainurls()
								+ adResData.getMainurls());
					}

				}
				if (StringUtils.isNotEmpty(adResData.getBottomurls())) {
					if(!StringUtils.isEmpty(resData.getBottomurls()) && !";".equals(resData.getBottomurls().substring(resData.getBottomurls().length()-1))){
						resData.setBottomurls(resData.getBottomurls() + ";"
								+ adResData.getBottomurls());
					}else{
						resData.setBottomurls(resData.getBottomurls()
								+ adResData.getBottomurls());
					}		
				}
				
			}else if(Constants.ADVERT_TEMPLATE_42_3_E.equals(templateid) || Constants.ADVERT_TEMPLATE_42_3_A.equals(templateid)){
				if (!adNumIsUnderLimit(resData.getMainurls(),
						adResData.getMainurls(), "main", templateid)
						|| !adNumIsUnderLimit(resData.getMainurls(),
								adResData.getMainurls(), "center", templateid)
						|| !adNumIsUnderLimit(resData.getMainurls(),
								adResData.getMainurls(), "bottom", templateid)) {
					return resData;
				}
				
			
				if (StringUtils.isNotEmpty(adResData.getMainurls())) {
					if(!StringUtils.isEmpty(resData.getMainurls()) && !";".equals(resData.getMainurls().substring(resData.getMainurls().length()-1))){
						resData.setMainurls(resData.getMainurls() + ";"
								+ adResData.getMainurls());
					}else{
						resData.setMainurls(resData.getMainurls()
								+ adResData.getMainurls());
					}
				}
				if (StringUtils.isNotEmpty(adResData.getCenterurls())) {
					if(!StringUtils.isEmpty(resData.getCenterurls()) && !";".equals(resData.getCenterurls().substring(resData.getCenterurls().length()-1))){
						resData.setCenterurls(resData.getCenterurls() + ";"
								+ adResData.getCenterurls());
					}else{
						resData.setCenterurls(resData.getCenterurls()
								+ adResData.getCenterurls());
					}
				}
				if (StringUtils.isNotEmpty(adResData.getBottomurls())) {
					if(!StringUtils.isEmpty(resData.getBottomurls()) && !";".equals(resData.getBottomurls().substring(resData.getBottomurls().length()-1))){
						resData.setBottomurls(resData.getBottomurls() + ";"
								+ adResData.getBottomurls());
					}else{
						resData.setBottomurls(resData.getBottomurls()
								+ adResData.getBottomurls());
					}
				}
				
			}
		
		return resData;
		

	}
	
	

	/**
	 * The limit comes from adMaxNum under templateid_urlType, 30 when absent. True only when ads
	 * is non-empty and the combined entry count fits: 3 base plus 2 ad entries is 5, within 30. An
	 * empty ad list gives false, which makes addAd2ResData return without merging.
	 */
	private boolean adNumIsUnderLimit(String urlTemp, String ads,
			String urlType, String templateid) {

		boolean flag = false;
		int numTemp = Constants.NUMBER_INT_ZERO;
		int numAds = 0;
		int limitNum = 30;
		Object tempLimitNum = Constants.adMaxNum.get(templateid + "_" + urlType);
		if (tempLimitNum != null) {
			limitNum = (Integer)tempLimitNum;
		}
		
		if (StringUtils.isNotEmpty(urlTemp)) {
			numTemp = urlTemp.split(";").length;
		}
		
		if (StringUtils.isNotEmpty(ads)) {
			numAds = ads.split(";").length;
			if ((numTemp + numAds) <= limitNum) {
				flag = true;
			}
		}
		return flag;

	}

    /***
     * 根據机构編號獲取當前可用微信公眾號
     * 
     * @param orgcode
     * @return
     */
    public Weixin getNewWxByOrgid(String orgcode) {
        return weixinDao.getNewWxByOrgid(orgcode);
    }

    public ResDao getResDao() {
        return resDao;
    }

    public void setResDao(ResDao resDao) {
        this.resDao = resDao;
    }

    public AdCenterDao getAdCenterDao() {
        return adCenterDao;
    }

    public void setAdCenterDao(AdCenterDao adCenterDao) {
        this.adCenterDao = adCenterDao;
    }

    public AlarmService getAlarmService() {
        return alarmService;
    }

    public void setAlarmService(AlarmService alarmService) {
        this.alarmService = alarmService;
    }

    /***
     * 查询设备绑定的广告信息
     * 
     * @param deviceId
     * @return
     */
    public List<Map<String, Object>> checkDevBangingAd(long deviceId) {
        // Redis first; on a miss the DAO rows are written to Redis one by one and returned with
        // deviceId added. orgcode must be a String, templateId and adId Longs, and status a
        // numeric String. Cached results are returned as stored.
        if (deviceId <= 0) {
            return null;
        }
        List<Map<String, Object>> devAdInfoMaps = RedisCache.getAllDevInfo4bindingAd(deviceId);
        if (devAdInfoMaps == null || devAdInfoMaps.isEmpty()) {
            devAdInfoMaps = deviceDao.getDevInfoForBangingAdDao(deviceId);
            if (devAdInfoMaps == null || devAdInfoMaps.isEmpty()) {
                log.info("DeviceService_checkDevBangingAd devAdInfoMaps  :" + devAdInfoMaps);
                return null;
            }
            for (Map<String, Object> devAdInfoMap : devAdInfoMaps) {
                RedisCache.replaceDevInfoForBangingAd(deviceId, (String) devAdInfoMap.get("orgcode"), (Long) devAdInfoMap.get("templateId"), (Long) devAdInfoMap.get("adId"), Integer.valueOf((String) devAdInfoMap.get("status")));
                devAdInfoMap.put("deviceId", deviceId);
            }
            return devAdInfoMaps;
        } else {
            return devAdInfoMaps;
        }
    }

    /**
     * 更新设备广告播放在线时长
     * 
     * @param devBindingAdMaps
     */
    public void updateDevAdOnlineTime(List<Map<String, Object>> devBindingAdMaps) {
        if (devBindingAdMaps == null || devBindingAdMaps.isEmpty()) {
            return;
        }
        for (Map<String, Object> devBangingAdMap : devBindingAdMaps) {
            updatePerDevAdOnlineTime(devBangingAdMap);
        }
    }

    /**
     * 更新当前一个设备广告播放在线时长
     *
     * @param devBangingAdMap
     */
    public void updatePerDevAdOnlineTime(Map<String, Object> devBangingAdMap) {
        // deviceId and adId must be Long values. The first record for a device and ad is inserted
        // and then marked in Redis; later calls update it.
        if (devBangingAdMap == null || devBangingAdMap.isEmpty() || devBangingAdMap.get("deviceId") == null || devBangingAdMap.get("adId") == null) {
            return;
        }
        if (devBangingAdMap.get("templateId") == null || devBangingAdMap.get("adId") == null) {
            return;
        }
        long deviceId = (Long) devBangingAdMap.get("deviceId");
        long adId = (Long) devBangingAdMap.get("adId");
        log.info("updatePerDevAdOnlineTime deviceId:" + deviceId + ",adId:" + adId);
        if (RedisCache.devIsMemberForPlayRecodeStatus(deviceId, adId)) {
            deviceDao.updateDevAdOnlineTime(devBangingAdMap);
        } else {
            deviceDao.insertDevAdOnlineTime(devBangingAdMap);
            RedisCache.replaceDevPlayRecodeStatus(deviceId, adId);
        }

    }


    /**
     * 根据参数获取一条支付政策信息
     * 
     * @param devid
     *            设备编号
     * @param money
     *            金额
     * @return
     */
    public DevicePayPolicy getDevicePayPolicyByParam(long devid, int money) {
        // An exact money match wins; otherwise the default list (money -1) is scanned in DAO order
        // for the first policy whose money is at most the amount. null when neither yields one.
        if (StringUtils.isNotEmpty(String.valueOf(devid)) && StringUtils.isNotEmpty(String.valueOf(money))) {
            DevicePayPolicy devicePayPolicy = null;
            List<DevicePayPolicy> devicePayPolicies = null;
            // 指定支付金额参数
            devicePayPolicies = deviceDao.getDevicePayPolicyByParam(devid, money);
            if (devicePayPolicies != null && devicePayPolicies.size() > 0) {
                devicePayPolicy = devicePayPolicies.get(0);
                return devicePayPolicy;
            }
            // 默认支付政策
            devicePayPolicies = deviceDao.getDevicePayPolicyByParam(devid, -1);
            if (devicePayPolicies != null && devicePayPolicies.size() > 0) {
                int count = devicePayPolicies.size();
                for (int i = 0; i < count; i++) {
                    int temp = devicePayPolicies.get(i).getMoney();
                    if (temp <= money) {
                        devicePayPolicy = devicePayPolicies.get(i);
                        return devicePayPolicy;
                    }
                }
                return devicePayPolicy;
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 添加设备支付政策
     * 
     * @param devicePayPolicy
     * @return
     */
    public int insertDevicePayPolicy(DevicePayPolicy devicePayPolicy) {
        // Results: -1 for null input, -3 when the device already has three policies, -2 when a
        // policy with the same money exists, 0 after inserting with a new UUID.
        if (devicePayPolicy == null) {
            return -1;
        }
        int count = deviceDao.getDevicePayPolicyCountByDevid(devicePayPolicy.getDeviceid());
        if (count >= 3) { // 最多只添加3条记录
            return -3;
        }
        int flag = devicePayPolicyExites(devicePayPolicy.getDeviceid(), devicePayPolicy.getMoney());
        if (-2 == flag) { // 是否已经配置了政策
            return flag;
        }
        devicePayPolicy.setId(Tools.getUUID());
        deviceDao.insertDevicePayPolicy(devicePayPolicy);
        return Constants.NUMBER_INT_ZERO;
    }

    /**
     * 批量添加设备支付政策（保存单笔最多限额）
     * 
     * @param list
     * @return
     */
    public int betchAddDevicePayPolicy(List<DevicePayPolicy> list) {
        // Results: -1 for an empty list, -2 for more than three entries, 0 after the insert. Ids
        // and device ids must already be set on the entries.
        if (list != null && list.size() > 0) {
            // 最多只添加3条
            if (list.size() > Constants.NUMBER_INT_THREE) {
                return -2;
            }
            deviceDao.betchAddDevicePayPolicy(list);
        } else {
            return -1;
        }
        return Constants.NUMBER_INT_ZERO;
    }

    /**
     * 更新设备支付政策
     * 
     * @param devicePayPolicy
     * @return
     */
    public int updateDevicePayPolicy(DevicePayPolicy devicePayPolicy) {
        if (devicePayPolicy == null) {
            return -1;
        }
        // Matches on device and money: more than one match, or one with a different id, means the
        // amount is taken and -2 is returned; otherwise the DAO update count.
        List<DevicePayPolicy> list = deviceDao.getDevicePayPolicyCountByDevidAndMoney(devicePayPolicy);
        int count = list.size();
        if (count > 1) {
            // 如果已经有两个则返回
            return -2;
        }
        for (int i = 0; i < count; i++) {
            if (!devicePayPolicy.getId().equals(list.get(i).getId())) {
                return -2;
            }
        }
        return deviceDao.updateDevicePayPolicy(devicePayPolicy);
    }

    public int delDevicePayPolicy(String id) {
        return deviceDao.delDevicePayPolicy(id);
    }

    /**
     * 根据设备编号删除支付政策
     * 
     * @param deviceid
     * @return
     */
    public int delDevicePayPolicyByDevId(long deviceid) {
        return deviceDao.delDevicePayPolicyByDevId(deviceid);
    }

    /**
     * 政策存在标志 存在返回-2 不存在0
     * 
     * @param devid
     * @param money
     * @return
     */
    public int devicePayPolicyExites(long devid, int money) {
        // Returns -2 when any policy for the device has that money, else 0.
        List<DevicePayPolicy> list = deviceDao.getDevicePayPolicyByParam(devid, money);
        if (list != null) {
            if (list.size() >= 1) {
                return -2;
            }
        }
        return 0;
    }

    public List<DevicePayPolicy> getDevicePayPoliciesByDevId(long deviceid) {
        if (deviceid <= 0) {
            return null;
        }
        return deviceDao.getDevicePayPoliciesByDevId(deviceid);
    }

    public DevicePayPolicy getDevicePayPolicyById(String id) {
        return deviceDao.getDevicePayPolicyById(id);
    }

    public DeviceAdvertCurrentDao getDeviceAdvertCurrentDao() {
        return deviceAdvertCurrentDao;
    }

    public void setDeviceAdvertCurrentDao(
            DeviceAdvertCurrentDao deviceAdvertCurrentDao) {
        this.deviceAdvertCurrentDao = deviceAdvertCurrentDao;
    }

    /**
     * 根据账户编号和设备编号，获取设备原密码
     * 
     * @param org_id
     * @param id
     * @return
     */
    public String getDeviceOldPwdSer(String org_id, long id) {
        if (StringUtils.isEmpty(org_id) || id <= 0) {
            return null;
        }
        return deviceDao.getDeviceOldPwdDao(org_id, id);
    }

    /**
     * 修改参数地理位置标志是否启用
     * 
     * @param netInfor
     * @param org_id
     * @param devId
     * @param enabledFlag
     * @param role
     * @return
     */
    public boolean editEnabledShowLocationFlagSer(final String netInfor, String org_id, final long devId, int enabledFlag, int role) {
        // Runs only for a non-empty org, a non-negative id and a flag of 0 or 1, otherwise false.
        // Non-admin, non-producer callers must own the device. The memo is saved with the flag,
        // and the cached flag's location setting is updated after the row.
        if (!StringUtils.isEmpty(org_id) && devId >= 0 && enabledFlag >= 0 && enabledFlag <= 1) {
            Map<String, Object> paramsMap = new HashMap<>(3);
            if (!Tools.isAdmin(org_id) && Constants.NUM_PRODUCER != role) {
                paramsMap.put("orgid", org_id);
            }
            paramsMap.put("devId", devId);
            paramsMap.put("enabledFlag", enabledFlag);
            paramsMap.put("memo", netInfor);
            final Device d = paramsMap.containsKey("orgid") ? deviceDao.getDeviceByParam(String.valueOf(devId), org_id) : deviceDao.getDeviceById(devId);
            if (d == null) {
                return false;
            }
            // 如果备注信息有变化，则改变打印记录列表上的备注信息和今日打印记录列表上的备注信息
            if (StringUtils.isNotEmpty(netInfor) && !netInfor.equals(d.getMemo()) || StringUtils.isNotEmpty(d.getMemo()) && !d.getMemo().equals(netInfor)) {
                log.info(d.getDevicecode() + "_" + d.getMemo() + "_device_memo_change " + netInfor);
                Tools.executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Printcode p = new Printcode();
                        p.setDeviceid(devId);
                        p.setBranchnews(netInfor);
                        long s = System.currentTimeMillis();
                        printcodeDao.updatePrintcodeTodayMemo(p);
                        printcodeDao.updatePrintcodeMemo(p);
                        log.info(d.getDevicecode() + "syn_printcode_memo_cost_time_" + (System.currentTimeMillis() - s));
                    }
                });
            }

            deviceDao.editEnabledShowLocationFlagDao(paramsMap);
            DeviceFlag deviceFlag = RedisCache.getDeviceFlag(devId);
            deviceFlag.setEnableShowLocation(enabledFlag);
            RedisCache.replaceDeviceFlag(deviceFlag);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 延时后给设备下发其所使用的模板
     * 
     * @param device
     * @param delayMillisecond
     */
    public void sendDeviceTemplateUpdate(Device device, int delayMillisecond) {
        // 给设备下发模板信息
        if (device == null || device.getTemplatecontentid() <= 0) {
            // Republishes the device's current template through pub2Device after sleeping
            // delayMillisecond on the calling thread. No content id, no ResData, or a custom
            // template means nothing is sent.
            return;
        }
        ResData resData = deviceDao.getResDataById(device.getTemplatecontentid());
        if (resData == null) {
            return;
        }
        log.info("Jpush_devCode=" + device.getDevicecode() + "---tempid=" + device.getTemplatecontentid());
        if (resData != null && !Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(resData.getTemplateid())) {
            List<String> devList = new ArrayList<String>();
            devList.add(device.getId().toString());

            try {
                Thread.sleep(delayMillisecond);
                log.info("Jpush_devCode=" + device.getDevicecode() + "---ResId=" + resData.getId());
                this.pub2Device(device.getOrgcode(), resData.getId().toString(), devList);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据设备编号，微信编号号,打印号,查询打印状态
     * 先从printcode表中查询，然后再从printcode_today表中查询
     * 
     * @param id
     * @param printCodeString
     * @param wxId
     * @return
     */
    public String getPrintCodeStatusSer(long id, String printCodeString, long wxId) {
        // printcode is queried first, and printcode_today only when that gives an empty status;
        // invalid inputs return null.
        if (id > 0 && !StringUtils.isEmpty(printCodeString) && wxId > 0) {
            String status = this.getPrintCodeStatusSer(id, printCodeString, wxId, "printcode");
            if (StringUtils.isEmpty(status)) {
                status = this.getPrintCodeStatusSer(id, printCodeString, wxId, "printcode_today");
            }
            return status;
        } else {
            return null;
        }
    }

    /**
     * 根据设备编号，微信编号号,打印号,获取订单的打印状态
     * 
     * @param id
     * @param printCodeString
     * @param wxId
     * @param tableName
     * @return
     */
    public String getPrintCodeStatusSer(long id, String printCodeString, long wxId, String tableName) {
        if (id > 0 && !StringUtils.isEmpty(printCodeString) && wxId > 0 && !StringUtils.isEmpty(tableName)) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("devId", id);
            paramMap.put("printCode", printCodeString);
            paramMap.put("wxId", wxId);
            paramMap.put("tableName", tableName);
            return deviceDao.getPrintCodeStatusDao(paramMap);
        } else {
            return null;
        }
    }

    public int getPrintNumberByDevId(long deviceid, String printcode) {
        return deviceDao.getPrintNumberByDevId(deviceid, printcode);
    }

    public DeviceProService getDeviceProService() {
        return deviceProService;
    }

    public void setDeviceProService(DeviceProService deviceProService) {
        this.deviceProService = deviceProService;
    }

    /**
     * 根据当前账户编号，获取未分配量占总设备机量的比
     * 
     * @param orgid
     * @return
     */
    public double getNotAssginRateByorgcode(String orgid) {
        // The DAO ratio becomes a percent rounded up: 0.123 gives 13.0.
        double rate = deviceDao.getNotAssginRateByorgcode(orgid) * 100;
        return Math.ceil(rate);
    }

    /**
     * 根据当前账户编号，获取我上架的设备率
     *
     * @param orgcode
     * @return
     */
    public double getMyRateByorgcode(String orgcode) {
        double rate = deviceDao.getMyRateByorgcode(orgcode) * 100;
        return Math.ceil(rate);
    }

    /**
     * 根据当前账户编号，获取运营账号上运营设备上架率
     * @param orgcode
     * @return
     */
    public double getMyOperRateByorgcode(String orgcode) {
        double rate = deviceDao.getMyOperRateByorgcode(orgcode) * 100;
        return Math.ceil(rate);
    }
    /**
     * 根据当前账户编号，获取当前区域上架率
     * @param orgcode
     * @return
     */
    public double getMyCurRateByorgcode(String orgcode){
        double rate = deviceDao.getMyCurRateByorgcode(orgcode) *100;
        return Math.ceil(rate);
    }
    /**
     * 根据当前账户编号，获取当前区域客户上架率
     * @param orgcode
     * @return
     */
    public double getMyProRateByorgcode(String orgcode){
        double rate = deviceDao.getMyProRateByorgcode(orgcode) * 100;
        return Math.ceil(rate);
    }

    /**
     * 根据账户code获取我的设备数量
     * 
     * @param orgcode
     * @return
     */
    public int getMyCountByorgcode(String orgcode) {
        return deviceDao.getMyCountByorgcode(orgcode);
    }

    /**
     * 根据设备id，获取设备信息
     * 
     * @param deviceId
     * @return
     */
    public Device getDeviceInfoById(Long deviceId) {
        if (deviceId == null) {
            return null;
        }
        return deviceDao.getDeviceInfoById(deviceId);
    }

    /**
     * 根据条件下载微信二维码
     *
     * @param response
     * @param devid
     * @param orgcode
     */
    public void downloadQrcodes(HttpServletResponse response, String devid, String orgcode) {
        // Admins look the device up without an org filter. Qiniu composes the image from a base
        // picture with the QR code and the device code, plus IMEI for codes containing W, as
        // watermarks; it is saved locally and written as JPEG. Headers are set first, so a later
        // failure leaves an empty attachment.
        Qrcode4Dev qrDev = null;
        if (Tools.isAdmin(orgcode)) {
            qrDev = deviceDao.getQrcodes4Download(null, devid);
        } else {
            qrDev = deviceDao.getQrcodes4Download(orgcode, devid);
        }
        if (qrDev == null || StringUtils.isEmpty(qrDev.getDevicecode()) || StringUtils.isEmpty(qrDev.getQrcode())) {
            log.info("error params");
            return;
        }
        // 获取图片水印
        String imageMarkPams = QiNiuApi.getInstance().getImageWaterMarkQueryStr(qrDev.getQrcode(), 100, "NorthWest", 68, 60, 0.87f);

        // 获取文字水印
        String qrname = qrDev.getDevicecode();
        if (qrDev.getDevicecode().indexOf("W") >= 0 && StringUtils.isNotEmpty(qrDev.getImei())) {
            qrname = qrname + ("\n(" + qrDev.getImei() + ")");
        }
        String textMarkPams = QiNiuApi.getInstance().getTextWaterMarkQueryStr(qrname, "楷体",
                2000, "#999", 100, "NorthWest", 325, 880);
        String picPathString = Constants.QINIU_DOMAIN_NO_CDN + "1000_1418.jpg?" + imageMarkPams + "|" + textMarkPams;

        response.reset();
        String fileName = qrDev.getDevicecode();
        if (qrDev.getDevicecode().indexOf("W") >= 0 && StringUtils.isNotEmpty(qrDev.getImei())) {
            fileName = fileName + "(" + qrDev.getImei() + ")";
        }
        response.setHeader("Content-disposition", "attachment; filename=" + fileName + ".jpg");
        response.setContentType("image/jpeg");
        BufferedImage srcImg = null;
        // 转换文件
        try {
            String sPath = this.convertHttpImgToLocal(orgcode, picPathString, qrDev.getDevicecode());
            if (StringUtils.isEmpty(sPath)) {
                log.info("sPath==null");
                return;
            }
            srcImg = Tools.loadPhotoAdFile(Constants.RES_SAVE_PATH + sPath);
            if (srcImg == null) {
                log.info("srcImg==null");
                return;
            }
            OutputStream os = response.getOutputStream();
            ImageIO.write(srcImg, "JPEG", os);
        } catch (IOException e) {
            log.info(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 下载图片到本地
     *
     * @param orgId
     * @param imgUrl
     * @param devicecode
     * @return
     */
    public String convertHttpImgToLocal(String orgId, String imgUrl, String devicecode) {
        // Admins save under the customer prefix and others under the operator prefix, as
        // devicecode.jpg; the relative path is returned, or null when the download fails.
        String targetRelativeFileName = null;
        // 获取图片在服务器上的相对路径
        if (Tools.isAdmin(orgId)) {
            String relative_path = Tools.getRelativePath(Constants.PIC_PATH_PREFFIX_CUSTOMER, orgId);
            targetRelativeFileName = relative_path + File.separator + devicecode + ".jpg";
        } else {
            String relative_path = Tools.getRelativePath(Constants.PIC_PATH_PREFFIX_OPER, orgId);
            targetRelativeFileName = relative_path + File.separator + devicecode + ".jpg";
        }
        // 生成文件
        String targetAbsoluteFileName = Constants.RES_SAVE_PATH + targetRelativeFileName;
        boolean isOk = HttpUtils.getInstance().saveToFileOnce(imgUrl, targetAbsoluteFileName);
        if (isOk) {
            log.info(targetRelativeFileName);
            return targetRelativeFileName;
        } else {
            return null;
        }
    }

    /**
     * 入口广告的统计
     */
    public Map getAllAdStatistic() {
        // Every key starts at 0, so callers always find Integers. The remote amounts are truncated
        // to int, and the two withdraw values are always 0.
        Map<String, Object> income = new HashMap<>();
        income.put("clickIncome", Constants.NUMBER_INT_ZERO);
        income.put("exposureIncome", Constants.NUMBER_INT_ZERO);
        income.put("fansincome", Constants.NUMBER_INT_ZERO);
        income.put("ownerWithdraw", Constants.NUMBER_INT_ZERO);
        income.put("businessWithdraw", Constants.NUMBER_INT_ZERO);
        String url = Constants.AD_SERVER_PATH + Constants.AD_INCOME_TODAY;
        try {
            String result = HttpUtils.getInstance().callHtmlRequestGet(url);
            log.info("getAllAdStatistic-" + result);
            if (StringUtils.isEmpty(result)) {
                log.info("getAllAdStatistic-failed");
                return income;
            }
            Gson gson = new Gson();
            AdIncomeResultBean adIncomeResultBean = gson.fromJson(result, new TypeToken<AdIncomeResultBean>() {
            }.getType());
            if (adIncomeResultBean == null || !adIncomeResultBean.isResultStatus()) {
                log.info("getAllAdStatistic-failed-");
                return income;
            }
            AdIncomeBean adIncomeBean = adIncomeResultBean.getResultData();
            if (adIncomeBean == null) {
                log.info("getAllAdStatistic-failed-");
                return income;
            }
            income.put("clickIncome", (int) (adIncomeBean.getClick_income()));
            income.put("exposureIncome", (int) (adIncomeBean.getExposure_income()));
            income.put("fansincome", (int) (adIncomeBean.getFans_income()));
            income.put("ownerWithdraw", Constants.NUMBER_INT_ZERO);
            income.put("businessWithdraw", Constants.NUMBER_INT_ZERO);
        } catch (Exception e1) {
            log.error("excepion" + e1.getMessage(), e1);
            income.put("ownerWithdraw", Constants.NUMBER_INT_ZERO);
            income.put("businessWithdraw", Constants.NUMBER_INT_ZERO);
            return income;
        }
        return income;
    }

    /**
     * 解绑设备与设备所有人
     */
    public boolean unbindingDeviceWithSellerSer(String devicecode, String owner) {
        // Both values are required; false otherwise.
        if (StringUtils.isEmpty(devicecode) || StringUtils.isEmpty(owner)) {
            return false;
        } else {
            return deviceDao.unbindingDeviceWithSellerDao(devicecode, owner);
        }
    }


    /**
     * 根据账户编号，获取与用户关联的设备
     * 
     * @param orgid
     * @return
     */
    public List<Device> getUserRelateDevsSer(String orgid) {
        if (StringUtils.isEmpty(orgid)) {
            return null;
        } else {
            return deviceDao.getUserRelateDevsDao(orgid);
        }
    }

	public void unbindingDeviceWithOper(String orgcode){
		if(StringUtils.isEmpty(orgcode))
			return;
		deviceDao.unbindingDeviceWithOper(orgcode);
	}

	public List<DevicePro> getAllDeviceStatus(String orgcode) {
		return deviceDao.getAllDeviceStatus(orgcode);
	}

	public StatAmount countincomeToday(){
		return deviceDao.countincomeToday();
    }
	public  int devicestatusCountByDate(StatOnlineDaily statOnlineDaily){
		return deviceDao.devicestatusCountByDate(statOnlineDaily);
	}
	public int  devicestatusOperDeviceCountByDate(Map<String, Object> params){
		return deviceDao.devicestatusOperDeviceCountByDate(params);
	}
	
	public void updateDeviceOwnerSer(String oldOwner, String newOwner) {
		deviceDao.updateDeviceOwnerDao(oldOwner, newOwner);
	}
	
	
	public PageModel listunoper(PageModel pager, String orgid,
			String searchDeviceKey) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgid", orgid);
		params.put("searchDeviceKey", searchDeviceKey);
		// A zero count returns the pager with count and data unchanged. start acts as a page
		// index: the offset is start times pageSize.
		int count = deviceDao.getUnoperCount(params);
		if(count<=0){
			return pager;
		}else{
			pager.setCount(count);
		}
		params.put("start", (pager.getStart()) * pager.getPageSize());
		params.put("pageSize", pager.getPageSize());
		List<Device> list = deviceDao.listunoper(params);
		if(list.size()>0){
			pager.setDatas(list);
		}
		return pager;
	}
	public PageModel listoperdevice(PageModel pager,  String orgid,
			String searchDeviceKey,String operId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgid", orgid);
		params.put("searchDeviceKey", searchDeviceKey);
		params.put("operId", operId);
		int count = deviceDao.getOperDeviceCount(params);
		if(count<=0){
			return pager;
		}else{
			pager.setCount(count);
		}
		params.put("start", (pager.getStart()) * pager.getPageSize());
		params.put("pageSize", pager.getPageSize());
		List<Device> list = deviceDao.listoperdevice(params);
		if(list.size()>0){
			pager.setDatas(list);
		}
		return pager;
	}
	public String unbindingOper(String devids, String org_id,String operId) {
		// Ids are "-" separated. Empty segments and ids that match no device are skipped, and every
		// other segment must parse as an int. The full devids string is passed on to the alarm
		// service as given.
		String[] ids = devids.split("-");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgid", org_id);
		params.put("operId", operId);
		for (String id:ids) {
			if(StringUtils.isEmpty(id))
				continue;
		    Device  deviceById = getDeviceById((long) Integer.parseInt(id));
		    if(deviceById == null)
		    	continue;
		    params.put("devicecode",deviceById.getDevicecode());	
			deviceDao.unbindingOper(params);	
			params.remove("devicecode");
		}
        alarmService.unRelatedDevByDevidsSer(operId, devids);
		return "wxc00000";
	}
	public String bindingOper(String devids, String org_id,String operId) {
		String rel ="";
		String flag = operId + "binding";
		Jedis jedis = RedisCache.getJedis();
		// The flag is created at 0 only when absent and then incremented, so the value read back
		// is 1 unless another call holds the key. On a higher value this call binds nothing and
		// returns an empty string. The key expires after 60 seconds, so a key left behind does not
		// block later calls.
		jedis.setnx(flag, "0");
		jedis.incr(flag);
		jedis.expire(flag, 60);
		String val = jedis.get(flag);
		if(Integer.parseInt(val)<=1){
			try {
			String[] ids = devids.split("-");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("orgid", org_id);
			params.put("operId", operId);
			StringBuilder devicecodesTemp = new StringBuilder();
			Device device = new Device();
			device.setOrgcode(operId);
			// These are the devices already bound to this operator. Listed ids whose devicecode is
			// in this list are skipped, so repeated ids or already bound devices are not bound
			// twice. Ids that match no device are skipped too.
			List<Device> listMyOper = deviceDao.listMyOper(device);
			List<String> bingdevicecodes = new ArrayList<String>();
			for(Device d : listMyOper){
				bingdevicecodes.add(d.getDevicecode());
			}
			for (String id:ids) {
				if(StringUtils.isEmpty(id))
					continue;
			    Device  deviceById = getDeviceById((long) Integer.parseInt(id));
			    if(deviceById == null || bingdevicecodes.contains(deviceById.getDevicecode()))
			    	continue;
			    params.put("devicecode",deviceById.getDevicecode());	
			    params.put("device_id",deviceById.getId());
				deviceDao.bindingOper(params);	
				devicecodesTemp.append(deviceById.getDevicecode()).append("-");
			}
			String devicecodes = devicecodesTemp.toString();
			// Alarm relations are added in one call for the newly bound codes, without the
			// trailing separator, as in D1-D2.
			if(devicecodes.length() > 0){
            	alarmService.relatedDeviceSer(operId, devicecodes.substring(0,devicecodes.length()-1));
			}
			} finally {
            jedis.del(flag);
			}
            rel = "wxc00000";
		}else{
			rel = "";
		}
		RedisCache.returnResource(jedis);
		return rel;
	}

	public void syncPrintcodeSer(String orgid, String createdId) {
		if(StringUtils.isEmpty(orgid)||StringUtils.isEmpty(createdId)){
			return ;
		}
		printcodeDao.syncPrintcodeDao(orgid, createdId);	
	}

	public void unbindingOperDeviceSer(String devicecode) {
		if(devicecode == null)
			return;
		deviceDao.unbindingOperDevice(devicecode);
	}
	/**
	 * 地址异常设备列表
	 * @param pager
	 * @param device
	 * @return
	 */
    public PageModel getAddrExcpDeviceListByPager(PageModel pager, Device device) {
    	device.setStart(pager.getStart());
		if(pager.getPageSize() != 0){
			device.setPageSize(pager.getPageSize());
		}else{
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(deviceDao.countAddrExcpDeviceNum(device));
		if(pager.getCount() > 0){
			pager.setDatas(deviceDao.getAddrExcpDeviceListByPager(device));
		}
		return pager;
    }
	/**
	 * 获取设备的住户信息和运营商信息
	 * @param jsonData
	 * @param deviceId
	 */
	public void getDeviceUserName(JsonData jsonData, Long deviceId) {
		// Owner is preferred over orgcode; nothing is added when the user or its name is missing.
		Device device = deviceDao.getDeviceById(deviceId);
		if(device == null || device.getId() == null || device.getId() <= 0) return;
		
		if(StringUtils.isNotEmpty(device.getOwner())){
			SysUser user = systemDao.getSysUserByOrgcode(device.getOwner());
			if(user == null || StringUtils.isEmpty(user.getName())) return;
			jsonData.getMap().put("name", user.getName());
			jsonData.getMap().put("phone", user.getPhone());
		}else if(StringUtils.isNotEmpty(device.getOrgcode())){
			SysUser user = systemDao.getSysUserByOrgcode(device.getOrgcode());
			if(user == null || StringUtils.isEmpty(user.getName())) return;
			jsonData.getMap().put("name", user.getName());
			jsonData.getMap().put("phone", user.getPhone());
		}
	}

	public SystemDao getSystemDao() {
		return systemDao;
	}

	public void setSystemDao(SystemDao systemDao) {
		this.systemDao = systemDao;
	}
	
	/**
	 * 运营商设备个数具体数据
	 * @param operDataMap 运营商数据
	 * @return
	 */
	public Map<String,Map<String,Object>> getOperDeviceDataSer(Map<String,Map<String,Object>> operDataMap){
		// Adds three counts per operator, with 0 where the DAO gave none, then an online rate. The
		// DAO values must be Integers for the casts below.
		if(operDataMap==null || operDataMap.isEmpty()) return null;
		List<String> userOperList =new ArrayList<String>();
		userOperList.addAll(operDataMap.keySet());
		//设备总数
		Map<String, Object> opersDevCount =deviceDao.getOpersDeviceCountDao(userOperList);
		if(opersDevCount !=null && !opersDevCount.isEmpty()){
			for(String operOrgcode : operDataMap.keySet()){
				operDataMap.get(operOrgcode).put("operDevCount", opersDevCount.get(operOrgcode)==null ? 0 : opersDevCount.get(operOrgcode));
			}
		}else{
			log.warn("getOperDeviceDataSer_getOpersDeviceCount is empty");
			for(String operOrgcode : operDataMap.keySet()){
				operDataMap.get(operOrgcode).put("operDevCount", 0);
			}
		}
		//在线设备数
		Map<String, Object> operDevOnlineCount =deviceDao.getOpersDeviceOnlineCountDao(userOperList);
		if(operDevOnlineCount !=null && !operDevOnlineCount.isEmpty()){
			for(String operOrgcode : operDataMap.keySet()){
				operDataMap.get(operOrgcode).put("operDevOnlineCount", operDevOnlineCount.get(operOrgcode)==null ? 0 : operDevOnlineCount.get(operOrgcode));
			}
		}else{
			log.warn("getOperDeviceDataSer_getOperDeviceOnlineDao is empty");
			for(String operOrgcode : operDataMap.keySet()){
				operDataMap.get(operOrgcode).put("operDevOnlineCount", 0);
			}
		}
		//故障设备数
		Map<String, Object> operDevFaultCount =deviceDao.getOpersDevFaultCountDao(userOperList);
		if(operDevFaultCount !=null && !operDevFaultCount.isEmpty()){
			for(String operOrgcode : operDataMap.keySet()){
				operDataMap.get(operOrgcode).put("operDevFaultCount", operDevFaultCount.get(operOrgcode)==null ? 0 : operDevFaultCount.get(operOrgcode));
			}
		}else{
			log.warn("getOperDeviceDataSer_getOperDevFaultCountDao is empty");
			for(String operOrgcode : operDataMap.keySet()){
				operDataMap.get(operOrgcode).put("operDevFaultCount", 0);
			}
		}

		for(String operOrgcode : operDataMap.keySet()){
			int operDevCountTmp = (Integer) operDataMap.get(operOrgcode).get("operDevCount");
			int operDevOnlineCountTmp = (Integer) operDataMap.get(operOrgcode).get("operDevOnlineCount");
			// No devices, or none online, gives "0%".
			if(operDevCountTmp==0 || operDevOnlineCountTmp==0) {
				operDataMap.get(operOrgcode).put("operDevOnlineRate", "0%");
				continue;
			}
			// One decimal with the "#.0" pattern: 37 of 120 gives "30.8%"; a rate under 1 has no
			// leading zero, so 1 of 300 gives ".3%".
			operDataMap.get(operOrgcode).put("operDevOnlineRate", new DecimalFormat("#.0").format((double)(operDevOnlineCountTmp*1.0/operDevCountTmp) * 100) + "%");
		}
		return operDataMap;
	}
}
