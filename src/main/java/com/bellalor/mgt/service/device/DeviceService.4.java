package com.bellalor.mgt.service.device;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.JPushData;
import com.bellalor.mgt.common.util.JpushAPI;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.easemob.EasemobMessagesUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceAdvertCurrentDao;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinDeviceDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DeviceAdvertCurrent;
import com.bellalor.mgt.pojo.jpush.TouchurlBean;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.pojo.weixin.Version;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinDevice;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;

public class DeviceService {
    private Logger log = LoggerFactory.getLogger(getClass());

    private DeviceDao deviceDao;// 设备数据接口
    private PrintcodeDao printcodeDao;
    private WeixinDeviceDao weixinDeviceDao;
    private WeixinDao weixinDao;
    private DeviceAdvertCurrentDao deviceAdvertCurrentDao;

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
        if (Constants.YES.equals(changeSleepTimeFlag)) {
            if ("".equals(sleepTime))
                sleepTime ="00:00-00:00";
            deviceDao.deviceOpenAndCloseCon(deviceIds, sleepTime);
        }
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
                if (StringUtils.isNotEmpty(changeSleepTimeFlag))
                    deviceFlag.setAltersleep(changeSleepTimeFlag);
                if (StringUtils.isNotEmpty(sleepTime))
                    deviceFlag.setSleepCommand(sleepTime);

                RedisCache.replaceDeviceFlag(deviceFlag);

                if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
                    Map data = new HashMap();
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
        String faceType = face.getTemplateid();
        /**
         * 进行消息推送,样式发布
         */
        String ad_orgid = null;
        if (StringUtils.isNotEmpty(Constants.ADVERT_APP_ID)) {
            ad_orgid = (String) Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
        }

        String qrCodeDownloadPath = Constants.IMAGESERVERURLDOWNLOAD;
        if (Tools.isStartQiniu()) {
            qrCodeDownloadPath = Constants.QINIU_DOMAIN_NO_CDN;
        }

        if (StringUtils.isNotEmpty(faceType) && Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(faceType)) {
            return customTempleteBoundDevice(face, Devices, orgCode);
        } else {
            try {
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

                    deviceFlag.setChange(device, face_added_ads, oldResdata, data.getMap(), downloadForbidFlag);
                    if (StringUtils.isNotEmpty(qrcode)) {
                        deviceFlag.setAlterqrcode(Constants.YES);
                    }
                    RedisCache.replaceDeviceFlag(deviceFlag);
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
        if (StringUtils.isEmpty(devids) || StringUtils.isEmpty(weixinIds)) {
            return "wxc00004";
        }
        /**
         * 判断当前是否是广告台用户（在促销公司广告台账号下可以进行所有的操作）
         */
        String ad_orgCode = null;
        if (StringUtils.isNotEmpty(Constants.ADVERT_APP_ID)) {
            ad_orgCode = (String) Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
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

                if (!isHasBangDing) {
                    /**
                     * 设备绑定微信前初始化第一位的设备状态
                     */
                    curDevice.setMainweixinid(weixinId);
                    deviceDao.insertDWX(curDevice);
                    weixinDao.insertPrinttype(weixinId, deviceId, Constants.WEIXIN_PHOTOPRINT_TYPE_POSTCARD, null);


                    if (Constants.PRINTCODE_DEFAULT.equals(curDevice.getPrintcode()) || StringUtils.isEmpty(curDevice.getPrintcode())) {
                        String newPrintCode = printcodeDao.getNewPrintcodeIspayN(deviceId, curDevice.getOrgindex(), 5);
                        if (newPrintCode == null) return "wxc02081";

                        updateDevicePrintCode(curDevice, newPrintCode, curDevice.getOwner());
                    }

                }
            }
        }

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


}
