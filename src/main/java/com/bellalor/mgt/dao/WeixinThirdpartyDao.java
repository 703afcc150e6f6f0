/*
 * Manages third-party records: lookup by id or orgid, a search and its row count driven by one
 * search form, insert, update, a tips update, delete and a phone lookup. Each method runs one
 * named iBATIS statement, logs its elapsed milliseconds and, on SQLException, prints the stack
 * trace and returns a default: null for objects and lists, 0 for counts and keys. The list and
 * count methods take the same WeixinThirdpartySearchForm, so a page of results and its total can
 * come from one set of criteria.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.weixin.WeixinThirdparty;
import com.bellalor.mgt.pojo.weixin.WeixinThirdpartySearchForm;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class WeixinThirdpartyDao {

    public Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private SqlMapClient sqlMapClient;

    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }

    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }

    public WeixinThirdparty getById(long id) {
        long startTime = System.currentTimeMillis();
        WeixinThirdparty dd = null;
        try {
            dd = (WeixinThirdparty)sqlMapClient.queryForObject("getWeixinThirdpartyById", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getWeixinThirdpartyById = " + (System.currentTimeMillis() - startTime));
        // Null means either that no row matched or that the query failed.
        return dd;
    }

    public List<WeixinThirdparty> getWeixinThirdpartyList(WeixinThirdpartySearchForm wts) {
        long startTime = System.currentTimeMillis();
        List list = null;
        try {
            list = sqlMapClient.queryForList("getWeixinThirdpartyList", wts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getWeixinThirdpartyList = " + (System.currentTimeMillis() - startTime));
        return list;
    }

    /**
     * The statement must return a non-null Integer, because the result is unboxed into count and
     * only SQLException is caught here.
     */
    public int getWeixinThirdpartyListCount(WeixinThirdpartySearchForm wts) {
        long startTime = System.currentTimeMillis();
        int count = 0;
        try {
            count = (Integer)sqlMapClient.queryForObject("getWeixinThirdpartyListCount", wts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getWeixinThirdpartyListCount = " + (System.currentTimeMillis() - startTime));
        // 0 is returned both for an empty match and for a failed query.
        return count;
    }

    public List<WeixinThirdparty> getByOrgid(String orgid) {
        long startTime = System.currentTimeMillis();
        List list = null;
        try {
            list = sqlMapClient.queryForList("getWeixinThirdpartyByOrgid", orgid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getByOrgid = " + (System.currentTimeMillis() - startTime));
        return list;
    }

    /**
     * The value comes from iBATIS insert(), which is the generated key when the statement declares
     * one; it must be a Long for the cast, and 0 means failure.
     */
    public long insert(WeixinThirdparty weixin) {
        long startTime = System.currentTimeMillis();
        long flag = 0;
        try {
            flag = (Long)sqlMapClient.insert("insertWeixinThirdparty", weixin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- insertWeixinThirdparty = " + (System.currentTimeMillis() - startTime));
        return flag;
    }

    public int update(WeixinThirdparty weixin) {
        long startTime = System.currentTimeMillis();
        int flag = 0;
        try {
            flag = sqlMapClient.update("updateWeixinThirdparty", weixin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateWeixinThirdparty = " + (System.currentTimeMillis() - startTime));
        // Affected-row count; 0 covers both no matching id and a failure.
        return flag;
    }

    public int delete(long id) {
        long startTime = System.currentTimeMillis();
        int flag = 0;
        try {
            flag = sqlMapClient.delete("deleteWeixinThirdparty", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- delete = " + (System.currentTimeMillis() - startTime));
        // Rows deleted; 0 covers both no matching id and a failure.
        return flag;
    }

    /**
     * Same return convention as update, but with its own statement id.
     */
    public int updateWeixinThirdpartyTips(WeixinThirdparty weixin) {
        long startTime = System.currentTimeMillis();
        int flag = 0;
        try {
            flag = sqlMapClient.update("updateWeixinThirdpartyTips", weixin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateWeixinThirdpartyTips = " + (System.currentTimeMillis() - startTime));
        return flag;
    }

    public String getPhoneByThirdpartyid(long WeixinThirdpartyId) {
        long startTime = System.currentTimeMillis();
        Object obj = null;
        try {
            obj = sqlMapClient.queryForObject("getPhoneByThirdpartyid", WeixinThirdpartyId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getPhoneByThirdpartyid = " + (System.currentTimeMillis() - startTime));
        // Null when no row matches, when the selected column is null, or when the query fails.
        return obj == null ? null : (String)obj;
    }
}
