/*
 * Spring repository that runs named iBATIS SqlMapClient statements for organizations, users,
 * roles, login and month records, and device and photo-frame lookups. Each method builds one
 * parameter (a Map, a SysOrg, or a plain string), runs one statement and returns its result, and
 * most of them log the elapsed milliseconds. Failures are handled in three ways: most methods
 * catch SQLException, print it and return 0, null or nothing; resetPwd and resetPwdByorgid rethrow
 * it wrapped; getMaxbyOrgcode, doassign and getMaxProOrgcode declare Exception and let it pass.
 * Several list and count queries rewrite orgcode and producterId on the caller's SysOrg through
 * Tools.decoratorOrgcode before querying. The injected client and the logger are the only state.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.photoframe.PhotoFrame;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.pojo.system.SysUser;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class OrgDao {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	/**
	 * Filled by Spring field injection; the public setter below can also replace it, and every
	 * method reads this field on each call.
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
	 * Runs the resetPwdByorgcode statement with the keys the caller put in the map. A failure is
	 * printed and rethrown.
	 */
	public void resetPwd(Map map){
		long start=System.currentTimeMillis();
		try {
			this.sqlMapClient.update("resetPwdByorgcode", map);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException("resetPwdByorgcode failed", e);
		}
		// Reached only when the update succeeds, because the rethrow above skips this log line.
		log.info("costTime -- resetPwdByorgcode = "+(System.currentTimeMillis()-start));
	}
	/**
	 * Same as resetPwd but runs the resetPwdByorgid statement. A failure reaches the caller as a
	 * RuntimeException, unlike most methods in this class.
	 */
	public void resetPwdByorgid(Map map){
		long start=System.currentTimeMillis();
		try {
			this.sqlMapClient.update("resetPwdByorgid", map);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException("resetPwdByorgid failed", e);
		}
		log.info("costTime -- resetPwdByorgid = "+(System.currentTimeMillis()-start));
	}
	/**
	 * A failure is only printed, and the elapsed time is logged either way.
	 */
	public void setAdvertAgreeType(SysOrg form){
		long start=System.currentTimeMillis();
		try {
			this.sqlMapClient.update("setAdvertAgreeType", form);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- setAdvertAgreeType = "+(System.currentTimeMillis()-start));
	}
	
	/**
	 * Puts the same id under both "orgid" and "orgids", so the delete statement may refer to
	 * either key. The delete runs through update().
	 */
	public void delOrg (String id) {
		long start=System.currentTimeMillis();
		Map map=new HashMap();
		map.put("orgid", id);
		map.put("orgids", id);
		try {
			this.sqlMapClient.update("deleteSysOrgBaseinfo",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deleteSysOrgBaseinfo = "+(System.currentTimeMillis()-start));
	}
	
	/**
	 * The first argument is stored under "id" and the second under "orgid"; for example,
	 * delUser("5", "9") sends {id=5, orgid=9}.
	 */
	public void delUser (String sys_org_id,String orgid) {
		long start=System.currentTimeMillis();
		Map map=new HashMap();
		map.put("orgid", orgid);
		map.put("id", sys_org_id);
		try {
			this.sqlMapClient.update("deleteUserBaseinfo",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- deleteUserBaseinfo = "+(System.currentTimeMillis()-start));
	}

	/**
	 * Passes the id string itself as the parameter object. The timing line is labelled
	 * delUserRole, not with the statement name.
	 */
	public void delUserRole (String id) {
		long start=System.currentTimeMillis();
		try {
			this.sqlMapClient.update("deleteUserRoleBaseinfo",id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- delUserRole = "+(System.currentTimeMillis()-start));
	}
	
	/**
	 * Returns the row count reported by update(). It also returns 0 when a SQLException was caught
	 * and printed.
	 */
	public int updateEmail (Map form) {
		long start=System.currentTimeMillis();
		int val=0;
		try {
			val = this.sqlMapClient.update("updateemail", form);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateemail = "+(System.currentTimeMillis()-start));
		return val;
	}
	
	/**
	 * Returns the affected row count, or 0 after a caught failure.
	 */
	public int updateSysOrgBaseinfo (SysOrg form) {
		long start=System.currentTimeMillis();
		int val = 0;
		try {
			val =  this.sqlMapClient.update("updateSysOrgBaseinfo",form);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateSysOrgBaseinfo = "+(System.currentTimeMillis()-start));
		return val;
	}
	
	/**
	 * Returns null when no row matches or when the query failed.
	 */
	public SysOrg getOrg (Map form) {
		long start=System.currentTimeMillis();
		SysOrg val = null;
		try {
			val = (com.bellalor.mgt.pojo.system.SysOrg) this.sqlMapClient.queryForObject("getSysOrgById",form);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysOrgById = "+(System.currentTimeMillis()-start));
		return val;
	}
	
	/**
	 * Looks up by the raw orgcode string; null on no match or failure.
	 */
	public SysOrg getOrgByOrgCode (String orgcode) {
		long start=System.currentTimeMillis();
		SysOrg val=null;
		try {
			val=(SysOrg) this.sqlMapClient.queryForObject("getSysOrgByOrgCode",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysOrgByOrgCode = "+(System.currentTimeMillis()-start));
		return val;
	}
	
	/**
	 * Same lookup pattern as getOrgByOrgCode but against getServerSysOrgByOrgCode.
	 */
	public SysOrg getServerSysOrgByOrgCode (String orgcode) {
		long start=System.currentTimeMillis();
		SysOrg val=null;
		try {
			val=(SysOrg) this.sqlMapClient.queryForObject("getServerSysOrgByOrgCode",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getServerSysOrgByOrgCode = "+(System.currentTimeMillis()-start));
		return val;
	}
	
	/**
	 * Any key returned by insert() is discarded, and a failure is only printed.
	 */
	public void insertSysUser (SysUser form) {
		long start=System.currentTimeMillis();
		try {
			this.sqlMapClient.insert("insertSysUser", form);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertSysUser = "+(System.currentTimeMillis()-start));
	}
	
	public void insertSysOrg (SysOrg form) {
		long start=System.currentTimeMillis();
		try {
			this.sqlMapClient.insert("insertSysOrg",form);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertSysOrg = "+(System.currentTimeMillis()-start));
	}
	
	/**
	 * Runs a statement with no parameter and unboxes its Integer result; 0 after a caught failure.
	 */
	public int getOrgCount () {
		long start=System.currentTimeMillis();
		int val=0;
		try {
			val=(Integer) this.sqlMapClient.queryForObject("getorgcount");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getOrgCount = "+(System.currentTimeMillis()-start));
		return val;
	}
	
	/**
	 * Overwrites orgcode and producterId on the caller's SysOrg with their decorated forms before
	 * counting. Reusing the same object in another method here sends the already-decorated values
	 * through decoratorOrgcode again.
	 */
	public int brandAndAgentCount (SysOrg sysOrg) {
		long start=System.currentTimeMillis();
		sysOrg.setOrgcode(Tools.decoratorOrgcode(sysOrg.getOrgcode()));
		sysOrg.setProducterId(Tools.decoratorOrgcode(sysOrg.getProducterId()));
		int val = 0;
		try {
			val = (Integer) sqlMapClient.queryForObject("brandAndAgentCount", sysOrg);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- brandAndAgentCount = "+(System.currentTimeMillis()-start));
		return val;
	}
	
	/**
	 * Applies the same in-place decoration as brandAndAgentCount, then returns the matching rows,
	 * or null after a caught failure.
	 */
	public List<SysOrg> listBrandAndAgent (SysOrg sysOrg) {
		long start=System.currentTimeMillis();
		sysOrg.setOrgcode(Tools.decoratorOrgcode(sysOrg.getOrgcode()));
		sysOrg.setProducterId(Tools.decoratorOrgcode(sysOrg.getProducterId()));
		List list=null;
		try {
			list = sqlMapClient.queryForList("listBrandAndAgent", sysOrg);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- listBrandAndAgent = "+(System.currentTimeMillis()-start));
		return list;
	}
	
	/**
	 * Decorates the filter in place, then counts through getSysOrgCount; 0 after a caught failure.
	 */
	public int getSysOrgCount (SysOrg o) {
		long start=System.currentTimeMillis();
		o.setOrgcode(Tools.decoratorOrgcode(o.getOrgcode()));
		o.setProducterId(Tools.decoratorOrgcode(o.getProducterId()));
		int val=0;
		try {
			val=(Integer) this.sqlMapClient.queryForObject("getSysOrgCount", o);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysOrgCount = "+(System.currentTimeMillis()-start));
		return val;
	}
	
	
	/**
	 * Same decoration and count pattern, using the ExcludeOper variant of the statement.
	 */
	public int getSysOrgCountExcludeOper (SysOrg o) {
		long start=System.currentTimeMillis();
		o.setOrgcode(Tools.decoratorOrgcode(o.getOrgcode()));
		o.setProducterId(Tools.decoratorOrgcode(o.getProducterId()));
		int val=0;
		try {
			val=(Integer) this.sqlMapClient.queryForObject("getSysOrgCountExcludeOper", o);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysOrgCountExcludeOper = "+(System.currentTimeMillis()-start));
		return val;
	}
	
	/**
	 * Decorates the filter in place and returns the rows, or null after a caught failure.
	 */
	public List<SysOrg> getSysOrgList (SysOrg s) {
		long start = System.currentTimeMillis();
		s.setOrgcode(Tools.decoratorOrgcode(s.getOrgcode()));
		s.setProducterId(Tools.decoratorOrgcode(s.getProducterId()));
		List list=null;
		try {
			list = sqlMapClient.queryForList("getSysOrgList", s);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysOrgList = "+(System.currentTimeMillis()-start));
		return list;
	}
	
	/**
	 * List counterpart of getSysOrgCountExcludeOper, with the same in-place decoration.
	 */
	public List<SysOrg> getSysOrgListExcludeOper (SysOrg s) {
		long start = System.currentTimeMillis();
		s.setOrgcode(Tools.decoratorOrgcode(s.getOrgcode()));
		s.setProducterId(Tools.decoratorOrgcode(s.getProducterId()));
		List list=null;
		try {
			list = sqlMapClient.queryForList("getSysOrgListExcludeOper", s);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysOrgListExcludeOper = "+(System.currentTimeMillis()-start));
		return list;
	}
	
	/**
	 * A SQLException propagates to the caller. A null result becomes 0, and the time is logged
	 * only on success.
	 */
	public int getMaxbyOrgcode(String orgcode) throws Exception {
		long start=System.currentTimeMillis();
		Object obj = sqlMapClient.queryForObject("getMaxbyOrgcode", orgcode);
		log.info("costTime -- getMaxbyOrgcode = "+(System.currentTimeMillis()-start));
		return obj == null ? 0 : (Integer)obj;
	}
	
	/**
	 * Failures propagate; nothing is caught here.
	 */
	public void doassign(Map map) throws Exception {
		long start=System.currentTimeMillis();
		sqlMapClient.update("doassign", map);
		log.info("costTime -- doassign = "+(System.currentTimeMillis()-start));
	}
	
	/**
	 * Returns null when the statement yields no row; failures propagate.
	 */
	public SysOrg getMaxProOrgcode() throws Exception {
		long start=System.currentTimeMillis();
		SysOrg obj = (SysOrg) sqlMapClient.queryForObject("getMaxProOrgcode");
		log.info("costTime -- getMaxProOrgcode = "+(System.currentTimeMillis()-start));
		return obj;
	}
	
	/**
	 * Returns null for a null or empty orgcode without querying. Otherwise it caps the result size
	 * with Constants.PATH_NUM_LIMIT under the "limit" key.
	 */
	public List<PhotoFrame> getPhotoFramePath(String orgcode) {
		if (StringUtils.isEmpty(orgcode)) {
			return null;
		}
		List<PhotoFrame> pathList = null;
		Map<String,Object> param = new HashMap<>(2);
		param.put("orgcode", orgcode);
		param.put("limit", Constants.PATH_NUM_LIMIT);
		try {
			pathList = sqlMapClient.queryForList("getPhotoFramePath", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return pathList;
	}
	
	/**
	 * Returns true when the insert for a non-empty pid succeeds. It reports false for an empty pid
	 * or a failed insert.
	 */
	public boolean addAdAccountDao(String pid) {
		if (StringUtils.isEmpty(pid)) {
			return false;
		}
		try {
			sqlMapClient.insert("addAdAccountDao", pid);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * An empty result and a failure both become null, so callers only need a null check.
	 */
	public List<String> getUserOrgcodeDao() {
		List<String> resList = null;
		try {
			resList = sqlMapClient.queryForList("getUserOrgcodeDao");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (resList == null || resList.isEmpty()) {
			return null;
		}
		return resList;
	}
	
	/**
	 * Unlike the login-record insert below, there is no null check and no timing; a failure is
	 * only printed.
	 */
	public void insertMonthRecord(Map param) {
		try {
			sqlMapClient.insert("insertMonthRecord", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null map is skipped without touching the database.
	 */
	public void insertUserLoginRecordDao(Map<String, Object> loginParam) {
		if (loginParam == null) {
			return;
		}
		try {
			sqlMapClient.insert("insertUserLoginRecordDao", loginParam);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Skips a null or empty orgcode. st is boxed to Integer under the "st" key.
	 */
	public void updateUserStatusDao(String orgcode, int st) {
		if (StringUtils.isEmpty(orgcode)) {
			return ;
		}
		Map<String,Object> param = new HashMap<>(2);
		param.put("orgcode", orgcode);
		param.put("st", st);
		try {
			sqlMapClient.update("updateUserStatusDao", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both ids are required; if either one is null or empty, nothing is updated.
	 */
	public void convertUserRole2OperDao(String orgid, String createId) {
		if (StringUtils.isEmpty(orgid) || StringUtils.isEmpty(createId)) {
			return;
		}
		Map<String, Object> param = new HashMap<>();
		param.put("orgid", orgid);
		param.put("createId", createId);
		try {
			sqlMapClient.update("convertUserRole2OperDao", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends both the raw orgcode and its decorated form. Returns Constants.NUMBER_INT_ZERO for
	 * empty input, a caught failure or a null result.
	 */
	public int getChildNumDao(String orgcode) {
		if (StringUtils.isEmpty(orgcode)) {
			return Constants.NUMBER_INT_ZERO;
		}
		Map<String,Object> param = new HashMap<>();
		param.put("orgcode", orgcode);
		param.put("decoratorOrgcode", Tools.decoratorOrgcode(orgcode));
		Object res = null;
		try {
			res = sqlMapClient.queryForObject("getChildNumDao",param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (res == null) {
			return Constants.NUMBER_INT_ZERO;
		}
		return (Integer)res;
	}
	
	/**
	 * A null result or a caught failure yields 0.
	 */
	public int getOperUserCount() {
		long start=System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getOperUserCount");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getOperUserCount = "+(System.currentTimeMillis()-start));
		return obj == null ? 0 : (Integer)obj;
	}
	
	/**
	 * A null result or a caught failure yields 0.
	 */
	public int getOperBindingDeviceCount() {
		long start=System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getOperBindingDeviceCount");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getOperBindingDeviceCount = "+(System.currentTimeMillis()-start));
		return obj == null ? 0 : (Integer)obj;
	}
	
	/**
	 * A null result or a caught failure yields 0.
	 */
	public int getOnlineDeviceCount() {
		long start=System.currentTimeMillis();
		Object obj = null;
		try {
			obj = sqlMapClient.queryForObject("getOnlineDeviceCount");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getOnlineDeviceCount = "+(System.currentTimeMillis()-start));
		return obj == null ? 0 : (Integer)obj;
	}
	
	/**
	 * Both orgcode and createUserId must be non-empty, or the update is skipped.
	 */
	public void returnChildOper2ParentDao(String orgcode, String createUserId) {
		if (StringUtils.isEmpty(orgcode) || StringUtils.isEmpty(createUserId)) {
			return;
		}
		Map<String,Object> param = new HashMap<>(2);
		param.put("orgcode", orgcode);
		param.put("createUserId", createUserId);
		try {
			sqlMapClient.update("returnChildOper2ParentDao", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the statement's list directly; null only after a caught failure.
	 */
	public List<String> getDevOwnerOrgcodeDao() {
		try {
			return sqlMapClient.queryForList("getDevOwnerOrgcodeDao");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Each element is a row map produced by the statement; null after a caught failure.
	 */
	public List<Map<String, Object>> getUserOperDao() {
		try {
			return sqlMapClient.queryForList("getUserOperDao");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
}
