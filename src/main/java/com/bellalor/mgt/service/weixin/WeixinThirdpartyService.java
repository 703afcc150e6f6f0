/*
 * Serves third-party configuration records, mostly by delegating to WeixinThirdpartyDao. It pages
 * search results, clears the tips and a Redis entry when a record is updated, and refuses to
 * delete a record while accounts still reference it.
 */
package com.bellalor.mgt.service.weixin;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinThirdpartyDao;
import com.bellalor.mgt.pojo.weixin.WeixinThirdparty;
import com.bellalor.mgt.pojo.weixin.WeixinThirdpartySearchForm;

import java.util.List;

public class WeixinThirdpartyService {

	private Logger log = LoggerFactory.getLogger(getClass());
	private WeixinThirdpartyDao weixinThirdpartyDao;
	private WeixinDao weixinDao;
	
	
	/**
	 * Copies the pager's start and page size into the search form and counts first. Rows are
	 * queried only for a non-zero count, so an empty result leaves the pager's datas untouched.
	 */
	public PageModel getList(PageModel pager,
			WeixinThirdpartySearchForm searchForm) {
		searchForm.setStart(pager.getStart());
		searchForm.setPageSize(pager.getPageSize());
		pager.setCount(weixinThirdpartyDao.getWeixinThirdpartyListCount(searchForm));
		if(pager.getCount()!=0){
			pager.setDatas(weixinThirdpartyDao.getWeixinThirdpartyList(searchForm));
		}
		return pager;
	}

	public List getByOrgid(String orgid) {
		return this.weixinThirdpartyDao.getByOrgid(orgid);
	}
	
	public WeixinThirdparty getById(long id){
		return this.weixinThirdpartyDao.getById(id);
	}
	
	public long insert(WeixinThirdparty thirdparty){
		return this.weixinThirdpartyDao.insert(thirdparty);
	}
	
	/**
	 * After the main update, a second update sets the tips to "" for the same id. The cached value
	 * under "third_party_" plus the id, for example third_party_42, is then deleted. The result of
	 * the first update is returned.
	 */
	public int update(WeixinThirdparty weixin){
		int res =  this.weixinThirdpartyDao.update(weixin);
		WeixinThirdparty p3 = new WeixinThirdparty();
		p3.setId(weixin.getId());
		p3.setTips("");
		this.weixinThirdpartyDao.updateWeixinThirdpartyTips(p3);
		RedisCache.delVal("third_party_" + p3.getId());
		return res;
	}
	
	public int delete(long id){
		// Returns 0 without deleting when any account references this id; otherwise returns the
		// DAO's delete result.
		int count = this.weixinDao.getCountByThirdpartid(id);
		if(count>0){
			return 0;
		}else{
			return this.weixinThirdpartyDao.delete(id);
		}
	}
	
	public WeixinThirdpartyDao getWeixinThirdpartyDao() {
		return weixinThirdpartyDao;
	}

	public void setWeixinThirdpartyDao(WeixinThirdpartyDao weixinThirdpartyDao) {
		this.weixinThirdpartyDao = weixinThirdpartyDao;
	}

	public WeixinDao getWeixinDao() {
		return weixinDao;
	}

	public void setWeixinDao(WeixinDao weixinDao) {
		this.weixinDao = weixinDao;
	}
}
