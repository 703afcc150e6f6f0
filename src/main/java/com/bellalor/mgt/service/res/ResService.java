/*
 * Keeps stored screen-resource records for an organization. It lists them a page at a time,
 * inserts, updates and deletes them, resets one display area's value and sets a default face, with
 * every read and write going through ResDao. On edit, the stored record is compared with the
 * incoming one, and only when the content differs is the record pushed again to the devices bound
 * to its template, through DeviceService. Results go back to callers as status-code strings, or a
 * map holding one. The collaborators are injected through the setters and must be set before any
 * method runs.
 */
package com.bellalor.mgt.service.res;

import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.AdCenterDao;
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.service.device.DeviceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ResService {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Every query and update goes through this DAO; no method checks it for null, so it must be
	 * injected first.
	 */
	private ResDao resDao ;
	
	private AdCenterDao adCenterDao ;
	/**
	 * Used only by edit, to push a changed record to its bound devices.
	 */
	private DeviceService deviceService;

	/**
	 * Maps an area identifier to the matching URL-column constant, then writes the path into that
	 * column for the record. It returns the error code before any DAO call if no area constant is
	 * contained in areaid, which must not be null.
	 */
	public String resetAreaVal(String resId, String orgcode, String areaid,
			String path) {
		// The checks use substring containment and the first match wins, so reordering them can
		// change which column an identifier maps to when it contains more than one constant.
		if(areaid.indexOf(Constants.RES_MAIN)>=0){areaid=Constants.RES_MAIN_URLS;}
		else if(areaid.indexOf(Constants.RES_LOGO)>=0){areaid=Constants.RES_LOGO_URLS;}
		else if(areaid.indexOf(Constants.RES_LEFT)>=0){areaid=Constants.RES_LEFT_URLS;}
		else if(areaid.indexOf(Constants.RES_CENTER)>=0){areaid=Constants.RES_CENTER_URLS;}
		else if(areaid.indexOf(Constants.RES_RIGHT)>=0){areaid=Constants.RES_RIGHT_URLS;}
		else if(areaid.indexOf(Constants.RES_NEWPLAY)>=0){areaid=Constants.RES_NEWPLAY_URLS;}
		else if(areaid.indexOf(Constants.RES_BOTTOM)>=0){areaid=Constants.RES_BOTTOM_URLS;}
		else{return "wxc00004";}
		
		
		resDao.resetAreaVal(resId, orgcode,areaid,path);
		return "wxc00000";
	}

	/**
	 * The map keys "resid" and "orgcode" are the parameter names the DAO call reads. The DAO
	 * result is ignored and OPERATE_DONE is returned regardless.
	 */
	public int setDefaultFace(long weixinid, String orgcode) {
		Map map = new HashMap(2);
		map.put("resid", weixinid);
		map.put("orgcode", orgcode);
		resDao.setDefaultFace(map);
		return Constants.OPERATE_DONE;
	}

	/**
	 * Reconciles page size in both directions. With pager size 0 and data size 20, the pager takes
	 * 20; with pager size 10, the query data takes 10.
	 */
	public PageModel list(PageModel pager, ResData data) {
		if (pager.getPageSize()==0){
			pager.setPageSize(data.getPageSize());
		}else{
			data.setPageSize(pager.getPageSize());
		}
		data.setStart(pager.getStart());

		// The row query runs only when the count is nonzero, so an empty result leaves the pager's
		// existing datas unchanged.
		pager.setCount(resDao.getResCount(data));
		if (pager.getCount() != 0) {
			pager.setDatas(resDao.getResData(data) );
		}
		return pager;
	}

	/**
	 * Returns a map whose "res" entry is the success or error code; "resDataid" is present only on
	 * success.
	 */
	public Map add(Object data) {
		Map map = new HashMap();
		long resDataid = 0l;
		try {
			// A non-ResData argument throws ClassCastException here, which the catch below turns
			// into the error code.
			ResData adResData = (ResData) data;
			if(StringUtils.isEmpty(adResData.getTemplateid())){
				log.error("Exception-Templateid is null");
				map.put("res", "wxc0000-1");
				return map;
			}
			resDataid = resDao.insertRes(adResData);
		} catch (Exception e) {
			log.error(e.getMessage());
			map.put("res", "wxc0000-1");
			return map;
		}
		map.put("res", "wxc00000");
		map.put("resDataid", resDataid);
		return map;
	}

	/**
	 * Clears area fields that the chosen template does not use, saves the record, and re-publishes
	 * it when its content changed.
	 */
	public String edit(Object data) {
		try {
			ResData adResData = (ResData) data;
			if(StringUtils.isEmpty(adResData.getTemplateid())){
				log.error("Templateid is null");
				return "wxc0000-1";
			}
			// Clearing happens before the comparison below, so a stored value in a cleared area
			// counts as a change.
			if(Constants.ADVERT_TEMPLATE_42_1.equals(adResData.getTemplateid())||Constants.ADVERT_TEMPLATE_42_1_1.equals(adResData.getTemplateid())){
				adResData.setBottomurls("");
				adResData.setLefturls("");
				adResData.setRighturls("");
				adResData.setLogourl("");
			}else if(Constants.ADVERT_TEMPLATE_42_2_1.equals(adResData.getTemplateid())||Constants.ADVERT_TEMPLATE_42_2.equals(adResData.getTemplateid())){
				adResData.setLefturls("");
				adResData.setRighturls("");
				adResData.setLogourl("");
			}
			
			// The old copy must be read before updateRes, or the comparison would see the record
			// already overwritten.
			ResData oldResData=this.resDao.getByAuth(adResData.getId(), Constants.ORG_TYPE_WXC);
			boolean pub=this.resIsChange(oldResData, adResData);
			if(oldResData!=null){
				log.info(oldResData.getId()+"-"+adResData.getId()+"-before-"+pub);
			}else{
				log.info(adResData.getId()+"-before-"+pub);
			}
			this.resDao.updateRes(adResData);
			if(pub==true){
				//如果有更新，则重新下发
				Device device=new Device();
				device.setTemplatecontentid(adResData.getId());
				device.setAdverttemplateid(adResData.getTemplateid());
				device.setOrgcode(adResData.getOrgid());
				// Bound device ids come back as integers and are converted to strings for the
				// publish call.
				List<Integer> idList=this.resDao.getDeviceIdByTempId(device);
				List<String> id2List=new ArrayList<String>();
				// If the record changed but no device is bound, control falls through to the
				// success code.
				if(idList!=null && idList.size()>0){
					for(Integer id:idList){
						id2List.add(id+"");
					}
					//发送到设备
					return deviceService.pub2Device(adResData.getOrgid(), adResData.getId()+"", id2List);
				}
			}
		} catch (Exception e) {
			// Any failure in the lookup, update or publish is logged with its stack trace and
			// mapped to the error code.
			log.error(e.getMessage(),e);
			return "wxc0000-1";
		}
		return "wxc00000";
		
	}

	public ResData getByAuth(long id,String logOrgCode) {
		ResData data=null;
		data= resDao.getByAuth(id,logOrgCode);
		return data;
	}

	/**
	 * Deletes the "-"-separated record ids that no device uses. Ids still bound to devices are
	 * reported in the returned string instead of being deleted.
	 */
	public String del(String ids, String logOrgCode) {
		if (StringUtils.isEmpty(ids)) {
			return "wxc00007";
		}
		// "3-7-" splits into "3" and "7"; empty pieces such as "3--7" gives are skipped below.
		String[] id = ids.split("-");
		List<ResData> delRes=new ArrayList<ResData>();
		List<String> devices=new ArrayList<String>();
		String hasBindedDevice="";
		Device device=new Device();
		device.setOrgcode(logOrgCode);
		for (String sub:id) {
			if (!StringUtils.isEmpty(sub)) {
				// An id that cannot be resolved in this organization returns at once, and nothing
				// is deleted because deletions happen only after the loop.
				ResData adResData = getByAuth(Long.valueOf(sub),logOrgCode);
				if (adResData == null || adResData.getId() == null
						|| adResData.getId() <= 0) {
					return "wxc00008";
				}
				device.setTemplatecontentid(adResData.getId());
				device.setAdverttemplateid(adResData.getTemplateid());
				// The same Device is reused for each id; both template fields are overwritten on
				// every pass, so no value carries over between ids.
				devices=this.resDao.getDeviceCodeByTempId(device);
				if(devices!=null && devices.size()>0){
					hasBindedDevice+=adResData.getName()+":"+devices.toString()+";</br> " ;
				}else{
					delRes.add(adResData);
				}
			}
		}
		// Unbound records are deleted even when others are bound; the bound ones are then listed
		// after the error code.
		for(ResData res:delRes){
			resDao.delRes(res);
		}
		if(StringUtils.isNotEmpty(hasBindedDevice)){
			return "wxc00007_"+hasBindedDevice;
		}
		return "wxc00000";
	}

	/**
	 * Reports whether any display field differs between the two records. A null record is treated
	 * as one with every field unset.
	 */
	public boolean resIsChange(ResData adResDataOld,ResData adResDataNew){
		if(adResDataOld==null){adResDataOld=new ResData();}
		if(adResDataNew==null){adResDataNew=new ResData();}
		
		// Each field is checked from both sides so that a value present on either side is
		// compared. Comparison ignores case, so "A.png" and "a.png" count as equal, and a null and
		// an empty value never count as a change.
		if(StringUtils.isNotEmpty(adResDataOld.getTemplateid())){
			if(!adResDataOld.getTemplateid().equalsIgnoreCase(adResDataNew.getTemplateid())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getTemplateid())){
			if(!adResDataNew.getTemplateid().equalsIgnoreCase(adResDataOld.getTemplateid())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getBackgroundurls())){
			if(!adResDataOld.getBackgroundurls().equalsIgnoreCase(adResDataNew.getBackgroundurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getBackgroundurls())){
			if(!adResDataNew.getBackgroundurls().equalsIgnoreCase(adResDataOld.getBackgroundurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getBottomurls())){
			if(!adResDataOld.getBottomurls().equalsIgnoreCase(adResDataNew.getBottomurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getBottomurls())){
			if(!adResDataNew.getBottomurls().equalsIgnoreCase(adResDataOld.getBottomurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getCenterurls())){
			if(!adResDataOld.getCenterurls().equalsIgnoreCase(adResDataNew.getCenterurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getCenterurls())){
			if(!adResDataNew.getCenterurls().equalsIgnoreCase(adResDataOld.getCenterurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getCustomTempUrl())){
			if(!adResDataOld.getCustomTempUrl().equalsIgnoreCase(adResDataNew.getCustomTempUrl())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getCustomTempUrl())){
			if(!adResDataNew.getCustomTempUrl().equalsIgnoreCase(adResDataOld.getCustomTempUrl())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getLefturls())){
			if(!adResDataOld.getLefturls().equalsIgnoreCase(adResDataNew.getLefturls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getLefturls())){
			if(!adResDataNew.getLefturls().equalsIgnoreCase(adResDataOld.getLefturls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getLogourl())){
			if(!adResDataOld.getLogourl().equalsIgnoreCase(adResDataNew.getLogourl())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getLogourl())){
			if(!adResDataNew.getLogourl().equalsIgnoreCase(adResDataOld.getLogourl())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getMainurls())){
			if(!adResDataOld.getMainurls().equalsIgnoreCase(adResDataNew.getMainurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getMainurls())){
			if(!adResDataNew.getMainurls().equalsIgnoreCase(adResDataOld.getMainurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getNewplayurls())){
			if(!adResDataOld.getNewplayurls().equalsIgnoreCase(adResDataNew.getNewplayurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getNewplayurls())){
			if(!adResDataNew.getNewplayurls().equalsIgnoreCase(adResDataOld.getNewplayurls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getRighturls())){
			if(!adResDataOld.getRighturls().equalsIgnoreCase(adResDataNew.getRighturls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getRighturls())){
			if(!adResDataNew.getRighturls().equalsIgnoreCase(adResDataOld.getRighturls())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataOld.getTouchurl())){
			if(!adResDataOld.getTouchurl().equalsIgnoreCase(adResDataNew.getTouchurl())){
				return true;
			}
		}
		if(StringUtils.isNotEmpty(adResDataNew.getTouchurl())){
			if(!adResDataNew.getTouchurl().equalsIgnoreCase(adResDataOld.getTouchurl())){
				return true;
			}
		}
		
		
		// Reached only when every compared field matches or is unset on both sides.
		return false;
		
	}

	public DeviceService getDeviceService() {
		return deviceService;
	}

	public void setDeviceService(DeviceService deviceService) {
		this.deviceService = deviceService;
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



	

}
