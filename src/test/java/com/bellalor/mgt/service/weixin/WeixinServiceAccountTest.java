/*
 * Takes one manually entered account through three stages on the same id. First savaWx saves it
 * and returns the bind URL and token. Then a pay configuration is rejected for a short key and
 * accepted for a 32-character one. Last, a special mode is saved and read back. The later stages
 * depend on the id parsed from the first, and the cached WeixinFlag is checked after each stage
 * that changes it.
 */
package com.bellalor.mgt.service.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.PublicAccountBean;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.pay.PayConfigModel;
import com.bellalor.mgt.pojo.weixin.SpecialMode;
import com.bellalor.mgt.pojo.weixin.Weixin;

/** WeixinService account management, pay configuration and special mode (kept apart from WeixinServiceTest). */
public class WeixinServiceAccountTest {

	@Test
	public void manualAccountSavedOnceWithPayConfigAndSpecialMode() {
		WeixinService service = TestContext.bean("weixinService", WeixinService.class);
		JdbcTemplate jdbc = TestContext.db();
		Weixin w = new Weixin();
		w.setAppid("wxJ08a");
		w.setAppsecret("secretJ08");
		w.setName("J08 account");
		w.setOrgid("WXC_808_");
		PublicAccountBean bean = service.savaWx(w, "http://mgt.example/wx?id=");
		long id = Long.parseLong(bean.getAppId());
		assertEquals("http://mgt.example/wx?id=" + id, bean.getBindURL());
		Weixin saved = service.getWeixinById(id);
		assertEquals(Constants.YES, saved.getIsokaccesstoken());
		assertEquals(bean.getToken(), saved.getToken());
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM weixin_device_printtype WHERE weixinid = ? AND deviceid = 0", id));
		assertEquals("wxJ08a", RedisCache.getWeixinFlag(id).getAppid());
		// Saving the same appid a second time gives error code -35 instead of a second row.
		assertEquals(-35, service.savaWx(w, "x").getErrCode());
		saved.setQrcode("qr/J08.jpg");
		assertEquals(1, TestContext.bean("simpleWeixinService", SimpleWeixinService.class).updateWeixinqrcode(saved));
		assertEquals("qr/J08.jpg", jdbc.queryForObject("SELECT qrcode FROM weixin WHERE id = ?", String.class, id));

		PayConfigModel pay = new PayConfigModel();
		pay.setWxId(id);
		pay.setPayServiceType(PayConfigModel.TYPE_WEI_XIN);
		pay.setPayServiceId("mchJ08");
		// A 5-character key is answered with KEY_ERROR and nothing is stored; the 32-character key
		// set next is accepted, with a null result meaning success.
		pay.setPayServiceKey("short");
		assertEquals("KEY_ERROR", service.saveOnlinePayConfig(pay));
		assertNull(service.getOnlinePayConfig(pay));
		pay.setPayServiceKey("0123456789abcdef0123456789abcdef");
		assertNull(service.saveOnlinePayConfig(pay));
		assertEquals("mchJ08", service.getOnlinePayConfig(pay).getPayServiceId());
		assertEquals(Constants.YES, RedisCache.getWeixinFlag(id).getOnlinePayFlag());

		SpecialMode mode = new SpecialMode();
		mode.setWxId(id);
		mode.setOrgCode(Constants.ORG_TYPE_WXC);
		mode.setModeType(SpecialMode.MODE_TYPE_VISIT);
		mode.setModeStatus("Y");
		mode.setMainPicUrl("main.jpg");
		mode.setAdPicUrl("ad.jpg");
		assertEquals("wxc00000", service.saveSpecialMode(mode));
		SpecialMode q = new SpecialMode();
		q.setWxId(id);
		q.setOrgCode(Constants.ORG_TYPE_WXC);
		q.setModeType(SpecialMode.MODE_TYPE_VISIT);
		assertEquals("ad.jpg", service.getSpecialMode(q).getAdPicUrl());
		assertNotNull(service.getSpecialMode(q).getId());
		// The same mode saved with an org code other than Constants.ORG_TYPE_WXC gives wxc00008.
		mode.setOrgCode("WXC_808_");
		assertEquals("wxc00008", service.saveSpecialMode(mode));
	}
}
