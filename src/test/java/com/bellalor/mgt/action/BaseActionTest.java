/*
 * Runs a bare BaseAction subclass inside a mocked Struts request and checks what it derives from
 * the request and from Redis. That covers the URL prefix, the session flag choosing Qiniu, the sid
 * cookie, and the login state read from session keys suffixed with that sid.
 */
package com.bellalor.mgt.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import javax.servlet.http.Cookie;

import org.apache.struts2.ServletActionContext;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.constant.Constants;
import com.opensymphony.xwork2.ActionContext;

/** The request context BaseAction builds for its subclasses inside a Struts request. */
public class BaseActionTest {

	static class SomeAction extends BaseAction {
		private static final long serialVersionUID = 1L;
	}

	private SomeAction inRequest(String sid) {
		TestContext.get();
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/mgt/device/list.do");
		req.setContextPath("/mgt");
		req.setServerPort(8080);
		if (sid != null) {
			req.setCookies(new Cookie(Constants.SID, sid));
		}
		// The ActionContext must exist before ServletActionContext stores the request in it.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setRequest(req);
		return new SomeAction();
	}

	@Test
	public void loggedInUserIsValidatedAgainstRedisAndGetsTheLocalImageServer() {
		// Each session key is the constant plus the sid, and lives 60 seconds.
		RedisCache.setValEx(Constants.SESSION_KEY_USER_ID + "s1", "7", 60);
		RedisCache.setValEx(Constants.SESSION_KEY_ORGID + "s1", "WXC_1_", 60);
		RedisCache.setValEx(Constants.SESSION_KEY_LOGINNAME + "s1", "alice", 60);
		SomeAction a = inRequest("s1");
		// The scheme, the mock's default host localhost, port 8080 and context path /mgt make up
		// the prefix.
		assertEquals("http://localhost:8080/mgt", a.getRequestPrefix());
		assertEquals("http://localhost:8080/mgt" + Constants.WEIXINURI, a.weixinUrl);
		assertEquals(Constants.NO, a.getSession().getAttribute("isStartQiniu"));
		assertEquals("s1", a.readCookie(Constants.SID));
		assertTrue(a.validSid());
		assertEquals("alice", a.loginName);
		assertEquals("WXC_1_", a.getOrg_id());
	}

	@Test
	public void unknownSidOrMissingOrgIsRefused() {
		// A sid with no Redis entries fails, and so does one with a user id but no org id.
		assertFalse(inRequest("nobody").validSid());
		RedisCache.setValEx(Constants.SESSION_KEY_USER_ID + "s2", "8", 60);
		assertFalse(inRequest("s2").validSid());
	}

	@Test
	public void anonymousRequestUsesQiniu() {
		SomeAction a = inRequest(null);
		assertNull(a.readCookie(null));
		assertEquals(Constants.YES, a.getSession().getAttribute("isStartQiniu"));
		// Non-numeric input yields null rather than an exception.
		assertNull(a.parseStringToId("abc"));
	}
}
