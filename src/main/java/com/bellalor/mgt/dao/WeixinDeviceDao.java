/*
 * Reads and changes bindings between a weixinid and a deviceid through named iBATIS statements on
 * the injected SqlMapClient. Lookups go by weixinid, by deviceid, or by the pair. Writes change a
 * binding's print settings or print-limit flag, or delete the binding. Most methods print a
 * SQLException and fall back to null or 0, but deleteWXDevBinding rethrows it wrapped in
 * RuntimeException. Every method except deleteWXDevBinding logs its elapsed milliseconds.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.weixin.WeixinDevice;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class WeixinDeviceDao {
	public Logger log = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private SqlMapClient sqlMapClient;

    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }

    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }

	/**
	 * Passes the bare long as the whole parameter object. Returns null, not an empty list, when
	 * the query throws.
	 */
	public List<WeixinDevice> getDeviceBywxId(long wxid) {
		long t1 = System.currentTimeMillis();
    	List<WeixinDevice> weixinDeviceList=null;
		try {
			weixinDeviceList=sqlMapClient.queryForList("getDeviceBywxId", wxid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getDeviceBywxId = "+(t2-t1));
		return weixinDeviceList;
	}

	/**
	 * Looks up by deviceid alone, with the same null-on-failure result. It is logged under the
	 * statement name.
	 */
	public List<WeixinDevice> getListByDevice(long deviceid) {
		long t1 = System.currentTimeMillis();
    	List<WeixinDevice> list=null;
		try {
			list=sqlMapClient.queryForList("getWeixinDeviceByDevice", deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getWeixinDeviceByDevice = "+(t2-t1));
		return list;
	}

	/**
	 * The statement result is cast to Integer and unboxed into count. count stays 0 when the query
	 * throws.
	 */
	public int getWeixinDeviceCountByDevice(long deviceid) {
		long t1 = System.currentTimeMillis();
    	int count=0;
		try {
			count=(Integer)sqlMapClient.queryForObject("getWeixinDeviceCountByDevice", deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getWeixinDeviceCountByDevice = "+(t2-t1));
		return count;
	}

	/**
	 * Takes both ids as Strings, unlike the long-typed methods here. A failure is printed and then
	 * rethrown wrapped in RuntimeException. No timing is logged.
	 */
	public void deleteWXDevBinding(String wxid, String did) {
		Map map=new HashMap();
		map.put("weixinid", wxid);
		map.put("deviceid", did);
		try {
			sqlMapClient.delete("deleteWXDevBinding", map);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Looks up one binding for the weixinid and deviceid pair. Returns null when nothing matches
	 * or the query fails.
	 */
	public WeixinDevice getWeixinDeviceByWeixinDevice(long weixinid, long deviceid) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("deviceid", deviceid);
		WeixinDevice weixinDevice=null;
		try {
			weixinDevice=(WeixinDevice)sqlMapClient.queryForObject("getWeixinDeviceByWeixinDevice", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getWeixinDeviceByWeixinDevice = "+(t2-t1));
		return weixinDevice;
	}

	/**
	 * Renames the role_ arguments when filling the map: role_printtype becomes photoprinttypeid,
	 * role_frame becomes photoframe, and role_printmode becomes path. Returns the update count, or
	 * 0 on failure.
	 */
	public int updateDevPrintmode(Long wxId, Long deviceId,
			String role_printtype, String role_frame, String role_printmode) {
		Map map=new HashMap();
		map.put("weixinid", wxId);
		map.put("deviceid", deviceId);
		map.put("photoprinttypeid", role_printtype);
		map.put("photoframe", role_frame);
		map.put("path", role_printmode);
		// The clock starts only after the map is filled. Here, unlike the other methods, the
		// logged cost covers the statement alone.
		long t1 = System.currentTimeMillis();
		int result=0;
		try {
			result = sqlMapClient.update("updateDevPrintmode", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateDevPrintmode = "+(t2-t1));
		return result;
	}

	/**
	 * isPrintLimit is passed as a String under the key isprintlimit. Returns the update count, or
	 * 0 when the statement fails.
	 */
	public int updateWeixinDevIsPrintlimit(long weixinid, long deviceid, String isPrintLimit) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("deviceid", deviceid);
		map.put("isprintlimit", isPrintLimit);
		
		int result=0;
		try {
			result = sqlMapClient.update("updateWeixinDevIsPrintlimit", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateWeixinDevIsPrintlimit = "+(t2-t1));
		return result;
	}

}
