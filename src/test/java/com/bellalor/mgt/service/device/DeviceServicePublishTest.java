/*
 * Exercises DeviceService publishing and assignment checks against database rows, Redis flags and
 * the requests OutsideStub records. The public helpers device and template insert a device and a
 * 42_1 advert template and return their ids. The first test publishes a template to one device,
 * opens the zip it wrote, and follows the package URL through the database, Redis and the push
 * bodies. The other tests check refusal codes for unknown or unfitting ids, and the removal of old
 * ad content by cutoff.
 */
package com.bellalor.mgt.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;


import org.apache.commons.io.IOUtils;
import org.junit.Test;

import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.service.org.OrgService;

/** DeviceService: assignment checks, template packaging and publishing, ad resource cleanup. */
public class DeviceServicePublishTest {

	/**
	 * The devices are Android and zh_CN, with monitortypeid taken from the inch argument and JPush
	 * ids built from the code. The lookup by code needs each code to be unique.
	 */
	public static long device(String code, String org, String inch) {
		TestContext.db().update("INSERT INTO device (devicecode, orgcode, monitortypeid, ostype, locale, jpush_regid, jpush_alias, ctime) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, NOW())", code, org, inch, Constants.OSTYPE_ANDROID, Constants.LOCALE_ZH_CN, "reg" + code, "alias" + code);
		return TestContext.db().queryForObject("SELECT id FROM device WHERE devicecode=?", Long.class, code);
	}

	/**
	 * Inserts through ResDao with template ADVERT_TEMPLATE_42_1, and the long it returns is used
	 * as the content id in later queries.
	 */
	public static long template(String org, String mainurls) {
		ResData r = new ResData();
		r.setOrgid(org);
		r.setTemplateid(Constants.ADVERT_TEMPLATE_42_1);
		r.setName("tpl " + org);
		r.setMainurls(mainurls);
		return TestContext.bean("resDao", ResDao.class).insertRes(r);
	}

	/** The body the JPush stand-in got for this action and device, waiting for the async push. */
	static String pushed(String action, String code) throws InterruptedException {
		// Polls up to 50 times, 100 ms apart, so about five seconds. A body matches when it
		// contains both the action name and the device code anywhere, and null is returned when
		// none arrives.
		for (int i = 0; i < 50; i++) {
			for (OutsideStub.Received r : OutsideStub.received("jpush")) {
				if (r.body.contains(action) && r.body.contains(code)) {
					return r.body;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void templatePackagedAndPublished() throws Exception {
		DeviceService service = TestContext.bean("deviceService", DeviceService.class);
		long tpl = template("OP22-", "m/a.jpg;http://cdn.example/b.jpg");
		long dev = device("D22A1", "OP22-", "42");
		// The id list carries a non-numeric entry "x1" next to the device id, and the publish is
		// still expected to return the success code.
		assertEquals("wxc00000", service.pub2Device("OP22-", tpl + "", Arrays.asList("x1", dev + "")));

		// The package for the device is written to RES_SAVE_PATH/deviceweb/<id>/<devicecode>.zip.
		ZipFile z = new ZipFile(Constants.RES_SAVE_PATH + "deviceweb/" + dev + "/D22A1.zip");
		String js = IOUtils.toString(z.getInputStream(z.getEntry("js/page.js")), "UTF-8");
		String index = IOUtils.toString(z.getInputStream(z.getEntry("index.html")), "UTF-8");
		assertTrue(index, index.contains("<title>42_1</title>") && index.contains("lang=\"zh-CN\""));
		assertNotNull(z.getEntry("black/template.css"));
		assertNotNull(z.getEntry("common/template.js"));
		z.close();
		// The domain prefix is added once, in front of the whole mainurls string. The relative
		// first entry therefore gains it, the absolute second entry is left as given, and an unset
		// centerurls becomes an empty string.
		assertTrue(js, js.contains("mainurls =\"" + Constants.QINIU_DOMAIN_NO_CDN + "m/a.jpg;http://cdn.example/b.jpg\";"));
		assertTrue(js.contains("centerurls =\"\";"));

		// Publishing writes the template id, the content id and templatestatus "1" on the device
		// row.
		Map<String, Object> row = TestContext.db().queryForMap("SELECT adverttemplateid, templatecontentid, templatestatus FROM device WHERE id=?", dev);
		assertEquals("42_1", row.get("adverttemplateid"));
		assertEquals(tpl, ((Number) row.get("templatecontentid")).longValue());
		assertEquals("1", row.get("templatestatus"));
		String url = TestContext.db().queryForObject("SELECT customtempurl FROM device_advert_current WHERE deviceid=? AND advert_content_id=?",
				String.class, dev, tpl);
		// The current-content row holds a download URL with a ?t= suffix, and the Redis device
		// flag carries the same URL.
		assertTrue(url, url.startsWith(Constants.IMAGESERVERURLDOWNLOAD + "deviceweb/" + dev + "/D22A1.zip?t="));
		assertEquals(url, RedisCache.getDeviceFlag(dev).getCustomTempUrl());
		String pkg = TestContext.db().queryForObject("SELECT customtempurl FROM device_advert_content WHERE id=?", String.class, tpl);
		assertTrue(pkg.endsWith(".zip"));
		// The content row still names a .zip path, but that file no longer exists on disk.
		assertFalse("temporary package removed", new File(pkg).exists());
		assertTrue(pushed("tempupdate", "D22A1").contains("D22A1.zip"));
		assertNotNull(pushed("configchange", "D22A1"));

		// after that publish, the template copied as the current content of two more devices: each insert returns its device
		DeviceDao dao = TestContext.bean("deviceDao", DeviceDao.class);
		// The stored template is reused for two new devices, and each copy is given its own device
		// id before the insert.
		ResData face = dao.getResDataById(tpl);
		for (String code : new String[] { "D22A2", "D22A3" }) {
			face.setDeviceId(device(code, "OP22-", "42"));
			assertEquals(face.getDeviceId().longValue(), dao.cpTempleteToCunrent(face, code));
		}
	}

	@Test
	public void templateThatDoesNotFitIsRefused() {
		DeviceService service = TestContext.bean("deviceService", DeviceService.class);
		long tpl = template("OP22-", "m/c.jpg");
		long small = device("D22B1", "OP22-", Constants.MONITOR_TYPE_22);
		// A device of MONITOR_TYPE_22 is refused with a code that carries its device code. An
		// unknown template id gets another code, and templatecontentid stays 0 after both calls.
		assertEquals("wxc00064_D22B1", service.pub2Device("OP22-", tpl + "", Arrays.asList(small + "")));
		assertEquals("wxc00004", service.pub2Device("OP22-", "99999922", Arrays.asList(small + "")));
		assertEquals(0L, TestContext.db().queryForObject("SELECT templatecontentid FROM device WHERE id=?", Long.class, small).longValue());
	}

	/** Assignment checks (the main path is in DeviceServiceAssignTest). */
	@Test
	public void assignAndRecycleRefuseUnknownDevices() throws Exception {
		DeviceService service = TestContext.bean("deviceService", DeviceService.class);
		OrgService org = TestContext.bean("orgService", OrgService.class);
		long dev = device("D19A1", "OP19-", "42");
		TestContext.db().update("UPDATE device SET printcode='19001' WHERE id=?", dev);
		// An empty org, an unknown org and an unknown device id each get a refusal code.
		assertEquals("wxc00004", org.doAssign("", dev + "-", "WXC_", false));
		assertEquals("wxc00008", org.doAssign("no-such-19", dev + "-", "WXC_", false));
		assertEquals("wxc00008", org.doAssign("1", "99999919-", "WXC_", false));
		// A recycle list that mixes a known and an unknown id is refused as a whole, so the known
		// device keeps its printcode. The one-argument overload, given only the unknown id,
		// returns the success code.
		assertEquals("wxc00008", service.recycle(dev + "-99999919-", "OP19-"));
		assertEquals("19001", TestContext.db().queryForObject("SELECT printcode FROM device WHERE id=?", String.class, dev));
		assertEquals("wxc00000", service.recycle("99999919-"));
		// Empty input yields false from the unbinding call and null from the related-devices
		// lookup.
		assertFalse(service.unbindingDeviceWithSellerSer("", "OP19-"));
		assertNull(service.getUserRelateDevsSer(""));
	}

	/** Without an advert-app mapping nothing is removed; the statement drops rows before the cutoff. */
	@Test
	public void adResourcesBeforeYesterdayRemoved() {
		DeviceService service = TestContext.bean("deviceService", DeviceService.class);
		long old = template("ADPLAT41-", "old.jpg");
		long recent = template("ADPLAT41-", "new.jpg");
		TestContext.db().update("UPDATE device_advert_content SET ctime=NOW() - INTERVAL 3 DAY WHERE id=?", old);
		String count = "SELECT COUNT(*) FROM device_advert_content WHERE orgid='ADPLAT41-'";
		// The service call returns true but leaves both rows, so the count stays 2.
		assertTrue(service.delAdRes2DaysAgo());
		assertEquals(2, TestContext.db().queryForObject(count, Integer.class).intValue());

		// The cutoff is midnight yesterday; milliseconds are not cleared. Run at 15:00 on day D,
		// it is D-1 00:00:00, so the row backdated to D-3 is removed and the one created today
		// stays.
		Calendar cut = Calendar.getInstance();
		cut.add(Calendar.DATE, -1);
		cut.set(Calendar.HOUR_OF_DAY, 0);
		cut.set(Calendar.MINUTE, 0);
		cut.set(Calendar.SECOND, 0);
		service.getResDao().delAdRes2DaysAgo("ADPLAT41-", cut.getTime());
		List<Long> left = TestContext.db().queryForList("SELECT id FROM device_advert_content WHERE orgid='ADPLAT41-'", Long.class);
		assertEquals(Arrays.asList(recent), left);
	}
}
