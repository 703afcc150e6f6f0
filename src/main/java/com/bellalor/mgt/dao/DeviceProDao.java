/*
 * Reads and writes device property rows and device status rows through named iBatis statements,
 * timing each call and logging the elapsed milliseconds at info level. Each statement-running
 * method catches SQLException and prints it, then returns a fallback: an empty list, a zero count,
 * an empty object or null, depending on the method. initDeviceStatus and insertDeviceTimeOutStatus
 * complete the Device in place before inserting. They fill a missing update time and resolve an
 * empty device code through Tools.getDeviceFlag by id. The paged list queries multiply currentPage
 * by pageSize into an index key in their parameter map.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.util.DateUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.pojo.adv.EquipAlarm;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DevicePro;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class DeviceProDao {

	public Logger log = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private SqlMapClient sqlMapClient;

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	/**
	 * Replaces the injected client; every statement call below goes through whichever client is
	 * set at call time.
	 */
	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}

	/**
	 * Never returns null: a missing row and a failed query both yield a freshly constructed
	 * DevicePro, so callers cannot tell those two cases apart from the result.
	 */
	public DevicePro getProByDeviceId(DevicePro p) {
		long time = System.currentTimeMillis();
		Object result = null;
		try {
			result = sqlMapClient.queryForObject("getProByDeviceId", p);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getProByDeviceId = " + (System.currentTimeMillis() - time));
		return result == null ? new DevicePro() : (DevicePro) result;
	}

	/**
	 * A SQL failure is only printed and the method returns normally, so callers get no signal that
	 * nothing was written.
	 */
	public void insertOrUpdateDevicePro(DevicePro p) {
		long time = System.currentTimeMillis();
		try {
			sqlMapClient.insert("insertOrUpdateDevicePro", p);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertOrUpdateDevicePro = " + (System.currentTimeMillis() - time));
	}

	/**
	 * Same flow as insertOrUpdateDevicePro with its own statement; failures are likewise only
	 * printed.
	 */
	public void insertOrUpdateDeviceProLngAndLat(DevicePro p) {
		long time = System.currentTimeMillis();
		try {
			sqlMapClient.insert("insertOrUpdateDeviceProLngAndLat", p);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertOrUpdateDeviceProLngAndLat = " + (System.currentTimeMillis() - time));
	}

	/**
	 * The long id is autoboxed and is the whole parameter object of the statement, which is run
	 * through insert().
	 */
	public void updateMonitorPhones(long deviceid) {
		long time = System.currentTimeMillis();
		try {
			sqlMapClient.insert("updateMonitorPhones", deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateMonitorPhones = " + (System.currentTimeMillis() - time));
	}

	/**
	 * Inserts an initial status row only when no current status row exists for d's id, otherwise
	 * it just logs; d itself is changed, since utime and devicecode may be filled in before the
	 * insert.
	 */
	public void initDeviceStatus(Device d) {
		long time = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getCurrentDeviceStatus", d.getId());
		} catch (SQLException e1) {
			e1.printStackTrace();
			// A failed lookup aborts without inserting, because it is then unknown whether a row
			// already exists.
			return;
		}
		Device cache = obj == null ? null : (Device) obj;
		// A row counts as missing when the lookup gives null, or a Device whose id is null or not
		// positive, e.g. id 0.
		if (cache == null || cache.getId() == null || cache.getId() <= 0) {
			if (d.getUtime() == null) {
				try {
					// A missing update time becomes this fixed timestamp; if parsing fails utime
					// stays null, only the error is logged, and the insert still goes ahead.
					d.setUtime(Tools.nyrsfm.parse("1970-01-01 00:00:00"));
				} catch (ParseException e) {
					log.error(d.getDevicecode() + "_ParseException=" + e.getMessage());
				}
			}
			String uuid = d.getDevicecode();
			if (StringUtils.isEmpty(uuid)) {
				// An empty or null device code is taken from the device flag for this id; with no
				// flag found the method returns and no row is inserted.
				DeviceFlag df = Tools.getDeviceFlag(d.getId(), null, null);
				if(df==null){
					log.info(d.getId() + "_devicecode_is_empty");
					return;
				}else{
					uuid = df.getDevicecode();
					d.setDevicecode(uuid);
				}
			}
			try {
				sqlMapClient.insert("initDeviceStatus", d);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			log.info(d.getDevicecode() + " - " + d.getId() + " - " + d.getDevicestatus() + "-recordHasExistInDB");
		}

		log.info(d.getDevicecode() + "-costTime -- initDeviceStatus = " + (System.currentTimeMillis() - time) + " status= " + d.getDevicestatus());
	}

	/**
	 * The whole Device is the statement parameter; the affected-row count that update() returns is
	 * discarded.
	 */
	public void cmpAllDeviceStatus(Device device) {
		long time = System.currentTimeMillis();
		try {
			sqlMapClient.update("cmpAllDeviceStatus", device);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- cmpAllDeviceStatus = " + (System.currentTimeMillis() - time));
	}
	
	public void cmpAllDeviceStatusByNetException(Device device) {
		long time = System.currentTimeMillis();
		try {
			sqlMapClient.update("cmpAllDeviceStatusByNetException", device);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The log label here is shorter than the statement name, so search the logs for
		// cmpAllDeviceStatusByNet.
		log.info("costTime -- cmpAllDeviceStatusByNet = " + (System.currentTimeMillis() - time));
	}

	/**
	 * The map carries deviceid, ctime and utime taken from d; paging keys are added only when both
	 * currentPage and pageSize are non-null, otherwise the statement gets neither index nor
	 * pageSize.
	 */
	public List<Device> getDeviceStatusByPeriod(Device d, Integer currentPage, Integer pageSize) {
		long time = System.currentTimeMillis();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deviceid", d.getId());
		map.put("ctime", d.getCtime());
		map.put("utime", d.getUtime());
		if (currentPage != null && pageSize != null) {
			// currentPage 2 with pageSize 20 gives index 40; the int product is not range-checked.
			int index = currentPage * pageSize;
			map.put("index", index);
			map.put("pageSize", pageSize);
		}
		Object list = null;
		try {
			list = sqlMapClient.queryForList("getDeviceStatusByPeriod", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDeviceStatusByPeriod = " + (System.currentTimeMillis() - time));
		// A failed query yields an empty list rather than null.
		return list == null ? new ArrayList<Device>() : (List<Device>) list;
	}

	/**
	 * Same parameter map and paging as getDeviceStatusByPeriod, run against the alarm statement.
	 */
	public List<Device> getAlarmDeviceStatusByPeriod(Device d, Integer currentPage, Integer pageSize) {
		long time = System.currentTimeMillis();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deviceid", d.getId());
		map.put("ctime", d.getCtime());
		map.put("utime", d.getUtime());
		if (currentPage != null && pageSize != null) {
			int index = currentPage * pageSize;
			map.put("index", index);
			map.put("pageSize", pageSize);
		}
		Object list = null;
		try {
			list = sqlMapClient.queryForList("getAlarmDeviceStatusByPeriod", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAlarmDeviceStatusByPeriod = " + (System.currentTimeMillis() - time));
		return list == null ? new ArrayList<Device>() : (List<Device>) list;
	}

	public Device getCurrentDeviceStatus(long deviceid) {
		long time = System.currentTimeMillis();
		Object obj = null;
		try {
			// The statement runs through queryForList and only the first row is kept, so several
			// matching rows raise no error; initDeviceStatus runs the same statement through
			// queryForObject, which expects at most one row.
			obj = sqlMapClient.queryForList("getCurrentDeviceStatus", deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCurrentDeviceStatus = " + (System.currentTimeMillis() - time));
		// Returns null both when the query failed and when it found no row.
		if (obj == null) {
			return null;
		} else {
			List<?> list = (List<?>) obj;
			if (list != null && list.size() != 0) {
				return (Device) list.get(0);
			} else {
				return null;
			}
		}
	}

	/**
	 * 获得某一结构下的所有设备实时状况；currentPage 或 pageSize 为 null 时不分页
	 */
	public List<Device> getCurrentDeviceStatusByOrgcode(String orgcode, Integer currentPage, Integer pageSize) {
		long time = System.currentTimeMillis();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orgcode", orgcode);
		if (currentPage != null && pageSize != null) {
			int index = currentPage * pageSize;
			map.put("index", index);
			map.put("pageSize", pageSize);
		}
		Object list = null;
		try {
			list = sqlMapClient.queryForList("getCurrentDeviceStatusByOrgcode", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCurrentDeviceStatusByOrgcode = " + (System.currentTimeMillis() - time));
		return list == null ? new ArrayList<Device>() : (List<Device>) list;
	}

	/**
	 * 获得某一结构下的所有设备实时状况
	 */
	public List<Device> getOperCurrentDeviceStatusByOrgcode(Map role) {
		long time = System.currentTimeMillis();
		// Paging values are read from the caller's map and must be Integer; index is written back
		// into that same map, so the caller's map is changed, and pageSize is expected to be in it
		// already.
		if (role.get("currentPage") != null && role.get("pageSize") != null) {
			int index = ((Integer) role.get("currentPage")) * ((Integer) role.get("pageSize"));
			role.put("index", index);
		}
		Object list = null;
		try {
			list = sqlMapClient.queryForList("getOperCurrentDeviceStatusByOrgcode", role);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getOperCurrentDeviceStatusByOrgcode = " + (System.currentTimeMillis() - time));
		return list == null ? new ArrayList<Device>() : (List<Device>) list;
	}

	/**
	 * 获得某一结构下的所有设备实时状况
	 */
	public List<Device> getSellerCurrentDeviceStatusByOrgcode(Map role) {
		long time = System.currentTimeMillis();
		// Same paging handling as getOperCurrentDeviceStatusByOrgcode, including writing index
		// into the caller's map.
		if (role.get("currentPage") != null && role.get("pageSize") != null) {
			int index = ((Integer) role.get("currentPage")) * ((Integer) role.get("pageSize"));
			role.put("index", index);
		}
		Object list = null;
		try {
			list = sqlMapClient.queryForList("getSellerCurrentDeviceStatusByOrgcode", role);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSellerCurrentDeviceStatusByOrgcode = " + (System.currentTimeMillis() - time));
		return list == null ? new ArrayList<Device>() : (List<Device>) list;
	}

	public Device getCurrentDeviceInfo(long deviceid) {
		long time = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForList("getCurrentDeviceInfo", deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCurrentDeviceInfo = " + (System.currentTimeMillis() - time));
		// Unlike getCurrentDeviceStatus, this returns an empty Device rather than null when no row
		// is found or the query fails.
		List<?> list = (List<?>) obj;
		if (list != null && list.size() != 0) {
			return (Device) list.get(0);
		} else {
			return new Device();
		}
	}

	@SuppressWarnings("unchecked")
	public List<EquipAlarm> getAlarmUserinfoByDevicecode(String devicecode) {
		long time = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForList("getAlarmUserinfoByDevicecode", devicecode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAlarmUserinfoByDevicecode = " + (System.currentTimeMillis() - time));
		// Returns null, not an empty list, when the query fails, so callers must check for null.
		List<EquipAlarm> list = (List<EquipAlarm>) obj;
		return list;
	}

	/**
	 * Inserts a status row without first checking for an existing one; d is completed in place as
	 * in initDeviceStatus.
	 */
	public void insertDeviceTimeOutStatus(Device d) {
		long time = System.currentTimeMillis();
		if (d.getUtime() == null) {
			// A missing update time defaults to now, not to the fixed timestamp that
			// initDeviceStatus uses.
			d.setUtime(new Date());
		}
		String uuid = d.getDevicecode();
		if (StringUtils.isEmpty(uuid)) {
			// An empty device code is resolved from the device flag by id; with no flag found the
			// method returns and nothing is inserted.
			DeviceFlag df = Tools.getDeviceFlag(d.getId(), null, null);
			if(df==null){
				log.info(d.getId() + "_devicecode_is_empty");
				return;
			}else{
				uuid = df.getDevicecode();
				d.setDevicecode(uuid);
			}
		}
		try {
			sqlMapClient.insert("insertDeviceTimeOutStatus", d);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info(d.getDevicecode() + "-costTime -- insertDeviceTimeOutStatus = " + (System.currentTimeMillis() - time) + " status=" + d.getDevicestatus());
	}

	public void clearDeviceStatusOfMonthAgo() {
		long time = System.currentTimeMillis();
		// The cutoff comes from DateUtils.getMonthIntervalDate applied to now with -30 and is the
		// delete statement's only parameter.
		Date ldate = DateUtils.getMonthIntervalDate(new Date(), -30);
		try {
			sqlMapClient.delete("clearDeviceStatusOfMonthAgo", ldate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- clearDeviceStatusOfMonthAgo = " + (System.currentTimeMillis() - time));
	}

	public void deleteNetExceptionPeriodStatus(Device d) {
		long time = System.currentTimeMillis();
		try {
			sqlMapClient.delete("deleteNetExceptionPeriodStatus", d);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The log label deleteNetPeriodStatus differs from the statement name
		// deleteNetExceptionPeriodStatus.
		log.info("costTime -- deleteNetPeriodStatus = " + (System.currentTimeMillis() - time));
	}

	public int getCurrentDeviceStatusCount(Device device) {
		long time = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getCurrentDeviceStatusCount", device);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCurrentDeviceStatusCount = " + (System.currentTimeMillis() - time));
		// A null result and a failed query both give 0, so a count of 0 may also mean the query
		// failed.
		int count = (obj == null ? 0 : (Integer) obj);
		return count;
	}

	/**
	 * Same zero fallback as getCurrentDeviceStatusCount, with the org code string as the whole
	 * parameter.
	 */
	public int getCurrentAlarmDeviceCount(String orgcode) {
		long time = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getCurrentAlarmDeviceCount", orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCurrentAlarmDeviceCount = " + (System.currentTimeMillis() - time));
		int count = (obj == null ? 0 : (Integer) obj);
		return count;
	}

	/**
	 * The caller's map goes to the statement as it is; unlike the paged list queries, no index is
	 * added to it.
	 */
	public int getOperCurrentAlarmDeviceCount(Map map) {
		long time = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getOperCurrentAlarmDeviceCount", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getOperCurrentAlarmDeviceCount = " + (System.currentTimeMillis() - time));
		int count = (obj == null ? 0 : (Integer) obj);
		return count;
	}

	/**
	 * Same as getOperCurrentAlarmDeviceCount with the seller statement and the map passed
	 * unchanged.
	 */
	public int getSellerCurrentAlarmDeviceCount(Map map) {
		long time = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getSellerCurrentAlarmDeviceCount", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSellerCurrentAlarmDeviceCount = " + (System.currentTimeMillis() - time));
		int count = (obj == null ? 0 : (Integer) obj);
		return count;
	}

	/**
	 * Runs a statement with no parameter; a failed query returns null rather than an empty list.
	 */
	public List<DevicePro> getSettingRunTimeDevices() {
		long time = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForList("getSettingRunTimeDevices");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSettingRunTimeDevices = " + (System.currentTimeMillis() - time));
		return obj == null ? null : (List<DevicePro>) obj;
	}

}
