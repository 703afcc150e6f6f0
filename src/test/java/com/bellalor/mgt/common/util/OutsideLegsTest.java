package com.bellalor.mgt.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

import stubs.MailStub;
import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.util.easemob.EasemobMessagesUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.service.MailService;

/** The outside legs of the jobs: mail to the SMTP stand-in, pushes to the JPush and Easemob stand-ins. */
public class OutsideLegsTest {

	/**
	 * Polls up to 100 times, 100 ms apart, about ten seconds in all. Returns the first recorded
	 * request whose body holds the text.
	 */
	private static OutsideStub.Received await(String service, String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			List<OutsideStub.Received> l = OutsideStub.received(service);
			for (OutsideStub.Received r : l) {
				if (r.body != null && r.body.contains(text)) {
					return r;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError(service + " received nothing with " + text);
	}

	@Test
	public void mailReachesTheSmtpServerAsHtml() throws Exception {
		TestContext.get();
		// For the reset type the subject is the fixed recovery subject and the body goes out as
		// HTML; send returns true once the mail is delivered.
		assertTrue(new MailService().send("owner@example.com", "<b>reset code 4711</b>", "reset", null));
		MimeMessage m = MailStub.received()[MailStub.received().length - 1];
		assertEquals("owner@example.com", m.getAllRecipients()[0].toString());
		assertEquals("【微信管理平台】找回密码", m.getSubject());
		MimeMultipart body = (MimeMultipart) m.getContent();
		assertTrue(body.getBodyPart(0).getContentType().startsWith("text/html"));
		assertEquals("<b>reset code 4711</b>", body.getBodyPart(0).getContent());
		// For the alarm type the fourth argument becomes the subject.
		new MailService().send("ops@example.com", "paper out", Constants.MAIL_SEND_ALARM, "MB1 alarm");
		assertEquals("MB1 alarm", MailStub.received()[MailStub.received().length - 1].getSubject());
		// a mail that cannot be sent is reported to the caller
		assertFalse(new MailService().send("owner at example.com", "<b>reset code 4712</b>", "reset", null));
	}

	@Test
	public void qrcodePushReachesJpushByTheDeviceAlias() throws Exception {
		TestContext.get();
		Map<String, String> data = new HashMap<String, String>();
		data.put("qrcode", "http://qr.example/4242");
		// The push is addressed by device alias, so DEV4242 must appear in the body.
		JpushAPI.jpush2Qrcode(null, 4242L, "DEV4242", data);
		OutsideStub.Received r = await("jpush", "http://qr.example/4242");
		assertTrue(r.path.startsWith("/v3/push"));
		assertTrue(r.body.contains("DEV4242"));
		assertTrue(r.body.contains("qrcode"));
		assertTrue(r.auth.startsWith("Basic "));
	}

	@Test
	public void configChangeReachesEasemob() throws Exception {
		TestContext.get();
		EasemobMessagesUtils.doPushMsgChanges("DEV77");
		OutsideStub.Received r = await("easemob", "DEV77");
		assertTrue(r.path.endsWith("/messages"));
		// Easemob is called with a bearer token, while JPush uses basic auth.
		assertTrue(r.auth.startsWith("Bearer "));
	}
}
