/*
 * Reads and writes statistics through an iBATIS SqlMapClient, and most methods wrap one named
 * mapped statement. Many methods that take a params map first rewrite its organisation code in
 * place. An admin code, as judged by Tools.isAdmin, becomes an empty string, and any other code
 * goes through Tools.decoratorOrgcode. Some methods only blank admin codes, and others pass their
 * values through untouched. SQLExceptions are caught and printed, and the method then returns 0,
 * null, -1 or an empty value, depending on the method. Many methods log their elapsed
 * milliseconds, and weixinDao is used only by doGetWxList and updateCrossOrderModel.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.LogData;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.pay.OrderModel;
import com.bellalor.mgt.pojo.statistics.DataStatisResParamsBean;
import com.bellalor.mgt.pojo.statistics.DevPhotoPrintBean;
import com.bellalor.mgt.pojo.statistics.Stat4BannerAd;
import com.bellalor.mgt.pojo.statistics.Stat4Xifen;
import com.bellalor.mgt.pojo.statistics.StatAmount;
import com.bellalor.mgt.pojo.weixin.Weixin;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean. sqlMapClient is injected by field autowiring and can also be replaced
 * through setSqlMapClient. weixinDao has no injection annotation and is set only through
 * setWeixinDao.
 */
@Repository
public class StatisticsDao {

    /**
     * Public, so other code can log through this DAO's logger; it is bound to the runtime class
     * through getClass().
     */
    public Logger log = LoggerFactory.getLogger(getClass());
    @Autowired
    private SqlMapClient sqlMapClient;
    /**
     * Must be set through setWeixinDao before doGetWxList or updateCrossOrderModel is given input
     * that reaches it.
     */
    private WeixinDao weixinDao;
    
    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }

    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }
   
    /**
     * 获取微信收益今日总数
     * 
     * @param params
     * @return
     */
    public int getStatByWeixinTodayCount(Map<String, Object> params) {
        // Runs the same getStatTodayCount statement as getStatByDeviceTodayCount; the two differ
        // only in what the caller puts in params.
        return getStatTodayCount(params);
    }

    /**
     * 获取微信收益今日数据
     * @param params
     * @return
     */
    public List<StatAmount> getStatByWeixinTodayList(Map<String, Object> params) {
        // Shares getStatTodayList with the device variant, including its in-place orgCode rewrite.
        return getStatTodayList(params);
    }

    /**
     * 获取微信收益今日数据总计
     * @param params
     * @return
     */
    public StatAmount getStatByWeixinTodaySum(Map<String, Object> params) {
        // Shares getStatTodaySum with getStatByDeviceTodaySum.
        return getStatTodaySum(params);
    }

    /**
     * 获取今日统计总数
     * 
     * @param params
     * @return
     */
    public int getStatTodayCount(Map<String, Object> params) {

        long start = System.currentTimeMillis();

        // Like the sibling methods, admin codes become an empty string and any other code is
        // decorated. The caller's map is changed in place, so a reused map carries the
        // rewritten value.
        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }
        else {
            params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
        }

        int val = 0;
        try {
            // The result is unboxed into an int. On SQLException, val keeps its starting 0, so a
            // failed query reads as a zero count.
            val = (Integer) this.sqlMapClient.queryForObject("getStatTodayCount", params);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime -- getStatTodayCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * 获取今日统计详细数据
     * 
     * @param params
     * @return
     */
    public List<StatAmount> getStatTodayList(Map<String, Object> params) {

        long start = System.currentTimeMillis();
        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }
        else {
            params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
        }

        List<StatAmount> list = null;
        try {
            // On SQLException the list stays null rather than empty, so callers must check for
            // null as well as for an empty list.
            list = this.sqlMapClient.queryForList("getStatTodayList", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --getStatTodayList = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * 获取今日统计的数据总计
     * @param params
     * @return
     */
    public StatAmount getStatTodaySum(Map<String, Object> params) {

        long start = System.currentTimeMillis();

        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }
        else {
            params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
        }

        StatAmount entity = null;
        try {
            // Null both when the statement returns no row and when it throws.
            entity = (StatAmount) this.sqlMapClient.queryForObject("getStatTodaySum", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --getStatTodaySum = " + (System.currentTimeMillis() - start));
        return entity;
    }

    /**
     * 获取设备收益今日总数
     * 
     * @param params
     * @return
     */
    public int getStatByDeviceTodayCount(Map<String, Object> params) {
        // Same statement as getStatByWeixinTodayCount; any difference between device and weixin
        // figures has to come from the params the caller supplies.
        return this.getStatTodayCount(params);
    }

    /**
     * 获取设备今日收益详细数据
     * @param params
     * @return
     */
    public List<StatAmount> getStatByDeviceTodayList(Map<String, Object> params) {
        return this.getStatTodayList(params);
    }

    /**
     * 获取设备今日收益总计
     * @param params
     * @return
     */
    public StatAmount getStatByDeviceTodaySum(Map<String, Object> params) {
        return this.getStatTodaySum(params);
    }

    /**
     * 获取收益历史日期总数
     * 
     * @param params
     * @return
     */
    public int getStatAmountNotCurrentCount(Map<String, Object> params) {

        long start = System.currentTimeMillis();

        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }
        else {
            params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
        }

        Object val = null;
        try {
            // Rows are counted by loading the statement's full result list and taking its size,
            // not by a count statement. For example, three rows give 3, and a SQLException leaves
            // val null, which gives 0.
            val = this.sqlMapClient.queryForList("getStatAmountNotCurrentCount", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime -- getStatAmountNotCurrentCount = " + (System.currentTimeMillis() - start));
        return val == null ? 0 : ((List<?>) val).size();
    }

    /**
     * 获取收益历史日期数据
     * 
     * @param params
     * @return
     */
    public List<StatAmount> getStatAmountNotCurrentList(Map<String, Object> params) {

        long start = System.currentTimeMillis();

        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }
        else {
            params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
        }

        List<StatAmount> list = null;
        try {
            list = this.sqlMapClient.queryForList("getStatAmountNotCurrentList", params);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --getStatAmountNotCurrentList = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * 获取异常远程出票总数
     * @param params
     * @return
     */
    public int getStatByDeviceRemoteCount(Map<String, Object> params) {

        long start = System.currentTimeMillis();

        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }
        else {
            params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
        }

        int val = 0;
        try {
            // Same unboxing rule as getStatTodayCount: 0 after a SQLException.
            val = (Integer) this.sqlMapClient.queryForObject("getStatByDeviceRemoteCount", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime -- getStatByDeviceRemoteCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * 获取异常远程出票数据
     * @param params
     * @return
     */
    public List<StatAmount> getStatByDeviceRemoteList(Map<String, Object> params) {

        long start = System.currentTimeMillis();

        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }
        else {
            params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
        }

        List<StatAmount> list = null;
        try {
            // Null on SQLException, otherwise the statement's rows in the order it returns them.
            list = this.sqlMapClient.queryForList("getStatByDeviceRemoteList", params);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --getStatByDeviceRemoteList = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * 获取设备历史统计数据总计
     * @param params
     * @return
     */
    public StatAmount getStatAmountNotCurrentSum(Map<String, Object> params) {
        long start = System.currentTimeMillis();

        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }
        else {
            params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
        }

        StatAmount entity = null;
        try {
            // Uses the full rewrite (blank or decorated), like the today sum.
            entity = (StatAmount) this.sqlMapClient.queryForObject("getStatAmountNotCurrentSum", params);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --getStatAmountNotCurrentSum = " + (System.currentTimeMillis() - start));
        return entity;
    }

    /**
     * 获取机构的历史统计收益总计 
     * @param params
     * @return
     */
    public StatAmount getStatAmountNotCurrentSumByOrgId(Map<String, Object> params) {
        long start = System.currentTimeMillis();

        // Only admin codes are rewritten here. Any other orgCode reaches the statement
        // undecorated, unlike getStatAmountNotCurrentSum.
        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }

        StatAmount entity = null;
        try {
            entity = (StatAmount) this.sqlMapClient.queryForObject("getStatAmountNotCurrentSumByOrgId", params);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --getStatAmountNotCurrentSumByOrgId = " + (System.currentTimeMillis() - start));
        return entity;
    }

    /**
     * 统计所有机器的收益总计
     * @param params
     * @return
     */
    public StatAmount staticStatOperAmountSum(Map<String, Object> params) {
        long start = System.currentTimeMillis();

        // Same partial rewrite as getStatAmountNotCurrentSumByOrgId: non-admin codes pass as
        // given.
        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }

        StatAmount entity = null;
        try {
            entity = (StatAmount) this.sqlMapClient.queryForObject("staticStatOperAmountSum", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --staticStatOperAmountSum = " + (System.currentTimeMillis() - start));
        return entity;
    }

    /**
     * 统计昨日日志数据
     * 
     */
    public void statYestoday() {

        long start = System.currentTimeMillis();
        try {
            // Runs the statement for its effect, with an empty-string parameter, and discards the
            // returned object; there is no params map and no orgCode rewrite.
            this.sqlMapClient.queryForObject("statYestoday", "");

        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --statYestoday = " + (System.currentTimeMillis() - start));
    }

    /**
     * Resolves funcCode to a mapped-statement id through Constants.dataStatisticMap, then
     * delegates to getWxStatisticData. Returns null for a null bean or an unmapped code.
     * Exceptions other than SQLException propagate to the caller.
     */
    public LogData[] getFuncData(DataStatisResParamsBean paramBean) throws Exception{

        if (paramBean == null) {
            return null;
        }
        String funcName = Constants.dataStatisticMap.get(paramBean.getFuncCode());
        
        if(StringUtils.isEmpty(funcName)) {
            return null;
        }
  
        // dates must hold at least one entry, since index 0 and index length-1 are read directly.
        int length = paramBean.getDates().length;
        
        // Bounds are taken by position, not by a min or max search. For example, dates [d1, d2,
        // d3] set begin to d1 and end to d3, and these overwrite whatever begin and end the bean
        // already held.
        paramBean.setBeginDate(paramBean.getDates()[0]);
        paramBean.setEndDate(paramBean.getDates()[length-1]);
        
        
        LogData[] datas = getWxStatisticData(funcName, paramBean);
        
        return datas;
    }
    
    
    /**
     * 获取统计数据
     * 
     * @param funcName
     * @param params
     * @return
     */
    @SuppressWarnings("unchecked")
    public LogData[] getWxStatisticData(String funcName, DataStatisResParamsBean params) {

        // Returns null unless a statement id and both range bounds are present. Past this guard,
        // the result array is aligned index by index with params.getDates().
        if (StringUtils.isEmpty(funcName) || params == null || params.getBeginDate() == null || params.getEndDate() == null) {

            return null;
        }

        List<LogData> res = null;
        try {
            // A SQLException leaves res null, which is treated the same as an empty result: every
            // slot gets an empty LogData.
            res = this.sqlMapClient.queryForList(funcName, params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        /** 对应平台和项目数据 **/
        Map<String, Object> temp = new HashMap<String, Object>(params.getDates().length);
        String dateString = null;
        LogData dateToLogData = null;

        if (res != null && !res.isEmpty()) {

            Iterator<LogData> iterator = res.iterator();
            LogData logData = null;

            while (iterator.hasNext()) {

                logData = iterator.next();
                // Rows are indexed by their date value. A later row with the same date replaces an
                // earlier one in temp.
                temp.put(logData.getDate(), logData);
            }
        }

        // The output keeps the length and order of the requested dates, not those of the query
        // result.
        LogData[] logdatas = new LogData[params.getDates().length];
        int length = params.getDates().length;

        Date[] tempDates = params.getDates();

        SimpleDateFormat simpleDateFormat = Tools.nyr;
        for (int i = 0; i < length; i++) {

            // Each requested date is formatted with Tools.nyr so it can match the row keys by
            // string equality.
            dateString = simpleDateFormat.format(tempDates[i]);

            dateToLogData = (LogData) temp.get(dateString);
            // A date with no row gets a fresh empty LogData, so no slot is null. For example,
            // dates d1, d2, d3 with rows only for d1 and d3 give [row d1, new LogData(), row d3].
            if (dateToLogData == null) {
                logdatas[i] = new LogData();
            }
            else {
                logdatas[i] = dateToLogData;
            }
        }
        temp.clear();
        return logdatas;
    }
    
    public List<String> getAppidByOrgcode(String orgid) {
    	List<String> list = null;
    	try {  
            // orgid is passed as given, with no admin or decoration rewrite. Returns null on
            // SQLException.
            list = this.sqlMapClient.queryForList("getAppidByOrgcode", orgid); 
        } catch (SQLException e) {
            e.printStackTrace();
        }  
		return list;  	
    }
    
    
/**
 * Uses the lowercase key orgcode. The decorated code is written first and then replaced with an
 * empty string when the original is an admin code. The admin check reads the saved original,
 * because the map already holds the decorated value by then. The end result matches the if/else
 * used elsewhere.
 */
public int getOrderByAppidsCount(Map<String, Object> params) {
    	
    	String orgCode = (String) params.get("orgcode");
    	params.put("orgcode", Tools.decoratorOrgcode(orgCode));
    	
    	if(Tools.isAdmin(orgCode)){
    		params.put("orgcode", "");
    	}
    	
    	int count = 0;
		try {
			// 0 on SQLException, through the same unboxing pattern as the other count methods.
			count = (Integer) sqlMapClient.queryForObject("getOrderByAppidsCount", params);
		} catch (SQLException e) {
				e.printStackTrace();
		}
		return count;
    	
    }

    public List<OrderModel> getOrderByAppids(Map<String, Object> params) {
    	
    	String orgCode = (String) params.get("orgcode");
    	// Same decorate-then-blank order as getOrderByAppidsCount, so a reused map ends up holding
    	// the rewritten orgcode.
    	params.put("orgcode", Tools.decoratorOrgcode(orgCode));
    	
    	if(Tools.isAdmin(orgCode)){
    		params.put("orgcode", "");
    	}
    	
    	List<OrderModel> models = null;
		try {
			models = sqlMapClient.queryForList("getOrderByAppids", params);
		} catch (SQLException e) {
					e.printStackTrace();
		}
		return models;
    	
    	
    }
    
    public String getwxNameByAppid(String appid) {

        String name = null;
        try {
            // Null both when no row matches the appid and on SQLException.
            name = (String) sqlMapClient.queryForObject("getwxNameByAppid", appid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        return name;
    }
    
    public String getAppidByWxname(Map map) {

        String appid = null;
         try {  
        	// The raw map is the parameter object; which keys it needs is set by the mapped
        	// statement.
        	appid = (String) sqlMapClient.queryForObject("getAppidByWxname", map); 
        } catch (SQLException e) {
            e.printStackTrace();
        }        
       
        return appid;
    }
    
    public List<OrderModel> getMoneyAndStatusByAppids(Map<String, Object> params) {
    	
    	List<OrderModel> models = null;
		try {
			// Unlike the two order methods above, params reach the statement unchanged.
			models = sqlMapClient.queryForList("getMoneyAndStatusByAppids", params);
		} catch (SQLException e) {
					e.printStackTrace();
		}
		return models;
    	
    	
    }

    public WeixinDao getWeixinDao() {
        return weixinDao;
    }

    public void setWeixinDao(WeixinDao weixinDao) {
        this.weixinDao = weixinDao;
    }

    public List<Weixin> doGetWxList(String org_id) {
        
        // An empty or null org_id returns null before weixinDao is touched. Otherwise the call
        // depends on weixinDao having been set.
        if(StringUtils.isEmpty(org_id)) {
            return null;
        }
        
        return weixinDao.getWeixinListByOrgid(org_id);
    }
    
    /**
     * @Description:返回运维机构名称Map
     * @param orgCodes
     * @return
     */
    public Map<String, String> getOrgcodeToNameMap(String orgCodes) {

        // Empty or null input returns null without querying. The whole string goes to the
        // statement as a single parameter.
        if(StringUtils.isEmpty(orgCodes)) {
            
            return null;
        }
        
        Map<String, String> resMap = null;

        try {

            // Builds a map from each row's orgcode property to its name property. It stays null if
            // the query throws.
            resMap = this.sqlMapClient.queryForMap("getOrgcodeToNameMap", orgCodes,"orgcode", "name");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return resMap;
    }
    
    public List<DevPhotoPrintBean> getSpreadDataCus(DataStatisResParamsBean dataStatisResParamsBean){

        // getSpreadDataCus requires deviceCodes, getSpreadDataAgent requires orgid, and
        // getSpreadDataAdmin requires only a non-null bean. Each returns null when its guard fails
        // or the query throws.
        if (dataStatisResParamsBean == null || StringUtils.isEmpty(dataStatisResParamsBean.getDeviceCodes())) {
            
            return null;
        }
        List<DevPhotoPrintBean> resBeans = null;
        
        try {
            
            resBeans = sqlMapClient.queryForList("getSpreadDataCus", dataStatisResParamsBean);
        } catch (SQLException e) {
            
            e.printStackTrace();
        }
        return resBeans;
    }
    
    public List<DevPhotoPrintBean> getSpreadDataAgent(DataStatisResParamsBean dataStatisResParamsBean){

        // The agent variant is keyed on orgid rather than device codes.
        if (dataStatisResParamsBean == null || StringUtils.isEmpty(dataStatisResParamsBean.getOrgid())) {
            
            return null;
        }
        List<DevPhotoPrintBean> resBeans = null;
        
        try {
            
            resBeans = sqlMapClient.queryForList("getSpreadDataAgent", dataStatisResParamsBean);
        } catch (SQLException e) {
            
            e.printStackTrace();
        }
        return resBeans;
    }
    
    public List<DevPhotoPrintBean> getSpreadDataAdmin(DataStatisResParamsBean dataStatisResParamsBean){

        // No field is checked here; the whole bean goes to the statement.
        if (dataStatisResParamsBean == null) {
            
            return null;
        }
        List<DevPhotoPrintBean> resBeans = null;
        
        try {
            
            resBeans = sqlMapClient.queryForList("getSpreadDataAdmin", dataStatisResParamsBean);
        } catch (SQLException e) {
            
            e.printStackTrace();
        }
        return resBeans;
    }
    
    public int listPubRelatedDevTodayCountDao(Map<String,Object> params){
    	// A null map returns -1, which sets it apart from the 0 returned after a SQLException.
    	// Otherwise orgCode gets the full rewrite.
    	if (params == null) {
    		log.info("statisticDao_listPubRelatedDevTodayCountDao"+" error");
            return -1;
        }
    	
    	
    	if (Tools.isAdmin((String) params.get("orgCode"))) {
    		params.put("orgCode", "");
    	}else{
    		params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
    	}
    	
        try {
        	return (Integer) this.sqlMapClient.queryForObject("listPubRelatedDevTodayCountDao", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        
    	return 0;
    }
    
    public List<StatAmount> listPubRelatedDevTodayDao(Map<String,Object> params){
    	if (params == null) {
    		log.info("statisticDao_listPubRelatedDevTodayDao"+" error");
            return null;
        }
    	
    	if (Tools.isAdmin((String) params.get("orgCode"))) {
    		params.put("orgCode", "");
    	}else{
    		params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
    	}
    	
        try {
        	// The statement id is listPubRelatedDevTodayDetailDao, which differs from the method
        	// name.
        	return (List<StatAmount>) this.sqlMapClient.queryForList("listPubRelatedDevTodayDetailDao", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    public int listPubRelatedDevCountDao(Map<String,Object> params){
    	// Same -1 result for a null map as the today count.
    	if (params == null) {
    		log.info("statisticDao_listPubRelatedDevCountDao"+" error");
            return -1;
        }
    	
    	if (Tools.isAdmin((String) params.get("orgCode"))) {
    		params.put("orgCode", "");
    	}else{
    		params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
    	}
    	
    	try {
        	return (Integer) this.sqlMapClient.queryForObject("listPubRelatedDevCountDao", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return 0;
    }
    
    public List<StatAmount> listPubRelatedDevDao(Map<String,Object> params){
    	if (params == null) {
    		log.info("statisticDao_listPubRelatedDevDao"+" error");
            return null;
        }
    	
    	if (Tools.isAdmin((String) params.get("orgCode"))) {
    		params.put("orgCode", "");
    	}else{
    		params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
    	}
    	
    	try {
        	// Runs listPubRelatedDevDetailDao, whose id differs from the method name.
        	return (List<StatAmount>) this.sqlMapClient.queryForList("listPubRelatedDevDetailDao", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    
    public StatAmount listPubRelatedDevTodaySumDao(Map<String,Object> params){
    	
    	// Null for a null map, a SQLException, or no row.
    	if (params == null) {
    		log.info("statisticDao_listPubRelatedDevTodaySumDao"+" error");
            return null;
        }
 	
    	if (Tools.isAdmin((String) params.get("orgCode"))) {
    		params.put("orgCode", "");
    	}else{
    		params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
    	}
    	
    	try {
        	return (StatAmount) this.sqlMapClient.queryForObject("listPubRelatedDevTodaySumDao", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    public StatAmount listPubRelatedDevSumDao(Map<String,Object> params){
    	
    	// Same null results as the today sum, but runs the non-today statement.
    	if (params == null) {
    		log.info("statisticDao_listPubRelatedDevSumDao"+" error");
            return null;
        }
 	
    	if (Tools.isAdmin((String) params.get("orgCode"))) {
    		params.put("orgCode", "");
    	}else{
    		params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
    	}
    	
    	try {
        	return (StatAmount) this.sqlMapClient.queryForObject("listPubRelatedDevSumDao", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    public List<StatAmount> getYesterdayDevPrint(Map map) {
    	
    	try {
    		// The map is passed unchanged, with no orgCode rewrite and no null guard.
    		return (List<StatAmount>) this.sqlMapClient.queryForList("getYesterdayDevPrint", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return null;
    }

    /**
     * 获取单个微信当前时间段内 运维机构总的吸粉数
     * @param orgcode 运维机构号
     * @param wxids 微信号
     * @param startDate 起始时间
     * @param endDate  终止时间
     */
    public long getXiFenAmount(String orgcode,String wxids,String startDate,String endDate){
		// Builds a fresh map, so the caller's arguments are never changed. orgcode is passed
		// without the admin or decoration rewrite.
		Map<String, Object> params = new HashMap<>();
		params.put("orgcode", orgcode);
		params.put("weixinids", wxids);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		long start = System.currentTimeMillis();
		long amount = 0;
		try{
			// The result is unboxed as a Long; amount stays 0 on SQLException.
			amount =(Long) this.sqlMapClient.queryForObject("getXiFenAmount", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getXiFenAmount = " + (System.currentTimeMillis() - start));
		return amount;
    }
    
    
    /**
     * 获取单个微信当前时间段内所有吸粉数
     * @param orgcode 运维机构号
     * @param wxids 微信号
     * @param devicecode 指定用户
     * @param startDate 开始时间
     * @param endDate 结束时间
     */
    public int getXiFenCount(String orgcode,String wxids,String devicecode,String startDate,String endDate){
		Map<String, Object> params = new HashMap<>();
		params.put("orgcode", orgcode);
		params.put("weixinids", wxids);
		// devicecode is put only when it is non-empty, so the statement sees the key as absent
		// rather than blank when no device is given.
		if(StringUtils.isNotEmpty(devicecode)){
			params.put("devicecode", devicecode);
		}
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		long start = System.currentTimeMillis();
		int amount = 0;
		try{
			// Unboxed as an Integer here, unlike getXiFenAmount, which expects a Long.
			amount =(Integer) this.sqlMapClient.queryForObject("getXiFenCount", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getXiFenCount = " + (System.currentTimeMillis() - start));
		return amount;
    }
    
    
    /**
     * 获取单个微信当前时间段内所有吸粉的详情
     * @param orgcode 运维机构号
     * @param wxids 微信号
     * @param devicecode 指定用户
     * @param startDate 开始时间
     * @param endDate 截止时间
     * @param start 当前页码
     * @param pageSize 显示条数
     * @param orderRole 排序方式
     */
    public List<Stat4Xifen> getXiFenList(String orgcode,String wxids,String devicecode,String startDate,String endDate,int start,int pageSize,
    		String orderRole){
		Map<String, Object> params = new HashMap<>();
		params.put("orgcode", orgcode);
		params.put("weixinids", wxids);
		if(StringUtils.isNotEmpty(devicecode)){
			params.put("devicecode", devicecode);
		}
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		// Paging keys are added only for a positive pageSize. With pageSize 0, neither start nor
		// pageSize is in the map.
		if(pageSize > 0){
			params.put("start", start);  
			params.put("pageSize", pageSize);  
		}
		// An empty or null orderRole falls back to printdate, so orderRole is always present for
		// the statement.
		if(StringUtils.isEmpty(orderRole)){
			orderRole = "printdate";
		}
		params.put("orderRole", orderRole);
		long startTime = System.currentTimeMillis();
		List<Stat4Xifen> list = null;
		try{			
			list = this.sqlMapClient.queryForList("getXiFenList", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getXiFenList = " + (System.currentTimeMillis() - startTime));
		return list;
    }
    
    /**
     * 统计当前查询周期中的出票总数
     * @param orgcode
     * @param wxids
     * @param devicecode
     * @param startDate
     * @param endDate
     * @return
     */
    public Stat4Xifen getStaXifenSum(String orgcode,String wxids,String devicecode,String startDate,String endDate){
		Map<String, Object> params = new HashMap<>();
		params.put("orgcode", orgcode);
		params.put("weixinids", wxids);
		// Same optional devicecode filter as getXiFenCount and getXiFenList, but with no paging or
		// ordering keys.
		if(StringUtils.isNotEmpty(devicecode)){
			params.put("devicecode", devicecode);
		}
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		long startTime = System.currentTimeMillis();
		Stat4Xifen stat = null;
		try{
			stat = (Stat4Xifen)this.sqlMapClient.queryForObject("getStaXifenSum", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getStaXifenSum = " + (System.currentTimeMillis() - startTime));
		return stat;
    	
    }
    
    
	public List<OrderModel>  getCrossOrderModel(){
		List<OrderModel> orders = null;
		try {
			// The statement takes no parameter; the result is null on SQLException.
			orders = this.sqlMapClient.queryForList("getCrossOrderModel");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return orders;
	}
	
	public void updateCrossOrderModel(OrderModel orderModel){
		//根据支付的原始appid到数据表中找出其微信名
		Weixin wx = weixinDao.getWeixinByAppId(orderModel.getCrossPayAppId());
		// When no Weixin matches, only a log line is written. The update still runs, with whatever
		// crossPayWeixinName the model already carries.
		if(wx != null){
			orderModel.setCrossPayWeixinName(wx.getName());
		}else{
			log.info(orderModel.getCrossPayAppId() + "_wx_is_null");
		}
		try {
			sqlMapClient.update("updateCrossOrderModel" , orderModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * 批量插入或更新吸粉统计数据
     * @param list 吸粉统计数据
     */
	@SuppressWarnings("deprecation")
	public void update4Xifen(List<Stat4Xifen> list) {

        long startTime = System.currentTimeMillis();

        try {
            // A null list skips the database but still logs the elapsed time. An empty list opens
            // a transaction, executes an empty batch and commits.
            if (list != null) {
      
                // The transaction wraps the batch, so all queued inserts commit together.
                sqlMapClient.startTransaction();
                try {
                    sqlMapClient.startBatch();

                    // Each element is queued in the batch; nothing is sent until executeBatch.
                    int n = list.size();
                    for (int i = 0; i < n; i ++) {
                        sqlMapClient.insert("insertOrUpdate4Xifen", list.get(i));
                    }
                    
                    sqlMapClient.executeBatch();
                    // Commit follows executeBatch. If either throws, commit is skipped, and
                    // endTransaction in the finally block ends the transaction, which in iBATIS
                    // rolls back uncommitted work.
                    sqlMapClient.commitTransaction();
                } finally {
                    sqlMapClient.endTransaction();
                }
            }

            // Skipped on failure, because control jumps to the catch below.
            log.info("costTime -- update4Xifen = " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            // Any exception is printed and logged.
            e.printStackTrace();
            log.info(e.getMessage());
        } 
    }
    
    /**
     * 获取设备详细在线信息
     * 
     * @param orgcode
     * @param date
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getUserDevOnlineDao(String orgcode, Date date) {

        // An empty orgcode or a null date returns null before any query.
        if (StringUtils.isEmpty(orgcode) || date == null) {

            return null;
        }

        Map<String, Object> params = new HashMap<String, Object>(2);

        if (Tools.isAdmin(orgcode)) {
            params.put("orgcode", "");
        }
        else {
            params.put("orgcode", Tools.decoratorOrgcode(orgcode));
        }

        // The date is passed as Tools.nyr text rather than as a Date object.
        params.put("onlinedate", Tools.nyr.format(date));

        int devOnlineCount = 0;
        int devCoun = 0;
        
        try {
        	
        	// Both counts share one try block. If the first throws, the second never runs and both
        	// stay 0.
        	devOnlineCount = ((Integer)this.sqlMapClient.queryForObject("getUserDevOnlineCountDao", params));
        	devCoun = ((Integer)this.sqlMapClient.queryForObject("getUserDevCountDao", params));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        // Past the guard, a map is always returned, with keys devCount and devOnlineCount, even
        // after a failure.
        Map<String, Object> res = new HashMap<String, Object>();
        
        res.put("devCount", devCoun);
        res.put("devOnlineCount", devOnlineCount);

        return res;
    }
    
    
    
    public void insert4BannerAds(List<Stat4BannerAd> list){
        
        long start = System.currentTimeMillis();
                
        try {
            // The whole list is the parameter object of one insert call, unlike update4Xifen,
            // which inserts element by element in a batch.
            this.sqlMapClient.insert("insert4BannerAds", list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- insert4BannerAds = " + (System.currentTimeMillis() - start));
        
        log.info("costTime -- update4Xifen = " + (System.currentTimeMillis() - start));
    }
    
    /**
     * 获取该用户设备的所有总计
     *@参数说明 Map<String,Object> params
     *@参数:String orgCode
     			String pubCode
     *@备注：返回StatAmount对象
     */
    public StatAmount getStatTodaySumByDeviceid(Map<String, Object> params) {

        long start = System.currentTimeMillis();

        // Full orgCode rewrite, matching getStatTodaySum.
        if (Tools.isAdmin((String) params.get("orgCode"))) {
            params.put("orgCode", "");
        }
        else {
            params.put("orgCode", Tools.decoratorOrgcode((String) params.get("orgCode")));
        }

        StatAmount entity = null;
        try {
            entity = (StatAmount) this.sqlMapClient.queryForObject("getStatTodaySumByDeviceid", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --getStatTodaySumByDeviceid = " + (System.currentTimeMillis() - start));
        return entity;
    }
    /**
     * 获取该用户设备所有历史统计数据总计
     *@参数说明 Map<String,Object> params
     *@参数:String orgCode
     			String pubCode
     *@备注：返回StatAmount对象
     */
    public StatAmount getStatAmountNotCurrentSumByDeviceid(Map<String, Object> params) {
        long start = System.currentTimeMillis();

        StatAmount entity = null;
        try {
            // params pass unchanged here, unlike getStatTodaySumByDeviceid, which rewrites
            // orgCode.
            entity = (StatAmount) this.sqlMapClient.queryForObject("getStatAmountNotCurrentSumByDeviceid", params);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime --getStatAmountNotCurrentSumByDeviceid = " + (System.currentTimeMillis() - start));
        return entity;
    }
    /**
     * 根据设备状态获取总数
     *@参数说明 device
     *@参数:orgCode
     *@备注:返回int类型
     */
	public int getCurrentCountByDevicestatus(Device device) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
        	obj = sqlMapClient.queryForObject("getCurrentCountByDevicestatus", device);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
        log.info("costTime -- getCurrentCountByDevicestatus = " + (System.currentTimeMillis() - start));
        // A null result, from no row or a SQLException, becomes 0. A non-null result must be an
        // Integer.
        return (obj == null ? 0:((Integer) obj).intValue());
	}
	/**
	 * 设备故障率
	 *@参数说明 device
	 *@参数:orgCode
	 *@备注:返回double类型
	 **/
	public double getFaultRateByOrgcode(Device device) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
        	obj = sqlMapClient.queryForObject("getFaultRateByOrgcode", device);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
        log.info("costTime -- getFaultRateByOrgcode = " + (System.currentTimeMillis() - start));
        // Same pattern, but the statement must yield a Double; null becomes 0.0.
        return obj == null ? 0d:((Double) obj).doubleValue();
	}
	/**
	 * 获取机构总数
	 *@参数说明 device
 	 *@参数:orgCode
	 *@备注:返回int类型
 	 *
	 * */
	public int getCountByOrgcode(Device device) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
        	obj = sqlMapClient.queryForObject("getCountByOrgcode", device);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
        log.info("costTime -- getCountByOrgcode = " + (System.currentTimeMillis() - start));
        // Null becomes 0; the Device bean is the parameter object.
        return obj == null ? 0:((Integer) obj).intValue();
	}
	/**
	 * 获取故障历史记录
	 *@参数说明 device
	 *@参数:orgCode
	 *@备注:返回List<Device>类型
	 * */
	@SuppressWarnings("unchecked")
	public List<Device> getDeviceFaultHistory(Device device) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
        	obj = this.sqlMapClient.queryForList("getDeviceFaultHistory", device);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
        log.info("costTime -- getDeviceFaultHistory = " + (System.currentTimeMillis() - start));
        // Never returns null: a failed query gives a new empty list.
        return obj == null ? new ArrayList<Device>() : (List<Device>) obj;
	}
	/**
	 * 获取今日运营统计数据
	 *@参数说明 Map<String,Object> paramMap
	 *@参数: orgcode
	 *@备注: 返回StatAmount对象
	 * */
	public StatAmount operStatListTodayTotalDao(Map<String, Object> paramMap) {
		
		// A null or empty map returns null without querying, as does a missing row or a
		// SQLException.
		if(paramMap != null && !paramMap.isEmpty()) {
			
			Object res = null;
			
			try {
				
				res = sqlMapClient.queryForObject("operStatListTodayTotalDao", paramMap);
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
			if(res != null) {
				
				return (StatAmount) res;
			}
		}
		
		return null;
	}

	/**
	 * 获取今日运营统计机构列表
	 *@参数说明 Map<String,Object> paramMap
	 *@参数: true-开头 num-截取num条 orgcode
	 *@备注: 返回List<StatAmount>
	 * */
	public List<StatAmount> operStatListTodayDao(Map<String, Object> paramMap) {
		
		// A null or empty map returns null, and so does a SQLException. An empty list means the
		// query ran and matched nothing.
		if(paramMap != null && !paramMap.isEmpty()) {
			
			List<StatAmount> statAmounts = null;
			
			try {
				
				statAmounts = sqlMapClient.queryForList("operStatListTodayDao", paramMap);
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
			return statAmounts;
		}
		
		return null;
	}

	/**
	 * 获取截止到昨日的运营数据
	 *@参数说明 Map<String,Object> paramMap
	 *@参数: orgcode
	 *@备注:返回StatAmount 对象
	 * */
	public StatAmount operStatListNotTodayTotalDao(Map<String, Object> paramMap) {
		
		// Same guard and null results as operStatListTodayTotalDao, for the not-today statement.
		if(paramMap != null && !paramMap.isEmpty()) {
			
			Object res = null;
			
			try {
				
				res = sqlMapClient.queryForObject("operStatListNotTodayTotalDao", paramMap);
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
			if(res != null) {
				
				return (StatAmount) res;
			}
		}
		
		return null;
	}
	
	/**
	 * 获取截止到昨日的运营数据列表
	 *@参数说明 Map<String,Object> paramMap
	 *@参数: true-开头 num-截取num条 orgcode
	 *@备注:返回List<StatAmount>
	 * */
	public List<StatAmount> operStatListNotTodayDao(Map<String, Object> paramMap) {
		
		// Same guard as operStatListTodayDao.
		if(paramMap != null && !paramMap.isEmpty()) {
			
			List<StatAmount> statAmounts = null;
			
			try {
				
				statAmounts = sqlMapClient.queryForList("operStatListNotTodayDao", paramMap);
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
			return statAmounts;
		}
		
		return null;
	}
	
	/**
	 * 获取今日运营统计结果数量
	 *@参数说明 Map<String,Object> paramMap
	 *@参数: true-开头 num-截取num条 orgcode
	 *@备注: 返回int类型的数量
	 * */
	public int operStatListTodayCountDao(Map<String, Object> paramMap) {
		
		Object resObject = null;
		
		try {
			
			// No guard on paramMap here, unlike the total and list methods. A null result or a
			// SQLException gives 0.
			resObject = sqlMapClient.queryForObject("operStatListTodayCountDao", paramMap);
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		
		if(resObject == null) {
			
			return 0;
		}
		return (Integer)resObject;
	}
	
	/**
	 * 获取截止到昨日的运营数据数量
	 *@参数说明 Map<String,Object> paramMap
	 *@参数: true-开头 num-截取num条 orgcode
	 *@备注:返回int类型的数量
	 * */
	public int operStatListNotTodayCountDao(Map<String, Object> paramMap) {
		
		Object resObject = null;
		
		try {
			
			// Same null-to-0 rule as the today count, with no map guard.
			resObject = sqlMapClient.queryForObject("operStatListNotTodayCountDao", paramMap);
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		
		if(resObject == null) {
			
			return 0;
		}
		return (Integer)resObject;
	}
	
	/**
	 * 运营数据校准 
	 * @return 总是返回true
	 */
	public boolean calibrateOperStatDataDao() {
		
		try {
			
			// Runs the update with no parameter. The method returns true even when this throws, so
			// the result does not report success.
			sqlMapClient.update("calibrateOperStatDataDao");
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 昨日收益统计
	 * @param userOperList
	 * @return
	 */
	public Map<String, Map<String, Object>> getOpersYesPrintDataDao(List<String> userOperList) {
		
		// A null or empty list returns null without querying.
		if(userOperList == null || userOperList.isEmpty()) {
			
			return null;
		}
		
		// Joins the codes into one quoted, comma-separated string; for codes A and B, the result
		// is A and B each wrapped in double quotes, separated by a comma. This string is passed as
		// the single parameter.
		StringBuilder params = new StringBuilder();
		params.append("\"");
		params.append(StringUtils.join(userOperList.toArray(), "\",\""));
		params.append("\"");
		
		Map<String, Map<String, Object>> res = null;
		
		try {
			
			// Builds a map keyed by each row's orgcode property; each value is the whole row as a
			// map.
			res = sqlMapClient.queryForMap("getOpersYesPrintDataDao", params.toString(), "orgcode");
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * Totals per operator for the current calendar month. It builds the same quoted code list as
	 * getOpersYesPrintDataDao and a range from day 1 of this month to day 1 of the next. It
	 * returns a map from orgcode to amount, or null for a null or empty list.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getOpersPrintData4Mouth(List<String> userOperList) {
		
		if(userOperList == null || userOperList.isEmpty()) {
			
			return null;
		}
		
		Calendar beginDate = Calendar.getInstance();
		beginDate.set(Calendar.DAY_OF_MONTH, 1);
		
		Calendar endDate = Calendar.getInstance();
		// Adding the month before setting day 1 carries year ends: in December, endDate moves to
		// January of the next year. Called on day 31, the add clamps to the next month's last
		// valid day, and the set then moves it to day 1.
		endDate.add(Calendar.MONTH, 1);
		endDate.set(Calendar.DAY_OF_MONTH, 1);
		
		StringBuilder opers = new StringBuilder();
		opers.append("\"");
		opers.append(StringUtils.join(userOperList.toArray(), "\",\""));
		opers.append("\"");
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("beginDate",Tools.nyr.format(beginDate.getTime()));
		params.put("endDate",Tools.nyr.format(endDate.getTime()));
		params.put("opers", opers.toString());
		
		Map<String, Object> res = null;
		
		try {
			
			// Builds a map from each row's orgcode property to its amount property; it stays null
			// on SQLException.
			res = sqlMapClient.queryForMap("getOpersPrintData4Mouth", params, "orgcode", "amount");
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
    
		return res;
	}
}
