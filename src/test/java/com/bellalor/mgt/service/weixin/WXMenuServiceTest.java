/*
 * Builds a custom menu for an account inserted by the test. The menu is kept and reordered through
 * WXMenuService, published with WeixinService.pubMenu to the WeChat API recorded by OutsideStub,
 * read back through menu/get with the account's cached access token, and imported again with
 * genMenu. Names, order, type, url and sub-menus must survive the round trip.
 */
package com.bellalor.mgt.service.weixin;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.ZtreeNode;

/** The custom menu is kept, reordered, published to WeChat and imported back. */
public class WXMenuServiceTest {

	/**
	 * A null pId makes a top-level button; the url is built from the name so that it can be
	 * checked after the import.
	 */
	private static ZtreeNode node(long wxid, Long pid, String name, String type) {
		ZtreeNode n = new ZtreeNode();
		n.setWxid(wxid);
		n.setpId(pid);
		n.setName(name);
		n.setMetype(type);
		n.setUrl("http://m.example.com/" + name);
		n.setOrgcode("o1201");
		return n;
	}

	@Test
	public void menuAddedReorderedPublishedAndImported() {
		WXMenuService s = TestContext.bean("wXMenuService", WXMenuService.class);
		Weixin wx = new Weixin();
		wx.setName("wx1201");
		wx.setOrgid("o1201");
		wx.setAppid("wxm1201");
		wx.setAppsecret("sec1201");
		wx.setIsokaccesstoken("Y");
		wx.setLocale("en_US");
		long wxid = TestContext.bean("weixinDao", WeixinDao.class).insertWeixin(wx);
		ZtreeNode a = node(wxid, null, "A1201", "click"), b = node(wxid, null, "B1201", "view"), c = node(wxid, null, "C1201", "click");
		// add writes the new id back into the node, which the sub-menu, the rename and the reorder
		// below rely on.
		assertEquals("wxc00000", s.add(a));
		assertEquals("wxc00000", s.add(b));
		assertEquals("wxc00000", s.add(c));
		assertEquals("wxc00000", s.add(node(wxid, a.getId(), "S1201", "click")));
		// WeChat allows three top-level buttons, so a fourth is refused with wxc00013.
		assertEquals("wxc00013", s.add(node(wxid, null, "D1201", "click")));
		// The rename reuses c's id and sends no type.
		ZtreeNode ren = node(wxid, null, "C1201x", null);
		ren.setId(c.getId());
		assertEquals("wxc00000", s.edit(ren));
		// Ids and order values pair by position, so b gets 1 and a gets 2, and c, not listed,
		// stays third.
		assertEquals("wxc00000", s.changeCiXu(b.getId() + "," + a.getId(), "1,2", "o1201"));
		List<ZtreeNode> menu = s.get(node(wxid, null, null, null));
		assertEquals("B1201", menu.get(0).getName());
		assertEquals("S1201", menu.get(1).getSub().get(0).getName());
		assertEquals("C1201x", menu.get(2).getName());

		// The publish reports "0" in its first slot, and the last WeChat request it caused is
		// menu/create.
		String[] res = TestContext.bean("weixinService", WeixinService.class).pubMenu(wxid + "", "o1201");
		assertEquals("0", res[0]);
		List<OutsideStub.Received> got = OutsideStub.received("wx");
		assertEquals("/cgi-bin/menu/create", got.get(got.size() - 1).path);
		// The menu is fetched with the access token cached in Redis for this account.
		String json = HttpUtils.getInstance().callHtmlRequestGet(ConfigUtils.getString("weixinApiHost")
				+ "/cgi-bin/menu/get?access_token=" + RedisCache.getWeixinAccessToken(wxid));
		// After the import there are three top-level items, not six, so genMenu replaced the
		// stored menu instead of adding to it.
		assertEquals("wxc00000", s.genMenu(json, wxid, "o1201", true)[0]);
		menu = s.get(node(wxid, null, null, null));
		assertEquals(3, menu.size());
		assertEquals("B1201", menu.get(0).getName());
		assertEquals("view", menu.get(0).getMetype());
		assertEquals("http://m.example.com/B1201", menu.get(0).getUrl());
		assertEquals("S1201", menu.get(1).getSub().get(0).getName());
		assertEquals("C1201x", menu.get(2).getName());
	}
}
