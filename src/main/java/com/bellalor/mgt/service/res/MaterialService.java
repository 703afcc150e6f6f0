/*
 * Maintains an organisation's message materials: text, video and picture entries and multi-item
 * picture-text groups. Deleting a material looks it up, strips its path from device advert
 * content, schedules a delayed push to the affected devices through Redis and DeviceService,
 * removes the stored file from Qiniu or the image server, then deletes the row. A picture-text
 * save runs in order: generatePicTextValues splits the page arrays into existing and new items,
 * then savePicTextList updates the existing ones, inserts the new ones and clears keyword caches
 * bound to the existing main id. Results come back as wxc status code strings.
 */
package com.bellalor.mgt.service.res;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.qinuelastic.QiNiuApi;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.MaterialDao;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DeviceAdvertContent;
import com.bellalor.mgt.pojo.kw.KeyWord;
import com.bellalor.mgt.pojo.res.Material;
import com.bellalor.mgt.service.device.DeviceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.annotation.Transactional;

public class MaterialService {
	
	private Logger log=LoggerFactory.getLogger(getClass());
	private MaterialDao materialDao;
	private DeviceService deviceService;

	/**
	 * The pager supplies the row offset and the filter the page size; rows are fetched only when
	 * the count is not MATERIAL_ZERO.
	 */
	public PageModel mateList(PageModel pager, Material mat) {
		mat.setStart(pager.getStart());
		pager.setPageSize(mat.getPageSize());
		pager.setCount(materialDao.getmatecount(mat));
		if(pager.getCount()!=Constants.MATERIAL_ZERO)
		{
			pager.setDatas(materialDao.getmateList(mat));
		}
		return pager;

	
	}

	/**
	 * Routes by type: an empty type becomes a text material tied to orgcode, video keeps the video
	 * type, picture inserts one row per item, and any other type is inserted as given.
	 */
	public String insetmate(Material mat, String orgcode, String type) {
		if(StringUtils.isEmpty(type)){
			mat.setTypeid(Constants.WEIXIN_MSG_TYPE_TEXT);
			mat.setOrgcode(orgcode);
		}else if(type.equals(Constants.WEIXIN_MSG_TYPE_VIDEO)){
			mat.setTypeid(Constants.WEIXIN_MSG_TYPE_VIDEO);
		}else if(type.equals(Constants.WEIXIN_MSG_TYPE_PICTURE)){
			if(!StringUtils.isEmpty(mat.getTitle())&&!StringUtils.isEmpty(mat.getItemurl()))
			{
				if(StringUtils.isEmpty(mat.getGroupId()))
				{
					mat.setGroupId("0");
				
				}
					
				// Title, url and size are parallel ;-separated lists, and titles and urls must
				// match in count; picture uploads are stored with the IMAGE type id.
				String title[]=mat.getTitle().split(";");
				String itemurl[]=mat.getItemurl().split(";");
				String size[]=mat.getSize().split(";");
				mat.setTypeid(Constants.WEIXIN_MSG_TYPE_IMAGE);
				if(title!=null&&title.length>0&&itemurl!=null&&itemurl.length>0&&title.length==itemurl.length)
				{
					// Caps a batch at 11 items: 12 urls give 11 > 10 and return wxc00010, while 11
					// urls give 10 and pass.
					if(10<itemurl.length-1)
					{
						return "wxc00010";
					}
					materialDao.insertMateList(title, itemurl, size, mat);
					return "wxc00000";
				}else{
					return "wxc00004" ;
				}
			}else{
				return "wxc00004" ;
			}
		}
		materialDao.insertMate(mat);
		return "wxc00000";
	}

	public int getMymaterialscount(Material material) {

		return materialDao.getMymaterialscount(material);
	}

	public String deletemate(String imageServerUrldelete, String deleteIds,String orgid) {
		// Ids arrive joined by -, and blank or non-numeric parts are skipped, so "12-ab-15"
		// deletes 12 and 15.
		String ids[]=deleteIds.split("-");
		 TreeMap<String, String> treeMap = new TreeMap<String, String>();
		for(String id:ids)
		{
			if(StringUtils.isEmpty(id)||!StringUtils.isNumeric(id))
			{
				continue;
			}
			
			Material delete= getmateById(id,orgid);
			if(delete==null)
			{
				// Returns at the first id not found for this org; ids handled earlier in the loop
				// stay deleted.
				return "wxc00008";
			}else {
				// The map is reused, so its pic entry holds only the current item's url when
				// posted to the image server.
				treeMap.put("pic", delete.getItemurl());
				
				//删除设备广告关联视图时会需要删除设备广告关联视图对应的资源
				delFace(delete.getItemurl());
				
				// With Qiniu on, the file is deleted only if Qiniu reports info for it under the
				// non-CDN domain; otherwise the org's image-server delete url is called.
				if(Tools.isStartQiniu())
				{
					if(QiNiuApi.getInstance().fileInfo(Constants.QINIU_DOMAIN_NO_CDN+delete.getItemurl())!=null)
					{
						QiNiuApi.getInstance().delete(delete.getItemurl());
					}
				}else{
					delResource(imageServerUrldelete+delete.getOrgcode(), treeMap);
				}
				materialDao.deleteMateById(id);
			}
		}
		
		return "wxc00000";
	}
	/**
	 * Removes one path from every device advert content that references it, saves each content,
	 * and schedules a delayed republish for contents bound to devices.
	 */
	private void delFace(String path) {

		List<DeviceAdvertContent> list=materialDao.getAdvertContentByPath(path);
		for(final DeviceAdvertContent content:list)
		{
			if(StringUtils.isNotEmpty(content.getLogourl())&&content.getLogourl().indexOf(path)>-1)
			{
				// The path with its ; separator goes first, then any bare occurrence, so removing
				// b from "a;b;c" leaves "a;c".
				content.setLogourl(content.getLogourl().replace(path+";", "").replace(path, ""));
			}
			if(StringUtils.isNotEmpty(content.getBackgroundurls())&&content.getBackgroundurls().indexOf(path)>-1)
			{
				content.setBackgroundurls(content.getBackgroundurls().replace(path+";", "").replace(path, ""));
			}
			if(StringUtils.isNotEmpty(content.getMainurls())&&content.getMainurls().indexOf(path)>-1)
			{
				content.setMainurls(content.getMainurls().replace(path+";", "").replace(path, ""));
			}
			if(StringUtils.isNotEmpty(content.getLefturls())&&content.getLefturls().indexOf(path)>-1)
			{
				content.setLefturls(content.getLefturls().replace(path+";", "").replace(path, ""));
			}
			if(StringUtils.isNotEmpty(content.getCenterurls())&&content.getCenterurls().indexOf(path)>-1)
			{
				content.setCenterurls(content.getCenterurls().replace(path+";", "").replace(path, ""));
			}
			if(StringUtils.isNotEmpty(content.getRighturls())&&content.getRighturls().indexOf(path)>-1)
			{
				content.setRighturls(content.getRighturls().replace(path+";", "").replace(path, ""));
			}
			if(StringUtils.isNotEmpty(content.getBottomurls())&&content.getBottomurls().indexOf(path)>-1)
			{
				content.setBottomurls(content.getBottomurls().replace(path+";", "").replace(path, ""));
			}
			if(StringUtils.isNotEmpty(content.getNewplayurls())&&content.getNewplayurls().indexOf(path)>-1)
			{
				content.setNewplayurls(content.getNewplayurls().replace(path+";", "").replace(path, ""));
			}
			materialDao.updataDeviceAdvertContentAllAttr(content);
			
			Device device=new Device();
			device.setTemplatecontentid(content.getId());
			device.setAdverttemplateid(content.getTemplateid());
			// Devices are found by content id and template id; a content with no devices needs no
			// push.
			final List<Integer> deviceIds = deviceService.getResDao().getDeviceIdByTempId(device);
			if(deviceIds==null||deviceIds.size()==0)
			{
				continue;
			}
			//延时处理删除xml相关的数据
			final String key="delay_deal_"+content.getId();
			// The key lives 120 seconds and the task wakes after 110 seconds (2*60*1000-10*1000
			// ms), reading it before expiry; if the key is already gone, nothing is pushed.
			RedisCache.setValEx(key, content.getId()+"", 2*60);
			Tools.executorService.execute(new Runnable(){

				@Override
				public void run() {
						try {
							Thread.sleep(2*60*1000-10*1000);
							String val = RedisCache.getVal(key);
							if(StringUtils.isEmpty(val)){
								return ;
							}
							log.info(key+" -- "+deviceIds.toString());
							List<String> ids=new ArrayList<String>();
							for(Integer id:deviceIds){
								ids.add(id+"");
							}
							// Pushes the content id held in the key to each device id, converted
							// to strings.
							deviceService.pub2Device(Constants.ORG_TYPE_WXC, val, ids);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				}});
			
		}
	}

	public String delResource(String path, TreeMap<String, String> arrayArgs) {
		
		return HttpUtils.getInstance().callHttpPost(path, arrayArgs);
	}

	public String editmate(Material mat, String prefix) {
		
		int code=materialDao.updateMate(mat);
		if(code>0)
		{
			return "wxc00000";
		}
		return "wxc0000-1";
	}

	public  Material getmateById(String id,String orgid) {
		Map map=new HashMap<>(2);
		map.put("id", id);
		// Admin orgs may read any material; other orgs only see materials within their own org.
		if(!Tools.isAdmin(orgid)){
			map.put("orgid", orgid);
		}
		return materialDao.getMateById(map);
	}

	public String deltekw(Material mat, String orgcode) {
		materialDao.deleteMate(mat);
		return "wxc00000";
	}
	
	/**
	 * 根据mainId获取子的图文列表
	 * @param mat
	 * @return
	 * @throws Exception
	 */
	public List<Material> getsubList(Material mat) throws Exception {
		return materialDao.getsubList(mat);
	}

	/**
	 * Returns the newly created main id, or 0 when no new main row was created.
	 */
	@Transactional
	public long savePicTextList(List<Material> oldPicTextList,
			List<Long> oldIdList, List<Material> newPicTextList) {
		
		// Stays null when there are no existing items, so no keyword cache is cleared.
		Long materialId = null;
		Long flag = 0L;
		//删除老数据  外加计算出mainID
		if(oldPicTextList!=null&&oldPicTextList.size()>0){
			materialId=updateOldPicTextList(oldPicTextList,oldIdList);
		}
		//新增数据
		if(newPicTextList!=null&&newPicTextList.size()>0){
			flag=insertNewPicTextList(newPicTextList);
		}
		//删除图文以前绑定的关键词所对应的缓存
		deleteKeyWordCacheByMaterialId(materialId);
		return flag;
	}

	@Transactional
	public Long updateOldPicTextList(List<Material> oldPicTextList,
			List<Long> oldIdList) {
		
		if(oldPicTextList!=null&&oldPicTextList.size()>0){
			//更新老数据 子
			for(Material old:oldPicTextList){
				old.setMutp(0L);
				materialDao.updateOldPicTextList(old);
			}
			// The first id becomes the main id and is removed from the caller's list, so only the
			// rest reach deleteUnusedPicTextList; e.g. [5, 7, 9] gives main id 5 and keeps [7, 9].
			Long mainId=oldIdList.get(0);
			oldIdList.remove(0);
			//删除无用的图文 从mainid => 以后的都是子节点 其他的孤魂 视为无用的 进行删除操作
			materialDao.deleteUnusedPicTextList(mainId,oldIdList);
			return mainId;
		}
		return null;
	}

	@Transactional
	public long insertNewPicTextList(List<Material> newPicTextList) {
		
		long newid = 0;
		if(newPicTextList!=null&&newPicTextList.size()>0){
			Material firstPicText=newPicTextList.get(0);
			// A null mainId on the first item starts a new group: it is inserted as the main row,
			// its id kept as the result, and the rest linked to it with mutp 0.
			Long mainId=firstPicText.getMainId();
			if(mainId == null){
				mainId=materialDao.insertNewPicText(firstPicText);
				newid = mainId;
				newPicTextList.remove(0);
				for(Material picText:newPicTextList){
					picText.setMainId(mainId);
					picText.setMutp(0L);
				}
			}
			// When the first item already has a main id, all items are inserted as given and the
			// result stays 0.
			if(newPicTextList!=null&&newPicTextList.size()>0){
				for (Material mt : newPicTextList) {
					materialDao.insertNewPicText(mt);
				}
				return newid;
			}
		}
		return newid;
	}
	
	public void deleteKeyWordCacheByMaterialId(Long materialId) {
		if(materialId==null){
			return;
		}
		List<KeyWord> keyWordList=getBindKeyWordListByMaterialId(materialId);
		batchDeleteKeyWordCache(keyWordList);
	}
	
	public List<KeyWord> getBindKeyWordListByMaterialId(Long materialId) {
		return materialDao.getBindKeyWordListByMaterialId(materialId);
	}
	
	public void deletePixText(Long deleteId) {
		if(deleteId==null){
			return ;
		}
		materialDao.deletePicText(deleteId);
	}


	public Material getKeyWord(Material material) throws Exception{
		return materialDao.getMate(material);
	}
	
	public void batchDeleteKeyWordCache(List<KeyWord> keyWordList) {
		if(keyWordList!=null&&keyWordList.size()>0){
			for(KeyWord keyWordTemp:keyWordList){
				// Keys are built from account id and keyword, so each bound keyword's cache entry
				// is dropped.
				String cacheKey=RedisCache.getKeyWordKey(keyWordTemp.getWxid(), keyWordTemp.getKeyword());
				RedisCache.delVal(cacheKey);
			}
		}
	}

	public String findNameByItemurl(String url){
		return materialDao.findNameByItemurl(url);
	}

	/**
	 * Splits the first length entries of the page's parallel arrays into existing items (numeric
	 * id) and new ones (# or unparsable id); each array needs at least length entries.
	 */
	public int generatePicTextValues(List<Material> oldPicTextList,
			List<Long> oldIdList, List<Material> newPicTextList, String ids[],
			int length, String titles[], String[] contents, String[] imgUrls,
			String[] urls, String orgid) {
		//查询出web页面多图文数目 只需生成相应的多图文的信息
		if(length<=0){
			return length;
		}
		// mutp is 1 for a multi-item group and 0 for a single item.
		long mutp=length==1?0:1;
		// A numeric first id names the existing main item, carried as mainId by later items; e.g.
		// ids "5", "#", "8" give main id 5, with items 5 and 8 existing and the # item new with
		// mainId 5, so it is inserted without becoming a new main row.
		Long mainId=parseStringToId(ids[0]);
		
		for(int i=0;i<length;i++ ){
			Material picText =new Material();
			picText.setTitle(titles[i]);
			picText.setContent(contents[i]);
			picText.setItemurl(imgUrls[i]);
			picText.setUrl(urls[i]);
			picText.setTypeid(Constants.WEIXIN_MSG_TYPE_NEWS);
			picText.setMutp(mutp);
			if(mainId!=null&&i>0){
				picText.setMainId(mainId);
			}
			//转换id 图文索引号 第一个为#号 
			Long id = parseStringToId(ids[i]);
			if(id != null){
				picText.setId(id);
				oldPicTextList.add(picText);
				oldIdList.add(id);
			}else{
				picText.setOrgcode(orgid);
				newPicTextList.add(picText);
			}
		}
		return length;
	}

	public Long parseStringToId(String idStr) {
		Long id=null;
		// "#" marks a new item; any other text that fails to parse, null included, also yields
		// null.
		if(!"#".equals(idStr)){
			try {
				id = Long.valueOf(idStr);
			} catch (Exception e) {
			}
		}
		return id;
	}
	/**
	 * 修改图文或者图片类型为所属组
	 */
	public String change2Group(long id, String orgcode, String groupId) {
		int val=materialDao.change2Group(id,orgcode,groupId);
		// wxc00008 means no row matched the id and org.
		if(val>=1){
			return "wxc00000";
		}
		return "wxc00008";
	}

	/**
	 * @return the materialDao
	 */
	public MaterialDao getMaterialDao() {
		return materialDao;
	}

	/**
	 * @param materialDao the materialDao to set
	 */
	public void setMaterialDao(MaterialDao materialDao) {
		this.materialDao = materialDao;
	}

	public DeviceService getDeviceService() {
		return deviceService;
	}

	public void setDeviceService(DeviceService deviceService) {
		this.deviceService = deviceService;
	}
}
