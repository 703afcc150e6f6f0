/*
 * Checks StatisticsService and SimpStatService reports against rows inserted straight into the
 * database. The tests cover per-device sums of today's prints and their Excel export, yesterday's
 * income combined with advertising income from the ad server, the spread-agent chart legend and
 * device status shares. They also cover chart series bucketed by date from a sharded table and
 * from a totals table, and the wxc00007 error for incomplete chart parameters. Each test sets up
 * its own org codes and device ids.
 */
package com.bellalor.mgt.service.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;


import jxl.Workbook;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

import stubs.OtherStubs;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.pojo.statistics.DataStatisResParamsBean;
import com.bellalor.mgt.pojo.statistics.StatAmount;

/** Print and income sums, charts, ad income and device faults. */
public class StatisticsServiceStatsTest {

	private StatisticsService s = TestContext.bean("statisticsService", StatisticsService.class);
	private JdbcTemplate db = TestContext.db();

	@Test
	public void todayPrintsListedSummedAndExported() throws Exception {
		// Three prints on device D34: coin with 2 coins, weixin with 150, and one with no paytype,
		// which is counted as free (freeAmount 1).
		db.update("INSERT INTO printcode_today (deviceid, printcode, devicecode, orgid, status, paytype, coincount, weixincount, ispay, printtime, ctime) VALUES "
				+ "(3401, '34011', 'D34', 'WXC_34_', '2', 'coin', 2, 0, 'N', NOW(), NOW()), (3401, '34012', 'D34', 'WXC_34_', '2', 'weixin', 0, 150, 'N', NOW(), NOW()), "
				+ "(3401, '34013', 'D34', 'WXC_34_', '2', NULL, 0, 0, 'N', NOW(), NOW())");
		Map<String, Object> params = new HashMap<String, Object>();
		// orgCode is a LIKE pattern, and weidu "D" groups by device, giving one row for D34.
		params.put("orgCode", "WXC_34_%");
		params.put("weidu", "D");
		params.put("start", 0);
		params.put("pageSize", 10);
		PageModel pager = s.listStatAmount(new PageModel(), params, true);
		assertEquals(1, pager.getCount());
		StatAmount row = (StatAmount) pager.getDatas().get(0);
		assertEquals("D34", row.getName());
		assertEquals(150, row.getWeixinCount());
		assertEquals(1, row.getFreeAmount());
		assertEquals(2, s.getStatAmountSumByDeviceid("D34", "C").getCoinCount());

		// The export of today's data needs isToday, orderRoleFunc and a date range, and the
		// workbook written to the response must contain a cell reading D34.
		params.put("isToday", true);
		params.put("orderRoleFunc", "2");
		params.put("s_startDate", new Date());
		params.put("s_endDate", new Date());
		MockHttpServletResponse resp = new MockHttpServletResponse();
		assertTrue(s.downloadStatToExecl2(resp, params));
		assertTrue(Workbook.getWorkbook(new ByteArrayInputStream(resp.getContentAsByteArray())).getSheet(0).findCell("D34") != null);
	}

	@Test
	public void yesterdayIncomeWithAdServer() {
		// Yesterday's stat row for WXC_36_ holds 30 coins and 250 weixin, and the amounts coin 2,
		// weixin 3, paycode 1 and free 4.
		db.update("INSERT INTO stat_amount (printdate, orgcode, deviceid, devicecode, coincount, weixincount, coinamount, weixinamount, paycodeamount, freeamount) "
				+ "VALUES (DATE_SUB(CURDATE(), INTERVAL 1 DAY), 'WXC_36_', 3601, 'D36', 30, 250, 2, 3, 1, 4)");
		// The ad server keys its income by the MD5 hex of the org code.
		OtherStubs.setAdIncome(DigestUtils.md5Hex("WXC_36_"), 1, 3, 2);
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		Map<String, Object> m = s.getYestodayData("WXC_36_", day, day);
		// xifenMoney 6 equals the ad income 1+3+2, and printAmount 10 equals the four amounts
		// 2+3+1+4.
		assertEquals(6, m.get("xifenMoney"));
		assertEquals(32f, m.get("printMoney"));
		assertEquals(10, m.get("printAmount"));
		// An empty org is not a spread customer, and a bean with no fields yields no spread data.
		assertFalse(s.isSpreadCus(""));
		assertNull(s.getSpreadData(new DataStatisResParamsBean()));
	}

	@Test
	public void spreadAdminViewShowsEveryConfiguredAgent() {
		// Two agent orgs under the WXC_ prefix, and only Spread A has a print row; the legend
		// still lists both.
		db.update("INSERT INTO sys_org (id, orgcode, typeid, name, loginname, ctime) VALUES ('sp361', 'WXC_361_', 'agent', 'Spread A', 'sp361', NOW()), "
				+ "('sp362', 'WXC_362_', 'agent', 'Spread B', 'sp362', NOW())");
		db.update("INSERT INTO photo_print_num (agentid, devicecode, num, ctime) VALUES ('WXC_361_', 'D36S', 4, NOW() - INTERVAL 1 DAY)");
		DataStatisResParamsBean p = new DataStatisResParamsBean();
		p.setOrgid("WXC_");
		p.setDateRule("weeks");
		String[] legend = (String[]) ((Map<?, ?>) s.doSpread(p).get("legend")).get("data");
		// The legend order is not fixed, so it is sorted before comparing.
		java.util.Arrays.sort(legend);
		assertArrayEquals(new String[] { "Spread A", "Spread B" }, legend);
	}

	@Test
	public void faultCountsAndShares() {
		db.update("INSERT INTO device (devicecode, orgcode, ctime) VALUES ('D38', 'WXC_38_', NOW())");
		long id = db.queryForObject("SELECT id FROM device WHERE devicecode = 'D38'", Long.class);
		// Three rows with status 0 and one with each status 1 to 4; the shares come back as whole
		// percentages, as in 75, 34 and 33.
		for (int st : new int[] { 0, 0, 0, 1, 2, 3, 4 }) {
			db.update("INSERT INTO device_status (deviceid, devicecode, devicestatus, ctime, utime) VALUES (?, 'D38', ?, NOW(), NOW())", id, st);
		}
		Map<String, Object> m = s.getDeviceStatusStaticsData("WXC_38_", id, "on_off", "C");
		assertEquals(3, m.get("onCount"));
		assertEquals(75L, m.get("onPer"));
		m = s.getDeviceStatusStaticsData("WXC_38_", id, "every_fault_rate", "C");
		assertEquals(34L, m.get("lackPer"));
		assertEquals(33L, m.get("netEPer"));
		// An unknown statistics kind gives an empty map.
		assertTrue(s.getDeviceStatusStaticsData("WXC_38_", id, "x", "C").isEmpty());
	}

	@Test
	public void chartValuesPerDateFromShardAndTotals() {
		// For wxid 3505 the rows go into the weixin_logdata5 table. The 3515 row shares the table
		// but not the id and is left out, and the two first-day rows are summed to 6 subscribed
		// and 1 unsubscribed.
		db.update("INSERT INTO weixin_logdata5 (wxid, date, subscribe, unsubscribe) VALUES (3505, '2001-03-01', 4, 1), (3505, '2001-03-01', 2, 0), "
				+ "(3505, '2001-03-03', 7, 3), (3515, '2001-03-02', 9, 9)");
		// Both rows fall on the middle day, so it sums to phFree 5+1=6 and phWxPay 6+2=8.
		db.update("INSERT INTO logdata_amount (phfree, phwxpay, ctime) VALUES (5, 6, '2001-03-02 10:00:00'), (1, 2, '2001-03-02 18:00:00')");
		DataStatisResParamsBean b = new DataStatisResParamsBean();
		b.setDateRule("days");
		b.setFuncCode(1);
		b.setId(3505);
		// getDate builds one bucket per day over the three-day range, and a day with no rows gets
		// 0.
		b.setDates(StatisticsService.getDate("days", "2001-03-01", "2001-03-03"));
		Map<?, ?> res = (Map<?, ?>) s.getChartData(b).get("res");
		assertArrayEquals(new long[] { 6, 0, 7 }, (long[]) res.get("subscribe"));
		assertArrayEquals(new long[] { 1, 0, 3 }, (long[]) res.get("unsubscribe"));
		// With id 0 and no table name, function 5 reads the logdata_amount totals instead of a
		// per-account shard.
		b.setId(0);
		b.setTableName(null);
		b.setFuncCode(5);
		res = (Map<?, ?>) s.getChartData(b).get("res");
		assertArrayEquals(new long[] { 0, 6, 0 }, (long[]) res.get("phFree"));
		assertArrayEquals(new long[] { 0, 8, 0 }, (long[]) res.get("phWxPay"));
	}

	@Test
	public void chartRefusedWithoutRuleOrFunction() {
		// A null bean, or a date rule without a function code, gives wxc00007; doStatisticData
		// returns null for the same bean, and SimpStatService.doList returns null for a null bean.
		assertEquals("wxc00007", s.getChartData(null).get("errorCode"));
		DataStatisResParamsBean b = new DataStatisResParamsBean();
		b.setDateRule("days");
		assertEquals("wxc00007", s.getChartData(b).get("errorCode"));
		assertNull(s.doStatisticData(b));
		assertNull(TestContext.bean("simpStatService", SimpStatService.class).doList(null));
		// the simple view takes only "weeks", "mouths" or "years"
		b.setFuncCode(1);
		assertEquals("wxc00007", TestContext.bean("simpStatService", SimpStatService.class).doList(b).get("errorCode"));
	}
}
