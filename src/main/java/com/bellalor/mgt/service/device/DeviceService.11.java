package com.bellalor.mgt.service.device;

import com.bellalor.mgt.common.JsonData;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.SystemDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DevicePro;
import com.bellalor.mgt.pojo.device.StatOnlineDaily;
import com.bellalor.mgt.pojo.statistics.StatAmount;
import com.bellalor.mgt.pojo.system.SysUser;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.Jedis;

public class DeviceService {
	private Logger log = LoggerFactory.getLogger(getClass());
	private DeviceDao deviceDao;
	private PrintcodeDao  printcodeDao;
	private SystemDao systemDao;
	private AlarmService alarmService;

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
		int count = deviceDao.getUnoperCount(params);
		// With no matching rows the pager comes back with neither count nor datas set.
		if(count<=0){
			return pager;
		}else{
			pager.setCount(count);
		}
		// start is a page index, not a row offset, e.g. start 2 with pageSize 10 gives offset 20.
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
		// Ids are "-" separated and each must parse as an int. The full devids string is passed on
		// to the alarm service as given.
		String[] ids = devids.split("-");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgid", org_id);
		params.put("operId", operId);
		for (String id:ids) {
		    Device  deviceById = getDeviceById((long) Integer.parseInt(id));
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
		// The flag is reset to 0 and then incremented, so the value read back is 1 unless another
		// call touched the same key in between. On a higher value this call binds nothing and
		// returns an empty string.
		jedis.set(flag, "0");
		jedis.incr(flag);
		String val = jedis.get(flag);
		if(Integer.parseInt(val)<=1){
			String[] ids = devids.split("-");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("orgid", org_id);
			params.put("operId", operId);
			StringBuilder devicecodesTemp = new StringBuilder();
			Device device = new Device();
			device.setOrgcode(operId);
			// These are the devices already bound to this operator. Listed ids whose devicecode is
			// in this list are skipped, so repeated ids or already bound devices are not bound
			// twice.
			List<Device> listMyOper = deviceDao.listMyOper(device);
			List<String> bingdevicecodes = new ArrayList<String>();
			for(Device d : listMyOper){
				bingdevicecodes.add(d.getDevicecode());
			}
			for (String id:ids) {
				// Empty segments, such as the one a trailing "-" in devids yields, are ignored.
				// Every other segment must parse as an int.
				if(StringUtils.isEmpty(id))
					continue;
			    Device  deviceById = getDeviceById((long) Integer.parseInt(id));
			    if(bingdevicecodes.contains(deviceById.getDevicecode()))
			    	continue;
			    params.put("devicecode",deviceById.getDevicecode());	
			    params.put("device_id",deviceById.getId());
				deviceDao.bindingOper(params);	
				devicecodesTemp.append(deviceById.getDevicecode()).append("-");
			}
			String devicecodes = devicecodesTemp.toString();
			// Bound codes are joined with "-" and the trailing dash is cut, e.g. "A-B-" becomes
			// "A-B". The alarm service is not called when nothing new was bound.
			if(devicecodes.length() > 0){
            	alarmService.relatedDeviceSer(operId, devicecodes.substring(0,devicecodes.length()-1));
			}
            // The flag is deleted only on the binding path. The other path leaves the key in
            // Redis.
            jedis.del(flag);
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
		// A page size of 0 on the pager falls back to the device's own page size.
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
		Device device = deviceDao.getDeviceById(deviceId);
		if(device == null || device.getId() == null || device.getId() <= 0) return;
		
		// The owner takes precedence over orgcode. jsonData is left untouched when the user or the
		// user's name is missing.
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
		// The given map is filled in place and also returned. Every inner map must be non-null.
		if(operDataMap==null || operDataMap.isEmpty()) return null;
		List<String> userOperList =new ArrayList<String>();
		userOperList.addAll(operDataMap.keySet());
		//设备总数
		Map<String, Object> opersDevCount =deviceDao.getOpersDeviceCountDao(userOperList);
		// Operators missing from a DAO result get 0, so the counts read below are always present.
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
			// Counts must be Integer values for this cast.
			int operDevCountTmp = (Integer) operDataMap.get(operOrgcode).get("operDevCount");
			int operDevOnlineCountTmp = (Integer) operDataMap.get(operOrgcode).get("operDevOnlineCount");
			if(operDevCountTmp==0 || operDevOnlineCountTmp==0) {
				operDataMap.get(operOrgcode).put("operDevOnlineRate", "0%");
				continue;
			}
			// e.g. 3 online of 4 gives "75.0%". Because "#.0" makes the integer digit optional, 1
			// of 300 gives ".3%".
			operDataMap.get(operOrgcode).put("operDevOnlineRate", new DecimalFormat("#.0").format((double)(operDevOnlineCountTmp*1.0/operDevCountTmp) * 100) + "%");
		}
		return operDataMap;
	}
}
