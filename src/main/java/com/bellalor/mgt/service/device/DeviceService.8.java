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
import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Zip;
import org.apache.tools.ant.types.FileSet;

import redis.clients.jedis.Jedis;

public class DeviceService {
	private Logger log = LoggerFactory.getLogger(getClass());

	private DeviceDao deviceDao;
	private WeixinDao weixinDao;
	private DeviceAdvertCurrentDao deviceAdvertCurrentDao;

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
		// The nanoTime suffix keeps concurrent packages of the same template in separate folders.
		String tempFolder = advertTempleteId + "_" + System.nanoTime();
		String modleFolder = personFolder + tempFolder + File.separator;
		log.info(modleFolder);
		File file = new File(modleFolder);
		// advertTempleteId becomes part of the folder name, so an id holding path segments could
		// point outside personFolder. The check runs before mkdir, so nothing is created for a
		// rejected id.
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

		// null or any unknown locale falls back to zh_CN, so the index name always ends in a known
		// locale.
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
		// DD takes precedence over subFolder "sp". The 42_3_E and 42_1_B templates copy their own
		// folders but still use the BLACK index. Example name: INDEX, id, locale, variant and HTML
		// joined by SEPARATOR_4_TEMP.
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
		// indexName embeds advertTempleteId too. deviceI18n is already one of three constants
		// here, so only the id can move the path out of srcFolder.
		if (!isInside(new File(srcFolder), indexFile)) {
			throw new IllegalArgumentException("invalid advertTempleteId: " + advertTempleteId);
		}
		Tools.copyFile(indexFile,
				new File(modleFolder + Constants.INDEX_4_TEMP + Constants.SEPARATOR_4_TEMP + Constants.HTML_4_TEMP));
		// res[4] of preDoSrc is therefore non-empty only for DD.
		if (!Constants.ADVERT_TEMPLATE_ANDROID_4_DD.equals(advertTempleteId)) {
			// 仅 DD 模版使用触摸URL
			ddTouchUrl = "";
		}
		String[] resPath = preDoSrc(advertTempleteId, mainurls, centerurls, bottomurls, newplayurls, ddTouchUrl);
		// The template's page.js is read from srcFolder and written to the copy in modleFolder
		// made by the js copy above.
		String content = getH5Centent(srcFolder + "/js/page.js", resPath);
		// When getH5Centent yields this code, it goes back to the caller in place of a path, and
		// the working folder is left unzipped.
		if ("wxc11024".equalsIgnoreCase(content)) {
			return content;
		}
		changeIndexContent(modleFolder + "/js/page.js", content);
		// 压缩
		zip(modleFolder, personFolder + tempFolder + ".zip");
		// Same string as the zip path above, because personFolder already holds RES_SAVE_PATH,
		// relativePath and the separator.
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
		// Only OSTYPE_ANDROID_WEB devices are processed. For rejected codes "A1" and "B2" the
		// result is "wxc00007_A1-B2-".
		for (Device device : Devices) {
			if (Constants.OSTYPE_ANDROID_WEB.equals(device.getOstype())) {
				device_list.add(device);
			} else {
				failureDeviceCode.append(device.getDevicecode() + "-");
			}
		}
		String downloadForbidFlag = Constants.NO;
		// The connection is returned in finally even when the loop throws.
		Jedis jedis = RedisCache.getJedis();
		try {
			downloadForbidFlag = jedis.get(Constants.REDIS_KEY_DOWNLOAD_FORBID_FLAG);
			for (Device device : device_list) {
				// 获取设备当前资源
				ResData oldResdata = deviceDao.getCurResDataById(device.getId());
				// 设备本身属性
				log.info("delAdvert_current=" + device.getId());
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
				// Read after cpTempleteToCunrent, so the qrcode comes from the template just
				// copied, not the previous one.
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
				// Only one channel is used per device, in this order: regId2, then regId, then
				// easemob. A device with none of them is updated in the database but gets no push.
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
		// The return code reflects only the ostype filter. An exception in the loop skips the
		// remaining devices and is only logged.
		if (!(StringUtils.isEmpty(failureDeviceCode.toString()))) {
			log.error("wxc00007_" + failureDeviceCode.toString());
			return "wxc00007_" + failureDeviceCode.toString();
		} else {
			return "wxc00000";
		}

	}

	/**
	 * Builds five slots: 0 main, 1 center, 2 bottom and 3 newplay as ";"-joined URLs, and 4 the
	 * touch URL. An empty or null input leaves its slot "".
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
				// flv is always dropped. mp4 is dropped from main only for 42_1_B.
				if (!StringUtils.isEmpty(src[i])
						&& (!Constants.ADVERT_TEMPLATE_ANDROID_42_1_B.equals(advertTempleteId)
								|| (src[i].indexOf(".MP4") <= -1 && src[i].indexOf(".mp4") <= -1
										&& src[i].indexOf(".flv") <= -1 && src[i].indexOf(".FLV") <= -1))
						&& src[i].indexOf(".flv") <= -1 && src[i].indexOf(".FLV") <= -1) {
					// An entry containing "http" anywhere is kept as-is. Otherwise it is relative:
					// "a/b.jpg" becomes resourcePath + "a/b.jpg".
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
				// Center keeps mp4 only for DD.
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
				// Bottom keeps mp4 only for 42_3_A, 42_2, 42_2_1 and 42_3_E.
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
				// Newplay never keeps video.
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
	 * Mirrors each ";"-separated relative path under distPath. "img/a/x.png" is copied to distPath
	 * + "img/a/x.png".
	 */
	public void CPLocalFile(String distPath, String localBasePath, String srcPath) throws IOException {
		String[] cps = srcPath.split(";");
		for (String pt : cps) {
			if (!StringUtils.isEmpty(pt)) {
				// Each entry must contain "/"; otherwise substring(0, -1) throws
				// StringIndexOutOfBoundsException.
				String frefix = pt.substring(0, pt.lastIndexOf("/"));
				String fullPath = localBasePath + pt;
				File file = new File(fullPath);
				String disPath = distPath + frefix + "/";
				// The directory is created even when the source file does not exist.
				new File(disPath).mkdirs();
				if (file.isFile()) {
					Tools.copyFile(file, new File(disPath + file.getName()));
				}

			}
		}
	}

	/**
	 * Resolves both paths canonically, so ".." segments and symlinks are followed before
	 * comparing. The trailing separator makes a base of "/res/u1" reject "/res/u10/x" as well as
	 * the base itself.
	 */
	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Does nothing if the source folder is missing. An existing zip is replaced, and the source
	 * folder is deleted after zipping.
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

}
