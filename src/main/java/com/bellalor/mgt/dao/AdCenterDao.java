/*
 * Provides data access for the ad center through iBATIS SqlMapClient named statements, covering ad
 * materials, play records, account, revenue and expense summaries, and the links between devices
 * and ads. Most methods run one statement, passing a map, an id or a pojo as the parameter and
 * casting the result to the expected type. An SQLException is printed and swallowed. Query methods
 * then return null, or a default such as 0 or a zero-filled map, and write methods return false or
 * -1, so callers learn of a failure only from the return value. getUserCenterInfoDao and
 * getUserExpensesDetailDao chain several lookups, stop early when the account row is missing, and
 * build nested maps from the results.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.adcenter.AdAccount;
import com.bellalor.mgt.pojo.adcenter.AdMaterial;
import com.bellalor.mgt.pojo.adcenter.DeviceAdvert;
import com.bellalor.mgt.pojo.adcenter.PlayAdvertisingRecord;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.weixin.ResData;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class  AdCenterDao {
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Every method uses this client without a null check, so it must be injected or set through
     * setSqlMapClient before any call.
     */
    @Autowired
    private SqlMapClient sqlMapClient;

    private int update;

    public SqlMapClient getSqlMapClient(){
        return sqlMapClient;
    }

    public void setSqlMapClient(SqlMapClient sqlMapClient){
        this.sqlMapClient = sqlMapClient;
    }

    /**
     * Returns null for a null or empty parameter map, for a failed query and for zero rows, never
     * an empty list, so callers must check for null rather than for size.
     */
    public List<AdMaterial> getAdMaterials(Map<String, Object> paramsMap){
        log.info("AdCenterDao_getAdMaterials");
        if(paramsMap==null || paramsMap.isEmpty()){
            return null;
        }
        List<AdMaterial> adMaterials = null;
        try {
            adMaterials = sqlMapClient.queryForList("getAdMaterials", paramsMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (adMaterials!=null && !adMaterials.isEmpty()) {
            log.info("AdCenterDao_getAdMaterials:"+adMaterials.size());
            return adMaterials;
        }else{
            log.info("AdCenterDao_getAdMaterials_adMaterials_isEmpty");
            return null;
        }
    }

    /**
     * Unlike getAdMaterials, this passes the parameter map through unchecked and returns the
     * client's list as it comes back; null comes back only when the query throws.
     */
    public List<AdMaterial> getMyAds(Map<String, Object> param) {
        List<AdMaterial> result = null;
        try {
            result = sqlMapClient.queryForList("getMyAds", param);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows the same pattern as getAdMaterials: it returns null for missing parameters, a failed
     * query or no rows, and otherwise the row maps as the statement shapes them.
     */
    public List<Map<String, Object>> getUserPlayRecords(Map<String, Object> paramsMap){
        if(paramsMap==null || paramsMap.isEmpty()){
            return null;
        }
        List<Map<String, Object>> playRecordList = null;
        try {
            playRecordList = sqlMapClient.queryForList("getUserPlayRecords", paramsMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (playRecordList!=null && !playRecordList.isEmpty()) {
            log.info("AdCenterDao_getUserPlayRecords_playRecordList_size:"+playRecordList.size());
            return playRecordList;
        }else{
            log.info("AdCenterDao_getUserPlayRecords_playRecordList_isEmpty");
            return null;
        }
    }

    /**
     * Returns rows only when there is at least one; an empty result and a failed query both log
     * the value and return null.
     */
    public List<Map<String, Object>> playAdDataDetailDao(Map<String, Object> paramsMap) {
        if(paramsMap==null || paramsMap.isEmpty()){
            return null;
        }
        List<Map<String, Object>> res = null;
        try {
            res = sqlMapClient.queryForList("playAdDataDetailDao", paramsMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (res != null && !res.isEmpty()) {
            return res;
        }
        log.info("AdCenterDao_playAdDataDetailDao res:"+res);
        return null;
    }

    /**
     * Returns null when no account row exists for orgid; otherwise the map holds adAccount, then
     * revenue from the Yes statement, then curmonthRevenue from the CurMonth statement, in that
     * order.
     */
    public Map<String, Object> getUserCenterInfoDao(String orgid) {
        AdAccount adAccount = getUserAccountInfoDao(orgid);
        if(adAccount==null){
            log.info("AdCenterDao_getUserCenterInfoDao adAccount");
            return null;
        }
        Map<String, Object> userinfoMap = new HashMap<>();
        userinfoMap.put("adAccount", adAccount);

        // getUserRevenueDao returns null only for an empty orgid, and otherwise returns a map,
        // zero-filled when no row is found, so after an account is found both revenue entries are
        // normally added.
        Map<String, Object> revenueMap = getUserRevenueDao(orgid, "Yes");
        if(revenueMap==null){
            log.info("AdCenterDao_getUserCenterInfoDao revenueMap:"+revenueMap);
            return userinfoMap;
        }
        userinfoMap.put("revenue", revenueMap);

        Map<String, Object> curmonthRevenueMap = getUserRevenueDao(orgid, "curMonth");
        if(curmonthRevenueMap==null){
            log.info("AdCenterDao_getUserCenterInfoDao curmonthRevenueMap:"+curmonthRevenueMap);
            return userinfoMap;
        }
        userinfoMap.put("curmonthRevenue", curmonthRevenueMap);
        return userinfoMap;
    }

    /**
     * Passes the orgid string itself as the statement parameter. The result must be an AdAccount
     * for the cast, and an empty orgid, a missing row or a failed query all give null.
     */
    public AdAccount getUserAccountInfoDao(String orgid) {
        if(StringUtils.isEmpty(orgid)){
            return null;
        }
        Object adAccount = null;
        try {
            adAccount = sqlMapClient.queryForObject("getUserAccountInfoDao", orgid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (adAccount != null) {
            return (AdAccount)adAccount;
        }
        log.info("AdCenterDao_getUserAccountInfoDao adAccount:"+adAccount);
        return null;
    }

    /**
     * The flag only chooses which of two statements runs, and the orgid string is the whole
     * parameter for either one.
     */
    public Map<String, Object> getUserRevenueDao(String orgid, String flag) {
        if(StringUtils.isEmpty(orgid)){
            return null;
        }
        String dateFlag = "Yes";
        // The match ignores case, so "CURMONTH" also selects the CurMonth statement, while any
        // other value, including null or "month", keeps Yes.
        if("curMonth".equalsIgnoreCase(flag)){
            dateFlag = "CurMonth";
        }
        Map<String, Object> userRevenueMap = null;
        try {
            // statement is getUserYesRevenueDao or getUserCurMonthRevenueDao
            userRevenueMap = (Map<String, Object>)sqlMapClient.queryForObject("getUser"+dateFlag+"RevenueDao", orgid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (userRevenueMap != null && !userRevenueMap.isEmpty()) {
            return userRevenueMap;
        }
        log.info("AdCenterDao_getUserRevenueDaoo playAdDataList:"+userRevenueMap);
        // An empty or failed lookup becomes a new map with adRevenue and photoRevenue both 0, so a
        // non-empty orgid never yields null.
        userRevenueMap = new HashMap<>();
        userRevenueMap.put("adRevenue", 0);
        userRevenueMap.put("photoRevenue", 0);
        return userRevenueMap;
    }

    /**
     * Has three outcomes: -1 for an empty orgid, 0 when no row comes back or the query fails, and
     * otherwise the stored value, which the statement must return as a Long or the cast throws
     * ClassCastException.
     */
    public long getUserAccountBalanceDao(String orgid) {
        if(StringUtils.isEmpty(orgid)){
            return -1;
        }
        Object balance = null;
        try {
            balance = sqlMapClient.queryForObject("getUserAccountBalanceDao", orgid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (balance != null) {
            return (Long)balance;
        }
        log.info("AdCenterDao_getUserAccountBalanceDao orgcode:"+orgid);
        return 0L;
    }

    /**
     * Returns null when orgid is empty or the expenses account is missing. Otherwise it returns
     * the account plus one entry for each of the last SHOW_EXPENSES_NUM months, newest first, each
     * combining that month's totals with a per-day list.
     */
    public Map<String, Object> getUserExpensesDetailDao(String orgid) {
        if(StringUtils.isEmpty(orgid)){
            return null;
        }
        AdAccount adAccount = getUserAccountExpensesInfoDao(orgid);
        if(adAccount==null){
            log.info("AdCenterDao_getUserExpensesDetailDao_adAccount");
            return null;
        }
        // One paged query fetches up to SHOW_EXPENSES_NUM monthly rows keyed by their yyyy-MM
        // string; the result is never null, so the lookups in the loop need no null check.
        Map<String, Object> expensesForMonth = getUserExpensesForMonth(orgid, 0, Constants.SHOW_EXPENSES_NUM);
        // The calendar starts at the current date and moves back one month at the end of each
        // pass.
        Calendar calendar = Calendar.getInstance();
        List<Map<String, Object>> expensesList = new ArrayList<>(Constants.SHOW_EXPENSES_NUM);
        for(int i=0; i<Constants.SHOW_EXPENSES_NUM; i++){
            // Calendar.MONTH counts from zero, hence the +1, and the resulting label has no
            // leading zero.
            String month = String.valueOf(calendar.get(Calendar.MONTH)+1);
            // Only the current month (i == 0) ends at today's day; earlier months end at their
            // real last day. For example, on the 15th of March with SHOW_EXPENSES_NUM of 2, the
            // labels are "3.01-3.15" and then "2.01-2.28", or "2.01-2.29" in a leap year.
            String maxDay = i==0 ? String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) : String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            String timeString = month.concat(".01-").concat(month).concat(".").concat(maxDay);
            // This yyyy-MM key must match the dateForMouth strings the monthly statement returns,
            // or the month falls back to the zero default below.
            String dateString = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());

            // Each month runs its own query, so the loop makes SHOW_EXPENSES_NUM extra round
            // trips; the list may be null and is stored as given.
            List<Map<String, Object>> userExpensesDays = getUserExpensesForDays(orgid, dateString);
            Map<String, Object> eachExpens = new HashMap<>();
            // A month with no monthly row gets revenue, outAmount and balance all set to 0, so
            // every entry has the same shape.
            if(expensesForMonth.get(dateString)==null){
                Map<String, Object> defaultExpenseMap = new HashMap<>();
                defaultExpenseMap.put("revenue", 0);
                defaultExpenseMap.put("outAmount", 0);
                defaultExpenseMap.put("balance", 0);
                eachExpens.put("expenseForMonth", defaultExpenseMap);
            }else {
                eachExpens.put("expenseForMonth", expensesForMonth.get(dateString));
            }
            eachExpens.put("month", month);
            eachExpens.put("timeString", timeString);
            eachExpens.put("expenseFordays", userExpensesDays);
            expensesList.add(eachExpens);
            // Calendar.add clamps the day to the new month's length, so from March 31 it lands on
            // the last day of February and the month still steps back by exactly one.
            calendar.add(Calendar.MONTH, -1);
        }
        Map<String, Object> res = new HashMap<>();
        res.put("adAccount", adAccount);
        res.put("expensesList", expensesList);
        return res;
    }

    /**
     * Returns null for an empty orgid or month and when the query fails; an empty result is only
     * logged and then returned as is.
     */
    private List<Map<String, Object>> getUserExpensesForDays(String orgid, String month) {
        if(StringUtils.isEmpty(orgid) || StringUtils.isEmpty(month)){
            return null;
        }
        Map<String, Object> paramsMap = new HashMap<>(3);
        paramsMap.put("orgid", orgid);
        paramsMap.put("month", month);

        List<Map<String, Object>> userExpensesForDays = null;
        try {
            userExpensesForDays = sqlMapClient.queryForList("getUserExpensesForDays", paramsMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (userExpensesForDays == null || userExpensesForDays.isEmpty()) {
            log.info("AdCenterDao_getUserExpensesForDays_userExpensesForDays");
        }
        return userExpensesForDays;
    }

    /**
     * Never returns null: an empty orgid, a failed query and no rows all give an empty map. start
     * and limitNum are passed to the statement as paging bounds.
     */
    private Map<String, Object> getUserExpensesForMonth(String orgid, int start, int limitNum) {
        Map<String, Object> userExpensesForMouthMap = new HashMap<>();
        if(StringUtils.isEmpty(orgid)){
            return userExpensesForMouthMap;
        }
        Map<String, Object> paramsMap = new HashMap<>(3);
        paramsMap.put("start", start);
        paramsMap.put("limitNum", limitNum);
        paramsMap.put("orgid", orgid);

        List<Map<String, Object>> userExpensesForMonth = null;
        try {
            userExpensesForMonth = sqlMapClient.queryForList("getUserExpensesForMonth", paramsMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (userExpensesForMonth != null && !userExpensesForMonth.isEmpty()) {
            // Rows are indexed by their dateForMouth value, which must be a String for the cast;
            // rows without it are skipped, and a later row with the same key replaces an earlier
            // one.
            for(Map<String, Object> temp: userExpensesForMonth){
                String dateForMouthString = (String) temp.get("dateForMouth");
                if(StringUtils.isEmpty(dateForMouthString)){
                    continue;
                }
                userExpensesForMouthMap.put(dateForMouthString, temp);
            }
            return userExpensesForMouthMap;
        }
        log.info(orgid+"AdCenterDao_getUserExpensesForMonth_userExpensesForMonth");
        return userExpensesForMouthMap;
    }

    /**
     * Works like getUserAccountInfoDao with a different statement. The cast happens inside the
     * try, and an empty orgid, a missing row or a failure all give null.
     */
    private AdAccount getUserAccountExpensesInfoDao(String orgid){
        if(StringUtils.isEmpty(orgid)){
            return null;
        }
        AdAccount adAccount = null;
        try {
            adAccount = (AdAccount)sqlMapClient.queryForObject("getUserAccountExpensesInfoDao", orgid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (adAccount != null ) {
            return adAccount;
        }
        log.info("AdCenterDao_getUserAccountExpensesInfoDao_adAccount");
        return adAccount;
    }

    /**
     * Inserts one play record and returns false for null input or an SQLException; true does not
     * confirm how many rows were written.
     */
    public boolean playAdDao(PlayAdvertisingRecord playAdvertisingRecord){
        if(playAdvertisingRecord==null){
            return false;
        }
        try {
            sqlMapClient.insert("playAdDao",playAdvertisingRecord);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Ids of zero or below are rejected without a query; otherwise the row comes back as a column
     * map, or null when it is absent or the query fails.
     */
    public Map<String, Object> getAdInfoDao(int id){
        if(id<=0){
            return null;
        }
        Map result = null;
        try {
            result = (Map<String, Object>)sqlMapClient.queryForObject("getAdInfoDao", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the raw row list for the orgcode, or null for an empty orgcode or a failed query.
     */
    public List<Map<String, Object>> getDevInfoByOrgcodeDao(String orgcode){
        if(StringUtils.isEmpty(orgcode)){
            return null;
        }
        List list = null;
        try {
            list = sqlMapClient.queryForList("getDevInfoByOrgcodeDao", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns false for a null material or a failed insert and true otherwise.
     */
    public boolean insertAdMaterial(AdMaterial admaterial){
        if(admaterial==null){
            return false;
        }
        try {
            sqlMapClient.insert("insertAdMaterial",admaterial);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Uses the same contract as insertAdMaterial; true means only that no SQLException occurred,
     * not that a row matched.
     */
    public boolean updateAdMaterial(AdMaterial admaterial){
        if(admaterial==null){
            return false;
        }
        try {
            sqlMapClient.update("updateAdMaterial",admaterial);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Both values go into one map whose keys must match the statement's parameter names; status is
     * passed through without any check.
     */
    public boolean updateAdStatus(long template_ad_contentid, String status){
        Map<String, Object> params =  new HashMap<>();
        params.put("template_ad_contentid", template_ad_contentid);
        params.put("status", status);
        try {
            sqlMapClient.update("updateAdStatus",params);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A result of 0 means either that no template was found or that the query failed; a non-null
     * result must be a Long for the cast.
     */
    public long selectTempId4Ad(long admaterialid){
        long tempId = 0;
        try {
            Object result = sqlMapClient.queryForObject("selectTempId4Ad",admaterialid);
            if (result != null) {
                tempId = (Long)result;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tempId;
    }

    /**
     * A failure is only printed, so the caller gets no signal that the insert did not happen.
     */
    public void insertDeviceAdvert(DeviceAdvert deviceAdvert){
        try {
            sqlMapClient.insert("insertDeviceAdvert",deviceAdvert);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the selected row into a ResData, or returns null when there is no row or the query
     * fails.
     */
    public ResData findDevAd4Dev(long deviceid){
        ResData resData = null;
        try {
            resData = (ResData) sqlMapClient.queryForObject("findDevAd4Dev",deviceid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resData;
    }

    /**
     * Returns true only when the count statement gives a value above zero. A failed query leaves
     * count at 0 and so reads as no ads chosen, and the result must be an Integer for the cast.
     */
    public boolean  hasChoseAds(long deviceid){
        boolean flag = false;
        int count = 0;
        try {
            count = (Integer) sqlMapClient.queryForObject("findDevAdCount4Dev",deviceid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(count > 0){
            flag = true;
        }
        return flag;
    }

    /**
     * Returns the materials linked to this material id, or null when the query throws.
     */
    public List<AdMaterial> findDevAd4Ad(long ad_materialid){
        List<AdMaterial> list = null;
        try {
            list = sqlMapClient.queryForList("findDevAd4Ad",ad_materialid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the devices linked to this template, or null when the query throws.
     */
    public List<Device> findDevId4Tem(long template_ad_contentid){
        List<Device> list = null;
        try {
            list = sqlMapClient.queryForList("findDevId4Tem",template_ad_contentid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * All five values go into the map even when null, which leaves the statement to decide which
     * ones it uses; failures are only printed.
     */
    public void updateDevAdStatus4Ad(long ad_materialid, String status, String orgcode,String oldStatus, String deviceid){
        Map params = new HashMap();
        params.put("ad_materialid",ad_materialid);
        params.put("orgcode",orgcode);
        params.put("status",status);
        params.put("oldStatus",oldStatus);
        params.put("deviceid",deviceid);
        try {
            sqlMapClient.update("updateDevAdStatus4Ad",params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * deviceid is optional: when it is empty the key is left out, so the statement receives only
     * the template id. A non-numeric deviceid makes parseLong throw NumberFormatException before
     * the query and outside the catch.
     */
    public void updateDevAdStatus4Temp(long template_ad_contentid, String deviceid){
        Map params = new HashMap();
        params.put("template_ad_contentid",template_ad_contentid);
        if(StringUtils.isNotEmpty(deviceid)) {
            params.put("deviceid", Long.parseLong(deviceid));
        }
        try {
            sqlMapClient.update("updateDevAdStatus4Temp",params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs an update keyed only by the device id; an error is printed and not reported to the
     * caller.
     */
    public void updateDevAdStatus4Dev(long deviceid){
        try {
            sqlMapClient.update("updateDevAdStatus4Dev",deviceid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the rows the statement selects for this device id; an error is printed and not
     * reported to the caller.
     */
    public void delDevAdStatus4Dev(long deviceid){
        try {
            sqlMapClient.delete("delDevAdStatus4Dev",deviceid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the String the statement selects for this material and device pair, or null when
     * there is none or the query fails.
     */
    public String devicecodeBindedAd(long ad_materialid, long deviceid){
        Map<String, Object> params = new HashMap<>();
        params.put("ad_materialid", ad_materialid);
        params.put("deviceid", deviceid);
        String result = null;
        try {
            result = (String)sqlMapClient.queryForObject("devicecodeBindedAd", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 for a null or empty list or a failed insert, and 0 otherwise. The whole list is
     * passed to the statement as a single parameter.
     */
    public int saveDevPlayAdRecordDao(List<Map<String, Object>> params) {
        if(params == null || params.isEmpty()){
            log.info("AdCenterDao_saveDevPlayAdRecordDao params");
            return -1;
        }
        try {
            sqlMapClient.insert("saveDevPlayAdRecordDao",params);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Returns null for an empty orgcode, a missing row or a failed query; otherwise it returns the
     * row as a column map.
     */
    public Map<String, Object> getUserCurAccountDataDao(String orgcode) {
        if(StringUtils.isEmpty(orgcode)){
            return null;
        }

        Map accountData = null;
        try {
            accountData = (Map<String, Object>)sqlMapClient.queryForObject("getUserCurAccountDataDao", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return accountData;
    }

    /**
     * Takes no parameter and uses the one-argument queryForList; returns null only when the query
     * throws.
     */
    public List<Map<String, Object>> handleUserToadyAdRevenueDao() {
        List list = null;
        try {
            list = sqlMapClient.queryForList("handleUserToadyAdRevenueDao");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only null is refused here. An empty list is still handed to the insert, whereas
     * saveDevPlayAdRecordDao rejects an empty list.
     */
    public boolean savePerUserExpenseDataDao(List<Map<String, Object>> curUserExpenseMaps) {
        if(curUserExpenseMaps==null){
            return false;
        }
        try {
            sqlMapClient.insert("savePerUserExpenseDataDao",curUserExpenseMaps);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The whole map is the statement parameter; returns false for null input or a failed update.
     */
    public boolean updateUserAccountDataDao(Map<String, Object> curUserAccountData) {
        if(curUserAccountData==null){
            return false;
        }
        try {
            sqlMapClient.update("updateUserAccountDataDao", curUserAccountData);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Runs a parameterless update over whatever rows the statement targets and returns false only
     * on an SQLException.
     */
    public boolean updateUserPlayStatusDao() {
        try {
            sqlMapClient.update("updateUserPlayStatusDao");
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
