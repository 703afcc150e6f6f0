/*
 * Acts as a third-party component client for a remote authorization API. It keeps a component
 * access token in Redis, gets pre-auth codes, and trades an authorization code for an authorizer's
 * tokens and account details, which it stores through WeixinService. Each outgoing request is
 * built the same way: a WeixinOpenData bean is serialized, its outer braces are stripped, and it
 * is posted through Tools.doWrite to a Constants path that ends with the component token. authPass
 * handles pushed events: it records the verify ticket that api_component_token needs, or clears an
 * account's authorization. weixinService must be injected before the instance methods run.
 */
package com.bellalor.mgt.service.weixin;

import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.common.util.WeixinEncodeDecodeUtil;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.pojo.weixin.WeixinOpenData;

import java.io.UnsupportedEncodingException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WeiXinOpenService {
	public static Logger log = LoggerFactory.getLogger(WeiXinOpenService.class);
	/**
	 * Holds the last verify ticket seen by authPass or read back from Redis. Being static, it is
	 * shared by every instance and is checked before Redis. Nothing here clears it, so an old
	 * value keeps being returned until the next push replaces it.
	 */
	public static String component_verify_ticket = null;


	// 获取COMPONENT_ACCESS_TOKEN
	public static String api_component_token() {
		// 先去从Redis里取值
		String component_token = RedisCache.getVal("component_access_token");
		log.info("component_access_token cached = " + StringUtils.isNotEmpty(component_token));
		// Returns the cached token when there is one. Otherwise it posts the verify ticket to the
		// token endpoint and caches only a non-empty answer, under the same key with expiry 7100.
		// A failed request is therefore retried on the next call rather than cached.
		if (StringUtils.isNotEmpty(component_token)) {
			return component_token;
		}
		// redis里没有则重新获取并保存到redis里
		WeixinOpenData wxd = new WeixinOpenData();
		// If no ticket has been pushed yet, getVerifyToken gives "" and the request is still sent.
		wxd.setComponent_verify_ticket(getVerifyToken());
		// The substring(1, length - 1) below needs toJson to return at least two characters.
		String postString = Tools.toJson(wxd);
		// 去掉Json字符串最左最右的{}符号
		postString = postString.substring(1, postString.length() - 1);
		// The body is only the inner key/value text, since the braces were stripped: for example
		// {"x":1} becomes "x":1.
		String jg = Tools.doWrite(Constants.COMPONET_TOKEN, postString);
		log.info("jg = "+ jg);
		JSONObject base = Tools.formatStr2JSON(jg);
		component_token = (String) base.get("component_access_token");
		if (StringUtils.isNotEmpty(component_token)) {
			RedisCache.setValEx("component_access_token", component_token, 7100);
		}
		return component_token;
	}

	// 获取component_verify_ticket
	private static String getVerifyToken() {
		// Checks memory first, then Redis, and copies a Redis hit into the static field so later
		// calls skip Redis. Returns "" when neither source has a ticket.
		if (StringUtils.isNotEmpty(WeiXinOpenService.component_verify_ticket)) {
			return WeiXinOpenService.component_verify_ticket;
		}
		WeiXinOpenService.component_verify_ticket = RedisCache.getVal("component_verify_ticket");
		if (StringUtils.isNotEmpty(WeiXinOpenService.component_verify_ticket)) {
			return WeiXinOpenService.component_verify_ticket;
		}
		log.info("component_verify_ticket is empty");
		return "";
	}

	/**
	 * Set through setWeixinService. It is used by api_query_auth and api_get_authorizer_info.
	 */
	public WeixinService weixinService;

	// 获取预授权码
	public String api_create_preauthcode() {
		// Sends a WeixinOpenData with no fields set and the component token in the path. Returns
		// "" for an empty response; otherwise returns the pre_auth_code field, which is null if
		// that field is absent.
		WeixinOpenData wxd = new WeixinOpenData();
		String postString = Tools.toJson(wxd);
		// 去掉Json字符串最左最右的{}符号
		postString = postString.substring(1, postString.length() - 1);
		// api_component_token is evaluated while building the path, so it may make its own token
		// request first.
		String jg = Tools.doWrite(Constants.PRE_AUTH_PATH + api_component_token(), postString);
		log.info("jg = "+ jg);
		String pre_auth_code = "";
		if(StringUtils.isNotEmpty(jg)){
			JSONObject base = Tools.formatStr2JSON(jg);
			pre_auth_code = (String) base.get("pre_auth_code");
		}
		return pre_auth_code;
	}

	// 使用授权码获取授权信息
	public void api_query_auth(String orgid, String auth_code) {
		// An empty auth_code returns before any request is made.
		if (StringUtils.isEmpty(auth_code)) {
			return;
		}
		WeixinOpenData wxd = new WeixinOpenData();
		wxd.setAuthorization_code(auth_code);
		String postString = Tools.toJson(wxd);
		// 去掉Json字符串最左最右的{}符号
		postString = postString.substring(1, postString.length() - 1);
		// Exchanges the code, then reads the authorizer appid and both tokens from
		// authorization_info.
		String jg = Tools.doWrite(Constants.QUERY_AUTH_PATH + api_component_token(), postString);
		log.info("jg = "+ jg);
		JSONObject base = Tools.formatStr2JSON(jg);
		JSONObject resp = JSONObject.fromObject(base.get("authorization_info"));
		String authorizer_appid = (String) resp.get("authorizer_appid");
		String authorizer_access_token = (String) resp.get("authorizer_access_token");
		String authorizer_refresh_token = (String) resp.get("authorizer_refresh_token");
		log.info(authorizer_appid + " - authorizer tokens received");
		// 2小时有效，失效后需要重新取
		RedisCache.setValEx(RedisCache.getWeixinAccessTokenKey(authorizer_appid), 
				authorizer_access_token, 7100);
		// The access token is cached first under the per-appid key, so get_authorizer_access_token
		// can reuse it. Only after that are the account details fetched and stored with the
		// refresh token, and weixinBdDev then runs for the org.
		api_get_authorizer_info(orgid, auth_code, authorizer_appid, authorizer_refresh_token);

		// 这里要重新加到微信公众号平台配置
		weixinService.weixinbdDev(orgid);
	}

	// 刷新token
	public static String refresh_authorizer_token(String appid, String authorizer_refresh_token) {
		// Posts the appid and refresh token. Returns null for an empty response, for a null parse,
		// or when any of access token, expires_in or refresh token is missing.
		WeixinOpenData wxd = new WeixinOpenData();
		wxd.setAuthorizer_appid(appid);
		wxd.setAuthorizer_refresh_token(authorizer_refresh_token);
		String postString = Tools.toJson(wxd);
		// 去掉Json字符串最左最右的{}符号
		postString = postString.substring(1, postString.length() - 1);
		String jg = Tools.doWrite(Constants.REFRESH_TOKEN + api_component_token(), postString);
		log.info("jg = "+ jg);
		if (StringUtils.isEmpty(jg)) {
			return null;
		}
		JSONObject base = Tools.formatStr2JSON(jg);
		if (base == null) {
			return null;
		}
		Object obj1 = base.get("authorizer_access_token");
		Object obj2 = base.get("expires_in");
		Object obj3 = base.get("authorizer_refresh_token");
		// On success only the new access token is cached, with expiry 7100 regardless of
		// expires_in, which is only logged. The new refresh token replaces the parameter but is
		// neither returned nor stored here.
		if (obj1 != null && obj2 != null && obj3 != null) {
			String authorizer_access_token = (String) obj1;
			// The cast requires expires_in to come back as an Integer.
			int expires_in = (Integer) obj2;
			authorizer_refresh_token = (String) obj3;
			log.info(appid + " - token refreshed - " + expires_in);
			RedisCache.setValEx(RedisCache.getWeixinAccessTokenKey(appid), authorizer_access_token, 7100);// 2小时有效
			return authorizer_access_token;
		} else {
			return null;
		}
	}

	// 获取access_token
	public static String get_authorizer_access_token(String appid, String authorizer_refresh_token) {
		// Returns the cached token for appid when one exists. Otherwise it refreshes, and that
		// path can return null.
		String authorizer_access_token = RedisCache.getVal(RedisCache.getWeixinAccessTokenKey(appid));
		if (StringUtils.isNotEmpty(authorizer_access_token)) {
			return authorizer_access_token;
		}
		return refresh_authorizer_token(appid, authorizer_refresh_token);
	}

	// 获取授权方的帐号基本信息
	public void api_get_authorizer_info(String orgid, String auth_code, String authorizer_appid, String authorizer_refresh_token) {
		// An empty appid ends the call. Otherwise it fetches authorizer_info and
		// authorization_info and builds a Weixin record to insert or update.
		log.info(auth_code + " authorizer_appid = " + authorizer_appid);
		if (StringUtils.isEmpty(authorizer_appid)) {
			return;
		}
		WeixinOpenData wxd = new WeixinOpenData();
		wxd.setAuthorizer_appid(authorizer_appid);
		String postString = Tools.toJson(wxd);
		// 去掉Json字符串最左最右的{}符号
		postString = postString.substring(1, postString.length() - 1);
		String jg = Tools.doWrite(Constants.AUTH_INFOR + api_component_token(), postString);
		JSONObject base = Tools.formatStr2JSON(jg);
		JSONObject authorizer_info = JSONObject.fromObject(base.get("authorizer_info"));
		String nick_name = (String) authorizer_info.get("nick_name");
		String head_img = (String) authorizer_info.get("head_img");
		String user_name = (String) authorizer_info.get("user_name");
		String alias = (String) authorizer_info.get("alias");
		JSONObject service_type_info = JSONObject.fromObject(authorizer_info.get("service_type_info"));
		// Both the service type id and the verify type id must parse as Integers. Together they
		// decide below whether a QR code is generated.
		int tpid = (Integer) service_type_info.get("id");
		JSONObject verify_type_info = JSONObject.fromObject(authorizer_info.get("verify_type_info"));
		int verify_type_id = (Integer) verify_type_info.get("id");

		JSONObject authorization_info = JSONObject.fromObject(base.get("authorization_info"));
		// The appid from the response replaces the parameter, and that value is the one stored and
		// looked up.
		authorizer_appid = (String) authorization_info.get("authorizer_appid");
		log.info("authorizer_appid=" + authorizer_appid + " | " + verify_type_id + " | " + tpid + " | " + alias + " | " + user_name + " | " + head_img + " | "
				+ nick_name);
		JSONArray func_info = (JSONArray) authorization_info.get("func_info");

		// Joins each entry's funcscope_category id with "-": ids 1, 4 and 15 give "1-4-15". A
		// missing func_info gives "".
		StringBuffer func_list = new StringBuffer();
		if (func_info != null) {
			int size = func_info.size();
			for (int i = 0; i < size; i++) {
				JSONObject jo = (JSONObject) func_info.get(i);
				JSONObject funcscope_category = JSONObject.fromObject(jo.get("funcscope_category"));
				int id = (Integer) funcscope_category.get("id");
				func_list.append(id);
				if (i + 1 < size) {
					func_list.append("-");
				}
			}
		}

		Weixin wx = new Weixin();
		wx.setIsokaccesstoken(Constants.YES);
		wx.setAuthorization_code(auth_code);
		wx.setPhotoprinttypeid(Constants.WEIXIN_PHOTOPRINT_TYPE_POSTCARD);
		wx.setAppid(authorizer_appid);// 微信公式号id
		
		if(StringUtils.isNotEmpty(nick_name)){
			try {
				// 从web获取的时字符串可能为gbk格式
				String name = new String(nick_name.getBytes("GBK"),"utf-8");
				log.info(name + " name " + nick_name);
				// The re-decoded string is only logged; setName receives nick_name unchanged.
				wx.setName(nick_name);
			} catch (UnsupportedEncodingException e1) {
				log.info("Exception = " + e1.getMessage());
			}
		}
		wx.setAuthorizer_refresh_token(authorizer_refresh_token);
		wx.setFunc_info(func_list.toString());
		wx.setPrintlimitid("3");
		wx.setLocale(Constants.LANGUAGE_DEFAULT);
		wx.setOrgid(orgid);
		wx.setWx_st(Constants.OPERATE_DONE);
		wx.setService_type_info(tpid);
		
		String qrcode = null;
		// A QR code is requested only when the verify type id is 0 and the service type id is 2.
		// Any exception leaves qrcode null, and the record is then saved without one.
		if (verify_type_id == 0 && tpid == 2) {
			try {
				qrcode = getQRcodePath(authorizer_appid, authorizer_refresh_token);
			} catch (Exception e) {
				qrcode = null;
				log.info("Exception = " + e.getMessage());
			}
		}

		if (StringUtils.isNotEmpty(head_img)) {
			try {
				// Posts the image URL and orgid, formatted by Constants.IMG_ARGS, to the download
				// path. The "sj" field of the answer becomes the stored image; if the call throws,
				// or the answer lacks sj, no head image is set.
				head_img = HttpUtils.getInstance().callHttpPostXmlData(Constants.WX_QRCODE_DOWN_PATH, String.format(Constants.IMG_ARGS, head_img, orgid));
			} catch (Exception e) {
				head_img = null;
				log.info("Exception = " + e.getMessage());
			}
			log.info("head_img = "+ head_img);
			JSONObject obj = Tools.formatStr2JSON(head_img);
			if((obj != null) && obj.get("sj") != null){
				wx.setHead_img((String)obj.get("sj"));
			}
		}
		if (StringUtils.isNotEmpty(qrcode)) {
			log.info("qrcode = " + qrcode);
			// Unlike the head image call, this one is outside a try, so a runtime exception here
			// ends the method before the record is saved.
			qrcode = HttpUtils.getInstance().callHttpPostXmlData(Constants.WX_QRCODE_DOWN_PATH, String.format(Constants.IMG_ARGS, qrcode, orgid));
			log.info("qrcode = " + qrcode);
			JSONObject obj = Tools.formatStr2JSON(qrcode);
			if((obj != null) && obj.get("sj") != null){
				wx.setQrcode((String)obj.get("sj"));
			}
		}

		// Looks up the record by the trimmed appid. If there is no row, or its id is <= 0, a new
		// record is inserted. Otherwise the new record takes the existing id and is passed to
		// editWeixin together with the old record and flag 1.
		Weixin weixin = weixinService.getWeixinByAppId(authorizer_appid.trim());
		if (weixin == null || weixin.getId() <= 0) {
			weixinService.autoAddWeixin(wx);
		} else // 之间微信已经绑定过了，需要改wx_st的状态
		{
			wx.setId(weixin.getId());
			weixinService.editWeixin(wx, weixin, 1);
		}
	}

	private String getQRcodePath(String authorizer_appid, String authorizer_refresh_token) throws Exception {
		// Gets the authorizer token, from cache or by refresh, and posts a fixed request with
		// scene_id 1. It then URL-encodes the returned ticket and appends it to the show-QR-code
		// URL under the configured weixinMpHost.
		String access_token = get_authorizer_access_token(authorizer_appid, authorizer_refresh_token);
		String qrp = Tools.doWrite(Constants.QRCODE_PATH + access_token, "{\"action_name\": \"QR_LIMIT_SCENE\", \"action_info\": {\"scene\": {\"scene_id\":1}}}");
		log.info(" qrp = " + qrp);
		JSONObject base = Tools.formatStr2JSON(qrp);
		String ticket = (String) base.get("ticket");
		ticket = Tools.getURLEncoder().encode(ticket);
		return ConfigUtils.getString("weixinMpHost") + "/cgi-bin/showqrcode?ticket=" + ticket;
	}

	// 授权事件接收
	public void authPass(String xml, String timeStamp, String nonce, String msg_signature) throws Exception {
		// Decrypts and checks the pushed message. An empty result or unparseable XML ends the call
		// without any effect.
		String result2 = WeixinEncodeDecodeUtil.decodeFromWX(xml, timeStamp, nonce, msg_signature);
		if (StringUtils.isEmpty(result2)) {
			return;
		}
		Element root = Tools.parseXML(result2);
		if (root == null) {
			return;
		}

		NodeList InfoTypeNode = root.getElementsByTagName("InfoType");
		NodeList AppIdNode = root.getElementsByTagName("AuthorizerAppid");
		// An InfoType of "unauthorized" blanks the account's tokens, function list, user name and
		// auth code, marks it not-done and passes it to cancelAuth. This branch always returns, so
		// such a message never touches the ticket.
		if (InfoTypeNode != null && "unauthorized".equals(InfoTypeNode.item(0).getTextContent())) {
			String appid = AppIdNode.item(0).getTextContent();
			log.info(appid + "cancel auth");
			Weixin wx = weixinService.getWeixinByAppId(appid);
			if (wx != null && wx.getId() >= 0) {
				wx.setAuthorizer_refresh_token("");
				wx.setFunc_info("");
				wx.setUser_name("");
				wx.setWx_st(Constants.OPERATE_NOT_DONE);
				wx.setAuthorization_code("");
				weixinService.cancelAuth(wx);
			}
			return;
		}
		// Any other message is used only if it carries a ComponentVerifyTicket. That ticket
		// replaces the static copy and is written to Redis with expiry 605.
		NodeList Ticket = root.getElementsByTagName("ComponentVerifyTicket");
		if (Ticket == null || Ticket.getLength() == 0) {
			return;
		}
		component_verify_ticket = Ticket.item(0).getTextContent();
		RedisCache.setValEx("component_verify_ticket", component_verify_ticket, 605);
		log.info("component_verify_ticket = " + component_verify_ticket);
	}

	public WeixinService getWeixinService() {
		return weixinService;
	}

	public void setWeixinService(WeixinService weixinService) {
		this.weixinService = weixinService;
	}

}
