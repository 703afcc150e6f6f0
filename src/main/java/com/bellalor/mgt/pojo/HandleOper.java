/*
 * Keeps per-organisation operator state and request counters in the shared Redis cache, plus a
 * static set of report recipients read once from configuration. getInstance must run first: it
 * fills that set under a lock before publishing the singleton, so getNeedSendReportUsers sees the
 * loaded ids. Operator flags and creator ids are written with a half-hour expiry and read back by
 * key. The four counters are plain string values in Redis: each add method reads, parses,
 * increments and writes its value back, and each remove method resets it to "0".
 */
package com.bellalor.mgt.pojo;

import com.bellalor.mgt.common.PropertiesPrase;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.constant.Constants;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class HandleOper {

	private static Logger log = LoggerFactory.getLogger(HandleOper.class);

	/**
	 * Volatile so that the double-checked locking in getInstance publishes the singleton only
	 * after the set loading done before it is visible to other threads.
	 */
	private static volatile HandleOper handleOper = null;
	private static final String IS_OPER = "isOper_";
	private static final String CREATE_ID = "createId";
	public static final String IS_AUTH_OPER_USER = "isAuthOperUser";
	private HandleOper() {
	}
	/**
	 * Filled only inside getInstance from the operReport/user configuration, shared by all callers
	 * and returned as-is by getNeedSendReportUsers.
	 */
	private static final Set<String> SEND_REPORT_USER = new HashSet<String>();
	private static final String OPER_REPORT = "operReport";
	private static final String OPER_USER = "user";
	private static final String OPER_ORGID = "orgid";

	public static HandleOper getInstance() {
		if (handleOper == null) {
			synchronized (HandleOper.class) {
				if (handleOper == null) {
					PropertiesPrase propertiesPrase = PropertiesPrase.getInstance();
					// Each list entry is a map and only its orgid value is used; entries whose
					// orgid is null are skipped, and a null or empty list leaves the set empty
					// while the instance is still created.
					List<Map<String, Object>> users = propertiesPrase.getPropertyVal(OPER_REPORT, OPER_USER);
					if (users == null || users.isEmpty()) {

					} else {
						for (Map<String, Object> temp : users) {
							Object orgid = temp.get(OPER_ORGID);
							if (orgid != null) {
								SEND_REPORT_USER.add((String) orgid);
							}
						}
					}
					log.info("HandleOper_getInstance_sendReport:" + SEND_REPORT_USER);
					handleOper = new HandleOper();
				}
			}
		}
		return handleOper;
	}

	/**
	 * Example: orgid "42" gives the key "isOper_42"; setOper and isOper both build keys here, so
	 * they read and write the same entry.
	 */
	private String getIsOperKey(String orgid) {
		return IS_OPER + orgid;
	}

	/**
	 * No separator is added, so operId "42" is stored under "createId42".
	 */
	private String getCreateIdKey(String orgid) {
		return CREATE_ID + orgid;
	}

	/**
	 * 判断是否是运营号
	 * 
	 * @param orgid
	 * @return
	 */
	public boolean isOper(String orgid) {
		if (StringUtils.isEmpty(orgid)) {
			return false;
		}
		// Anything other than Constants.YES, compared ignoring case, yields false, including no
		// stored value once the half-hour entry has expired.
		String res = RedisCache.getVal(getIsOperKey(orgid));
		if (Constants.YES.equalsIgnoreCase(res)) {
			return true;
		}
		return false;
	}

	/**
	 * 运营号有效期半小时
	 * 
	 * @param orgid
	 */
	public void setOper(String orgid) {
		if (StringUtils.isEmpty(orgid)) {
			return;
		}
		// Each call rewrites the flag and restarts its Constants.TIMEOUT_HALF_AN_HOUR expiry, so
		// the flag lasts only while setOper keeps being called within that window.
		RedisCache.setValEx(getIsOperKey(orgid), Constants.YES, Constants.TIMEOUT_HALF_AN_HOUR);
	}

	/**
	 * 获取运营账号创建者
	 * 
	 * @param orgid
	 * @return
	 */
	public String getCreateId(String orgid) {
		if (StringUtils.isEmpty(orgid)) {
			return null;
		}
		String res = RedisCache.getVal(getCreateIdKey(orgid));
		return res;
	}

	/**
	 * 设置运营账号创建者
	 * 
	 * @param operId
	 * @param createId
	 */
	public void setOperCreateId(String operId, String createId) {
		if (StringUtils.isEmpty(operId) || StringUtils.isEmpty(createId)) {
			return;
		}
		// Shares the half-hour expiry with setOper, but the two keys are written by separate
		// calls, so one can lapse or be absent while the other exists.
		RedisCache.setValEx(getCreateIdKey(operId), createId, Constants.TIMEOUT_HALF_AN_HOUR);
	}

	private final String KEY_GET_DEV_STATE_NUM = "getDevStateNum";

	/**
	 * 获取设备状态请求次数
	 */
	public void addGetDevStateNum() {
		// Starts at 0 when no value is stored, so the first call writes "1", and a stored "4"
		// becomes "5". The value is parsed as an int here but as a long in the getter.
		int number = 0;
		String numString = RedisCache.getVal(KEY_GET_DEV_STATE_NUM);
		if (numString != null) {
			number = Integer.valueOf(numString);
		}
		++number;
		RedisCache.setVal(KEY_GET_DEV_STATE_NUM, String.valueOf(number));
	}

	public long getGetDevStateNum() {
		String resString = RedisCache.getVal(KEY_GET_DEV_STATE_NUM);
		if (resString == null) {
			return 0;
		}
		// Reads the same key that the add and remove methods write; a missing key counts as 0.
		return Long.valueOf(resString);
	}

	public void removeGetDevStateNum() {
		// Writes "0" instead of deleting the key, so the getter then returns 0 by parsing rather
		// than through its null branch.
		RedisCache.setVal(KEY_GET_DEV_STATE_NUM, "0");
	}

	private final String KEY_GET_DEV_STATE_NUM_OPER = "getDevStateNumOper";

	/**
	 * 获取运营状态请求次数
	 */
	public void addGetDevStateNum4Oper() {
		// Same read, increment and write pattern as addGetDevStateNum, but on its own key, so
		// operator and device counts are kept apart.
		int number = 0;
		String numString = RedisCache.getVal(KEY_GET_DEV_STATE_NUM_OPER);
		if (numString != null) {
			number = Integer.valueOf(numString);
		}
		++number;
		RedisCache.setVal(KEY_GET_DEV_STATE_NUM_OPER, String.valueOf(number));
	}

	public long getGetDevStateNum4Oper() {
		String resString = RedisCache.getVal(KEY_GET_DEV_STATE_NUM_OPER);
		if (resString == null) {
			return 0;
		}
		return Long.valueOf(resString);
	}

	public void removeGetDevStateNum4Oper() {
		RedisCache.setVal(KEY_GET_DEV_STATE_NUM_OPER, "0");
	}

	private final String KEY_GET_DEV_PRINT_TEST_NUM = "getDev4PrintTest";

	/**
	 * 获取设备打印测试请求次数
	 */
	public void addGetDev4PrintTestNum() {
		int number = 0;
		String numString = RedisCache.getVal(KEY_GET_DEV_PRINT_TEST_NUM);
		if (numString != null) {
			number = Integer.valueOf(numString);
		}
		++number;
		RedisCache.setVal(KEY_GET_DEV_PRINT_TEST_NUM, String.valueOf(number));
	}

	public long getGetDev4PrintTestNum() {
		String resString = RedisCache.getVal(KEY_GET_DEV_PRINT_TEST_NUM);
		if (resString == null) {
			return 0;
		}
		return Long.valueOf(resString);
	}

	public void removeGetDev4PrintTestNum() {
		RedisCache.setVal(KEY_GET_DEV_PRINT_TEST_NUM, "0");
	}

	private final String KEY_GET_DEV_PRINT_TEST_NUM_OPER = "getDev4PrintTestOper";

	/**
	 * 获取运营账号打印请求次数
	 */
	public void addGetDev4PrintTestNum4Oper() {
		int number = 0;
		String numString = RedisCache.getVal(KEY_GET_DEV_PRINT_TEST_NUM_OPER);
		if (numString != null) {
			number = Integer.valueOf(numString);
		}
		++number;
		RedisCache.setVal(KEY_GET_DEV_PRINT_TEST_NUM_OPER, String.valueOf(number));
	}

	public long getGetDev4PrintTestNum4Oper() {
		String resString = RedisCache.getVal(KEY_GET_DEV_PRINT_TEST_NUM_OPER);
		if (resString == null) {
			return 0;
		}
		return Long.valueOf(resString);
	}

	public void removeGetDev4PrintTestNum4Oper() {
		RedisCache.setVal(KEY_GET_DEV_PRINT_TEST_NUM_OPER, "0");
	}

	public Set<String> getNeedSendReportUsers() {
		// Callers get null rather than an empty set when the configuration listed no orgid, so
		// they must check for null; otherwise the shared static set itself is returned.
		if (SEND_REPORT_USER.isEmpty()) {
			return null;
		}
		return SEND_REPORT_USER;
	}

}
