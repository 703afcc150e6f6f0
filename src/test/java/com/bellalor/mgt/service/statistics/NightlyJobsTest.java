/*
 * Runs two nightly jobs against the database and Redis. statYestoday is checked for four things:
 * it moves yesterday's printcode_today rows into printcode_history, writes their sums to
 * stat_amount for yesterday's date, deletes printcode rows except the device's current code, and
 * puts expired and used codes back into the Redis set of available codes. checkPrintLimitRole is
 * checked on day-cycle print limits: one whose cycle has run out is reset, one still inside its
 * cycle is kept, and one with no start date is kept. Each test builds its own rows and then calls
 * the job once.
 */
package com.bellalor.mgt.service.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import redis.clients.jedis.Jedis;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.printcode.PrintcodeManager;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinPrintlimitCurrentDao;
import com.bellalor.mgt.pojo.weixin.WeiXinPrintLimit;
import com.bellalor.mgt.service.weixin.WeixinService;

/** Nightly jobs: print codes and yesterday's statistics; day-cycle print limits. */
public class NightlyJobsTest {

	private JdbcTemplate db = TestContext.db();

	@Test
	public void oldCodesReturnedAndYesterdayStated() {
		// Four codes are drawn from the pool through PrintcodeDao; the rows inserted below give
		// each one its role.
		PrintcodeManager pool = new PrintcodeManager();
		PrintcodeDao codes = TestContext.bean("printcodeDao", PrintcodeDao.class);
		String bound = pool.getNewPrintcode(codes), expired = pool.getNewPrintcode(codes);
		String used = pool.getNewPrintcode(codes), spare = pool.getNewPrintcode(codes);
		// bound is written into the device's printcode column, which is what keeps its row and its
		// Exist entry.
		db.update("INSERT INTO device (devicecode, orgcode, printcode, ctime) VALUES ('D41N1', 'WXC_41N_', ?, NOW())", bound);
		long dev = db.queryForObject("SELECT id FROM device WHERE devicecode='D41N1'", Long.class);
		String ins = "INSERT INTO printcode (deviceid, printcode, ispay, status, printtime, expire_time, ctime) VALUES (?, ?, ?, ?, ?, ?, NOW())";
		// bound is unpaid and unused; expired is paid with a past expire_time; used has status 2
		// and a past printtime; spare is unpaid and unused but is not the device's code.
		db.update(ins, dev, bound, "N", "0", null, null);
		db.update(ins, dev, expired, "Y", "0", null, "2020-01-01");
		db.update(ins, dev, used, "N", "2", "2020-01-01", null);
		db.update(ins, dev, spare, "N", "0", null, null);
		// Twelve hours before midnight today falls on yesterday, which is the day statYestoday
		// collects.
		db.update("INSERT INTO printcode_today (deviceid, printcode, devicecode, weixinid, status, paytype, coincount, printtime, ctime)"
				+ " VALUES (?, '41001', 'D41N1', 41, '2', 'coin', 3, CURDATE() - INTERVAL 12 HOUR, CURDATE() - INTERVAL 12 HOUR)", dev);

		assertTrue(TestContext.bean("statisticsService", StatisticsService.class).statYestoday());
		// Only the device's current code keeps its printcode row; the three others are removed.
		assertEquals(Arrays.asList(bound), db.queryForList("SELECT printcode FROM printcode WHERE deviceid=?", String.class, dev));
		assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM printcode_today WHERE deviceid=?", Integer.class, dev).intValue());
		assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM printcode_history WHERE deviceid=?", Integer.class, dev).intValue());
		// The yday column is 1 when the stat row is dated yesterday; orgcode comes from the device
		// and weixinid from the print.
		Map<String, Object> stat = db.queryForMap("SELECT printdate = CURDATE() - INTERVAL 1 DAY AS yday, orgcode, weixinid, coincount, coinamount"
				+ " FROM stat_amount WHERE deviceid=?", dev);
		assertEquals(1, ((Number) stat.get("yday")).intValue());
		assertEquals("WXC_41N_", stat.get("orgcode"));
		assertEquals(41, ((Number) stat.get("weixinid")).intValue());
		assertEquals(3, ((Number) stat.get("coincount")).intValue());
		assertEquals(1, ((Number) stat.get("coinamount")).intValue());
		// expired and used are back in keyPrintcodesAvailable, while bound stays in
		// keyPrintcodesExist only; the finally returns the Jedis connection to the pool.
		Jedis j = RedisCache.getJedis();
		try {
			assertTrue(j.sismember("keyPrintcodesAvailable", expired));
			assertTrue(j.sismember("keyPrintcodesAvailable", used));
			assertTrue(j.sismember("keyPrintcodesExist", bound));
			assertFalse(j.sismember("keyPrintcodesAvailable", bound));
		} finally {
			RedisCache.returnResource(j);
		}
	}

	/**
	 * Creates a day-cycle limit of 5 prints for weixin wx lasting the given number of days and
	 * started two days ago. It gives the limit a current row with 4 printed, then records one
	 * print for user open41 through the current-count DAO. The test reads these per-user rows for
	 * weixin ids 4101, 4102 and 4103 from weixin_printlimit_customer_amount tables 1, 2 and 3.
	 */
	private long limit(WeixinDao dao, long wx, int days) {
		WeiXinPrintLimit l = new WeiXinPrintLimit();
		l.setName("limit " + wx);
		l.setOrgid("WXC_41L_");
		l.setWxId(wx);
		l.setCycleid(Constants.WEIXIN_PRINTLIMIT_CYCLE_DAY);
		l.setDays(days);
		l.setAmountlimit(5);
		long id = dao.insertPrintLimit(l);
		db.update("UPDATE weixin_printlimit SET startdate = NOW() - INTERVAL 2 DAY WHERE id=?", id);
		db.update("INSERT INTO weixin_printlimit_current (weixinid, roleid, amountprinted) VALUES (?, ?, 4)", wx, id);
		TestContext.bean("weixinPrintlimitCurrentDao", WeixinPrintlimitCurrentDao.class).insertOrUpdateWeixinPrintlimitCurrentAddOne(wx, "open41", id);
		return id;
	}

	private int printed(long id) {
		return db.queryForObject("SELECT amountprinted FROM weixin_printlimit_current WHERE roleid=?", Integer.class, id);
	}

	@Test
	public void dayCycleLimitReset() {
		WeixinDao dao = TestContext.bean("weixinDao", WeixinDao.class);
		// due has a 2-day cycle begun two days ago, so its cycle has ended; notDue's 3-day cycle
		// has not; bad loses its start date and so cannot be checked.
		long due = limit(dao, 4101, 2), notDue = limit(dao, 4102, 3), bad = limit(dao, 4103, 1);
		db.update("UPDATE weixin_printlimit SET startdate = NULL WHERE id=?", bad);

		TestContext.bean("weixinService", WeixinService.class).checkPrintLimitRole();
		// Only the ended limit is reset, both its printed count (4 to 0) and its per-user amount
		// rows; the other two keep 4 and their single row.
		assertEquals(0, printed(due));
		assertEquals(4, printed(notDue));
		assertEquals(4, printed(bad));
		String amounts = "SELECT COUNT(*) FROM weixin_printlimit_customer_amount%d WHERE roleid=?";
		assertEquals(0, db.queryForObject(String.format(amounts, 1), Integer.class, due).intValue());
		assertEquals(1, db.queryForObject(String.format(amounts, 2), Integer.class, notDue).intValue());
		assertEquals(1, db.queryForObject(String.format(amounts, 3), Integer.class, bad).intValue());
	}
}
