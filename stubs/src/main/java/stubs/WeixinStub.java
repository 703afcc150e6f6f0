/*
 * Part of the plain stand-in of the outside servers (see OutsideStub); not the real WeChat.
 * /wx = public platform API and open-platform component API, /mp = showqrcode and head images,
 * /qy = WeChat Work API. Replies use the public JSON formats and are computed from stored state.
 */
package stubs;

import static stubs.Json.m;
import static stubs.Json.obj;
import static stubs.OutsideStub.empty;
import static stubs.OutsideStub.str;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.OutsideStub.Call;

/**
 * Answers the WeChat public platform, open platform and WeChat Work calls from static maps guarded
 * by one class lock: handle routes by service and path, and the card and code calls check that the
 * card's owner matches the appid behind the access token. Tokens issued here stay valid until
 * reset, unlike WeChat, where they expire after expires_in; reset clears the maps but not seq.
 */
public class WeixinStub {
	private static long seq;
	private static final Map<String, String> TOKENS = new HashMap<String, String>(); // access token -> appid
	private static final Map<String, String> COMPONENT_TOKENS = new HashMap<String, String>();
	private static final Map<String, String> REFRESH = new HashMap<String, String>(); // authorized appid -> refresh token
	private static final Map<String, Object> MENUS = new HashMap<String, Object>(); // appid -> buttons
	private static final Map<String, String> TICKETS = new HashMap<String, String>(); // QR ticket -> what it shows
	private static final Map<String, Map<String, Object>> CARDS = new LinkedHashMap<String, Map<String, Object>>();
	private static final Map<String, String> CARD_OWNER = new HashMap<String, String>();
	private static final Map<String, Map<String, Object>> CODES = new LinkedHashMap<String, Map<String, Object>>();
	private static final Map<String, String> QY_TOKENS = new HashMap<String, String>();
	private static final Map<String, Map<String, Object>> QY_USERS = new LinkedHashMap<String, Map<String, Object>>();
	private static final Map<String, String> QY_CODES = new HashMap<String, String>();

	static boolean handles(String service) {
		return "wx".equals(service) || "mp".equals(service) || "qy".equals(service);
	}

	static synchronized void reset() {
		for (Map<?, ?> x : new Map<?, ?>[] { TOKENS, COMPONENT_TOKENS, REFRESH, MENUS, TICKETS, CARDS, CARD_OWNER, CODES, QY_TOKENS,
				QY_USERS, QY_CODES }) x.clear();
	}

	/** A WeChat Work OAuth code for userid, as the login redirect would carry it (used once by user/getuserinfo). */
	public static synchronized String qyCode(String userid) {
		String code = next("QYCODE");
		QY_CODES.put(code, userid);
		return code;
	}

	static Map<String, Object> err(int code, String msg) {
		return m("errcode", code, "errmsg", msg);
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> r = err(0, "ok");
		r.putAll(m(kv));
		return r;
	}

	private static String next(String prefix) {
		return prefix + Long.toHexString(System.nanoTime() & 0xffffff) + (++seq);
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static long num(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : 0;
	}

	static synchronized Object handle(Call c) {
		if ("mp".equals(c.service)) return mp(c);
		if ("qy".equals(c.service)) return qy(c);
		String p = c.path;
		Map<String, Object> b = c.json();
		// Any non-empty secret gets a token in this stub, unlike WeChat, which checks the secret
		// against the appid.
		if (p.equals("/cgi-bin/token")) {
			if (!"client_credential".equals(c.q("grant_type"))) return err(40002, "invalid grant_type");
			if (empty(c.q("appid")) || empty(c.q("secret"))) return err(empty(c.q("appid")) ? 41002 : 41004, "appid or secret missing");
			String t = next("AT");
			TOKENS.put(t, c.q("appid"));
			return m("access_token", t, "expires_in", 7200);
		}
		if (p.startsWith("/cgi-bin/component/")) return component(c, p.substring(19), b);
		String appid = TOKENS.get(c.q("access_token"));
		if (appid == null) return err(40001, "invalid credential, access_token is invalid or not latest");
		if (p.equals("/cgi-bin/menu/create")) {
			Object btn = b.get("button");
			if (!(btn instanceof List) || ((List<?>) btn).isEmpty() || ((List<?>) btn).size() > 3) return err(40016, "invalid button size");
			for (Object o : (List<?>) btn) {
				if (obj(o) == null || empty(obj(o).get("name"))) return err(40018, "invalid button name size");
				if (empty(obj(o).get("type")) && !(obj(o).get("sub_button") instanceof List)) return err(40017, "invalid button type");
			}
			MENUS.put(appid, btn);
			return ok();
		}
		if (p.equals("/cgi-bin/menu/get")) return MENUS.containsKey(appid) ? m("menu", m("button", MENUS.get(appid))) : err(46003, "menu no exist");
		if (p.equals("/cgi-bin/qrcode/create")) {
			String action = str(b.get("action_name"));
			if (action == null || !action.matches("QR_(LIMIT_)?(STR_)?SCENE")) return err(40097, "invalid args: action_name");
			String t = next("QRT");
			TICKETS.put(t, appid + " " + Json.write(b.get("action_info")));
			Map<String, Object> r = m("ticket", t, "url", "http://weixin.qq.com/q/" + t);
			if (!action.contains("LIMIT")) r.put("expire_seconds", b.containsKey("expire_seconds") ? b.get("expire_seconds") : 30);
			return r;
		}
		if (p.equals("/cgi-bin/ticket/getticket")) {
			String type = c.q("type");
			if (!"wx_card".equals(type) && !"jsapi".equals(type)) return err(40097, "invalid args: type");
			return ok("ticket", next(type.toUpperCase() + "TICKET"), "expires_in", 7200);
		}
		if (p.equals("/cgi-bin/message/custom/send")) {
			if (empty(b.get("touser"))) return err(40003, "invalid openid");
			// Messages other than wxcard are accepted but stored nowhere, and their content is not
			// checked.
			if (!"wxcard".equals(b.get("msgtype"))) return empty(b.get("msgtype")) ? err(40008, "invalid message type") : ok();
			// a card sent to a user becomes a code of that user, taken from the stock
			String cardId = obj(b.get("wxcard")) == null ? null : str(obj(b.get("wxcard")).get("card_id"));
			Map<String, Object> base = base(appid, cardId);
			if (base == null) return err(40073, "invalid card id");
			Map<String, Object> sku = obj(base.get("sku"));
			if (num(sku.get("quantity")) <= 0) return err(40097, "invalid args: card out of stock");
			sku.put("quantity", num(sku.get("quantity")) - 1);
			// The user holds the code at once in this stub; in WeChat the user first has to claim
			// the card sent in the message.
			CODES.put(String.format("%012d", ++seq), m("card_id", cardId, "openid", b.get("touser"), "status", "NORMAL"));
			return ok();
		}
		if (p.startsWith("/card/")) return card(appid, p.substring(6), b, c);
		return c.fail(404, err(404, "stand-in: no such api " + p));
	}

	private static Object component(Call c, String api, Map<String, Object> b) {
		// component_appsecret is never read, and any non-empty verify ticket is taken, unlike
		// WeChat, which checks both.
		if (api.equals("api_component_token")) {
			if (empty(b.get("component_appid"))) return err(41002, "appid missing");
			if (empty(b.get("component_verify_ticket"))) return err(61006, "component ticket is invalid");
			String t = next("CAT");
			COMPONENT_TOKENS.put(t, str(b.get("component_appid")));
			return m("component_access_token", t, "expires_in", 7200);
		}
		if (!COMPONENT_TOKENS.containsKey(c.q("component_access_token"))) return err(40001, "invalid credential, component_access_token is invalid");
		if (api.equals("api_create_preauthcode")) return m("pre_auth_code", next("PAC"), "expires_in", 600);
		List<Object> funcs = new ArrayList<Object>();
		for (int id : new int[] { 1, 15, 4 }) funcs.add(m("funcscope_category", m("id", id)));
		String appid = str(b.get("authorizer_appid"));
		// Any non-empty authorization code is accepted here and always maps to the same appid,
		// unlike WeChat, which rejects codes it did not issue.
		if (api.equals("api_query_auth")) {
			if (empty(b.get("authorization_code"))) return err(40097, "invalid args: authorization_code");
			// the account an auth code stands for is derived from the code
			appid = "wx" + md5(str(b.get("authorization_code"))).substring(0, 16);
			REFRESH.put(appid, next("REFRESH"));
			String t = next("AAT");
			TOKENS.put(t, appid);
			return m("authorization_info", m("authorizer_appid", appid, "authorizer_access_token", t, "expires_in", 7200,
					"authorizer_refresh_token", REFRESH.get(appid), "func_info", funcs));
		}
		if (appid == null || !REFRESH.containsKey(appid)) return err(61003, "component is not authorized by this account");
		if (api.equals("api_authorizer_token")) {
			if (!REFRESH.get(appid).equals(b.get("authorizer_refresh_token"))) return err(61023, "refresh_token is invalid");
			String t = next("AAT");
			TOKENS.put(t, appid);
			return m("authorizer_access_token", t, "expires_in", 7200, "authorizer_refresh_token", REFRESH.get(appid));
		}
		if (api.equals("api_get_authorizer_info")) {
			return m("authorizer_info", m("nick_name", "account " + appid, "head_img", c.base() + "/mp/headimg/" + appid,
					"service_type_info", m("id", 2), "verify_type_info", m("id", 0), "user_name", "gh_" + md5(appid).substring(0, 12),
					"alias", "", "qrcode_url", ""), "authorization_info", m("authorizer_appid", appid, "func_info", funcs));
		}
		return c.fail(404, err(404, "stand-in: no such component api " + api));
	}

	/** base_info of a card of this account, or null. */
	private static Map<String, Object> base(String appid, String cardId) {
		Map<String, Object> card = CARDS.get(cardId);
		if (card == null || !appid.equals(CARD_OWNER.get(cardId))) return null;
		return obj(obj(card.get(str(card.get("card_type")).toLowerCase())).get("base_info"));
	}

	private static Object card(String appid, String api, Map<String, Object> b, Call c) {
		String cardId = str(b.get("card_id"));
		Map<String, Object> qr = obj(b.get("action_info")) == null ? null : obj(obj(b.get("action_info")).get("card"));
		if (qr != null) cardId = str(qr.get("card_id"));
		if (api.equals("create")) {
			Map<String, Object> card = obj(b.get("card"));
			Map<String, Object> typed = card == null || empty(card.get("card_type")) ? null : obj(card.get(str(card.get("card_type")).toLowerCase()));
			Map<String, Object> base = typed == null ? null : obj(typed.get("base_info"));
			Map<String, Object> sku = base == null ? null : obj(base.get("sku"));
			if (sku == null || !(sku.get("quantity") instanceof Number)) return err(40097, "invalid args: card_type / base_info / sku.quantity");
			cardId = next("pCARD");
			base.put("id", cardId);
			// Cards pass review at once here; WeChat starts new cards as not yet verified.
			base.put("status", "CARD_STATUS_VERIFY_OK");
			CARDS.put(cardId, card);
			CARD_OWNER.put(cardId, appid);
			return ok("card_id", cardId);
		}
		if (api.equals("batchget")) {
			List<Object> ids = new ArrayList<Object>();
			for (String id : CARDS.keySet()) {
				Object st = base(appid, id) == null ? null : base(appid, id).get("status");
				if (st != null && (!(b.get("status_list") instanceof List) || ((List<?>) b.get("status_list")).contains(st))) ids.add(id);
			}
			int off = (int) num(b.get("offset")), cnt = (int) num(b.get("count"));
			if (cnt <= 0 || cnt > 50) return err(40097, "invalid args: count");
			return ok("card_id_list", ids.subList(Math.min(off, ids.size()), Math.min(off + cnt, ids.size())), "total_num", ids.size());
		}
		// WeChat stores the test whitelist; this stub stores nothing.
		if (api.equals("testwhitelist/set")) return ok(); // the list is in the record
		if (api.startsWith("code/") || api.equals("user/getcardlist")) return code(appid, api.substring(5), b);
		Map<String, Object> base = base(appid, cardId);
		if (base == null) return err(40073, "invalid card id");
		if (api.equals("get")) return ok("card", CARDS.get(cardId));
		if (api.equals("update")) {
			Map<String, Object> t = obj(b.get(str(CARDS.get(cardId).get("card_type")).toLowerCase()));
			if (t == null || obj(t.get("base_info")) == null) return err(40097, "invalid args: base_info");
			base.putAll(obj(t.get("base_info")));
			// send_check is always false here, even for fields that send a card back to review in
			// WeChat.
			return ok("send_check", false);
		}
		if (api.equals("modifystock")) {
			Map<String, Object> sku = obj(base.get("sku"));
			long q = num(sku.get("quantity")) + num(b.get("increase_stock_value")) - num(b.get("reduce_stock_value"));
			if (q < 0) return err(40097, "invalid args: stock below zero");
			sku.put("quantity", q);
			return ok();
		}
		if (api.equals("delete")) {
			CARDS.remove(cardId);
			CARD_OWNER.remove(cardId);
			return ok();
		}
		if (api.equals("qrcode/create")) {
			String t = next("CARDQRT");
			TICKETS.put(t, appid + " card " + cardId);
			return ok("ticket", t, "expire_seconds", 1800, "url", "http://weixin.qq.com/q/" + t,
					"show_qrcode_url", c.base() + "/mp/cgi-bin/showqrcode?ticket=" + t);
		}
		return c.fail(404, err(404, "stand-in: no such card api " + api));
	}

	/** card/code/{get,consume,unavailable,update} and card/user/getcardlist (api without its prefix). */
	private static Object code(String appid, String api, Map<String, Object> b) {
		if (api.equals("getcardlist")) {
			List<Object> l = new ArrayList<Object>();
			for (Map.Entry<String, Map<String, Object>> e : CODES.entrySet()) {
				Map<String, Object> v = e.getValue();
				if (v.get("openid").equals(b.get("openid")) && "NORMAL".equals(v.get("status")) && appid.equals(CARD_OWNER.get(v.get("card_id")))
						&& (empty(b.get("card_id")) || v.get("card_id").equals(b.get("card_id")))) l.add(m("code", e.getKey(), "card_id", v.get("card_id")));
			}
			return ok("card_list", l, "has_share_card", false);
		}
		String code = str(b.get("code"));
		Map<String, Object> v = CODES.get(code);
		if (v == null || !appid.equals(CARD_OWNER.get(v.get("card_id"))) || (!empty(b.get("card_id")) && !v.get("card_id").equals(b.get("card_id")))) {
			return err(40056, "invalid serial code");
		}
		boolean normal = "NORMAL".equals(v.get("status"));
		if (api.equals("get")) {
			if (!normal && !Boolean.FALSE.equals(b.get("check_consume"))) return err(40099, "invalid code, this code has consumed.");
			return ok("openid", v.get("openid"), "card", m("card_id", v.get("card_id"), "code", code), "can_consume", normal,
					"user_card_status", v.get("status"));
		}
		if (api.equals("consume")) {
			if (!normal) return err(40099, "invalid code, this code has consumed.");
			v.put("status", "CONSUMED");
			return ok("card", m("card_id", v.get("card_id")), "openid", v.get("openid"));
		}
		if (api.equals("unavailable")) {
			v.put("status", "UNAVAILABLE");
			return ok();
		}
		if (api.equals("update")) {
			if (empty(b.get("new_code")) || CODES.containsKey(str(b.get("new_code")))) return err(40097, "invalid args: new_code");
			CODES.put(str(b.get("new_code")), CODES.remove(code));
			return ok();
		}
		return err(404, "stand-in: no such code api " + api);
	}

	/** showqrcode of a ticket issued here, and head images of authorized accounts, as generated pictures. */
	private static Object mp(Call c) {
		boolean head = c.path.startsWith("/headimg/");
		String key = head ? c.path.substring(9) : c.path.equals("/cgi-bin/showqrcode") ? c.q("ticket") : null;
		if (key == null || !(head ? REFRESH.containsKey(key) : TICKETS.containsKey(key))) {
			c.type = "text/plain";
			return c.fail(404, "not found");
		}
		c.type = head ? "image/png" : "image/jpeg";
		c.out = OtherStubs.image(key, head ? "png" : "jpeg");
		return null;
	}

	private static Object qy(Call c) {
		String p = c.path;
		Map<String, Object> b = c.json();
		if (p.equals("/cgi-bin/gettoken")) {
			// The corpsecret is not checked against the corpid, unlike WeChat Work.
			if (empty(c.q("corpid")) || empty(c.q("corpsecret"))) return err(empty(c.q("corpid")) ? 40013 : 41004, "corpid or corpsecret missing");
			String t = next("QYT");
			QY_TOKENS.put(t, c.q("corpid"));
			return ok("access_token", t, "expires_in", 7200);
		}
		if (!QY_TOKENS.containsKey(c.q("access_token"))) return err(40014, "invalid access_token");
		if (p.equals("/cgi-bin/user/getuserinfo")) {
			String uid = QY_CODES.remove(c.q("code"));
			return uid == null ? err(40029, "invalid code") : ok("UserId", uid, "DeviceId", "");
		}
		if (p.equals("/cgi-bin/message/send")) {
			if (empty(b.get("msgtype"))) return err(40008, "invalid message type");
			StringBuilder bad = new StringBuilder();
			for (String u : String.valueOf(b.get("touser")).split("\\|")) {
				if (!QY_USERS.containsKey(u) && !"@all".equals(u)) bad.append(bad.length() > 0 ? "|" : "").append(u);
			}
			return ok("invaliduser", bad.toString());
		}
		String uid = str(p.equals("/cgi-bin/user/get") || p.equals("/cgi-bin/user/delete") ? c.q("userid") : b.get("userid"));
		Map<String, Object> user = QY_USERS.get(uid);
		if (p.equals("/cgi-bin/user/create")) {
			if (empty(uid) || empty(b.get("name"))) return err(40058, "userid and name required");
			if (user != null) return err(60102, "userid existed");
			if (empty(b.get("mobile")) && empty(b.get("email")) && empty(b.get("weixinid"))) return err(60129, "mobile, email and weixinid all empty");
			user = new LinkedHashMap<String, Object>(b);
			List<Object> dep = new ArrayList<Object>();
			for (String d : String.valueOf(b.get("department")).replaceAll("[\\[\\] ]", "").split(",")) dep.add(d.matches("\\d+") ? (Object) Long.valueOf(d) : d);
			user.put("department", dep);
			user.put("status", 4); // not following yet
			QY_USERS.put(uid, user);
			return ok();
		}
		if (user == null) return err(60111, "userid not found");
		if (p.equals("/cgi-bin/user/get")) {
			Map<String, Object> r = ok();
			r.putAll(user);
			return r;
		}
		if (p.equals("/cgi-bin/user/update")) {
			user.putAll(b);
			return ok();
		}
		if (p.equals("/cgi-bin/user/delete")) {
			QY_USERS.remove(uid);
			return ok();
		}
		if (p.equals("/cgi-bin/invite/send")) return ok("type", empty(user.get("weixinid")) && empty(user.get("mobile")) ? 2 : 1);
		return c.fail(404, err(404, "stand-in: no such api " + p));
	}
}
