/*
 * Wraps Qiniu HTTP calls in a single eagerly created instance: image dimensions, file stat and
 * delete on one bucket, and watermark query strings. Stat and delete go through manage, which
 * signs the request path with HMAC-SHA1 using the secret key and sends it in a QBox Authorization
 * header. encodedEntry turns each key into bucket-qualified, URL-safe Base64. Host, keys and
 * bucket are read from configuration once, when the instance is built at class load.
 */
package com.bellalor.mgt.common.util.qinuelastic;

import net.sf.json.JSONObject;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;
import org.apache.commons.lang.StringUtils;

import com.google.gson.Gson;

import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.constant.Constants;

/**
 * 七牛云存储：文件信息、删除、图片信息与水印参数（HTTP 接口）
 */
public class QiNiuApi {

	private static final Logger log = LoggerFactory.getLogger(QiNiuApi.class);

	private static final QiNiuApi instance = new QiNiuApi();

	// 资源管理接口地址、密钥与空间名
	private final String host = ConfigUtils.getString("qiniuHost");
	private final String accessKey = ConfigUtils.getString("qiniuAccessKey");
	private final String secretKey = ConfigUtils.getString("qiniuSecretKey");
	private final String bucket = ConfigUtils.getString("qiniuBucket");

	private QiNiuApi() {
	}

	public static QiNiuApi getInstance() {
		return instance;
	}

	/**
	 * 图片信息：GET url?imageInfo，失败返回 null
	 */
	public ImageInfoRes imageInfo(String url) {
		// Qiniu returns the image metadata as JSON when ?imageInfo is appended to the image URL.
		String res = HttpUtils.getInstance().callHtmlRequestGet(url + "?imageInfo");
		if (StringUtils.isEmpty(res)) {
			return null;
		}
		try {
			// Gson fills width and height by field name and ignores other fields; fields absent
			// from the reply stay 0.
			return new Gson().fromJson(res, ImageInfoRes.class);
		} catch (Exception e) {
			log.error("imageInfo error: " + url + " " + res);
			return null;
		}
	}

	/**
	 * 文件信息（stat），文件不存在时返回 null。url = QINIU_DOMAIN_NO_CDN + key
	 */
	public JSONObject fileInfo(String url) {
		// Only the configured domain prefix is stripped. For example, the domain followed by
		// a/b.jpg yields the key a/b.jpg, while any other URL is used whole as the key.
		String key = url.startsWith(Constants.QINIU_DOMAIN_NO_CDN) ? url.substring(Constants.QINIU_DOMAIN_NO_CDN.length()) : url;
		String res = manage("GET", "/stat/" + encodedEntry(key), null);
		// An empty response gives null, which covers both a failed call and a missing file.
		return StringUtils.isEmpty(res) ? null : JSONObject.fromObject(res);
	}

	/**
	 * 删除空间中的文件
	 */
	public void delete(String key) {
		// Sends a POST with an empty body. The result is only logged, so a failed delete is not
		// reported to the caller.
		String res = manage("POST", "/delete/" + encodedEntry(key), "");
		log.info("qiniu delete " + key + " res:" + res);
	}

	/**
	 * 图片水印参数：watermark/1/image/...
	 */
	public String getImageWaterMarkQueryStr(String imageUrl, int dissolve, String gravity, int dx, int dy, float ws) {
		// The overlay image URL is URL-safe Base64 encoded; the numbers are written as given, and
		// ws prints as a float such as 0.2.
		return "watermark/1/image/" + urlSafeBase64(imageUrl) + "/dissolve/" + dissolve + "/gravity/" + gravity
				+ "/dx/" + dx + "/dy/" + dy + "/ws/" + ws;
	}

	/**
	 * 文字水印参数：watermark/2/text/...
	 */
	public String getTextWaterMarkQueryStr(String text, String font, int fontsize, String fill, int dissolve,
			String gravity, int dx, int dy) {
		// Text, font and fill colour are each URL-safe Base64 encoded, so the encoded values
		// contain no slash that could split the slash-separated parameters.
		return "watermark/2/text/" + urlSafeBase64(text) + "/font/" + urlSafeBase64(font) + "/fontsize/" + fontsize
				+ "/fill/" + urlSafeBase64(fill) + "/dissolve/" + dissolve + "/gravity/" + gravity + "/dx/" + dx
				+ "/dy/" + dy;
	}

	/**
	 * 管理接口请求，凭证：QBox AccessKey:urlsafe_base64(hmac_sha1(SecretKey, path + "\n"))
	 */
	private String manage(String method, String path, String body) {
		// Only the path, including any query, plus a newline is signed; the host and body are not
		// part of the signature.
		byte[] sign = new HmacUtils(HmacAlgorithms.HMAC_SHA_1, secretKey).hmac(path + "\n");
		String authorization = "QBox " + accessKey + ":" + urlSafeBase64(sign);
		return HttpUtils.getInstance().callHttpRequest(method, host + path, "application/x-www-form-urlencoded",
				body, authorization);
	}

	// EncodedEntryURI = urlsafe_base64(bucket:key)
	private String encodedEntry(String key) {
		return urlSafeBase64(bucket + ":" + key);
	}

	private static String urlSafeBase64(String s) {
		return urlSafeBase64(org.apache.commons.codec.binary.StringUtils.getBytesUtf8(s));
	}

	private static String urlSafeBase64(byte[] b) {
		// Standard Base64 with + and / swapped for - and _; the = padding is kept.
		return Base64.encodeBase64String(b).replace('+', '-').replace('/', '_');
	}
}
