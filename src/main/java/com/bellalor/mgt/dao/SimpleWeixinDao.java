/*
 * Runs one iBATIS update that stores a Weixin record's parameterized QR code, using a SqlMapClient
 * that Spring injects into the field or that is passed in through the setter.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.weixin.Weixin;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SimpleWeixinDao {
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
	 * 更新公众号带参数二维码, 返回更新行数, 出错时为0
	 */
	public int updateWeixinqrcode(Weixin weixin) {
		long t1 = System.currentTimeMillis();
		int val = 0;
		try {
			// The first argument is the mapped statement id and weixin is its parameter object. If
			// an SQLException occurs, val stays 0, so a 0 result can mean either that no row
			// matched or that the update failed.
			val = sqlMapClient.update("updateWeixinqrcode", weixin);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateWeixinqrcode = " + (System.currentTimeMillis() - t1));
		return val;
	}
}
