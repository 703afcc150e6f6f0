/*
 * Maintains ZtreeNode menu records. Deletes, inserts and updates each run one named statement, and
 * reads fetch a single node, lists of nodes, or a count. Every method passes either a ZtreeNode or
 * a small map to one named statement on the shared SqlMapClient and holds no state of its own.
 * Except for add, the write methods discard the affected-row count, so a delete or update that
 * matches nothing is silent to the caller.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.weixin.ZtreeNode;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Each call is timed. A SQLException is printed; the writes rethrow it unchecked, while the reads
 * swallow it and return null or 0.
 */
@Repository
public class WXMenuDao {
	/**
	 * 日志对象
	 */
	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Injected by Spring, and the setter can replace it after construction. Every method
	 * dereferences it.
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
	 * 删除一条
	 * @param model
	 */
	public void delete(ZtreeNode model) {
		// Start time for the cost line. That line is skipped when the catch rethrows.
		long startTime = System.currentTimeMillis();
		try {
			// The whole node is the parameter, and the deleteZtreeNode statement decides which of
			// its fields select the rows.
			this.sqlMapClient.delete("deleteZtreeNode", model);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- deleteZtreeNode = " + (System.currentTimeMillis() - startTime));
	}
	/**
	 * 根据微信id删除菜单
	 * @param model
	 */
	public void delByWXid(ZtreeNode model) {
		long startTime = System.currentTimeMillis();
		try {
			// Uses its own statement, deleteZtreeNodeBywxid, with the same parameter type as
			// delete, and the affected-row count is again discarded.
			this.sqlMapClient.delete("deleteZtreeNodeBywxid", model);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- deleteZtreeNodeBywxid = " + (System.currentTimeMillis() - startTime));
	}
	/**
	 * 新增一条菜单
	 * @param model
	 */
	public long add(ZtreeNode model) {
		long startTime = System.currentTimeMillis();
		Object obj = null;
		try {
			obj = this.sqlMapClient.insert("insertztreeNode", model);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- insertztreeNode = " + (System.currentTimeMillis() - startTime));
		// insert returns the generated key when the statement defines one; null becomes 0.
		// Any key type other than Long throws ClassCastException here.
		return null == obj ? 0 : (Long) obj;
	}
	/**
	 * 修改一条菜单
	 * @param model
	 */
	public void edit(ZtreeNode model) {
		long startTime = System.currentTimeMillis();
		try {
			// edit, wxcP and updataMenuInfor all pass the same ZtreeNode to update, and each
			// statement decides which columns are written.
			this.sqlMapClient.update("updateztreeNode", model);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- updateztreeNode = " + (System.currentTimeMillis() - startTime));
	}
	/**
	 * 修改一条菜单的序列
	 * @param model
	 */
	public void wxcP(ZtreeNode model) {
		long startTime = System.currentTimeMillis();
		try {
			this.sqlMapClient.update("updateztreeNodecixu", model);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- updateztreeNodecixu = " + (System.currentTimeMillis() - startTime));
	}
	/**
	 * 修改一条微信菜单的信息
	 * @param model
	 */
	public void updataMenuInfor(ZtreeNode model) {
		long startTime = System.currentTimeMillis();
		try {
			this.sqlMapClient.update("updataMenuInfor", model);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		log.info("costTime -- updataMenuInfor = " + (System.currentTimeMillis() - startTime));
	}
	/**
	 * 根据id 查询菜单
	 */
	public ZtreeNode getZtreeNodeById(ZtreeNode model) {
		long startTime = System.currentTimeMillis();
		ZtreeNode model_ = null;
		try {
			// Returns null when no node matches, and the cast requires the statement to map rows
			// to ZtreeNode.
			model_ = (ZtreeNode) this.sqlMapClient.queryForObject("getZtreeNodeById",model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getZtreeNodeById = " + (System.currentTimeMillis() - startTime));
		return model_;
	}
	/**
	 * 根据父级id 查询菜单
	 */
	public List<ZtreeNode> getMenuByPid(ZtreeNode model) {
		long startTime = System.currentTimeMillis();
		List<ZtreeNode> list = null;
		try {
			// The cast to List<ZtreeNode> is unchecked, so a mismatched result map surfaces only
			// when an element is read.
			list = (List<ZtreeNode>) this.sqlMapClient.queryForList("getMenuByPid",model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getMenuByPid = " + (System.currentTimeMillis() - startTime));
		return list;
	}
	/**
	 * 查询菜单节点列表
	 */
	public List<ZtreeNode> getZtreeNodes(ZtreeNode model) {
		long startTime = System.currentTimeMillis();
		List<ZtreeNode> list = null;
		try {
			list = (List<ZtreeNode>) this.sqlMapClient.queryForList("getZtreeNodes",model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getZtreeNodes = " + (System.currentTimeMillis() - startTime));
		return list;
	}
	/**
	 * 查询符合条件的菜单数量
	 * @param model
	 * @return
	 */
	public int getZtreeNodesByPid(ZtreeNode model) {
		long startTime = System.currentTimeMillis();
		int i = 0;
		try {
			// Unboxing needs a non-null Integer. A null result throws NullPointerException, which
			// the SQLException handler does not catch.
			i =  (Integer) this.sqlMapClient.queryForObject("getZtreeNodesByPid",model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getZtreeNodesByPid = " + (System.currentTimeMillis() - startTime));
		return i;
	}	    
	/**
	 * 根据微信id和菜单key查询菜单
	 */
	public ZtreeNode getWxmenuByWxidMekey(long wxid,String mekey) {
		long startTime = System.currentTimeMillis();
		Map map = new HashMap();
		// wxid autoboxes to Long in the raw map, so the statement receives a Long under the key
		// wxid.
		map.put("wxid", wxid);
		map.put("mekey", mekey);
		ZtreeNode model = null;
		try {
			model = (ZtreeNode)this.sqlMapClient.queryForObject("getWxmenuByWxidMekey",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWxmenuByWxidMekey = " + (System.currentTimeMillis() - startTime));
		return model;
	}
	/**
	 * Queries with the keys wxid and name and returns every row the statement yields, unlike
	 * getWxmenuByWxidMekey, which returns a single node.
	 */
	public List<ZtreeNode> getWxmenusByWxidAndName(long wxid, String menuName) {
		long startTime = System.currentTimeMillis();
		Map map = new HashMap();
		map.put("wxid", wxid);
		map.put("name", menuName);
		List<ZtreeNode> model = null;
		try {
			model = (List<ZtreeNode>)this.sqlMapClient.queryForList("getWxmenuByWxidAndName",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getWxmenuByWxidAndName = " + (System.currentTimeMillis() - startTime));
		return model;
	}
}
