package com.bellalor.mgt.pojo.coupon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 卡券签名: the values added are sorted in dictionary order, joined and hashed with SHA-1 (lower-case
 * hex).
 */
public class WxCardSign {

	private List<String> values = new ArrayList<String>();

	public void AddData(String value) {
		// 未设置的值不参与签名
		if (value != null) {
			values.add(value);
		}
	}

	public String GetSignature() {
		Collections.sort(values);
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append(value);
		}
		return DigestUtils.sha1Hex(sb.toString());
	}
}
