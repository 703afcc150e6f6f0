/*
 * Reads every locale row through the getLocaleAll statement on the injected SqlMapClient, logging
 * how long the query took.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.Locale;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class LocaleDao {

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
	 * The query runs with no parameter; on SQLException the trace is printed and null is returned.
	 */
	public List<Locale> getAll() {
		long t1 = System.currentTimeMillis();
		List list = null;
		try {
			list = sqlMapClient.queryForList("getLocaleAll");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAll = "+(System.currentTimeMillis()-t1));
		return list;
	}
}
