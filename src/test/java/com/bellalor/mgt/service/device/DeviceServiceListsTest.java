/*
 * Checks DeviceService's device counts, rates, paged lists and city overview,
 * SimpleDeviceService's list and SystemService.getloginDate. D16A, D16B and D16C differ in status,
 * owner, operator, producer and province, so each list and rate picks a known subset. Ad income
 * comes from OtherStubs.setAdIncome and is checked only as a lower bound.
 */
package com.bellalor.mgt.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.OtherStubs;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DeviceStatusList;
import com.bellalor.mgt.pojo.device.DeviceStatusView;
import com.bellalor.mgt.service.SystemService;

/** Device counts, rates, lists and overview (DeviceService, SimpleDeviceService, SystemService.getloginDate). */
public class DeviceServiceListsTest {

	private DeviceService service() {
		return TestContext.bean("deviceService", DeviceService.class);
	}

	/**
	 * Builds a Device used only as a query filter that carries an org code.
	 */
	private Device device(String orgcode) {
		Device d = new Device();
		d.setOrgcode(orgcode);
		return d;
	}

	@Test
	public void devicesCountedListedAndRated() {
		DeviceService s = service();
		JdbcTemplate db = TestContext.db();
		db.update("INSERT INTO sys_org (id, orgcode, name, loginname, ctime) VALUES ('dv16', 'WXC_16_', 'Org 16', 'dv16', NOW())");
		// Statuses 0, 1 and 2 give one device each. D16C has no owner and D16B has an operator;
		// the assign, not-assign and operator lists rely on this.
		db.update("INSERT INTO device (devicecode, orgcode, owner, devicestatus, producerorgid, province, city, location, ctime) VALUES "
				+ "('D16A', 'WXC_16_', 'WXC_16_', 0, 'P16', 'Zhejiang', 'Shaoxing16', 'Jiefang Rd 16', NOW()), "
				+ "('D16B', 'WXC_16_', 'WXC_16_', 1, NULL, NULL, 'Shaoxing16', NULL, NOW()), "
				+ "('D16C', 'WXC_16_', NULL, 2, 'P16', NULL, 'Shaoxing16市区', NULL, NOW())");
		db.update("INSERT INTO device_oper (orgid, operid, devicecode) VALUES ('WXC_16_', 'WXC_16_O_', 'D16B')");
		// another org whose code differs only where "_" stands: not one of WXC_16_'s devices
		db.update("INSERT INTO device (devicecode, orgcode, owner, devicestatus, ctime) VALUES ('D160', 'WXC_160_', 'WXC_160_', 0, NOW())");
		long idA = db.queryForObject("SELECT id FROM device WHERE devicecode = 'D16A'", Long.class);
		// D16A is bound to an account with online pay, and that account is its main one
		db.update("INSERT INTO weixin (orgid, name, appid, onlinepay) VALUES ('WXC_16_', 'Wx 16', 'wx16app', 1)");
		long wx = db.queryForObject("SELECT id FROM weixin WHERE appid = 'wx16app'", Long.class);
		db.update("INSERT INTO weixin_device (weixinid, deviceid) VALUES (?, ?)", wx, idA);
		db.update("UPDATE device SET mainweixinid = ? WHERE id = ?", wx, idA);

		// D160 of WXC_160_ must not be counted, so the count stays 3.
		assertEquals(3, s.getMyCount(device("WXC_16_")));
		assertEquals(1, s.getMyOperCount(device("WXC_16_O_")));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgcode", "WXC_16_");
		assertEquals(3, s.getThisDateMyCount(params));
		// 1 of 3 online, 2 of 3 placed, 1 of 3 not: rounded up
		assertEquals(34.0, s.getRateByorgcode("WXC_16_"), 0);
		assertEquals(67.0, s.getMyRateByorgcode("WXC_16_"), 0);
		assertEquals(34.0, s.getNotAssginRateByorgcode("WXC_16_"), 0);

		PageModel pager = s.listMy(new PageModel(), device("WXC_16_"));
		assertEquals(3, pager.getCount());
		// Only D16A, whose main account has online pay, reports getWcPay 1.
		for (Object o : pager.getDatas()) {
			Device d = (Device) o;
			assertEquals(d.getId() == idA ? 1 : 0, d.getWcPay());
		}
		pager = s.listMyOper(new PageModel(), device("WXC_16_O_"));
		assertEquals("D16B", ((Device) pager.getDatas().get(0)).getDevicecode());
		// SimpleDeviceService lists 2 of the 3 devices, with D16B first.
		pager = TestContext.bean("simpleDeviceService", SimpleDeviceService.class).listMy(new PageModel(), device("WXC_16_"));
		assertEquals(2, pager.getCount());
		assertEquals("D16B", ((Device) pager.getDatas().get(0)).getDevicecode());

		pager = new PageModel();
		pager.setPageSize(1);
		// listAssign replaces page size 1 with 10 and lists the two owned devices, each with the
		// org's name.
		s.listAssign(pager, device("WXC_16_"));
		assertEquals(10, pager.getPageSize());
		assertEquals(2, pager.getCount());
		assertEquals(2, pager.getDatas().size());
		assertEquals("Org 16", ((Device) pager.getDatas().get(0)).getOrgName());
		Device notAssigned = new Device();
		notAssigned.setProducerorgid("P16");
		// By producer P16 only D16C, which has no owner, counts as not assigned, though D16A
		// shares the producer.
		pager = s.listNotAssign(new PageModel(), notAssigned);
		assertEquals(1, pager.getCount());
		assertEquals("D16C", ((Device) pager.getDatas().get(0)).getDevicecode());
		Device pro = device("WXC_16_");
		pro.setProvince("Zhejiang");
		pager = s.listPro(new PageModel(), pro);
		assertEquals(1, pager.getCount());
		assertEquals(idA, ((Device) pager.getDatas().get(0)).getId().longValue());

		assertEquals("D16A", s.getDevice(String.valueOf(idA), "WXC_16_").getDevicecode());
		// A device outside the given org gives null.
		assertNull(s.getDevice(String.valueOf(idA), "WXC_99_"));
		assertEquals("Org 16", s.getOrgName("WXC_16_"));

		// login dashboard: yesterday's prints per device, 7 per page
		db.update("INSERT INTO stat_amount (printdate, orgcode, deviceid, devicecode, coinamount, freeamount) "
				+ "VALUES (DATE_SUB(CURDATE(), INTERVAL 1 DAY), 'WXC_16_', ?, 'D16A', 2, 1)", idA);
		Device login = device("WXC_16_");
		login.setPageSize(7);
		Map<?, ?> dash = TestContext.bean("systemService", SystemService.class).getloginDate(login);
		assertEquals(3, dash.get("devcount"));
		assertEquals(1, dash.get("totalPage"));
		assertEquals("Org 16", dash.get("username"));
		// D16A maps to "3,0,Jiefang Rd 16": coinamount 2 plus freeamount 1 gives 3, then 0, then
		// the location.
		assertEquals("3,0,Jiefang Rd 16", dash.get("D16A"));
	}

	@Test
	public void overviewByCityWithAdIncome() {
		DeviceService s = service();
		JdbcTemplate db = TestContext.db();
		// Three Jiaxing16 devices with statuses 0, 1 and 2, one city written with a district
		// suffix; the overview groups all of them under "Jiaxing16市".
		db.update("INSERT INTO device (devicecode, orgcode, owner, devicestatus, city) VALUES ('D16X', 'WXC_16X_', 'WXC_16X_', 0, 'Jiaxing16'), "
				+ "('D16Y', 'WXC_16X_', 'WXC_16X_', 1, 'Jiaxing16'), ('D16Z', 'WXC_16X_', 'WXC_16X_', 2, 'Jiaxing16市南湖区')");
		// Other data may add to the totals, so they are checked as at least 100 + 20 = 120 and at
		// least 7.
		OtherStubs.setAdIncome("ag16", 100, 20, 7);
		DeviceStatusList lt = s.getDeviceOverView();
		DeviceStatusView city = null;
		for (DeviceStatusView v : lt.getData()) {
			city = "Jiaxing16市".equals(v.getName()) ? v : city;
		}
		assertEquals(1, city.getValue());
		assertEquals(1, city.getOff());
		assertEquals(1, city.getFault());
		assertEquals(lt.getTotal(), lt.getCommNums() + lt.getExceptionNums() + lt.getOffLineNums());
		assertTrue(lt.getAdvertIncome() >= 120 && lt.getFunsIncome() >= 7);
		// display inflation: small city counts show as 50
		long shown = 0;
		// getSumBycity(true) returns the count in the id field.
		for (Device d : s.getSumBycity(true)) {
			shown = "Jiaxing16".equals(d.getCity()) ? d.getId() : shown;
		}
		assertEquals(50, shown);
	}

	@Test
	public void nothingToFindOrRate() {
		DeviceService s = service();
		// Null ids and a null login device give null; an org with no devices rates 0.0.
		assertNull(s.getDeviceById(null));
		assertNull(s.getDeviceInfoById(null));
		assertNull(TestContext.bean("systemService", SystemService.class).getloginDate(null));
		assertEquals(0.0, s.getRateByorgcode("WXC_16_NONE_"), 0);
		PageModel pager = new PageModel();
		pager.setPageSize(3);
		// With no rows, listAssign still resets the page size to 10, leaves the count at 0 and
		// sets datas to null, not to an empty list.
		s.listAssign(pager, device("WXC_16_NONE_"));
		assertEquals(10, pager.getPageSize());
		assertEquals(0, pager.getCount());
		assertNull(pager.getDatas());
	}
}
