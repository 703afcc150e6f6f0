/*
 * Percent-encodes a query parameter as UTF-8, turning spaces into '+'; if the charset were
 * refused, the input comes back unchanged.
 */
package com.bellalor.mgt.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编码工具
 */
public class Encodes {

	/**
	 * URL 参数编码（UTF-8）
	 */
	public static String encodeUrlParam(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
