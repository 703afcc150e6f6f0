/*
 * Writes customer records through two named iBATIS statements. Each call is timed and logged, and
 * any SQLException is printed and swallowed.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.weixin.Customer;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerDao {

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
	 * Returns nothing, so a failure shows only as a printed stack trace, and the time is logged
	 * anyway.
	 */
	public void insertOrUpdate(Customer customer) {
		long start = System.currentTimeMillis();
		try {
			sqlMapClient.insert("insertOrUpdateCustomer", customer);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --insertOrUpdate = " + (System.currentTimeMillis() - start));
	}

	/**
	 * Returns the affected row count, which is 0 when no row matches or when the update fails.
	 */
	public int updateCustomerLocation(Customer customer) {
		long start = System.currentTimeMillis();
		int res=0;
		try {
			 res=sqlMapClient.update("updateCustomerLocation", customer);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --updateCustomerLocation = " + (System.currentTimeMillis() - start));
		return res;
	}
}
