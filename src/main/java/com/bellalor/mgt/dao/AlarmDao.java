/*
 * Wraps an iBATIS SqlMapClient so that each public method runs one named mapped statement (two
 * methods chain several) covering equipment alarms, alarm messages, devices, organisation and user
 * links and print-test records. Every method catches SQLException, prints its stack trace and
 * returns a fallback value: null, 0, -1 or false depending on the method, so callers cannot tell a
 * failure from an empty result unless the sentinels differ. Several methods read the clock before
 * and after the call and log the elapsed milliseconds. The only shared state is the injected
 * client. unRelatedDevByDevidsDao chains a device-code lookup, a string build, unrelatedDeviceDao
 * and a pushed text message, in that order.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.AlarmRelatedDevice;
import com.bellalor.mgt.pojo.adv.AlarmMsg;
import com.bellalor.mgt.pojo.adv.EquipAlarm;
import com.bellalor.mgt.pojo.adv.OperatorDevice;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.pojo.system.SysUser;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.service.weixin.CorpService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean; it holds no state besides the client and the logger, and each method
 * works only on its own locals and arguments.
 */
@Repository
public class AlarmDao {

    /**
     * Used both for the "costTime" timing lines and for the guard-clause messages that explain an
     * early return.
     */
    public Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Filled by Spring field injection; the setter below lets code outside the container supply or
     * swap the client.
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
     * Elapsed time is the difference of two System.currentTimeMillis readings, so it also includes
     * any time spent printing a stack trace; null is returned only when the query throws.
     */
    public List<EquipAlarm> getEquipAlarmByDevicecode(String devicecode) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        List<EquipAlarm> list = null;
        try {
            list = (List <EquipAlarm>) sqlMapClient.queryForList("getEquipAlarmByDevicecode", devicecode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getEquipAlarmByDevicecode = " + (eTime - sTime));
        return list;
    }

    /**
     * Returns a raw List whose element type is decided by the statement's result mapping, not by
     * this method.
     */
    public List getWeiXinByOrgCode(String orgcode) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        List list = null;
        try {
            list = sqlMapClient.queryForList("getWeiXinByOrgCode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getWeiXinByOrgCode = " + (eTime - sTime));
        return list;
    }

    /**
     * The count comes back as a String cast from the mapped result; it is null when no row matches
     * or the query throws.
     */
    public String getAlarmNumByOrgid(String orgid) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        String alarmNum = null;
        try {
            alarmNum = (String) sqlMapClient.queryForObject("getAlarmNumByOrgid",orgid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getAlarmNumByOrgid = " + (eTime - sTime));
        return alarmNum;
    }

    /**
     * The long id is autoboxed to a Long parameter; null means either no such row or a failed
     * query.
     */
    public Weixin getWxByWxid(long wxid) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        Weixin weixin = null;
        try {
            weixin = (Weixin) sqlMapClient.queryForObject("getWxByWxid", wxid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getWxByWxid = " + (eTime - sTime));
        return weixin;
    }

    public Device getDevById(long deviceid) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        Device dev = null;
        try {
            dev = (Device) sqlMapClient.queryForObject("getDevById",  deviceid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getDevById = " + (eTime - sTime));
        return dev;
    }

    public SysOrg getSysOrgByloginname(String loginname) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        SysOrg sysOrg = null;
        try {
            sysOrg = (SysOrg) sqlMapClient.queryForObject("getSysOrgByloginname", loginname);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getSysOrgByloginname = " + (eTime - sTime));
        return sysOrg;
    }

    /**
     * The Integer result is unboxed into an int, so a null result would raise
     * NullPointerException, which this catch for SQLException does not handle; a failed query
     * yields 0.
     */
    public int getDeviceCount(Device device) {
        int val = 0;
        try {
            val = (Integer) sqlMapClient.queryForObject("getDevicecount", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * The cast to List<Device> is unchecked and the method returns a raw List, so nothing verifies
     * the element type at runtime.
     */
    public List getDeviceByOrgCode(Device device) {
        List list = null;
        try {
            list = (List<Device>) sqlMapClient.queryForList("getDevicelByOrgCode", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List getAllDeviceByOrgCode(String orgcode) {
        List list = null;
        try {
            list = sqlMapClient.queryForList("getAllDeviceByOrgCode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs the same statement as getEquipAlarmList, so for the same EquipAlarm filter both methods
     * return the same rows; which fields narrow the search is decided by the mapping.
     */
    public List getEquipAlarmByWxId(EquipAlarm equipAlarm) {
        List list = null;
        try {
            list = sqlMapClient.queryForList("searchEquipAlarmList", equipAlarm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List getEquipAlarmList(EquipAlarm equipAlarm) {
        List list = null;
        try {
            list = sqlMapClient.queryForList("searchEquipAlarmList", equipAlarm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List searchAlarmListByOrgcode(String orgcode){
        List list = null;
        try {
            list = sqlMapClient.queryForList("searchAlarmListByOrgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Counts rows for an EquipAlarm filter object; 0 is returned both for no matches and for a
     * thrown SQLException.
     */
    public int getAlarmcount(EquipAlarm equipAlarm) {
        int val = 0;
        try {
            val = (Integer) sqlMapClient.queryForObject("getAlarmcount", equipAlarm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return val;
    }

    public List<EquipAlarm> getAlarmList(EquipAlarm equipAlarm) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        List<EquipAlarm> list = null;
        try {
            list = (List<EquipAlarm>) sqlMapClient.queryForList("getAlarmList", equipAlarm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getAlarmList = " + (eTime - sTime));
        return list;
    }

    /**
     * insert returns the generated key as an Object, cast to Long; 0 is returned when the insert
     * throws, so callers can treat 0 as "no row created".
     */
    public long insertEquipAlarm(EquipAlarm equipAlarm) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        long id = 0;
        try {
            id = (Long) sqlMapClient.insert("insertEquipAlarm", equipAlarm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getAlarmList = " + (eTime - sTime));
        return id;
    }

    /**
     * Returns the affected row count; 0 covers both "nothing matched" and "statement threw".
     */
    public int updateEquipAlarm(EquipAlarm equipAlarm) {
        int i = 0;
        try {
            i = sqlMapClient.update("updateEquipAlarm", equipAlarm);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    public int deleteEquipAlarm(long id) {
        int i = 0;
        try {
            i = sqlMapClient.delete("deleteEquipAlarm", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    public int delEquipAlarmByOrgcode(String orgcode){
        int res=0;
        try {
            // Runs two deletes in sequence without a transaction here: the second wraps orgcode as
            // ("orgcode"), the same bracketed quoted-list form that delAlarmPerDao passes on and
            // that unRelatedDevByDevidsDao builds. Only the first count is returned, and if the
            // second delete throws, the first has already run and its count is kept.
            res=sqlMapClient.delete("delEquipAlarmByOrgcode", orgcode);
            //同时删除"用户与设备关联表"中该用户的信息
            sqlMapClient.delete("delAlarmRelatedDevDao", "(\"" + orgcode + "\"" + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int deleteOperatorDevice(long id) {
        int i = 0;
        try {
            i = sqlMapClient.delete("deleteOperatorDevice", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns the updated row count for the device's alarm number, or 0 on failure.
     */
    public int updateDeviceAlarmNum(Device device) {
        int i = 0;
        try {
            i = sqlMapClient.update("updateDeviceAlarmNum", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Resets alarm numbers for one orgcode by way of an update; the count of changed rows is
     * returned.
     */
    public int defaultAlarmNum(String orgcode) {
        int i = 0;
        try {
            i = sqlMapClient.update("defaultAlarmNum", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * This method and saveWxAlarmNum2 below take the same Weixin argument and differ only in the
     * mapped statement they run.
     */
    public int saveWxAlarmNum(Weixin weixin) {
        int i = 0;
        try {
            i = sqlMapClient.update("saveWxAlarmNum", weixin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }
    public int saveWxAlarmNum2(Weixin weixin) {
        int i = 0;
        try {
            i = sqlMapClient.update("saveWxAlarmNum2", weixin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Counts alarms for one wxid, logging the elapsed time; 0 on SQLException.
     */
    public int getEquipAlarmCount(long wxid) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        int val = 0;
        try {
            val = (Integer) sqlMapClient.queryForObject("getEquipAlarmCount", wxid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getEquipAlarmCount = " + (eTime - sTime));
        return val;
    }

    /**
     * Returns nothing, so a failed insert shows only as a printed stack trace.
     */
    public void insertOperatorDevice(OperatorDevice operatorDevice) {
        // 开始时间
        long sTime = System.currentTimeMillis();

        try {
            sqlMapClient.insert("insertOperatorDevice", operatorDevice);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- insertOperatorDevice = " + (eTime - sTime));
    }

    /**
     * Counts rows matching the OperatorDevice fields; 0 for no match or failure.
     */
    public int getOperatorDeviceCount(OperatorDevice operatorDevice) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        int val = 0;
        try {
            val = (Integer) sqlMapClient.queryForObject("getOperatorDeviceCount", operatorDevice);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getOperatorDeviceCount = " + (eTime - sTime));
        return val;
    }

    /**
     * Typed internally as List<EquipAlarm>, but returned as a raw List.
     */
    public List getEquipAlarmByDevicecode2(String devicecode) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        List<EquipAlarm> list = null;
        try {
            list = (List <EquipAlarm>) sqlMapClient.queryForList("getEquipAlarmByDevicecode2", devicecode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- getEquipAlarmByDevicecode2 = " + (eTime - sTime));
        return list;
    }

    /**
     * Returns the generated key of the new alarm message, or 0 when the insert throws.
     */
    public long insertAlarmMsg(AlarmMsg alarmMsg) {
        // 开始时间
        long sTime = System.currentTimeMillis();
        long res=0;
        try {
            res = (Long) sqlMapClient.insert("insertAlarmMsg", alarmMsg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 结束时间
        long eTime = System.currentTimeMillis();

        log.info("costTime -- insertAlarmMsg = " + (eTime - sTime));
        return res;
    }

    /**
     * Returns the affected row count, or 0 when the update throws.
     */
    public int updateAlarmMsg(AlarmMsg alarmMsg) {
        int i = 0;
        try {
            i = sqlMapClient.update("updateAlarmMsg", alarmMsg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Deletes by primary id; 0 means no row was removed or the delete failed.
     */
    public int deleteAlarmMsg(long id) {
        int i = 0;
        try {
            i = sqlMapClient.delete("deleteAlarmMsg", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * A null map returns null without touching the database; an empty or null result is logged but
     * still returned unchanged.
     */
    public List<SysOrg> listAlarmPersonDao(Map<String, Object> params) {
        if (params == null) {
            log.info("AlarmDao_listAlarmPersonDao params");
            return null;
        }

        List<SysOrg> orgs = null;
        try {
            orgs = (List <SysOrg>) sqlMapClient.queryForList("listAlarmPersonDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (orgs == null || orgs.isEmpty()) {
            log.info("AlarmDao_listAlarmPersonDao orgs");
        }

        return orgs;
    }

    /**
     * Uses two sentinels: -1 for a null map (no query run) and 0 when the query throws or nothing
     * matches.
     */
    public int countAlarmPersonBindWxEnterpriseDao(Map<String, Object> params) {
        if (params == null) {
            log.info("AlarmDao_listAlarmPersonDao params");
            return -1;
        }

        int res=0;
        try {
            res=(Integer) sqlMapClient.queryForObject("countAlarmPersonBindWxEnterpriseDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Same sentinel scheme as the count above: -1 for null params, otherwise the query count or 0
     * on failure.
     */
    public int countAlarmPersonDao(Map<String, Object> params) {
        if (params == null) {
            log.info("AlarmDao_countAlarmPersonDao params");
            return -1;
        }

        int res=0;
        try {
            res=(Integer) sqlMapClient.queryForObject("countAlarmPersonDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The raw list from the client is returned as List<SysOrg> through an unchecked conversion.
     */
    public List<SysOrg> listAlarmPersonBindWxEnterpriseDao(Map<String, Object> params) {
        if (params == null) {
            log.info("AlarmDao_listAlarmPersonBindWxEnterpriseDao_params");
            return null;
        }

        List list=null;
        try {
            list=sqlMapClient.queryForList("listAlarmPersonBindWxEnterpriseDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns false without a query for a null or empty map, and false when the statement throws;
     * true does not mean any row changed, because the update count is ignored.
     */
    public boolean addUserInfoDao(Map<String, Object> params) {
        if(params==null||params.isEmpty()){
            log.info("AlarmDao_addUserInfoDao params");
            return false;
        }

        try {
            sqlMapClient.update("addUserInfoDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Subscribed means the count query found at least one row; a failed query leaves count at 0,
     * so it reads as "not subscribed".
     */
    public boolean userSubscribedDao(String orgcode) {
        if(StringUtils.isEmpty(orgcode)){
            log.info("AlarmDao_userSubscribedDao orgcode");
            return false;
        }

        int count=0;
        try {
            count=(Integer) sqlMapClient.queryForObject("userSubscribedDao", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(count<=0){
            return false;
        }

        return true;
    }

    /**
     * A null map returns null without a query; each element is a column-to-value map from the
     * mapping.
     */
    public List<Map<String, Object>> getRelatedDevDao(Map<String, Object> params) {
        if(params==null){
            log.info("");
            return null;
        }

        List list=null;
        try {
            list=sqlMapClient.queryForList("getRelatedDevDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Counterpart to getRelatedDevDao with the same null handling, running a separate statement.
     */
    public List<Map<String, Object>> getUnrealtedDev(Map<String, Object> params) {
        if(params==null){
            log.info("");
            return null;
        }

        List list=null;
        try {
            list=sqlMapClient.queryForList("getUnrealtedDev", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * The whole list goes to one insert call as a single parameter, so any per-item iteration is
     * done by the mapped statement; an empty list is still passed on.
     */
    public void relatedDeviceDao(List<AlarmRelatedDevice> params) {
        if(params==null){
            log.info("AlarmDao_relatedDeviceDao params");
            return;
        }

        try {
            sqlMapClient.insert("relatedDeviceDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * devicodesString is inserted as the bracketed quoted list built by unRelatedDevByDevidsDao,
     * e.g. ("A","B"). Returns -1 when either argument is empty, and otherwise the affected row
     * count; 0 from no match or an exception is logged as delete_error.
     */
    public int unrelatedDeviceDao(String devicodesString, String orgcode) {
        if(StringUtils.isEmpty(devicodesString)||StringUtils.isEmpty(orgcode)){
            log.info("AlarmDao_unrelatedDeviceDao empty");
            return -1;
        }

        Map<String,Object> params = new HashMap<String,Object>(2);
        params.put("orgcode", orgcode);
        params.put("devicodesString", devicodesString);

        int res=0;
        try {
            res=sqlMapClient.update("unrelatedDeviceDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(res<=0){
            log.info("AlarmDao_unrelatedDeviceDao delete_error");
        }

        return res;
    }

    /**
     * Device links are deleted only after the person delete removed rows: for example, res 3
     * triggers the second delete and 3 is returned, while res 0 skips it. -1 means empty input or
     * an SQLException in either delete.
     */
    public int delAlarmPerDao(String alarmPersons) {
        if(StringUtils.isEmpty(alarmPersons)){
            log.info("AlarmDao_delAlarmPerDao alarmPersons");
            return -1;
        }

        int res=0;
        try {
            res = sqlMapClient.delete("delAlarmRelatedPerDao", alarmPersons);
            if(res>0){
            sqlMapClient.delete("delAlarmRelatedDevDao", alarmPersons);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            res = -1;
        }

        return res;
    }

    /**
     * The id stays a String parameter; null covers empty input, no matching row and a failed
     * query.
     */
    public Map<String, Object> getAlarmMsgInfoDao(String id) {
        if(StringUtils.isEmpty(id)){
            log.info("AlarmDao_getAlarmMsgInfoDao id is empty");
            return null;
        }

        Map m=null;
        try {
            m=(Map) sqlMapClient.queryForObject("getAlarmMsgInfoDao", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return m;
    }

    /**
     * Integer.valueOf turns "12" into 12, but a non-numeric id throws NumberFormatException, which
     * is not caught here; true is returned whether or not any row was updated.
     */
    public boolean handleAlarmDao(String id, String orgcode) {
        if(StringUtils.isEmpty(id)||StringUtils.isEmpty(orgcode)){
            log.info("AlarmDao_handleAlarmDao empty");
            return false;
        }

        Map<String,Object> paramsMap=new HashMap<String,Object>();
        paramsMap.put("id", Integer.valueOf(id));
        paramsMap.put("orgcode", orgcode);

        try {
            sqlMapClient.update("handleAlarmDao", paramsMap);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * -1 for an empty orgcode, the count on success, 0 when the query throws.
     */
    public int getRelateDevCountDao(String orgcode) {
        if(StringUtils.isEmpty(orgcode)){
            log.info("AlarmDao_getRelateDevCountDao empty");
            return -1;
        }

        int i=0;
        try {
            i=(Integer) sqlMapClient.queryForObject("getRelateDevCountDao", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Null params give -1 without a query; unboxing the Integer result follows the same rule as
     * the other counts.
     */
    public int getUnrelateDevCountDao(Map<String, Object> params) {
        if(params==null){
            log.info("AlarmDao_getUnrelateDevCountDao empty");
            return -1;
        }

        int i=0;
        try {
            i=(Integer) sqlMapClient.queryForObject("getUnrelateDevCountDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Looks up device codes for the id list, joins them into a quoted bracketed list, unlinks them
     * from orgcode and then pushes a text message; a failure at any step returns false and skips
     * the later steps.
     */
    public boolean unRelatedDevByDevidsDao(String orgcode,String ids){
        if(StringUtils.isEmpty(orgcode)||StringUtils.isEmpty(ids)){
            log.info("AlarmDao_unRelatedDevByDevidsDao orgcode:"+orgcode+",ids:"+ids);
            return false;
        }
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("ids", ids);
        List<String> deviceCodes=null;
        try {
            deviceCodes=sqlMapClient.queryForList("getDeviceCodesByDevids", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        int i;
        // A null list (query threw) or an empty list stops here; this also protects the final
        // get(i) below, which would throw on an empty list.
        if(deviceCodes==null||deviceCodes.size()==0){
            log.info("AlarmDao_getDeviceCodesByDevids empty");
            return false;
        }
        // 拼接成 ("code1","code2") 形式
        StringBuilder devicecodesString=new StringBuilder();
        // For codes [A, B, C], the loop appends "A", and "B", for i = 0 and 1, then i = 2 adds
        // "C"), giving ("A","B","C"); a single code [A] skips the loop and gives ("A").
        i=0;
        devicecodesString.append("(");
        for(;i<deviceCodes.size()-1;i++){
            devicecodesString.append("\""+deviceCodes.get(i)+"\""+",");
        }
       devicecodesString.append("\""+deviceCodes.get(i)+"\""+")");
        // If no rows are unlinked, the method returns false and no message is sent.
        if(unrelatedDeviceDao(devicecodesString.toString(), orgcode)<=0){
            return false;
        }
        // CorpService is created with new rather than injected; the message text embeds the same
        // bracketed code list.
        CorpService cs=new CorpService();
        cs.pushTextMsg(orgcode, Constants.MY_CUSTOMER_AGENTID, "您与设备:"+ devicecodesString +" 解绑成功");

        return true;
    }

    /**
     * alarmMsgId is autoboxed to Long in the parameter map; true only means the update did not
     * throw.
     */
    public boolean updateDeviceAlarmMsgIdDao(String deviceCode,long alarmMsgId){
        if(StringUtils.isEmpty(deviceCode)){
            return false;
        }
        Map<String, Object> paramMap=new HashMap<String, Object>(2);
        paramMap.put("deviceCode", deviceCode);
        paramMap.put("alarmMsgId", alarmMsgId);
        try {
            sqlMapClient.update("updateDeviceAlarmMsgIdDao", paramMap);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * An empty orgid returns null without a query; null also results from a failed query.
     */
    public List<Map<String, Object>> getUserDev4PrintTestDao(String orgid) {
        if(StringUtils.isEmpty(orgid)){
            return null;
        }

        List list=null;
        try {
            list=sqlMapClient.queryForList("getUserDev4PrintTestDao", orgid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * params must be non-null and its "orgid" value must be a String, or the cast throws
     * ClassCastException; an empty orgid returns null.
     */
    public List<Map<String, Object>> getOperUserDev4PrintTestDao(Map params) {
        if(StringUtils.isEmpty((String) params.get("orgid"))){
            return null;
        }

            List l=null;
        try {
            l=sqlMapClient.queryForList("getOperUserDev4PrintTestDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return l;

    }

    /**
     * Both guards return null before querying: id must be positive and orgid non-empty; the id is
     * boxed as Long.
     */
    public Map<String, Object> getInfo4PrintTestDao(long id,String orgid) {
        if(id<=0||StringUtils.isEmpty(orgid)){
            return null;
        }

        Map<String, Object> paramMap=new HashMap<String, Object>();
        paramMap.put("id", id);
        paramMap.put("orgid", orgid);
        Map m=null;
        try {
            m=(Map) sqlMapClient.queryForObject("getInfo4PrintTestDao", paramMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return m;
    }
    /**
     * On success the generated key is written back into the caller's map under "printTestId", so
     * the caller sees it after the call; on failure the map is left unchanged and false is
     * returned.
     */
    public boolean savePrintTestRecordDao(Map<String, Object> paramMap) {
        if(paramMap==null||paramMap.isEmpty()){
            return false;
        }

        long printTestId=0;
        try {
            printTestId=(Long) sqlMapClient.insert("savePrintTestRecordDao", paramMap);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        paramMap.put("printTestId", printTestId);

        return true;
    }

    /**
     * Returns false for a null or empty map or a thrown update; the row count is not checked.
     */
    public boolean updateDevPrintTestIdDao(Map<String, Object> paramMap) {
        if(paramMap==null||paramMap.isEmpty()){
            return false;
        }

        try {
            sqlMapClient.update("updateDevPrintTestIdDao", paramMap);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * devId must be positive; result is stored boxed as Integer next to the Long devId.
     */
    public boolean updatePrintTestResultDao(long devId, int result) {
        if(devId<=0){
            return false;
        }
        Map<String, Object> paramMap=new HashMap<String, Object>();
        paramMap.put("devId", devId);
        paramMap.put("result", result);

        try {
            sqlMapClient.update("updatePrintTestResultDao", paramMap);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Non-positive ids return silently, and a failed update is visible only in the printed trace.
     */
    public void clearDevAlarmMsgDao(long devId) {
        if(devId<=0){
            return;
        }

        try {
            sqlMapClient.update("clearDevAlarmMsgDao", devId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty device code or a failed query; the cast to List<SysUser> is
     * unchecked.
     */
    public List<SysUser> getDeviceAlarmUsersDao(String devicecode) {
        if(StringUtils.isEmpty(devicecode)){
            return null;
        }

        List<SysUser> res=null;
        try {
            res=(List<SysUser>) sqlMapClient.queryForList("getDeviceAlarmUsersDao", devicecode);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return res;
    }
}
