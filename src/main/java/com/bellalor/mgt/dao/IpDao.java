/*
 * Stores and looks up IpData entries through iBatis statements. Entries can be read by id, by
 * address and type, page by page with a matching count, or as the full list of valid entries. Each
 * call is timed and the elapsed milliseconds are logged at info level.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.setting.IpData;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Like DeviceProDao, the query and insert methods here swallow SQLException after printing it and
 * return the default value: null or 0. delete, edit and changeStatus rethrow it unchecked.
 */
@Repository
public class IpDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	@Autowired
	private SqlMapClient sqlMapClient;

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}

	/**
	 * Null when no row matches or the query fails.
	 */
	public IpData get(long id) {
		long ms = System.currentTimeMillis();
		IpData result = null;
		try {
			result = (IpData) sqlMapClient.queryForObject("getIpData", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getIpData = " + (System.currentTimeMillis() - ms));
		return result;
	}

	/**
	 * The id arrives as a String, unlike get's long, and goes to the statement unchanged.
	 */
	public void delete(String id) {
		long ms = System.currentTimeMillis();
		try {
			sqlMapClient.delete("deleteIpData", id);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- deleteIpData = " + (System.currentTimeMillis() - ms));
	}

	public IpData getByIp(String ip, String type) {
		long ms = System.currentTimeMillis();
		Object result = null;
		Map<String, String> map = new HashMap<String, String>(2);
		// ip must not be null because it is trimmed; leading and trailing blanks are dropped
		// before matching, while type is passed untrimmed.
		map.put("ip", ip.trim());
		map.put("tp", type);
		try {
			result = sqlMapClient.queryForObject("getByIp", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getByIp = " + (System.currentTimeMillis() - ms));
		return result == null ? null : (IpData) result;
	}

	/**
	 * Returns the object that insert() yields, cast to Long, or 0 when that is null or the insert
	 * failed.
	 */
	public long add(IpData ip) {
		long ms = System.currentTimeMillis();
		Object result = null;
		try {
			result = sqlMapClient.insert("insertIpData", ip);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertIpData = " + (System.currentTimeMillis() - ms));
		return result == null ? 0 : (Long) result;
	}

	public void edit(IpData ip) {
		long ms = System.currentTimeMillis();
		try {
			sqlMapClient.update("updateIpData", ip);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- updateIpData = " + (System.currentTimeMillis() - ms));
	}

	/**
	 * Uses the same IpData as edit but runs the status statement; a failure surfaces to the
	 * caller.
	 */
	public void changeStatus(IpData ip) {
		long ms = System.currentTimeMillis();
		try {
			sqlMapClient.update("updateIpStatus", ip);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- updateIpStatus = " + (System.currentTimeMillis() - ms));
	}

	/**
	 * Takes the same IpData filter as getByPage; pass the same object to both so the total agrees
	 * with the rows returned page by page.
	 */
	public int getCountByPage(IpData ip) {
		long ms = System.currentTimeMillis();
		int result = 0;
		try {
			result = (Integer) sqlMapClient.queryForObject("getIpsCount", ip);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getCountByPage = " + (System.currentTimeMillis() - ms));
		return result;
	}

	@SuppressWarnings("unchecked")
	public List<IpData> getByPage(IpData ip) {
		long ms = System.currentTimeMillis();
		List<IpData> ips = null;
		try {
			ips = (List<IpData>)sqlMapClient.queryForList("getIpsByPage",ip);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getIpsByPage = " + (System.currentTimeMillis() - ms));
		return ips;
	}
	
	@SuppressWarnings("unchecked")
	public List<IpData> getAllData(){
		long ms = System.currentTimeMillis();
		Object result = null;
		try {
			result = sqlMapClient.queryForList("getAllValidIps");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAllValidIps = " + (System.currentTimeMillis() - ms));
		return result==null?null:(List<IpData>)result;
	}

}
