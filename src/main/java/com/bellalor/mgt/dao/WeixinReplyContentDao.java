/*
 * Reads and writes reply-content rows keyed by weixinid, policyid and locale, with each method
 * running one named iBATIS statement on the injected SqlMapClient. Single rows come back by id or
 * by the weixinid/policyid/locale triple, and lists come back by weixinid alone or together with a
 * locale. insertInit seeds the rows for one weixinid, and the two 4oem methods and updateContent
 * change existing rows. The methods share no state beyond the client and the logger, so any order
 * between calls comes only from the statements' SQL.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.pojo.weixin.WeixinReplyContent;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Reply-content DAO over iBATIS. Every method logs its elapsed milliseconds and, apart from
 * insertInit, only prints a SQLException, so a failed query reaches the caller as null or 0
 * instead of an exception.
 */
@Repository
public class WeixinReplyContentDao {

    public Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Spring fills this field by type; the setter lets it be replaced after construction.
     */
    @Autowired
    private SqlMapClient sqlMapClient;

    public SqlMapClient getSqlMapClient() {
        return sqlMapClient;
    }

    public void setSqlMapClient(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
    }

    public WeixinReplyContent getById(long id) {
        long startTime = System.currentTimeMillis();
        Object obj = null;
        try {
            obj = sqlMapClient.queryForObject("getWeixinReplyContentById", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getById = " + (System.currentTimeMillis() - startTime));
        // The check only guards the cast, so a missing row and a failed query both return null.
        return obj == null ? null : (WeixinReplyContent)obj;
    }

    public WeixinReplyContent getByWeixinidPolicyidLocale(long weixinid, String policyid, String locale) {
        // The keys are logged before the timer starts, so they appear even when the query then
        // fails.
        log.info(weixinid + " -- " + policyid + " -- " + locale);
        long startTime = System.currentTimeMillis();
        // The map keys are the parameter names the mapped statement reads, so renaming one here
        // requires the same change in the SQL map.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("weixinid", weixinid);
        params.put("policyid", policyid);
        params.put("locale", locale);
        Object obj = null;
        try {
            obj = sqlMapClient.queryForObject("getWeixinReplyContentByWeixinidPolicyidLocale", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getByWeixinidPolicyidLocale = " + (System.currentTimeMillis() - startTime));
        return obj == null ? null : (WeixinReplyContent)obj;
    }

    /**
     * No matching rows yields the list iBATIS returns; null comes back only when the query throws.
     */
    public List<WeixinReplyContent> getList(long weixinid) {
        long startTime = System.currentTimeMillis();
        List list = null;
        try {
            list = sqlMapClient.queryForList("getWeixinReplyContentList", weixinid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getWeixinReplyContentList = " + (System.currentTimeMillis() - startTime));
        return list;
    }

    /**
     * weixinid is passed as a String here, while getList passes it as a long.
     */
    public List<WeixinReplyContent> getListByLocale(String weixinid, String locale) {
        long startTime = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("weixinid", weixinid);
        params.put("locale", locale);
        List list = null;
        try {
            list = sqlMapClient.queryForList("getWeixinReplyContentListByLocale", params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- getWeixinReplyContentListByLocale = " + (System.currentTimeMillis() - startTime));
        return list;
    }

    /**
     * Only weixinid reaches the statement, so what gets inserted is decided entirely by the
     * statement's SQL.
     */
    public void insertInit(long weixinid) {
        long startTime = System.currentTimeMillis();
        try {
            sqlMapClient.insert("insertWeixinReplyContents", weixinid);
        } catch (SQLException e) {
            e.printStackTrace();
            // The wrapper keeps the SQLException as its cause, and because it leaves the method
            // here, no cost time is logged for a failed seed.
            throw new IllegalStateException("insertWeixinReplyContents failed for weixinid " + weixinid, e);
        }
        log.info("costTime -- insertWeixinReplyContents = " + (System.currentTimeMillis() - startTime));
    }

    /**
     * This runs through insert() and returns void, so the caller sees neither a row count nor a
     * failure.
     */
    public void updateWelContent4oem(long oemid) {
        long startTime = System.currentTimeMillis();
        try {
            sqlMapClient.insert("updateWelContent4oem", oemid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateWelContent4oem = " + (System.currentTimeMillis() - startTime));
    }

    /**
     * The result is the affected-row count from iBATIS, so 0 stands both for no matching row and
     * for a failed update.
     */
    public int updateContent(WeixinReplyContent weixin) {
        long startTime = System.currentTimeMillis();
        int flag = 0;
        try {
            flag = sqlMapClient.update("updateWeixinReplyContent", weixin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateWeixinReplyContent = " + (System.currentTimeMillis() - startTime));
        return flag;
    }

    public int updateWelReplyContent4Oem(long id) {
        long startTime = System.currentTimeMillis();
        int flag = 0;
        try {
            flag = sqlMapClient.update("updateWelReplyContent4Oem", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.info("costTime -- updateWelReplyContent4Oem = " + (System.currentTimeMillis() - startTime));
        return flag;
    }
}
