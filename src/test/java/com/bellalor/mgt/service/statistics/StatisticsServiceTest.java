/*
 * Tests bill listing and export built from pay_order, and operator statistics. Bills are looked up
 * by the weixin account that was paid (payName) and the one that started the payment (launchName),
 * and the owner login comes from sys_user. The export writes an Excel sheet whose amounts carry a
 * sign, or a single message row when the query cannot be made or finds nothing. Operator
 * statistics cover the devices listed in device_oper for an operator: today's prints come from
 * printcode_today and earlier days from stat_amount.
 */
package com.bellalor.mgt.service.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;


import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.JsonData;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.pojo.pay.OrderModel;
import com.bellalor.mgt.pojo.statistics.StatAmount;

/** Bills and operator statistics. */
public class StatisticsServiceTest {

	private StatisticsService service = TestContext.bean("statisticsService", StatisticsService.class);

	private JdbcTemplate db = TestContext.db();

	/** The one message row of a refused export. */
	private String export(String start, String condition, String keyword) throws Exception {
		// Runs exportBills with a fixed end date and org WXC_, requires that the first sheet holds
		// exactly one row, and returns that row's text.
		MockHttpServletResponse res = new MockHttpServletResponse();
		service.exportBills(start, "2024-01-31", condition, keyword, "WXC_", res);
		Sheet s = Workbook.getWorkbook(new ByteArrayInputStream(res.getContentAsByteArray())).getSheet(0);
		assertEquals(1, s.getRows());
		return s.getCell(0, 0).getContents();
	}

	@Test
	public void billExportRefusesWhatItCannotFind() throws Exception {
		// A missing start date, an owner login that does not exist and an unknown device code each
		// give their own message.
		assertEquals("参数有误，请联系管理员", export(null, "owner", "x"));
		assertEquals("登录账号不存在", export("2024-01-01", "owner", "nobody3701"));
		assertEquals("设备不存在", export("2024-01-01", "devicecode", "NODEV3701"));
	}

	@Test
	public void billsListedAndExported() throws Exception {
		// Two accounts of one org: app3701 is the paying account and app3702 the launching one,
		// resolved to wx3701 and wx3702.
		db.update("INSERT INTO weixin (name, appid, orgid) VALUES ('wx3701', 'app3701', 'WXC_3701_'), ('wx3702', 'app3702', 'WXC_3701_')");
		db.update("INSERT INTO sys_user (id, orgid, loginname) VALUES ('u3701', 'WXC_3701_', 'login3701')");
		db.update("INSERT INTO pay_order (orderid, payservermchuser, crosspayappid, orderfee, paytime, orderstatus, owner, orgcode)"
				+ " VALUES ('o3701a', 'app3701', 'app3702', 1999, '2024-01-10 10:00:00', 'SUCCESS', 'WXC_3701_', 'WXC_3701_'),"
				+ " ('o3701b', 'app3701', NULL, 500, '2024-01-11 10:00:00', 'REFUND', NULL, 'WXC_3701_'), ('o3701c', 'app3701', NULL, 700, '2024-01-12 10:00:00', 'NOTPAY', NULL, 'WXC_3701_')");
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("orgcode", "WXC_3701_");
		p.put("payName", "wx3701");
		PageModel pager = service.getBills(p, new PageModel(), "WXC_3701_");
		assertEquals(2, pager.getCount());
		// o3701b comes first and o3701a second. The fee of 1999 reads back as 19, and owner
		// WXC_3701_ resolves to the login of the sys_user in that org.
		OrderModel a = (OrderModel) pager.getDatas().get(1);
		assertEquals("o3701a", a.getOrderId());
		assertEquals(19, (int) a.getOrderFee());
		assertEquals("wx3701", a.getPayName());
		assertEquals("wx3702", a.getLaunchName());
		assertEquals("login3701", a.getOwner());
		// o3701b has no crosspayappid, so its launchName falls back to the paying account.
		assertEquals("wx3701", ((OrderModel) pager.getDatas().get(0)).getLaunchName());
		p.put("payName", "nowx3701");
		assertEquals(0, service.getBills(p, new PageModel(), "WXC_3701_").getCount());

		MockHttpServletResponse res = new MockHttpServletResponse();
		service.exportBills("2024-01-01", "2024-01-31", "payName", "wx3701", "WXC_3701_", res);
		Sheet s = Workbook.getWorkbook(new ByteArrayInputStream(res.getContentAsByteArray())).getSheet(0);
		// Two heading rows and then one row per order. The refund of 500 shows as -5.00 and the
		// payment of 1999 as +19.99, with the launching account in column 5.
		assertEquals(4, s.getRows());
		assertEquals("o3701b", s.getCell(1, 2).getContents());
		assertEquals("-5.00", s.getCell(3, 2).getContents());
		assertEquals("+19.99", s.getCell(3, 3).getContents());
		assertEquals("wx3702", s.getCell(5, 3).getContents());
		// wx3702 only launched a payment and was never paid, so the export finds nothing and
		// writes the one message row.
		assertEquals("未查询到任何结果", export("2024-01-01", "payName", "wx3702"));
	}

	@Test
	public void operatorStatsCounted() {
		// Operator WXC_3901_ owns D3901 and D3902.
		db.update("INSERT INTO device_oper (operid, devicecode) VALUES ('WXC_3901_', 'D3901'), ('WXC_3901_', 'D3902')");
		// Two finished weixin prints of 300 and 200 make weixinCount 500 and a weixin amount of 2,
		// and the row with status 0 is left out.
		db.update("INSERT INTO printcode_today (deviceid, devicecode, printcode, status, paytype, weixincount, printtime)"
				+ " VALUES (3901, 'D3901', '39011', '2', 'weixin', 300, NOW()), (3901, 'D3901', '39012', '2', 'weixin', 200, NOW()), (3901, 'D3901', '39013', '0', 'weixin', 100, NOW())");
		// Yesterday D3901 printed 25 and D3902 printed 3; the row for today adds 10 for the month
		// figure only.
		db.update("INSERT INTO stat_amount (printdate, devicecode, freeamount) VALUES (CURDATE() - INTERVAL 1 DAY, 'D3901', 25),"
				+ " (CURDATE() - INTERVAL 1 DAY, 'D3902', 3), (CURDATE(), 'D3902', 10)");
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("isToday", true);
		p.put("orgcode", "WXC_3901_");
		PageModel pager = service.operStatListSer(p, new PageModel());
		assertEquals(1, pager.getCount());
		StatAmount row = (StatAmount) pager.getDatas().get(0);
		assertEquals("D3901", row.getName());
		assertEquals(500, row.getWeixinCount());
		assertEquals(2, ((StatAmount) pager.getResultMap().get("total")).getWeixinAmount());

		Map<String, Map<String, Object>> opers = new HashMap<String, Map<String, Object>>();
		opers.put("WXC_3901_", new HashMap<String, Object>());
		opers.get("WXC_3901_").put("operDevCount", 3);
		// With operDevCount 3: yesPrintData is 25+3=28, devAvgPrintCount is 28/3 shown as "9.3",
		// and printData4Mouth is 25+3+10=38, or only 10 on the first day of a month, when
		// yesterday is in the previous month.
		Map<String, Object> m = service.getOperStatDataSer(opers).get("WXC_3901_");
		assertEquals(28, m.get("yesPrintData"));
		assertEquals(2, m.get("printCountLessThan20"));
		assertEquals("9.3", m.get("devAvgPrintCount"));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1 ? 38 : 10, m.get("printData4Mouth"));
	}

	@Test
	public void operatorStatsNeedParameters() {
		// Without an orgcode the list is null, and an empty org leaves the JsonData map empty.
		assertNull(service.operStatListSer(new HashMap<String, Object>(), new PageModel()));
		JsonData json = new JsonData();
		service.getView4OperSer("", json);
		assertTrue(json.getMap().isEmpty());
	}
}
