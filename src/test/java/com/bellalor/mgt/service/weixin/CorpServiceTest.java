/*
 * Drives CorpService against the WeChat Work requests that OutsideStub records under "qy". One
 * member is created, found by org code and by a login code, edited, invited and deleted. The API
 * error codes for a duplicate create and a delete of a missing member are handed back as they are.
 * An invalid weixinid is left out of the request, and members lacking required fields are refused
 * without any request being sent.
 */
package com.bellalor.mgt.service.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import stubs.OutsideStub;
import stubs.WeixinStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.system.SysOrg;

/** WeChat Work members added, edited, invited and deleted through the stand-in. */
public class CorpServiceTest {

	/**
	 * Builds the org whose code, name, weixinid and phone become the member fields; the nulls
	 * passed by the second test make members incomplete.
	 */
	private SysOrg org(String code, String name, String weixinid, String phone) {
		SysOrg o = new SysOrg();
		o.setOrgcode(code);
		o.setName(name);
		o.setWeixinid(weixinid);
		o.setPhone(phone);
		return o;
	}

	@Test
	public void memberLifecycle() {
		CorpService corp = TestContext.bean("corpService", CorpService.class);
		SysOrg o = org("WXC_31_", "Op 31", "wx_member31", "13800000031");
		assertEquals(Constants.OPERATE_DONE, corp.add(o));
		// lastBody gives the JSON of the latest create request, which must carry the weixinid.
		assertTrue(TestContext.lastBody("qy", "/cgi-bin/user/create").contains("\"weixinid\":\"wx_member31\""));
		assertTrue(corp.hasMember("WXC_31_"));
		// A code made by WeixinStub.qyCode for the member resolves back to its orgid.
		assertEquals("WXC_31_", corp.getUserId4CustomTemp(WeixinStub.qyCode("WXC_31_")).get("orgid"));
		// A second create returns the API's error code 60102 unchanged, as the delete of a missing
		// member returns 60111 below.
		assertEquals(60102, corp.add(o));
		o.setPhone("13900000031");
		assertEquals(Constants.OPERATE_DONE, corp.edit(o));
		assertTrue(TestContext.lastBody("qy", "/cgi-bin/user/update").contains("13900000031"));
		assertEquals(Constants.OPERATE_DONE, corp.invite(o));
		assertEquals(Constants.OPERATE_DONE, corp.delete(o));
		assertFalse(corp.hasMember("WXC_31_"));
		assertEquals(60111, corp.delete(o));
	}

	@Test
	public void badWeixinIdIsLeftOutAndIncompleteMembersAreNotSent() {
		CorpService corp = TestContext.bean("corpService", CorpService.class);
		// The add still succeeds with weixinid "1 bad id", but the field is not sent.
		assertEquals(Constants.OPERATE_DONE, corp.add(org("WXC_32_", "Op 32", "1 bad id", "13800000032")));
		assertFalse(TestContext.lastBody("qy", "/cgi-bin/user/create").contains("weixinid"));
		// The request count is taken here so that the refusals below can be shown to send nothing.
		int sent = OutsideStub.received("qy").size();
		assertEquals(Constants.OPERATE_NOT_DONE, corp.add(org("WXC_33_", null, "wx_member33", null)));
		assertEquals(Constants.OPERATE_NOT_DONE, corp.add(org("WXC_34_", "Op 34", null, null)));
		assertEquals(Constants.OPERATE_NOT_DONE, corp.invite(org(null, "x", null, null)));
		assertFalse(corp.hasMember(""));
		assertEquals(sent, OutsideStub.received("qy").size());
	}
}
