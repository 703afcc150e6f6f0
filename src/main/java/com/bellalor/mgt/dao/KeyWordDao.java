/*
 * Runs named iBATIS statements on the injected SqlMapClient for keyword rows and their links to
 * WeChat public accounts, each method passing its argument straight to one statement. Most methods
 * time the call with System.currentTimeMillis and log the elapsed milliseconds at info level.
 * Failure handling is split: both inserts, the link insert, updateKeyWord, deleteKwById,
 * getkeywordcount and getKwByWxidAndKwid wrap SQLException in RuntimeException, while the other
 * methods print it and carry on. The injected client is the only state the methods share.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.kw.KeyWord;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Most methods catch SQLException, print it and return 0, null or nothing, so callers cannot
 * tell a failed query from an empty or zero result.
 */
@Repository
public class KeyWordDao {

	/**
	 * Receives the costTime lines; a method that rethrows never reaches its log call, so failed
	 * calls leave no timing line.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Filled by Spring field injection; the setter below lets the client be replaced, for example
	 * in a test.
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
	 * 获得获取关键词列表的总数
	 * @param kw
	 * @return
	 */
	public int getkeywordcount(KeyWord kw) {
		// Start time for the elapsed-milliseconds figure logged after the query; a query of 35 ms
		// logs "costTime -- getkeywordcount = 35".
		long t1 = System.currentTimeMillis();
		int val = 0;
		try {
			// Unlike getkeywordNotcount, a failure here propagates as a RuntimeException instead
			// of returning 0.
			val = (Integer) sqlMapClient.queryForObject("getkeywordcount", kw);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("costTime -- getkeywordcount = "+(System.currentTimeMillis()-t1));
		return val;
	}

	/**
	 * 
	 * 方法描述：获得获取关键词列表
	 * @param kw
	 * @return
	 */
	public List getkeywordList(KeyWord kw) {
		long t1 = System.currentTimeMillis();
		List list = null;
		try {
			list = sqlMapClient.queryForList("getkeywordlist", kw);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getkeywordList = "+(System.currentTimeMillis()-t1));
		return list;
	}

	/**
	 * Counterpart of getkeywordcount on the getkeywordNotcount statement; a SQLException is
	 * printed and 0 is returned.
	 */
	public int getkeywordNotcount(KeyWord kw) {
		long t1 = System.currentTimeMillis();
		int val = 0;
		try {
			val = (Integer) sqlMapClient.queryForObject(
					"getkeywordNotcount", kw);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getkeywordNotcount = "+(System.currentTimeMillis()-t1));
		return val;
	}

	/**
	 * Counterpart of getkeywordList on the getkeywordNotlist statement; null on failure.
	 */
	public List getkeywordNotlist(KeyWord kw) {
		long t1 = System.currentTimeMillis();
		List list = null;
		try {
			list = sqlMapClient.queryForList("getkeywordNotlist", kw);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getkeywordNotlist = "+(System.currentTimeMillis()-t1));
		return list;
	}

	/**
	 * 
	 * 方法描述：插入微信公众帐号关键词 *
	 * 
	 * @param kw
	 * @return
	 */
	public long insertweixinkw(KeyWord kw) {
		// The iBATIS insert returns the key the statement generates, which is cast to Long here
		// and returned as the new row id.
		long id = 0;
		long t1 = System.currentTimeMillis();
		try {
			id = (Long) sqlMapClient.insert("insertweixinkw",
					kw);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("costTime -- insertweixinkw = "+(System.currentTimeMillis()-t1));
		return id;
	}

	/**
	 * 
	 * 方法描述：插入关键词
	 * 
	 * @param kw
	 * @return
	 */
	public long insertKeyWord(KeyWord kw) {
		long id = 0;
		long t1 = System.currentTimeMillis();
		try {
			// Same id handling as insertweixinkw, but on the insertkeyword statement.
			id = (Long) sqlMapClient.insert("insertkeyword", kw);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("costTime -- insertKeyWord = "+(System.currentTimeMillis()-t1));
		return id;
	}

	/**
	 * 
	 * 方法描述：根据keywordId和公众平台ID判断是否存在，如果存在，则返回值大于0
	 * @param kw
	 * @return
	 */
	public int getKwByWxidAndKwid(KeyWord kw) {
		// A count above 0 means the link exists. This method logs no timing.
		int count = 0;
		try {
			count = (Integer)sqlMapClient.queryForObject("getKwByWxidAndKwid", kw);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return count;
	}

	/**
	 * 
	 * 方法描述：获得获取关键词数据
	 * @param id
	 * @return
	 */
	public KeyWord getfindkwById(Long id) {
		long t1 = System.currentTimeMillis();
		KeyWord val = null;
		try {
			// The timing line below uses the label getkeywordById, the same label getkeywordById
			// writes, so log lines from the two methods look alike.
			val = (KeyWord) sqlMapClient.queryForObject("findkwById", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getkeywordById = "+(System.currentTimeMillis()-t1));
		return val;
	}

	/**
	 * 
	 * 方法描述：获得微信公众帐号关键词
	 * 
	 * @param id
	 * @return
	 */
	public KeyWord getweixinkwId(Long id) {
		long t1 = System.currentTimeMillis();
		KeyWord val = null;
		try {
			// Returns null both when no row matches and when the query fails.
			val = (KeyWord) sqlMapClient.queryForObject("getweixinkwId", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getweixinkwId = "+(System.currentTimeMillis()-t1));
		return val;
	}

	/**
	 * 
	 * 方法描述：更新关键词
	 * 
	 * @param kw
	 */
	public void updateKeyWord(KeyWord kw) {
		long t1 = System.currentTimeMillis();
		try {
			// The affected-row count returned by update is discarded, so the caller cannot tell
			// whether any row matched.
			sqlMapClient.update("updateKeyWord", kw);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("costTime -- updateKeyWord = "+(System.currentTimeMillis()-t1));
	}

	/**
	 * 
	 * 方法描述：通过ID删除关键词
	 * 
	 * @param id
	 */
	public void deleteKwById(String id) {
		// Takes the id as a String, while the lookups by id take Long.
		long t1 = System.currentTimeMillis();
		try {
			sqlMapClient.delete("deleteKwById", id);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("costTime -- deleteKwById = "+(System.currentTimeMillis()-t1));
	}

	/**
	 * 
	 * 方法描述：获得获取关键词关键词对象
	 * 
	 * @param map
	 * @return
	 */
	public KeyWord getKwById(Map map) {
		long t1 = System.currentTimeMillis();
		KeyWord org = null;
		try {
			// The statement reads its parameters from the map's keys, which the caller chooses.
			org = (KeyWord) sqlMapClient.queryForObject("getKwById", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getKwById = "+(System.currentTimeMillis()-t1));
		return org;
	}

	/**
	 * 
	 * 方法描述：获得获取关键词关键词对象
	 * @param kw
	 * @return
	 */
	public KeyWord getkeywordById(KeyWord kw) {
		long t1 = System.currentTimeMillis();
		KeyWord val = null;
		try {
			val = (KeyWord) sqlMapClient.queryForObject("getkeywordobj",
					kw);
		} catch (SQLException e) {
			e.printStackTrace();
		}log.info("costTime -- getkeywordById = "+(System.currentTimeMillis()-t1));
		return val;
	}
	
	/**
	 * 根据关键词ID删除关键词表的信息
	 * @param kw
	 */
	public void deletekeyword(KeyWord kw){
		// Errors are printed and swallowed here, unlike deleteKwById, which rethrows.
		long t1 = System.currentTimeMillis();
		try {
			sqlMapClient.delete("deletekeyword",kw);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deletekeyword = "+(System.currentTimeMillis()-t1));
	}
	
	/**
	 * 
	 * 方法描述：根据关键词ID删除关键词表和关键词与微信账号的中间信息表信息
	 * @param kw
	 */
	public void deletekeywordandweixinByKWId(KeyWord kw){
		// Same swallowed-error handling as deletekeyword, on a different statement.
		long t1 = System.currentTimeMillis();
		try {
			sqlMapClient.delete("deletekeywordandweixinByKWId",kw);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deletekeywordandweixinByKWId = "+(System.currentTimeMillis()-t1));
	}
	
	/**
	 * 根据这个实体类身上的属性值删除关键词中间表里面的数据。
	 * @param kw
	 */
	public void deletekeywordAndWx(KeyWord kw){
		// Runs the deletekeywordandweixin statement with the KeyWord's fields as parameters;
		// errors are only printed.
		long t1 = System.currentTimeMillis();
		try {
			sqlMapClient.delete("deletekeywordandweixin",kw);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deletekeywordAndWx = "+(System.currentTimeMillis()-t1));
	}
	
	
	/**
	 * 根据微信公众帐号ID和关键词ID  添加中间表信息。
	 * @param kw
	 */
	public void insertKeyWordAndWx(KeyWord kw){
		long t1 = System.currentTimeMillis();
		try {
			// The value returned by insert is ignored; a SQLException propagates as a
			// RuntimeException.
			sqlMapClient.insert("insertkeywordandweixin",kw);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("costTime -- insertKeyWordAndWx = "+(System.currentTimeMillis()-t1));
	}
	
	
	/**
	 * 方法描述：根据微信公众号ID获得获取关键词关键词ID
	 * @param kw
	 * @return
	 */
	public List getkeywordIds(KeyWord kw) {
		long t1 = System.currentTimeMillis();
		log.info("costTime -- getkeywordIds = "+(System.currentTimeMillis()-t1));
		List list = null;
		try {
			// Runs the getkeywordobywxid statement; null on failure.
			list = sqlMapClient.queryForList("getkeywordobywxid",kw);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 
	 * 方法描述：在关键词中间表中获取被选中的关键词的个数
	 * @param kw
	 * @return
	 */
	public int getkeywordobywxidCount(KeyWord kw) {
		long t1 = System.currentTimeMillis();
		int val = 0;
		try {
			// A failure leaves val at 0, which looks the same as a count of zero.
			val = (Integer) sqlMapClient.queryForObject("getkeywordobywxidcount",kw);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getkeywordobywxidCount = "+(System.currentTimeMillis()-t1));
		return val;
	}
	
	/**
	 * 根据公众号id和关键字以及关键字类型查询公众号与关键字的关系
	 * @param weixinid
	 * @param keyword
	 * @param linkTypeList 关键字类型，主次关键字
	 * @return
	 */
	public KeyWord getByWeixinidKeyword(long weixinid,String keyword,List<String> linkTypeList,List<String> directTypeList){
		long t1 = System.currentTimeMillis();
		// Packs the four arguments under fixed keys; weixinid 5 and keyword "hi" become
		// {weixinid=5, keyword=hi, linkTypeList=..., directTypeList=...}, and the two lists go in
		// as given.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("weixinid", weixinid);
		params.put("keyword", keyword);
		params.put("linkTypeList", linkTypeList);
		params.put("directTypeList", directTypeList);
		KeyWord val = null;
		try {
			// The statement ends in LIMIT 1, so at most one row returns; a failed query gives null.
			val = (KeyWord) sqlMapClient.queryForObject("getWeixinKeywordByWeixinidKeyword",params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWeixinKeywordByWeixinidKeyword = "+(System.currentTimeMillis()-t1));
		return val;
	}
	
	
	/**
	 * 根据关键字的ID，获取关键字的数据库表信息
	 * @param id
	 * @return
	 */
	public KeyWord getKeywordById(long id){
		long t1 = System.currentTimeMillis();
		KeyWord val = null;
		try {
			// The primitive id is autoboxed to a Long for the statement.
			val = (KeyWord) sqlMapClient.queryForObject("getKeywordById",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getKeywordById = "+(System.currentTimeMillis()-t1));
		return val;
	}
	
	/**
	 * No timing is logged; the Long result is unboxed, and 0 is returned after a printed
	 * SQLException.
	 */
	public long getProssisopen(KeyWord keyWord) {
		try {
			return (Long)sqlMapClient.queryForObject("getProssisopen", keyWord);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 根据图文素材id获取绑定关键词列表
	 * @param id 素材id
	 * @return KeyWord
	 */
	public List<KeyWord> getBindKeyWordListByMaterialId(Long id) {
		// No timing is logged; null is returned after a printed SQLException.
		try {
			return sqlMapClient.queryForList("getBindKeyWordListByMaterialId", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据关键id获取绑定关键词列表
	 * @param id 关键id
	 * @return KeyWord
	 */
	public List<KeyWord> getBindKeyWordListById(Long id) {
		// Same as getBindKeyWordListByMaterialId, but runs the getBindKeyWordListById statement.
		try {
			return sqlMapClient.queryForList("getBindKeyWordListById", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
