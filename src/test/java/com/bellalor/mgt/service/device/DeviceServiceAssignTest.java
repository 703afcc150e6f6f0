/*
 * Moves one device from the platform to an agent with OrgService.doAssign, then back with
 * DeviceService.recycle. After each step it checks the device row, its printcode rows, its account
 * bindings, the device_relation history, the Redis device flag and, at the end, the Redis code
 * pool. Setup draws two codes from PrintcodeManager's pool, so the device holds an unpaid bound
 * code and a paid code before it is assigned. Both services take device ids as a "-" terminated
 * list.
 */
package com.bellalor.mgt.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.bellalor.mgt.service.org.OrgService;

/** A bound device assigned to an agent, then recycled by the platform (checks: DeviceServicePublishTest). */
public class DeviceServiceAssignTest {

	@Test
	public void deviceAssignedThenRecycled() throws Exception {
		JdbcTemplate db = TestContext.db();
		PrintcodeManager pool = new PrintcodeManager();
		PrintcodeDao codes = TestContext.bean("printcodeDao", PrintcodeDao.class);
		// old becomes the device's bound code and paid becomes a paid code; every code the device
		// holds must return to the pool on recycle.
		String old = pool.getNewPrintcode(codes), paid = pool.getNewPrintcode(codes);
		db.update("INSERT INTO sys_org (id, orgcode, typeid, name, loginname, ctime) VALUES ('as19m', 'WXC_19M_', 'agent', 'Agent 19', 'as19m', NOW())");
		long dev = DeviceServicePublishTest.device("D19M1", "WXC_", "42");
		db.update("UPDATE device SET owner='WXC_', printcode=? WHERE id=?", old, dev);
		db.update("INSERT INTO printcode (deviceid, printcode, ispay, devicecode, ctime) VALUES (?, ?, 'N', 'D19M1', NOW()), (?, ?, 'Y', 'D19M1', NOW())",
				dev, old, dev, paid);
		db.update("INSERT INTO weixin_device (weixinid, deviceid) VALUES (1919, ?)", dev);
		db.update("INSERT INTO device_oper (orgid, operid, devicecode, device_id) VALUES ('WXC_', 'WXC_19O_', 'D19M1', ?)", dev);
		db.update("INSERT INTO device_relation (recyclecode, deviceid, devicecode, status) VALUES ('WXC_', ?, 'D19M1', 0)", dev);

		// Assigns to the sys_org with id as19m, whose orgcode is WXC_19M_.
		assertEquals("wxc00000", TestContext.bean("orgService", OrgService.class).doAssign("as19m", dev + "-", "WXC_", false));
		Map<String, Object> row = db.queryForMap("SELECT orgcode, owner, orgindex, printcode FROM device WHERE id=?", dev);
		String code = (String) row.get("printcode");
		assertEquals("WXC_19M_", row.get("orgcode"));
		assertEquals("WXC_19M_", row.get("owner"));
		assertEquals(1, ((Number) row.get("orgindex")).intValue());
		// The new bound code has 5 or 6 digits and differs from the old one; its printcode row
		// carries the agent's name, and the flag marks alterprintcode Y.
		assertTrue(code, code.matches("\\d{5,6}") && !code.equals(old));
		assertEquals("Agent 19", db.queryForObject("SELECT orgname FROM printcode WHERE deviceid=? AND printcode=?", String.class, dev, code));
		assertEquals("Y", RedisCache.getDeviceFlag(dev).getAlterprintcode());
		assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM device_oper WHERE devicecode='D19M1'", Integer.class).intValue());
		// Ordered by id: the platform's relation now has status 1, and the agent's new relation
		// has status 0.
		assertEquals(Arrays.asList("WXC_:1", "WXC_19M_:0"),
				db.queryForList("SELECT CONCAT(recyclecode, ':', status) FROM device_relation WHERE deviceid=? ORDER BY id", String.class, dev));

		DeviceService service = TestContext.bean("deviceService", DeviceService.class);
		// Recycling clears orgcode and owner, resets orgindex and the bound code to
		// PRINTCODE_DEFAULT, keeps only that default in printcode, drops account bindings and open
		// relations, and deletes the Redis flag.
		assertEquals("wxc00000", service.recycle(dev + "-"));
		row = db.queryForMap("SELECT orgcode, owner, orgindex, printcode FROM device WHERE id=?", dev);
		assertNull(row.get("orgcode"));
		assertNull(row.get("owner"));
		assertEquals(0, ((Number) row.get("orgindex")).intValue());
		assertEquals(Constants.PRINTCODE_DEFAULT, row.get("printcode"));
		assertEquals(Arrays.asList(Constants.PRINTCODE_DEFAULT), db.queryForList("SELECT printcode FROM printcode WHERE deviceid=?", String.class, dev));
		assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM weixin_device WHERE deviceid=?", Integer.class, dev).intValue());
		assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM device_relation WHERE deviceid=? AND status=0", Integer.class, dev).intValue());
		assertNull(RedisCache.getDeviceFlag(dev));
		// The connection is returned in finally, so a failing assertion does not keep it out of
		// the pool.
		Jedis j = RedisCache.getJedis();
		try {
			// Old, paid and the assigned code are all back in keyPrintcodesAvailable and gone from
			// keyPrintcodesExist.
			for (String c : new String[] { old, paid, code }) {
				assertTrue(c, j.sismember("keyPrintcodesAvailable", c));
				assertFalse(c, j.sismember("keyPrintcodesExist", c));
			}
		} finally {
			RedisCache.returnResource(j);
		}
	}
}
