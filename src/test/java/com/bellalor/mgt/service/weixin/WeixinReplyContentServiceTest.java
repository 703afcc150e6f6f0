/*
 * Checks the auto-reply texts that insertInit seeds for a new zh_CN account. They must be listed
 * only for the owning org and carry names in the account's locale. The test also expects
 * updateContent to cut the text to 256 characters and to evict the cached copy.
 */
package com.bellalor.mgt.service.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.JsonData;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinReplyContentDao;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinReplyContent;

/** The auto-reply texts of an account, listed with localized names and updated. */
public class WeixinReplyContentServiceTest {

	@Test
	public void textsListedInAccountLocaleAndUpdateCutTo256() {
		WeixinReplyContentService s = TestContext.bean("weixinReplyContentService", WeixinReplyContentService.class);
		Weixin wx = new Weixin();
		wx.setName("wx1401");
		wx.setOrgid("o1401");
		wx.setLocale("zh_CN");
		long wxid = TestContext.bean("weixinDao", WeixinDao.class).insertWeixin(wx);
		TestContext.bean("weixinReplyContentDao", WeixinReplyContentDao.class).insertInit(wxid);

		// An org other than the account's own gets code wxc00008 instead of the list.
		assertEquals("wxc00008", s.getListByLocle(wxid + "", "o1499").getCode());
		JsonData d = s.getListByLocle(wxid + "", "o1401");
		assertEquals("wxc00000", d.getCode());
		List<WeixinReplyContent> list = (List<WeixinReplyContent>) d.getMap().get("data");
		assertEquals(4, list.size());
		WeixinReplyContent w = null;
		// The loop keeps the last entry whose policyid is welcome; if none matches, w stays null
		// and the name assertion fails with a NullPointerException rather than a mismatch.
		for (WeixinReplyContent r : list) {
			w = "welcome".equals(r.getPolicyid()) ? r : w;
		}
		assertEquals("关注欢迎语", w.getName());

		String key = WeixinReplyContent.getRedisKey4GetByWxidByKeyByLocale(wxid, "welcome", "zh_CN");
		// The entry is cached under its per-account, per-key, per-locale key first, so the final
		// assertNull shows that updateContent removed it.
		RedisCache.setObj(key, w);
		WeixinReplyContent u = new WeixinReplyContent();
		u.setId(w.getId());
		u.setWeixinid(wxid);
		// 300 characters go in and the first 256 are expected back, so an overlong text is cut
		// rather than the update rejected.
		u.setContent(StringUtils.repeat("好", 300));
		assertEquals("wxc00000", s.updateContent(u, "zh_CN"));
		assertEquals(StringUtils.repeat("好", 256), s.getById(w.getId()).getContent());
		assertNull(RedisCache.getObj(key, WeixinReplyContent.class));
	}
}
