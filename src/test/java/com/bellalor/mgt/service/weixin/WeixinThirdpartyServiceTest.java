/*
 * Creates an account, a device bound to it and a cached per-device WeixinFlag, then inserts a
 * third-party endpoint, updates it, switches it on with updateWeixin3 and tries to delete it. The
 * test expects update to clear tips and evict the cached third_party_ entry. updateWeixin3 should
 * set isthirdparty and thirdpartyid on the account and copy mepri into both the account flag and
 * the device flag. delete should remove nothing while the account points at the endpoint.
 */
package com.bellalor.mgt.service.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.pojo.weixin.WeixinThirdparty;

/** A third-party endpoint edited and switched on for an account, which keeps it from being deleted. */
public class WeixinThirdpartyServiceTest {

	@Test
	public void thirdpartySwitchedOnForAccountAndDevices() {
		WeixinThirdpartyService service = TestContext.bean("weixinThirdpartyService", WeixinThirdpartyService.class);
		WeixinService weixinService = TestContext.bean("weixinService", WeixinService.class);
		JdbcTemplate jdbc = TestContext.db();
		String org = "WXC_1313_";
		jdbc.update("INSERT INTO weixin (orgid, name, appid) VALUES (?, 'J13', 'wxJ13')", org);
		long wxid = jdbc.queryForLong("SELECT id FROM weixin WHERE appid = 'wxJ13'");
		jdbc.update("INSERT INTO device (devicecode, orgcode) VALUES ('J13D1', ?)", org);
		long dev = jdbc.queryForLong("SELECT id FROM device WHERE devicecode = 'J13D1'");
		jdbc.update("INSERT INTO weixin_device (weixinid, deviceid) VALUES (?, ?)", wxid, dev);
		WeixinFlag wdf = new WeixinFlag();
		wdf.setWeixinid(wxid);
		// The device flag must be cached before updateWeixin3 runs, so the later reads with the
		// same account and device ids can show that it was updated in place.
		RedisCache.replaceWeixinDevFlag(wdf, dev);

		WeixinThirdparty tp = new WeixinThirdparty();
		tp.setWxid(wxid);
		tp.setOrgid(org);
		tp.setUrl("http://old.example/j13");
		tp.setTips("unreachable");
		long id = service.insert(tp);
		tp.setId(id);
		tp.setUrl("http://new.example/j13");
		tp.setAble("Y");
		tp.setMepri(2);
		RedisCache.setValEx("third_party_" + id, "cached", 600);
		assertEquals(1, service.update(tp));
		assertEquals("http://new.example/j13", service.getById(id).getUrl());
		assertEquals("", service.getById(id).getTips());
		assertNull(RedisCache.getVal("third_party_" + id));

		assertEquals("wxc00000", weixinService.updateWeixin3(tp));
		assertEquals("Y", jdbc.queryForObject("SELECT isthirdparty FROM weixin WHERE id = ?", String.class, wxid));
		assertEquals(id, jdbc.queryForLong("SELECT thirdpartyid FROM weixin WHERE id = ?", wxid));
		assertEquals(2, RedisCache.getWeixinFlag(wxid).getMepri());
		assertEquals("Y", RedisCache.getWeixinDevFlag(wxid, dev).getIsthirdparty());
		assertEquals(2, RedisCache.getWeixinDevFlag(wxid, dev).getMepri());

		// delete reports 0 affected rows, and the row is still found by getById afterwards.
		assertEquals(0, service.delete(id));
		assertEquals(id, service.getById(id).getId().longValue());
	}
}
