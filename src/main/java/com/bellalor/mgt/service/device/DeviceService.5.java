package com.bellalor.mgt.service.device;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.qinuelastic.SMSApi;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinDeviceDao;
import com.bellalor.mgt.pojo.device.AndroidErrorMessage;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DevicePro;
import com.bellalor.mgt.pojo.weixin.Version;
import com.bellalor.mgt.pojo.weixin.Weixin;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.annotation.Transactional;

public class DeviceService {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private DeviceDao deviceDao;
	private PrintcodeDao printcodeDao;
	private WeixinDeviceDao weixinDeviceDao;
	private WeixinDao weixinDao;
	private ResDao resDao;
	private DeviceProService deviceProService;

	public void resetDevVer(Version ver,Map<String,Object> paramap) {
		List<Long> list = deviceDao.getDeviceIdsByVerid(paramap);
		if (list == null)
			return;
		for (Long did : list) {
			// Ids of zero or below are skipped.
			if (did<=0)continue;
			DeviceFlag dev = Tools.getDeviceFlag(did,null,deviceDao);
			if (dev == null)
				continue;
			// A program version also clears the cached program version; any other type resets only
			// the web flag. Only the Redis flag is changed here.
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
		String res = "wxc0000-1";
		// Returns "wxc0000-1" when any argument is empty or the GET returns null, and "wxc00000"
		// for any non-null response, whatever its content.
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
		// The backup must run before zeroing, or the current online times are lost.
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
	public void deviceOnlieNotify(int part,int hour){
		// Looks back 10 minutes, borrowing from the hour: part 5 at hour 0 becomes 23:50, and part
		// 10 at hour 9 becomes "09:00".
		part = part - 10;
		if (part < 0){
			part = 50;
			hour--;
			if (hour < 0)
				hour = 23;
		}
		String runTime = hour + ":" + part;
		if (part == 0)
			runTime = hour + ":00";
		if (hour < 10)
			runTime = "0" + runTime;
		log.info("deviceOnlieNotify_" + runTime);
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
			// A run time matches only when it begins with the computed start time, so only devices
			// scheduled to start at this slot are checked.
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
			String key = "device_online_signal_channel_" + lt.getDeviceid();
			// A device is notified only when its online-signal key is absent from Redis.
			Object obj = RedisCache.getVal(key);
			if (obj == null)
				notify_runDevices.add(lt);
		}
		int runSize = notify_runDevices.size();
		String memo = null;
		Device device = null;
		for (int m=0;m<runSize;m++){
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
		androidErrorMessage.setStart(pager.getStart());
		// The page size is always 10, whatever the caller set.
		androidErrorMessage.setPageSize(10);
		pager.setPageSize(androidErrorMessage.getPageSize());
		
		pager.setCount(deviceDao.getAndroidMsgCount(androidErrorMessage));
		// With a zero count the list query is skipped and the pager's data is left unchanged.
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
		String orgid = null;
		if (StringUtils.isNotEmpty(Constants.ADVERT_APP_ID))
			orgid = (String) Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
		// With no org code mapped for the advert app nothing is deleted, and true is still
		// returned.
		if (StringUtils.isEmpty(orgid))
			return true;
		try{
			SimpleDateFormat df = Tools.nyr;
			SimpleDateFormat nyrsfm = Tools.nyrsfm;
			Calendar cal = Calendar.getInstance();
			// The cutoff is yesterday's date at BEGIN_TIME; resources before it are removed.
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
		// Every wid is unbound from every did, so the two lists act as a cross product here.
		for (Long did : DEVIDList) {
			for (Long wid : WXIDList) {
				log.info("deleteWXDevBinding-"+wid+"-"+did);
				weixinDeviceDao.deleteWXDevBinding(wid+"", did+"");
			}
		}
		// Print types and cached flags are cleared only for same-index pairs, and only when both
		// lists have equal length; the first null in either list stops this loop.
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
			// A device left with no bound weixin gets the default print code for its owner, and
			// its main weixin is cleared.
			if (wxList.isEmpty() && device != null){
				updateDevicePrintCode(device, Constants.PRINTCODE_DEFAULT, device.getOwner());
				deviceDao.clearDevMainWX(devid+"");
			}
		} 
		return deviceDao.deleteDevMainWXFlag(WXIDList, DEVIDList);
	}
	/**
	 * 根据设备id获取设备的相关信息
	 * @param devid
	 * @return
	 */
	public Device getDeviceById(Long devid){
		// A null id returns null without querying.
		if (devid == null){
			return null;
		}
		else return deviceDao.getDeviceById(devid);
	}

}
