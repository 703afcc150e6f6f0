/*
 * Backs the simple device edition with five jobs: paging devices that have no group, changing
 * printer models and notifying devices, setting a WeChat account's per-device print mode, getting
 * that mode back, and keeping a device's list of template resource URLs. Devices are looked up
 * through DeviceDao by id and org, changes are written through the DAOs, then Redis entries are
 * refreshed or DeviceService.pub2Device publishes the resource to the device. Most methods return
 * a string status, with "wxc00000" at the end of the success path. Every DAO and service field is
 * filled through its setter and must be set before any method runs.
 */
package com.bellalor.mgt.service.device;

import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.JPushData;
import com.bellalor.mgt.common.util.JpushAPI;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.easemob.EasemobMessagesUtils;
import com.bellalor.mgt.common.util.jpush2.JpushDataUtil;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.dao.SimpleDeviceDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinDeviceDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinDevice;
import com.bellalor.mgt.service.weixin.WeixinService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SimpleDeviceService{

    /**
     * Only setPrintModeldev writes to this logger.
     */
    private Logger log = LoggerFactory.getLogger(this.getClass());
    private SimpleDeviceDao simpleDeviceDao;
    private WeixinDao       weixinDao;
    private WeixinDeviceDao weixinDeviceDao;
    private ResDao          resDao;
    private DeviceDao deviceDao;
    private DeviceService   deviceService;
    private WeixinService   weixinService;


    /**
     * 分页查询未分组设备
     */
    public PageModel listMy(PageModel pager, Device device){
        // The Device object carries the paging window into the DAO list query.
        device.setStart(pager.getStart());
        // A nonzero page size on the pager wins; otherwise the pager takes the device's size, e.g.
        // pager size 0 and device size 10 gives a pager size of 10.
        if(pager.getPageSize() != 0){
            device.setPageSize(pager.getPageSize());
        }else{
            pager.setPageSize(device.getPageSize());
        }
        // The count is filtered by orgcode alone, while the list query gets the whole Device.
        pager.setCount(simpleDeviceDao.getNoGroupDevCount(device.getOrgcode()));
        // When the count is zero the list query is skipped and the pager's datas are left as they
        // were.
        if(pager.getCount() > 0){
            pager.setDatas(simpleDeviceDao.getNoGroupDevList(device));
        }
        return pager;
    }

    /**
     * 设置打印机型号
     *
     */
    public String setprinttype(String printtype, String deviceId, String orgid){
        // deviceId is a dash-separated id list, e.g. "12-15-" yields "12" and "15"; empty pieces
        // are skipped.
        String[] did = deviceId.split("-");
        Device device = null;
        for(String id : did){
            if(!StringUtils.isEmpty(id)){
                device = deviceDao.getDeviceByParam(id, orgid);
                // Returns on the first device that is not found, so devices earlier in the list
                // stay updated and notified.
                if(device == null || device.getId() == null || device.getId() <= 0){
                    return "wxc00008";
                }
                // printtype must be non-null; devices already on this model get no cache change,
                // push or DB write.
                if(!printtype.equals(device.getPrintertypeid())){
                    // The cached device flag is marked with alterprinter and written back to Redis
                    // before any push is sent.
                    DeviceFlag deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);
                    deviceFlag.setAlterprinter(Constants.YES);
                    RedisCache.replaceDeviceFlag(deviceFlag);
                    Map               data;
                    // JPUSH2.0
                    if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())){
                        String model = printtype;
                        // The brand is looked up from the model in a constant map, and the pair is
                        // sent to the device.
                        String brand = Constants.PRINTER_TYPE_AND_BRAND_MAP.get(model);
                        data = JpushDataUtil.getJpushDataConfigchangeDevicePrinter(brand, model);
                        data.put(Constants.ORGCODE, orgid);
                        JpushAPI.jpush2Configchange(deviceFlag.getJpush_regId2(), deviceFlag.getDeviceid(), deviceFlag.getDevicecode(), data);
                    }else
                    // 极光推送
                    if(StringUtils.isNotEmpty(deviceFlag.getJpush_regId())){
                        JPushData jpush = new JPushData();
                        jpush.getMap().put(Constants.ORGCODE, orgid);
                        jpush.getMap().put("printer", printtype);
                        JpushAPI.pushFaceUpdataMsg(deviceFlag.getJpush_regId(), jpush.getMap());
                    }else if(deviceFlag.getEasemobpush() == 1){
                        EasemobMessagesUtils.doPushMsgChanges(deviceFlag.getDevicecode());
                    }
                    // The stored printer type is written after the push, whatever channel was
                    // used.
                    simpleDeviceDao.updatePrintType(printtype, id);
                }
            }
        }

        return "wxc00000";
    }

    /**
     * 根据微信ID
     * 删除设备与微信号绑定关系
     * 删除微信号
     */
    public String getDevByWxId(Device device,String orgcod){
        // Despite the name, this method deletes: it unbinds the main WeChat account from its
        // devices, then deletes the account.
        List<Device> devList = simpleDeviceDao.getDevByWxId(device);
        List<Long> wxIdList = new ArrayList<Long>();
        List<Long> devIdList = new ArrayList<Long>();
        // The two lists pair up by index, e.g. three devices give [w,w,w] and [d1,d2,d3]; with no
        // devices both are empty and the account is still deleted.
        for(int i=0;i<devList.size();i++){
            wxIdList.add(device.getMainweixinid());
            devIdList.add(devList.get(i).getId());
        }
        //删除设备与微信号绑定关系
        deviceService.deleteWXDevBinding(wxIdList,devIdList);
        //删除微信号
        String code=weixinService.deleteWeixinById(device.getMainweixinid(),orgcod);
        // The status comes straight from weixinService.deleteWeixinById.
        return code;
    }

    /**
     * 设置微信号打印模式
     */
    public String setPrintModeldev(String weixinId, String deviceId, String printModel, String path, String orgid){
        if(StringUtils.isEmpty(weixinId)){
            return "wxc00004";
        }
        // Long.valueOf throws NumberFormatException on a non-numeric weixinId.
        long wxid = Long.valueOf(weixinId);
        Weixin weixin = weixinDao.getWeixinById(wxid);
        if(weixin == null || weixin.getId() == null || weixin.getId().intValue() <= 0){
            return "wxc00008";
        }
        // Same dash-separated id list as setprinttype, with the same early return on a missing
        // device.
        String[]     did = deviceId.split("-");
        Device       device = null;
        for(String id : did){
            if(!StringUtils.isEmpty(id)){
                device = deviceDao.getDeviceByParam(id, orgid);
                if(device == null || device.getId() == null || device.getId() <= 0){
                    return "wxc00008";
                }
                // An empty mode falls back to postcard; since printModel is reassigned, later
                // devices in the list use the same default.
                if(StringUtils.isEmpty(printModel)){
                    printModel = Constants.WEIXIN_PHOTOPRINT_TYPE_POSTCARD;
                }
                weixinDeviceDao.updateDevPrintmode(wxid, device.getId(), printModel, null, path);
                // 更新缓存
                WeixinFlag weixinFlag = Tools.getWXFlag(wxid, weixin, weixinDao);
                weixinFlag.setPhotoprinttypeid(printModel);
                weixinFlag.setDeviceid(device.getId());
                log.info("weixinFlag = " + weixinFlag.toString());
                if(StringUtils.isNotEmpty(weixin.getAppid())){
                    // Only accounts with an appid get this hash entry from account id to device
                    // id; with several devices the last one written wins.
                    RedisCache.hashmapStringSet(RedisCache.KEY_PREFIX_WEIXIN_DEV_FLAG, weixin.getId() + "", device.getId() + "");
                }
                RedisCache.replaceWeixinDevFlag(weixinFlag, device.getId());
                // 更新微信印象打印件类型总控开关
                weixinDao.setPrintModel(wxid + "", printModel, path, null, weixin.getSetphotoad());
                // 更新微信号缓存
                RedisCache.replaceWeixinFlag(weixinFlag);
            }
        }
        return "wxc00000";
    }

    /**
     * Returns null when the device, the account or their binding row is missing; otherwise returns
     * a map of the photo print type, printer type, paid ad link and advert template id.
     */
    public Map getPrintModelDev(String weixinId, String deviceId, String orgid){
        // 所要查询设备
        long   devid = Long.valueOf(deviceId);
        Device dev = deviceDao.getDeviceByParam(deviceId, orgid);
        if(dev == null || dev.getId() == null || dev.getId().intValue() <= 0){
            return null;
        }else{
            // 主微信号
            long   wxid   = Long.valueOf(weixinId);
            Weixin re     = weixinDao.getWeixinById(wxid);
            if(re == null || re.getId() == null || re.getId().intValue() <= 0){
                return null;
            }else{
                //设备对应微信号模式表
                WeixinDevice wxDev = weixinDeviceDao.getWeixinDeviceByWeixinDevice(wxid, devid);
                if(wxDev == null){
                    return null;
                }else{
                    Map map = new HashMap();
                    //获取照片模式类型
                    map.put("photoprinttype", wxDev.getPhotoprinttypeid());
                    map.put("printertype", dev.getPrintertypeid());
                    //照片模式至付费广告链接
                    map.put("photoad", wxDev.getPhotoad1());
                    map.put("templateid", dev.getAdverttemplateid());
                    return map;
                }
            }
        }
    }

    /**
     * 添加简易版模板资源并发布到设备
     */
    public String add(String templateid, String mainurl, String did, String orgcode){
        // Both templateid and did are required; mainurl is not checked.
        if(StringUtils.isEmpty(templateid) || StringUtils.isEmpty(did)){
            return "wxc00007";
        }
        Device dev = deviceDao.getDeviceByParam(did, orgcode);
        if(dev == null || dev.getId() == null || dev.getId().intValue() <= 0){
            return "wxc00008";
        }
        long     resId    = 0;
        ResData  resData = resDao.getResDataDev(templateid, did);
        // With no resource for this template and device a new one is inserted; otherwise mainurl
        // is appended, e.g. "a.jpg" plus "b.jpg" gives "a.jpg;b.jpg", with no duplicate check.
        if(resData == null || resData.getId() == null || resData.getId() <= 0){
            resId = resDao.insertSimpleResData(templateid, mainurl, did, orgcode, "简易版模板");
        }else{
            String mainurls = resData.getMainurls() + ";" + mainurl;
            resDao.updateSimpleResData(templateid, did, mainurls);
            resId = resData.getId();
        }
        List<String> deviceIds = new ArrayList<String>();
        deviceIds.add(did);
        // The resource is published to this single device.
        deviceService.pub2Device(orgcode, String.valueOf(resId), deviceIds);
        // 状态激活
        RedisCache.setValEx(Constants.REDIS_KEY_DEVICE_TEMP_4_SIMPLE + did, did + "", Constants.TIMEOUTSECONDS_4_ONLINE_DEVICE);
        return "wxc00000";
    }

    /**
     * 删除
     */
    public String del(String mainurl, String did, String templateid, String orgcode){
        // Unlike add, the device is not checked against orgcode here.
        if(StringUtils.isEmpty(mainurl) || StringUtils.isEmpty(templateid)){
            return "wxc00007";
        }
        ResData resData = resDao.getResDataDev(templateid, did);
        if(resData == null){
            return "wxc00008";
        }
        String  arrurl  = "";
        // Drops every URL that contains mainurl as a substring, e.g. mainurl "a.jpg" drops both
        // "a.jpg" and "xa.jpg".
        for(String url : resData.getMainurls().split(";")){
            if(url.indexOf(mainurl) < 0){
                // The list is rebuilt with no leading separator; if every URL is dropped an empty
                // string is stored.
                if(StringUtils.isNotEmpty(arrurl)){
                    arrurl = arrurl + ";" + url;
                }else{
                    arrurl = url;
                }
            }
        }
        resDao.updateSimpleResData(templateid, did, arrurl);
        List<String> deviceIds = new ArrayList<String>();
        deviceIds.add(did);
        // The trimmed resource is published to the device, the same way add does.
        deviceService.pub2Device(orgcode, resData.getId() + "", deviceIds);
        // 状态激活
        RedisCache.setValEx(Constants.REDIS_KEY_DEVICE_TEMP_4_SIMPLE + did, did + "", Constants.TIMEOUTSECONDS_4_ONLINE_DEVICE);
        return "wxc00000";
    }

    /**
     * Returns the resource's semicolon-separated URL string, or null when an input, the device or
     * the resource is missing; it also republishes the resource to the device on every call.
     */
    public String listRes(String templateid, String did, String orgcode){
        if(StringUtils.isEmpty(templateid) || StringUtils.isEmpty(did)){
            return null;
        }
        Device dev = deviceDao.getDeviceByParam(did, orgcode);
        if(dev == null || dev.getId() == null || dev.getId().intValue() <= 0){
            return null;
        }
        ResData reData = resDao.getResDataDev(templateid, did);
        if(reData == null || reData.getId() == null || reData.getId().intValue() <= 0){
            return null;
        }
        List<String> deviceIds = new ArrayList<String>();
        deviceIds.add(did);
        deviceService.pub2Device(orgcode, reData.getId() + "", deviceIds);
        return reData.getMainurls();
    }

    /**
     * These accessors are how the DAOs and services are filled; none of them is set in the class
     * itself.
     */
    public DeviceDao getDeviceDao(){
        return deviceDao;
    }

    public void setDeviceDao(DeviceDao deviceDao){
        this.deviceDao = deviceDao;
    }

    public SimpleDeviceDao getSimpleDeviceDao(){
        return simpleDeviceDao;
    }

    public void setSimpleDeviceDao(SimpleDeviceDao simpleDeviceDao){
        this.simpleDeviceDao = simpleDeviceDao;
    }

    public WeixinDao getWeixinDao(){
        return weixinDao;
    }

    public void setWeixinDao(WeixinDao weixinDao){
        this.weixinDao = weixinDao;
    }

    public WeixinDeviceDao getWeixinDeviceDao(){
        return weixinDeviceDao;
    }

    public void setWeixinDeviceDao(WeixinDeviceDao weixinDeviceDao){
        this.weixinDeviceDao = weixinDeviceDao;
    }

    public ResDao getResDao(){
        return resDao;
    }

    public void setResDao(ResDao resDao){
        this.resDao = resDao;
    }

    public DeviceService getDeviceService(){
        return deviceService;
    }

    public void setDeviceService(DeviceService deviceService){
        this.deviceService = deviceService;
    }

    public WeixinService getWeixinService(){
        return weixinService;
    }

    public void setWeixinService(WeixinService weixinService){
        this.weixinService = weixinService;
    }
}
