/*
 * Reads and writes print-code rows through named iBATIS statements on the injected SqlMapClient,
 * which is the only state the methods share. Each method packs its inputs into one of three forms,
 * runs one statement, and usually logs the elapsed milliseconds: a Printcode bean, a Map with
 * fixed key names, or a single scalar. Creating paid codes follows a fixed path: the device's
 * existing paid codes are counted, fresh code strings are drawn from PrintcodeManager, and the
 * private insert helper writes each one. deletePrintcode and the two updatePrintcode2printcode
 * methods pass the old string back to PrintcodeManager, but only after the statement reports at
 * least one changed row. Several updates and lookups come in parallel forms that differ only in
 * the statement name, such as the Today and History variants.
 */
package com.bellalor.mgt.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.printcode.PrintcodeManager;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.Printcode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Repository;

/**
 * Most statement calls catch SQLException and print it. Reads then return null and writes
 * return 0, or nothing for void methods, so callers cannot tell a failure from no match.
 */
@Repository
public class PrintcodeDao {

	/**
	 * Used by most methods for elapsed-time lines and for warnings around memo, weixin name and
	 * printtype values.
	 */
	public Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Spring fills this field at startup, and the setter below can replace it. Every method
	 * dereferences it without a check, so it must be set before any call.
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
	 * 取一个打印码，不关心状态
	 * 
	 * @param deviceid
	 * @param printcode
	 * @return
	 */
	public Printcode getPrintcode(long deviceid, String printcode) {
		// The keys "deviceid" and "printcode" must match the placeholders in the mapped statement.
		// deviceid is autoboxed to a Long here. No row and a failed query both give null.
		long start = System.currentTimeMillis();
		Map params = new HashMap();
		params.put("deviceid", deviceid);
		params.put("printcode", printcode);

		Printcode val = null;
		try {
			val = (Printcode) sqlMapClient
					.queryForObject("getPrintcode", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPrintcode = "
				+ (System.currentTimeMillis() - start));
		return val;
	}

	public Printcode getPrintcodeToday(long deviceid, String printcode) {
		// Takes the same two keys as getPrintcode. Only the statement name differs, so the lookup
		// reads whatever source "getPrintcodeToday" selects from.
		long start = System.currentTimeMillis();
		Map params = new HashMap();
		params.put("deviceid", deviceid);
		params.put("printcode", printcode);

		Printcode val = null;
		try {
			val = (Printcode) sqlMapClient.queryForObject("getPrintcodeToday",
					params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPrintcodeToday = "
				+ (System.currentTimeMillis() - start));
		return val;
	}

	public Printcode getPrintcodeInStatus1(long deviceid, String printcode) {
		// Uses the same key pair as the two lookups above. Any status filter lives in the
		// statement "getPrintcodeInStatus1", not in this method.
		long start = System.currentTimeMillis();
		Map params = new HashMap();
		params.put("deviceid", deviceid);
		params.put("printcode", printcode);

		Printcode val = null;
		try {
			val = (Printcode) sqlMapClient.queryForObject(
					"getPrintcodeInStatus1", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPrintcodeInStatus1 = "
				+ (System.currentTimeMillis() - start));
		return val;
	}

	private void insertPrintcodeIspayY(Printcode printcode) {
		// Only createNewPrintcodeIspayY calls this method, once per new code. Unlike most writes
		// here, a SQLException is rethrown as IllegalStateException. The caller's loop then stops
		// at the failed code: later codes are not inserted and no list is returned.
		long start = System.currentTimeMillis();
		// An empty branchnews is only logged. The insert still runs with that empty or null value.
		if (StringUtils.isEmpty(printcode.getBranchnews())) {
			log.info(printcode.getPrintcode() + " - "
					+ printcode.getDevicecode() + " - "
					+ printcode.getDeviceid() + "_memo_is_empty_"
					+ printcode.getBranchnews());
		}
		try {
			sqlMapClient.insert("insertPrintcodeIspayY", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new IllegalStateException("insertPrintcodeIspayY failed: "
					+ printcode.getPrintcode(), e);
		}
		log.info("costTime -- insertPrintcodeIspayY = "
				+ (System.currentTimeMillis() - start));
	}

	/**
	 * 新增一条未付费的初始打印码数据
	 * 
	 * @param printcode
	 */
	public void insertPrintcodeInitIspayN(Printcode printcode) {
		// A failed insert surfaces to the caller as IllegalStateException carrying the code
		// string. It is not swallowed.
		long start = System.currentTimeMillis();
		if (StringUtils.isEmpty(printcode.getBranchnews())) {
			log.info(printcode.getPrintcode() + " - "
					+ printcode.getDevicecode() + " - "
					+ printcode.getDeviceid() + "_memo_is_empty_"
					+ printcode.getBranchnews());
		}

		try {
			sqlMapClient.insert("insertPrintcodeInitIspayN", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new IllegalStateException("insertPrintcodeInitIspayN failed: "
					+ printcode.getPrintcode(), e);
		}
		log.info(printcode.getDeviceid() + "_" + printcode.getPrintcode()
				+ "_costTime -- insertPrintcodeInitIspayN = "
				+ (System.currentTimeMillis() - start));
	}

	/**
	 * 保存微信相关信息,返回更新的行数
	 * 
	 * @param printcode
	 * @return
	 */
	public int updatePrintcodePhotoInfo(Printcode printcode) {
		// The update runs at most twice. The first SQLException is wrapped in
		// DataIntegrityViolationException so that the outer DataAccessException handler catches
		// it. That handler clears the memo and runs the same statement again. If the retry also
		// fails, the error is logged with the saved memo and 0 is returned. Example: the first
		// call throws, the memo is set to null, and the second call updates 1 row, so 1 is
		// returned.
		long start = System.currentTimeMillis();
		int rows = 0;
		try {
			log.info(printcode.getWeixinid() + " _id_2_name_"
					+ printcode.getWeixinname());
			try {
				rows = sqlMapClient.update("updatePrintcodePhotoInfo",
						printcode);
			} catch (SQLException e) {
				e.printStackTrace();
				throw new DataIntegrityViolationException(e.getMessage(), e);
			}
		} catch (DataAccessException e) {// 数据访问异常时去掉备注后重试
			log.warn("sql warn of updatePrintcodePhotoInfo: "
					+ printcode.getDeviceid() + "-" + printcode.getPrintcode()
					+ "-" + printcode.getMemo());
			// The memo is kept so that the error log can still show it after the field is cleared.
			String memo = printcode.getMemo();
			try {
				// The null memo is written on the caller's object and is never restored. After a
				// retry, the caller sees memo == null.
				printcode.setMemo(null);
				try {
					rows = sqlMapClient.update("updatePrintcodePhotoInfo",
							printcode);
				} catch (SQLException e1) {
					e1.printStackTrace();
					throw new DataIntegrityViolationException(e1.getMessage(), e1);
				}
			} catch (DataAccessException e1) {
				log.error("sql error of updatePrintcodePhotoInfo: "
						+ printcode.getDeviceid() + "-"
						+ printcode.getPrintcode() + "-" + memo, e1);
			}
		}
		log.info("costTime -- updatePrintcodePhotoInfo = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	/**
	 * 只给广告码用的
	 * 
	 * @param printcode
	 * @return
	 */
	public int updatePrintcodePhotoInfo4Inleader(Printcode printcode) {
		// Uses the same two-stage pattern as updatePrintcodePhotoInfo against its own statement.
		// After a retry the memo is left null on the passed object, and 0 comes back when both
		// attempts fail.
		long start = System.currentTimeMillis();
		int rows = 0;
		try {
			log.info(printcode.getWeixinid() + " _id_2_name_"
					+ printcode.getWeixinname());
			try {
				rows = sqlMapClient.update("updatePrintcodePhotoInfo4Inleader",
						printcode);
			} catch (SQLException e) {
				e.printStackTrace();
				throw new DataIntegrityViolationException(e.getMessage(), e);
			}
		} catch (DataAccessException e) {// 数据访问异常时去掉备注后重试
			log.warn("sql warn of updatePrintcodePhotoInfo4Inleader: "
					+ printcode.getDeviceid() + "-" + printcode.getPrintcode()
					+ "-" + printcode.getMemo());
			String memo = printcode.getMemo();
			try {
				printcode.setMemo(null);
				try {
					rows = sqlMapClient.update(
							"updatePrintcodePhotoInfo4Inleader", printcode);
				} catch (SQLException e1) {
					e1.printStackTrace();
					throw new DataIntegrityViolationException(e1.getMessage(), e1);
				}
			} catch (DataAccessException e1) {
				log.error("sql error of updatePrintcodePhotoInfo4Inleader: "
						+ printcode.getDeviceid() + "-"
						+ printcode.getPrintcode() + "-" + memo, e1);
			}
		}
		log.info("costTime -- updatePrintcodePhotoInfo4Inleader = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	public int updatePrintcodePicok(Printcode printcode) {
		// Returns the statement's changed-row count directly and writes no timing line.
		try {
			return sqlMapClient.update("updatePrintcodePicok", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int updatePrintcodeStatus(Printcode printcode) {
		// Returns the number of rows the statement changed. 0 covers both "no matching row" and a
		// swallowed SQLException.
		long start = System.currentTimeMillis();
		int rows = 0;
		try {
			rows = sqlMapClient.update("updatePrintcodeStatus", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrintcodeStatus = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	public int lockPrintcode(Printcode printcode) {
		// The weixin id and name are logged before the update. The caller receives the raw
		// changed-row count.
		long start = System.currentTimeMillis();
		log.info(printcode.getWeixinid() + " _id_2_name_"
				+ printcode.getWeixinname());
		int rows = 0;
		try {
			rows = sqlMapClient.update("lockPrintcode", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- lockPrintcode = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	/**
	 * 规整设备代码后将打印码复制到当日表
	 * 
	 * @param printcode
	 * @return
	 */
	public int copyPrintcodeToToday(Printcode printcode) {
		long start = System.currentTimeMillis();
		// 规整设备代码
		DeviceFlag flag = Tools.getDeviceFlag(printcode.getDeviceid(), null,
				null);
		if (flag != null) {
			printcode.setDevicecode(flag.getDevicecode());
		}
		// This timing line is written before the copy statement runs, so it measures only the
		// DeviceFlag lookup.
		log.info("costTime -- copyPrintcodeToToday = "
				+ (System.currentTimeMillis() - start));
		try {
			// The copy runs through update(), so the result is the number of rows the statement
			// affected.
			return sqlMapClient.update("copyPrintcodeToToday", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 删除一个打印码，成功后回收打印码字符
	 * 
	 * @param printcode
	 * @return
	 */
	public int deletePrintcode(Printcode printcode) {
		long start = System.currentTimeMillis();
		int rows = 0;
		try {
			// The delete runs through update() and returns its affected-row count.
			rows = sqlMapClient.update("deletePrintcode", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Recycling depends on rows > 0. A delete that matched nothing or threw never hands the
		// string back, so a code can only be returned once its row is gone. A new PrintcodeManager
		// is created for each call.
		if (rows > 0) {
			// 回收打印码字符
			new PrintcodeManager().returnPrintcode(printcode.getPrintcode());
		}
		log.info("costTime -- deletePrintcode = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	/**
	 * 为设备新生成指定数量可用的已付费打印码 （默认 limit=true 有限制）
	 * 
	 * @param device
	 * @param orgname
	 * @param limitTotal
	 * @param createAmount
	 * @return
	 */
	public List<String> createNewPrintcodeIspayY(Device device, String orgname,
			int limitTotal, int createAmount) {
		// Delegates with limit = true, so the limitTotal cap applies.
		return createNewPrintcodeIspayY(device, orgname, limitTotal,
				createAmount, true);
	}

	/**
	 * 为设备新生成指定数量可用的已付费打印码
	 * 
	 * @param device
	 * @param orgname
	 * @param limitTotal
	 * @param createAmount
	 * @param limit
	 *            是否限制可存在的总量
	 * @return
	 */
	public List<String> createNewPrintcodeIspayY(Device device, String orgname,
			int limitTotal, int createAmount, boolean limit) {
		long start = System.currentTimeMillis();
		long deviceid = device.getId();
		List<String> newCodes = null;
		// When limit is false, createAmount is used as is and is never checked against the
		// device's existing codes.
		int count = createAmount;
		if (limit) {// 进行数量限制控制
			List<String> existCodes = getAllPayPrintcodeByDeviceid(deviceid);
			// A failed lookup returns null from getAllPayPrintcodeByDeviceid. Nothing is created
			// then, and null is returned.
			if (existCodes == null) {
				return null;
			}
			// Example: limitTotal 10 with 10 or more existing codes returns null. That null is the
			// same value a failed lookup gives.
			if (existCodes.size() >= limitTotal) {// 超过或等于总限额，不能生成新的可付费打印码
				return null;
			} else {
				// Example: limitTotal 10, 7 existing, createAmount 5 gives count 3. With 2
				// existing, count becomes 8 and is then capped to 5.
				count = limitTotal - existCodes.size();// 按剩余数量生成，当然不能超过单次生成量
				if (count > createAmount) {
					count = createAmount;
				}
				// limitTotal minus the size is at least 1 here, so count can only be 0 or below
				// when createAmount itself is 0 or below. An empty list is returned then, not
				// null.
				if (count <= 0) {
					return new ArrayList<String>();
				}// 生成0个
			}

		}

		// The loop below runs over the size of the returned list, not over count. The number of
		// inserts therefore follows what PrintcodeManager actually returns.
		newCodes = new PrintcodeManager().getNewPrintcodes(count);
		// A single Printcode instance is reused for every insert. Each pass overwrites the code
		// string and the device and org fields before calling the helper. deviceid and orgid are
		// set once, since they do not change between codes.
		Printcode printcode = new Printcode();
		printcode.setDeviceid(deviceid);
		// 设置机构代码
		printcode.setOrgid(device.getOrgcode());
		for (int i = 0; i < newCodes.size(); i++) {
			printcode.setPrintcode(newCodes.get(i));
			printcode.setDevicecode(device.getDevicecode());
			printcode.setBranchnews(device.getMemo());
			printcode.setOrgname(orgname);
			this.insertPrintcodeIspayY(printcode);
		}
		log.info("costTime -- createNewPrintcodeIspayY = "
				+ (System.currentTimeMillis() - start));
		return newCodes;
	}

	/**
	 * 查看本机所有已经付费的打印码
	 * 
	 * @param deviceid
	 * @return
	 */
	public List<String> getAllPayPrintcodeByDeviceid(long deviceid) {
		long start = System.currentTimeMillis();
		// The raw list from queryForList is returned as List<String>. Its element type depends on
		// the statement's result mapping. createNewPrintcodeIspayY uses only its size.
		List list = null;
		try {
			list = sqlMapClient.queryForList("getAllPayPrintcodeByDeviceid",
					deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAllPayPrintcodeByDeviceid = "
				+ (System.currentTimeMillis() - start));
		// Null on failure. createNewPrintcodeIspayY then creates nothing and returns null.
		return list;
	}

	/**
	 * 从打印码管理器获取一个新的打印码，deviceid 仅用于日志
	 * 
	 * @param deviceid
	 * @param orgindex
	 * @param codeRandomLength
	 * @return
	 */
	public String getNewPrintcodeIspayN(long deviceid, int orgindex,
			int codeRandomLength) {
		// This DAO instance is passed to PrintcodeManager.getNewPrintcode. No print-code row is
		// written here.
		String printCode = new PrintcodeManager().getNewPrintcode(this);
		log.info(deviceid + "_getNewPrintcodeIspayN-" + printCode);
		return printCode;
	}

	/**
	 * 将一个免费的打印码变成已支付
	 * 
	 * @param deviceid
	 * @param printcode
	 * @return
	 */
	public int updatePrintcodeFree2ispayY(long deviceid, String printcode) {
		long start = System.currentTimeMillis();
		// deviceid and printcode are the only inputs. The number of changed rows tells the caller
		// whether a matching code was converted.
		Map params = new HashMap();
		params.put("deviceid", deviceid);
		params.put("printcode", printcode);
		int rows = 0;
		try {
			rows = sqlMapClient.update("updatePrintcodeFree2ispayY", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrintcodeFree2ispayY = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	/**
	 * 支付现金变成已收费
	 * 
	 * @param deviceid
	 * @param printcode
	 * @param coincount
	 * @return
	 */
	public int updatePrintcodeFree2paytypeCoin(long deviceid, String printcode,
			int coincount) {
		long start = System.currentTimeMillis();
		// The coin count is sent under "coincount". This method never sets the "weixincount" key.
		Map params = new HashMap();
		params.put("deviceid", deviceid);
		params.put("printcode", printcode);
		params.put("coincount", coincount);
		int rows = 0;
		try {
			rows = sqlMapClient
					.update("updatePrintcodeFree2paytypeCoin", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrintcodeFree2paytypeCoin = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	/**
	 * 支付微信变成已收费
	 * 
	 * @param deviceid
	 * @param printcode
	 * @param weixincount
	 * @return
	 */
	public int updatePrintcodeFree2paytypeWeixin(long deviceid,
			String printcode, int weixincount) {
		long start = System.currentTimeMillis();
		// The weixin count is sent under "weixincount". This method never sets the "coincount"
		// key.
		Map params = new HashMap();
		params.put("deviceid", deviceid);
		params.put("printcode", printcode);
		params.put("weixincount", weixincount);
		int rows = 0;
		try {
			rows = sqlMapClient.update("updatePrintcodeFree2paytypeWeixin",
					params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrintcodeFree2paytypeWeixin = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	/**
	 * 免费打印码收费后更新信息
	 * 
	 * @param deviceid
	 * @param printcode
	 * @param count
	 * @param type
	 *            支付类型：Constants.PAY_TYPE_WEIXIN 或 Constants.PAY_TYPE_COIN，为空时按微信支付
	 * @return
	 */
	public int updatePrintcodeFree2Paytype(long deviceid, String printcode,
			int count, String type) {
		// -1 marks rejected arguments, unlike the 0 that a failure or a miss returns. deviceid 0
		// passes this check; only negative ids fail it.
		if (deviceid < 0 || StringUtils.isEmpty(printcode)) {
			return -1;
		}
		if (StringUtils.isEmpty(type)) {
			type = Constants.PAY_TYPE_WEIXIN;
		}
		Map<String, Object> params = new HashMap<String, Object>(3);
		params.put("deviceid", deviceid);
		params.put("printcode", printcode);
		params.put("payType", type);
		// Only one count key is filled, chosen by type. Example: type null becomes
		// PAY_TYPE_WEIXIN, so count goes under "weixincount". A type equal to neither constant
		// sends payType with no count key at all.
		if (Constants.PAY_TYPE_WEIXIN.equals(type)) {
			params.put("weixincount", count);
		} else if (Constants.PAY_TYPE_COIN.equals(type)) {
			params.put("coincount", count);
		}
		int res = 0;
		try {
			res = sqlMapClient.update("updatePrintcodeFree2Paytype", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 将一个打印码变成另外一个打印码
	 * 
	 * @param deviceid
	 * @param devicecode
	 * @param oldPrintCode
	 * @param newPrintcode
	 * @return
	 */
	public int updatePrintcode2printcode(String deviceid, String devicecode,
			String oldPrintCode, String newPrintcode) {
		long start = System.currentTimeMillis();
		// deviceid is a String in this method, unlike the long used elsewhere. The old code goes
		// under "printcode" and the new one under "printcodestr". The new string is supplied by
		// the caller and is not drawn from PrintcodeManager here.
		Map params = new HashMap();
		params.put("deviceid", deviceid);
		params.put("printcode", oldPrintCode);
		params.put("printcodestr", newPrintcode);
		params.put("devicecode", devicecode);
		int rows = 0;
		try {
			rows = sqlMapClient.update("updatePrintcode2printcode", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// 回收打印码字符
		if (rows > 0 && !Constants.PRINTCODE_DEFAULT.equals(oldPrintCode)
				&& StringUtils.isNotEmpty(oldPrintCode)) {
			new PrintcodeManager().returnPrintcode(oldPrintCode);
		}

		log.info("costTime -- updatePrintcode2printcode = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	/**
	 * 将一个打印码变成另外一个打印码，同时更新机构信息
	 * wx_printcode赋值时调用
	 * @param oldPrintCode
	 * @param newPrintcode
	 * @return
	 */
	public int updatePrintcode2printcode4Assign(String deviceid,String devicecode,String orgname,
			String oldPrintCode, String newPrintcode,String orgid) {
		long start = System.currentTimeMillis();
		// Uses the same key layout as updatePrintcode2printcode, plus "orgid" and "orgname", so
		// the rename also rewrites organisation data.
		Map params = new HashMap();
		params.put("deviceid", deviceid);
		params.put("printcode", oldPrintCode);
		params.put("printcodestr", newPrintcode);
		params.put("devicecode", devicecode);
		params.put("orgid", orgid);
		params.put("orgname", orgname);
		int rows = 0;
		try {
			rows = sqlMapClient.update("updatePrintcode2printcode4Assign", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// 回收打印码字符
		if (rows > 0 && !Constants.PRINTCODE_DEFAULT.equals(oldPrintCode)
				&& StringUtils.isNotEmpty(oldPrintCode)) {
			new PrintcodeManager().returnPrintcode(oldPrintCode);
		}

		log.info("costTime -- updatePrintcode2printcode4Assign = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	public int updatePrintcodeInfo(Printcode printcode) {
		// Logs the weixin id and name, then returns the statement's changed-row count, or 0 if it
		// throws.
		log.info(printcode.getWeixinid() + " _id_2_name_"
				+ printcode.getWeixinname());
		try {
			return sqlMapClient.update("updatePrintcodeInfo", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 远程打印成功后更新记录
	 * 
	 * @param printcode
	 * @return
	 */
	public int update2RemotePrint(Printcode printcode) {
		try {
			// Returns the changed-row count from the statement, with no timing line.
			return sqlMapClient.update("update2RemotePrint", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 更新照片打印成功状态
	 * 
	 * @param printcode
	 * @return
	 */
	public int update4WebPrint(Printcode printcode) {
		// An empty printtype, or one longer than 32 characters, is replaced with
		// WEIXIN_PHOTOPRINT_TYPE_POSTCARD before the update. The caller's object keeps that new
		// value. Both cases use the same "printtype_too_long" log tag. Example: a 40-character
		// printtype is logged and then stored as the postcard type.
		if (StringUtils.isEmpty(printcode.getPrinttype())|| printcode.getPrinttype().length() > 32) {
			log.error(printcode.getDevicecode() + " -printtype_too_long- "
					+ printcode.getPrintcode() + " -- "
					+ printcode.getPrinttype());
			printcode.setPrinttype(Constants.WEIXIN_PHOTOPRINT_TYPE_POSTCARD);
		}
		try {
			return sqlMapClient.update("update4WebPrint", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int updateOrgid4Inapp(Printcode printcode) {
		// Passes the whole Printcode bean as the parameter and returns the changed-row count.
		try {
			return sqlMapClient.update("updateOrgid4Inapp", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public List<String> getAllExistPrintcode() {
		long start = System.currentTimeMillis();
		List list = null;
		try {
			// PRINTCODE_DEFAULT is the only statement parameter. The raw list is handed back as
			// List<String>.
			list = sqlMapClient.queryForList("getAllExistPrintcode",
					Constants.PRINTCODE_DEFAULT);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAllExistPrintcode = "
				+ (System.currentTimeMillis() - start));
		return list;
	}

	public List<String> getAllPastGiveUpPrintcode() {
		long start = System.currentTimeMillis();
		List list = null;
		try {
			// Takes the same single parameter, PRINTCODE_DEFAULT, as getAllExistPrintcode, but
			// runs a different statement.
			list = sqlMapClient.queryForList("getAllPastGiveUpPrintcode",
					Constants.PRINTCODE_DEFAULT);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAllPastGiveUpPrintcode = "
				+ (System.currentTimeMillis() - start));
		return list;
	}

	public List<String> getAllExpirePrintcode() {
		long start = System.currentTimeMillis();
		List<String> printcodes = null;
		try {
			// Runs with no parameter, so any time limit comes from inside the statement.
			printcodes = sqlMapClient.queryForList("getAllExpirePrintcode");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAllExpirePrintcode = "
				+ (System.currentTimeMillis() - start));
		return printcodes;
	}

	public List<String> getExpirePrintcode30min(String time) {
		long start = System.currentTimeMillis();
		List<String> printcodes = null;
		try {
			// The time string is passed through unchanged. Its format is whatever the statement
			// compares it against.
			printcodes = sqlMapClient.queryForList("getExpirePrintcode30min",
					time);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getExpirePrintcode30min = "
				+ (System.currentTimeMillis() - start));
		return printcodes;
	}

	public List<String> getPrintcodeUseed2DayAgo(String time) {
		long start = System.currentTimeMillis();
		List<String> printcodes = null;
		try {
			// The time string is the only parameter and is not parsed or checked here.
			printcodes = sqlMapClient.queryForList("getPrintcodeUseed2DayAgo",
					time);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPrintcodeUseed2DayAgo = "
				+ (System.currentTimeMillis() - start));
		return printcodes;
	}

	public List<String> getPrintcodeUseed4wechatPayyestoday(String time) {
		long start = System.currentTimeMillis();
		List<String> printcodes = null;
		try {
			// Like the two methods above, this passes the caller's time string straight to the
			// statement.
			printcodes = sqlMapClient.queryForList(
					"getPrintcodeUseed4wechatPayyestoday", time);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPrintcodeUseed4wechatPayyestoday = "
				+ (System.currentTimeMillis() - start));
		return printcodes;
	}

	public List<Printcode> getAllDuplicatePrintcode() {
		long start = System.currentTimeMillis();
		List<Printcode> list = null;
		try {
			// Rows come back as Printcode objects, with PRINTCODE_DEFAULT as the sole parameter.
			list = sqlMapClient.queryForList("getAllDuplicatePrintcode",
					Constants.PRINTCODE_DEFAULT);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAllDuplicatePrintcode = "
				+ (System.currentTimeMillis() - start));
		return list;
	}

	public List<Printcode> getOrgDuplicatePrintcode() {
		long start = System.currentTimeMillis();
		List<Printcode> list = null;
		try {
			// Uses the same parameter and element type as getAllDuplicatePrintcode, with a
			// different statement.
			list = sqlMapClient.queryForList("getOrgDuplicatePrintcode",
					Constants.PRINTCODE_DEFAULT);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getOrgDuplicatePrintcode = "
				+ (System.currentTimeMillis() - start));
		return list;
	}

	public List<Printcode> getDevicePrintcodeFreeStatusZeroMultiCount() {
		long start = System.currentTimeMillis();
		List<Printcode> list = null;
		try {
			// Runs with no parameter and returns Printcode rows.
			list = sqlMapClient
					.queryForList("getDevicePrintcodeFreeStatusZeroMultiCount");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDevicePrintcodeFreeStatusZeroMultiCount = "
				+ (System.currentTimeMillis() - start));
		return list;
	}

	public List<Printcode> getDevicePrintcodeFreeStatusZeroMultiList(
			long deviceid) {
		long start = System.currentTimeMillis();
		List<Printcode> list = null;
		try {
			// deviceid is boxed and passed as the single parameter.
			list = sqlMapClient.queryForList(
					"getDevicePrintcodeFreeStatusZeroMultiList", deviceid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDevicePrintcodeFreeStatusZeroMultiList = "
				+ (System.currentTimeMillis() - start));
		return list;
	}

	public List<Long> getDevidsInPrintcode(String printcode) {
		long start = System.currentTimeMillis();
		List<Long> list = null;
		try {
			// The code string is the only parameter, and each element is expected to be a Long.
			list = sqlMapClient
					.queryForList("getDevidsInPrintcode", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDevidsInPrintcode = "
				+ (System.currentTimeMillis() - start));
		return list;
	}

	public List<Long> getDevidsInPrintcodeToday(String printcode) {
		long start = System.currentTimeMillis();
		List<Long> list = null;
		try {
			// This is the Today counterpart of getDevidsInPrintcode. It takes the same parameter
			// and element type.
			list = sqlMapClient.queryForList("getDevidsInPrintcodeToday",
					printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getDevidsInPrintcodeToday = "
				+ (System.currentTimeMillis() - start));
		return list;
	}

	public String getPrintTimeByPrintCode(Long deviceid, String printCode) {
		Map params = new HashMap<String, Object>();
		params.put("deviceid", deviceid);
		params.put("printcode", printCode);
		String printTime = null;
		try {
			// The result is cast to String, so the statement must yield a string column. Both no
			// row and a failure give null.
			printTime = (String) sqlMapClient.queryForObject(
					"getPrintTimeByPrintCode", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return printTime;
	}

	public Printcode getPrintCodeByOrderid(String orderid) {
		Printcode printcode = null;
		try {
			// The order id is the sole parameter. Both a miss and a failure give null.
			printcode = (Printcode) sqlMapClient.queryForObject(
					"getPrintCodeByOrderid", orderid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return printcode;
	}

	public Printcode getPrintCodeTodayByOrderid(String orderid) {
		Printcode printcode = null;
		try {
			// This is the Today counterpart of getPrintCodeByOrderid. It takes the same parameter
			// and returns null the same way.
			printcode = (Printcode) sqlMapClient.queryForObject(
					"getPrintCodeTodayByOrderid", orderid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return printcode;
	}

	/**
	 * 用同一图片地址更新打印码的临时图片和源图片
	 * 
	 * @param deviceid
	 * @param code
	 * @param picurl
	 */
	public void updatePicurltempSourcepic(long deviceid, String code,
			String picurl) {
		long start = System.currentTimeMillis();
		Map param = new HashMap();
		param.put("deviceid", deviceid);
		param.put("printcode", code);
		// The same URL is sent under both "picurltemp" and "sourcepic". The changed-row count is
		// discarded.
		param.put("picurltemp", picurl);
		param.put("sourcepic", picurl);
		try {
			sqlMapClient.update("updatePrintcodeOfPicurltempSourcepic", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrintcodeOfPicurltempSourcepic = "
				+ (System.currentTimeMillis() - start));
	}

	public List selectStatusByOrderId(Map map) {
		long start = System.currentTimeMillis();
		List list = null;
		try {
			// The caller's map is passed through as is, so its keys must match the statement.
			list = sqlMapClient.queryForList("selectStatusByOrderId", map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- selectStatusByOrderId = "
				+ (System.currentTimeMillis() - start));
		return list;
	}

	/**
	 * 更新打印码状态 orderid + status
	 * 
	 * @param printcode
	 * @return
	 */
	public int updatePrintcodeStatusByOrderId(Printcode printcode) {
		// A null object, an empty orderid or an empty status returns 0 without touching the
		// database. Callers cannot tell this from a miss.
		if (printcode == null || StringUtils.isEmpty(printcode.getOrderid())
				|| StringUtils.isEmpty(printcode.getStatus())) {
			return 0;
		}
		try {
			return sqlMapClient
					.update("updatePrintcodeStatusByOrderId", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 更新打印码状态 orderid + status
	 * 
	 * @param printcode
	 * @return
	 */
	public int updatePrintcodeTodayStatusByOrderId(Printcode printcode) {
		// This is the Today counterpart. It has the same guard and the same 0 for rejected input.
		if (printcode == null || StringUtils.isEmpty(printcode.getOrderid())
				|| StringUtils.isEmpty(printcode.getStatus())) {
			return 0;
		}
		try {
			return sqlMapClient.update("updatePrintcodeTodayStatusByOrderId",
					printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 更新打印码状态 orderid + status
	 * 
	 * @param printcode
	 * @return
	 */
	public int updatePrintcodeHistoryStatusByOrderId(Printcode printcode) {
		// This is the History counterpart. It has the same guard. Each of the three methods runs
		// only its own statement.
		if (printcode == null || StringUtils.isEmpty(printcode.getOrderid())
				|| StringUtils.isEmpty(printcode.getStatus())) {
			return 0;
		}
		try {
			return sqlMapClient.update(
					"updatePrintcodeHistoryStatusByOrderId", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void replacePrintCodeData(long deviceid,String oldPrintCode,String newPrintCode,String weixinName){
		long start = System.currentTimeMillis();
		Map param = new HashMap();
		param.put("deviceid", deviceid);
		// The old code goes under "fromprintcode" and the new one under "toprintcode". Unlike
		// updatePrintcode2printcode, nothing is returned to PrintcodeManager, and the changed-row
		// count is dropped.
		param.put("fromprintcode", oldPrintCode);
		param.put("toprintcode", newPrintCode);
		param.put("weixinname", weixinName);
		log.info(deviceid + " _deviceid_2_weixin_name_" + weixinName);
		try {
			sqlMapClient.update("replacePrintCodeData", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- replacePrintCodeData = "
				+ (System.currentTimeMillis() - start));
	}

	public int getPrintCodeByDevidAndPrintcode(Long deviceid,String printcode){
		Map param = new HashMap();
		param.put("deviceid", deviceid);
		param.put("printcode", printcode);
		int count = 0;
		try{
			// Returns a count, not a row. The (int) cast unboxes the result, so the statement must
			// yield a non-null Integer. 0 is returned only when it throws SQLException.
			count = (int) sqlMapClient.queryForObject("getPrintCodeByDevidAndPrintcode", param);
		}catch(SQLException e){
			e.printStackTrace();
		}
		return count;
		
	}
	public int getPrintCodeTodayByDevidAndPrintcode(Long deviceid,String printcode){
		Map param = new HashMap();
		param.put("deviceid", deviceid);
		param.put("printcode", printcode);
		int count = 0;
		try{
			// Same as the method above against the Today statement. It needs a non-null Integer
			// result for the unboxing cast.
			count = (int) sqlMapClient.queryForObject("getPrintCodeTodayByDevidAndPrintcode", param);
		}catch(SQLException e){
			e.printStackTrace();
		}
		return count;
		
	}
	public int getPrintCodeHistoryByDevidAndPrintcode(Long deviceid,String printcode){
		Map param = new HashMap();
		param.put("deviceid", deviceid);
		param.put("printcode", printcode);
		int count = 0;
		try{
			// The History statement must likewise return a non-null Integer for the cast.
			count = (int) sqlMapClient.queryForObject("getPrintCodeHistoryByDevidAndPrintcode", param);
		}catch(SQLException e){
			e.printStackTrace();
		}
		return count;
	}
	public int updatePrintcodeByDevidAndCode(Printcode printcode){
		int update = 0;
		try{
			// Returns the statement's changed-row count for the bean's device and code.
			update = sqlMapClient.update("updatePrintcodeByDevidAndCode", printcode);
		}catch(SQLException e){
			e.printStackTrace();
		}
		return update;
	}
	
	public int updatePrintCodeTodayByDevidAndCode(Printcode printcode){
		int update = 0;
		try{
			// Today counterpart; 0 on a miss or a swallowed failure.
			update = sqlMapClient.update("updatePrintCodeTodayByDevidAndCode", printcode);
		}catch(SQLException e){
			e.printStackTrace();
		}
		return update;
	}
	
	public int getPayPrintcodeCount(Map params){
		int count = 0;
		try {
			// The caller's map is passed through, and the Integer result is unboxed. 0 is returned
			// only when the statement throws.
			count = (int) sqlMapClient.queryForObject("getPayPrintcodeCount", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public List<Printcode> getPayPrintcode4Page(Map params){
		long start = System.currentTimeMillis();
		List<Printcode> list = null;
		try {
			// Paging values, if any, travel in the caller's map. No offset is computed here.
			list = sqlMapClient.queryForList("getPayPrintcode4Page", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getPayPrintcode4Page = "+ (System.currentTimeMillis() - start));
		return list;
	}
	
	public List<Printcode> getAllPayPrintcodeById(Long deviceId){
		long start = System.currentTimeMillis();
		List<Printcode> list = null;
		try {
			// Returns Printcode rows, whereas getAllPayPrintcodeByDeviceid returns a List<String>
			// from a different statement.
			list = sqlMapClient.queryForList("getAllPayPrintcodeById", deviceId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAllPayPrintcodeById = "+ (System.currentTimeMillis() - start));
		return list;
	}
	
	public void updateCodeTypeByDevidAndCode(Printcode printcode){
		long start = System.currentTimeMillis();
		try {
			// The changed-row count is discarded, so the caller cannot tell whether a row matched.
			sqlMapClient.update("updateCodeTypeByDevidAndCode", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updateCodeTypeByDevidAndCode = "+ (System.currentTimeMillis() - start));
	}

	public void updatePrintcodeTaskInleader(Printcode printcode) {
		long start = System.currentTimeMillis();
		log.info(printcode.getWeixinid() + " _id_2_name_"
		      + printcode.getWeixinname());
		try {
			// Logs the weixin id and name first. Like the method above, it drops the update count.
			sqlMapClient.update("updatePrintcodeTaskInleader", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrintcodeTaskInleader = "+ (System.currentTimeMillis() - start));
	}
	
	public void insertInleaderSpecialPrintcodePhotoInfo(Printcode printcode,String devicecode,String deviceMemo){
		long start = System.currentTimeMillis();
		// Overwrites devicecode and branchnews on the caller's Printcode before the insert. Any
		// earlier values are lost.
		printcode.setDevicecode(devicecode);
		printcode.setBranchnews(deviceMemo);
		// An empty memo is logged, but the insert still proceeds.
		if (StringUtils.isEmpty(deviceMemo)) {
			log.info(devicecode + " - "
					+ printcode.getDeviceid() + "_memo_is_empty_"
					+ deviceMemo);
		}
		log.info(printcode.getWeixinid() + " _id_2_name_"
		      + printcode.getWeixinname());
		try {
			// A failed insert is only printed here. insertPrintcodeIspayY, by contrast, throws.
			sqlMapClient.insert("insertInleaderSpecialPrintcodePhotoInfo", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- insertInleaderSpecialPrintcodePhotoInfo = "+(System.currentTimeMillis() - start));
	}
	
	public int updatePrintcodeTodaySuccess(long deviceid, String printcode) {
		long start = System.currentTimeMillis();
		Map params = new HashMap();
		params.put("deviceid", deviceid);
		params.put("printcode", printcode);
		// Returns the changed-row count for the device and code pair.
		int rows = 0;
		try {
			rows = sqlMapClient.update("updatePrintcodeTodaySuccess", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrintcodeTodaySuccess = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}
	
	public boolean cleanPrintcodeData(){
		long start = System.currentTimeMillis();
		try {
			// The statement is run through queryForObject with an empty-string parameter. The
			// method returns false when the statement fails.
			sqlMapClient.queryForObject("cleanPrintcodeData", "");
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		log.info("costTime --clean_printcode_data = "
				+ (System.currentTimeMillis() - start));
		return true;
	}
	public boolean copyPrintcodeData30min(String fromTime){
		long start = System.currentTimeMillis();
		try {
			// Returns false when the update fails.
			sqlMapClient.update("copyPrintcodeData30min", fromTime);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		log.info("costTime --copyPrintcodeData30min = "
				+ (System.currentTimeMillis() - start));
		return true;
	}
	public boolean cleanPrintcodeData30min(String fromTime){
		long start = System.currentTimeMillis();
		try {
			// Returns false when the update fails.
			sqlMapClient.update("cleanPrintcodeData30min", fromTime);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		log.info("costTime --cleanPrintcodeData30min = "+ (System.currentTimeMillis() - start));
		return true;
	}
	
	public int updatePrintcodeTodayMemo(Printcode printcode) {
		long start = System.currentTimeMillis();
		int rows = 0;
		try {
			// Sends the whole bean, so the statement chooses which memo fields to write.
			rows = sqlMapClient.update("updatePrintcodeTodayMemo", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrintcodeTodayMemo = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}
	
	public int updatePrintcodeMemo(Printcode printcode) {
		long start = System.currentTimeMillis();
		int rows = 0;
		try {
			// This is the non-Today counterpart of the method above. It returns 0 when nothing
			// matches or the update fails.
			rows = sqlMapClient.update("updatePrintcodeMemo", printcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- updatePrintcodeMemo = "
				+ (System.currentTimeMillis() - start));
		return rows;
	}

	/**
	 * 数据同步专用
	 * 按机构更新 createdId
	 * @param orgid
	 * @param createdId
	 */
	public void syncPrintcodeDao(String orgid, String createdId) {
		// An empty orgid or createdId skips the update with no signal. The method reports nothing
		// even after a failed update.
		if (StringUtils.isEmpty(orgid) || StringUtils.isEmpty(createdId)) {
			return;
		}
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("orgid", orgid);
		param.put("createdId", createdId);
		try {
			sqlMapClient.update("syncPrintcodeDao", param);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 增加打印次数
	 * @param weixinId 店铺id
	 * @param userOpenid 店铺openid
	 * @param chances 增加次数
	 * @param codeType 码类型
	 */
	public boolean addPrintChances(long weixinId, String userOpenid, int chances, String codeType){
		// The method returns false when an argument fails these checks or the insert throws
		// SQLException. The HashMap is sized for 3 entries but holds 4, and it simply grows.
		if(weixinId > 0 && !StringUtils.isEmpty(userOpenid) && chances > 0 && !StringUtils.isEmpty(codeType)){
			Map<String, Object> params = new HashMap<String, Object>(3);
			params.put("weixinId", weixinId);
			params.put("userOpenid", userOpenid);
			params.put("chances", chances);
			params.put("codeType", codeType);
			
			try{
				// The keys weixinId, userOpenid, chances and codeType must match the
				// "addPrintChances" statement.
				sqlMapClient.insert("addPrintChances", params);
			}catch(SQLException e){
				e.printStackTrace();
				return false;
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 统计某天广告图下载数量
	 * @param time4stat
	 * @return
	 */
	public long getAdprintNum(String time4stat){
		long start = System.currentTimeMillis();
		long val = 0;
		try {
			// The (long) cast unboxes the result, so the statement must return a non-null Long. 0
			// is returned when it throws SQLException.
			val = (long) sqlMapClient.queryForObject("getAdprintNum", time4stat);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAdprintNum = "+ (System.currentTimeMillis() - start));
		return val;
	}
	
	public List<Printcode> getAdprintList(String time4stat,int startNum,int pageSize){
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("time4stat", time4stat);
		// startNum is sent unchanged under the key "start", so no page arithmetic is done here.
		// This key is separate from the local timing variable named start below.
		params.put("start", startNum);
		params.put("pageSize", pageSize);
		
		long start = System.currentTimeMillis();
		List<Printcode> list = null;
		try {
			list = sqlMapClient.queryForList("getAdprintList", params);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		log.info("costTime -- getAdprintList = "+ (System.currentTimeMillis() - start));
		return list;
	}
	
}
