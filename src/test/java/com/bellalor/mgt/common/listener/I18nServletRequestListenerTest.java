/*
 * Drives I18nServletRequestListener directly with a mock request and reads back the locale it
 * leaves in the session. A Chinese browser gets simplified Chinese, other browsers get the
 * configured default, and an existing session locale is left untouched.
 */
package com.bellalor.mgt.common.listener;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.servlet.ServletRequestEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

import com.bellalor.mgt.constant.Constants;

/** The session locale set once per session. */
public class I18nServletRequestListenerTest {

	private Locale localeAfterRequest(Locale browser, MockHttpSession session) {
		MockServletContext ctx = new MockServletContext();
		MockHttpServletRequest request = new MockHttpServletRequest(ctx);
		request.addPreferredLocale(browser);
		request.setSession(session);
		new I18nServletRequestListener().requestInitialized(new ServletRequestEvent(ctx, request));
		return (Locale) request.getSession().getAttribute(Constants.SESSION_KEY_LOCALE);
	}

	@Test
	public void chineseBrowserGetsSimplifiedChineseOthersTheDefault() {
		assertEquals(Locale.SIMPLIFIED_CHINESE, localeAfterRequest(Locale.CHINA, new MockHttpSession()));
		// LANGUAGE_DEFAULT is split on the underscore into language and country to build the
		// expected locale.
		String[] def = Constants.LANGUAGE_DEFAULT.split("_");
		assertEquals(new Locale(def[0], def[1]), localeAfterRequest(Locale.GERMANY, new MockHttpSession()));
	}

	@Test
	public void aStoredLocaleIsKept() {
		MockHttpSession session = new MockHttpSession();
		// A French locale already in the session survives a Chinese browser.
		session.setAttribute(Constants.SESSION_KEY_LOCALE, Locale.FRANCE);
		assertEquals(Locale.FRANCE, localeAfterRequest(Locale.CHINA, session));
	}
}
