/*
 * Provides the data-access layer for device records and their related rows: versions, pay
 * policies, Weixin bindings, error messages, operator assignments and precise-print data. Nearly
 * every method runs one named statement through the shared SqlMapClient, logs the elapsed
 * milliseconds, and on SQLException prints the stack trace and returns a default such as null, 0,
 * "" or false. A few lookups also go through RedisCache: organisation names, a device-code-to-id
 * cache keyed by an MD5 digest, DeviceFlag entries refreshed after print-code changes, and a
 * show-location flag filled in lazily. The print-code and Weixin lookups chain several of these
 * methods and report their outcome as negative device ids.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.helper.WeiXinDeviceBindingHelper;
import com.bellalor.mgt.pojo.AdvPrecisePrintBean;
import com.bellalor.mgt.pojo.AdvertQueryBean;
import com.bellalor.mgt.pojo.device.AndroidErrorMessage;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.Device4Ad;
import com.bellalor.mgt.pojo.device.DeviceAdvertCurrent;
import com.bellalor.mgt.pojo.device.DeviceDetail4ProgramVersion;
import com.bellalor.mgt.pojo.device.DevicePayPolicy;
import com.bellalor.mgt.pojo.device.DevicePro;
import com.bellalor.mgt.pojo.device.Qrcode4Dev;
import com.bellalor.mgt.pojo.device.StatOnlineDaily;
import com.bellalor.mgt.pojo.statistics.StatAmount;
import com.bellalor.mgt.pojo.statistics.Statistics4ProgramVersion;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.pojo.weixin.Version;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinDevice;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 设备
 */
@Repository
public class DeviceDao {
    /**
     * Shared by every method for lines of the form "costTime -- <statement> = <ms>"; it is created
     * from getClass(), so a subclass would log under its own class name rather than DeviceDao.
     */
    public Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Spring injects this client by field, and every method below goes through it. Each string
     * passed to update, insert, delete, queryForObject, queryForList or queryForMap is a statement
     * id that must exist in the SQL map, or the call fails with a SQLException at runtime.
     */
    @Autowired
    private SqlMapClient sqlMapClient;

    /**
     * Exposes the injected client so other code can run statements on the same instance this class
     * uses.
     */
    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }

    /**
     * Replaces the client for every later call on this instance, because no method keeps its own
     * copy of the reference; the cached lookups also read through whichever client is set at call
     * time.
     */
    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }

    /**
     * Follows the shape most methods here share: take a start time, run one named statement, print
     * the stack trace on SQLException instead of rethrowing it, then log the elapsed time. A
     * failed write therefore returns to the caller just like a successful one, and the timing line
     * is logged in both cases.
     */
    public void updateDeviceCity(Device device) {
        long start = System.currentTimeMillis();
        try {
            this.sqlMapClient.update("updateDeviceCity", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceCity = " + (System.currentTimeMillis() - start));
    }

    /**
     *   @Title: getDeviceByDevicecode
     *   @Description: TODO(根据设备Code获取设备信息)
     *   @param: @param deviceCode
     *   @param: @return
     *   @return: Device
     */
    public Device getDeviceByDevicecode(String deviceCode) {
        long start = System.currentTimeMillis();
        Device device = null;
        try {
            // The result is null when no row matches, and also when the query throws, since the
            // catch leaves device at its initial null; callers need to null-check before use.
            device = (Device) sqlMapClient.queryForObject("getDeviceByDevicecode", deviceCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByDevicecode = " + (System.currentTimeMillis() - start));
        return device;
    }

    /**
     * Passes the whole Device as the parameter object, so the statement reads whichever properties
     * it names, and any that are unset reach it as null.
     */
    public void updateExtFlag(Device device) {
        long start = System.currentTimeMillis();
        try {
            this.sqlMapClient.update("updateExtFlag", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateExtFlag = " + (System.currentTimeMillis() - start));
    }

    /**
     * 更新 定制化 资源地址
     */
    public void updateCurrentResCustTempUrl(DeviceAdvertCurrent deviceAdvertCurrent) {
        long start = System.currentTimeMillis();
        try {
            // Writes the customised template resource address held in the given
            // DeviceAdvertCurrent; the bean's own properties decide which row is changed and to
            // what.
            this.sqlMapClient.update("updateCurrentResCustTempUrl", deviceAdvertCurrent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateCurrentResCustTempUrl = " + (System.currentTimeMillis() - start));
    }

    public List<Device> getAllJpushDevice() {
        long start = System.currentTimeMillis();
        List<Device> list = null;
        try {
            // queryForList returns an empty list when nothing matches, so a null result here
            // signals that the query threw rather than that no devices were found.
            list = this.sqlMapClient.queryForList("getAllJpushDevice");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getAllJpushDevice = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * Takes a raw Map, so its keys must match the names the statement reads; nothing here checks
     * the keys or values before the update runs.
     */
    public void updateDevicePwd(Map map) {
        long start = System.currentTimeMillis();
        try {
            this.sqlMapClient.update("updateDevicePwd", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDevicePwd = " + (System.currentTimeMillis() - start));
    }

    public void reSetJpushData(Device device) {
        long start = System.currentTimeMillis();
        try {
            // Runs the statement id "reSetJpshuData" exactly as written, and logs under that same
            // id, so a search for the method name will not find the timing line.
            this.sqlMapClient.update("reSetJpshuData", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- reSetJpshuData = " + (System.currentTimeMillis() - start));
    }

    public List getAllDeviceList(Device device) {
        long start = System.currentTimeMillis();
        List list = null;
        try {
            // Returns the rows for the Device filter, or null after a SQLException;
            // getAllDeviceCount below takes the same filter object, so a count and its list can
            // come from one Device.
            list = this.sqlMapClient.queryForList("getAllDeviceList", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getAllDeviceList = " + (System.currentTimeMillis() - start));
        return list;
    }

    public int getAllDeviceCount(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // The cast and intValue() expect the count statement to return a row; val stays 0 only
            // when a SQLException is caught, in which case the caller sees the same value as an
            // empty result.
            val = ((Integer) this.sqlMapClient.queryForObject("getAllDeviceCount", device)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getAllDeviceCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Counts the rows that listByWX returns for the same Device filter; the two methods are meant
     * to be given one filter object so the count matches the list.
     */
    public int listByWXCount(Device device) {
        long start = System.currentTimeMillis();
        int count = 0;
        try {
            count = ((Integer) this.sqlMapClient.queryForObject("listByWXCount", device)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- listByWXCount = " + (System.currentTimeMillis() - start));
        return count;
    }

    public List listByWX(Device device) {
        long start = System.currentTimeMillis();
        List val = null;
        try {
            val = this.sqlMapClient.queryForList("listByWX", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- listByWX = " + (System.currentTimeMillis() - start));
        return val;
    }

    public void delAccountBangdById(long wxdid) {
        long start = System.currentTimeMillis();
        try {
            // The primitive id is boxed to Long because iBATIS takes its parameter as an object;
            // the delete runs statement "removeWxAndDevice" and the timing line uses that
            // statement id rather than the method name.
            this.sqlMapClient.delete("removeWxAndDevice", Long.valueOf(wxdid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- removeWxAndDevice = " + (System.currentTimeMillis() - start));
    }

    /**
     *   @Title: reSetDevice
     *   @Description: TODO(重置设备)
     *   @param: @param deviceId
     *   @return: void
     */
    public void reSetDevice(String deviceId) {
        // Long.valueOf throws NumberFormatException for null, empty or non-numeric text such as
        // "12a"; that case is caught and printed like a SQL error, so no update runs and the
        // method still returns normally with only a timing line logged.
        long start = System.currentTimeMillis();
        try {
            this.sqlMapClient.update("reSetDevice", Long.valueOf(deviceId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- reSetDevice = " + (System.currentTimeMillis() - start));
    }

    /**
     * The caller builds the Map; this variant differs from reSetDevice only in taking several
     * named values instead of a single numeric device id.
     */
    public void reSetDeviceNotAdmin(Map map) {
        long start = System.currentTimeMillis();
        try {
            this.sqlMapClient.update("reSetDeviceNotAdmin", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- reSetDeviceNotAdmin = " + (System.currentTimeMillis() - start));
    }

    public List getNotAssignListByPro(Device device) {
        long start = System.currentTimeMillis();
        List list = null;
        try {
            list = this.sqlMapClient.queryForList("getNotAssignListByPro", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getNotAssignListByPro = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     *   @Title: removeCurResData
     *   @Description: TODO(清除当前播放资源 )
     *   @param: @param deviceId
     *   @return: void
     */
    public void removeCurResData(String deviceId) {
        // Parses the id with the same rule as reSetDevice, so text that is not a whole number
        // deletes nothing and only leaves a printed stack trace.
        long start = System.currentTimeMillis();
        try {
            this.sqlMapClient.delete("removeCurResData", Long.valueOf(deviceId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- removeCurResData = " + (System.currentTimeMillis() - start));
    }

    public void removePayPrintCode(String deviceId) {
        long start = System.currentTimeMillis();
        try {
            // One multi-catch covers both a bad id string and a failed delete, so the caller
            // cannot tell the two apart; both end with the elapsed time being logged.
            this.sqlMapClient.delete("removePayPrintCode", Long.valueOf(deviceId));
        } catch (NumberFormatException | SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- removePayPrintCode = " + (System.currentTimeMillis() - start));
    }

    /**
     *   @Title: getOrgName
     *   @Description: TODO(获取当前机构名称)
     *   @param: @param orgCode
     *   @param: @return
     *   @return: String
     */
    public String getOrgName(String orgCode) {
        // Reads the organisation name from RedisCache under Constants.KEY_PREFIX_ORG_KEY followed
        // by the orgCode; a non-null cached value is returned at once, with no query and no timing
        // line.
        Object obj = RedisCache.getVal(Constants.KEY_PREFIX_ORG_KEY + orgCode);
        if (obj != null) {
            return (String) obj;
        }
        long start = System.currentTimeMillis();
        String val = null;
        try {
            val = (String) this.sqlMapClient.queryForObject("getOrgName", orgCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getOrgName = " + (System.currentTimeMillis() - start));
        // Writes back whatever val holds after the query, so later calls for the same orgCode are
        // answered from the cache; this step also runs when the query threw and val is still null.
        RedisCache.setVal(Constants.KEY_PREFIX_ORG_KEY + orgCode, val);
        return val;
    }

    public int getOrgNameCount() {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Runs a count statement with no parameter; as with the other counts, the Integer
            // result is unboxed directly.
            val = ((Integer) this.sqlMapClient.queryForObject("getOrgNameCount")).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getOrgNameCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     *   @Title: getOrgNameList
     *   @Description: TODO(获取机构名称列表)
     *   @param: @param params
     *   @param: @return
     *   @return: List
     */
    public List getOrgNameList(Map params) {
        long start = System.currentTimeMillis();
        List list = null;
        try {
            // Returns the name rows selected by params; the timing line is labelled "getOrgName",
            // not "getOrgNameList".
            list = this.sqlMapClient.queryForList("getOrgNameList", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getOrgName = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     *   @Title: getBrandOrgName
     *   @Description: TODO(获取当前品牌 名称)
     *   @param: @param orgCode
     *   @param: @return
     *   @return: String
     */
    public String getBrandOrgName(String orgCode) {
        long start = System.currentTimeMillis();
        Object val = null;
        try {
            val = this.sqlMapClient.queryForObject("getBrandOrgName", orgCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getBrandOrgName = " + (System.currentTimeMillis() - start));
        // A missing row or a failed query both yield the empty string, not null, so callers
        // receive a String they can use without a null check.
        return val == null ? "" : (String) val;
    }

    public int getNotAssignDeviceCount(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts with the same Device filter as getNotAssignDeviceList further down, so the
            // two can share one filter object for a count and its list.
            val = ((Integer) this.sqlMapClient.queryForObject("getNotAssignDeviceCount", device)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getNotAssignDeviceCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int devicestatusCount(boolean isAssgin) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // isAssgin picks between two parameterless statements: true runs "devicestatusCount",
            // false runs "devicestatusCountNotAssgin"; either way the result is unboxed from
            // Integer.
            if (isAssgin) {
                val = ((Integer) this.sqlMapClient.queryForObject("devicestatusCount")).intValue();
            } else {
                val = ((Integer) this.sqlMapClient.queryForObject("devicestatusCountNotAssgin")).intValue();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- devicestatusCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int devicestatusCountlist(boolean isAssgin) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // The flag works as in devicestatusCount, choosing "devicestatusCountlist" for true
            // and "devicestatusCountlistNotAssgin" for false.
            if (isAssgin) {
                val = ((Integer) this.sqlMapClient.queryForObject("devicestatusCountlist")).intValue();
            } else {
                val = ((Integer) this.sqlMapClient.queryForObject("devicestatusCountlistNotAssgin")).intValue();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- devicestatusCountlist = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Unlike most methods here, this count and the next one log no timing line, so their cost does
     * not appear in the costTime output.
     */
    public int devicestatusCountByOrgcode(String orgcode) {
        int val = 0;
        try {
            val = ((Integer) this.sqlMapClient.queryForObject("devicestatusCountByOrgcode", orgcode)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return val;
    }

    public int devicestatusCountlistByOrgcode(String orgcode) {
        int val = 0;
        try {
            // Passes the orgcode as the sole parameter; a SQLException leaves the result at 0, the
            // same as an organisation with no matching devices.
            val = ((Integer) this.sqlMapClient.queryForObject("devicestatusCountlistByOrgcode", orgcode)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return val;
    }

    public List<Device> getNotAssignDeviceList(Device device) {
        long start = System.currentTimeMillis();
        List list = null;
        try {
            // The raw List from queryForList is returned under the List<Device> signature, so
            // element types are not checked until a caller reads them.
            list = this.sqlMapClient.queryForList("getNotAssignDeviceList", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getNotAssignDeviceList = " + (System.currentTimeMillis() - start));
        return list;
    }

    public void updateVersiontimes(String versionId) {
        long start = System.currentTimeMillis();
        try {
            // Passes the version id as a String; the statement decides what it updates for that
            // version.
            this.sqlMapClient.update("updateVersiontimes", versionId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateVersiontimes = " + (System.currentTimeMillis() - start));
    }

    public void updateVersionById(Map map) {
        long start = System.currentTimeMillis();
        try {
            // The Map must carry the id that selects the version row, along with the values to
            // write.
            this.sqlMapClient.update("updateVersionById", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateVersionById = " + (System.currentTimeMillis() - start));
    }

    public Version getVersionById(String id) {
        long start = System.currentTimeMillis();
        Version ver = null;
        try {
            ver = (Version) this.sqlMapClient.queryForObject("getVersionById", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getVersionById = " + (System.currentTimeMillis() - start));
        return ver;
    }

    public Version getVersionByOstypeName(String ostype, String name) {
        long start = System.currentTimeMillis();
        // Builds a two-key map, "ostype" and "name", because queryForObject accepts a single
        // parameter object.
        Map map = new HashMap();
        map.put("ostype", ostype);
        map.put("name", name);
        Version ver = null;
        try {
            ver = (Version) this.sqlMapClient.queryForObject("getVersionByOstypeName", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getVersionByOstypeName = " + (System.currentTimeMillis() - start));
        return ver;
    }

    public int myProlistCount(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts with the same Device filter that myProlist uses for its rows.
            val = ((Integer) this.sqlMapClient.queryForObject("myProlistCount", device)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- myProlistCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List myProlist(Device device) {
        long start = System.currentTimeMillis();
        List val = null;
        try {
            val = this.sqlMapClient.queryForList("myProlist", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- myProlist = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int listHasAssignCount(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // A non-empty searchTime switches to the "listHasAssignCountBeforDate" statement; null
            // or "" runs the plain "listHasAssignCount" statement.
            if (device.getSearchTime() != null && !"".equals(device.getSearchTime())) {
                val = ((Integer) this.sqlMapClient.queryForObject("listHasAssignCountBeforDate", device)).intValue();
            } else {
                val = ((Integer) this.sqlMapClient.queryForObject("listHasAssignCount", device)).intValue();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- listHasAssignCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List<Device> listHasAssign(Device device) {
        long start = System.currentTimeMillis();
        List<Device> val = null;
        try {
            val = this.sqlMapClient.queryForList("listHasAssign", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- listHasAssign = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int getVersionCount(Version ver) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts the versions that match the Version bean used as the filter, which
            // getVersionList also takes for its rows.
            val = ((Integer) this.sqlMapClient.queryForObject("getVersionCount", ver)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getVersionCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int getCusDeviceCount(Device device) {
        long start = System.currentTimeMillis();
        // Overwrites the caller's orgName with the decorated orgcode before querying, so the
        // statement reads the decorated value from orgName; the change stays on the caller's
        // Device object after this method returns.
        device.setOrgName(Tools.decoratorOrgcode(device.getOrgcode()));
        int val = 0;
        try {
            val = ((Integer) this.sqlMapClient.queryForObject("getCusDeviceCount", device)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getCusDeviceCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int getThisDateMyCusCount(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Runs "getThisDateMyCusCount" with the caller's map; which date range is applied
            // depends on the keys the caller puts in it.
            val = ((Integer) this.sqlMapClient.queryForObject("getThisDateMyCusCount", params)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getThisDateMyCusCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List getCusDeviceList(Device device) {
        long start = System.currentTimeMillis();
        // Decorates orgName exactly as getCusDeviceCount does, then runs the statement
        // "queryCusDeviceByNum", whose id differs from this method's name; the timing line uses
        // the method name instead.
        device.setOrgName(Tools.decoratorOrgcode(device.getOrgcode()));
        List val = null;
        try {
            val = this.sqlMapClient.queryForList("queryCusDeviceByNum", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getCusDeviceList = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List getVersionList(Version ver) {
        long start = System.currentTimeMillis();
        List val = null;
        try {
            // Lists versions for the same Version filter used by getVersionCount, or returns null
            // after a SQLException.
            val = this.sqlMapClient.queryForList("getVersionList", ver);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getVersionList = " + (System.currentTimeMillis() - start));
        return val;
    }

    public void setTouch(Device device) {
        long start = System.currentTimeMillis();
        try {
            // Passes the whole Device, so the statement reads which row to change and the new
            // values from its properties.
            this.sqlMapClient.update("setTouch", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- setTouch = " + (System.currentTimeMillis() - start));
    }

    public Device getDeviceByCode(String deviceCode, String loginCode) {
        // Builds a two-key map with "devicecode" and "orgcode"; loginCode is passed unchanged
        // here, unlike getDeviceByParam, which decorates it and blanks it for admins.
        Map map = new HashMap(2);
        map.put("devicecode", deviceCode);
        map.put("orgcode", loginCode);
        long start = System.currentTimeMillis();
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByCode", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByCode = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Resolves a device code through a cache that maps the code to a device id. An empty or null
     * code returns a new, empty Device rather than null; a cache miss queries by code, and a cache
     * hit loads the device by id instead.
     */
    public Device getDeviceBySymbol4Inapp(String deviceCode) {
        if (StringUtils.isEmpty(deviceCode)) {
            log.info("deviceCode_is_null");
            return new Device();
        }
        // The cache key is the MD5 digest of the device code followed by "-wxc";
        // getDeviceBySymbol4NewPrint builds the same key, so an id cached by one method also
        // serves the other.
        String md5Str = Tools.getMd5(new StringBuilder(String.valueOf(deviceCode)).append("-wxc").toString());
        Object obj = RedisCache.getVal(md5Str);
        if (obj == null) {
            long start = System.currentTimeMillis();
            Device val = null;
            try {
                val = (Device) this.sqlMapClient.queryForObject("getDeviceBySymbol4Inapp", deviceCode);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            log.info("costTime -- getDeviceBySymbol4Inapp = " + (System.currentTimeMillis() - start));
            // Only a positive id is cached, so a code with no device, or a row whose id is null or
            // 0, is queried again on each call instead of being remembered.
            if ((val != null) && (val.getId() != null) && (val.getId().longValue() > 0L)) {
                RedisCache.setVal(md5Str, new StringBuilder().append(val.getId()).toString());
            }
            return val;
        }
        // On a hit, the cached String is parsed back to a long; a cached value that is not numeric
        // makes Long.valueOf throw NumberFormatException, which this method does not catch.
        long deviceId = Long.valueOf((String) obj).longValue();
        // A hit returns the full row from getDeviceById, which can differ in its columns from the
        // row the code query returns on a miss.
        return getDeviceById(deviceId);
    }

    /**
     * Shares the cache key and the code query with getDeviceBySymbol4Inapp, including the timing
     * label "getDeviceBySymbol4Inapp"; the two methods differ only in how a cache hit is loaded.
     */
    public Device getDeviceBySymbol4NewPrint(String deviceCode) {
        if (StringUtils.isEmpty(deviceCode)) {
            log.info("deviceCode_is_null");
            return new Device();
        }
        String md5Str = Tools.getMd5(new StringBuilder(String.valueOf(deviceCode)).append("-wxc").toString());
        Object obj = RedisCache.getVal(md5Str);
        if (obj == null) {
            long start = System.currentTimeMillis();
            Device val = null;
            try {
                val = (Device) this.sqlMapClient.queryForObject("getDeviceBySymbol4Inapp", deviceCode);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            log.info("costTime -- getDeviceBySymbol4Inapp = " + (System.currentTimeMillis() - start));
            if ((val != null) && (val.getId() != null) && (val.getId().longValue() > 0L)) {
                RedisCache.setVal(md5Str, new StringBuilder().append(val.getId()).toString());
            }
            return val;
        }
        long deviceId = Long.valueOf((String) obj).longValue();
        // A cache hit loads through getPrintcodeById rather than getDeviceById, so this path
        // returns the print-code row for the cached id.
        return getPrintcodeById(deviceId);
    }

    public Device getDeviceByParam(String deviceId, String loginCode) {
        Map map = new HashMap(2);
        map.put("id", deviceId);
        // The login code is decorated before the admin test, so Tools.isAdmin sees the decorated
        // form; an admin gets an empty "orgcode" in the map, which the statement receives in place
        // of the login code.
        loginCode = Tools.decoratorOrgcode(loginCode);
        if (Tools.isAdmin(loginCode)) {
            map.put("orgcode", "");
        } else {
            map.put("orgcode", loginCode);
        }
        long start = System.currentTimeMillis();
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByParam", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByParam = " + (System.currentTimeMillis() - start));
        return val;
    }

    public Device getDeviceById(long id) {
        long start = System.currentTimeMillis();
        Device val = null;
        try {
            // Catches any Exception, not only SQLException, and logs it through log.error with the
            // cause, so a cast failure here also yields null instead of propagating to the caller.
            val = (Device) this.sqlMapClient.queryForObject("getDeviceById", Long.valueOf(id));
        } catch (Exception e) {
            this.log.error(e.getMessage(), e);
        }
        log.info("costTime -- getDeviceById = " + (System.currentTimeMillis() - start));
        return val;
    }

    public Device getPrintcodeById(long id) {
        long start = System.currentTimeMillis();
        Device val = null;
        try {
            // Looks up the print-code row for a device id; getDeviceBySymbol4NewPrint uses it on a
            // cache hit.
            val = (Device) this.sqlMapClient.queryForObject("getPrintcodeById", Long.valueOf(id));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getPrintcodeById = " + (System.currentTimeMillis() - start));
        return val;
    }

    public Device getDeviceByIdAndOrg(long id, String orgCode) {
        long start = System.currentTimeMillis();
        // The org key is "orgCode" with a capital C here, while the other maps in this class use
        // "orgcode"; the statement must read the key with the same spelling.
        Map map = new HashMap();
        map.put("deviceid", Long.valueOf(id));
        map.put("orgCode", orgCode);
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByIdAndOrg", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByIdAndOrg = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int delAdvert_current(long deviceId) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Returns the number of rows that "deletedevice_advert_current" removed, or 0 after a
            // SQLException, so 0 does not by itself show that nothing was stored.
            val = this.sqlMapClient.delete("deletedevice_advert_current", Long.valueOf(deviceId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- deletedevice_advert_current = " + (System.currentTimeMillis() - start));
        return val;
    }

    public void updateDeviceProVersion(Map map) {
        long start = System.currentTimeMillis();
        try {
            // The Map carries the device selector and the program version to set; its byId sibling
            // below runs a statement keyed on id instead.
            this.sqlMapClient.update("updateDeviceProVersion", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceProVersion = " + (System.currentTimeMillis() - start));
    }

    public void updateDeviceProVersionById(Map map) {
        long start = System.currentTimeMillis();
        try {
            this.sqlMapClient.update("updateDeviceProVersionById", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceProVersionById = " + (System.currentTimeMillis() - start));
    }

    public void updateDeviceWebVersion(String verId) {
        long start = System.currentTimeMillis();
        try {
            // Passes only a version id, so the statement decides which devices take that web
            // version.
            this.sqlMapClient.update("updateDeviceWebVersion", verId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceWebVersion = " + (System.currentTimeMillis() - start));
    }

    public List<Long> getAllDeviceIds() {
        long start = System.currentTimeMillis();
        List list = null;
        try {
            // Returns device ids under List<Long>; the element type is not checked when the list
            // is returned.
            list = this.sqlMapClient.queryForList("getAllDeviceIds");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getAllDeviceIds = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * Returns one window of device ids for an OS type; start and limitNum go into the map as Long
     * values under those keys, and this method logs only its name, without a timing value.
     */
    public List<Long> getDeviceIds(long start, long limitNum, String osType) {
        Map<String, Object> map = new HashMap();
        map.put("start", Long.valueOf(start));
        map.put("limitNum", Long.valueOf(limitNum));
        map.put("osType", osType);
        List<Long> list = null;
        try {
            list = this.sqlMapClient.queryForList("getDeviceIds", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("getDeviceIds");
        return list;
    }

    /**
     * Same map as getDeviceIds, but the statement returns whole Device rows instead of ids.
     */
    public List<Device> getDevicesByOstype(long start, long limitNum, String osType) {
        Map<String, Object> map = new HashMap();
        map.put("start", Long.valueOf(start));
        map.put("limitNum", Long.valueOf(limitNum));
        map.put("osType", osType);
        List<Device> list = null;
        try {
            list = this.sqlMapClient.queryForList("getDevicesByOstype", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("getDevicesByOstype");
        return list;
    }

    public void addProVersion(Map map) {
        long start = System.currentTimeMillis();
        try {
            // Inserts through statement "addVersion_program"; the timing line carries a leading
            // space, unlike the others.
            this.sqlMapClient.insert("addVersion_program", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info(" costTime -- addVersion_program = " + (System.currentTimeMillis() - start));
    }

    public void editDevice(Map map) {
        long start = System.currentTimeMillis();
        try {
            this.sqlMapClient.update("editDevice", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- editDevice = " + (System.currentTimeMillis() - start));
    }

    public int updatetemplatecontentid(Device device) {
        long start = System.currentTimeMillis();
        // Logs the device id and the target template content id before the update, so the intent
        // is recorded even if the update then fails.
        log.info("deviceDao_updatetemplatecontentid-" + device.getId() + "-" + device.getTemplatecontentid());
        int val = 0;
        try {
            val = this.sqlMapClient.update("updatetemplatecontentid", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updatetemplatecontentid = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Before copying the template into the current-resource table, appends dcode=<deviceCode> to
     * the touch URL, but only when the device id is positive and the URL is non-empty; otherwise
     * the URL is left as it is.
     */
    public long cpTempleteToCunrent(ResData resdata, String deviceCode) {
        if ((resdata.getDeviceId() != null) && (resdata.getDeviceId().intValue() > 0) &&
                (StringUtils.isNotEmpty(resdata.getTouchurl()))) {
            // The position of "?" picks the separator. For deviceCode D7: "page" becomes
            // "page?dcode=D7"; "page?" becomes "page?dcode=D7"; "page?a=1" becomes
            // "page?a=1&dcode=D7". The URL is rewritten on the ResData the caller passed in, so
            // the caller sees the new value.
            int index = resdata.getTouchurl().indexOf("?");
            if (index < 0) {
                resdata.setTouchurl(new StringBuilder(String.valueOf(resdata.getTouchurl())).append("?dcode=")
                        .append(deviceCode)
                        .toString());
            } else if (index == resdata.getTouchurl().length() - 1) {
                resdata.setTouchurl(new StringBuilder(String.valueOf(resdata.getTouchurl())).append("dcode=")
                        .append(deviceCode)
                        .toString());
            } else {
                resdata.setTouchurl(new StringBuilder(String.valueOf(resdata.getTouchurl())).append("&dcode=")
                        .append(deviceCode)
                        .toString());
            }
        }
        long start = System.currentTimeMillis();
        long val = 0L;
        try {
            // The value that insert returns for this statement is cast to Long and returned; after
            // a SQLException the method returns 0.
            val = ((Long) this.sqlMapClient.insert("cpTempleteToCunrent", resdata)).longValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.log.info(resdata.getId() + "_costTime -- cpTempleteToCunrent = " + (System.currentTimeMillis() - start));
        return val;
    }

    public ResData getResDataById(Long id) {
        long start = System.currentTimeMillis();
        ResData data = null;
        try {
            // Reads the template-side resource row, while getCurResDataById reads the
            // current-resource row, the table cpTempleteToCunrent copies into.
            data = (ResData) this.sqlMapClient.queryForObject("getResDataById", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getResDataById = " + (System.currentTimeMillis() - start));
        return data;
    }

    public Long getResIdByAdId(Long adId) {
        long start = System.currentTimeMillis();
        Long id = null;
        try {
            // Returns null when the advert has no resource row, and also after a SQLException.
            id = (Long) this.sqlMapClient.queryForObject("getResIdByAdId", adId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getResIdByAdId = " + (System.currentTimeMillis() - start));
        return id;
    }

    public ResData getCurResDataById(Long id) {
        long start = System.currentTimeMillis();
        ResData data = null;
        try {
            data = (ResData) this.sqlMapClient.queryForObject("getCurResDataById", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getCurResDataById = " + (System.currentTimeMillis() - start));
        return data;
    }

    public Device getDeviceByMac(String mac, String mac2) {
        long start = System.currentTimeMillis();
        // Sends both MAC values under "mac" and "mac2"; the statement decides how the two are
        // matched against the device.
        Map params = new HashMap();
        params.put("mac", mac);
        params.put("mac2", mac2);
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByMac", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByMac = " + (System.currentTimeMillis() - start));
        return val;
    }

    public WeixinDevice getWeixinDeviceByWeixinDevice(long weixinid, long deviceid) {
        long start = System.currentTimeMillis();
        // Both ids are boxed into the map as Long; a null result means no row links this Weixin id
        // to this device, or that the query threw.
        Map param = new HashMap();
        param.put("weixinid", Long.valueOf(weixinid));
        param.put("deviceid", Long.valueOf(deviceid));
        WeixinDevice weixinDevice = null;
        try {
            weixinDevice = (WeixinDevice) this.sqlMapClient.queryForObject("getWeixinDeviceByWeixinDevice", param);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getWeixinDeviceByWeixinDevice = " + (System.currentTimeMillis() - start));
        return weixinDevice;
    }

    /**
     * Encodes the outcome in the returned id: -10 when no device has this print code, -11 when the
     * device exists but has no binding with a positive id to this Weixin id, and otherwise the
     * real device.
     */
    public Device isbdWithPrintCodeAndWeixin(String printCode, long weixinId) {
        Device device = getDeviceByPrintcode(printCode);
        if (device == null) {
            device = new Device();
            device.setId(-10L);
            return device;
        }
        WeixinDevice wxd = getWeixinDeviceByWeixinDevice(weixinId, device.getId().longValue());
        // A binding row with id 0 or less counts as not bound, and so does a missing row.
        if ((wxd != null) && (wxd.getId() > 0L)) {
            return device;
        }
        device.setId(-11L);
        return device;
    }

    /**
     * Checks a free print code in three steps: print code to device id, then the Weixin binding,
     * then the device row. The failures map to -10 (no device for the code), -11 (not bound) and
     * -12 (bound, but no device row). For example, a code whose id lookup returns 0 logs
     * "free_printcode_not_have_device" and returns id -10.
     */
    public Device getByWeixinidPrintcodeFree(long weixinid, String printcode) {
        int deviceId = getDeviceIdByPrintcodeFree(printcode);
        Device device = new Device();
        if (deviceId <= 0) {
            log.warn(new StringBuilder(String.valueOf(printcode)).append(" free_printcode_not_have_device ")
                    .append(weixinid)
                    .toString());
            device.setId(-10L);
            return device;
        }
        WeixinDevice wxd = getWeixinDeviceByWeixinDevice(weixinid, deviceId);
        if ((wxd != null) && (wxd.getId() > 0L)) {
            // The int device id widens to long for getDeviceById; a null row is replaced with a
            // new Device before the id check that follows.
            device = getDeviceById(deviceId);
            if (device == null) {
                device = new Device();
            }
            // A row whose id is 0 or less is reported as -12 with a "device_not_exist" warning, so
            // callers can tell it apart from the -10 and -11 cases.
            if (device.getId() <= 0L) {
                log.warn(
                        new StringBuilder(String.valueOf(printcode)).append(" device_not_exist ").append(weixinid)
                                .append(" - ")
                                .append(deviceId).toString());
                device.setId(-12L);
                return device;
            }
            return device;
        }
        log.warn(new StringBuilder(String.valueOf(printcode)).append(" weixin_not_bangding_with_device ")
                .append(weixinid)
                .append(" - ").append(deviceId).toString());
        device.setId(-11L);
        return device;
    }

    /**
     * Same three-step check as getByWeixinidPrintcodeFree, but the code-to-id step runs the
     * paid-code statement, and the first warning reads "pay_printcode_not_have_device".
     */
    public Device getByWeixinidPrintcodeIspay(long weixinid, String printcode) {
        int deviceId = getDeviceIdByPrintcodeIspay(printcode);
        Device device = new Device();
        if (deviceId <= 0) {
            log.warn(new StringBuilder(String.valueOf(printcode)).append(" pay_printcode_not_have_device ")
                    .append(weixinid).toString());
            device.setId(-10L);
            return device;
        }
        WeixinDevice wxd = getWeixinDeviceByWeixinDevice(weixinid, deviceId);
        if ((wxd != null) && (wxd.getId() > 0L)) {
            device = getDeviceById(deviceId);
            if (device == null) {
                device = new Device();
            }
            if (device.getId() <= 0L) {
                log.warn(
                        new StringBuilder(String.valueOf(printcode)).append(" device_not_exist ").append(weixinid)
                                .append(" - ")
                                .append(deviceId).toString());
                device.setId(-12L);
                return device;
            }
            return device;
        }
        log.warn(new StringBuilder(String.valueOf(printcode)).append(" weixin_not_bangding_with_device ")
                .append(weixinid)
                .append(" - ").append(deviceId).toString());
        device.setId(-11L);
        return device;
    }

    /**
     * Unlike the older Free lookup, one statement takes both the Weixin id and the print code, and
     * the result is the row or null, with no negative ids; callers must test for null instead of a
     * sentinel id.
     */
    public Device getByWeixinidPrintcodeFree4NewPrint(long weixinid, String printcode) {
        long start = System.currentTimeMillis();
        Map params = new HashMap();
        params.put("weixinid", Long.valueOf(weixinid));
        params.put("printcode", printcode);
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByWeixinidPrintcodeFree4NewPrint", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByWeixinidPrintcodeFree4NewPrint = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Same two-key map as the 4NewPrint variant, but it runs the "WebAfterCheck" statement; null
     * means no match or a failed query.
     */
    public Device getByWeixinidPrintcodeFree4WebAfterCheck(long weixinid, String printcode) {
        long start = System.currentTimeMillis();
        Map params = new HashMap();
        params.put("weixinid", Long.valueOf(weixinid));
        params.put("printcode", printcode);
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByWeixinidPrintcodeFree4WebAfterCheck",
                    params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info(
                "costTime -- getDeviceByWeixinidPrintcodeFree4WebAfterCheck = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Paid-code counterpart of getByWeixinidPrintcodeFree4NewPrint: the same keys and the same
     * null-on-miss result.
     */
    public Device getByWeixinidPrintcodeIspay4NewPrint(long weixinid, String printcode) {
        long start = System.currentTimeMillis();
        Map params = new HashMap();
        params.put("weixinid", Long.valueOf(weixinid));
        params.put("printcode", printcode);
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByWeixinidPrintcodeIspay4NewPrint", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByWeixinidPrintcodeIspay4NewPrint = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Paid-code counterpart of the Free WebAfterCheck lookup; the method returns null when no row
     * matches or the query fails.
     */
    public Device getByWeixinidPrintcodeIspay4WebAfterCheck(long weixinid, String printcode) {
        long start = System.currentTimeMillis();
        Map params = new HashMap();
        params.put("weixinid", Long.valueOf(weixinid));
        params.put("printcode", printcode);
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByWeixinidPrintcodeIspay4WebAfterCheck",
                    params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info(
                "costTime -- getDeviceByWeixinidPrintcodeIspay4WebAfterCheck = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Resolves a free print code within one organisation, using "orgcode" instead of a Weixin id
     * as the second key.
     */
    public Device getByOrgcodePrintcodeFree(String orgcode, String printcode) {
        long start = System.currentTimeMillis();
        Map params = new HashMap();
        params.put("orgcode", orgcode);
        params.put("printcode", printcode);
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByOrgcodePrintcodeFree", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByOrgcodePrintcodeFree = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Paid-code variant of getByOrgcodePrintcodeFree, with the same keys and null on no match.
     */
    public Device getByOrgcodePrintcodeIspay(String orgcode, String printcode) {
        long start = System.currentTimeMillis();
        Map params = new HashMap();
        params.put("orgcode", orgcode);
        params.put("printcode", printcode);
        Device val = null;
        try {
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByOrgcodePrintcodeIspay", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByOrgcodePrintcodeIspay = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Creates a device by giving it the next index within its producer organisation and building
     * its device code from that index before inserting. It returns the new id, or 0 when a
     * SQLException is caught at any step.
     */
    public long insertDeviceInit(Device device) {
        long start = System.currentTimeMillis();
        Integer producerorgindex = Integer.valueOf(0);
        long id = 0L;
        try {
            producerorgindex = (Integer) this.sqlMapClient.queryForObject(
                    "getDeviceMaxProducerorgindexByProducerorgid",
                    device.getProducerorgid());
            // The new index is the stored maximum plus one; for example, a maximum of 41 gives 42,
            // which becomes both the producerorgindex and the last digits of the device code.
            producerorgindex = Integer.valueOf(producerorgindex.intValue() + 1);
            device.setProducerorgindex(producerorgindex);
            device.setDevicecode(getDeviceCode(device.getDevicetype(), device.getProducerorgid(),
                    producerorgindex.intValue()));
            // The insert runs only after the index and code are set on the Device, because the
            // statement stores both values from the bean.
            id = ((Long) this.sqlMapClient.insert("insertDeviceInit", device)).longValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- insertDeviceInit = " + (System.currentTimeMillis() - start));
        return id;
    }

    /**
     * Builds devicetype + producerorgid + the index left-padded with zeros to five digits. For
     * type "A", org "01" and index 7 the result is "A0100007"; index 123 gives "A0100123". From
     * 10000 upward no padding is added, and an index of six digits makes the code one character
     * longer.
     */
    private String getDeviceCode(String devicetype, String producerorgid, int producerorgindex) {
        if (producerorgindex < 10) {
            return new StringBuilder(String.valueOf(devicetype)).append(producerorgid)
                    .append("0000")
                    .append(producerorgindex).toString();
        }
        if (producerorgindex < 100) {
            return new StringBuilder(String.valueOf(devicetype)).append(producerorgid)
                    .append("000")
                    .append(producerorgindex).toString();
        }
        if (producerorgindex < 1000) {
            return new StringBuilder(String.valueOf(devicetype)).append(producerorgid)
                    .append("00")
                    .append(producerorgindex).toString();
        }
        if (producerorgindex < 10000) {
            return new StringBuilder(String.valueOf(devicetype)).append(producerorgid)
                    .append("0")
                    .append(producerorgindex).toString();
        }
        return new StringBuilder(String.valueOf(devicetype)).append(producerorgid)
                .append(producerorgindex).toString();
    }

    public int getMaxOrgindexByOrgid(String orgid) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Returns the highest org index for the organisation, unboxed from the Integer result;
            // a SQLException leaves 0.
            val = ((Integer) this.sqlMapClient.queryForObject("getDeviceMaxOrgindexByOrgid", orgid)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getMaxOrgindexByOrgid = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int updateDeviceOrgid(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Returns the affected-row count; the Device must carry both the row selector and the
            // new orgid.
            val = this.sqlMapClient.update("updateDeviceOrgid", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceOrgid = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int updateDeviceMemo(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Returns the number of rows updated, or 0 after a SQLException.
            val = this.sqlMapClient.update("updateDeviceMemo", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceMemo = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int updateDeviceTemplatestatus(long id, String templatestatus) {
        long start = System.currentTimeMillis();
        // Packs the id as Long and the status text as given; the method returns the number of rows
        // changed.
        Map params = new HashMap();
        params.put("id", Long.valueOf(id));
        params.put("templatestatus", templatestatus);
        int val = 0;
        try {
            val = this.sqlMapClient.update("updateDeviceTemplatestatus", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceTemplatestatus = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int updateDeviceMainweixinid(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Sets the main Weixin id from the Device bean; compare updateMainweixinid below,
            // which runs a different statement with the same kind of argument.
            val = this.sqlMapClient.update("updateDeviceMainweixinid", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceMainweixinid = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Writes the new print code to the database, then refreshes the cached DeviceFlag: it records
     * the new print code, marks alterprintcode as Constants.YES and replaces the flag in
     * RedisCache. The flag is replaced whatever row count the update returned, even after a
     * printed SQLException.
     */
    public int updateDevicePrintcode(Device device, DeviceFlag deviceFlag) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            val = this.sqlMapClient.update("updateDevicePrintcode", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDevicePrintcode = " + (System.currentTimeMillis() - start));
        if (deviceFlag != null) {
            deviceFlag.setPrintCode(device.getPrintcode());
            deviceFlag.setAlterprintcode(Constants.YES);
            RedisCache.replaceDeviceFlag(deviceFlag);
        } else {
            // Without a DeviceFlag nothing is cached, and this log line records the print code
            // twice followed by the device id.
            log.info(new StringBuilder(String.valueOf(device.getPrintcode())).append("_")
                    .append(device.getPrintcode())
                    .append("_").append(device.getId()).append(" -is_null ").toString());
        }
        return val;
    }

    /**
     * Returns true only when the update changed exactly one row; zero rows, several rows or any
     * exception give false. The Redis flag is refreshed in the same way as updateDevicePrintcode
     * whenever a flag is passed in.
     */
    public boolean updateDevicePrintCode4Print(Long deviceId, String printCode, DeviceFlag deviceFlag) {
        int count = 0;
        try {
            try {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("deviceId", deviceId);
                paramsMap.put("printCode", printCode);
                long start = System.currentTimeMillis();
                // The map keys are "deviceId" and "printCode" in camel case, unlike the lower-case
                // "printcode" used by the other print-code maps.
                count = this.sqlMapClient.update("updateDevicePrintCode4Print", paramsMap);
                this.log.info("costTime -- updateDevicePrintCode4Print = " + (System.currentTimeMillis() - start)
                        + " - "
                        + printCode);
                if (deviceFlag != null) {
                    deviceFlag.setPrintCode(printCode);
                    deviceFlag.setAlterprintcode(Constants.YES);
                    RedisCache.replaceDeviceFlag(deviceFlag);
                    deviceFlag = Tools.getDeviceFlag(deviceId, null, this);
                } else {
                    this.log.info(new StringBuilder(String.valueOf(printCode)).append("_").append(deviceId)
                            .append(" -is_null ").toString());
                }
            } catch (Exception e) {
                this.log.error("updateDevicePrintCode4Print - Exception");
                e.printStackTrace();
                this.log.error(e.getMessage());
            }
        } catch (Throwable e) {
        }
        // count keeps its initial 0 when anything before this point throws, so a failure always
        // returns false.
        if (count == 1) {
            return true;
        }
        return false;
    }

    public int updateMainweixinid(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Sets the main Weixin id through statement "updateMainweixinid" and returns the
            // affected-row count.
            val = this.sqlMapClient.update("updateMainweixinid", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateMainweixinid = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int insertDWX(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Runs statement "insertOrUpdataDWX" through update() and returns its row count; the
            // statement id, not this method, decides whether a row is inserted or changed.
            val = this.sqlMapClient.update("insertOrUpdataDWX", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- insertOrUpdataDWX = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int updateDevWXAD(Long weixinId, Long deviceId, String photoad, String path) {
        // The Weixin id and device id are passed as Long objects, with the photo advert and path
        // as text; the result is the number of rows changed.
        Map params = new HashMap();
        params.put("weixinid", weixinId);
        params.put("deviceid", deviceId);
        params.put("photoad", photoad);
        params.put("path", path);
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            val = this.sqlMapClient.update("updateDevWXAD", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDevWXAD = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int query_wx_devce(long wxid) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts the rows for one Weixin id; the statement id "query_wx_devce" is also the
            // timing label.
            val = ((Integer) this.sqlMapClient.queryForObject("query_wx_devce", Long.valueOf(wxid))).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- query_wx_devce = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List getDeviceByWeixinId(long weiXinId) {
        long start = System.currentTimeMillis();
        List<Device> list = null;
        try {
            // Returns the devices for a Weixin id as a raw List, or null after a SQLException.
            list = this.sqlMapClient.queryForList("getDeviceByWeixinId", Long.valueOf(weiXinId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByWeixinId = " + (System.currentTimeMillis() - start));
        return list;
    }

    public int getDeviceCountByOrgid(String orgid) {
        int val = 0;
        try {
            // Logs a fixed "costTime" label with no elapsed value, since this method takes no
            // start time.
            val = ((Integer) this.sqlMapClient.queryForObject("getDeviceCountByOrgid", orgid)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceCountByOrgid");
        return val;
    }

    public List<Device> getDeviceByOrgcode(String orgcode) {
        List<Device> list = null;
        try {
            // Runs statement "getDeviceIdByOrgcode" although the method name says it returns
            // devices; the rows are returned as List<Device>.
            list = this.sqlMapClient.queryForList("getDeviceIdByOrgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Device> getDeviceIdByOwner(String orgcode) {
        List<Device> list = null;
        try {
            list = this.sqlMapClient.queryForList("getDeviceIdByOwner", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Long> getDeviceMainWxNotNullByOrgcode(String orgcode) {
        List<Long> list = null;
        try {
            // Returns the matching ids as List<Long>, taken from the statement for the given
            // orgcode.
            list = this.sqlMapClient.queryForList("getDeviceMainWxNotNullByOrgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Device> getDeviceMainwxidIsNullByOrgcode(String orgcode) {
        List<Device> list = null;
        try {
            // This lookup and the next differ only in the statement: one selects by orgcode, the
            // other by owner; both are meant for devices with no main Weixin id.
            list = this.sqlMapClient.queryForList("getDeviceMainwxidIsNullByOrgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Device> getDeviceMainwxidIsNullByOwner(String orgcode) {
        List<Device> list = null;
        try {
            list = this.sqlMapClient.queryForList("getDeviceMainwxidIsNullByOwner", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public Device getDeviceMainwxidMaxByOrgcode(String orgcode) {
        Device device = null;
        try {
            // Returns a single Device for the orgcode, or null when no row matches or the query
            // throws.
            device = (Device) this.sqlMapClient.queryForObject("getDeviceMainwxidMaxByOrgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return device;
    }

    public String getDeviceAdvertTemplateZippath(long deviceid) {
        long start = System.currentTimeMillis();
        String val = null;
        try {
            // Returns the template zip path as a String, or null when the device has none or the
            // query fails.
            val = (String) this.sqlMapClient.queryForObject("getDeviceAdvertTemplateZippath", Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceAdvertTemplateZippath = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int updateDevicePrintedtotalAddOne(long deviceid) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Returns the affected-row count, so a result of 0 means no row had that device id or
            // the update failed.
            val = this.sqlMapClient.update("updateDevicePrintedtotalAddOne", Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDevicePrintedtotalAddOne = " + (System.currentTimeMillis() - start));
        return val;
    }

    public Version getDeviceVersionWebZippath(long deviceid) {
        long start = System.currentTimeMillis();
        Version val = null;
        try {
            // The web and program zip-path lookups both return a Version bean for the device id,
            // each through its own statement.
            val = (Version) this.sqlMapClient.queryForObject("getDeviceVersionWebZippath", Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceVersionWebZippath = " + (System.currentTimeMillis() - start));
        return val;
    }

    public Version getDeviceVersionProgramZippath(long deviceid) {
        long start = System.currentTimeMillis();
        Version val = null;
        try {
            val = (Version) this.sqlMapClient.queryForObject("getDeviceVersionProgramZippath",
                    Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceVersionProgramZippath = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List<Device> getOnlineDeviceIds() {
        long start = System.currentTimeMillis();
        List val = null;
        try {
            // Returns the online rows under List<Device> even though the method name speaks of
            // ids.
            val = this.sqlMapClient.queryForList("getOnlineDeviceIds");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getOnlineDeviceIds = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int updateDevicestatusOk(long deviceId) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            val = this.sqlMapClient.update("updateDevicestatusOk", Long.valueOf(deviceId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Prefixes the timing line with the device id, so one device's status updates can be
        // traced in the log.
        log.info(new StringBuilder(String.valueOf(deviceId)).append("_costTime -- updateDevicestatusOk = ")
                .append(System.currentTimeMillis() - start).toString());
        return val;
    }

    public int updateDevicestatusNo(String deviceids) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Passes the whole deviceids string as the single parameter and logs it before the
            // timing line; the format of that string is up to the caller and the statement.
            val = this.sqlMapClient.update("updateDevicestatusNo", deviceids);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info(new StringBuilder("updateDevicestatusNo deviceids: ").append(deviceids).toString());
        log.info("costTime -- updateDevicestatusNo = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int getmyCount(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Runs statement "getDeviceCount" and logs under that name; getmyList returns the
            // matching rows.
            val = ((Integer) this.sqlMapClient.queryForObject("getDeviceCount", device)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int getThisDateMyCount(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts with a caller-built map, so the date bounds and the owner come from the keys
            // the caller supplies.
            val = ((Integer) this.sqlMapClient.queryForObject("getThisDateMyCount", params)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getThisDateMyCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int getThisDateMyOperDeviceCount(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts the operator's devices for the period given in params; the method returns 0
            // after a SQLException.
            val = ((Integer) this.sqlMapClient.queryForObject("getThisDateMyOperDeviceCount", params)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getThisDateMyOperDeviceCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     *   @Title: getMyOperCount
     *   @Description: TODO(获取 操作员设备总数)
     *   @param: @param device
     *   @return: int
     */
    public int getMyOperCount(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts with the same Device filter that listMyOper uses for the operator's device
            // rows.
            val = ((Integer) this.sqlMapClient.queryForObject("getMyOperCount", device)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getMyOperCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public int getMyOrMyNoDeviceCount(Device device) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Takes one Device filter; the statement decides from its properties which devices are
            // counted.
            val = ((Integer) this.sqlMapClient.queryForObject("getMyOrMyNoDeviceCount", device)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getMyOrMyNoDeviceCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List getmyList(Device device) {
        long start = System.currentTimeMillis();
        List val = null;
        try {
            // Runs "queryDeviceByNum", the list partner of getmyCount, and logs under that
            // statement id.
            val = this.sqlMapClient.queryForList("queryDeviceByNum", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- queryDeviceByNum = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     *   @Title: listMyOper
     *   @Description: TODO(获取 操作员设备列表)
     *   @param: @param device
     *   @return: List
     */
    public List listMyOper(Device device) {
        long start = System.currentTimeMillis();
        List val = null;
        try {
            // Returns the operator's rows for the same filter that getMyOperCount counts.
            val = this.sqlMapClient.queryForList("listMyOper", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- listMyOper = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Writes all the properties the statement maps from the Device; this method takes no start
     * time and logs nothing, even on success.
     */
    public void updateDevice(Device device) {
        try {
            this.sqlMapClient.update("updateDevice", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备对应的 touchurl
     *
     * @param deviceid
     * @return
     */
    public String getDeviceTouchurl(long deviceid) {
        long start = System.currentTimeMillis();
        String url = null;
        try {
            // Returns the touch URL for a device id, or null when there is none or the query
            // fails.
            url = (String) this.sqlMapClient.queryForObject("getDeviceTouchurl", Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceTouchurl = " + (System.currentTimeMillis() - start));
        return url;
    }

    public Long getDeviceidByDevicecode(String devicecode) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
            obj = this.sqlMapClient.queryForObject("getDeviceidByDevicecode", devicecode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceidByDevicecode = " + (System.currentTimeMillis() - start));
        // A device code with no row yields 0L instead of null, so callers can compare the result
        // with a positive id directly.
        return obj == null ? Long.valueOf(0L) : (Long) obj;
    }

    public Device getDeviceByPrintcode(String printcode) {
        long start = System.currentTimeMillis();
        Device val = null;
        try {
            // Returns the Device for a print code, or null; isbdWithPrintCodeAndWeixin treats null
            // as the -10 case.
            val = (Device) this.sqlMapClient.queryForObject("getDeviceByPrintcode", printcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceByPrintcode = " + (System.currentTimeMillis() - start));
        return val;
    }

    public long getDevByPrintcode(String printcode) {
        long start = System.currentTimeMillis();
        long val = 0L;
        try {
            // Unboxes the Long result directly, so the statement must return a row; a SQLException
            // leaves 0.
            val = ((Long) this.sqlMapClient.queryForObject("getDevByPrintcode", printcode)).longValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDevByPrintcode = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     * Pairs the two lists by position into maps with keys "mainweixinid" and "id"; for Weixin ids
     * [5, 6] and device ids [9, 10] the parameter list is [{mainweixinid 5, id 9}, {mainweixinid
     * 6, id 10}]. Null, empty or unequal-length lists return null without a query.
     */
    public List<Device> getMainWXDevBinding(List<Long> wxIdList, List<Long> devIdList) {
        if ((wxIdList != null) && (wxIdList.size() > 0) && (devIdList != null) && (devIdList.size() > 0) &&
                (wxIdList.size() == devIdList.size())) {
            int size = wxIdList.size();
            List<Map<String, Object>> paramList = new ArrayList();
            for (int i = 0; i < size; i++) {
                Long wxId = (Long) wxIdList.get(i);
                Long devId = (Long) devIdList.get(i);
                Map<String, Object> paramMap = new HashMap();
                paramMap.put("mainweixinid", wxId);
                paramMap.put("id", devId);
                paramList.add(paramMap);
            }
            try {
                return this.sqlMapClient.queryForList("getMainWXDevBinding", paramList);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Version getVersion(String id) {
        long start = System.currentTimeMillis();
        Version ver = null;
        try {
            // Runs the same statement as getVersionById and logs the same label, so the two
            // methods give the same result for the same id.
            ver = (Version) this.sqlMapClient.queryForObject("getVersionById", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getVersionById = " + (System.currentTimeMillis() - start));
        return ver;
    }

    public void delVersion(String id) {
        long start = System.currentTimeMillis();
        try {
            // Deletes the version with this id; nothing is returned, so a missing row and a
            // failure look the same to the caller.
            this.sqlMapClient.delete("deleteVersion", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- deleteVersion = " + (System.currentTimeMillis() - start));
    }

    public List<Long> getDeviceIdsWithMainWX(List<Long> deviceIds) {
        try {
            // Passes the whole id list as the single parameter; the method returns null, not an
            // empty list, after a SQLException.
            return this.sqlMapClient.queryForList("getDeviceIdsWithMainWX", deviceIds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int deleteDevMainWXFlag(List<Long> wxIdList, List<Long> devIdList) {
        // The helper turns the two id lists into the parameter list; when it returns null or an
        // empty list no statement runs and 0 is returned.
        List<Map<String, Object>> paramList = WeiXinDeviceBindingHelper.generateWXDevBindingSQLParam(wxIdList,
                devIdList);
        if ((paramList != null) && (paramList.size() > 0)) {
            try {
                return this.sqlMapClient.update("deleteDevMainWXFlag", paramList);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void clearDevMainWX(String deviceId) {
        long start = System.currentTimeMillis();
        try {
            // Clears the main Weixin binding for a device id given as text; the statement runs as
            // a delete.
            this.sqlMapClient.delete("clearDevMainWX", deviceId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- clearDevMainWX = " + (System.currentTimeMillis() - start));
    }

    public void updateDeviceOnlineTime() {
        long start = System.currentTimeMillis();
        try {
            // This method, the Zero variant and bakOnlineTime run parameterless statements on the
            // online-time data; each one takes effect across all matching rows in a single call.
            this.sqlMapClient.update("updateDeviceOnlineTime");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceOnlineTime = " + (System.currentTimeMillis() - start));
    }

    public int updateDeviceOnlineTimeZero() {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Returns how many rows were reset, or 0 after a SQLException.
            val = this.sqlMapClient.update("updateDeviceOnlineTimeZero");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDeviceOnlineTimeZero = " + (System.currentTimeMillis() - start));
        return val;
    }

    public void bakOnlineTime() {
        long start = System.currentTimeMillis();
        try {
            // Runs "bakOnlineTime" as an insert with no parameter, copying the online-time rows by
            // the statement's own rule.
            this.sqlMapClient.insert("bakOnlineTime");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- bakOnlineTime = " + (System.currentTimeMillis() - start));
    }

    public List<Device> findDeviceOnlineTime() {
        try {
            // Runs statement "getDeviceOnelineTime", spelled as written, and returns null after a
            // SQLException.
            return this.sqlMapClient.queryForList("getDeviceOnelineTime");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int updateDeviceOstype(Device device) {
        try {
            // Returns the updated row count, or 0 when the update throws.
            return this.sqlMapClient.update("updateDeviceOstype", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void insertAndroidMessage(AndroidErrorMessage androidErrorMessage) {
        long start = System.currentTimeMillis();
        try {
            // Stores one error message row built from the bean; no generated key is returned to
            // the caller.
            this.sqlMapClient.insert("insertAndroidErrorMessage", androidErrorMessage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- insertAndroidErrorMessage = " + (System.currentTimeMillis() - start));
    }

    public int getAndroidMsgCount(AndroidErrorMessage androidErrorMessage) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts the message rows that getAndroidMsgList lists for the same filter bean.
            val = ((Integer) this.sqlMapClient.queryForObject("AndroidMsgCount", androidErrorMessage)).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- AndroidMsgCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List getAndroidMsgList(AndroidErrorMessage androidErrorMessage) {
        long start = System.currentTimeMillis();
        List list = null;
        try {
            list = this.sqlMapClient.queryForList("AndroidMsgList", androidErrorMessage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- AndroidMsgList = " + (System.currentTimeMillis() - start));
        return list;
    }

    public String searchAndroidMsgById(String id) {
        try {
            // Runs "searchAndroidMsgByID" with an upper-case ID and returns the single String
            // column, or null.
            return (String) this.sqlMapClient.queryForObject("searchAndroidMsgByID", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int updateAndroidMsgStatus(AndroidErrorMessage androidErrorMessage) {
        try {
            // Runs the statement id "updateAndroidMsgStuts" as spelled and returns its row count.
            return this.sqlMapClient.update("updateAndroidMsgStuts", androidErrorMessage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int updateDevicePrintertypeid(long id, String printertypeid) {
        // Packs the device id as Long with the printer type text; the method returns the number of
        // rows changed.
        Map map = new HashMap();
        map.put("id", Long.valueOf(id));
        map.put("printertypeid", printertypeid);
        long start = System.currentTimeMillis();
        int i = 0;
        try {
            i = this.sqlMapClient.update("updateDevicePrintertypeid", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateDevicePrintertypeid = " + (System.currentTimeMillis() - start));
        return i;
    }

    public int deviceOpenAndCloseCon(String deviceIds, String sleepTime) {
        // Both values travel as text under "deviceIds" and "sleepTime"; the statement applies the
        // sleep time to the devices named in that string.
        Map map = new HashMap();
        map.put("deviceIds", deviceIds);
        map.put("sleepTime", sleepTime);
        long start = System.currentTimeMillis();
        int i = 0;
        try {
            i = this.sqlMapClient.update("deviceOpenAndCloseCon", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- deviceOpenAndCloseCon = " + (System.currentTimeMillis() - start));
        return i;
    }

    /**
     * Returns the stored sleep time for a device id, or null when no row matches or the query
     * fails.
     */
    public String getdevSleeptime(String id) {
        long start = System.currentTimeMillis();
        String sleeptime = null;
        try {
            sleeptime = (String) this.sqlMapClient.queryForObject("getdevSleeptime", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getdevSleeptime = " + (System.currentTimeMillis() - start));
        return sleeptime;
    }

    /**
     *   @Title: getDeviceCountWithOstype
     *   @Description: TODO(根据设备类型去查对应的设备总数)
     *   @param: @param ostype
     *   @param: @return
     *   @return: long
     */
    public long getDeviceCountWithOstype(String ostype) {
        // Empty or null ostype returns -1 without a query, while a SQLException returns 0, so -1
        // always means the argument was missing; the result is unboxed from Long, not Integer.
        if (StringUtils.isEmpty(ostype)) {
            return -1L;
        }
        long res = 0L;
        try {
            res = ((Long) this.sqlMapClient.queryForObject("getDeviceCountWithOstype", ostype)).longValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("getDeviceCountWithOstype");
        return res;
    }

    public List<Long> getDeviceIdsByVerid(Map<String, Object> map) {
        List<Long> list = null;
        try {
            // The caller's map selects the devices by version; the ids are returned as List<Long>.
            list = this.sqlMapClient.queryForList("getDeviceIdsByVerid", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("getDeviceIdsByVerid ");
        return list;
    }

    public int ResetDevVerid(Map<String, Object> map) {
        int i = 0;
        try {
            // Returns the count of device rows whose version was reset by the map's criteria.
            i = this.sqlMapClient.update("ResetDevVerid", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("ResetDevVerid");
        return i;
    }

    public List<String> getDeviceCodesByOrgcode(String orgid) {
        // An empty or null org id returns null at once, without querying.
        if (StringUtils.isEmpty(orgid)) {
            return null;
        }
        try {
            return this.sqlMapClient.queryForList("getDeviceCodesByOrgcode", orgid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPrintcodeByDevid(long deviceid) {
        try {
            // Returns the device's print code, or null for no row or a failed query.
            return (String) this.sqlMapClient.queryForObject("getPrintcodeByDevid", Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Device> getSumBycity() {
        try {
            return this.sqlMapClient.queryForList("getSumBycity");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Device> getDevicesByRegId(String jpush_regId) {
        try {
            return this.sqlMapClient.queryForList("getDevicesByRegId", jpush_regId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up a version name by OS type and template style, using the keys "ostype" and
     * "templatestyle".
     */
    public String getPythonTemplatestyle(String ostype, String templatestyle) {
        long start = System.currentTimeMillis();
        Map map = new HashMap();
        map.put("ostype", ostype);
        map.put("templatestyle", templatestyle);
        String versionname = null;
        try {
            versionname = (String) this.sqlMapClient.queryForObject("getPythonTemplatestyle", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getPythonTemplatestyle = " + (System.currentTimeMillis() - start));
        return versionname;
    }

    public List<Device> findDevs4StopOrStartAds(long id, String owner, String status) {
        Map map = new HashMap();
        map.put("id", Long.valueOf(id));
        map.put("owner", owner);
        // status is added only when it is non-empty, so the statement sees the key as absent
        // instead of empty and can skip that filter.
        if (StringUtils.isNotEmpty(status)) {
            map.put("status", status);
        }
        try {
            return this.sqlMapClient.queryForList("findDevs4StopOrStartAds", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Device> findDevs4DelMyAds(long id, String owner, String status) {
        Map map = new HashMap();
        map.put("id", Long.valueOf(id));
        map.put("owner", owner);
        // Same map rule as findDevs4StopOrStartAds: an empty status leaves the key out rather than
        // passing "".
        if (StringUtils.isNotEmpty(status)) {
            map.put("status", status);
        }
        try {
            return this.sqlMapClient.queryForList("findDevs4DelMyAds", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Device findBdTempid4Dev(long deviceid) {
        try {
            // Returns the Device row holding the bound template id for this device, or null.
            return (Device) this.sqlMapClient.queryForObject("findBdTempid4Dev", Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Map<String, Object>> getDevInfoForBangingAdDao(long deviceId) {
        // A device id of 0 or less returns null without a query; each map in the result is one
        // row, keyed by column name.
        if (deviceId <= 0L) {
            return null;
        }
        try {
            return this.sqlMapClient.queryForList("getDevInfoForBangingAdDao", Long.valueOf(deviceId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int updateDevAdOnlineTime(Map<String, Object> devBangingAdMap) {
        try {
            // Returns the affected-row count, which is 0 when no row matched and also after a
            // printed SQLException; insertDevAdOnlineTime takes the same map shape.
            return this.sqlMapClient.update("updateDevAdOnlineTime", devBangingAdMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void insertDevAdOnlineTime(Map<String, Object> devBangingAdMap) {
        try {
            this.sqlMapClient.insert("insertDevAdOnlineTime", devBangingAdMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<DevicePayPolicy> getDevicePayPolicyByParam(long deviceid, int money) {
        Map map = new HashMap();
        map.put("deviceid", Long.valueOf(deviceid));
        // A negative money leaves the "money" key out, so the statement receives no money value; 0
        // and above are passed. For example, -1 returns the policies for the device alone, while
        // 200 adds the amount.
        if (money >= 0) {
            map.put("money", Integer.valueOf(money));
        }
        try {
            return this.sqlMapClient.queryForList("getDevicePayPolicyByParam", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DevicePayPolicy getDevicePayPolicyById(String id) {
        try {
            // Looks a policy up by its own id passed as text, not by device id.
            return (DevicePayPolicy) this.sqlMapClient.queryForObject("getDevicePayPolicyById", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DevicePayPolicy getDeviceMaxPayPolicyByDeviceId(String id) {
        try {
            // Takes the device id as a String, unlike the other pay-policy lookups, which use
            // long.
            return (DevicePayPolicy) this.sqlMapClient.queryForObject("getDeviceMaxPayPolicyByDeviceId", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void insertDevicePayPolicy(DevicePayPolicy devicePayPolicy) {
        try {
            this.sqlMapClient.insert("insertDevicePayPolicy", devicePayPolicy);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void betchAddDevicePayPolicy(List<DevicePayPolicy> list) {
        try {
            // Hands the whole list to one insert call as its parameter, so the statement has to
            // iterate over it itself.
            this.sqlMapClient.insert("betchAddDevicePayPolicy", list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int updateDevicePayPolicy(DevicePayPolicy devicePayPolicy) {
        try {
            // Returns the updated row count, or 0 after a SQLException.
            return this.sqlMapClient.update("updateDevicePayPolicy", devicePayPolicy);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int delDevicePayPolicy(String id) {
        try {
            // Deletes one policy by id and returns the number of rows removed.
            return this.sqlMapClient.delete("delDevicePayPolicy", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int delDevicePayPolicyByDevId(long deviceid) {
        try {
            // Deletes every policy of the device and returns the count removed, or 0 when the
            // delete throws.
            return this.sqlMapClient.delete("delDevicePayPolicyByDevId", Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getDevicePayPolicyCountByDevid(long deviceid) {
        try {
            // Unboxes the Integer count directly; a SQLException returns 0, the same as a device
            // with no policies.
            return ((Integer) this.sqlMapClient.queryForObject("getDevicePayPolicyCountByDevid",
                    Long.valueOf(deviceid))).intValue();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<DevicePayPolicy> getDevicePayPolicyCountByDevidAndMoney(DevicePayPolicy devicePayPolicy) {
        try {
            // Despite the "Count" in its name, it returns the matching policy rows for the device
            // and money held in the bean.
            return this.sqlMapClient.queryForList("getDevicePayPolicyCountByDevidAndMoney", devicePayPolicy);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<DevicePayPolicy> getDevicePayPoliciesByDevId(long deviceid) {
        try {
            return this.sqlMapClient.queryForList("getDevicePayPoliciesByDevId", Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDeviceOldPwdDao(String org_id, long id) {
        // An empty org id or a non-positive device id returns null without a query; otherwise both
        // go into the map under "orgid" and "id".
        if ((StringUtils.isEmpty(org_id)) || (id <= 0L)) {
            return null;
        }
        Map<String, Object> paramMap = new HashMap();
        paramMap.put("orgid", org_id);
        paramMap.put("id", Long.valueOf(id));
        String res = null;
        try {
            res = (String) this.sqlMapClient.queryForObject("getDeviceOldPwdDao", paramMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    public List<Device> getParamByOrgcode(Device device) {
        List<Device> list = null;
        try {
            // Returns the rows for the Device filter, or null after a SQLException.
            list = sqlMapClient.queryForList("getParamByOrgcode", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public Integer getParamCountByOrgcode(String orgcode) {
        try {
            // The Integer is returned boxed, so a statement that yields no row comes back as null,
            // while a SQLException comes back as 0.
            return (Integer) sqlMapClient.queryForObject("getParamCountByOrgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @return int 是否启用了 AdvertShowLocationFlag
     * 返回1：启用 0：没有启用 -1：错误（设备ID是否为空，device查询不到..）
     */
    public int isDevEnabledShowLocationDao(long devId) {
        if (devId <= 0) {
            return -1;
        }
        // A null DeviceFlag from RedisCache returns -1 without a database read, so a device with
        // no cached flag never reaches the query here.
        DeviceFlag deviceFlag = RedisCache.getDeviceFlag(devId);
        if (deviceFlag == null) {
            log.info("isDevEnabledShowLocation devId:" + devId);
            return -1;
        }
        int enableShowLocation = deviceFlag.getEnableShowLocation();
        // A negative cached value means not loaded yet: the flag is read from the database, stored
        // on the DeviceFlag and written back, so the next call answers from the cache. Because the
        // loader returns 0 after a SQLException, that 0 is what gets cached in that case.
        if (enableShowLocation < 0) {
            log.info("isDevEnabledShowLocationDao enableShowLocation");
            enableShowLocation = getDevEnabledShowLocationFlagDao(devId);
            deviceFlag.setEnableShowLocation(enableShowLocation);
            RedisCache.replaceDeviceFlag(deviceFlag);
        }
        return enableShowLocation;
    }

    public int getDevEnabledShowLocationFlagDao(long devId) {
        if (devId <= 0) {
            return -1;
        }
        try {
            // devId is autoboxed to Long as the parameter; the Integer result is unboxed to int on
            // return.
            return (Integer) sqlMapClient.queryForObject("getDevEnabledShowLocationFlagDao", devId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取设备位置
     * 设备ID无效时返回null，查询不到时返回空串
     */
    public String getDevLocation(long devId) {
        if (devId <= 0) {
            return null;
        }
        Object obj = null;
        try {
            // The id is autoboxed to Long; a SQLException leaves obj null, which the return turns
            // into "".
            obj = sqlMapClient.queryForObject("getDevLocation", devId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return obj == null ? "" : (String) obj;
    }

    /**
     * Returns false for a null map and when a SQLException is printed. True does not confirm that
     * a row changed.
     */
    public boolean editEnabledShowLocationFlagDao(Map<String, Object> paramsMap) {
        if (paramsMap == null) {
            return false;
        }
        try {
            // Only the presence of a SQLException decides the result; the row count from update()
            // is not read.
            sqlMapClient.update("editEnabledShowLocationFlagDao", paramsMap);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取设备详情信息，包括：版本号
     */
    public List<DeviceDetail4ProgramVersion> getDeviceList4ProgramVersion() {
        List<DeviceDetail4ProgramVersion> list = null;
        try {
            // Returns one bean per device with its version details, or null after a SQLException.
            list = sqlMapClient.queryForList("getDeviceList4ProgramVersion");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 统计 版本号
     *
     * @return
     */
    public List<Statistics4ProgramVersion> getDeviceList4ProgramVersionStatistics() {
        List<Statistics4ProgramVersion> list = null;
        try {
            // Returns the version statistics rows, or null when the query throws.
            list = sqlMapClient.queryForList("getDeviceList4ProgramVersionStatistics");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getPrintCodeStatusDao(Map<String, Object> paramMap) {
        // A null or empty map returns null without a query.
        if ((paramMap == null) || (paramMap.isEmpty())) {
            return null;
        }
        try {
            return (String) sqlMapClient.queryForObject("getPrintCodeStatusDao", paramMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts the print tasks for a device and print code from five minutes ago onward. If a roll
     * marker is cached in Redis for this device and code, that value also becomes the end time and
     * the "getPrintNumberByDevId_" statement runs; otherwise the open-ended statement runs.
     */
    public int getPrintNumberByDevId(long deviceid, String printcode) {
        Map params = new HashMap();
        params.put("deviceid", Long.valueOf(deviceid));
        params.put("printcode", printcode);
        Calendar calendar = Calendar.getInstance();
        // 12 = Calendar.MINUTE: count from five minutes ago
        calendar.add(12, -5);
        // The start time is formatted with Tools.nyrsfm, so the statement receives the same
        // textual form that format produces.
        String fromTime = Tools.nyrsfm.format(calendar.getTime());
        params.put("fromTime", fromTime);

        // The Redis key is the device's print-task-code key followed by "_roll_" and the print
        // code; for device 7 and code A1 it is that key plus "_roll_A1".
        String val = RedisCache.getVal(RedisCache.getDevicePrinttaskcodeKey(deviceid) + "_roll_" + printcode);

        try {
            // Only a non-empty cached value adds "endTime"; the log line records both bounds
            // before the query.
            if (StringUtils.isNotEmpty(val)) {
                params.put("endTime", val);
                this.log.info(
                        deviceid + " -- " + printcode + " -getPrintNumberByDevId_ " + val + " - " + fromTime);
                return (Integer) this.sqlMapClient.queryForObject("getPrintNumberByDevId_", params);
            }
            return (Integer) this.sqlMapClient.queryForObject("getPrintNumberByDevId", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean editTeamviewer(long id, String teamviewer) {
        Map params = new HashMap();
        params.put("id", Long.valueOf(id));
        params.put("teamviewer", teamviewer);
        try {
            // Returns true on every path, including after a printed SQLException, so the result
            // does not show whether the teamviewer value was stored.
            this.sqlMapClient.update("editTeamviewer", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取设备程序设置的最新程序版本号
     *
     * @param ostype
     * @return
     */
    public Version getVersionOfDeviceLatestProgram(String ostype) {
        long start = System.currentTimeMillis();
        Version ver = null;
        try {
            // Returns the latest program Version for the OS type, or null.
            ver = (Version) this.sqlMapClient.queryForObject("getVersionOfDeviceLatestProgram", ostype);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getVersionOfDeviceLatestProgram = " + (System.currentTimeMillis() - start));
        return ver;
    }

    public Device getDevice4XiFen(long deviceid) {
        long start = System.currentTimeMillis();
        Device dev = null;
        try {
            // Returns the Device for the id through statement "getDevice4XiFen", or null.
            dev = (Device) this.sqlMapClient.queryForObject("getDevice4XiFen", Long.valueOf(deviceid));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDevice4XiFen = " + (System.currentTimeMillis() - start));
        return dev;
    }

    public Device getDevice4AD(String devicecode) {
        long start = System.currentTimeMillis();
        Device dev = null;
        try {
            // Looks the device up by code through "getDevice4AD"; the result is null when none is
            // found.
            dev = (Device) this.sqlMapClient.queryForObject("getDevice4AD", devicecode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDevice4AD = " + (System.currentTimeMillis() - start));
        return dev;
    }

    public Device getDeviceByInleaderDevicecode(String orgcode, String inleaderDevicecode) {
        // Matches on the organisation and the "inleaderDevicecode" key together; null means no
        // match or a failed query.
        Map params = new HashMap();
        params.put("orgcode", orgcode);
        params.put("inleaderDevicecode", inleaderDevicecode);
        try {
            return (Device) this.sqlMapClient.queryForObject("getDeviceByInleaderDevicecode", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This and the five lookups after it share one shape: a print code goes in, a null result
     * becomes 0, and otherwise the Integer is unboxed. getByWeixinidPrintcodeFree and Ispay treat
     * 0 as the -10 case.
     */
    public int getDeviceIdByPrintcodeFree4NewPrint(String printCode) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
            obj = this.sqlMapClient.queryForObject("getDeviceIdByPrintcodeFree4NewPrint", printCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceIdByPrintcodeFree4NewPrint = " + (System.currentTimeMillis() - start));
        if (obj == null) {
            return 0;
        }
        return ((Integer) obj).intValue();
    }

    public int getDeviceIdByPrintcodeIspay4NewPrint(String printCode) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
            obj = this.sqlMapClient.queryForObject("getDeviceIdByPrintcodeIspay4NewPrint", printCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceIdByPrintcodeIspay4NewPrint = " + (System.currentTimeMillis() - start));
        if (obj == null) {
            return 0;
        }
        return ((Integer) obj).intValue();
    }

    public int getDeviceIdByPrintcodeFree(String printCode) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
            obj = this.sqlMapClient.queryForObject("getDeviceIdByPrintcodeFree", printCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceIdByPrintcodeFree = " + (System.currentTimeMillis() - start));
        if (obj == null) {
            return 0;
        }
        return ((Integer) obj).intValue();
    }

    public int getDeviceIdByPrintcodeIspay(String printCode) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
            obj = this.sqlMapClient.queryForObject("getDeviceIdByPrintcodeIspay", printCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceIdByPrintcodeIspay = " + (System.currentTimeMillis() - start));
        if (obj == null) {
            return 0;
        }
        return ((Integer) obj).intValue();
    }

    public int getDeviceIdByPrintcodeIspay4WebAfterCheck(String printCode) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
            obj = this.sqlMapClient.queryForObject("getDeviceIdByPrintcodeIspay4WebAfterCheck", printCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info(
                "costTime -- getDeviceIdByPrintcodeIspay4WebAfterCheck = " + (System.currentTimeMillis() - start));
        if (obj == null) {
            return 0;
        }
        return ((Integer) obj).intValue();
    }

    public int getDeviceIdByPrintcodeFree4WebAfterCheck(String printCode) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
            obj = this.sqlMapClient.queryForObject("getDeviceIdByPrintcodeFree4WebAfterCheck", printCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info(
                "costTime -- getDeviceIdByPrintcodeFree4WebAfterCheck = " + (System.currentTimeMillis() - start));
        if (obj == null) {
            return 0;
        }
        return ((Integer) obj).intValue();
    }

    /**
     * This rate and the four after it return 0.00 when the statement yields no row or throws;
     * otherwise the value is unboxed from Double.
     */
    public double getNotAssginRateByorgcode(String orgcode) {
        long start = System.currentTimeMillis();
        Object result = null;
        try {
            result = this.sqlMapClient.queryForObject("getNotAssginRateByorgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getNotAssginRateByorgcode = " + (System.currentTimeMillis() - start));
        if (result == null) {
            return 0.00D;
        }
        return ((Double) result).doubleValue();
    }

    public double getMyRateByorgcode(String orgcode) {
        long start = System.currentTimeMillis();
        Object result = null;
        try {
            result = this.sqlMapClient.queryForObject("getMyRateByorgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getMyRateByorgcode = " + (System.currentTimeMillis() - start));
        if (result == null) {
            return 0.00D;
        }
        return ((Double) result).doubleValue();
    }

    public double getMyOperRateByorgcode(String orgcode) {
        long start = System.currentTimeMillis();
        Object result = null;
        try {
            result = this.sqlMapClient.queryForObject("getMyOperRateByorgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getMyOperRateByorgcode = " + (System.currentTimeMillis() - start));
        if (result == null) {
            return 0.00D;
        }
        return ((Double) result).doubleValue();
    }

    public double getMyCurRateByorgcode(String orgcode) {
        long start = System.currentTimeMillis();
        Object result = null;
        try {
            result = this.sqlMapClient.queryForObject("getMyCurRateByorgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getMyCurRateByorgcode = " + (System.currentTimeMillis() - start));
        if (result == null) {
            return 0.00D;
        }
        return ((Double) result).doubleValue();
    }

    public double getMyProRateByorgcode(String orgcode) {
        long start = System.currentTimeMillis();
        Object result = null;
        try {
            result = this.sqlMapClient.queryForObject("getMyProRateByorgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getMyProRateByorgcode = " + (System.currentTimeMillis() - start));
        if (result == null) {
            return 0.00D;
        }
        return ((Double) result).doubleValue();
    }

    /**
     * Returns 0 for no row or a failed query, and otherwise the unboxed Integer count.
     */
    public int getMyCountByorgcode(String orgcode) {
        long start = System.currentTimeMillis();
        Object result = null;
        try {
            result = this.sqlMapClient.queryForObject("getMyCountByorgcode", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getMyCountByorgcode = " + (System.currentTimeMillis() - start));
        if (result == null) {
            return 0;
        }
        return ((Integer) result).intValue();
    }

    /**
     *   @Title: getDeviceInfoById
     *   @Description: TODO(获取设备信息)
     *   @param: @param deviceid
     *   @param: @return
     *   @return: Device
     */
    public Device getDeviceInfoById(Long deviceid) {
        long start = System.currentTimeMillis();
        Device val = null;
        try {
            // Returns the Device for the boxed id, or null.
            val = (Device) this.sqlMapClient.queryForObject("getDeviceInfoById", deviceid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDeviceInfoById = " + (System.currentTimeMillis() - start));
        return val;
    }

    /**
     *   @Title: getDevice4AdvertCount
     *   @Description: TODO(获取的机构设备数量)
     *   @param: @param map
     *   @param: @return
     *   @return: int
     */
    public int getDevice4AdvertCount(Map<String, Object> map) {
        long start = System.currentTimeMillis();
        int count = 0;
        try {
            // The cast auto-unboxes into the int count, so the statement must return a row; a
            // SQLException keeps 0.
            count = (Integer) this.sqlMapClient.queryForObject("getDevice4AdvertCount", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDevice4AdvertCount = " + (System.currentTimeMillis() - start));
        return count;
    }

    /**
     *   @Title: getDevice4Advert
     *   @Description: TODO(获取的机构设备信息)
     *   @param: @param map
     *   @param: @return
     *   @return: List<Device4Ad>
     */
    @SuppressWarnings("unchecked")
    public List<Device4Ad> getDevice4Advert(Map<String, Object> map) {
        long start = System.currentTimeMillis();
        List<Device4Ad> list = null;
        try {
            // The unchecked cast gives the raw list the Device4Ad element type without checking
            // the elements.
            list = (List<Device4Ad>) this.sqlMapClient.queryForList("getDevice4Advert", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDevice4Advert = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     *   @Title: devicestatusCountByDate
     *   @Description: TODO(传过来的在线状态 是指定某一天的状态码)
     *   @param: @param statOnlineDaily
     *   @param: @return
     *   @return: int
     */
    public int devicestatusCountByDate(StatOnlineDaily statOnlineDaily) {
        long start = System.currentTimeMillis();
        int count = 0;
        try {
            // The bean carries the day and status code being counted; this method's timing line is
            // labelled "getDevice4Advert".
            count = (Integer) this.sqlMapClient.queryForObject("devicestatusCountByDate", statOnlineDaily);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getDevice4Advert = " + (System.currentTimeMillis() - start));
        return count;
    }

    /**
     *   @Title: devicestatusOperDeviceCountByDate
     *   @Description: TODO(查询操作员名下的设备有打印记录的数量  指定时间段)
     *   @param: @param params
     *   @param: @return
     *   @return: int
     */
    public int devicestatusOperDeviceCountByDate(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        int count = 0;
        try {
            // Counts the operator's devices that have print records within the period given in
            // params, or returns 0 after a SQLException.
            count = (Integer) this.sqlMapClient.queryForObject("devicestatusOperDeviceCountByDate", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime -- devicestatusOperDeviceCountByDate = " + (System.currentTimeMillis() - start));
        return count;
    }

    /**
     * 根据secert查Orgcode
     */
    public String getOrgcodeBySecert(String secertOrgcode) {
        long start = System.currentTimeMillis();
        String orgcode = null;
        try {
            // Returns the orgcode for the given value, or null when nothing matches.
            orgcode = (String) this.sqlMapClient.queryForObject("getOrgcodeBySecert", secertOrgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getOrgcodeBySecert = " + (System.currentTimeMillis() - start));
        return orgcode;
    }

    public void setDeviceTemplateId(Map map) {
        long start = System.currentTimeMillis();
        try {
            // The caller's map names the devices and the template id to set.
            this.sqlMapClient.update("setDeviceTemplateId", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- setDeviceTemplateId = " + (System.currentTimeMillis() - start));
    }

    /**
     * @Title: isMoreTemplates
     * @Description: TODO(判断 设置时间是否有多个模板)
     * @param: @param queryBean
     * @param: @return
     * @return: int
     */
    public int isMoreTemplates(AdvertQueryBean queryBean) {
        long start = System.currentTimeMillis();
        int num = 0;
        try {
            // A result above 1 would mean several templates cover the time in the query bean; the
            // raw count is returned and callers compare it themselves.
            num = (Integer) this.sqlMapClient.queryForObject("isMoreTemplates", queryBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- isMoreTemplates = " + (System.currentTimeMillis() - start));
        return num;
    }

    /**
     * @Title: findDevidByCode4AdPlat
     * @Description: TODO(根据设备机器码 查询设备ID)
     * @param: @param devicecode
     * @param: @return
     * @return: Device
     */
    public Device findDevidByCode4AdPlat(String devicecode) {
        long start = System.currentTimeMillis();
        Device dev = null;
        try {
            // Returns a Device holding the id for the given code, or null.
            dev = (Device) this.sqlMapClient.queryForObject("findDevidByCode4AdPlat", devicecode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- findDevidByCode4AdPlat = " + (System.currentTimeMillis() - start));
        return dev;
    }

    /**
     * @Title: addAdvertPrePrintData
     * @Description: TODO(添加第一次精准扫码数据)
     * @param: @param preciseBean
     * @param: @return
     * @return: void
     */
    public void addAdvertPrePrintData(AdvPrecisePrintBean preciseBean) {
        long start = System.currentTimeMillis();
        try {
            // Inserts the first precise scan record from the bean; updatePreciseBean changes it
            // later.
            this.sqlMapClient.insert("addAdvertPrePrintData", preciseBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- addAdvertPrePrintData = " + (System.currentTimeMillis() - start));
    }

    /**
     * @Title: getPreciseBeanByOpenId
     * @Description: TODO( 获取指定微信号 上次扫码的数据)
     * @param: @param preciseBean
     * @param: @return
     * @return: AdvPrecisePrintBean
     */
    public AdvPrecisePrintBean getPreciseBeanByOpenId(AdvPrecisePrintBean preciseBean) {
        long start = System.currentTimeMillis();
        Object obj = null;
        try {
            // The bean serves as the filter, keyed by its open id; the method returns null when
            // there is no earlier scan.
            obj = this.sqlMapClient.queryForObject("getPreciseBeanByOpenId", preciseBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getPreciseBeanByOpenId = " + (System.currentTimeMillis() - start));
        return obj == null ? null : (AdvPrecisePrintBean) obj;
    }

    /**
     * @Title: updatePreciseBean
     * @Description: TODO(更新最新的 打印任务和码)
     * @param: @param preciseBean
     * @return: void
     */
    public void updatePreciseBean(AdvPrecisePrintBean preciseBean) {
        long start = System.currentTimeMillis();
        try {
            // Overwrites the stored print task and code from the bean for the same open id.
            this.sqlMapClient.update("updatePreciseBean", preciseBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updatePreciseBean = " + (System.currentTimeMillis() - start));
    }

    /**
     * 获取二维码地址集
     */
    public Qrcode4Dev getQrcodes4Download(String orgid, String deviceid) {
        long start = System.currentTimeMillis();
        // Both the org id and the device id are passed as text; the result bundles the QR code
        // addresses.
        Map params = new HashMap();
        params.put("orgid", orgid);
        params.put("deviceid", deviceid);
        Qrcode4Dev qrcode4Dev = null;
        try {
            qrcode4Dev = (Qrcode4Dev) this.sqlMapClient.queryForObject("getQrcodes4Download", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getQrcodes4Download = " + (System.currentTimeMillis() - start));
        return qrcode4Dev;
    }

    /**
     *   @Title: countAllDeviceNum
     *   @Description: TODO(统计所有设备数量)
     *   @param: @return
     *   @return: int
     */
    public int countAllDeviceNum() {
        // An empty Device acts as a filter with every property unset, so getAllDeviceCount
        // receives no restricting values from it.
        Device device = new Device();
        return getAllDeviceCount(device);
    }

    /**
     *   @Title: countDeviceNumByStatusAndCity
     *   @Description: TODO(统计所有 城市在线数量)
     *   @param: @return
     *   @return: List<Device>
     */
    public List<Device> countDeviceNumByStatusAndCity() {
        long start = System.currentTimeMillis();
        List<Device> list = null;
        try {
            // Returns one row per city and status combination, as the statement groups them.
            list = (List<Device>) this.sqlMapClient.queryForList("countDeviceNumByStatusAndCity");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- countDeviceNumByStatusAndCity = " + (System.currentTimeMillis() - start));
        return list;
    }

    public StatAmount countincomeToday() {
        long start = System.currentTimeMillis();
        StatAmount st = null;
        try {
            // Runs a parameterless statement and returns one StatAmount, or null.
            st = (StatAmount) this.sqlMapClient.queryForObject("countincomeToday");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime -- countincomeToday = " + (System.currentTimeMillis() - start));
        return st;
    }

    /**
     *   @Title: getAllDeviceStatus
     *   @Description: TODO(获取所有设备状态)
     *   @param: @param orgcode
     *   @param: @return
     *   @return: List<DevicePro>
     */
    public List<DevicePro> getAllDeviceStatus(String orgcode) {
        long start = System.currentTimeMillis();
        // Wraps the orgcode in a map under "orgcode" even though it is the only value.
        Map map = new HashMap();
        map.put("orgcode", orgcode);
        List<DevicePro> st = null;
        try {
            st = sqlMapClient.queryForList("getAllDeviceStatus", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        log.info("costTime -- getAllDeviceStatus = " + (System.currentTimeMillis() - start));
        return st;
    }

    /**
     * Returns false when devicecode or owner is empty, or when the update throws SQLException.
     */
    public boolean unbindingDeviceWithSellerDao(String devicecode, String owner) {
        if ((StringUtils.isEmpty(devicecode)) || (StringUtils.isEmpty(owner))) {
            return false;
        }
        Map<String, Object> paramMap = new HashMap(2);
        paramMap.put("devicecode", devicecode);
        // The owner argument is stored under the key "orgcode", which is the name the statement
        // reads it by.
        paramMap.put("orgcode", owner);
        try {
            this.sqlMapClient.update("unbindingDeviceWithSellerDao", paramMap);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public List<Device> getUserRelateDevsDao(String orgid) {
        // An empty or null org id returns null without a query.
        if (StringUtils.isEmpty(orgid)) {
            return null;
        }
        try {
            return this.sqlMapClient.queryForList("getUserRelateDevsDao", orgid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateDeviceOwnerDao(String oldOwner, String newOwner) {
        // Moves every device whose owner matches oldOwner to newOwner, as the statement defines;
        // nothing is returned to the caller.
        Map<String, Object> params = new HashMap();
        params.put("oldOwner", oldOwner);
        params.put("newOwner", newOwner);
        try {
            this.sqlMapClient.update("updateDeviceOwnerDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     *   @Title: getUnoperCount
     *   @Description: TODO(获取未分配操作员的所有设备)
     *   @param: @param params
     *   @param: @return
     *   @return: int
     */
    public int getUnoperCount(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts the devices with no operator assigned for the scope given in params;
            // listunoper returns those rows.
            val = (Integer) this.sqlMapClient.queryForObject("getUnoperCount", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getUnoperCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List<Device> listunoper(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        List list = null;
        try {
            list = this.sqlMapClient.queryForList("listunoper", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- listunoper = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     *   @Title: getOperDeviceCount
     *   @Description: TODO(获取已分配操作员的所有设备)
     *   @param: @param params
     *   @param: @return
     *   @return: int
     */
    public int getOperDeviceCount(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        int val = 0;
        try {
            // Counts the devices that already have an operator; listoperdevice returns the rows
            // for the same params.
            val = (Integer) this.sqlMapClient.queryForObject("getOperDeviceCount", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getOperDeviceCount = " + (System.currentTimeMillis() - start));
        return val;
    }

    public List<Device> listoperdevice(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        List list = null;
        try {
            list = this.sqlMapClient.queryForList("listoperdevice", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- listoperdevice = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     *   @Title: unbindingOper
     *   @Description: TODO(解绑操作员 和 设备机构)
     *   @param: @param params
     *   @return: void
     */
    public void unbindingOper(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        try {
            // Removes an operator link through update(), while bindingOper creates one through
            // insert(); both take the same kind of map.
            this.sqlMapClient.update("unbindingOper", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- unbindingOper = " + (System.currentTimeMillis() - start));
    }

    /**
     *   @Title: bindingOper
     *   @Description: TODO(绑定操作员 和 设备机构)
     *   @param: @param params
     *   @return: void
     */
    public void bindingOper(Map<String, Object> params) {
        long start = System.currentTimeMillis();
        try {
            this.sqlMapClient.insert("bindingOper", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- bindingOper = " + (System.currentTimeMillis() - start));
    }

    /**
     *   @Title: unbindingDeviceWithOper
     *   @Description: TODO(解绑所有设备 和 操作员机构)
     *   @param: @param orgcode
     *   @return: void
     */
    public void unbindingDeviceWithOper(String orgcode) {
        long start = System.currentTimeMillis();
        try {
            // Clears the operator links for every device under the given orgcode in one statement.
            this.sqlMapClient.update("unbindingDeviceWithOper", orgcode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- unbindingDeviceWithOper = " + (System.currentTimeMillis() - start));
    }

    public List<Device> listPrintcodeEmpty() {
        long start = System.currentTimeMillis();
        List list = null;
        try {
            // Returns the devices whose print code is empty, or null after a SQLException.
            list = this.sqlMapClient.queryForList("listPrintcodeEmpty");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- listPrintcodeEmpty = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     *   @Title: unbindingOperDevice
     *   @Description: TODO(解绑操作员 和 设备机构)
     *   @param: @param devicecode
     *   @return: void
     */
    public void unbindingOperDevice(String devicecode) {
        long start = System.currentTimeMillis();
        try {
            // Removes the operator link for one device code.
            this.sqlMapClient.update("unbindingOperDevice", devicecode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- unbindingOperDevice = " + (System.currentTimeMillis() - start));
    }

    /**
     * @Title: delPreciseBean2HoursAgo
     * @Description: TODO(删除两小时前的数据)
     * @param: @param utime
     * @return: void
     */
    public void delPreciseBean2HoursAgo(String utime) {
        // Deletes rows older than utime from each sharded table named "adv_spre_print_" plus 0, 1
        // and so on, one update per table, Constants.NUMBER_INT_FIVE times in all. The try wraps
        // the whole loop, so a SQLException on one table skips the tables after it in that call.
        long start = System.currentTimeMillis();
        Map map = new HashMap();
        map.put("utime", utime);
        try {
            int i = 0;
            while (i < Constants.NUMBER_INT_FIVE) {
                map.put("tableName", new StringBuilder("adv_spre_print_").append(i).toString());
                this.sqlMapClient.update("delPreciseBean2HoursAgo", map);
                i++;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- delPreciseBean2HoursAgo = " + (System.currentTimeMillis() - start));
    }

    /**
     * 根据设备ID-串取绑定信息
     */
    public List<Map<String, Object>> getBindingDevsDao(String devIds, String orgid) {
        // Turns a dash-separated id string into a parenthesised list for the statement; for
        // example "12-34-56" becomes "(12,34,56)". Empty pieces before the last are skipped, so
        // "12--34" gives "(12,34)". An input of only dashes splits into zero pieces and returns
        // null; any piece that is not a number also returns null.
        String[] ids = devIds.split("-");
        if (ids.length == Constants.NUMBER_INT_ZERO) {
            this.log.error("doBindingOperSer_ids: " + ids);
            return null;
        }
        StringBuilder idsBuilder = new StringBuilder();
        idsBuilder.append("(");
        try {
            for (int i = 0; i < ids.length - 1; i++) {
                if (!StringUtils.isEmpty(ids[i])) {
                    idsBuilder.append(Long.parseLong(ids[i].trim())).append(",");
                }
            }
            // The last piece is parsed outside the loop so it can be followed by ")" instead of
            // ","; if it is empty or not numeric, parseLong throws and the method returns null.
            idsBuilder.append(Long.parseLong(ids[(ids.length - 1)].trim())).append(")");
        } catch (NumberFormatException e) {
            this.log.error("getBindingDevsDao_ids: " + devIds);
            return null;
        }
        Map<String, Object> params = new HashMap(2);
        params.put("ids", idsBuilder.toString());
        params.put("orgid", orgid);
        List<Map<String, Object>> res = null;
        try {
            res = this.sqlMapClient.queryForList("getBindingDevsDao", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void updatePrintmodleDev(long deviceid, String modleFlag) {
        long start = System.currentTimeMillis();
        // Stores the mode flag for one device, keyed by "deviceid" and "modleFlag".
        Map params = new HashMap();
        params.put("deviceid", Long.valueOf(deviceid));
        params.put("modleFlag", modleFlag);
        try {
            this.sqlMapClient.update("updatePrintmodleDev", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updatePrintmodleDev = " + (System.currentTimeMillis() - start));
    }

    /**
     *   @Title: recycleDevice
     *   @Description: TODO(回收设备)
     *   @param: @param devicecode
     *   @return: void
     */
    public void recycleDevice(String devicecode) {
        long start = System.currentTimeMillis();
        try {
            // Recycles the device with this code through one update, and returns no count.
            this.sqlMapClient.update("recycleDevice", devicecode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- recycleDevice = " + (System.currentTimeMillis() - start));
    }

    /**
     * 生成 设备间关系
     */
    public void createDeviceRelation(Map<String, Object> map) {
        long start = System.currentTimeMillis();
        try {
            // Inserts the relation described by the map; the timing line carries a leading space.
            this.sqlMapClient.insert("createDeviceRelation", map);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info(" costTime -- createDeviceRelation = " + (System.currentTimeMillis() - start));
    }

    /**
     * 统计 地址异常的设备数量
     * @param device
     * @return
     */
    public int countAddrExcpDeviceNum(Device device) {
        Object obj = null;
        try {
            obj = this.sqlMapClient.queryForObject("countAddrExcpDeviceNum", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A missing row or a failed query returns 0; otherwise the Integer is unboxed.
        return obj == null ? 0 : (Integer) obj;
    }

    /**
     * 获取 地址异常的设备列表
     * @param device
     * @return
     */
    @SuppressWarnings("rawtypes")
    public List getAddrExcpDeviceListByPager(Device device) {
        try {
            // Returns one page of the rows that countAddrExcpDeviceNum counts, or null after a
            // SQLException.
            return sqlMapClient.queryForList("getAddrExcpDeviceListByPager", device);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map<String, Object> getOpersDeviceCountDao(List<String> userOperList) {
        if ((userOperList == null) || (userOperList.isEmpty())) {
            return null;
        }
        // Joins the operator codes into one quoted, comma-separated string: ["a", "b"] becomes
        // "a","b" with each code in double quotes. queryForMap then builds a map from each row's
        // "orgcode" column to its "count" column.
        StringBuilder params = new StringBuilder();
        params.append("\"");
        params.append(StringUtils.join(userOperList.toArray(), "\",\""));
        params.append("\"");
        Map<String, Object> res = null;
        try {
            res = this.sqlMapClient.queryForMap("getOpersDeviceCountDao", params.toString(), "orgcode", "count");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    public Map<String, Object> getOpersDeviceOnlineCountDao(List<String> userOperList) {
        if ((userOperList == null) || (userOperList.isEmpty())) {
            return null;
        }
        // Builds the same quoted list as getOpersDeviceCountDao, but counts only the online
        // devices per orgcode.
        StringBuilder params = new StringBuilder();
        params.append("\"");
        params.append(StringUtils.join(userOperList.toArray(), "\",\""));
        params.append("\"");
        Map<String, Object> res = null;
        try {
            res = this.sqlMapClient.queryForMap("getOpersDeviceOnlineCountDao", params.toString(), "orgcode",
                    "count");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     *   @Title: getOpersDevFaultCountDao
     *   @Description: TODO(获取操作员名下的故障设备总数)
     *   @param: @param userOperList
     *   @param: @return
     *   @return: Map<String,Object>
     */
    public Map<String, Object> getOpersDevFaultCountDao(List<String> userOperList) {
        if ((userOperList == null) || (userOperList.isEmpty())) {
            return null;
        }
        // Uses the same quoting and map shape as the two methods above, counting the faulty
        // devices per operator orgcode.
        StringBuilder params = new StringBuilder();
        params.append("\"");
        params.append(StringUtils.join(userOperList.toArray(), "\",\""));
        params.append("\"");
        Map<String, Object> res = null;
        try {
            res = sqlMapClient.queryForMap("getOpersDevFaultCountDao", params.toString(), "orgcode", "count");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    public Weixin getDeviceBingdingWeixinDao(long id) {
        // A non-positive device id returns null without a query; otherwise the Weixin bound to the
        // device is returned, or null.
        if (id <= 0L) {
            return null;
        }
        try {
            return (Weixin) this.sqlMapClient.queryForObject("getDeviceBingdingWeixinDao", Long.valueOf(id));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
