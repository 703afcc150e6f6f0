/*
 * Reads and writes a customer's print chances. A WeixinPrintChance object is passed straight
 * through as the parameter of each named iBATIS statement. getPrintChance combines two queries
 * into one result. The write methods run the insertOrUpdataPrintChance, decPrintChance and
 * updateChanceByWxIdAndOpenId statements, and each logs its elapsed milliseconds when it
 * completes.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.weixin.WeixinPrintChance;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Data access for a customer's print chances. Statement failures are printed and swallowed,
 * except in decPrintChance, which rethrows them unchecked.
 */
@Repository
public class WeixinPrintChanceDao {
	public Logger log = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private SqlMapClient sqlMapClient;

    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }

    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }
    

	//获得用户打印机会
	public WeixinPrintChance getPrintChance(WeixinPrintChance printchance) {
		// Never returns null. An empty WeixinPrintChance comes back when the first query finds
		// nothing, fails, or finds a chance of 0 or less. Otherwise getAllPrintChances runs with
		// the same parameter, and its chance replaces the first row's while the rest of that row
		// is kept. For example, a first chance of 2 and a total of 5 return the first row with
		// chance 5. If the second query yields null, an empty object is returned instead.
		long t1 = System.currentTimeMillis();
		WeixinPrintChance weixinPrintChance=null;
		try {
			weixinPrintChance=(WeixinPrintChance) sqlMapClient.queryForObject("getPrintChance", printchance);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getPrintChance = "+(t2-t1));
		if (weixinPrintChance!=null && weixinPrintChance.getChance()>0) {
			
			WeixinPrintChance allWeixinPrintChance=null;
			try {
				allWeixinPrintChance=(WeixinPrintChance) sqlMapClient.queryForObject("getAllPrintChances", printchance);
			} catch (SQLException e) {
				e.printStackTrace();
			}

    		if (allWeixinPrintChance==null) {
    			return new WeixinPrintChance();
			}
    		weixinPrintChance.setChance(allWeixinPrintChance.getChance());
			return weixinPrintChance;
		}else{
			return new WeixinPrintChance();
		}
	}

	public void insertOrUpdataPrintChance(
			WeixinPrintChance obj) {
		long t1 = System.currentTimeMillis();
		try {
			// The statement runs through insert(). A failure is only printed, so the caller cannot
			// tell whether the record was written.
			sqlMapClient.insert("insertOrUpdataPrintChance", obj);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- insertOrUpdataPrintChance = "+(t2-t1));
		return ;
	}

	public void decPrintChance(WeixinPrintChance weixinPrintChance) {
		long t1 = System.currentTimeMillis();
		try {
			 // This statement also runs through insert(). On failure the exception is printed
			 // before being rethrown, and the costTime line is skipped.
			 sqlMapClient.insert("decPrintChance", weixinPrintChance);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- decPrintChance = "+(t2-t1));
	}

	public void updateChanceByWxIdAndOpenId(WeixinPrintChance weixinPrintChance) {
		long t1 = System.currentTimeMillis();
		try {
			 // The update count is ignored and SQLException is swallowed. The method returns
			 // normally whether or not a record changed.
			 sqlMapClient.update("updateChanceByWxIdAndOpenId", weixinPrintChance);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateChanceByWxIdAndOpenId = "+(t2-t1));
	}


}
