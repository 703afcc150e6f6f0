/*
 * Tests ResService on device_advert_content records and SimpleDeviceService on per-device url
 * lists. A record needs a template id to be added or edited. An edit is republished to
 * device_advert_current for a device whose templatecontentid points at the record, and single
 * areas can be reset by name. Deletion refuses an id list that is empty or holds a foreign or
 * unknown id, and it reports bound records by name and device code. The simple mode keeps one
 * content record per device, marks the device in Redis, and appends or removes urls in its
 * mainurls list.
 */
package com.bellalor.mgt.service.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.weixin.ResData;
import com.bellalor.mgt.service.device.DeviceServicePublishTest;
import com.bellalor.mgt.service.device.SimpleDeviceService;

/** Template resource records, republished to bound devices, and the simple mode. */
public class ResServiceTest {

	private JdbcTemplate db = TestContext.db();

	/**
	 * Every record built here belongs to org OP23- and carries bottomurls "b.jpg", which the edit
	 * below stores as empty for template 42_1.
	 */
	private ResData res(Long id, String templateid, String mainurls) {
		ResData r = new ResData();
		r.setId(id);
		r.setOrgid("OP23-");
		r.setTemplateid(templateid);
		r.setName("tpl23");
		r.setMainurls(mainurls);
		r.setBottomurls("b.jpg");
		return r;
	}

	@Test
	public void recordEditedRepublishedAndDeleted() throws Exception {
		ResService service = TestContext.bean("resService", ResService.class);
		// Without a template id the add is refused with wxc0000-1.
		assertEquals("wxc0000-1", service.add(res(null, null, "a.jpg")).get("res"));
		Map<?, ?> added = service.add(res(null, Constants.ADVERT_TEMPLATE_42_1, "a.jpg"));
		assertEquals("wxc00000", added.get("res"));
		// The new id comes back under resDataid; the second record, spare, is never bound to a
		// device.
		long id = (Long) added.get("resDataid");
		long spare = (Long) service.add(res(null, Constants.ADVERT_TEMPLATE_42_1, "z.jpg")).get("resDataid");
		long dev = DeviceServicePublishTest.device("D23A1", "OP23-", "42");
		// Binding the device to the first record is what makes its later edits reach
		// device_advert_current.
		db.update("UPDATE device SET templatecontentid=?, adverttemplateid='42_1' WHERE id=?", id, dev);

		assertEquals("wxc00000", service.edit(res(id, Constants.ADVERT_TEMPLATE_42_1, "a.jpg;c.jpg")));
		assertEquals("", db.queryForObject("SELECT bottomurls FROM device_advert_content WHERE id=?", String.class, id));
		assertEquals("a.jpg;c.jpg", db.queryForObject("SELECT mainurls FROM device_advert_current WHERE deviceid=?", String.class, dev));
		// An empty template id on edit gives the same wxc0000-1 as on add.
		assertEquals("wxc0000-1", service.edit(res(id, "", "x.jpg")));

		// The area name centerArea maps to the centerurls column, and an unknown area name returns
		// wxc00004.
		assertEquals("wxc00000", service.resetAreaVal(id + "", "OP23-", "centerArea", "c2.jpg"));
		assertEquals("c2.jpg", db.queryForObject("SELECT centerurls FROM device_advert_content WHERE id=?", String.class, id));
		assertEquals("wxc00004", service.resetAreaVal(id + "", "OP23-", "nowhere", "x.jpg"));

		// An empty list gives wxc00007. A list holding an unknown id, or a valid id asked for by
		// another org, gives wxc00008, so spare is still there for the last delete.
		assertEquals("wxc00007", service.del("", "OP23-"));
		assertEquals("wxc00008", service.del(spare + "-99999923", "OP23-"));
		assertEquals("wxc00008", service.del(spare + "", "OTHER23-"));
		// The reply starts with wxc00007_ and names each record still bound to devices as
		// "name:[device codes];</br> ", and one of the two rows is left.
		assertEquals("wxc00007_tpl23:[D23A1];</br> ", service.del(id + "-" + spare, "OP23-"));
		assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM device_advert_content WHERE id IN (?, ?)", Integer.class, id, spare).intValue());
	}

	@Test
	public void simpleModeKeepsTheUrlListOfADevice() throws Exception {
		SimpleDeviceService simple = TestContext.bean("simpleDeviceService", SimpleDeviceService.class);
		String dev = DeviceServicePublishTest.device("D23S1", "OP23S-", "42") + "";
		// Each add appends to the device's own content record, so s1 and then s2 give
		// "s1.jpg;s2.jpg".
		assertEquals("wxc00000", simple.add("42_1", "s1.jpg", dev, "OP23S-"));
		assertEquals("wxc00000", simple.add("42_1", "s2.jpg", dev, "OP23S-"));
		assertEquals("s1.jpg;s2.jpg", simple.listRes("42_1", dev, "OP23S-"));
		// The device is marked in Redis under REDIS_KEY_DEVICE_TEMP_4_SIMPLE plus its id, and its
		// templatecontentid is set to the content row created for it.
		assertEquals(dev, RedisCache.getVal(Constants.REDIS_KEY_DEVICE_TEMP_4_SIMPLE + dev));
		assertEquals(db.queryForObject("SELECT id FROM device_advert_content WHERE deviceid=?", Long.class, dev),
				db.queryForObject("SELECT templatecontentid FROM device WHERE id=?", Long.class, dev));

		// Removing s1 republishes the list, leaving only s2 on the device.
		assertEquals("wxc00000", simple.del("s1.jpg", dev, "42_1", "OP23S-"));
		assertEquals("s2.jpg", db.queryForObject("SELECT mainurls FROM device_advert_current WHERE deviceid=?", String.class, dev));
		// An empty template id gives wxc00007, an unknown device gives wxc00008, and listRes
		// returns null for an empty template id.
		assertEquals("wxc00007", simple.add("", "s3.jpg", dev, "OP23S-"));
		assertEquals("wxc00008", simple.add("42_1", "s3.jpg", "99999923", "OP23S-"));
		assertNull(simple.listRes("", dev, "OP23S-"));
	}
}
