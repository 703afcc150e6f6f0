package com.bellalor.mgt.service.device;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.JPushData;
import com.bellalor.mgt.common.util.JpushAPI;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.AdCenterDao;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.jpush.TouchurlBean;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.pojo.weixin.Weixin;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;

public class DeviceService {

	private Logger log = LoggerFactory.getLogger(getClass());

	private DeviceDao deviceDao;

	private WeixinDao weixinDao;

	private ResDao resDao;

	private AdCenterDao adCenterDao;

	/**
	 * Publishes template advertId to the listed devices and returns a wxc status code, with
	 * SERVICE_WXCCODE_SUCCESS on full success.
	 */
	public String pub2Device(String loginCode, String advertId, List<String> deviceIds) {

		// 获取广告模板信息
		log.info("pub2Device-advertId-" + advertId + "-" + deviceIds.toString());
		ResData face = this.deviceDao.getResDataById(Long.valueOf(advertId));
		String ad_orgid = null;
		if (StringUtils.isNotEmpty(Constants.ADVERT_APP_ID)) {
			ad_orgid = (String) Constants.ORGCODE_AD_PLAT.get(Constants.ADVERT_APP_ID);
		}
		String qrCodeDownloadPath = Constants.IMAGESERVERURLDOWNLOAD;
		// With Qiniu enabled, QR code URLs use its non-CDN domain.
		if (Tools.isStartQiniu()) {
			qrCodeDownloadPath = Constants.QINIU_DOMAIN_NO_CDN;
		}

		// A missing template is allowed only for the ad platform org; any other login gets
		// wxc00004.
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
			// Empty or non-numeric ids are skipped, not rejected.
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
			// Any device code starting with "S" is skipped for ordinary orgs. For the ad platform
			// org, the method returns on the first such device, so later ids in the list are not
			// handled.
			if (d.getDevicecode().indexOf("S") == 0) {
				if (StringUtils.isNotEmpty(loginCode) && loginCode.equals(ad_orgid)) {
					ResData face_added_ads = adCenterDao.findDevAd4Dev(d.getId());
					return changQrcode(loginCode, d.getId(), face_added_ads);
				}
				continue;
			}
			// With no template, the ad platform result depends on this device's own ad record and
			// returns on the first device. A record with no main, center or bottom urls only
			// changes the QR code.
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
				// An empty ostype passes. A non-empty one without the Android marker may not use
				// the Android-only templates.
				if (StringUtils.isNotEmpty(d.getOstype()) && d.getOstype().indexOf(Constants.OSTYPE_ANDROID) == -1) {
					// 非安卓系统 ,又使用了兼容安卓的资源分辨率
					if (Constants.ADVERT_TEMPLATE_ANDROID_42_1_B.equals(face.getTemplateid()) || Constants.ADVERT_TEMPLATE_ANDROID_CUSTOM.equals(face.getTemplateid())) {
						return "wxc00066_" + d.getDevicecode();
					}
				}
			}

			// 检查使用该设备的手机更新是否兼容
			DeviceFlag deviceFlag = Tools.getDeviceFlag(d.getId(), d, deviceDao);
			// A device without a flag is dropped from both lists and gets no result.
			if (deviceFlag == null) {
				continue;
			}
			// Devices whose app cannot take the latest package are handed to res2Devices instead
			// of being updated.
			if (!Tools.isSupportLatestApk(deviceFlag)) {
				notSupportList.add(d);
				continue;
			}
			if (!isUseSpringFestival) {
				if (d.supportSpecalFace()) {
					isUseSpringFestival = true;
				}
			}
			// Locale flags accumulate over the batch so each locale package is built once, not
			// once per device.
			is_en_US = is_en_US || Constants.LOCALE_EN_US.equalsIgnoreCase(d.getLocale());
			is_zh_TW = is_zh_TW || Constants.LOCALE_ZH_TW.equalsIgnoreCase(d.getLocale());
			supportList.add(d);
		}

		String res = "wxc00000";
		// If every valid device is unsupported, the res2Devices result is returned directly.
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
			downLoadPath = packageRes(loginCode, face.getTemplateid(), mainurls, centerurls, bottomurls, newplayurls, ddTouchUrl, Constants.LOCALE_ZH_CN, "comm");
			// This code from packageRes is returned to the caller unchanged.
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

		// Packaging exceptions are only logged above, so a failed base or spring package surfaces
		// here as wxc00004.
		if (StringUtils.isEmpty(downLoadPath)) {
			return "wxc00004";
		}
		if (isUseSpringFestival && StringUtils.isEmpty(downLoadPath_sp)) {
			return "wxc00004";
		}

		// The shared package URL is saved on the template only when no device needs the spring
		// variant.
		if (!isUseSpringFestival) {
			face.setCustomTempUrl(downLoadPath);
			this.resDao.updateRes(face);// 存储打包资源地址
		}

		// One timestamp serves the whole batch, so every device in this call gets the same "?t="
		// value.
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
			// Target zip per device, e.g. code "A100" gives "<relative path>/A100.zip" under
			// RES_SAVE_PATH.
			deviceResPath = Tools.getDevicewebRelativePath(d.getId()) + File.separator + d.getDevicecode() + ".zip";
			// 拷贝资源图片到指定目录
			// 如果是添加广告的则覆盖原资源
			boolean hasChooseAds = adCenterDao.hasChoseAds(d.getId());
			// A device with chosen ads gets its own package merged from template and ads. A null
			// merge skips the device without any update.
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
				}
			} else {
				log.info(Constants.RES_SAVE_PATH + deviceResPath + " device_locale= " + d.getLocale().trim() + " - " + Constants.LOCALE_EN_US.equalsIgnoreCase(d.getLocale())
						+ " - " + Constants.LOCALE_ZH_TW.equalsIgnoreCase(d.getLocale()));
				if (Constants.LOCALE_EN_US.equalsIgnoreCase(d.getLocale().trim())) {
					moveRes(d.supportSpecalFace() ? downLoadPath_sp_en_US : downLoadPath_en_US, Constants.RES_SAVE_PATH + deviceResPath);
				} else if (Constants.LOCALE_ZH_TW.equalsIgnoreCase(d.getLocale().trim())) {
					moveRes(d.supportSpecalFace() ? downLoadPath_sp_zh_TW : downLoadPath_zh_TW, Constants.RES_SAVE_PATH + deviceResPath);
				} else {
					moveRes(d.supportSpecalFace() ? downLoadPath_sp : downLoadPath, Constants.RES_SAVE_PATH + deviceResPath);
				}
			}

			// The template URL always uses IMAGESERVERURLDOWNLOAD, unlike the QR code base, which
			// may switch to Qiniu.
			downPath = Constants.IMAGESERVERURLDOWNLOAD + deviceResPath + "?t=" + now;
			log.info("DeviceService_bangFace downPath: " + downPath);

			// 删除设备当前的模板内容
			this.deviceDao.delAdvert_current(d.getId());
			// 改变设备模板更新状态为已更新
			// 改变设备的模板
			d.setTemplatestatus(Constants.TEMPLATE_STATUS_UPDATED);
			// The current advert is deleted before the device row and the current copy are
			// rewritten.
			d.setAdverttemplateid(face.getTemplateid());
			d.setTemplatecontentid(Long.parseLong(advertId));
			log.info("advertId:" + d.getId() + "-" + advertId + " " + "face_id:" + face.getId());
			this.deviceDao.updatetemplatecontentid(d);
			if (hasChooseAds) {
				// The shared template object is overwritten with this device's URL and id on every
				// pass, replacing the zip path set during packaging.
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
			// Devices with chosen ads always get alterqrcode, even with an empty QR code.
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
			// The Redis flag is written before the push, so a device acting on the push reads the
			// new URL.
			RedisCache.replaceDeviceFlag(deviceFlag);
			log.info(deviceFlag.getDevicecode() + "--after-=" + deviceFlag.toString());
			// 推送新模板url和设备二维码
			if (StringUtils.isNotEmpty(deviceFlag.getJpush_regId2())) {
				// Pushes are sent only to devices with a second push registration id; the others
				// rely on the Redis flag.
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
			// These are reset after each device so the next device neither deletes nor reuses the
			// previous device's ad packages.
			downLoadPath_ad = null;
			downLoadPath_ad_sp = null;
		}

		// 删除本地资源
		log.info(deviceIds.toString() + "--before-deleteDir=");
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
		log.info(deviceIds.toString() + "--after-deleteDir=");
		// 处理返回值
		if (notSupportList.size() <= 0) {
			return Constants.SERVICE_WXCCODE_SUCCESS;
		}
		// With some unsupported devices, success is returned only when res2Devices succeeded;
		// otherwise its code is passed through.
		if (Constants.SERVICE_WXCCODE_SUCCESS.equals(res)) {
			return Constants.SERVICE_WXCCODE_SUCCESS;
		}
		return res;

	}

}
