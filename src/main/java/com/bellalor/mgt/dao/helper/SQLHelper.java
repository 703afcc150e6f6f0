/*
 * Runs a mapped iBATIS query one page at a time and can copy its Map rows into beans.
 * queryList4Page passes two SQL fragments, sqlStart and sqlEnd, as statement parameters, stores
 * the rows on a PageModel and, when a page comes back full, reruns the same statement with those
 * fragments set to a COUNT wrapper to get the total. Copying to beans pairs each map key with a
 * getter/setter and converts values through per-type processors held in a static table. debugSql
 * separately renders a statement's SQL for a parameter and logs it without running it.
 */
package com.bellalor.mgt.dao.helper;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.SessionScope;
import com.ibatis.sqlmap.engine.scope.StatementScope;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SQLHelper {
    
    public static Logger log = LoggerFactory.getLogger(SQLHelper.class);
    
    /**
     * Matches any run of two or more whitespace characters, newlines included.
     */
    protected static final String EXP_MULTIPLY_SPACE = "\\s{2,}";
    
    protected static final String SPACE = " ";
    
    /**
     * These two names are the parameter keys a paged statement receives; on the data query they
     * hold empty text and the LIMIT clause, on the count query the COUNT wrapper.
     */
    protected static final String PLACEHOLDER_SQL_START = "sqlStart";
    
    protected static final String PLACEHOLDER_SQL_END = "sqlEnd";
    
    protected static final String SQL_LIMIT_KEY = " LIMIT ";
    
    protected static final String SQL_LIMIT_SPLIT = ", ";
    
    protected static final String COLUMN_NAME_COUNT = "count";
    
    /**
     * Together with SQL_SELECT_COUNT_END this turns a body Q into SELECT COUNT(1) AS count FROM
     * (Q) count_table, whose single column is read back under COLUMN_NAME_COUNT.
     */
    protected static final String SQL_SELECT_COUNT_START = "SELECT COUNT(1) AS count FROM (";
    
    protected static final String SQL_SELECT_COUNT_END = ") count_table";
    
    protected static final String METHOD_NAME_START_SET = "set";
    
    protected static final String METHOD_NAME_START_GET = "get";
    
    /**
     * Keyed by setter parameter type, with wrapper and primitive forms registered separately; a
     * type absent here, such as BigDecimal, passes through castClass unconverted.
     */
    protected static Map<Class<?>, ParamTypeProcessor> ParamTypeProcessorMap = new HashMap<Class<?>, ParamTypeProcessor>();
    
    static {
        ParamTypeProcessorMap.put(String.class, new StringProcessor());
        ParamTypeProcessorMap.put(Integer.class, new IntegerProcessor());
        ParamTypeProcessorMap.put(Long.class, new LongProcessor());
        ParamTypeProcessorMap.put(Float.class, new FloatProcessor());
        ParamTypeProcessorMap.put(Double.class, new DoubleProcessor());
        ParamTypeProcessorMap.put(Boolean.class, new BooleanProcessor());
        ParamTypeProcessorMap.put(int.class, new IntegerProcessor());
        ParamTypeProcessorMap.put(long.class, new LongProcessor());
        ParamTypeProcessorMap.put(float.class, new FloatProcessor());
        ParamTypeProcessorMap.put(double.class, new DoubleProcessor());
        ParamTypeProcessorMap.put(boolean.class, new BooleanProcessor());
        ParamTypeProcessorMap.put(Date.class, new DateProcessor());
    }
    
    public static void debugSql(SqlMapClientDaoSupport sqlClient, String sqlId, Object param) {
        String sql = null;
        // The cast requires the Spring-held client to be the SqlMapClientImpl, which exposes
        // mapped statements by id.
        MappedStatement stmt = ((SqlMapClientImpl)sqlClient.getSqlMapClient()).getMappedStatement(sqlId);
        Sql stmtSql = stmt.getSql();
        SessionScope sessionScope = new SessionScope();
        sessionScope.incrementRequestStackDepth();
        // A fresh session and statement scope let the dynamic SQL be resolved against param
        // without opening a connection.
        StatementScope statementScope = new StatementScope(sessionScope);
        statementScope.setStatement(stmt);
        sql = stmtSql.getSql(statementScope, param);
        // For example "SELECT *\n    FROM t" is logged as "SELECT * FROM t".
        log.info(sql.replaceAll(EXP_MULTIPLY_SPACE, SPACE));
    }
    
    /**
     * 查询分页数据
     * @param paramMap 带求参对应的map 不能为空
     * @param pageModel 可为null
     * @param classType 返回类型 可以为null
     */
    public static PageModel queryList4Page(SqlMapClient sqlMapClient,
                                           String sqlId,
                                           Map<String, Object> paramMap,
                                           PageModel pageModel,
                                           Class<?> classType) {
        // A copy is used so the caller's paramMap never receives the sqlStart/sqlEnd keys.
        Map<String, Object> resultParamMap = new HashMap<String, Object>();
        // The paging decision uses the caller's pageModel before a null one is replaced, so a null
        // pageModel means no LIMIT, no count, and a new PageModel holding every row.
        boolean needPage = generateParamMap(resultParamMap, paramMap, pageModel);
        if (pageModel == null) {
            pageModel = new PageModel();
        }
        List<?> resultList = null;
        try {
            resultList = sqlMapClient.queryForList(sqlId, resultParamMap);
        } catch (SQLException e) {
            // Unlike the DAOs, failures here are rethrown unchecked rather than returned as null.
            throw new RuntimeException(e);
        }
        if (resultList == null || resultList.size() <= 0) {
            // With no rows, neither datas nor count is set, so both keep whatever the PageModel
            // already held.
            return pageModel;
        }
        setDataList(resultList, classType, pageModel);
        if (needPage) {
            setCount(resultList, pageModel, sqlMapClient, sqlId, resultParamMap);
        }
        return pageModel;
    }

    protected static boolean generateParamMap(Map<String, Object> resultParamMap,
            Map<String, Object> paramMap, PageModel pageModel) {
        // paramMap must be non-null, and any caller key named sqlStart or sqlEnd is overwritten.
        resultParamMap.putAll(paramMap);
        resultParamMap.put(PLACEHOLDER_SQL_START, "");
        // start is a page index multiplied by pageSize to give the offset: start 2, pageSize 10
        // gives " LIMIT 20, 10"; a negative start or a pageSize of 0 turns paging off.
        if (pageModel != null && pageModel.getStart() >= 0
                && pageModel.getPageSize() > 0) {
            resultParamMap.put(PLACEHOLDER_SQL_END, new StringBuilder(
                    SQL_LIMIT_KEY).append(
                    pageModel.getStart() * pageModel.getPageSize()).append(
                    SQL_LIMIT_SPLIT).append(pageModel.getPageSize()).toString());
            return true;
        }
        resultParamMap.put(PLACEHOLDER_SQL_END, "");
        return false;
    }

    protected static void setCount(List<?> resultList, PageModel pageModel, SqlMapClient sqlMapClient, String sqlId, Map<String, Object> paramMap) {
        // The estimate is exact when the page is short: start 2, pageSize 10 and 7 rows give 27.
        Integer count = pageModel.getStart() * pageModel.getPageSize() + resultList.size();
        // Only a full page can have more rows behind it, so only then is the count query run.
        if (resultList != null && resultList.size() >= pageModel.getPageSize()) {
            Map<String, Object> countParamMap = new HashMap<String, Object>();
            countParamMap.putAll(paramMap);
            countParamMap.put(PLACEHOLDER_SQL_START, SQL_SELECT_COUNT_START);
            // Replacing sqlEnd also drops the LIMIT clause, so the count covers every matching
            // row.
            countParamMap.put(PLACEHOLDER_SQL_END, SQL_SELECT_COUNT_END);
            Map<?, ?> countResult = null;
            try {
                // The count query must return a Map holding the "count" column for this cast.
                countResult = (Map<?, ?>) sqlMapClient.queryForObject(sqlId, countParamMap);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            if (countResult != null) {
                // Going through String.valueOf accepts whatever numeric type the driver returns,
                // e.g. a Long 42 becomes "42" and then 42.
                count = Integer.valueOf(String.valueOf(countResult.get(COLUMN_NAME_COUNT)));
            }
        }
        pageModel.setCount(count);
    }

    protected static void setDataList(List<?> resultList, Class<?> classType, PageModel pageModel) {
        if (classType == null) {
            // Without a target class, the raw rows, normally Maps, are stored unchanged.
            pageModel.setDatas(resultList);
            return;
        }
        List<Object> dataList = new ArrayList<Object>();
        for (Object resultObj : resultList) {
            try {
                // Each row must be a Map and the class needs a public no-arg constructor; any
                // exception in this block leaves the row out of dataList, so datas can hold fewer
                // entries than the rows fetched.
                Map<?, ?> resultMap = Map.class.cast(resultObj);
                Object result = classType.newInstance();
                Set<?> keySet = resultMap.keySet();
                for (Object key : keySet) {
                    setProperty(key, resultMap, classType, result);
                }
                dataList.add(result);
            } catch (Exception e) {}
        }
        pageModel.setDatas(dataList);
    }

    protected static void setProperty(Object key, Map<?, ?> resultMap, Class<?> classType, Object result) {
        Object value = resultMap.get(key);
        // Null values are skipped, so such a property keeps the default set by the constructor.
        if (value != null) {
            // A key "userName" yields getUserName and setUserName; an empty key throws here,
            // outside the try, and setDataList then drops the whole row.
            String getMethodName = new StringBuilder(
                    METHOD_NAME_START_GET).append(
                            key.toString().substring(0, 1).toUpperCase()).append(
                                    key.toString().substring(1)).toString();
            String setMethodName = new StringBuilder(
                    METHOD_NAME_START_SET).append(
                            key.toString().substring(0, 1).toUpperCase()).append(
                                    key.toString().substring(1)).toString();
            try {
                Method getMethod = classType.getMethod(getMethodName);
                Class<?> paramType = getMethod.getReturnType();
                // The setter's parameter type is taken from the getter's return type, so a key is
                // copied only when a getter and a setter of the same type both exist; any other
                // key is ignored.
                Method setMethod = classType.getMethod(setMethodName, paramType);
                Object param = castClass(value, paramType);
                setMethod.invoke(result, param);
            } catch (Exception e) {}
        }
    }
    
    /**
     * Conversion goes by target type: a Long 5 for an int setter becomes Integer 5 through
     * IntegerProcessor. A Double 5.0 fails that parse, so the original value is returned, invoke
     * then throws, and the property stays unset.
     */
    protected static <T> Object castClass(Object value, Class<T> classType) {
        if (value == null || classType.equals(value.getClass())) {
            return classType.cast(value);
        }
        Object param = value;
        try {
            // With no registered processor the lookup returns null, and the resulting exception is
            // swallowed, so the value passes through as is.
            param = ParamTypeProcessorMap.get(classType).processParam(value);
        } catch (Exception e) {}
        return param;
    }

    protected static class StringProcessor implements ParamTypeProcessor {
        public Object processParam(Object value) {
            return String.valueOf(value);
        }
    }
    
    protected static class IntegerProcessor implements ParamTypeProcessor {
        public Object processParam(Object value) {
            return Integer.valueOf(value.toString());
        }
    }
    
    protected static class LongProcessor implements ParamTypeProcessor {
        public Object processParam(Object value) {
            return Long.valueOf(value.toString());
        }
    }
    
    protected static class FloatProcessor implements ParamTypeProcessor {
        public Object processParam(Object value) {
            return Float.valueOf(value.toString());
        }
    }
    
    protected static class DoubleProcessor implements ParamTypeProcessor {
        public Object processParam(Object value) {
            return Double.valueOf(value.toString());
        }
    }
    
    protected static class BooleanProcessor implements ParamTypeProcessor {
        public Object processParam(Object value) {
            // Boolean.valueOf yields true only for "true" in any letter case, so an Integer 1
            // converts to false.
            return Boolean.valueOf(value.toString());
        }
    }
    
    protected static class DateProcessor implements ParamTypeProcessor {
        public Object processParam(Object value) {
            // Only a Timestamp converts, and its sub-millisecond part is dropped; any other value
            // fails the cast and castClass passes it through unchanged.
            return new Date(((Timestamp)value).getTime());
        }
    }
    
    /**
     * Implementations receive a non-null value whose class differs from the target type.
     */
    protected static interface ParamTypeProcessor {
        
        public Object processParam(Object obj);
    }
}
