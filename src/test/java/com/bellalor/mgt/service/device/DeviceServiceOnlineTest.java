/*
 * Checks, against the database and Redis, how devices are marked online or offline and what
 * follows from that. The helper inserts an online device and can also set its signal key in Redis.
 * The first test runs the JobPool tick, then calls DeviceProService.checkDeviceStatus twice around
 * a loss of every signal key. The second runs the online-time job, then the DeviceService calls
 * for bound-ad play time and run-time SMS alerts. Both tests first wait on the wall clock so that
 * scheduled jobs cannot change rows between a call and its assertions.
 */
package com.bellalor.mgt.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;
import java.util.Map;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import redis.clients.jedis.Jedis;
import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.pool.JobPool;
import com.bellalor.mgt.job.DeviceOnlineTimeJob;

/** The JobPool device-status tick, online time, run-time SMS and ad play time. */
public class DeviceServiceOnlineTest {

	private DeviceService s = TestContext.bean("deviceService", DeviceService.class);
	private JdbcTemplate db = TestContext.db();

	/** An online device, optionally with a live online signal in Redis. */
	private long device(String code, boolean signal) {
		// The row starts with devicestatus 0, and orgcode OP40- is the value the ad play-time row
		// is later expected to carry.
		db.update("INSERT INTO device (devicecode, orgcode, memo, devicestatus, ctime) VALUES (?, 'OP40-', 'shop', 0, NOW())", code);
		// The lookup is by code, so each code must be unique in the table, or queryForObject fails
		// on more than one row.
		long id = db.queryForObject("SELECT id FROM device WHERE devicecode = ?", Long.class, code);
		if (signal) {
			RedisCache.setVal(DeviceProService.ONLINE_SIGNAL_KEY + id, "1");
		}
		return id;
	}

	private int lastStatus(long id) {
		// Reads the newest device_status row of the device, so it fails if the device has no
		// status row yet.
		return db.queryForObject("SELECT devicestatus FROM device_status WHERE deviceid = ? ORDER BY id DESC LIMIT 1", Integer.class, id);
	}

	@Test
	public void silentDeviceRecordedByJobPool() throws Exception {
		long alive = device("D40ON", true), silent = device("D40OFF", false);
		TestContext.bean("jobPool", JobPool.class).excpool();
		// After the tick, the device with a signal key has status 0 and the one without it has
		// status 1.
		assertEquals(0, lastStatus(alive));
		assertEquals(1, lastStatus(silent));

		// every signal lost at once (the server's network), then back, between two scheduled ticks
		while (Calendar.getInstance().get(Calendar.SECOND) % 10 == 0 || Calendar.getInstance().get(Calendar.SECOND) % 10 > 7) {
			// Proceeds only when the last digit of the second is 1 to 7. At 12:00:38 it waits
			// until 12:00:41, which keeps the key deletion and both checks clear of a ten-second
			// boundary.
			Thread.sleep(200);
		}
		// This is the silent device's offline record written by the tick, and its id is checked to
		// still exist after the two checks.
		long offline = db.queryForObject("SELECT MAX(id) FROM device_status WHERE deviceid = ?", Long.class, silent);
		Jedis j = RedisCache.getJedis();
		for (String k : j.keys(DeviceProService.ONLINE_SIGNAL_KEY + "*")) {
			j.del(k);
		}
		RedisCache.returnResource(j);
		DeviceProService pro = TestContext.bean("deviceProService", DeviceProService.class);
		// The first check runs with no signal keys at all, and the keys come back before the
		// second check. The assertions expect no non-zero status row for the alive device from
		// this, and a new status 0 for the silent one.
		pro.checkDeviceStatus();
		RedisCache.setVal(DeviceProService.ONLINE_SIGNAL_KEY + alive, "1");
		RedisCache.setVal(DeviceProService.ONLINE_SIGNAL_KEY + silent, "1");
		pro.checkDeviceStatus();
		assertEquals("offline record from before the loss kept", 1, db.queryForInt("SELECT COUNT(*) FROM device_status WHERE id = ?", offline));
		assertEquals(0, lastStatus(silent));
		assertEquals(0, db.queryForInt("SELECT COUNT(*) FROM device_status WHERE deviceid = ? AND devicestatus != 0", alive));
	}

	@Test
	public void onlineTimeRunTimeSmsAndAdPlayTime() throws Exception {
		long alive = device("D42ON", true), off = device("D42OFF", false), run = device("D42RUN", false);
		// the scheduled JobPool adds online time itself in the last 10 s of minutes 0, 10, 20...
		for (Calendar c; (c = Calendar.getInstance()).get(Calendar.MINUTE) % 10 == 0 && c.get(Calendar.SECOND) >= 45;) {
			// Sleeps while the clock is in seconds 45 to 59 of a minute divisible by ten. At
			// 12:20:50 it waits until 12:21:00.
			Thread.sleep(1000);
		}
		db.update("INSERT INTO device_advert (deviceid, ad_materialid, template_ad_contentid, orgcode, status) VALUES (?, 4201, 4202, 'OP40-', '1')", alive);
		TestContext.bean("deviceOnlineTimeJob", DeviceOnlineTimeJob.class).updateOnlineTime();
		String q = "SELECT CONCAT(devicestatus, '/', onlinetime) FROM device WHERE id = ?";
		// The text is devicestatus/onlinetime. The device with a signal gains 10, while the two
		// without one become status 1 and gain nothing.
		assertEquals("0/10", db.queryForObject(q, String.class, alive));
		assertEquals("1/0", db.queryForObject(q, String.class, off));
		String played = "SELECT CONCAT(orgcode, '/', onlinetime) FROM device_ad_online_time WHERE deviceid = ? AND adid = 4201";
		assertEquals("OP40-/10", db.queryForObject(played, String.class, alive));
		// Besides the play-time row, the job records the bound ad for the device in Redis.
		assertTrue(RedisCache.devIsMemberForPlayRecodeStatus(alive, 4201));

		// the next round reads the bound ads from the Redis cache
		assertNull(s.checkDevBangingAd(0));
		// For the alive device the bound ad comes back with templateId taken from
		// template_ad_contentid.
		List<Map<String, Object>> ads = s.checkDevBangingAd(alive);
		assertEquals(4202L, ads.get(0).get("templateId"));
		s.updateDevAdOnlineTime(ads);
		// A second round adds another 10, giving 20.
		assertEquals("OP40-/20", db.queryForObject(played, String.class, alive));

		// run time 03:10 is checked at 03:20; the device sends no signal
		db.update("INSERT INTO device_pro (deviceid, devicecode, runtime, monitorphones) VALUES (?, 'D42RUN', '03:10-05:00', '13900000042')", run);
		// The run row starts at 03:10 and the device has no signal key, so an SMS to its monitor
		// phone naming the device code is expected.
		s.deviceOnlieNotify(20, 3);
		String sms = OutsideStub.received("sms").toString();
		assertTrue(sms, sms.contains("mobile=13900000042") && sms.contains("D42RUN"));
	}
}
