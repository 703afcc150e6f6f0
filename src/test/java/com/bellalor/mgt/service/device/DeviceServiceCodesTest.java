/*
 * Tests DeviceService's device password, the Android template switch, paid print codes with their
 * Excel export, the bound code and code status, and Android error reports. Devices come from the
 * local helper or DeviceServicePublishTest. Results are read back from the database, the Redis
 * device flag, the generated zip package or the Excel bytes.
 */
package com.bellalor.mgt.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;


import jxl.Workbook;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.printcode.PrintcodeManager;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.pojo.device.AndroidErrorMessage;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.DevicePayPolicy;

/** Device password, paid codes, the bound code and Android error reports. */
public class DeviceServiceCodesTest {

	/**
	 * JUnit makes a new instance for each test method, so these fields are set up per test.
	 */
	private DeviceService s = TestContext.bean("deviceService", DeviceService.class);
	private JdbcTemplate db = TestContext.db();

	/**
	 * The id lookup by devicecode needs that code to be unique.
	 */
	private long device(String code, String org) {
		db.update("INSERT INTO device (devicecode, orgcode, owner, printcode, ctime) VALUES (?, ?, ?, '00000', NOW())", code, org, org);
		return db.queryForObject("SELECT id FROM device WHERE devicecode = ?", Long.class, code);
	}

	private int count(String sql, Object... args) {
		return db.queryForObject(sql, Integer.class, args);
	}

	@Test
	public void passwordStoredInRowAndFlag() {
		long id = device("D18", "WXC_18_");
		// The password goes to both the row and the Redis flag. An empty id gets wxc00007, and an
		// org that is not the owner gets wxc00008.
		assertEquals("wxc00000", s.updateDevicePwd("" + id, "p18", "WXC_18_"));
		assertEquals("p18", db.queryForObject("SELECT devicepwd FROM device WHERE id = ?", String.class, id));
		assertEquals("p18", RedisCache.getDeviceFlag(id).getDevicepwd());
		assertEquals("wxc00007", s.updateDevicePwd("", "p", "WXC_18_"));
		assertEquals("wxc00008", s.updateDevicePwd("" + id, "p", "WXC_99_"));
	}

	/** The index page in the package spefaceChange last gave the Android device. */
	private String packagedIndex(long id, String code) throws Exception {
		// The package path is RES_SAVE_PATH/deviceweb/<device id>/<device code>.zip; only
		// index.html is read.
		ZipFile z = new ZipFile(Constants.RES_SAVE_PATH + "deviceweb/" + id + "/" + code + ".zip");
		String index = IOUtils.toString(z.getInputStream(z.getEntry("index.html")), "UTF-8");
		z.close();
		return index;
	}

	@Test
	public void androidFaceSwitchedToNewYearAndBack() throws Exception {
		long tpl = DeviceServicePublishTest.template("OP18-", "m/a.jpg");
		long id = DeviceServicePublishTest.device("D18F", "OP18-", "42");
		// The device needs a published template from pub2Device before its face is switched.
		assertEquals("wxc00000", s.pub2Device("OP18-", "" + tpl, Arrays.asList("" + id)));
		// The switch toggles: the first call packages the newyear style and sets bit 1 of extflag,
		// and the second returns to the black style and clears it.
		assertEquals("wxc00000", s.spefaceChange("" + id, "OP18-"));
		assertTrue(packagedIndex(id, "D18F").contains("newyear/template.css"));
		assertEquals(1, count("SELECT extflag & 1 FROM device WHERE id = ?", id));
		assertEquals("wxc00000", s.spefaceChange("" + id, "OP18-"));
		assertTrue(packagedIndex(id, "D18F").contains("black/template.css"));
		assertEquals(0, count("SELECT extflag & 1 FROM device WHERE id = ?", id));
		// extflag & 3 being 0 shows that the second low bit is clear as well.
		assertEquals(0, count("SELECT extflag & 3 FROM device WHERE id = ?", id));
	}

	@Test
	public void paidCodesCreatedListedSpreadAndDeleted() throws Exception {
		// Fills the Redis code pool that gen draws from.
		new PrintcodeManager().getNewPrintcode(TestContext.bean("printcodeDao", PrintcodeDao.class));
		long id = device("D26", "WXC_26_");
		// gen makes two printcode rows for the device, and geAllCode counts them into the pager.
		assertEquals("wxc00000", s.gen("2", "" + id));
		PageModel pager = new PageModel();
		pager.setPageSize(10);
		s.geAllCode("" + id, "WXC_26_", null, pager);
		assertEquals(2, pager.getCount());
		String code = db.queryForObject("SELECT printcode FROM printcode WHERE deviceid = ? AND ispay = 'Y' LIMIT 1", String.class, id);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		s.createExcel4AllCodes(os, "" + id, "WXC_26_");
		// findCell searches the first sheet of the workbook written to os for the paid code.
		assertTrue(Workbook.getWorkbook(new ByteArrayInputStream(os.toByteArray())).getSheet(0).findCell(code) != null);
		// Recycling one code leaves one printcode row.
		assertEquals("wxc00000", s.recleCode("" + id, "WXC_26_", code));
		assertEquals(1, count("SELECT COUNT(*) FROM printcode WHERE deviceid = ?", id));

		Device d = TestContext.bean("deviceDao", DeviceDao.class).getDeviceById(id);
		DevicePayPolicy p = new DevicePayPolicy();
		p.setMoney(1000);
		p.setPaper(3);
		// 3 codes share a coincount of 10 with 4 on the first, so the remainder of 10 over 3 lands
		// on the first code and 6 is left for the other two.
		List<String> codes = s.geCoinsPayedCodes(d, p);
		assertEquals(3, codes.size());
		assertEquals(10, count("SELECT SUM(coincount) FROM printcode WHERE deviceid = ? AND printcode IN (?, ?, ?)", id, codes.get(0), codes.get(1), codes.get(2)));
		assertEquals(4, count("SELECT coincount FROM printcode WHERE deviceid = ? AND printcode = ?", id, codes.get(0)));

		// An empty count and an empty code give wxc00004; an unknown device id gives wxc00008.
		assertEquals("wxc00004", s.gen("", "1"));
		assertEquals("wxc00008", s.gen("1", "99999926"));
		assertEquals("wxc00004", s.recleCode("" + id, "WXC_26_", ""));
		// Zero money gives null, not an empty list.
		p.setMoney(0);
		assertNull(s.geCoinsPayedCodes(d, p));
		os.reset();
		// An empty device id writes nothing to the stream.
		s.createExcel4AllCodes(os, "", "WXC_26_");
		assertEquals(0, os.size());
	}

	@Test
	public void boundCodeChangedAndStatusRead() {
		long id = device("D27", "WXC_27_");
		Device d = TestContext.bean("deviceDao", DeviceDao.class).getDeviceById(id);
		// The new bound code goes to the row, and the flag marks alterprintcode Y; an empty code
		// gets wxc00007.
		assertEquals("wxc00000", s.updateDevicePrintCode(d, "27270", null));
		assertEquals("27270", db.queryForObject("SELECT printcode FROM device WHERE id = ?", String.class, id));
		assertEquals("Y", RedisCache.getDeviceFlag(id).getAlterprintcode());
		assertEquals("wxc00007", s.updateDevicePrintCode(d, "", null));

		// Status is looked up in printcode_today by device, code and account id; an unknown
		// combination gives null.
		db.update("INSERT INTO printcode_today (deviceid, printcode, weixinid, status, ctime) VALUES (?, '27271', 27, '2', NOW())", id);
		assertEquals("2", s.getPrintCodeStatusSer(id, "27271", 27));
		assertNull(s.getPrintCodeStatusSer(0, "a", 1));
	}

	@Test
	public void androidErrorsStoredListedAndMarked() {
		AndroidErrorMessage m = new AndroidErrorMessage();
		m.setMessage("crash38 in camera");
		s.insertAndroidMessage(m);
		AndroidErrorMessage q = new AndroidErrorMessage();
		q.setMessage("crash38");
		// Reports are found by message substring: "crash38" matches the stored "crash38 in
		// camera".
		PageModel pager = s.searchAndroidMessage(new PageModel(), q);
		assertEquals(1, pager.getCount());
		AndroidErrorMessage found = (AndroidErrorMessage) pager.getDatas().get(0);
		// Takes the id as a string and returns the message text.
		assertEquals("crash38 in camera", s.searchAndroidMsgById("" + found.getId()));
		found.setStatus(1);
		s.updateAndroidMsgStatus(found);
		assertEquals(1, count("SELECT status FROM android_error_message WHERE id = ?", found.getId()));
	}
}
