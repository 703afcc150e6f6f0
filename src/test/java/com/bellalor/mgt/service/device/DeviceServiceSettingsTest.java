/*
 * Drives DeviceService settings and version calls on a Linux device of OP17-. After each call it
 * checks the device row, the Redis DeviceFlag and the JPush request recorded by OutsideStub. The
 * first test saves settings and a pay policy through editDevice, then adds further policies one at
 * a time. The second test adds a version, test-publishes it to one device, publishes it to all and
 * deletes it, checking the state each step leaves.
 */
package com.bellalor.mgt.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.device.DevicePayPolicy;

/** DeviceService: device settings and coin pay policies, program versions. */
public class DeviceServiceSettingsTest {

	private DeviceService s = TestContext.bean("deviceService", DeviceService.class);
	private JdbcTemplate db = TestContext.db();

	/** A linux device of OP17- whose alias qualifies for JPush2. */
	private long device(String code) {
		db.update("INSERT INTO device (devicecode, orgcode, ostype, locale, printertypeid, jpush_regid, jpush_alias, ctime) "
				+ "VALUES (?, 'OP17-', ?, ?, 'P1', ?, ?, NOW())", code, Constants.OSTYPE_LINUX, Constants.LOCALE_ZH_CN, "reg" + code, code);
		// The lookup is by code, so each code must be unique in the table.
		long id = db.queryForObject("SELECT id FROM device WHERE devicecode = ?", Long.class, code);
		return id;
	}

	private DevicePayPolicy policy(long dev, int money) {
		DevicePayPolicy p = new DevicePayPolicy();
		p.setDeviceid(dev);
		p.setMoney(money);
		p.setPaper(1);
		return p;
	}

	/** The body the JPush stand-in got for this action and device (the push is asynchronous). */
	private String pushed(String action, String code) throws InterruptedException {
		// The sleep sits in the update clause, so it runs 100 ms after each pass without a match,
		// about five seconds in total. The method returns "" rather than null, so a caller's
		// contains check simply fails.
		for (int i = 0; i < 50; i++, Thread.sleep(100)) {
			for (OutsideStub.Received r : OutsideStub.received("jpush")) {
				if (r.body.contains(action) && r.body.contains(code)) {
					return r.body;
				}
			}
		}
		return "";
	}

	@Test
	public void settingsAndPayPoliciesSavedFlaggedAndPushed() throws Exception {
		long id = device("D17SET");
		// The arguments are positional. From the assertions, P17 lands in printertypeid, en_US in
		// locale, 25 in imageduration, Y in coinsflag and 3 in coinscom.
		assertEquals("wxc00000", s.editDevice(id + "", "P17", "en_US", "22", "", "Y", "3", "OP17-", "25", "0", "0", "0",
				"Y", "Y", Arrays.asList(policy(id, 500)), Constants.NUM_PRODUCER));
		Map<String, Object> row = db.queryForMap("SELECT printertypeid, locale, imageduration, coinsflag, coinscom FROM device WHERE id = ?", id);
		// The row is compared as text, which depends on the map keeping the select-list order.
		assertEquals("{printertypeid=P17, locale=en_US, imageduration=25, coinsflag=Y, coinscom=3}", row.toString());
		assertEquals(500, s.getDevicePayPoliciesByDevId(id).get(0).getMoney());
		DeviceFlag f = RedisCache.getDeviceFlag(id);
		// The four change flags for printer, locale, coins and image duration must all be set.
		assertEquals("YYYY", f.getAlterprinter() + f.getAlterlocale() + f.getAltercoins() + f.getAlterimageduration());
		String body = pushed("configchange", "D17SET");
		assertTrue(body, body.contains("en_US") && body.contains("coinpolicy"));
		// usea4 left out keeps the stored value
		assertEquals("wxc00000", s.editDevice(id + "", "P17", "en_US", "22", "", "Y", "3", "OP17-", "25", null, "0", "0",
				"Y", "Y", Arrays.asList(policy(id, 500)), Constants.NUM_PRODUCER));

		// another amount is added, the same amount again is refused
		assertEquals(0, s.insertDevicePayPolicy(policy(id, 300)));
		// A policy with a new amount returns 0, and one whose amount already exists returns -2,
		// which leaves two policies.
		assertEquals(-2, s.insertDevicePayPolicy(policy(id, 500)));
		assertEquals(2, s.getDevicePayPoliciesByDevId(id).size());
		// With policies of 300 and 500, asking for 400 is expected to yield the 300 one.
		assertEquals(300, s.getDevicePayPolicyByParam(id, 400).getMoney());
	}

	@Test
	public void programVersionTestedPublishedAndDeleted() throws Exception {
		long id = device("D21VER");
		Map<String, Object> v = new HashMap<String, Object>();
		v.put("name", "9.21");
		v.put("verType", Constants.PROGRAM_PUB);
		v.put("ostype", Constants.OSTYPE_LINUX);
		v.put("zippath", "ver/p921.zip");
		s.addVersion(v);
		// The id is read back by the version name, so that name must be unique in the table.
		String ver = db.queryForObject("SELECT id FROM version WHERE name = '9.21'", String.class);
		String st = "SELECT st FROM version WHERE id = " + ver, devVer = "SELECT versionprogramid FROM device WHERE id = " + id;
		// An id with no version row gets a refusal code.
		assertEquals("wxc00049", s.testPub("921921", new String[] { id + "" }));

		assertEquals("wxc00000", s.testPub(ver, new String[] { id + "" }));
		assertEquals(ver, db.queryForObject(devVer, String.class));
		// A test publish sets the device's program id and marks the version with
		// DEFAULT_TEST_PUB_ID. It also flags the device with YES and the version name, and pushes
		// the download URL.
		assertEquals(Constants.DEFAULT_TEST_PUB_ID, db.queryForObject(st, String.class));
		DeviceFlag f = RedisCache.getDeviceFlag(id);
		assertEquals(Constants.YES + "9.21", f.getAlterprogram() + f.getProgramversion());
		assertTrue(pushed("appupdate", "D21VER").contains(Constants.QINIU_DOMAIN_NO_CDN + "ver/p921.zip"));

		// pubAll returns DEFAULT_VERSION_ID, marks the version DEFAULT_PUB_ALL_ID, and makes it
		// the latest Linux program in Redis.
		assertEquals(Constants.DEFAULT_VERSION_ID, s.pubAll(ver));
		assertEquals(Constants.DEFAULT_PUB_ALL_ID, db.queryForObject(st, String.class));
		assertEquals(ver, RedisCache.getDeviceLatestProgram().getLinuxLatestProgramId());

		// Deleting removes the row, clears the device's program id and resets its flag to NO. It
		// also sends the org and zip path in the request recorded under img.
		assertEquals("wxc00000", s.deleteVersionById(ver, "OP21-"));
		assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM version WHERE id = " + ver, Integer.class).intValue());
		assertNull(db.queryForObject(devVer, String.class));
		assertEquals(Constants.NO, RedisCache.getDeviceFlag(id).getAlterprogram());
		assertTrue(OutsideStub.received("img").toString().contains("\"query\":\"orgid=OP21-&pic=ver/p921.zip\""));
	}
}
