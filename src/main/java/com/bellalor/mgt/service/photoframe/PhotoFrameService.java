/*
 * Manages each organisation's photo frames and their display order. Order rests on a serial number
 * per frame, and the org's maximum and two minimums are cached in Redis under org-scoped keys,
 * reloaded from the DAO whenever Redis answers with an error code. doAdd places new frames after
 * the maximum, while doTop and toDefault use the non-default and default minimums. Other methods
 * pass org and id parameter maps straight to PhotoFrameDao, and both collaborators must be
 * injected through their setters before any call.
 */
package com.bellalor.mgt.service.photoframe;

import com.bellalor.mgt.common.JsonData;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.PhotoFrameDao;
import com.bellalor.mgt.pojo.photoframe.PhotoFrame;
import com.bellalor.mgt.service.org.OrgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PhotoFrameService {

	private PhotoFrameDao photoFrameDao;
	private OrgService orgService;
	
	
	private Logger log=LoggerFactory.getLogger(getClass());
	
	/**
	 * Gives the new frame the org's next serial number before inserting it; a null frame returns
	 * false with nothing cached, and jsonData, when given, receives the inserted frame under
	 * photoFrameBean.
	 */
	public boolean doAdd(PhotoFrame photoFrame, JsonData jsonData) {
		if(photoFrame==null){
			return false;
		}
		String org_id=photoFrame.getOrgcode();
		int maxSerialNum=getMaxSerialNum(org_id);
		maxSerialNum++;
		// The cache is bumped before the insert so the next add reads the new maximum; e.g. a
		// cached max of 7 gives this frame 8 and leaves 8 in Redis.
		RedisCache.replaceUserSerialNum(org_id,Constants.MAX,String.valueOf(maxSerialNum));
		photoFrame.setSerialNum(maxSerialNum);
		photoFrameDao.doAddPhotoFrame(photoFrame);
		if(jsonData!=null){
			jsonData.getMap().put("photoFrameBean", photoFrame);
		}
		return true;
	}

	/**
	 * @describe: 获取最大排列号
	 * @param orgid
	 * @return
	 */
	public int getMaxSerialNum(String orgid) {
		Map<String,Object> res=RedisCache.getUserSerialNum(orgid,Constants.MAX);
		int maxSerialNum=0;
		if(res.get("errorcode")!=null){//表示 redis服务未开启，或者查询不到该用户
			maxSerialNum=photoFrameDao.getUserSerialNumMax(orgid);
			// Writes the DAO value back so later calls are answered from Redis.
			RedisCache.replaceUserSerialNum(orgid,Constants.MAX,String.valueOf(maxSerialNum));
		}else{
			// The cached value must come back as an Integer for this cast to unbox.
			return (int) res.get("value");
		}
		
		return maxSerialNum;
	}
	/**
	 * @describe: 获取最小排列号
	 * @param orgid
	 * @return
	 */
	public int getMinSerialNum(String orgid,String is4DefaultFrame) {
		Map<String,Object> res=null;
		// Default and other frames keep separate minimums: "1" selects the plain MIN key, and
		// anything else, null included, selects the MIN key suffixed with NOT_4_DEFAULT_FRAME.
		if(Constants.NUMBER_STRING_ONE.equals(is4DefaultFrame)){
			res=RedisCache.getUserSerialNum(orgid,Constants.MIN);
		}else{
			res=RedisCache.getUserSerialNum(orgid,Constants.MIN+Constants.NOT_4_DEFAULT_FRAME);
		}
		int minSerialNum=0;
		if(res.get("errorcode")!=null){//表示 redis服务未开启，或者查询不到该用户
			// The same flag goes to the DAO so the reloaded minimum matches the key it is cached
			// under.
			minSerialNum=photoFrameDao.getUserSerialNumMin(orgid,is4DefaultFrame);
			if(Constants.NUMBER_STRING_ONE.equals(is4DefaultFrame)){
				RedisCache.replaceUserSerialNum(orgid,Constants.MIN,String.valueOf(minSerialNum));
			}else{
				RedisCache.replaceUserSerialNum(orgid,Constants.MIN+Constants.NOT_4_DEFAULT_FRAME,String.valueOf(minSerialNum));
			}
		}else{
			return (int) res.get("value");
		}
		
		return minSerialNum;
	}
	
	/**
	 * Returns null for an empty org id; an org with no frames first has frames added through
	 * OrgService, so the list read afterwards includes them.
	 */
	public List<PhotoFrame> getPhotoFrameList(String org_id) {
		if(StringUtils.isEmpty(org_id)){
			return null;
		}
		int photoFrameNum=photoFrameDao.curUserFrame(org_id);
		if(photoFrameNum<=0){
			orgService.addPhotoFrame(org_id);
		}
		List<PhotoFrame> photoFrameBeans=photoFrameDao.getPhotoFrameList(org_id);
		return photoFrameBeans;
	}

	public boolean doTop(String org_id,String id) {
		if(StringUtils.isEmpty(org_id)){
			return false;
		}
		// The null flag picks the non-default minimum; it is cached and sent with the id in one
		// map, updateUserSerialNumNotTop running before updateUserSerialNum2Min.
		int minSerialNum=getMinSerialNum(org_id,null);
		RedisCache.replaceUserSerialNum(org_id,Constants.MIN+Constants.NOT_4_DEFAULT_FRAME,String.valueOf(minSerialNum));
		Map<String,Object> param=new HashMap<String,Object>(3);
		param.put("orgid", org_id);
		param.put("id", id);
		param.put("serialNum", minSerialNum);
		photoFrameDao.updateUserSerialNumNotTop(param);
		photoFrameDao.updateUserSerialNum2Min(param);
		return true;
	}
	
	public boolean cancelDefault(String org_id,String id) {
		if(StringUtils.isEmpty(org_id)){
			return false;
		}
		Map<String,Object> param=new HashMap<String,Object>(3);
		param.put("orgid", org_id);
		param.put("id", id);
		photoFrameDao.cancelDefaultFrame(param);
		return true;
	}

	public boolean toDefault(String org_id,String id) {
		if(StringUtils.isEmpty(org_id)){
			return false;
		}
		// Mirrors doTop for the default ordering, with isDefault 1 added and
		// updateUserSerialNumNotDefault running before toDefaultFrame.
		int minSerialNum=getMinSerialNum(org_id,Constants.NUMBER_STRING_ONE);
		RedisCache.replaceUserSerialNum(org_id,Constants.MIN,String.valueOf(minSerialNum));
		Map<String,Object> param=new HashMap<String,Object>(3);
		param.put("orgid", org_id);
		param.put("id", id);
		param.put("isDefault", Constants.NUMBER_INT_ONE);
		param.put("serialNum", minSerialNum);
		photoFrameDao.updateUserSerialNumNotDefault(param);
		photoFrameDao.toDefaultFrame(param);
		return true;
	}



	public boolean doShare(String org_id, long id) {
		if(StringUtils.isEmpty(org_id)||id<=0){
			return false;
		}
		Map<String,Object> param=new HashMap<String,Object>(2);
		param.put("orgid", org_id);
		param.put("id", id);
		photoFrameDao.doShare(param);
		return true;
	}

	public boolean doDelete(PhotoFrame photoFrame) {
		// Needs a frame with an org code and a positive id; otherwise returns false without
		// touching the DAO.
		if(photoFrame==null||StringUtils.isEmpty(photoFrame.getOrgcode())||photoFrame.getId()<=0){
			return false;
		}
		Map<String,Object> param=new HashMap<String,Object>(2);
		param.put("orgid", photoFrame.getOrgcode());
		param.put("id", photoFrame.getId());
		
		if(photoFrame.isIsShare()==1||photoFrame.isIsShareSpace()==1){
			photoFrameDao.updateIsDelete(param);
		}else{
			photoFrameDao.doDelete(param);
		}
		
		return true;
	}

	/**
	 * Row offset comes from the pager and page size from the filter; the list query runs only when
	 * the count differs from MATERIAL_ZERO, so an empty result leaves the pager's datas unset.
	 */
	public PageModel getHeatRank(PageModel pageModel, PhotoFrame photoFrame) {
		photoFrame.setStart(pageModel.getStart());
		pageModel.setPageSize(photoFrame.getPageSize());
		pageModel.setCount(photoFrameDao.getHeatRankcount(photoFrame));
		if(pageModel.getCount()!=Constants.MATERIAL_ZERO)
		{
			pageModel.setDatas(photoFrameDao.getHeatRanklist(photoFrame));
		}
		return pageModel;
	}

	public List<PhotoFrame> getMyPhotoCount(String orgcode) {
		
		return photoFrameDao.getMyPhotoCount(orgcode);
	}
	
	/**
	 * Returns null, not an empty list, when the org has no frames; each frame becomes a map of id
	 * and url.
	 */
	public List<Map<String, Object>> serverGetMyPhotoFramePath(String orgcode) {
		List<PhotoFrame> lists = photoFrameDao.serverGetMyPhotoFramePath(orgcode);
		List<Map<String, Object>> list = null;
		if(lists.size() > 0) {
			list = new ArrayList<Map<String,Object>>();
			for(int i = 0; i < lists.size(); i++) {
				PhotoFrame photFrame = lists.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// Only a first frame whose isDefault is "1" is marked, by appending #, e.g. 42
				// becomes the string "42#"; every other id stays a number.
				if(i == 0 && Constants.NUMBER_STRING_ONE.equals(photFrame.getIsDefault())) {
					map.put("id", photFrame.getId() + "#");
				} else {
					map.put("id", photFrame.getId());
				}
				map.put("url", photFrame.getPath());
				list.add(map);
			}
			return list;
		}
		return list;
	}
	public PageModel getShareFrame(PhotoFrame photoFrame, PageModel pager) {
		if(photoFrame==null||pager==null){
			return pager;
		}
		photoFrame.setStart(pager.getStart());
		pager.setPageSize(photoFrame.getPageSize());
		List<PhotoFrame> photoFrames=photoFrameDao.doGetShareFrame(photoFrame);
		pager.setDatas(photoFrames);
		// The count is the size of this page's result, not a separate total query as in
		// getHeatRank.
		pager.setCount(photoFrames.size());
		return pager;
	}


	/**
	 * @return the orgService
	 */
	public OrgService getOrgService() {
		return orgService;
	}
	/**
	 * @param orgService the orgService to set
	 */
	public void setOrgService(OrgService orgService) {
		this.orgService = orgService;
	}
	public int curUserFrame(String orgcode) {
		return photoFrameDao.curUserFrame(orgcode);
	}
	
	public int updateHeatRank(String path) {
		return photoFrameDao.updateHeatRank(path);
	}

	/**
	 * @return the photoFrameDao
	 */
	public PhotoFrameDao getPhotoFrameDao() {
		return photoFrameDao;
	}

	/**
	 * @param photoFrameDao the photoFrameDao to set
	 */
	public void setPhotoFrameDao(PhotoFrameDao photoFrameDao) {
		this.photoFrameDao = photoFrameDao;
	}
}
