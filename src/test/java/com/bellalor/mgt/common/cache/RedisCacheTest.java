package com.bellalor.mgt.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.util.JpushAPI;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.service.device.DeviceService;

/** The Redis flags, queues and hashes shared with the devices, their repair and the legacy push. */
public class RedisCacheTest {

	@Test
	public void jpushIdRepairedInDeviceFlagAndPushedTo() throws Exception {
		JdbcTemplate db = TestContext.db();
		db.update("INSERT INTO device (devicecode, orgcode, jpush_regid, jpush_alias, ctime) VALUES ('D43REG', 'OP43-', 'reg43new', 'x', NOW())");
		long id = db.queryForObject("SELECT id FROM device WHERE devicecode = 'D43REG'", Long.class);
		DeviceFlag stale = new DeviceFlag();
		stale.setDeviceid(id);
		stale.setJpush_regId("reg43old");
		stale.setAlterlogo(Constants.YES);
		// The flag holds an old registration id and alterlogo YES, so the repair must replace only
		// the id.
		RedisCache.replaceDeviceFlag(stale);

		TestContext.bean("deviceService", DeviceService.class).reSetDeviceJpush();
		DeviceFlag f = RedisCache.getDeviceFlag(id);
		assertEquals("reg43new", f.getJpush_regId());
		assertEquals(Constants.YES, f.getAlterlogo());

		JpushAPI.pushFaceUpdataMsg(f.getJpush_regId(), Collections.singletonMap("alterlogo", Constants.YES));
		String body = "";
		for (int i = 0; i < 50 && !body.contains("reg43new"); i++, Thread.sleep(100)) {
			body = OutsideStub.received("jpush").toString();
		}
		assertTrue(body, body.contains("reg43new") && body.contains("alterlogo"));
	}

	@Test
	public void printTaskQueueAndSerialNumberHash() {
		TestContext.get();
		RedisCache.addDevicePrinttaskcode(4300, "430001");
		RedisCache.addDevicePrinttaskcode(4300, "430002");
		// get peeks at the head of the queue, and delete removes and returns it.
		assertEquals("430001", RedisCache.getDevicePrinttaskcode(4300));
		assertEquals("430001", RedisCache.deleteDevicePrinttaskcode(4300));
		assertEquals("430002", RedisCache.getDevicePrinttaskcode(4300));

		// An unknown org and name pair gives errorcode 1, and an empty org gives -1. The value is
		// stored under org plus name, here OP43-frame, as the string 7.
		assertEquals(1, RedisCache.getUserSerialNum("OP43-", "frame").get("errorcode"));
		assertEquals(-1, RedisCache.replaceUserSerialNum("", "frame", "7").get("errorcode"));
		assertEquals(7, RedisCache.replaceUserSerialNum("OP43-", "frame", "7").get("value"));
		assertEquals(7, RedisCache.getUserSerialNum("OP43-", "frame").get("value"));
		assertEquals("7", RedisCache.hashmapStringGet(RedisCache.REDIS_KEY_PHOTO_FRAME, "OP43-frame"));
	}
}
