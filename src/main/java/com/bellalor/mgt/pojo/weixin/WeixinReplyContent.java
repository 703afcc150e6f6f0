package com.bellalor.mgt.pojo.weixin;

import com.bellalor.mgt.common.cache.RedisCache;

/**
 * 公众号的自动回复内容 per policy and locale. name is the policy's display name, set by the service.
 */
public class WeixinReplyContent {

	private long id;
	private long weixinid;
	private String policyid;
	private String locale;
	private String content;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWeixinid() {
		return weixinid;
	}

	public void setWeixinid(long weixinid) {
		this.weixinid = weixinid;
	}

	public String getPolicyid() {
		return policyid;
	}

	public void setPolicyid(String policyid) {
		this.policyid = policyid;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Redis key of the reply of one account, policy and locale; null when a part is missing.
	 */
	public static String getRedisKey4GetByWxidByKeyByLocale(long weixinid, String policyid, String locale) {
		if (weixinid == 0 || policyid == null || "".equals(policyid) || locale == null || "".equals(locale)) {
			return null;
		}
		return new StringBuilder(String.valueOf(RedisCache.REDIS_KEY_WXID_KEY_LOCALE)).append(weixinid)
				.append(RedisCache.KEY_PARAM_SPLIT).append(policyid)
				.append(RedisCache.KEY_PARAM_SPLIT).append(locale).toString();
	}
}
