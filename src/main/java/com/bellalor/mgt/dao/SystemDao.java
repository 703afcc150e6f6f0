/*
 * Reads users, roles, menus and organisations, and updates a user's password or locale. Each
 * method hands one named statement and its parameter to the shared SqlMapClient. Single values
 * come from queryForObject and are cast to the expected type, lists come from queryForList, and
 * row counts come from update. Lookups with two arguments pack them into a HashMap whose keys the
 * mapped statement reads by name. The methods keep no state between calls beyond the client and
 * the logger, so they can be called in any order.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.system.SysMenu;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.pojo.system.SysRole;
import com.bellalor.mgt.pojo.system.SysUser;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Each method times its statement and logs the cost at info level. Except in resetPwd, a
 * SQLException is printed and not rethrown, so callers get null, or 0 for updates, both when
 * nothing matched and when the query failed.
 */
@Repository
public class SystemDao {
	/**
	 * 日志对象
	 */
	public Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Filled by Spring field injection, and the setter can replace it afterwards. Every method
	 * dereferences it, and only SQLException is caught, so a call made before it is set throws
	 * NullPointerException.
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
	 * 根据登录名称查询用户
	 * @param loginname
	 * @return
	 */
	public SysUser getByLoginname(String loginname) {
		// Wall-clock start in milliseconds. The cost line comes after the catch, so a swallowed
		// failure is still timed and logged.
		long startTime = System.currentTimeMillis();
		SysUser user = null;
		try {
			// queryForObject gives null when no row matches the login name, and the cast assumes
			// the statement maps rows to SysUser.
			user = (SysUser)this.sqlMapClient.queryForObject("getSysUserByLoginname",loginname);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysUserByLoginname = " + (System.currentTimeMillis() - startTime));
		return user;
	}

	/**
	 * Passes the org id string straight through as the only parameter of getSysUserByRoleOper and
	 * returns the single mapped SysUser.
	 */
	public SysUser getSysUserByRoleOper(String orgid) {
		long startTime = System.currentTimeMillis();
		SysUser user = null;
		try {
			user = (SysUser)this.sqlMapClient.queryForObject("getSysUserByRoleOper",orgid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysUserByRoleOper = " + (System.currentTimeMillis() - startTime));
		return user;
	}
	/**
	 * 根据orgcode查找用户
	 * @param orgcode
	 * @return
	 */
	public SysUser getSysUserByOrgcode(String orgcode) {
		long startTime = System.currentTimeMillis();
		SysUser user = null;
		try {
			user = (SysUser)this.sqlMapClient.queryForObject("getSysUserByOrgcode",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysUserByOrgcode = " + (System.currentTimeMillis() - startTime));
		return user;
	}
	/**
	 * 更改用户密码
	 * @param user
	 * @return
	 */
	public int resetPwd(SysUser user) {
		long startTime = System.currentTimeMillis();
		int val = 0;
		try {
			// The result is the number of updated rows, so 0 means no matching user; a failed
			// update throws.
			val = this.sqlMapClient.update("resetPwd",user);
		} catch (SQLException e) {
			e.printStackTrace();
			// Rethrowing skips the cost line below, so a failed reset is never timed, and callers
			// get the exception instead of a count.
			throw new RuntimeException("resetPwd failed", e);
		}
		log.info("costTime -- resetPwd = " + (System.currentTimeMillis() - startTime));
		return val;
	}
	/**
	 * 邮箱验证
	 * @param mail
	 * @return
	 */
	public Object selectMail(String mail) {
		long startTime = System.currentTimeMillis();
		Object obj = null;
		try {
			// There is no cast, so the result type is whatever the selectmail mapping produces.
			obj = this.sqlMapClient.queryForObject("selectmail",mail);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- selectmail = " + (System.currentTimeMillis() - startTime));
		return obj;
	}
	/**
	 * 根据用户查询出角色和角色查询出权限
	 * @param userid
	 * @return
	 */
	public List<SysMenu> getSysMenuByUser(String userid) {
		long startTime = System.currentTimeMillis();
		// The raw List is returned as List<SysMenu> without checking its elements, so a mismatched
		// result map fails only when a caller reads an element.
		List menus = null;
		try {
			menus = this.sqlMapClient.queryForList("getSysMenuByUser",userid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysMenuByUser = " + (System.currentTimeMillis() - startTime));
		return menus;
	}
	/**
	 * 查询出所有的角色
	 * @return
	 */
	public List<SysRole> getSysRoleAll() {
		long startTime = System.currentTimeMillis();
		List roles = null;
		try {
			// Uses the one-argument queryForList, so no parameter object reaches the statement.
			roles = this.sqlMapClient.queryForList("getSysRoleAll");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysRoleAll = " + (System.currentTimeMillis() - startTime));
		return roles;
	}
	
	/**
	 * 国际化查询用户权限
	 * @param locale
	 * @param roleid
	 * @return
	 */
	public List<SysMenu> getSysMenuByLocaleRole(String locale, String roleid) {
		long startTime = System.currentTimeMillis();
		// Both values go in as strings under the keys locale and roleid, for example "en" and "3",
		// and the statement reads them by those names.
		Map<String, String> param = new HashMap<String, String>();
		param.put("locale", locale);
		param.put("roleid", roleid);
		List menus = null;
		try {
			menus = this.sqlMapClient.queryForList("getSysMenuByLocaleRole", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysMenuByLocaleRole = " + (System.currentTimeMillis() - startTime));
		return menus;
	}
	/**
	 * 更具登录名获得用户信息
	 * @param loginName
	 * @return
	 */
	public SysUser getSysUserByLoginname(String loginName) {
		long startTime = System.currentTimeMillis();
		SysUser user = null;
		try {
			// Runs the same getSysUserByLoginname statement as getByLoginname, so both methods
			// return the same user for a given login name.
			user = (SysUser)this.sqlMapClient.queryForObject("getSysUserByLoginname",loginName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateUserLocale = " + (System.currentTimeMillis() - startTime));
		return user;
	}
	
	/**
	 * 更具登录名和登录人组织得获得用户信息
	 * @param loginName
	 * @param orgCode
	 * @return
	 */
	public SysUser getSysUserByLoginname(String loginName,String orgCode) {
		long startTime = System.currentTimeMillis();
		// Raw HashMap with the camel-case keys loginName and orgCode, which the statement
		// getSysUserByLoginnameandorgcode must refer to exactly.
		Map map = new HashMap();
		map.put("loginName", loginName);
		map.put("orgCode", orgCode);
		SysUser user = null;
		try {
			user = (SysUser)this.sqlMapClient.queryForObject("getSysUserByLoginnameandorgcode",map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysUserByLoginnameandorgcode = " + (System.currentTimeMillis() - startTime));
		return user;
	}
	/**
	 * Returns the single SysOrg that getSysOrgByLoginname maps for the login name, or null when
	 * nothing matches.
	 */
	public SysOrg getSysOrgByLoginname(String loginName) {
		long startTime = System.currentTimeMillis();
		SysOrg org = null;
		try {
			org = (SysOrg)this.sqlMapClient.queryForObject("getSysOrgByLoginname",loginName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateUserLocale = " + (System.currentTimeMillis() - startTime));
		return org;
	}
	
	/**
	 * The argument named orgcode goes to the statement getSysUserByOrgid, not getSysUserByOrgcode,
	 * so this method and getSysUserByOrgcode run different queries.
	 */
	public SysUser getSysUserByOrgid(String orgcode) {
		long startTime = System.currentTimeMillis();
		SysUser user = null;
		try {
			user = (SysUser)this.sqlMapClient.queryForObject("getSysUserByOrgid",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getSysUserByOrgcode = " + (System.currentTimeMillis() - startTime));
		return user;
	}
	
	/**
	 * 国际化  更改用户语言
	 * @param userid
	 * @param locale
	 * @return
	 */
	public int updateUserLocale(String userid, String locale) {
		long startTime = System.currentTimeMillis();
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", userid);
		param.put("locale", locale);
		int count = 0;
		try {
			// The result is the updated-row count. Unlike resetPwd, a failure here is swallowed,
			// so a returned 0 does not distinguish an unknown userid from a database error.
			count = this.sqlMapClient.update("updateUserLocale", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateUserLocale = " + (System.currentTimeMillis() - startTime));
		return count;
	}
	
	/**
	 * 根据orgcode查找上级组织编码
	 * @param orgcode
	 * @return
	 */
	public String getParentOrgCode(String orgcode) {
		long startTime = System.currentTimeMillis();
		String val = null;
		try {
			// The cast to String requires the statement to return one scalar value, and null comes
			// back when no row matches.
			val = (String)this.sqlMapClient.queryForObject("getParentOrgCode",orgcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getParentOrgCode = " + (System.currentTimeMillis() - startTime));
		return val;
	}
	
}
