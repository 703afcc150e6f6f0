/*
 * Reads print-limit details and per-customer amounts for a weixinid and runs the AddOne
 * statements, either per role or per role and device. The customer-amount statements get a
 * tableName entry computed by Tools.getTableName from Constants.weixin_printlimit_customer_amount
 * and the weixinid. The update…AddOne methods take no customer and no tableName; the
 * insertOrUpdate…AddOne methods take both. Those two insertOrUpdate methods rethrow a SQLException
 * as RuntimeException, and every other method prints it and returns null or 0.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.weixin.WeixinPrintlimitCurrentDetail;
import com.bellalor.mgt.pojo.weixin.WeixinPrintlimitCustomerAmount;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class WeixinPrintlimitCurrentDao {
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
	 * Passes the bare weixinid as the parameter. Returns null, not an empty list, when the query
	 * throws.
	 */
	public List<WeixinPrintlimitCurrentDetail> getWeixinPrintlimitCurrentDetailByWeixinid(long weixinid) {
		long t1 = System.currentTimeMillis();
		List<WeixinPrintlimitCurrentDetail> weixinPrintlimitCurrentDetails=null;
		try {
			weixinPrintlimitCurrentDetails=sqlMapClient.queryForList("getWeixinPrintlimitCurrentDetailByWeixinid", weixinid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getWeixinPrintlimitCurrentDetailByWeixinid = "+(t2-t1));
		return weixinPrintlimitCurrentDetails;
	}

	/**
	 * The map carries tableName alongside the key values, so the statement can address the
	 * customer-amount table computed for this weixinid. Returns null when nothing matches or the
	 * query fails.
	 */
	public WeixinPrintlimitCustomerAmount getWeixinPrintlimitCustomerAmount(
			long weixinid, String openId, long roleid) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
    	map.put("tableName", Tools.getTableName(Constants.weixin_printlimit_customer_amount, weixinid));
		map.put("weixinid", weixinid);
		map.put("customerid", openId);
		map.put("roleid", roleid);
		WeixinPrintlimitCustomerAmount weixinPrintlimitCustomerAmount=null;
		try {
			weixinPrintlimitCustomerAmount=(WeixinPrintlimitCustomerAmount)sqlMapClient.queryForObject("getWeixinPrintlimitCustomerAmount", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getWeixinPrintlimitCustomerAmount = "+(t2-t1));
		return weixinPrintlimitCustomerAmount;
	}

	/**
	 * Keyed only by weixinid and roleid, with no customer, device or tableName. Returns the number
	 * of rows updated, or 0 when the statement fails.
	 */
	public int updateWeixinPrintlimitCurrentAddOne(long weixinid, long roleid) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("roleid", roleid);
		int result=0;
		try {
			result = sqlMapClient.update("updateWeixinPrintlimitCurrentAddOne", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateWeixinPrintlimitCurrentAddOne = "+(t2-t1));
		return result;

	}

	/**
	 * Uses the same keys and tableName as getWeixinPrintlimitCustomerAmount. A failure is printed
	 * and rethrown wrapped in RuntimeException, so the caller sees the error and the costTime line
	 * is skipped.
	 */
	public void insertOrUpdateWeixinPrintlimitCurrentAddOne(long weixinid, String openId, long roleid) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
    	map.put("tableName", Tools.getTableName(Constants.weixin_printlimit_customer_amount, weixinid));
		map.put("weixinid", weixinid);
		map.put("customerid", openId);
		map.put("roleid", roleid);
		try {
			sqlMapClient.insert("insertOrUpdateWeixinPrintlimitCurrentAddOne", map);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- insertOrUpdateWeixinPrintlimitCurrentAddOne = "+(t2-t1));
	}

	public List<WeixinPrintlimitCurrentDetail> getWxDevPrintlimitCurrentDetailByWxidAndDevid(long weixinid, long deviceid) {
		long t1 = System.currentTimeMillis();
    	// Declared as Map<String,Long> because both values are longs, which are autoboxed to Long.
    	Map<String,Long> map=new HashMap<String,Long>();
		map.put("weixinid", weixinid);
		map.put("deviceid", deviceid);
		List<WeixinPrintlimitCurrentDetail> weixinPrintlimitCurrentDetails=null;
		try {
			weixinPrintlimitCurrentDetails=sqlMapClient.queryForList("getWxDevPrintlimitCurrentDetailByWxidAndDevid", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getWxDevPrintlimitCurrentDetailByWxidAndDevid = "+(t2-t1));
		return weixinPrintlimitCurrentDetails;
	}
	
	/**
	 * Same as getWeixinPrintlimitCustomerAmount with deviceid added to the key. The table name is
	 * still computed from weixinid alone.
	 */
	public WeixinPrintlimitCustomerAmount getWeixinDevPrintlimitCustomerAmount(long weixinid, long deviceid, String openId, long roleid) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
    	map.put("tableName", Tools.getTableName(Constants.weixin_printlimit_customer_amount, weixinid));
		map.put("weixinid", weixinid);
		map.put("deviceid", deviceid);
		map.put("customerid", openId);
		map.put("roleid", roleid);
		WeixinPrintlimitCustomerAmount weixinPrintlimitCustomerAmount=null;
		try {
			weixinPrintlimitCustomerAmount = (WeixinPrintlimitCustomerAmount)sqlMapClient.queryForObject("getWeixinDevPrintlimitCustomerAmount", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getWeixinDevPrintlimitCustomerAmount = "+(t2-t1));
		return weixinPrintlimitCustomerAmount;
	}

	
	/**
	 * 更新微信用户本机的累加一条记录
	 * @param weixinid
	 * @param deviceid
	 * @param openId
	 * @param roleid
	 */
	public void insertOrUpdateWeixinDevPrintlimitCurrentAddOne(long weixinid, long deviceid, String openId, long roleid) {

		// Adds deviceid to the keys used by insertOrUpdateWeixinPrintlimitCurrentAddOne. As there,
		// a SQLException is rethrown as RuntimeException.
		long t1 = System.currentTimeMillis();
    	Map<String,Object> map=new HashMap<String,Object>();
    	map.put("tableName", Tools.getTableName(Constants.weixin_printlimit_customer_amount, weixinid));
		map.put("weixinid", weixinid);
		map.put("deviceid", deviceid);
		map.put("customerid", openId);
		map.put("roleid", roleid);
		try {
			sqlMapClient.insert("insertOrUpdateWeixinDevPrintlimitCurrentAddOne", map);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- insertOrUpdateWeixinDevPrintlimitCurrentAddOne = "+(t2-t1));
		
	}

	/**
	 * Device-level counterpart of updateWeixinPrintlimitCurrentAddOne, keyed by weixinid, deviceid
	 * and roleid. Returns the update count, or 0 on failure.
	 */
	public int updateWeixinDevPrintlimitCurrentAddOne(long weixinid, long deviceid, long roleid) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("deviceid", deviceid);
		map.put("roleid", roleid);
		int result=0;
		try {
			result = sqlMapClient.update("updateWeixinDevPrintlimitCurrentAddOne", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateWeixinDevPrintlimitCurrentAddOne = "+(t2-t1));
		return result;
	}

	/**
	 * Keyed by weixinid and customerid only, with no roleid, against the computed table. The
	 * Integer result is unboxed into count, which stays 0 when the query throws.
	 */
	public int getWeixinPrintlimitCustomerAmount4XiFen(long weixinid, String openId) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
    	map.put("tableName", Tools.getTableName(Constants.weixin_printlimit_customer_amount, weixinid));
		map.put("weixinid", weixinid);
		map.put("customerid", openId);
		int count=0;
		try {
			count=(Integer)sqlMapClient.queryForObject("getWeixinPrintlimitCustomerAmount4XiFen", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		// The cost is logged under the label getWeixinPrintlimitCustomerAmount4Spread, not the
		// method name. Search the log for that label.
		log.info("costTime -- getWeixinPrintlimitCustomerAmount4Spread = "+(t2-t1));
		return count;
	}

}
