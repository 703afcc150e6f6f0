/*
 * Gives the coupon module its database access. Each method hands its argument, or a map it builds,
 * to one named iBATIS statement on the injected SqlMapClient and returns the row count, object or
 * list that statement yields. Several methods time the call and log the elapsed milliseconds under
 * a costTime label. The only state shared between calls is the client and the logger.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.coupon.Coupon;
import com.bellalor.mgt.pojo.coupon.CouponBean;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Coupon reads and writes go through named iBATIS statements. Most methods catch SQLException,
 * print it and return their starting value, so callers get 0, null or false instead of an
 * exception. updatecoupon, updateCouponStock and insertCoupon rethrow it as an unchecked exception.
 */
@Repository
public class CouponDao {

	public Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Filled by Spring. The setter below can replace it, and each method reads the field at call
	 * time.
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
	 * Elapsed milliseconds are logged only when the update succeeds; a failure is rethrown
	 * unchecked.
	 */
	public void updatecoupon(Coupon coupon){
		long start=System.currentTimeMillis();
		try {
			sqlMapClient.update("updatecoupon",coupon);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		log.info("costTime -- updatecoupon = "+(System.currentTimeMillis()-start));
	}
	
	
	/**
	 * The result is 0 both when no row matches and when the update fails, because the exception is
	 * only printed.
	 */
	public int updateCouponPushType(CouponBean couponBean) {
		int i =0;
		try {
			i = sqlMapClient.update("updateCouponPushType",couponBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Returns the affected row count. 0 means no row matched; a failed update is rethrown unchecked.
	 */
	public int updateCouponStock(Map map) {
		int i = 0;
		try {
			i = sqlMapClient.update("updateCouponStock",map);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return i;
	}
	//修改卡券使用时间
	public int updateCouponDate(Map map) {
		int i = 0;
		try {
			i = sqlMapClient.update("updateCouponDate",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return i;
	}
	

	public int updateCouponBean(CouponBean couponBean) {
		int i = 0;
		try {
			i = sqlMapClient.update("updateCouponBean",couponBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * A failed query returns null rather than an empty list, so callers must check for null before
	 * iterating.
	 */
	public List<CouponBean> getCouponListWithPushType(CouponBean couponBean) {
		List<CouponBean> l = null;
		try {
			l =(List<CouponBean>) sqlMapClient.queryForList("getCouponListWithPushType",couponBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * Elapsed time is logged whether or not the query succeeds. Null means no row matched or the
	 * query failed.
	 */
	public Coupon getCouponByCardId(Coupon coupon) {
		long start = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getCouponByCardId",coupon);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCouponByCardId = "+(System.currentTimeMillis()-start));
		if(obj==null)
		{
			return null;
		}
		return (Coupon)obj;
	}

	public int getCardListCountByCardType(CouponBean couponBean) {
		long start = System.currentTimeMillis();
		int val = 0;
		try {
			// The result is unboxed to int, so the statement must yield a non-null count. A
			// failure leaves val at 0.
			val = (Integer) sqlMapClient.queryForObject("getCardListCountByCardType", couponBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCardListCountByCardType = "+(System.currentTimeMillis()-start));
		return val;
	}

	/**
	 * The statement run is getCardListByCardType2, and the log label uses that statement name
	 * rather than the method name.
	 */
	@SuppressWarnings("unchecked")
	public List<CouponBean> getCouponListByCardType(CouponBean couponBean) {
		long start = System.currentTimeMillis();
		List<CouponBean> list = null;
		try {
			list = sqlMapClient.queryForList("getCardListByCardType2",couponBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCardListByCardType2 = "+(System.currentTimeMillis()-start));
		return list;
	}

	/**
	 * The value returned by insert is discarded, and no elapsed time is logged when the insert
	 * fails.
	 */
	public void insertCoupon(CouponBean cbean) {
		long start = System.currentTimeMillis();
		try {
			sqlMapClient.insert("insertCoupon",cbean);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		log.info("costTime -- insertCoupon = "+(System.currentTimeMillis()-start));
	}

	/**
	 * Runs getCouponBeanByCardId with the caller's map, so the map's keys must match that
	 * statement's parameters.
	 */
	public CouponBean getCardDetialData(Map map) {
		long start = System.currentTimeMillis();
		CouponBean cb = null;
		try {
			 cb = (CouponBean) sqlMapClient.queryForObject("getCouponBeanByCardId",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCouponBeanByCardId = "+(System.currentTimeMillis()-start));
		return cb;
	}

	/**
	 * The guard skips the database when orgid is null or empty or id is not positive. For example,
	 * delCoupon(0, "x") returns false and logs nothing. With id 5 and orgid "x", both values are
	 * passed to the delete statement.
	 */
	public boolean delCoupon(long id, String orgid) {
		int del = 0;
		if(!StringUtils.isEmpty(orgid) && id>0){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orgid", orgid);
			map.put("id", id);
			long start = System.currentTimeMillis();
			try {
				del = sqlMapClient.delete("delCoupon", map);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			log.info("costTime -- delCoupon = "+(System.currentTimeMillis()-start));
			// A count of 0 covers both no matching row and a printed SQLException, so false does
			// not tell the two apart.
			if(del==0)
			{
				return false;
			}
			return true;
		}
		return false;
	}

}
