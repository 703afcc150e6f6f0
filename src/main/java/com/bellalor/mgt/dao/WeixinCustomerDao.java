/*
 * Stores and reads customer records for a weixinid. The table for each call is computed by
 * Tools.getTableName from Constants.weixin_customer and the weixinid, then handed to the statement
 * as a parameter. Methods that take ids build a raw map with tableName, weixinid and customerid,
 * while the update methods set the table name on the WeixinCustomer itself. Failure handling
 * differs by method: insertOrUpdate, saveUserWXInfo and getWeixinCustomer rethrow unchecked;
 * deleteWeixinCustomer, unsubscribeWeixinCustomer and updateWeixinCustomerLocation print the error
 * and return 0; updateWeixinCustomerUserInfo retries once without the nickname.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.weixin.WeixinCustomer;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class WeixinCustomerDao {
	/**
	 * 日志对象
	 */
	public Logger log = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private SqlMapClient sqlMapClient;
	
	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}
	
	
	/*新增或更新微信用户*/
	public void insertOrUpdate(long weixinid, String customerid, String weixinname) {
		long startTime = System.currentTimeMillis();
		Map map = new HashMap();
		String tableName = Tools.getTableName(Constants.weixin_customer, weixinid);
		map.put("tableName", tableName);
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("weixinname", weixinname);
		try {
			// The result of insert is ignored; a failure is rethrown unchecked.
			this.sqlMapClient.insert("insertOrUpdateWeixinCustomer",map);
		} catch (SQLException e) {
			// No stack trace is printed here. The cause travels inside the RuntimeException, and
			// the cost line below is skipped on failure.
			throw new RuntimeException(e);
		}
		log.info("costTime -- insertOrUpdate = " + (System.currentTimeMillis() - startTime));
	}
	
	/*保存用户微信信息*/
	public void saveUserWXInfo(WeixinCustomer weixinCustomer){
		// Unlike the other writes, this one is neither timed nor logged. The customer object goes
		// in whole under the key wxCustomer, so the statement reads its fields through that key.
		Map map = new HashMap();
		// Calling getWeixinid() on a null weixinCustomer throws NullPointerException before any
		// SQL runs.
		String tableName = Tools.getTableName(Constants.weixin_customer, weixinCustomer.getWeixinid());
		map.put("tableName", tableName);
		map.put("wxCustomer", weixinCustomer);
		try {
			this.sqlMapClient.insert("saveUserWXInfo", map);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/*删除微信用户*/
	public int deleteWeixinCustomer(long weixinid, String customerid) {
		long startTime = System.currentTimeMillis();
		Map map = new HashMap();
		String tableName = Tools.getTableName(Constants.weixin_customer, weixinid);
		map.put("tableName", tableName);
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		int count = 0;
		try {
			// delete returns the affected-row count, and a SQLException is printed and leaves
			// count at 0.
			count = this.sqlMapClient.delete("deleteWeixinCustomer",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deleteWeixinCustomer = " + (System.currentTimeMillis() - startTime));
		return count;
	}
	/*更新用户信息*/
	public int updateWeixinCustomerUserInfo(WeixinCustomer weixinCustomer) {
		long startTime = System.currentTimeMillis();
		String tableName = Tools.getTableName(Constants.weixin_customer, weixinCustomer.getWeixinid());
		// The table name travels on the entity itself, so this call changes the caller's
		// weixinCustomer object.
		weixinCustomer.setTableName(tableName);
		int count = 0;
		try {
			count = this.sqlMapClient.update("updateWeixinCustomerUserInfo",weixinCustomer);
		} catch (Exception e) {
			log.warn("sql warn of updateWeixinCustomerUserInfo: " + weixinCustomer.getWeixinid()
						+ "-" + weixinCustomer.getCustomerid() + "-" + weixinCustomer.getNickname());
			/*失败后不带昵称重试一次*/
			String nickName = weixinCustomer.getNickname();
			try {
				// The cleared nickname is not restored, so the caller's object keeps null
				// afterwards. If the retry also fails, count stays 0.
				weixinCustomer.setNickname(null);
				count = this.sqlMapClient.update("updateWeixinCustomerUserInfo",weixinCustomer);
			} catch (Exception ex) {
				// Logged with the exception and not rethrown, so the method still returns
				// normally, with count 0.
				log.error("sql error of updateWeixinCustomerUserInfo: " + weixinCustomer.getWeixinid()
						+ "-" + weixinCustomer.getCustomerid() + "-" + nickName, ex);
			}
		}
		log.info("costTime -- updateWeixinCustomerUserInfo = " + (System.currentTimeMillis() - startTime));
		return count;
	}
	/*更新用户地理位置*/
	public int updateWeixinCustomerLocation(WeixinCustomer weixinCustomer) {
		long startTime = System.currentTimeMillis();
		String tableName = Tools.getTableName(Constants.weixin_customer, weixinCustomer.getWeixinid());
		weixinCustomer.setTableName(tableName);
		int count = 0;
		try {
			// Same table-on-entity pattern as updateWeixinCustomerUserInfo, but with no retry, and
			// a failure is printed and leaves count at 0.
			count = this.sqlMapClient.update("updateWeixinCustomerLocation",weixinCustomer);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateWeixinCustomerLocation = " + (System.currentTimeMillis() - startTime));
		return count;
	}
	/*获取微信用户*/
	public WeixinCustomer getWeixinCustomer(long weixinid, String customerid) {
		long startTime = System.currentTimeMillis();
		Map map = new HashMap();
		String tableName = Tools.getTableName(Constants.weixin_customer, weixinid);
		map.put("tableName", tableName);
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		WeixinCustomer weixinCustomer = null;
		try {
			weixinCustomer = (WeixinCustomer) this.sqlMapClient.queryForObject("getWeixinCustomer",map);
		} catch (SQLException e) {
			// A failed lookup is rethrown unchecked, so a null return means only that no row
			// matched.
			throw new RuntimeException(e);
		}
		log.info("costTime -- insertOrUpdate = " + (System.currentTimeMillis() - startTime));
		return weixinCustomer;
	}
	/**
	 * 取消微信用户订阅
	 * @param weixinid
	 * @param customerid
	 * @return
	 */
	public int unsubscribeWeixinCustomer(long weixinid, String customerid) {
		long startTime = System.currentTimeMillis();
		Map map = new HashMap();
		String tableName = Tools.getTableName(Constants.weixin_customer, weixinid);
		map.put("tableName", tableName);
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		int count = 0;
		try {
			// Goes through sqlMapClient.delete, so count is the number of rows that the
			// unsubscribeWeixinCustomer statement affected.
			count = this.sqlMapClient.delete("unsubscribeWeixinCustomer",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- unsubscribeWeixinCustomer = " + (System.currentTimeMillis() - startTime));
		return count;
	}
}
