/*
 * Wraps HttpURLConnection in a stateless singleton that sends GET, JSON, XML and form requests or
 * downloads a file. Every request goes through open, which applies the shared timeouts and
 * headers, and then through either callHttpRequest, which reads the whole reply as UTF-8 text, or
 * saveToFileOnce, which streams it to disk; failures are logged and become null or false.
 */
package com.bellalor.mgt.common.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * HTTP 客户端（单例，UTF-8）。请求失败时返回 null / false，不抛出异常。
 */
public class HttpUtils {

	private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

	private static final String CHARSET = "UTF-8";
	/**
	 * The connection must open within 10 s and each read must get data within 30 s, or the request
	 * fails and returns null or false.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	private static final HttpUtils instance = new HttpUtils();

	private HttpUtils() {
	}

	public static HttpUtils getInstance() {
		return instance;
	}

	/**
	 * GET 请求，返回响应内容
	 */
	public String callHtmlRequestGet(String url) {
		return callHttpRequest("GET", url, null, null, null);
	}

	/**
	 * POST JSON 字符串（原样发送）
	 */
	public String callHttpPostJsonData(String url, String json) {
		return callHttpRequest("POST", url, "application/json;charset=UTF-8", json, null);
	}

	/**
	 * POST XML 字符串
	 */
	public String callHttpPostXmlData(String url, String xml) {
		return callHttpRequest("POST", url, "text/xml;charset=UTF-8", xml, null);
	}

	/**
	 * 表单 POST（application/x-www-form-urlencoded）
	 */
	public String callHttpPost(String url, Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			// Pairs are joined in the map's iteration order and each key and value is URL-encoded,
			// so a to "1 2" becomes a=1+2.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(e.getValue(), CHARSET));
			}
		} catch (Exception e) {
			// An encoding failure stops here, before any request is sent.
			log.error("callHttpPost encode error: " + url, e);
			return null;
		}
		return callHttpRequest("POST", url, "application/x-www-form-urlencoded;charset=UTF-8", body.toString(), null);
	}

	/**
	 * 下载 url 到 targetFile（绝对路径，自动创建目录），只尝试一次
	 */
	public boolean saveToFileOnce(String url, String targetFile) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = open(url, "GET", null, null);
			// Only 200 counts as success; any other status, other 2xx codes included, returns
			// false without writing the file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				log.info("saveToFileOnce failed: " + conn.getResponseCode() + " " + url);
				return false;
			}
			in = conn.getInputStream();
			// commons-io creates the missing parent directories of targetFile.
			FileUtils.copyInputStreamToFile(in, new File(targetFile));
			return true;
		} catch (Exception e) {
			log.error("saveToFileOnce error: " + url, e);
			return false;
		} finally {
			// The stream and the connection are released on every exit, including the early return
			// and errors.
			IOUtils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection open(String url, String method, String contentType, String authorization) throws Exception {
		// '|' (七牛水印参数的分隔符) 不能原样出现在请求行中
		HttpURLConnection conn = (HttpURLConnection) new URL(url.replace("|", "%7C")).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod(method);
		conn.setRequestProperty("Accept-Charset", CHARSET);
		if (contentType != null) {
			conn.setRequestProperty("Content-Type", contentType);
		}
		if (authorization != null) {
			conn.setRequestProperty("Authorization", authorization);
		}
		return conn;
	}

	/**
	 * 通用请求，authorization 非空时带 Authorization 头（环信、七牛管理接口用）；body 为 null 时不发送请求体
	 */
	public String callHttpRequest(String method, String url, String contentType, String body, String authorization) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, method, contentType, authorization);
			if (body != null) {
				// setDoOutput has to come before getOutputStream, or the connection refuses to
				// open an output stream.
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body.getBytes(CHARSET));
				} finally {
					out.close();
				}
			}
			// For 4xx and 5xx replies getInputStream throws, so an error status ends in the catch
			// block and returns null.
			InputStream in = conn.getInputStream();
			try {
				return IOUtils.toString(in, CHARSET);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Only the exception message is logged, not the stack trace.
			log.error(method + " " + url + " error: " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
