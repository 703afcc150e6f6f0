package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.LogDataAmount;
import com.bellalor.mgt.pojo.statistics.PhotoPrintNumBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 
 * 日志存储
 *
 */
@Repository
public class LogDataDao {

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
	 * 方法描述：插入日志表数据
	 * @param map
	 */
	@SuppressWarnings("rawtypes")
	public void savelogData(Map map) {
		// Each key in the map is a table suffix and its value is the list of rows for that table.
		// For key 3 the rows go to the table named by Constants.weixin_logdata followed by "3".
		// The maptable map is reused, so both entries are overwritten on each pass. A SQLException
		// stops the loop and is rethrown, so the caller learns that the later tables were not written.
		long t1 = System.currentTimeMillis();
		Object tableIndex = null;
		List list = new ArrayList();
		Map maptable = new HashMap();
		Set<String> keys = map.keySet();
		Iterator its = keys.iterator();
		try{
			while (its.hasNext()) {
				tableIndex = its.next();
				list = (List)map.get(tableIndex);
				maptable.put("tableName", Constants.weixin_logdata + tableIndex);
				maptable.put("list",list);
				sqlMapClient.insert("insertlogData", maptable);
			}
		}catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("costTime -- insertlogData = "+(System.currentTimeMillis()-t1));
	}

	/**
	 * 方法描述：插入日志统计表信息
	 * @param dataAmount
	 */
	public void savelogDataAmount(LogDataAmount dataAmount) {
		long t1 = System.currentTimeMillis();
		try {
			sqlMapClient.insert("insertlogDataAmount", dataAmount);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("costTime -- insertlogDataAmount = "+(System.currentTimeMillis()-t1));
	}

	public void savePhotoPrintNum(List<PhotoPrintNumBean> beanList) {
		try {
			// The whole list is passed as one parameter object to a single insert. The log line
			// below reuses the insertlogDataAmount label.
			sqlMapClient.insert("insertPhotoPrintNum", beanList);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("insertlogDataAmount");
	}
}
