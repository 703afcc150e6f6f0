/*
 * Reads, inserts, updates and deletes one customer photo record addressed by the pair weixinid and
 * customerid. Each method builds a fresh parameter map and passes it to a named iBATIS statement
 * on the injected SqlMapClient. Besides the lookup and the delete, there is an insert that carries
 * picurltemp and an insert-or-update that carries picurl. The updates each send one value besides
 * the key, except updatePicurltempSourcepic, which sends one URL under two keys. Calls share only
 * the client and the logger, so they can be made in any order.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.weixin.WeixinCustomerPhoto;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Data access for customer photo rows keyed by weixinid and customerid. Every method logs its
 * elapsed milliseconds. Every method except insertOrUpdate catches the SQL error itself, so callers
 * get a default value instead of an exception; insertOrUpdate rethrows it unchecked.
 */
@Repository
public class WeixinCustomerPhotoDao {
	public Logger log = LoggerFactory.getLogger(this.getClass());
    /**
     * Spring injects the client through the field, and setSqlMapClient can replace it later. Every
     * statement runs on whichever client is set at the time of the call.
     */
    @Autowired
    private SqlMapClient sqlMapClient;

    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }

    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }
    
  

	/**
	 * Returns null in two cases: when no object comes back, and when the query throws
	 * SQLException. A caller cannot tell these two cases apart.
	 */
	public WeixinCustomerPhoto getWeixinCustomerPhoto(long weixinid, String customerid) {
		// The clock starts before the map is built, so the logged cost covers parameter setup as
		// well as the statement itself.
		long t1 = System.currentTimeMillis();
    	// The map keys are the parameter names the mapped statement reads. If a key is renamed
    	// here but not in the SQL map, that parameter reaches the statement as null.
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		
		WeixinCustomerPhoto weixinCustomerPhoto=null;
		try {
			weixinCustomerPhoto = (WeixinCustomerPhoto) sqlMapClient.queryForObject("getWeixinCustomerPhoto", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- getWeixinCustomerPhoto = "+(t2-t1));
		return weixinCustomerPhoto;
	}



	/**
	 * Sends only the key and picurltemp. A failure goes to stderr and the method still returns
	 * normally, so the caller gets no signal that it failed.
	 */
	public void insertWeixinCustomerPhoto(long weixinid, String customerid, String picurltemp) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("picurltemp", picurltemp);
		
		try {
			sqlMapClient.insert("insertWeixinCustomerPhoto", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- insertWeixinCustomerPhoto = "+(t2-t1));
		
	}


	/**
	 * The statement is run through insert(). On failure the error log names the key as
	 * weixinid-customerid, for example 12-abc. Because the exception is rethrown, the costTime
	 * line is skipped.
	 */
	public void insertOrUpdate(long weixinid, String customerid, String picurl) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("picurl", picurl);
		
		try {
			sqlMapClient.insert("insertOrUpdateWeixinCustomerPhoto", map);
		} catch (SQLException e) {
			log.error("sql error of insertOrUpdateWeixinCustomerPhoto: " + weixinid + "-" + customerid, e);
			throw new IllegalStateException("insertOrUpdateWeixinCustomerPhoto failed", e);
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- insertOrUpdateWeixinCustomerPhoto = "+(t2-t1));
		
	}



	/**
	 * The affected-row count from update() is discarded. A key with no row therefore looks the
	 * same to the caller as a successful update.
	 */
	public void updatePicurlok(long weixinid, String customerid, String picurlok) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("picurlok", picurlok);
		try {
			sqlMapClient.update("updateWeixinCustomerPhotoOfPicurlok", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updatePicurlok = "+(t2-t1));
		
	}



	/**
	 * This follows the same pattern as updatePicurlok, sending picurl2 under its own key. The row
	 * count is dropped and failures are swallowed.
	 */
	public void updatePicurl2(long weixinid, String customerid, String picurl2) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("picurl2", picurl2);
		try {
			sqlMapClient.update("updateWeixinCustomerPhotoOfPicurl2", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updatePicurl2 = "+(t2-t1));
	}



	/**
	 * Sends picurl2ok for the key. As in the other single-value updates, nothing reaches the
	 * caller on failure.
	 */
	public void updatePicurl2ok(long weixinid, String customerid, String picurl2ok) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("picurl2ok", picurl2ok);
		try {
			sqlMapClient.update("updateWeixinCustomerPhotoOfPicurl2ok", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updatePicurl2ok = "+(t2-t1));
		
	}



	/**
	 * Sends diyurl for the key. Note that the cost is logged under the statement name rather than
	 * the method name.
	 */
	public void updateDiyurl(long weixinid, String customerid, String diyurl) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("diyurl", diyurl);
		try {
			sqlMapClient.update("updateWeixinCustomerPhotoOfDiyurl", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateWeixinCustomerPhotoOfDiyurl = "+(t2-t1));
		
	}



	/**
	 * Catches every Exception, including runtime errors from the client, not only SQLException.
	 * The log message adds the memo text to the key, for example 5-abc-hello. Nothing is rethrown.
	 */
	public void updateMemo(long weixinid, String customerid, String memo) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("memo", memo);
		try {
			sqlMapClient.update("updateWeixinCustomerPhotoOfMemo", map);
		} catch (Exception e) {
			log.error("sql error of updateWeixinCustomerPhotoOfMemo: " + weixinid + "-" + customerid + "-" + memo, e);
		} 
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateWeixinCustomerPhotoOfMemo = "+(t2-t1));
	}



	/**
	 * Sends memo2 for the key. Unlike updateMemo, only SQLException is caught, and it is printed
	 * rather than logged.
	 */
	public void updateMemo2(long weixinid, String customerid, String memo2) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("memo2", memo2);
		try {
			sqlMapClient.update("updateWeixinCustomerPhotoOfMemo2", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateMemo2 = "+(t2-t1));
	}



	/**
	 * Sends voiceurl for the key. Failures are printed and swallowed.
	 */
	public void updateVoiceurl(long weixinid, String customerid, String voiceurl) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("voiceurl", voiceurl);
		try {
			sqlMapClient.update("updateWeixinCustomerPhotoOfVoiceurl", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateVoiceurl = "+(t2-t1));
	}



	/**
	 * Returns the row count from delete(). It returns 0 when the statement throws, because result
	 * keeps its initial value.
	 */
	public int deleteWeixinCustomerPhoto(long weixinid, String customerid) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		
		int result=0;
		try {
			result = sqlMapClient.delete("deleteWeixinCustomerPhoto", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- deleteWeixinCustomerPhoto = "+(t2-t1));
		return result;
	}



	/**
	 * Sends a new picurltemp for the key. The affected-row count is dropped here too.
	 */
	public void updatePicurltemp(long weixinid, String customerid, String picurltemp) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("picurltemp", picurltemp);
		try {
			sqlMapClient.update("updateWeixinCustomerPhotoOfPicurltemp", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateWeixinCustomerPhotoOfPicurltemp = "+(t2-t1));
	}



	/**
	 * The same photourl goes under both picurltemp and sourcepic. For example, photourl a.jpg
	 * gives picurltemp=a.jpg and sourcepic=a.jpg in one statement.
	 */
	public void updatePicurltempSourcepic(long weixinid, String customerid, String photourl) {
		long t1 = System.currentTimeMillis();
    	Map map=new HashMap();
		map.put("weixinid", weixinid);
		map.put("customerid", customerid);
		map.put("picurltemp", photourl);
		map.put("sourcepic", photourl);
		try {
			sqlMapClient.update("updateWeixinCustomerPhotoOfPicurltempSourcepic", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		log.info("costTime -- updateWeixinCustomerPhotoOfPicurltempSourcepic = "+(t2-t1));
	}


}
