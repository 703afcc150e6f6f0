package com.bellalor.mgt.service.device;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.AdCenterDao;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DeviceStatusList;
import com.bellalor.mgt.pojo.device.DeviceStatusView;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.pojo.weixin.Weixin;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;

public class DeviceService {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	private DeviceDao deviceDao;

	private WeixinDao weixinDao;
	
	private AdCenterDao adCenterDao;

	public void changeIndexContent(String targetIndex, String content)
			throws Exception {

		FileOutputStream out = new FileOutputStream(targetIndex);
		BufferedOutputStream outbuff = new BufferedOutputStream(out);

		// The bytes use the platform default charset, and the target file is overwritten from the
		// start.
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

		File file = new File(indexPath);
		if (!file.exists()) {
			log.error(indexPath);
			// A missing file yields this code string instead of page content, so callers must tell
			// the two apart.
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

		// Each key is rewritten only on its first matching line. A line holding several keys is
		// matched against them in the order main, center, bottom, newplay, dd. replaceStr needs at
		// least five entries in that order. Every line is re-ended with "\r\n".
		while ((resTemp = br.readLine()) != null) {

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

	public String changeLine(String oldLine, String replaceChars) {

		int indexs = oldLine.indexOf("=");
		String oldChars = oldLine.substring(indexs + 1);

		// Everything after the first "=" is replaced, and String.replace also swaps any earlier
		// copy of that tail. Example: `var mainurls = "x";` becomes `var mainurls ="y";`, losing
		// the space after "=". A line without "=" gives index -1 and is replaced whole.
		oldLine = oldLine.replace(oldChars, replaceChars);

		return oldLine;
	}

	/**
	 * 自动绑定二维码到当前设备
	 */
	public String DeviceBdingMainWxid(String orgcode, String deviceid) {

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

		// deviceid may hold several ids joined by "-". Empty parts are skipped, and a non-numeric
		// part throws NumberFormatException.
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

		// Reached only when no weixin was bound, returning "wxc00000".
		return res;
	}

	/**
	 * When isZoon is false, the DAO result is returned unchanged.
	 */
	public List<Device> getSumBycity(boolean isZoon) {
		List<Device> list = deviceDao.getSumBycity();

		if (!isZoon) {
			return list;
		}

		if (list != null) {
			for (Device lt : list) {
				// This rewrites the ids of the objects the DAO returned, in place.
				if (lt.getId() < 30) {
					lt.setId(50L);
				} else if (lt.getId() > 30 && lt.getId() < 100) {
					lt.setId(lt.getId() * 2L);
				} else if (lt.getId() >= 100) {
					// Ids of 100 and above are pulled toward 200. Example: 100 gives 200 +
					// floor(-8) = 192, and 500 gives 224. An id of exactly 30 matches no branch
					// and keeps its value.
					lt.setId( (long)(200 + (int) Math.floor((lt.getId() - 200) * 0.08)));
				}
			}
		}

		return list;
	}

	public DeviceStatusList getDeviceOverView() {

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

			// Cuts the city name after its first "市", or appends "市" if there is none. Example:
			// "杭州" becomes "杭州市", and "杭州市西湖区" becomes "杭州市".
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
				int size = lt.getData().size();
				for (int j = 0; j < size; j++) {

					view = (DeviceStatusView) lt.getData().get(j);
					// An existing entry is reused when its name contains this city, so rows for
					// one city add into one view.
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
			// Status 0 counts as normal, 1 as offline, and any other value as fault. Only the
			// normal and fault counts feed the totals.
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

		// The offline total is derived as total minus normal minus fault, not summed from status 1
		// rows.
		offNums = lt.getTotal() - commNums - exceptionNums;
		lt.setCommNums(commNums);
		lt.setExceptionNums(exceptionNums);
		lt.setOffLineNums(offNums);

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

	public ResData hebingAd4Dev(long deviceid, ResData face) {

		log.info("hebingAd4Dev-" + deviceid);

		ResData adResData = adCenterDao.findDevAd4Dev(deviceid);
		// The face fields are copied into a fresh object so that appending ads never changes the
		// caller's face.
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
	
	
	public ResData addAd2ResData(ResData resData, ResData adResData, long deviceid) {


			String templateid = resData.getTemplateid();
			String ad_templateid = adResData.getTemplateid();
			log.info("addAd2ResData-"+deviceid+"-" +resData.getMainurls()+ "--" + adResData.getMainurls());
			// The ad's QR code is copied before the template check, so it is kept even when the
			// template mismatch below returns early.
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
			
			
			
			if (Constants.ADVERT_TEMPLATE_22_1.equals(templateid)) {
				
				if (!adNumIsUnderLimit(resData.getMainurls(),
						adResData.getMainurls(), "main", templateid)) {
					return resData;
				}
				
				if (StringUtils.isNotEmpty(adResData.getMainurls())) {
					// Joins with ";" unless the current list is empty or already ends in ";".
					// Example: "a" + "b" gives "a;b", and "a;" + "b" gives "a;b".
					if(!StringUtils.isEmpty(resData.getMainurls()) && !";".equals(resData.getMainurls().substring(resData.getMainurls().length()-1))){
						resData.setMainurls(resData.getMainurls() + ";"
								+ adResData.getMainurls());
					}else{
						resData.setMainurls(resData.getMainurls()
								+ adResData.getMainurls());
					}
					
				}
			} else if(Constants.ADVERT_TEMPLATE_22_4.equals(templateid)){
				
				// Every check counts the main URL lists and only the limit key differs. The checks
				// are all-or-nothing: if one fails, no section receives any ad URL.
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
	 * Returns false when ads is empty, so an ad with no main URLs blocks the whole merge. The
	 * limit is looked up as "<templateid>_<urlType>" in Constants.adMaxNum, defaulting to 30.
	 * Split drops trailing empty parts, so "a;b;" counts 2. Example: "a;b" plus "c" against a
	 * limit of 3 gives 3 <= 3, true.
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

	
}
