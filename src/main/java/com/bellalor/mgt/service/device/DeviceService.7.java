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
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DeviceAdvertCurrent;
import com.bellalor.mgt.pojo.jpush.TouchurlBean;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.pojo.weixin.Weixin;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Publishes QR codes and advert templates to devices. Each call updates the current-advert rows,
 * the cached device flag in Redis and, where a push channel exists, notifies the device.
 */
public class DeviceService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private DeviceDao deviceDao;

    private WeixinDao weixinDao;

    private ResDao resDao;

    private DeviceAdvertCurrentDao deviceAdvertCurrentDao;

    /**
     * 修改二维码
     */
    public String changQrcode(String loginCode, long deviceid,
                              ResData face_added_ads) {
        log.info("changQrcode-" + loginCode + "-" + deviceid);
        DeviceFlag deviceFlag = Tools.getDeviceFlag(deviceid, null, deviceDao);
        // A null face_added_ads means the device's main Weixin QR code is used; otherwise the
        // given ad's QR code is copied in as the current advert.
        if (face_added_ads == null) {// 匹配二维码
            deviceDao.delAdvert_current(deviceid);
            deviceFlag.setAlterqrcode(Constants.YES);
            // The current advert is cleared and the flag is cached before the device is looked up,
            // so a wxc00004 return for a missing device leaves both changes in place.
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
                    // Only one channel is used, in this order: jpush_regId2, then jpush_regId,
                    // then Easemob when easemobpush is 1. If none applies, nothing is pushed but
                    // success is still returned.
                    if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
                        data2 = new HashMap<String, Object>();
                        // The stored QR code is relative, so the download base is prefixed,
                        // switching to the Qiniu domain when Qiniu is enabled. The specified-QR
                        // branch below sends face_added_ads.getQrcode() as it is, with no prefix.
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
                                     long deviceIds) {
        log.info("pubAd2Device4NoRes-deviceIds-" + deviceIds + "-" +
                loginCode);
        List<Device> list = new ArrayList<Device>();
        List<Device> listNotSupport = new ArrayList<Device>();
        Device dv;
        boolean isUseSpringFestival = false;
        boolean is_en_US = false;
        boolean is_zh_TW = false;
        dv = deviceDao.getDeviceById(deviceIds);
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
        // A device without the latest APK gets its current template again, with a ResData of id 0,
        // through res2Devices, and that result is returned as it is.
        if (!Tools.isSupportLatestApk(flag)) {
            listNotSupport.add(dv);
            ResData resData = new ResData();
            resData.setId(0L);
            resData.setTemplateid(dv.getAdverttemplateid());
            res = res2Devices(listNotSupport, resData, loginCode);
            return res;
        }

        // Only one device is handled, so these flags reflect just that device's special-face
        // support and locale.
        if (!isUseSpringFestival && dv.supportSpecalFace()) {
            isUseSpringFestival = true;
        }
        is_en_US = is_en_US || Constants.LOCALE_EN_US.equalsIgnoreCase(dv.getLocale());
        is_zh_TW = is_zh_TW || Constants.LOCALE_ZH_TW.equalsIgnoreCase(dv.getLocale());

        list.add(dv);
        // Custom templates are bound without building any package.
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
            // The zh_CN "comm" package is always built. Extra packages follow the device: an en_US
            // device with special face support gets four packages (zh_CN comm, zh_CN sp, en_US
            // comm, en_US sp). An exception here is only logged, so the emptiness checks below
            // decide the outcome.
            downLoadPath = packageRes(loginCode, face.getTemplateid(),
                    mainurls, centerurls, bottomurls, newplayurls, null,
                    Constants.LOCALE_ZH_CN, "comm");
            // "wxc11024" from packaging is passed to the caller unchanged rather than treated as a
            // path.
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
            log.info(deviceIds + " pubAd2Device4NoRes--Exception " + e.getMessage());
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(downLoadPath)) {
            return "wxc00004";
        }
        if (isUseSpringFestival && StringUtils.isEmpty(downLoadPath_sp)) {
            return "wxc00004";
        }
        // The resource record keeps the package path only when no special-face package exists. In
        // the loop the per-device URL is written onto face but not saved back through updateRes.
        if (!isUseSpringFestival) {
            face.setCustomTempUrl(downLoadPath);
            resDao.updateRes(face);
        }

        DeviceFlag deviceFlag;

        // The same nanoTime value is appended as "?t=" to every URL from this call, so each
        // publish yields a new URL even though the zip path stays the same.
        long time = System.nanoTime();

        String downLoadPath_ad = null;
        String downLoadPath_ad_sp = null;

        for (Device device : list) {
            deviceFlag = Tools.getDeviceFlag(device.getId(), device, deviceDao);
            if (deviceFlag == null) {
                continue;
            }

            // The relative path is used both on disk under RES_SAVE_PATH and in the URL under
            // IMAGESERVERURLDOWNLOAD. For device code A1 and time 123 the URL ends in
            // "A1.zip?t=123".
            String deviceResPath = Tools.getDevicewebRelativePath(device.getId())
                    + File.separator + device.getDevicecode() + ".zip";

            // A device that supports the special face always gets an "sp" package for its locale
            // before plain locale matching is tried; any locale other than en_US or zh_TW falls
            // through to the zh_CN "comm" package.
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

            // The old current advert is deleted before the template is copied in, replacing it for
            // this device.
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
            // Here only the jpush_regId2 channel is notified: template update, then the touch URL
            // config, then the QR code if there is one.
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
        // The temporary packages are removed after copying. downLoadPath is non-empty here because
        // of the check above.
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

        // listNotSupport is always empty at this point, because unsupported devices returned
        // earlier, so success is returned.
        if (listNotSupport.size() <= 0) {
            res = Constants.SERVICE_WXCCODE_SUCCESS;
        } else if (Constants.SERVICE_WXCCODE_SUCCESS.equals(res)) {
            res = Constants.SERVICE_WXCCODE_SUCCESS;
        }

        log.info("pubAd2Device4NoRes-" + deviceIds + "-" +
                loginCode + " - " + res);
        return res;
    }


    /**
     * Rebuilds one device's package from its current advert, using its orgcode, locale, touch URL
     * and the given subFolder. Returns null when there is no current advert, packaging yields
     * nothing, or there is no device flag. Returns "wxc11024" unchanged, and otherwise the new
     * download URL. No push is sent.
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

        // The URL is written to both the database record and the cached flag so the two agree.
        deviceAdvertCurrent.setCustomtempurl(downPath);
        deviceAdvertCurrentDao.updataDeviceAdvertCurrentTempCustomerUrl(deviceAdvertCurrent);
        deviceFlag.setCustomTempUrl(downPath);
        RedisCache.replaceDeviceFlag(deviceFlag);

        return downPath;
    }


    /**
     * Copies rather than moves; the caller removes the source. An IOException is only logged, so
     * the caller still goes on to publish the URL.
     */
    private void moveRes(String sourceDirname, String targetDirname) {
        try {
            FileUtils.copyFile(new File(sourceDirname), new File(targetDirname));
        } catch (IOException e) {
            log.info("IOException-" + e.getMessage());
            e.printStackTrace();
        }
    }
}
