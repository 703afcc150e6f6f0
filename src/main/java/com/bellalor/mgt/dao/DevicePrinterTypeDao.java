/*
 * Looks up a device's printer type by device id through one timed iBATIS query.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.device.DevicePrinterType;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class DevicePrinterTypeDao {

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
	 * Returns null when no row matches or when the query fails, because the exception is only
	 * printed. The elapsed time is logged in both cases, and the id is boxed to Long as the
	 * statement's parameter.
	 */
	public DevicePrinterType getDevicePrinterTypeByDeviceid(long deviceid) {
		long start = System.currentTimeMillis();
		DevicePrinterType tp = null;
		try {
			tp = (DevicePrinterType) sqlMapClient.queryForObject("getDevicePrinterTypeByDeviceid",deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDevicePrinterTypeByDeviceid = " + (System.currentTimeMillis() - start));
		return tp;
	}
}
