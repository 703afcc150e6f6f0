/*
 * Checks how DeviceService binds official accounts to a device, chooses the main account and
 * serves the QR code image. Pushes to the device are read from OutsideStub's "jpush" channel by
 * polling, because they arrive after the service returns.
 */
package com.bellalor.mgt.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.device.Device;

/** Devices bound to official accounts, the main account set and its QR code pushed (legacy JPush; the JPush2 branch needs DeviceAdvertCurrentDao). */
public class DeviceServiceBindingTest {

	private JdbcTemplate jdbc = TestContext.db();

	/**
	 * The qrcode path ends in the appid, so a push body can be matched to its account by appid
	 * plus ".jpg".
	 */
	private long weixin(String appid, String org) {
		jdbc.update("INSERT INTO weixin (orgid, name, appid, qrcode) VALUES (?, ?, ?, ?)", org, appid, appid, "qr/" + appid + ".jpg");
		return jdbc.queryForLong("SELECT id FROM weixin WHERE appid = ?", appid);
	}

	/**
	 * Polls up to 50 times at 100 ms, about 5 seconds, for any body containing text.
	 */
	private boolean pushed(String text) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			for (OutsideStub.Received r : OutsideStub.received("jpush")) {
				if (r.body != null && r.body.contains(text)) {
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}

	@Test
	public void bindingSetsMainAccountPrintCodeAndPushesQrcode() throws Exception {
		DeviceService service = TestContext.bean("deviceService", DeviceService.class);
		String org = "WXC_909_";
		// foreign belongs to another org and must not be bound.
		long w1 = weixin("wxJ09a", org), w2 = weixin("wxJ09b", org), foreign = weixin("wxJ09c", "WXC_919_");
		jdbc.update("INSERT INTO device (devicecode, owner, orgcode, printcode, jpush_regid) VALUES ('J09D1', ?, ?, ?, 'REG909')",
				org, org, Constants.PRINTCODE_DEFAULT);
		long dev = jdbc.queryForLong("SELECT id FROM device WHERE devicecode = 'J09D1'");

		// Ids are "-" joined, with a leading "-" on the device list. Only w1 and w2 are bound, and
		// w1, the first own account listed, becomes main. The default code is replaced by a
		// 5-digit one, each binding gets a print-type row, and alterqrcode is set.
		assertEquals("wxc00000", service.deviceWeiXinBangding("-" + dev, foreign + "-" + w1 + "-" + w2, org));
		List<Long> bound = jdbc.queryForList("SELECT weixinid FROM weixin_device WHERE deviceid = ? ORDER BY weixinid", Long.class, dev);
		assertEquals(2, bound.size());
		assertEquals(w1, bound.get(0).longValue());
		assertEquals(w2, bound.get(1).longValue());
		assertEquals(w1, jdbc.queryForLong("SELECT mainweixinid FROM device WHERE id = ?", dev));
		assertTrue(jdbc.queryForObject("SELECT printcode FROM device WHERE id = ?", String.class, dev).matches("\\d{5}"));
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM weixin_device_printtype WHERE deviceid = ?", dev));
		assertEquals(Constants.YES, RedisCache.getDeviceFlag(dev).getAlterqrcode());
		assertTrue(pushed("wxJ09a.jpg"));

		Device d = new Device();
		d.setId(dev);
		d.setMainweixinid(w2);
		// Switching the main account pushes the new main account's QR code.
		service.setMainAcc(d, org);
		assertEquals(w2, jdbc.queryForLong("SELECT mainweixinid FROM device WHERE id = ?", dev));
		assertTrue(pushed("wxJ09b.jpg"));

		// the QR code of the main account, watermarked on the bucket's base image
		MockHttpServletResponse resp = new MockHttpServletResponse();
		service.downloadQrcodes(resp, dev + "", org);
		assertEquals("image/jpeg", resp.getContentType());
		// Decoding with ImageIO shows the body is a readable image, and its height must be 1418
		// pixels.
		assertEquals(1418, ImageIO.read(new ByteArrayInputStream(resp.getContentAsByteArray())).getHeight());
	}
}
