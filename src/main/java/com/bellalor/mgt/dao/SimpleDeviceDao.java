/*
 * Runs device queries and one print-type update through the injected SqlMapClient. The three reads
 * are untimed and return null or 0 when their statement throws SQLException. updatePrintType times
 * itself and wraps any SQLException in a RuntimeException, so its caller sees the failure.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.device.Device;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SimpleDeviceDao {
	private Logger log = LoggerFactory.getLogger(getClass());

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}
	@Autowired
	private SqlMapClient sqlMapClient;
	
	public List<Device> getDevByWxId(Device dev){
		List<Device> val = null;
		try {
			// On SQLException the result stays null, not an empty list.
			val = sqlMapClient.queryForList("getDevByWxId",dev);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return val;
	}
	
	public int getNoGroupDevCount(String orgcode){
		int val = 0;
		try {
			// The Integer result is unboxed; an SQLException leaves 0, the same value a zero count
			// gives.
			val = (Integer) sqlMapClient.queryForObject("getNoGroupDevCount",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return val;
	}
	
	public List<Device> getNoGroupDevList(Device dev){
		List<Device> val = null;
		try {
			val = sqlMapClient.queryForList("getNoGroupDevList",dev);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return val;
	}
	
	public void updatePrintType(String printtype,String id){
		long t1 = System.currentTimeMillis();
		// Capacity 2 fits the two keys; printtype is stored under "printertypeid".
		Map<String,String> map = new HashMap<String, String>(2);
		map.put("printertypeid", printtype);
		map.put("id", id);
		try {
			sqlMapClient.update("updatePrintType",map);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- updatePrintType = " + (System.currentTimeMillis() - t1));
	}
	
}
