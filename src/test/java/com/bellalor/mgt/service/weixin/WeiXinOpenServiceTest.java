/*
 * Checks the open-platform authorization flow end to end. It inserts a device row for an org and
 * resets the cached component ticket and token, then requests a pre-auth code and makes two
 * authorization queries. The test expects the ticket held in RedisCache to appear in the recorded
 * outgoing "wx" requests and a component token to be cached. An empty auth code should send
 * nothing. A real code should cache the authorizer's access token and save a Weixin row tied to
 * the org, with reply texts and with the device bound both through mainweixinid and through a
 * weixin_device row.
 */
package com.bellalor.mgt.service.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.pojo.weixin.Weixin;

/** An account authorized through the open platform is saved and the org's devices are bound to it. */
public class WeiXinOpenServiceTest {

	@Test
	public void authorizedAccountIsSavedAndDevicesBound() {
		WeiXinOpenService open = TestContext.bean("weiXinOpenService", WeiXinOpenService.class);
		WeixinService service = TestContext.bean("weixinService", WeixinService.class);
		JdbcTemplate jdbc = TestContext.db();
		String org = "WXC_707_";
		jdbc.update("INSERT INTO device (devicecode, owner, orgcode, printcode) VALUES ('J07D1', ?, ?, '000000')", org, org);
		// The static ticket field and the cached component token are both cleared before the
		// ticket is set, so values left by another test cannot satisfy the ticket and token
		// assertions below.
		WeiXinOpenService.component_verify_ticket = null;
		RedisCache.delVal("component_access_token");
		RedisCache.setValEx("component_verify_ticket", "TICKET707", 600);

		assertTrue(open.api_create_preauthcode().startsWith("PAC"));
		assertTrue(OutsideStub.received("wx").toString().contains("TICKET707"));
		assertNotNull(RedisCache.getVal("component_access_token"));

		// The count of recorded "wx" calls is taken here so the empty auth code can be shown to
		// send no further request.
		int sent = OutsideStub.received("wx").size();
		open.api_query_auth(org, "");
		assertEquals(sent, OutsideStub.received("wx").size());

		open.api_query_auth(org, "AUTH707");
		// The expected appid is "wx" followed by the first 16 hex digits of md5("AUTH707"), the
		// form the test expects the authorization answer to carry for this auth code.
		String appid = "wx" + DigestUtils.md5Hex("AUTH707").substring(0, 16);
		assertTrue(RedisCache.getVal(RedisCache.getWeixinAccessTokenKey(appid)).startsWith("AAT"));
		Weixin wx = service.getWeixinByAppId(appid);
		assertEquals(org, wx.getOrgid());
		assertEquals("account " + appid, wx.getName());
		assertEquals("1-15-4", wx.getFunc_info());
		assertTrue(wx.getHead_img().endsWith(".png"));
		assertTrue(wx.getQrcode().endsWith(".jpg"));
		assertTrue(jdbc.queryForInt("SELECT COUNT(*) FROM weixin_reply_content WHERE weixinid = ?", wx.getId()) > 0);
		assertEquals(wx.getId().longValue(), jdbc.queryForLong("SELECT mainweixinid FROM device WHERE devicecode = 'J07D1'"));
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM weixin_device wd JOIN device d ON d.id = wd.deviceid WHERE d.devicecode = 'J07D1' AND wd.weixinid = ?", wx.getId()));
	}
}
