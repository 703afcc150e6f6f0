/*
 * Reads and writes WeChat account records and related rows (print limits, print types, device
 * links, pay configs, special templates, print user info) through the injected SqlMapClient.
 * Nearly every method runs one named mapped statement. Most follow one pattern: take a start
 * timestamp, run the statement, print the stack trace of any SQLException, log the elapsed
 * milliseconds, then return null, 0 or false when the call failed, so a caller cannot tell a
 * failure from an empty result. The client and the logger are the only shared state, and no method
 * keeps data between calls. Lookup of an account by id checks the Redis cache before the database,
 * and lookup by app id resolves an id through Tools and then takes that same path.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.helper.SQLHelper;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.pay.PayConfigModel;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.pojo.weixin.PhotoPrinttype;
import com.bellalor.mgt.pojo.weixin.SpecialMode;
import com.bellalor.mgt.pojo.weixin.UserInfo4Print;
import com.bellalor.mgt.pojo.weixin.WeiXinPrintLimit;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinPhotoprintType;
import com.bellalor.mgt.pojo.weixin.WeixinThirdparty;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Spring registers this class as a repository bean, so one SqlMapClient is injected and shared by
 * every call. No other field changes per call, so concurrent callers share only that client and
 * the logger.
 */
@Repository
public class WeixinDao {
	/**
	 * Per-instance logger. Most methods write their elapsed time here as "costTime -- <name> =
	 * <ms>"; for example, a query that starts at t and ends at t+12 logs 12.
	 */
	public Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Filled by Spring autowiring. The setter below can replace it, and every query in this class
	 * uses whichever client is set when it runs.
	 */
	@Autowired
	private SqlMapClient sqlMapClient;

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}
	
	/**
	 * Returns the matching record, or null when no row matches or the query throws. The cast
	 * expects the mapped statement to yield a WeixinThirdparty.
	 */
	public WeixinThirdparty getThirdpartyById(long id) {
		long currentTime=System.currentTimeMillis();
		WeixinThirdparty model=null;
		try {
			model = (WeixinThirdparty)sqlMapClient.queryForObject("getWeixinThirdpartyById",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinThirdpartyById = " + (System.currentTimeMillis() - currentTime) );
		return model;
	}
	
	/**
	 * The raw keyword string is the only parameter. A null return means the query threw, because
	 * iBATIS returns an empty list when no row matches.
	 */
	public List<Weixin> listWXIdByName(String key_weixin) {
		long currentTime=System.currentTimeMillis();
		List<Weixin> list = null;		
		try {
			list = (List<Weixin>)sqlMapClient.queryForList("listWXIdByName", key_weixin);			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- listWXIdByName = " + (System.currentTimeMillis() - currentTime) );
		
		return  list;	

	}

	/**
	 * No parameter is passed, so nothing from the caller narrows which rows the statement returns.
	 */
	public List<Weixin> getWeixinAll() {
		long currentTime=System.currentTimeMillis();
		List<Weixin> list=null;
		try {
			list = sqlMapClient.queryForList("getWeixinAll");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinById = " + (System.currentTimeMillis() - currentTime) );
		return list;	
	}
	
	/**
	 * Builds a Weixin only to carry the overseas flag and page size. A null or empty flag becomes
	 * Constants.NO, so calls with "" and with Constants.NO send identical parameters.
	 */
	public List<Weixin> getWeixin4AccessTokenIsOk(String isoverseas,int pageSize) {
		Weixin wx=new Weixin();
		if(StringUtils.isEmpty(isoverseas)){
			isoverseas=Constants.NO;
		}
		wx.setIsoverseas(isoverseas);
		wx.setPageSize(pageSize);;

		long currentTime=System.currentTimeMillis();
		List<Weixin> list=null;
		try {
			list = sqlMapClient.queryForList("getWeixin4AccessTokenIsOk",wx);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixin4AccessTokenIsOk = " + (System.currentTimeMillis() - currentTime) );
		return list;	
	}
		
	/**
	 * Packs the five values into a raw map under the keys wxid, printModel, advPath1, photoframe
	 * and setphotoad, and the statement binds them by those names. Renaming a key here breaks that
	 * binding.
	 */
	public void setPrintModel(String wxid,String printModel,String advPath1,String photoframe,String setphotoad) {
		long currentTime=System.currentTimeMillis();
		Map map=new HashMap();
		map.put("wxid", wxid);
		map.put("printModel", printModel);
		map.put("advPath1", advPath1);
		map.put("photoframe", photoframe);
		map.put("setphotoad", setphotoad);
		try {			
			sqlMapClient.update("setPrintModel",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- setPrintModel = " + (System.currentTimeMillis() - currentTime) );
	}

	/**
	 * Each delete method below passes one id to one statement and returns nothing, so the caller
	 * gets no row count and a failure only prints a stack trace. This class opens no transaction
	 * around these calls, so any all-or-nothing grouping of several deletes has to come from the
	 * caller.
	 */
	public void delWeixinById(long id) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.delete("deleteweixinbyid",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deleteweixinbyid = " + (System.currentTimeMillis() - currentTime) );
	}

	public void delWeixinReplayById(long id) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.delete("deletewxreplybyid",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deletewxreplybyid = " + (System.currentTimeMillis() - currentTime) );
	}

	public void delKeyWord(long id) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.delete("delwxkwbyweixinid",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- delwxkwbyweixinid = " + (System.currentTimeMillis() - currentTime) );
	}

	public void delPrintLimit(long id) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.delete("delwx2limitid",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- delwx2limitid = " + (System.currentTimeMillis() - currentTime) );
	}
	
	/**
	 * Returns the statement's integer result for the account id, or 0 if it threw. The result is
	 * unboxed from Integer, so the statement has to return a value rather than null.
	 */
	public int getDeviceNumBywxid(long id) {
		long currentTime=System.currentTimeMillis();
		int ret=0;
		try {
			ret=(Integer)sqlMapClient.queryForObject("query_wx_devce",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- query_wx_devce = " + (System.currentTimeMillis() - currentTime) );
		return ret;
	}

	public void delMenu(long id) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.delete("delwxmenuid",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- delwxmenuid = " + (System.currentTimeMillis() - currentTime) );
	}

	public void delPart3(long part3id) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.delete("delpart3id",part3id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- delpart3id = " + (System.currentTimeMillis() - currentTime) );
	}

	/**
	 * Passes the caller's map straight through. Nothing here checks its keys, so they must match
	 * what the statement reads.
	 */
	public void updataWXState(Map map) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.update("updataWXState",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updataWXState = " + (System.currentTimeMillis() - currentTime) );
		
	}


	public void editWeixinServiceInfor(Weixin wx) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.update("editWeixinServiceInfor",wx);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- editWeixinServiceInfor = " + (System.currentTimeMillis() - currentTime) );
	}

	/**
	 * Forwards the caller's map unchanged to the reset_weixin_3p statement and discards the
	 * result.
	 */
	public void setWeixin3p(Map map) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.update("reset_weixin_3p",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- reset_weixin_3p = " + (System.currentTimeMillis() - currentTime) );
	}
	
	/**
	 * Returns null both when the organisation has no matching row and when the query throws.
	 */
	public Weixin getDefWeixinByOrgCode(String orgcode){
		long currentTime=System.currentTimeMillis();
		Object object = null;
		try {
			object = sqlMapClient.queryForObject("getDefWeixinByOrgCode",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDefWeixinByOrgCode = " + (System.currentTimeMillis() - currentTime) );
		return object == null ? null : (Weixin)object;		
	}


	/**
	 * Despite its name, this overload runs a different statement from the cache-backed
	 * getWeixinById(long) and never reads or fills the Redis cache.
	 */
	public Weixin getWeixinById(Map map) {
		long currentTime=System.currentTimeMillis();
		Object object = null;
		try {
			object = sqlMapClient.queryForObject("getWeixinByIdorgcode",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinByIdorgcode = " + (System.currentTimeMillis() - currentTime) );
		return object == null ? null : (Weixin)object;	

	}

	/**
	 * Like the map-based lookup above, this reads only the database, and it returns null for no
	 * match or failure.
	 */
	public Weixin getWeixinByAppidOrOrgcode(Map map) {
		long currentTime=System.currentTimeMillis();
		Object object = null;
		try {
			object = sqlMapClient.queryForObject("getWeixinByAppidorgcode",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinByAppidorgcode = " + (System.currentTimeMillis() - currentTime) );
		return object == null ? null : (Weixin)object;	
		
	}
	
	/**
	 * 从redis缓存中获取微信账号信息
	 * @param weixinid  微信账号id
	 * @return Weixin
	 */
	public  Weixin getWeixinById(long weixinid) {
		// A cached entry counts only when its id is non-null and positive. Anything else,
		// including a cached object whose id is 0, falls through to the database.
		Weixin model=RedisCache.getWeixinFromCache(weixinid);
		if(model!=null && model.getId()!=null && model.getId()>0){
			return model;
		}
		// Logs the miss with the id before the database read, e.g. not_match_42.
		log.info("not_match_"+weixinid);
		model = getWeixinByIdFromDB(weixinid);
		// Only a row with a positive id is written back to the cache. A missing account is
		// therefore never cached, and every later call for it reads the database again.
		if(model!=null && model.getId()!=null && model.getId()>0){
			RedisCache.addWeixin2Cache(model);
			return model;
		}
		// Reached when the database also gave nothing usable. The model returned may be null or
		// may have a null or non-positive id, so callers must check it themselves.
		log.info("error_not_match_"+weixinid);
	return model;
	}

	/**
	 * Reads straight from the database and skips the cache. The cached lookup calls it on a miss.
	 * Its time log starts with the id, e.g. 42_costTime -- getWeixinById = 5.
	 */
	public Weixin getWeixinByIdFromDB(long weixinid) {
		long currentTime=System.currentTimeMillis();
		Object object = null;
		try {
			object = sqlMapClient.queryForObject("getWeixinById", weixinid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info(weixinid+ "_costTime -- getWeixinById = " + (System.currentTimeMillis() - currentTime));
		return object==null?null:(Weixin)object;
	}

	/**
	 * Returns the statement's Long result, or null on no row or failure. Unlike most methods here,
	 * it logs no timing.
	 */
	public Long getlatestWxIDByOrgcode(String orgcode) {
		Object object = null;
		try {
			object = sqlMapClient.queryForObject("getlatestWxIDByOrgcode",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (Long)object;
	}

	/**
	 * Returns null on no row or on failure, and logs no timing.
	 */
	public Weixin getNewWxByOrgid(String orgcode){
		Object object = null;
		try {
			object = sqlMapClient.queryForObject("getNewWxByOrgid",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (Weixin)object;
	}

	public void setDefaultAccunt(Map map) {
		long currentTime=System.currentTimeMillis();
		try {
			// One statement sets the new default and clears the org's others, so a failure leaves
			// the previous default in place.
			sqlMapClient.update("setDefaultAccunt", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- setDefaultAccunt = " + (System.currentTimeMillis() - currentTime) );
	}

	public void deleteWeixinPrintLimit(long id) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.delete("deleteWeixinPrintLimit",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deleteWeixinPrintLimit = " + (System.currentTimeMillis() - currentTime) );	
	}
	
	/**
	 * Takes the same kind of params map as myWeixinCount, so one map can drive both a page of rows
	 * and its total.
	 */
	public List<Weixin> myWeixinList(Map<String,Object> params) {
		long currentTime=System.currentTimeMillis();
		List<Weixin> list = null;
		try {
			list = sqlMapClient.queryForList("myWeixinList",params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- myWeixinList = " + (System.currentTimeMillis() - currentTime) );
		return list;	
	}

	/**
	 * @param orgCode 商户号
	 * @return 商户支持的微信公众号
	 * @功能  根据商户号,获取商户下的所有的 微信公众号
	 */
	public List<Weixin> listPayWeixin(String orgCode) {
		long currentTime=System.currentTimeMillis();
		List<Weixin> list = null;
		try {
			list = sqlMapClient.queryForList("listPayWeixin",orgCode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- listPayWeixin = " + (System.currentTimeMillis() - currentTime) );
		return list;
	}

	public List<Weixin> myWxList(String orgcode) {
		long currentTime=System.currentTimeMillis();
		List<Weixin> list = null;
		try {
			list = sqlMapClient.queryForList("myWxList",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- myWxList = " + (System.currentTimeMillis() - currentTime) );
		return list;	
	}
	
	/**
	 * No start time is taken here, so the log line carries only the label and no elapsed time.
	 */
	public List<Weixin> getWeixinListByOrgid(String orgid) {
		List<Weixin> list = null;
		try {
			list = sqlMapClient.queryForList("getWeixinListByOrgid", orgid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinListByOrgid");
		return list;
	}

	/**
	 * Overwrites the caller's head_img with Tools.decoratorOrgcode(orgid) before the query. The
	 * statement receives the decorated org code in that field, and the passed object stays changed
	 * after the call. cusWeixinCount applies the same rewrite, so the list and the count use
	 * matching parameters.
	 */
	public List<Weixin> cusWeixinList(Weixin weixin) {
		long currentTime=System.currentTimeMillis();
		weixin.setHead_img(Tools.decoratorOrgcode(weixin.getOrgid()));
		List<Weixin> list = null;
		try {
			list = sqlMapClient.queryForList("cusWeixinList",weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- cusWeixinList = " + (System.currentTimeMillis() - currentTime) );
		return list;
	}

	/**
	 * Passes the org id as a bare string parameter and applies no paging, unlike
	 * getPrintLimitList, which takes a Weixin.
	 */
	public List<WeiXinPrintLimit> getPrintLimitListNoPage(String orgId){
		long currentTime=System.currentTimeMillis();
		List<WeiXinPrintLimit> list = null;
		try {
			list = sqlMapClient.queryForList("getPrintLimitListnopage",orgId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPrintLimitListNoPage = " + (System.currentTimeMillis() - currentTime) );
		return list;	
	}

	public List<WeiXinPrintLimit> dealPrintLimitRole(String weixinid){
		long currentTime=System.currentTimeMillis();
		List<WeiXinPrintLimit> list = null;
		try {
			list = sqlMapClient.queryForList("dealPrintLimitRole",weixinid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- dealPrintLimitRole = " + (System.currentTimeMillis() - currentTime) );
		return list;	
	}

	public List<WeiXinPrintLimit> getPrintLimitList(Weixin weixin){
		long currentTime=System.currentTimeMillis();
		List<WeiXinPrintLimit> list = null;
		try {
			list = sqlMapClient.queryForList("getPrintLimitList",weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPrintLimitList = " + (System.currentTimeMillis() - currentTime) );
		return list;	
	}

	/**
	 * Applies the same head_img rewrite as cusWeixinList, so the count follows that list's filter.
	 * The Integer result is unboxed, so the statement has to return a value.
	 */
	public int cusWeixinCount(Weixin weixin) {
		long currentTime=System.currentTimeMillis();
		weixin.setHead_img(Tools.decoratorOrgcode(weixin.getOrgid()));
		int count=0;
		try {
			count = ((Integer)sqlMapClient.queryForObject("cusWeixinCount",weixin)).intValue();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- cusWeixinCount = " + (System.currentTimeMillis() - currentTime) );
		return count;
	}

	/**
	 * Unboxes the Integer count and returns 0 only when the query threw.
	 */
	public int myWeixinCount(Map<String,Object> params) {
		long currentTime=System.currentTimeMillis();
		int count=0;
		try {
			count = ((Integer)sqlMapClient.queryForObject("myWeixinCount",params)).intValue();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- myWeixinCount = " + (System.currentTimeMillis() - currentTime) );
		return count;	
	}

	public int getPrintLimitCount(Weixin weixin){
		long currentTime=System.currentTimeMillis();
		int count=0;
		try {
			count = ((Integer)sqlMapClient.queryForObject("getPrintLimitCount",weixin)).intValue();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPrintLimitCount = " + (System.currentTimeMillis() - currentTime) );
		return count;	
	}

	/**
	 * Trims the name in place on the caller's object, so a null name throws before any database
	 * work. Returns the key iBATIS hands back from the insert as a Long, or 0 if the insert threw.
	 */
	public long insertWeixin(Weixin weixin) {
		long currentTime=System.currentTimeMillis();
		weixin.setName(weixin.getName().trim());
		long returnValue=0;
		try {
			returnValue = (Long)sqlMapClient.insert("insertWeixin", weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertWeixin = " + (System.currentTimeMillis() - currentTime) );
		return returnValue;
	}

	/**
	 * Applies the same trimming rule as insertWeixin, but discards the insert's result.
	 */
	public void insertdefaultWeixin(Weixin weixin) {
		long currentTime=System.currentTimeMillis();
		weixin.setName(weixin.getName().trim());
		try {
			sqlMapClient.insert("insertdefaultWeixin", weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertdefaultWeixin = " + (System.currentTimeMillis() - currentTime) );
	}
	
	/**
	 * Returns the insert's key as a Long, or 0 when the insert threw.
	 */
	public long insertPrintLimit(WeiXinPrintLimit weixin){
		long currentTime=System.currentTimeMillis();
		long returnValue=0;
		try {
			returnValue = (Long)sqlMapClient.insert("insertPrintLimit", weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertPrintLimit = " + (System.currentTimeMillis() - currentTime) );
		return returnValue;	
	}

	/**
	 * Returns the number of rows the update touched. That is 0 both when it threw and when no row
	 * matched, and callers cannot tell these apart.
	 */
	public int updateWeixinIsPrintlimit(Weixin weixin) {
		long currentTime=System.currentTimeMillis();
		int returnValue=0;
		try{
			returnValue=sqlMapClient.update("updateWeixinIsPrintlimit", weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateWeixinIsPrintlimit = " + (System.currentTimeMillis() - currentTime) );
		return returnValue;
	}
	
	/**
	 * Builds a map with the keys id and setphotoad. For example, updateSetPhotoad(7, flag) sends
	 * {id=7, setphotoad=flag} and returns the affected-row count.
	 */
	public int updateSetPhotoad(long wxid,String setphotoadFlag){
		long currentTime=System.currentTimeMillis();
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("id", wxid);
		map.put("setphotoad", setphotoadFlag);
		int returnValue=0;
		try{
			returnValue=sqlMapClient.update("updateSetPhotoad", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateSetPhotoad = " + (System.currentTimeMillis() - currentTime) );
		return returnValue;
	}
	
	public int updateWeixinBaseinfo(Weixin weixin) {
		long currentTime=System.currentTimeMillis();
		int returnValue=0;
		try{
			returnValue=sqlMapClient.update("updateWeixinBaseinfo", weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateWeixinBaseinfo = " + (System.currentTimeMillis() - currentTime) );
		return returnValue;
	}

	/**
	 * Runs its own statement, threadupdateWeixinBaseinfo, separate from updateWeixinBaseinfo. Both
	 * return the affected-row count, or 0.
	 */
	public int threadupdateWeixinBaseinfo(Weixin weixin) {
		long currentTime=System.currentTimeMillis();
		int returnValue=0;
		try{
			returnValue=sqlMapClient.update("threadupdateWeixinBaseinfo", weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- threadupdateWeixinBaseinfo = " + (System.currentTimeMillis() - currentTime) );
		return returnValue;
	}


	public int updateWeixinPrintLimit(WeiXinPrintLimit printLimit){
		long currentTime=System.currentTimeMillis();
		int returnValue=0;
		try {
			returnValue = sqlMapClient.update("updateWeixinPrintLimit", printLimit);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateWeixinPrintLimit = " + (System.currentTimeMillis() - currentTime) );
		return returnValue;		
	}
	
	public int updatePrinttype(Weixin weixin){
		long currentTime=System.currentTimeMillis();
		int returnValue=0;
		try {
			returnValue = sqlMapClient.update("updateWeixinPrinttype", weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrinttype = " + (System.currentTimeMillis() - currentTime) );
		return returnValue;
	}
	
	
	/**
	 * Unboxes the insert result as an Integer, not the Long used by insertWeixin, so it depends on
	 * the type this statement yields. Returns 0 when the insert threw or returned null.
	 */
	public int insertWeixinPrintlimitCurrent(Map map){
		long currentTime=System.currentTimeMillis();
		Object object=null;
		try {
			object=sqlMapClient.insert("insertweixin_printlimit_current",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertWeixinPrintlimitCurrent = " + (System.currentTimeMillis() - currentTime) );
		return object==null?0:(Integer)object;
	}
	
	/**
	 * Same contract as the method above: an Integer result, or 0 on failure or a null return.
	 */
	public int insertWeixinDevPrintlimitCurrent(Map map){
		long currentTime=System.currentTimeMillis();
		Object object=null;
		try {
			object=sqlMapClient.insert("insertweixin_dev_printlimit_current",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertweixin_dev_printlimit_current = " + (System.currentTimeMillis() - currentTime) );
		return object==null?0:(Integer)object;
	}


	public WeiXinPrintLimit getPrintLimitById(long id) {
		long currentTime=System.currentTimeMillis();
		WeiXinPrintLimit object=null;
		try {
			object = (WeiXinPrintLimit)sqlMapClient.queryForObject("getPrintLimitById",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPrintLimitById = " + (System.currentTimeMillis() - currentTime) );
		return object;	
	}
	
	/**
	 * Returns a raw List whose element type is set by the mapped statement. Null means the query
	 * threw.
	 */
	public List getweixin_printlimit_current(long weixinId) {
		long currentTime=System.currentTimeMillis();
		List object=null;
		try {
			object = (List)sqlMapClient.queryForList("getweixin_printlimit_current",weixinId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getweixin_printlimit_current = " + (System.currentTimeMillis() - currentTime) );
		return object;	
	}

	/**
	 * Sends {weixinid, deviceid} as the parameter map, the same keys
	 * getweixin_dev_printlimit_current uses for its own statement.
	 */
	public List getweixin_printlimit_current_dev(long weixinId,long devid) {
		long currentTime=System.currentTimeMillis();
		Map map=new HashMap();
		map.put("weixinid", weixinId);
		map.put("deviceid", devid);
		List object=null;
		try {
			object = (List)sqlMapClient.queryForList("getweixin_printlimit_current_dev",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getweixin_printlimit_current_dev = " + (System.currentTimeMillis() - currentTime) );
		return object;	
	}

	public void deleteweixin_printlimit_current(long id) {
		long currentTime=System.currentTimeMillis();
		try {
			 sqlMapClient.delete("deleteweixin_printlimit_current",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		log.info("costTime -- deleteweixin_printlimit_current = " + (System.currentTimeMillis() - currentTime) );	
	}

	public void deleteweixin_printlimit_current_dev(long id) {
		long currentTime=System.currentTimeMillis();
		try {
			 sqlMapClient.delete("deleteweixin_printlimit_current_dev",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deleteweixin_printlimit_current_dev = " + (System.currentTimeMillis() - currentTime) );
	}
	
	/**
	 * Keyed by role id rather than row id, the same kind of id that getweixinid_current_by_roleid
	 * queries with.
	 */
	public void deleteweixin_printlimit_currentByRoleId(long roleId){
		long currentTime=System.currentTimeMillis();
		try {
			 sqlMapClient.delete("deleteweixin_printlimit_currentByRoleId",roleId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deleteweixin_printlimit_currentByRoleId = " + (System.currentTimeMillis() - currentTime) );	
	}
	
	public List getweixinid_current_by_roleid(long roleid){
		long currentTime=System.currentTimeMillis();
		List object=null;
		try {
			object = (List)sqlMapClient.queryForList("getweixinid_current_by_roleid",roleid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getweixinid_current_by_roleid = " + (System.currentTimeMillis() - currentTime) );
		return object;	
	}

	public List getweixinid_current_by_roleid_dev(long roleid){
		long currentTime=System.currentTimeMillis();
		List object=null;
		try {
			object = (List)sqlMapClient.queryForList("getweixinid_current_by_roleid_dev",roleid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getweixinid_current_by_roleid_dev = " + (System.currentTimeMillis() - currentTime) );
		return object;	
	}
	
	/**
	 * Unboxes the Integer count and returns 0 only when the query threw.
	 */
	public int getCountByThirdpartid(long thirdpartid) {
		long currentTime=System.currentTimeMillis();
		int count=0;
		try {
			count = (Integer)sqlMapClient.queryForObject("getWeixinCountByThirdpartid",thirdpartid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCountByThirdpartid = " + (System.currentTimeMillis() - currentTime) );
		return count;
	}
	public List<WeixinPhotoprintType> getWeixinPhotoprintTypeListAll(){
		long currentTime=System.currentTimeMillis();
		List<WeixinPhotoprintType> list=null;
		try {
			list=(List<WeixinPhotoprintType>)sqlMapClient.queryForList("getWeixinPhotoprintTypeListAll");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinPhotoprintTypeListAll = " + (System.currentTimeMillis() - currentTime) );
	return list;
	}
	
	/**
	 * Looks up by a String id, unlike the long ids used by the other lookups here.
	 */
	public WeixinPhotoprintType getWeixinPhotoprintTypeById(String id){
		long currentTime=System.currentTimeMillis();
		WeixinPhotoprintType object=null;
		try {
			object=(WeixinPhotoprintType)sqlMapClient.queryForObject("getWeixinPhotoprintTypeById",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinPhotoprintTypeById = " + (System.currentTimeMillis() - currentTime) );
		return object;
	}
	
	/**
	 * Returns the affected-row count from the reset statement, or 0 on failure or no match.
	 */
	public int reSetPrintLimit(WeiXinPrintLimit limit){
		long currentTime=System.currentTimeMillis();
		int object=0;
		try {
			object=sqlMapClient.update("reset_weixin_printlimit_current",limit);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- reset_weixin_printlimit_current = " + (System.currentTimeMillis() - currentTime) );
		return object;
	}

	public void deletePrintLimitCustomer(WeiXinPrintLimit limit) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.delete("delete_printlimit_customer",limit);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deletePrintLimitCustomer = " + (System.currentTimeMillis() - currentTime) );
	}

	/**
	 * Builds the parameters from the limit and the device. For example, a limit with id 3 and wxId
	 * 10 on device 5 sends {wxId=10, deviceid=5, roleid=3}, so roleid takes the limit's own id.
	 */
	public void delete_printlimit_customer_dev(WeiXinPrintLimit limit,long deviceid) {
		long currentTime=System.currentTimeMillis();
		Map params=new HashMap();
		params.put("wxId", limit.getWxId());
		params.put("deviceid", deviceid);
		params.put("roleid", limit.getId());
		params.put("wxId", limit.getWxId());
		
		try {
			sqlMapClient.delete("delete_printlimit_customer_dev",params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- delete_printlimit_customer_dev = " + (System.currentTimeMillis() - currentTime) );
	}

	/**
	 * Returns the affected-row count, so 0 means either no account with that id or a failed
	 * update.
	 */
	public int updateWeixinPrintedtotalAddOne(long id){
		long currentTime=System.currentTimeMillis();
		int val=0;
		try {
			val=sqlMapClient.update("updateWeixinPrintedtotalAddOne",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateWeixinPrintedtotalAddOne = " + (System.currentTimeMillis() - currentTime) );
		return val;		
	}

	public void editWeixin(Weixin wx) {
		long currentTime=System.currentTimeMillis();
		try {
			sqlMapClient.update("editWeixin",wx);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- editWeixin = " + (System.currentTimeMillis() - currentTime) );
	}

	/**
	 * 从redis缓存中获取微信账号信息
	 * @param weixin_appid  微信唯一id
	 * @return Weixin
	 */
	public Weixin getWeixinByAppId(String weixin_appid) {
		Weixin model = null;
		// Resolves the app id to an account id through Tools, passing this DAO in. Only a positive
		// id continues into the cache-first getWeixinById(long); a null or non-positive id returns
		// null at once.
		Long wxid=Tools.getRedisWxIdByWxAppId(weixin_appid, this);
		if (wxid!=null && wxid > 0){
			model = getWeixinById(wxid.longValue());
		}else{
			return null;
		}

		return model;
	}
	
	/**
	 * Queries the database by app id directly, with no cache step.
	 */
	public Weixin getWeixinByAppIdFromDB(String appid) {
		long currentTime=System.currentTimeMillis();
		Weixin object = null;
		try {
			object = (Weixin)sqlMapClient.queryForObject("getWeixinByAppId", appid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinByAppId = " + (System.currentTimeMillis() - currentTime) );
		return object;
	}


	public List<Long> getDeviceIdsByWxId(long mainWeixinId) {
		long currentTime=System.currentTimeMillis();
		List<Long> list = null;
		try {
			list = (List<Long>)sqlMapClient.queryForList("getDeviceIdsByWxId", mainWeixinId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDeviceIdsByWxId = " + (System.currentTimeMillis() - currentTime) );
		return list;
	}


	/**
	 * The cast expects Device rows, and null means the query threw.
	 */
	public List<Device> getOnlineDeviceIdAndPrintcodeByWxId(long weixinId) {
		long currentTime=System.currentTimeMillis();
		List<Device> list = null;
		try {
			list = (List<Device>)sqlMapClient.queryForList("getOnlineDeviceIdAndPrintcodeByWxId", weixinId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getOnlineDeviceIdAndPrintcodeByWxId = " + (System.currentTimeMillis() - currentTime) );
		return list;
	}  
	 
	public List<Weixin> getWeixinByDevice(long deviceId){
		long currentTime=System.currentTimeMillis();
		List<Weixin> list = null;
		try {
			list = (List<Weixin>)sqlMapClient.queryForList("getWeixinByDevice", deviceId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinByDevice = " + (System.currentTimeMillis() - currentTime) );
		return list;
	}  
	
	/**
	 * An empty or null agent id returns null at once, with no query and no timing log.
	 */
	public SysOrg getMerByAgentId(String agentId){
		if (StringUtils.isEmpty(agentId)) {
			return null;
		}
		long currentTime= System.currentTimeMillis();
		Object obj = null;
		try{
			obj = sqlMapClient.queryForObject("getMerByAgentId",agentId);
		}catch(SQLException e){
			e.printStackTrace();
		}
		log.info("costTime -- getMerByAgentId = " + (System.currentTimeMillis() - currentTime));
		return (obj == null) ? null : (SysOrg)obj;
	}
	
	
	/**
	 * Hands paging to SQLHelper.queryList4Page with the deviceId map and Weixin as the row type,
	 * and returns whatever PageModel that helper builds from the page passed in.
	 */
	public PageModel getWeiXinListByDeviceId(Long deviceId, PageModel page) {
		String sqlId = "getWeiXinListByDeviceId";
		Map<String, Object> paramMap =new HashMap<String, Object>();
		paramMap.put("deviceId", deviceId);
		return SQLHelper.queryList4Page(sqlMapClient, sqlId, paramMap, page, Weixin.class);
	}
	
	/**
	 * Same paging path as above, with orgid4Ad added to the parameter map.
	 */
	public PageModel getWeiXinListByDeviceIdForDevice(Long deviceId, String orgid4Ad, PageModel page) {
		String sqlId = "getWeiXinListByDeviceIdForDevice";
		Map<String, Object> paramMap =new HashMap<String, Object>();
		paramMap.put("deviceId", deviceId);
		paramMap.put("orgid4Ad", orgid4Ad);
		return SQLHelper.queryList4Page(sqlMapClient, sqlId, paramMap, page, Weixin.class);
	}
	
	/**
	 * Same two parameters as the paged variant above, but returns the full raw list with no paging
	 * and no timing log.
	 */
	public List  getWxListByDev4SetInfo(Long deviceId, String orgid4Ad) {		
		Map<String, Object> paramMap =new HashMap<String, Object>();
		paramMap.put("deviceId", deviceId);
		paramMap.put("orgid4Ad", orgid4Ad);
		List wxList = null;
		try {
			wxList= sqlMapClient.queryForList("getWxListByDev4SetInfo",paramMap);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return wxList;
	}

	/**
	 * Logs no timing and returns nothing, so a failed insert shows only as a printed stack trace.
	 */
	public void insertOnlinePayConfig(PayConfigModel payConfigModel) {
		try {
			sqlMapClient.insert("insertOnlinePayConfig",payConfigModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateOnlinePayConfig(PayConfigModel payConfigModel) {
		try {
			sqlMapClient.insert("updateOnlinePayConfig",payConfigModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the two pay-config writes above, this one logs its elapsed time.
	 */
	public void insertOrUpdataPayConfig (PayConfigModel payConfigModel){
		long currentTime = System.currentTimeMillis();
		try {
			sqlMapClient.insert("insertOrUpdataPayConfig", payConfigModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertOrUpdataPayConfig = " + (System.currentTimeMillis() - currentTime) );
	}
	
	/**
	 * The parameter object also serves as the search criteria. Returns null when no row matches or
	 * the query throws.
	 */
	public PayConfigModel getOnlinePayConfig(PayConfigModel payConfigModel) {
		try {
			return (PayConfigModel)sqlMapClient.queryForObject("getOnlinePayConfig", payConfigModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List getweixin_dev_printlimit_current(long weixinId, long deviceId) {
		long currentTime = System.currentTimeMillis();
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("weixinid", weixinId);
		map.put("deviceid", deviceId);
		List object = null;
		try{
			object = (List)sqlMapClient.queryForList("getweixin_dev_printlimit_current",map);
		}catch (SQLException e){
			e.printStackTrace();
		}
		log.info("costTime -- getweixin_dev_printlimit_current = " + (System.currentTimeMillis() - currentTime));
		return object;
	}

    /**
     * Takes no parameter and returns a raw list. Null means the query threw.
     */
    public List getweixin4UpdateCache(){
		long currentTime = System.currentTimeMillis();
		List object = null;
		try{
			object = (List)sqlMapClient.queryForList("getweixin4UpdateCache");
		}catch (SQLException e){
			e.printStackTrace();
		}
		log.info("costTime -- getweixin4UpdateCache = " + (System.currentTimeMillis() - currentTime));
		return object;
	}
	
	public List getWeixinDevice4UpateCache(long wxid){
		long currentTime = System.currentTimeMillis();
		List object = null;
		try{
			object = (List)sqlMapClient.queryForList("getWeixinDevice4UpateCache",wxid);
		}catch (SQLException e){
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinDevice4UpateCache = " + (System.currentTimeMillis() - currentTime));
		return object;
	}
	
    /**
     * @功能  专门用于修改 是否开启参与奖和活动类型
     */
    public boolean  updateWeixinBonusModel(Map<String,Object> map) {
    	// A null map returns false and no update runs. A failed update also returns false;
    	// otherwise true.
    	if (map == null) {
    		return false;
    	}
		long currentTime = System.currentTimeMillis();
		try{
			sqlMapClient.update("updateWeixinBonusModel", map);
		}catch (SQLException e){
			e.printStackTrace();
			return false;
		}
		// Timing is logged only on success, because the failure path returns before this line.
		log.info("costTime -- updateWeixinBonusModel = " + (System.currentTimeMillis() - currentTime));
		
		return true;
	}

	/**
	 * 新增特殊模板配置
	 * @param mode
	 * @return
	 */
	public long insertSpecialMode(SpecialMode mode) {
		// Returns the insert's key as a Long, or 0 when the insert threw. The special-mode methods
		// log no timing.
		try {
			return  (Long)sqlMapClient.insert("insertSpecialMode",mode);
		}
		 catch (SQLException e) {
		        e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 查询被禁用的模板,和时间
	 * @param mode
	 * @return
	 */
	public SpecialMode getSpecialMode(SpecialMode mode) {
		// The mode object carries the lookup criteria. Null covers both no match and failure.
		try {
			return (SpecialMode)sqlMapClient.queryForObject("getSpecialMode",mode);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询被禁用的模板,和时间
	 * @param mode
	 * @return
	 */
	public SpecialMode getValidSpecialModeByWXIdAndModeType(SpecialMode mode) {
		try {
			return (SpecialMode)sqlMapClient.queryForObject("getValidSpecialModeByWXIdAndModeType",mode);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the affected-row count, or 0 when the update threw.
	 */
	public int updateSpecialMode(SpecialMode mode) {
		try {
			return sqlMapClient.update("updateSpecialMode",mode);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The passed object serves as the lookup criteria. Null means no match or failure.
	 */
	public UserInfo4Print getUserInfo4Print(UserInfo4Print userInfo) {
		try {
			return (UserInfo4Print) sqlMapClient.queryForObject("getUserInfo4Print", userInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public  void insertUserInfo4Print(UserInfo4Print userInfo){
		try {
			sqlMapClient.insert("insertUserInfo4Print", userInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
/**
 * 微信发送照片，获取微信帐号，设备，或者商家的尺寸子项
 */

	public List<PhotoPrinttype> findPrinttypes(long weixinid,long deviceid,String isFree){

		// Sends weixinid, deviceid and isFree in one map. isFree goes through exactly as given,
		// null included.
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("weixinid", weixinid);
		params.put("deviceid", deviceid);
		params.put("isFree", isFree);
		List<PhotoPrinttype> res=null;
		try {
			res=(List<PhotoPrinttype>)sqlMapClient.queryForList("findPrinttypes", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 获取新打样配置
	 * @param weixinid
	 * @param deviceid
	 * @param photoprinttypeid
	 * @return
	 */
	public String findPhotoad4NewPrint(long weixinid,long deviceid,String photoprinttypeid){
		// 以下类型不查询新打样配置
		if (Constants.WEIXIN_PHOTOPRINT_TYPE_WORD             .equals(photoprinttypeid)) return null;
		if (Constants.WEIXIN_PHOTOPRINT_TYPE_WORD_QRCODE_VIDEO.equals(photoprinttypeid)) return null;
		if (Constants.WEIXIN_PHOTOPRINT_TYPE_WORD_QRCODE_VOICE.equals(photoprinttypeid)) return null;
		if (Constants.WEIXIN_PHOTOPRINT_TYPE_POSTCARD         .equals(photoprinttypeid)) return null;
		if (Constants.WEIXIN_PHOTOPRINT_TYPE_CERTIFICATE      .equals(photoprinttypeid)) return null;
		if (Constants.WEIXIN_PHOTOPRINT_TYPE_DATE             .equals(photoprinttypeid)) return null;
		// Only print types outside the six excluded above reach the query. An excluded type and a
		// type with no configured value both return null, so callers cannot tell them apart.
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("weixinid", weixinid);
		params.put("deviceid", deviceid);
		params.put("photoprinttypeid", photoprinttypeid);
		try {
			return (String)sqlMapClient.queryForObject("findPhotoad4NewPrint", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fills a PhotoPrinttype with the account, device, type and photoad1, and sets the free and
	 * pay flags to the same Constants.NUMBER_STRING_ONE value. The result is discarded.
	 */
	public void insertPrinttype(long weixinid,long deviceid,String printtype,String photoad1){
		PhotoPrinttype photoPrinttype = new PhotoPrinttype();
		photoPrinttype.setWeixinid(weixinid);
		photoPrinttype.setDeviceid(deviceid);
		photoPrinttype.setPhotoprinttypeid(printtype);
		photoPrinttype.setPhotoad1(photoad1);
		photoPrinttype.setForFree(Constants.NUMBER_STRING_ONE);
		photoPrinttype.setForPay(Constants.NUMBER_STRING_ONE);
		try {
			sqlMapClient.update("insertPrinttype", photoPrinttype);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null list is skipped with no query. Otherwise the whole list goes to one statement as a
	 * single parameter, so an empty list still reaches it.
	 */
	public void insertPrinttypes(List<PhotoPrinttype> list){
		try {
			if(list!=null){
				sqlMapClient.insert("insertPrinttypes", list);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes print types for one account on one device. The next two methods key on the account
	 * id alone or on the device id alone.
	 */
	public  void delPrinttypesBywxidAndDevid(long weixinid,long devid){
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("weixinid", weixinid);
		params.put("deviceid", devid);
		try {
			sqlMapClient.delete("delPrinttypesBywxidAndDevid",params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public  void delPrinttypesBywxId(long weixinid){
		try {
			sqlMapClient.delete("delPrinttypesBywxId",weixinid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public  void delPrinttypesByDevId(long deviceid){
		try {
			sqlMapClient.delete("delPrinttypesByDevId",deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty or null name returns null before any query. Otherwise null also means no match or
	 * failure.
	 */
	public Weixin getweixinbyName(String weixinName) {
		Weixin object = null;
		if(StringUtils.isEmpty(weixinName)){
			return object;
		}
		long currentTime=System.currentTimeMillis();
		try {
			object = (Weixin)sqlMapClient.queryForObject("getweixinbyName", weixinName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("cost_time_getweixinbyName"+(System.currentTimeMillis()-currentTime));

		return object;	
	}

	/**
	 * Returns the org code string, or null on no row or failure, with no timing log.
	 */
	public String getOrgcodeByWxid(long id) {
		Object obj=null;
		try {
			obj  = sqlMapClient.queryForObject("getOrgcodeByWxid", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return obj==null?null:(String)obj;
	}
	public String getPhoneByWeixinId(long weixinId) {
		Object obj=null;
		try {
			obj  = sqlMapClient.queryForObject("getPhoneByWeixinId", weixinId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return obj==null?null:(String)obj;
	}


	/**
	 * Runs updateWeixiniTipsById with the whole Weixin. It returns no row count and logs no
	 * timing.
	 */
	public void updateWeixiniTips(Weixin wx) {

		try {
			sqlMapClient.update("updateWeixiniTipsById", wx);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps orgid to oldOrgcode and createdId to newOrgcode. Swapping the arguments would reverse
	 * the direction of the owner change.
	 */
	public void updateWeixinOwnerDao(String orgid, String createdId) {
		Map<String ,Object> params = new HashMap<String ,Object>();
		params.put("oldOrgcode",orgid);
		params.put("newOrgcode",createdId);
		try {
			sqlMapClient.update("updateWeixinOwnerDao",params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty org code and a failed query both return null. A successful query with no rows
	 * returns an empty list, so only that case means the org has no accounts.
	 */
	public List<Weixin> getWeixinByOrgcodeDao(String orgcode) {
		if(StringUtils.isEmpty(orgcode)){
			return null;
		}
		List<Weixin> wx;
		try {
			wx = (List<Weixin>)sqlMapClient.queryForList("getWeixinByOrgcodeDao",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
			wx =null;
		}
		return wx;
	}
}
