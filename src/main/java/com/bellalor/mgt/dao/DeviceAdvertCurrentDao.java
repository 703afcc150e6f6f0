/*
 * Reads and writes the advert data kept for a single device. Lookups pass either a bare device id
 * or a caller-built map to a named statement and cast the single result. Writes pass a bean or a
 * map built here to sqlMapClient.insert. Every call is timed and logged under a costTime label.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.device.DeviceAdvertContent;
import com.bellalor.mgt.pojo.device.DeviceAdvertCurrent;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Per-device advert lookups and writes. Each lookup prints any SQLException and carries on, so a
 * lookup returns null both when no row exists and when the query fails. The writes print it and
 * rethrow it unchecked.
 */
@Repository
public class DeviceAdvertCurrentDao {

	public Logger log = LoggerFactory.getLogger(getClass());

	@Autowired
	private SqlMapClient sqlMapClient;

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}

	
	/**
	 * The primitive deviceid is autoboxed to a Long and becomes the whole parameter object of the
	 * statement.
	 */
	public DeviceAdvertCurrent getDeviceAdvertCurrent(long deviceid) {
		long start = System.currentTimeMillis();
		DeviceAdvertCurrent obj=null;
		try {
			 obj=(DeviceAdvertCurrent) sqlMapClient.queryForObject("getDeviceAdvertCurrent", deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDeviceAdvertCurrent = " + (System.currentTimeMillis() - start));
		return obj;
	}
	/**
	 * Uses the same device-id key as getDeviceAdvertCurrent but yields the custom advert content
	 * rather than the current-advert record.
	 */
	public DeviceAdvertContent getDeviceAdvertContentCustomByDeviceid(long deviceid) {
		long start = System.currentTimeMillis();
		DeviceAdvertContent obj=null;
		try {
			 obj=(DeviceAdvertContent) sqlMapClient.queryForObject("getDeviceAdvertContentCustomByDeviceid", deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDeviceAdvertContentCustomByDeviceid = " + (System.currentTimeMillis() - start));
		return obj;
	}
	/**
	 * The params map is passed through unchanged, so its keys must match what
	 * getDeviceAdvertCurrentForRemote expects.
	 */
	public DeviceAdvertCurrent getDeviceAdvertCurrentForRemote(Map params) {
		long start = System.currentTimeMillis();
		DeviceAdvertCurrent obj=null;
		try {
			 obj=(DeviceAdvertCurrent) sqlMapClient.queryForObject("getDeviceAdvertCurrentForRemote", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDeviceAdvertCurrentForRemote = " + (System.currentTimeMillis() - start));
		return obj;
	}


	/**
	 * Runs the named statement through sqlMapClient.insert. Because a failure is rethrown, its
	 * elapsed time is not logged.
	 */
	public void updataDeviceAdvertCurrentTempCustomerUrl(DeviceAdvertCurrent deviceAdvertCurrent) {
		long start = System.currentTimeMillis();
		try {
			 sqlMapClient.insert("updataDeviceAdvertCurrentTempCustomerUrl", deviceAdvertCurrent);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- updataDeviceAdvertCurrentTempCustomerUrl = " + (System.currentTimeMillis() - start));
	}	
	public void insertOrUpdateDeviceAdvertCurrentLogourl(long deviceid,String logourl) {
		long start = System.currentTimeMillis();
		// Raw map keyed deviceid and logourl. The id is boxed to Long, and a null logourl is
		// passed through as is.
		Map param=new HashMap();
		param.put("deviceid", deviceid);
		param.put("logourl", logourl);
		try {
			 sqlMapClient.insert("insertOrUpdateDeviceAdvertCurrentLogourl", param);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- insertOrUpdateDeviceAdvertCurrentLogourl = " + (System.currentTimeMillis() - start));
	}
}
