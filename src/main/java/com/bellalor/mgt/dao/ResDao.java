/*
 * Wraps named iBATIS statements for resource records (ResData), device lookups by template, the
 * default face, area values and ad cleanup, each method passing an entity or a freshly built map
 * to the shared SqlMapClient. Every method except getTexts times its call and logs the
 * milliseconds under a "costTime" label. On SQLException the methods print the stack trace and
 * carry on, so callers get null, 0 or nothing rather than an exception. delRes instead catches any
 * Exception and logs only its message. insertRes and updateRes rewrite the entity's touch URL
 * before writing it.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.weixin.ResData;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ResDao {
	private Logger log = LoggerFactory.getLogger(getClass());

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}
	/**
	 * Injected by Spring on the field; setSqlMapClient can replace it, and every statement in the
	 * class goes through this one client.
	 */
	@Autowired
	private SqlMapClient sqlMapClient;

	public List<Integer> getDeviceIdByTempId(Device entity) {
		long t1 = System.currentTimeMillis();
		List<Integer> list = null;
		try {
			// On SQLException the list stays null, so callers must handle null as well as an empty
			// list.
			list = this.sqlMapClient.queryForList("getDeviceIdByTempId", entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDeviceIdByTempId = " + (System.currentTimeMillis() - t1));
		return list;
	}
	public List<String> getDeviceCodeByTempId(Device entity){
		long t1 = System.currentTimeMillis();
		List<String> list = null;
		try {
			list = this.sqlMapClient.queryForList("getDeviceCodeByTempId", entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDeviceCodeByTempId = " + (System.currentTimeMillis() - t1));
		return list;
	}
	public void resetAreaVal(String resId, String orgcode, String areaid,String path) {
		{
			long t1 = System.currentTimeMillis();
			// Keys are the lowercase names the resetAreaVal statement reads; resId is stored under
			// "resid".
			Map<String, String> map = new HashMap<String, String>();
			map.put("areaid", areaid);
			map.put("path", path);
			map.put("resid", resId);
			map.put("orgcode", orgcode);
			try {
				this.sqlMapClient.update("resetAreaVal", map);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			log.info("costTime -- resetAreaVal = " + (System.currentTimeMillis() - t1));
		}
	}

	public ResData getDefResByIdOrgCode(String orgCode) {
		long t1 = System.currentTimeMillis();
		Object res = null;
		try {
			res = this.sqlMapClient.queryForObject("getDefResByIdOrgCode", orgCode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDefResByIdOrgCode = " + (System.currentTimeMillis() - t1));
		if (res == null) {
			return null;
		}
		return (ResData) res;
	}

	public void setDefaultFace(Map map) {
		long t1 = System.currentTimeMillis();

		try {
			// The map must hold "orgcode" and "resid". One statement sets the new default face and
			// clears the org's others, so a failure leaves the previous default in place.
			this.sqlMapClient.update("setDefaultFace", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- setDefaultFace = " + (System.currentTimeMillis() - t1));
	}

	public long insertRes(ResData entity) {
		long t1 = System.currentTimeMillis();
		if ((StringUtils.isNotEmpty(entity.getTouchurl())) && (entity.getTouchurl().indexOf("http://") < 0) && (entity.getTouchurl().indexOf("https://") < 0)) {
			entity.setTouchurl("http://" + entity.getTouchurl());
		}
		long id = 0;
		try {
			// The insert's return value is the generated key, cast to Long and unboxed; if the
			// statement throws, the method returns 0, meaning no id was obtained.
			id = (Long) this.sqlMapClient.insert("insertResData", entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertRes = " + (System.currentTimeMillis() - t1));
		return id;
	}

	public void updateRes(ResData entity) {
		long t1 = System.currentTimeMillis();
		// Same URL rule as insertRes, applied before writing so stored values share one form.
		if ((StringUtils.isNotEmpty(entity.getTouchurl())) && (entity.getTouchurl().indexOf("http://") < 0) && (entity.getTouchurl().indexOf("https://") < 0)) {
			entity.setTouchurl("http://" + entity.getTouchurl());
		}
		try {
			this.sqlMapClient.insert("updateRes", entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateRes = " + (System.currentTimeMillis() - t1));
	}

	public ResData getByAuth(long id, String loginOrgCode) {
		long t1 = System.currentTimeMillis();
		Map<String, Object> param = new HashMap<String, Object>(2);
		param.put("id", Long.valueOf(id));
		// Tools.isAdmin decides the "orgid" value: non-admin callers pass their own login org
		// code, admins pass an empty string, so the key is always present.
		if (!Tools.isAdmin(loginOrgCode))
			param.put("orgid", loginOrgCode);
		else {
			param.put("orgid", "");
		}
		ResData data = null;
		try {
			data = (ResData) this.sqlMapClient.queryForObject("getByAuth", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getByAuth = " + (System.currentTimeMillis() - t1));
		return data;

	}

	public void delRes(ResData entity) {
		long t1 = System.currentTimeMillis();
		try {
			// Failures here are logged through the class logger by message only, with no stack
			// trace.
			this.sqlMapClient.update("delRes", entity);
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		log.info("costTime -- delRes = " + (System.currentTimeMillis() - t1));
	}

	public int getResCount(ResData entity) {
		long t1 = System.currentTimeMillis();
		int count = 0;
		try {
			// The count comes back boxed as Integer; an SQLException leaves 0, the same value an
			// empty result gives.
			count = ((Integer) this.sqlMapClient.queryForObject("getResCount", entity)).intValue();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getResCount = " + (System.currentTimeMillis() - t1));
		return count;
	}

	public List<ResData> getResData(ResData entity) {
		long t1 = System.currentTimeMillis();
		List<ResData> resList = null;
		try {
			resList = this.sqlMapClient.queryForList("getResData", entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getResData = " + (System.currentTimeMillis() - t1));
		return resList;
	}

	public List<ResData> getTexts(ResData param) {
		// This method is untimed, and the raw list is returned as List<ResData> without checking
		// element types.
		List texts = null;
		try {
			texts = this.sqlMapClient.queryForList("getTexts", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return texts;
	}

	public long insertSimpleResData(String templateid, String mainurl, String did, String orgid, String resname) {
		long t1 = System.currentTimeMillis();
		// The device id is keyed "deviceid" here but "deviceId" in getResDataDev and
		// updateSimpleResData; map keys are case-sensitive, so each must stay as its statement
		// reads it. mainurl goes in under "mainurls".
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgid", orgid);
		map.put("templateid", templateid);
		map.put("mainurls", mainurl);
		map.put("deviceid", did);
		map.put("name", resname);
		long id = 0;
		try {
			id = (Long) this.sqlMapClient.insert("insertSimpleResData", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Logged under the insertRes label, so these timings share a log name with insertRes.
		log.info("costTime -- insertRes = " + (System.currentTimeMillis() - t1));
		return id;
	}

	public ResData getResDataDev(String templateid, String did) {
		long t1 = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>();
		map.put("templateid", templateid);
		map.put("deviceId", did);
		ResData data = null;
		try {
			data = (ResData) this.sqlMapClient.queryForObject("getResDataDev", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getResDataDev = " + (System.currentTimeMillis() - t1));
		return data;
	}

	public void updateSimpleResData(String templateid, String did, String mainurls) {
		long t1 = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>();
		map.put("templateid", templateid);
		map.put("deviceId", did);
		map.put("mainurls", mainurls);
		try {
			this.sqlMapClient.update("updateSimpleResData", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateSimpleResData = " + (System.currentTimeMillis() - t1));
	}

	public void delAdRes2DaysAgo(String orgid,Date ctime) {
		long t1 = System.currentTimeMillis();
		// The cutoff time is passed as a Date with the org id; which rows count as old is decided
		// by the delAdRes2DaysAgo statement.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("orgid", orgid);
		param.put("ctime",ctime);
		try {
			this.sqlMapClient.delete("delAdRes2DaysAgo", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- delAdRes2DaysAgo = " + (System.currentTimeMillis() - t1));
	}
	public void clearDevAdQrcode(long deviceid){
		long t1 = System.currentTimeMillis();
		try {
			// deviceid is the sole parameter, autoboxed to Long.
			this.sqlMapClient.update("clearDevAdQrcode", deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- clearDevAdQrcode = " + (System.currentTimeMillis() - t1));
	}

}
