/*
 * Stores and fetches voice and video source records through the injected SqlMapClient, with one
 * insert and one get-by-id for each media type. Inserts return the generated key, or 0 when the
 * statement throws SQLException. Lookups return null on failure or when no row matches. Each call
 * logs its elapsed milliseconds.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.SrcForeverVideo;
import com.bellalor.mgt.pojo.SrcForeverVoice;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SrcForeverDao {
	/**
	 * Public, unlike the loggers of the other DAOs, so code outside the class can write through
	 * it.
	 */
	public Logger log = LoggerFactory.getLogger(getClass());

	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}
	@Autowired
	private SqlMapClient sqlMapClient;
	
	public long insertSrcForeverVoice(SrcForeverVoice src){
		long t1 = System.currentTimeMillis();
		long id = 0;
		try {
			// The insert's return value is cast to Long and unboxed, so the statement must yield
			// the generated key.
			id = (Long) sqlMapClient.insert("insertSrcForeverVoice",src);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertSrcForeverVoice = " + (System.currentTimeMillis() - t1));
		return id;
	}

	public SrcForeverVoice getSrcForeverVoiceById(long id){
		long t1 = System.currentTimeMillis();
		SrcForeverVoice val = null;
		try {
			// The id is boxed to Long as the statement parameter; a missing row or an SQLException
			// yields null.
			val = (SrcForeverVoice) sqlMapClient.queryForObject("getSrcForeverVoiceById",Long.valueOf(id));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSrcForeverVoiceById = " + (System.currentTimeMillis() - t1));
		return val;
	}

	public long insertSrcForeverVideo(SrcForeverVideo src){
		long t1 = System.currentTimeMillis();
		long id = 0;
		try {
			// Same key handling as insertSrcForeverVoice: 0 is returned when the statement throws.
			id =(Long) sqlMapClient.insert("insertSrcForeverVideo",src);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertSrcForeverVideo = " + (System.currentTimeMillis() - t1));
		return id;
	}
	
	public SrcForeverVideo getSrcForeverVideoById(long id){
		long t1 = System.currentTimeMillis();
		SrcForeverVideo val = null;
		try {
			val = (SrcForeverVideo) sqlMapClient.queryForObject("getSrcForeverVideoById",Long.valueOf(id));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSrcForeverVideoById = " + (System.currentTimeMillis() - t1));
		return val;
	}
	
	
}
