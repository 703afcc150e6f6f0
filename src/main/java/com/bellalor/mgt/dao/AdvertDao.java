/*
 * Wraps iBATIS SqlMapClient calls for advert records, their index rows and their limit rows, one
 * method per mapped statement id. Each data method follows the same pattern: record a start time,
 * run a single insert, update, delete or query, catch any SQLException and print its stack trace,
 * then log the elapsed milliseconds. Because failures are swallowed, callers cannot tell an error
 * from an empty result: lists stay empty, objects stay null, and ids and counts stay 0. No method
 * depends on another, so no call order is needed.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.adv.Advert;
import com.bellalor.mgt.pojo.adv.AdvertIndex;
import com.bellalor.mgt.pojo.adv.AdvertLimit;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Spring registers this as a repository bean so services can have it injected.
 */
@Repository
public class AdvertDao {
	public Logger log=LoggerFactory.getLogger(getClass());
	/**
	 * Field injection fills this from the context; the setter lets tests or non-Spring code supply
	 * a client by hand.
	 */
	@Autowired
	private SqlMapClient sqlMapClient;
	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}
	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}

	//广告索引
	public void insertAdv_ind(AdvertIndex advInd){
		// The elapsed-time log below runs after the catch, so a failed insert is still timed and
		// logged.
		long starttime=System.currentTimeMillis();
		try {
			sqlMapClient.insert("insertAdv_ind", advInd);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertAdv_ind = "+(System.currentTimeMillis()-starttime));
	}
	public List getAdvIndlist(AdvertIndex advInd){
		long begin=System.currentTimeMillis();
		// This empty list is returned only when the query throws; on success it is replaced by the
		// list iBATIS builds.
		List list = new ArrayList();
		try {
			list=sqlMapClient.queryForList("getAdvIndlist", advInd);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --getAdvIndlist = "+(System.currentTimeMillis()-begin));
		return list;
	}
	/**
	 * The AdvertIndex is passed as the parameter object, so its fields supply whatever the
	 * "deleteAdvIndbyid" statement binds.
	 */
	public void deleteAdvIndbyid(AdvertIndex advInd){
		long begin=System.currentTimeMillis();
		try {
			sqlMapClient.delete("deleteAdvIndbyid",advInd);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deleteAdvIndbyid = "+(System.currentTimeMillis()-begin));
	}
	public void updateAdvInd(AdvertIndex advInd){
		long begin=System.currentTimeMillis();
		try {
			sqlMapClient.update("updateAdvInd", advInd);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateAdvInd = "+(System.currentTimeMillis()-begin));
		
	}
	//广告子表
	public void detAdvByMainId(Advert adv){
		long begin=System.currentTimeMillis();
		try {
			sqlMapClient.delete("detAdvByMainId", adv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- detAdvByMainId = "+(System.currentTimeMillis()-begin));
	}
	//广告主表
	public long insertAdv(Advert adv){
		// Stays 0 if the insert throws, so 0 signals failure to callers that check the returned
		// key.
		long id=0;
		long begin=System.currentTimeMillis();
		try {
			// The cast assumes the "insertAdv" mapping returns a Long key; any other type throws a
			// ClassCastException, which is not caught here and skips the log line.
			id=(Long)sqlMapClient.insert("insertAdv", adv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertAdv = "+(System.currentTimeMillis()-begin));
		return id;
	}
	public List getsubList(Advert adv){
		long begin=System.currentTimeMillis();
		List list = new ArrayList();
		try {
			// The statement id "getsubAdvList" differs from the method name, which is why the log
			// line uses the statement id.
			list=sqlMapClient.queryForList("getsubAdvList", adv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --getsubAdvList = "+(System.currentTimeMillis()-begin));
		return list;
	}
	public void updateMutp(Advert adv){
		long begin=System.currentTimeMillis();
		try {
			sqlMapClient.update("updateAdvMutp", adv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateAdvMutp = "+(System.currentTimeMillis()-begin));
	}
	public void updateAdv(Advert adv){
		long begin=System.currentTimeMillis();
		try {
			sqlMapClient.update("updateAdv", adv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateAdv = "+(System.currentTimeMillis()-begin));
	}
	public void del(Advert advert){
		long begin=System.currentTimeMillis();
		try {
			sqlMapClient.delete("deletebyid", advert);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --deletebyid = "+(System.currentTimeMillis()-begin));
	}
	/**
	 * Unlike deleteAdvIndbyid, this removes index rows through "deleteAdvIndbyadvid" with an
	 * Advert as the parameter object.
	 */
	public void delAdvIndex(Advert advert){
		long begin=System.currentTimeMillis();
		try {
			sqlMapClient.delete("deleteAdvIndbyadvid", advert);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --deleteAdvIndbyadvid = "+(System.currentTimeMillis()-begin));
	}
	public Advert getAdvert(Advert advert){
		long begin=System.currentTimeMillis();
		// Null is returned both when no row matches and when the query fails.
		Advert adv=null;
		try {
			adv = (Advert) sqlMapClient.queryForObject("getById", advert);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --getById = "+(System.currentTimeMillis()-begin));
		return adv;
	}
	public List<Advert> list(Advert advert){
		long begin=System.currentTimeMillis();
		List list=new ArrayList();
		try {
			list = sqlMapClient.queryForList("getlist", advert);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --getlist = "+(System.currentTimeMillis()-begin));
		return  list;
	}
	
	public int count(Advert advert){
		// Returns 0 on SQLException, so a failed count looks the same as an empty table.
		int i=0;
		long begin=System.currentTimeMillis();
		try {
			i=(Integer)sqlMapClient.queryForObject("getcount", advert);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Example: a count query that takes 12 ms logs "costTime --getcount = 12".
		log.info("costTime --getcount = "+(System.currentTimeMillis()-begin));
		return  i;
	}
	public Advert getAdvertById(long advertid){
		long begin=System.currentTimeMillis();
		Advert adv=null;
		try {
			// The primitive advertid is autoboxed to a Long to serve as the statement's parameter
			// object.
			adv = (Advert) sqlMapClient.queryForObject("getAdvertById", advertid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --getAdvertById = "+(System.currentTimeMillis()-begin));
		return adv;
	}
	public Advert getAdvById(Map map) {
		long begin=System.currentTimeMillis();
		Advert org=null;
		try {
			// The map is handed to iBATIS as the parameter object, so its keys must be the names
			// the "getAdvById" statement reads.
			org=(Advert) sqlMapClient.queryForObject("getAdvById", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAdvById = "+(System.currentTimeMillis()-begin));
		return org;
	}
	public void updateAdvById(Advert adv) {
		long begin=System.currentTimeMillis();
		try {
			sqlMapClient.update("updateAdvById", adv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateAdvById = "+(System.currentTimeMillis()-begin));
	}
	
	
	public long insertAdvertLimit(AdvertLimit adv){
		long id=0;
		long begin=System.currentTimeMillis();
		try {
			// As with insertAdv, the generated key is cast to Long and stays 0 if the insert
			// fails.
			id=(Long)sqlMapClient.insert("insertAdvertLimit", adv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertAdvertLimit = "+(System.currentTimeMillis()-begin));
		return id;
	}
	
	public void delAdvertLimit(AdvertLimit advertLimit){
		long begin=System.currentTimeMillis();
		try {
			sqlMapClient.delete("deletebyLimitId", advertLimit);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --deletebyLimitId = "+(System.currentTimeMillis()-begin));
	}
	public List<AdvertLimit> getAdvertLimitlist() {
		long begin=System.currentTimeMillis();
		List list = new ArrayList();
		try {
			// Uses the queryForList overload with no parameter object, so "getAdvertLimit" runs
			// without arguments.
			list=sqlMapClient.queryForList("getAdvertLimit");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime --getAdvertLimit = "+(System.currentTimeMillis()-begin));
		return list;
	}
}
