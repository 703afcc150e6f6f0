/*
 * Feeds WXOpentServlet callbacks built the way the open platform sends them, and checks three
 * effects. A verify ticket lands in Redis, a bad signature stores nothing, and an unauthorized
 * event blanks the account's authorization fields and drops its cached flag. Every case answers
 * success. The callback helper encrypts the plain XML with the configured AES key and signs it
 * with the configured token, so the servlet's decryption and signature check run for real.
 */
package com.bellalor.mgt.common.validatecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.service.weixin.WeiXinOpenService;

/** The open-platform callback servlet stores the verify ticket WeChat pushes and drops revoked authorizations. */
public class WXOpentServletTest {

	private WXOpentServlet servlet;

	/**
	 * Both the Redis key and the static copy are cleared, so a ticket from an earlier test can
	 * neither satisfy nor spoil the next.
	 */
	@Before
	public void setUp() throws Exception {
		servlet = new WXOpentServlet();
		servlet.init(new MockServletConfig(TestContext.get().getServletContext()));
		RedisCache.delVal("component_verify_ticket");
		WeiXinOpenService.component_verify_ticket = null;
	}

	/** The callback body as WeChat sends it: the message AES-encrypted in Encrypt. */
	static MockHttpServletRequest callback(String uri, String plainXml) throws Exception {
		// One = is appended before Base64 decoding, and the first 16 bytes of the key also serve
		// as the IV.
		byte[] key = Base64.decodeBase64(ConfigUtils.getString("wxOpenAesKey") + "=");
		byte[] msg = plainXml.getBytes("UTF-8");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Plaintext layout: 16 filler bytes, the message length as a 4-byte big-endian int, the
		// message, then the app id.
		b.write("0123456789abcdef".getBytes("UTF-8"));
		b.write(ByteBuffer.allocate(4).putInt(msg.length).array());
		b.write(msg);
		b.write(ConfigUtils.getString("wxOpenAppId").getBytes("UTF-8"));
		// Pads to a multiple of 32 with bytes equal to the pad length. For 70 bytes, 70 % 32 = 6,
		// so 26 bytes of value 26 are added; an exact multiple gets a full block of 32.
		int pad = 32 - b.size() % 32;
		for (int i = 0; i < pad; i++) {
			b.write(pad);
		}
		// NoPadding is used because the padding was added by hand above.
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
		String encrypt = Base64.encodeBase64String(c.doFinal(b.toByteArray()));
		String[] arr = { ConfigUtils.getString("wxOpenToken"), "1500000000", "nonce1", encrypt };
		// The signature is the SHA-1 hex of the token, timestamp, nonce and ciphertext, sorted and
		// joined.
		Arrays.sort(arr);
		MockHttpServletRequest req = new MockHttpServletRequest("POST", uri);
		req.setParameter("timestamp", "1500000000");
		req.setParameter("nonce", "nonce1");
		req.setParameter("msg_signature", DigestUtils.sha1Hex(arr[0] + arr[1] + arr[2] + arr[3]));
		req.setContent(("<xml><AppId>x</AppId><Encrypt><![CDATA[" + encrypt + "]]></Encrypt></xml>").getBytes("UTF-8"));
		return req;
	}

	@Test
	public void ticketPushIsStoredAndAnsweredSuccess() throws Exception {
		MockHttpServletResponse resp = new MockHttpServletResponse();
		servlet.doPost(callback("/mgt/wxopen/component_verify_ticket", "<xml><InfoType>component_verify_ticket</InfoType>"
				+ "<ComponentVerifyTicket>ticket@@@42</ComponentVerifyTicket></xml>"), resp);
		assertEquals("success", resp.getContentAsString());
		assertEquals("ticket@@@42", RedisCache.getVal("component_verify_ticket"));
	}

	@Test
	public void bodyThatDoesNotDecryptStillAnswersSuccessAndStoresNothing() throws Exception {
		MockHttpServletRequest req = callback("/mgt/wxopen/component_verify_ticket", "<xml/>");
		// Only the signature is broken, so the check fails while the body stays well formed.
		req.setParameter("msg_signature", "0000");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		servlet.doPost(req, resp);
		assertEquals("success", resp.getContentAsString());
		assertNull(RedisCache.getVal("component_verify_ticket"));
	}

	@Test
	public void unauthorizedClearsTheAccountsAuthorization() throws Exception {
		WeixinDao dao = TestContext.bean("weixinDao", WeixinDao.class);
		Weixin wx = new Weixin();
		wx.setName("wx0601");
		wx.setOrgid("o0601");
		wx.setAppid("wxa0601");
		wx.setAuthorization_code("ac0601");
		wx.setAuthorizer_refresh_token("rt0601");
		wx.setUser_name("gh_0601");
		wx.setWx_st(Constants.OPERATE_DONE);
		long id = dao.insertWeixin(wx);
		Tools.getWXFlag(id, wx, null);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		servlet.doPost(callback("/mgt/wxopen/component_verify_ticket", "<xml><InfoType>unauthorized</InfoType>"
				+ "<AuthorizerAppid>wxa0601</AuthorizerAppid></xml>"), resp);
		assertEquals("success", resp.getContentAsString());
		Weixin db = dao.getWeixinByIdFromDB(id);
		// The state goes back to not done, and the refresh token, authorization code and user name
		// become empty strings.
		assertEquals(Constants.OPERATE_NOT_DONE, db.getWx_st());
		assertEquals("", db.getAuthorizer_refresh_token());
		assertEquals("", db.getAuthorization_code());
		assertEquals("", db.getUser_name());
		assertNull(RedisCache.getWeixinFlag(id));
	}
}
