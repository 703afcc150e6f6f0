/*
 * Serves reply-content records for an account. Most methods pass straight through to the DAO,
 * alongside a locale-aware listing guarded by an ownership check and an update that truncates the
 * content and evicts its Redis entry. Outcomes are reported as codes: "wxc00000" on success, and
 * "wxc00008" when the account is not found for the caller.
 */
package com.bellalor.mgt.service.weixin;

import com.bellalor.mgt.common.JsonData;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.dao.WeixinReplyContentDao;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinReplyContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeixinReplyContentService {

	private Logger log = LoggerFactory.getLogger(getClass());
	private WeixinReplyContentDao weixinReplyContentDao;
	private WeixinDao weixinDao;

	public List<WeixinReplyContent> getList(long weixinid) {
		return this.weixinReplyContentDao.getList(weixinid);
	}

	/**
	 * For non-admin callers the org code is added to the lookup, so an account outside the
	 * caller's org gives null and wxc00008. Admins can read any id.
	 */
	public JsonData getListByLocle(String weixinid, String loginOrgid) {
		JsonData jsonData = new JsonData();
		Map mp = new HashMap(2);
		mp.put("id", weixinid);
		// 检查该id的微信帐号是否属于当前登录用户
		if (!Tools.isAdmin(loginOrgid)) {
			mp.put("orgCode", loginOrgid);
		}

		Weixin wx = weixinDao.getWeixinById(mp);
		if (wx == null) {
			jsonData.setCode("wxc00008");
			return jsonData;
		}
		// Items are fetched for the account's own locale. Each name comes from zh_re_type or
		// zh_tw_re_type when the locale matches that constant, and from re_type otherwise, keyed
		// by the trimmed policy id. An unknown policy id leaves the name null.
		List<WeixinReplyContent> list = this.weixinReplyContentDao.getListByLocale(weixinid, wx.getLocale());
		Map map = Constants.re_type;
		if(Constants.LOCALE_ZH_CN.equalsIgnoreCase(wx.getLocale())){
			map = Constants.zh_re_type;
		}else if(Constants.LOCALE_ZH_TW.equalsIgnoreCase(wx.getLocale())){
			map = Constants.zh_tw_re_type;
		}
		for(WeixinReplyContent item : list){
			item.setContent(item.getContent().trim());
			item.setName((String)map.get(item.getPolicyid().trim()));
		}
		
		jsonData.setCode("wxc00000");
		jsonData.getMap().put("data", list);
		return jsonData;
	}

	public WeixinReplyContent getById(long id) {
		return this.weixinReplyContentDao.getById(id);
	}

	public String updateContent(WeixinReplyContent weixin, String locale) {
		// Content longer than 256 characters is cut to its first 256, so a 300-character text
		// keeps 256.
		if (weixin.getContent().length() > 256) {
			weixin.setContent(weixin.getContent().substring(0, 256));
		}
		this.weixinReplyContentDao.updateContent(weixin);
		// Re-reading by id supplies the stored policy id for the cache key. The key uses the
		// caller's locale argument, not the record's locale.
		WeixinReplyContent replyContent = this.weixinReplyContentDao.getById(weixin.getId());
		RedisCache.delObj(WeixinReplyContent.getRedisKey4GetByWxidByKeyByLocale(weixin.getWeixinid(), replyContent.getPolicyid(), locale));
		return "wxc00000";
	}

	public WeixinReplyContentDao getWeixinReplyContentDao() {
		return weixinReplyContentDao;
	}

	public void setWeixinReplyContentDao(WeixinReplyContentDao weixinReplyContentDao) {
		this.weixinReplyContentDao = weixinReplyContentDao;
	}

	public WeixinDao getWeixinDao() {
		return weixinDao;
	}

	public void setWeixinDao(WeixinDao weixinDao) {
		this.weixinDao = weixinDao;
	}
}
