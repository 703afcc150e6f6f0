/*
 * Checks and decrypts messages pushed by the WeChat open platform: a SHA-1 signature over token,
 * timestamp, nonce and ciphertext is verified first, then the ciphertext is AES-decrypted and
 * split into prefix, length, message and sender AppID. Token, key and AppID are read once when the
 * class loads.
 */
package com.bellalor.mgt.common.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

import com.bellalor.mgt.config.ConfigUtils;

/**
 * 微信开放平台消息加解密（AES-256-CBC，PKCS#7 补位到32字节）
 */
public class WeixinEncodeDecodeUtil {

	private static final Logger log = LoggerFactory.getLogger(WeixinEncodeDecodeUtil.class);

	private static final String CHARSET = "UTF-8";

	// 第三方平台的消息校验Token、消息加解密Key、AppID
	private static final String token = ConfigUtils.getString("wxOpenToken");
	private static final String encodingAesKey = ConfigUtils.getString("wxOpenAesKey");
	private static final String appId = ConfigUtils.getString("wxOpenAppId");

	/**
	 * 解密微信推送的消息：校验签名后解密 &lt;Encrypt&gt;，返回明文XML；校验失败返回 ""
	 */
	public static String decodeFromWX(String xml, String timestamp, String nonce, String msgSignature) throws Exception {
		// Takes the text of the first Encrypt element of the incoming XML.
		String encrypt = Tools.parseXML(xml).getElementsByTagName("Encrypt").item(0).getTextContent();

		// 签名 = sha1(字典序排列后拼接的 token, timestamp, nonce, encrypt)
		String[] arr = { token, timestamp, nonce, encrypt };
		Arrays.sort(arr);
		String signature = DigestUtils.sha1Hex(arr[0] + arr[1] + arr[2] + arr[3]);
		if (!signature.equals(msgSignature)) {
			log.info("decodeFromWX signature error: " + msgSignature);
			return "";
		}

		// AESKey = Base64_Decode(EncodingAESKey + "=")，IV 取 key 的前16字节
		byte[] aesKey = Base64.decodeBase64(encodingAesKey + "=");
		// NoPadding, because the padding is stripped by hand below.
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey, 0, 16));
		byte[] plain = cipher.doFinal(Base64.decodeBase64(encrypt));

		// 去掉 PKCS#7 补位
		int pad = plain[plain.length - 1];
		// A last byte outside 1..32 counts as no padding; a last byte of 5 strips 5 bytes.
		if (pad < 1 || pad > 32) {
			pad = 0;
		}
		int end = plain.length - pad;

		// 明文 = 16字节随机串 + 4字节消息长度(网络字节序) + 消息 + AppID
		int msgLen = ByteBuffer.wrap(plain, 16, 4).getInt();
		String msg = new String(plain, 20, msgLen, CHARSET);
		// The AppID fills the bytes between message and padding: with 100 plain bytes, padding 4
		// and msgLen 50, the message is bytes 20..69 and the AppID bytes 70..95.
		String fromAppId = new String(plain, 20 + msgLen, end - 20 - msgLen, CHARSET);
		// A message for another AppID gets an empty string, the same as a bad signature.
		if (!fromAppId.equals(appId)) {
			log.info("decodeFromWX appid error: " + fromAppId);
			return "";
		}
		return msg;
	}
}
