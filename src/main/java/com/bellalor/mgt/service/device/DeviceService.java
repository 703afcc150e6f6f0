package com.bellalor.mgt.service.device;

import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.printcode.PrintcodeManager;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.JPushData;
import com.bellalor.mgt.common.util.JpushAPI;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.easemob.EasemobMessagesUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.AdCenterDao;
import com.bellalor.mgt.dao.DeviceAdvertCurrentDao;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.dao.SystemDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinDeviceDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DeviceAdvertCurrent;
import com.bellalor.mgt.pojo.weixin.Version;
import com.bellalor.mgt.pojo.weixin.WeixinDevice;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.StringUtils;

public class DeviceService {
	
	private Logger log = LoggerFactory.getLogger(getClass());

	public static String start_cmd="self_define_start";
	
	public static String end_cmd="self_define_end";
	
	private DeviceDao deviceDao;
	private PrintcodeDao printcodeDao;
	private SystemDao systemDao;
	private WeixinDeviceDao weixinDeviceDao;
	private WeixinDao weixinDao;
	private ResDao resDao;
	private AdCenterDao adCenterDao;
	
	private final String JS_PAGE = "/js/page.js";
	
    private AlarmService alarmService;
	
	private DeviceAdvertCurrentDao deviceAdvertCurrentDao;
	
	private DeviceProService deviceProService;
	
	/**
	 * 在普通版本与特殊版本之间切换设备界面, 成功后更新设备的扩展标识
	 * 
	 * @param deviceId  设备id  
	 * @param loginOrgcode 当前登录用户 机构编号
	 * @return
	 */
	public String spefaceChange(String deviceId, String loginOrgcode) {
		// Long.valueOf throws NumberFormatException on a non-numeric id.
		Device device = deviceDao.getDeviceByIdAndOrg(Long.valueOf(deviceId), loginOrgcode);
		if (device == null || device.getId() == null || device.getId() <= 0) {
			return "wxc00007";
		}
		
		// The direction comes from the device's current state. A device without special-face
		// support is switched to special, otherwise back to normal.
		boolean from_comm_spec=false; // 由普通版本更换到  特殊版本 
		if(!device.supportSpecalFace()){ // 目前仅仅支持 普通版
			from_comm_spec=true;
		}
		
		String res=null;
		// indexOf matches the Android constant anywhere inside ostype, not only an exact value.
		if (device.getOstype().indexOf(Constants.OSTYPE_ANDROID) >= 0){ // "andriod" 平台推送
			res=changeFace4Android(from_comm_spec, device);
		} else {
			res=changeFace4NotAndroid(from_comm_spec, device);
		}
		log.info(device.getDevicecode()+" spefaceChange- "+ deviceId + " - "+device.getOstype()+" - "+device.getOstype().indexOf(Constants.OSTYPE_ANDROID)+" - "+res);
		// The extension flag only changes after a successful push. A failed switch leaves the
		// device recorded in its old mode.
		if(Constants.SERVICE_WXCCODE_SUCCESS.equals(res)){ // 成功推送
			int val=0;
			if(from_comm_spec) {
				// ORs in the two lowest bits. For example a flag of 0x10 becomes 0x13.
				val=device.getExtFlag() | 3;
				log.info(device.getDevicecode()+" -from_comm_spec- "+device.getId()+" -- "+device.getAdverttemplateid()+device.getOstype());
			} else {
				val=device.getExtFlag() & 0xfff2;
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
		DeviceAdvertCurrent currentData = deviceAdvertCurrentDao.getDeviceAdvertCurrent(device.getId());
		if(currentData==null) {
			return "wxc00007";
		}
		// Taken before the template checks so the publish call below gets the device's current
		// template.
		advTempId=currentData.getTemplateid();
		if(Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(currentData.getTemplateid())) { // 定制广告
			return "wxc00060";
		}
		if(Constants.ADVERT_TEMPLATE_ANDROID_4_DD.equals(currentData.getTemplateid())) {
			return "wxc00075";
		} 
		
		if(StringUtils.isEmpty(currentData.getMainurls())&&StringUtils.isEmpty(currentData.getBottomurls())&&StringUtils.isEmpty(currentData.getCenterurls())) {
			return "wxc00076";
		}
		
		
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
		if(from_comm_spec){ // 由普通版本更换到  特殊版本 
			// The special variant is addressed by the current template id with "_sp" appended.
			res=pubSelfVer2Device(device, advTempId+"_sp", currentData, "sp"); 
		} else { // 由特殊版本 更换到  普通版本
			res=pubSelfVer2Device(device, advTempId, currentData, "comm"); 
		}
		// "wxc11024" is handed back unchanged before the non-empty check below, so that code is
		// never taken for a template URL and reported as a successful push.
		if( "wxc11024".equalsIgnoreCase(res) ) {
			return res;
		}
		// Any other non-empty result is the template URL. Success is returned even when the device
		// has no jpush2 id and nothing is pushed.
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
		String templatestyle=null;
		if(toNewyear) {
			templatestyle="newyear";
		} else {
			templatestyle="normal";
		}
		
		String versionname=deviceDao.getPythonTemplatestyle(device.getOstype(), templatestyle);
		if(StringUtils.isEmpty(versionname)) {
			// A missing template style or version counts as success, so spefaceChange still flips
			// the extension flag although nothing was published.
			return Constants.SERVICE_WXCCODE_SUCCESS;
		}
		Version version = deviceDao.getVersionByOstypeName(device.getOstype(), versionname);
		if(version==null) {
			return Constants.SERVICE_WXCCODE_SUCCESS;
		}
		
		// testPub takes an array of id strings, here holding just this device.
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
		List<Device> list = deviceDao.getAllJpushDevice();
		DeviceFlag flag = null;
		int i=0;
		for (Device d: list){
			flag = Tools.getDeviceFlag(d.getId(), d, deviceDao);
			// Counts every device read, including those whose flag could not be built.
			i++;
			// Only the legacy jpush registration id is refreshed in the cache.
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
		if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(pwd)){
			return "wxc00007";
		}
		// The org code is normalised before the lookup, and the same normalised code is sent to
		// the device.
		orgid = Tools.decoratorOrgcode(orgid);
		Device device = deviceDao.getDeviceByParam(deviceId, orgid);
		if (device==null || device.getId()==null || device.getId()<=0){
			return "wxc00008";
		}
		
		Map map= new HashMap(3);
		map.put("id", device.getId());
		map.put("pwd", pwd);
		// The database is written before the cached flag, so the cache reflects the stored
		// password.
		deviceDao.updateDevicePwd(map);
		
		DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);
		deviceFlag.setDevicepwd(pwd);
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
        Iterator<String> iter = deviceids.iterator();  
        List list = new ArrayList();
        int i = 0;
        while(iter.hasNext())  {  
            list.add(iter.next());
            //做批量更新，每50个一次
            if(++i < 50 && iter.hasNext()) continue;
            // List.toString gives "[a, b, c]". Stripping the brackets leaves the "a, b, c" id list
            // the DAO takes.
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
		if (!Tools.isAdmin(loginCode)){
			return "wxc00004";
		}
		String alter = Constants.YES;
		// A non-numeric coin throws NumberFormatException. A port below PRINTER_STATUS_OK turns
		// coin handling off.
		int coinPort = Integer.parseInt(coin);
		if (Constants.PRINTER_STATUS_OK>coinPort){
			alter = Constants.NO;
		}
		if (StringUtils.isEmpty(ids)){
			return "wxc00004";
		}
		Device device=null;
		DeviceFlag deviceFlag=null;
		// Ids are joined with "-". Empty segments and ids that match no device are skipped.
		String[] dids = ids.split("-");
		for (String id:dids){
			if (!StringUtils.isEmpty(id)){
				device = deviceDao.getDeviceByParam(id, loginCode);
				if (device==null){
					continue;
				}
				device.setCoinsflag(alter);
				device.setCoinscom(coinPort);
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
		device.setStart(pager.getStart());
		//每页条数
		if (pager.getPageSize()!=0){
			device.setPageSize(pager.getPageSize());
		}else{
			pager.setPageSize(device.getPageSize());
		}
		pager.setCount(deviceDao.listByWXCount(device));
		// The list query is skipped when the count is 0, so the pager's datas stay as they were.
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
		String[] ids = deviceId.split("-");
		for (String id:ids){
			if (!StringUtils.isEmpty(id)){
				Device device = this.deviceDao.getDeviceById(Long.valueOf(id)); 
				// Ids that match no device are skipped silently, but the alarm unlinking below
				// still receives the whole original id string.
				if (device != null){
					//重置运营打印码
					this.updateDevicePrintCode(device, Constants.PRINTCODE_DEFAULT,null);
					// 删除设备--微信关系
					List<WeixinDevice> list = this.weixinDeviceDao.getListByDevice(device.getId());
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
					
					boolean hasChoseAds=adCenterDao.hasChoseAds(Long.valueOf(id));
					if(hasChoseAds) {
						adCenterDao.delDevAdStatus4Dev(Long.valueOf(id));
						
						RedisCache.delAllDevInfo4BandingAd(Long.valueOf(id));
					}
					
					RedisCache.deleteDeviceFlag(Long.valueOf(id));
					//解绑运维设备
					unbindingDeviceWithSellerSer(device.getDevicecode(),device.getOwner());
					deviceDao.unbindingOperDevice(device.getDevicecode());
					deviceDao.recycleDevice(device.getDevicecode());
				}
			}
		}
        this.alarmService.unRelatedDevByDevidsSer(Constants.ORG_TYPE_WXC, deviceId);
			
		return "wxc00000";
	}
	/**
	 * 修改设备打印码
	 * @param device
	 * @return
	 */
	public String updateDevicePrintCode(Device device,String newPrintcode,String recycleCode){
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
		List<Device> list = new ArrayList<Device>();
		String[]  dids = deviceIds.split("-");
		// All devices are validated before any update. The first failing id returns wxc00008 and
		// no device is changed.
		for (String id:dids){
			if (!StringUtils.isEmpty(id)){
				Device device = deviceDao.getDeviceByParam(id, orgid);
				if (device == null || device.getId()==null || device.getId()<=0){
					return "wxc00008";
				}
				// Only admins or producers may change touch. A producer must also own each device.
				if (!Tools.isAdmin(orgid)  && !isProductor) { 
					return "wxc00008";
				}
				if (isProductor && !device.getProducerorgid().equals(orgid)){
					return "wxc00008";
				}
				list.add(device);
			}
		}
		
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
		String[] ids = deviceId.split("-");
		List<Device> listDevices = new ArrayList<Device>();
		// Every id is checked before anything changes. One unknown or foreign id returns wxc00008
		// with no device touched.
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
			// The same map is reused after recycleDevice to create the new device relation for
			// recycleCode.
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

        this.alarmService.unRelatedDevByDevidsSer(recycleCode, deviceId);
		return "wxc00000";
	}
}
