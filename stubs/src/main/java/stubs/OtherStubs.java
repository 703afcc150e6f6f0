/*
 * Part of the plain stand-in of the outside servers (see OutsideStub); not the real services.
 * /jpush (push API v3), /easemob (REST token + messages), /qiniu (files, stat, delete, imageInfo,
 * text watermark), /sms, /ad (income), /img (image server), /paycheck, /maomao, /devsrv.
 */
package stubs;

import static stubs.Json.m;
import static stubs.Json.obj;
import static stubs.OutsideStub.empty;
import static stubs.OutsideStub.str;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubs.OutsideStub.Call;

public class OtherStubs {
	private static long seq;
	private static final Map<String, String> EM_TOKENS = new HashMap<String, String>(); // token -> org/app
	private static final Map<String, byte[]> QINIU = new ConcurrentHashMap<String, byte[]>(); // key -> bytes
	private static final Map<String, byte[]> IMG = new ConcurrentHashMap<String, byte[]>(); // stored path -> bytes
	private static final Map<String, long[]> AD = new HashMap<String, long[]>(); // agentId -> exposure, click, fans (whole units, as AdIncomeBean reads them)
	private static final Map<String, Map<String, Object>> TENANTS = new HashMap<String, Map<String, Object>>(); // UserName -> tenant

	static synchronized void reset() {
		for (Map<?, ?> x : new Map<?, ?>[] { EM_TOKENS, QINIU, IMG, AD, TENANTS }) x.clear();
		// the bucket's base image of the QR code download (DeviceService.downloadQrcodes): a blank placeholder
		QINIU.put("1000_1418.jpg", write(new BufferedImage(1000, 1418, BufferedImage.TYPE_INT_RGB), "jpeg"));
	}

	static {
		reset();
	}

	/** Puts an object into the Qiniu bucket (as PUT /qiniu/file/{key} does). */
	public static void putQiniuFile(String key, byte[] data) {
		QINIU.put(key, data);
	}

	public static byte[] qiniuFile(String key) {
		return QINIU.get(key);
	}

	/** Bytes the image server stored under the path it returned as "sj", or null. */
	public static byte[] imageServerFile(String path) {
		return IMG.get(path);
	}

	/** The income the ad server reports for an agent (md5 of the org code); "today" reports the sum of all agents. */
	public static synchronized void setAdIncome(String agentId, long exposure, long click, long fans) {
		AD.put(agentId, new long[] { exposure, click, fans });
	}

	static Object handle(Call c) {
		String s = c.service;
		if ("img".equals(s)) return img(c); // not locked: it may fetch from this stand-in
		synchronized (OtherStubs.class) {
			if ("jpush".equals(s)) return jpush(c);
			if ("easemob".equals(s)) return easemob(c);
			if ("qiniu".equals(s)) return qiniu(c);
			if ("sms".equals(s)) return sms(c);
			if ("ad".equals(s)) return ad(c);
			if ("paycheck".equals(s)) return paycheck(c);
			if ("maomao".equals(s)) return maomao(c);
			if ("devsrv".equals(s)) return devsrv(c);
		}
		return c.fail(404, m("error", "no stand-in for /" + s));
	}

	private static Object jpush(Call c) {
		if (!c.path.equals("/v3/push") && !c.path.equals("/v3/push/validate")) return c.fail(404, m("error", m("code", 404, "message", "no such api")));
		String auth = String.valueOf(c.header("Authorization")), pair;
		try {
			pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			pair = "";
		}
		// Any Basic pair with a non-empty part before the colon and something after it is
		// accepted, whereas JPush checks the app key and master secret against the registered app.
		if (!auth.startsWith("Basic ") || pair.indexOf(':') <= 0 || pair.endsWith(":")) return c.fail(401, m("error", m("code", 1004, "message", "Authen failed")));
		Map<String, Object> b = c.json();
		if (b.get("platform") == null || b.get("audience") == null || (b.get("notification") == null && b.get("message") == null)) {
			return c.fail(400, m("error", m("code", 1003, "message", "platform, audience and notification or message required")));
		}
		Map<String, Object> opt = obj(b.get("options"));
		return m("sendno", String.valueOf(opt == null || opt.get("sendno") == null ? 0 : opt.get("sendno")), "msg_id", String.valueOf(++seq));
	}

	private static Object easemob(Call c) {
		String[] p = c.path.split("/");
		if (p.length != 4) return c.fail(404, m("error", "service_resource_not_found"));
		String app = p[1] + "/" + p[2];
		Map<String, Object> b = c.json();
		if ("token".equals(p[3])) {
			// Any non-empty client id and secret get a token here, whereas Easemob checks them
			// against the app's credentials.
			if (!"client_credentials".equals(b.get("grant_type")) || empty(b.get("client_id")) || empty(b.get("client_secret"))) {
				return c.fail(400, m("error", "invalid_grant", "error_description", "client_id or client_secret missing"));
			}
			String t = "YWMt" + WeixinStub.md5(app + (++seq) + System.nanoTime());
			EM_TOKENS.put(t, app);
			return m("access_token", t, "expires_in", 5184000, "application", WeixinStub.md5(app));
		}
		String auth = String.valueOf(c.header("Authorization"));
		if (!auth.startsWith("Bearer ") || !app.equals(EM_TOKENS.get(auth.substring(7).trim()))) {
			return c.fail(401, m("error", "unauthorized", "error_description", "Unable to authenticate due to expired access token"));
		}
		if (!"messages".equals(p[3])) return c.fail(404, m("error", "service_resource_not_found"));
		if (!(b.get("target") instanceof List) || obj(b.get("msg")) == null) return c.fail(400, m("error", "illegal_argument", "error_description", "target and msg required"));
		Map<String, Object> data = m();
		for (Object t : (List<?>) b.get("target")) data.put(String.valueOf(t), "success");
		return m("action", "post", "application", WeixinStub.md5(app), "path", "/messages", "uri", c.base() + "/easemob/" + app + "/messages",
				"entities", new Object[0], "data", data, "timestamp", System.currentTimeMillis(), "duration", 0, "organization", p[1], "applicationName", p[2]);
	}

	private static Object qiniu(Call c) {
		if (c.path.startsWith("/file/")) {
			String key = decode(c.path.substring(6));
			if ("PUT".equals(c.method) || "POST".equals(c.method)) {
				QINIU.put(key, c.body);
				return m("key", key, "fsize", c.body.length);
			}
			byte[] data = QINIU.get(key);
			if (data == null) return c.fail(404, m("error", "Document not found"));
			String q = c.query == null ? "" : decode(c.query);
			BufferedImage img = q.isEmpty() ? null : read(data);
			if (q.startsWith("imageInfo")) {
				if (img == null) return c.fail(400, m("error", "unsupported format"));
				return m("size", data.length, "format", isPng(data) ? "png" : "jpeg", "width", img.getWidth(), "height", img.getHeight(),
						"colorModel", img.getColorModel().hasAlpha() ? "nrgba" : "ycbcr");
			}
			c.type = isPng(data) ? "image/png" : "image/jpeg";
			c.out = img != null && q.contains("watermark/2/") ? watermark(img, q.substring(q.indexOf("watermark/2/")), c.type.substring(6)) : data;
			return null;
		}
		String auth = String.valueOf(c.header("Authorization"));
		// Any Authorization value starting with QBox or Qiniu passes here, whereas Qiniu verifies
		// the signed access token.
		if (!auth.startsWith("QBox ") && !auth.startsWith("Qiniu ")) return c.fail(401, m("error", "bad token"));
		boolean stat = c.path.startsWith("/stat/");
		if (!stat && !c.path.startsWith("/delete/")) return c.fail(404, m("error", "no such api"));
		String entry = new String(Base64.getUrlDecoder().decode(c.path.substring(stat ? 6 : 8)), StandardCharsets.UTF_8);
		String key = entry.substring(entry.indexOf(':') + 1);
		byte[] data = QINIU.get(key);
		if (data == null) return c.fail(612, m("error", "no such file or directory"));
		if (!stat) {
			QINIU.remove(key);
			return "";
		}
		// hash here is the hex md5 of the stored bytes, whereas Qiniu reports its own etag for the
		// file.
		return m("fsize", data.length, "hash", WeixinStub.md5(new String(data, StandardCharsets.ISO_8859_1)), "mimeType",
				isPng(data) ? "image/png" : "image/jpeg", "putTime", System.currentTimeMillis() * 10000, "type", 0);
	}

	/** Draws the text of a Qiniu text watermark (watermark/2/text/{b64}/.../fontsize/N/dx/N/dy/N). */
	private static byte[] watermark(BufferedImage src, String w, String fmt) {
		BufferedImage img = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.drawImage(src, 0, 0, null);
		// Only text, fontsize, dx and dy are read. Font, colour and gravity options are ignored,
		// and lines are drawn in dark grey sans serif, measured from the top left, whereas Qiniu
		// applies those options. The fontsize is divided by 20 to give a pixel size of at least 8,
		// e.g. the default 240 gives 12.
		int size = Math.max(8, Integer.parseInt(part(w, "fontsize", "240")) / 20), y = Integer.parseInt(part(w, "dy", "10"));
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, size));
		for (String line : new String(Base64.getUrlDecoder().decode(part(w, "text", "")), StandardCharsets.UTF_8).split("\n")) {
			g.drawString(line, Integer.parseInt(part(w, "dx", "10")), y += size);
		}
		g.dispose();
		return write(img, fmt);
	}

	private static String part(String w, String name, String def) {
		Matcher mt = Pattern.compile("(?:^|/)" + name + "/([^/|]*)").matcher(w);
		return mt.find() ? mt.group(1) : def;
	}

	/** Counts the recipients in any field named like mobile/phone (JSON or form body). */
	private static Object sms(Call c) {
		Map<String, Object> b = c.json();
		if (b.isEmpty()) b.putAll(OutsideStub.form(c.text()));
		int n = 0;
		for (Map.Entry<String, Object> e : b.entrySet()) {
			String k = e.getKey().toLowerCase();
			if ((k.contains("mobile") || k.contains("phone")) && !empty(e.getValue())) {
				n += e.getValue() instanceof List ? ((List<?>) e.getValue()).size() : String.valueOf(e.getValue()).split("[,;]").length;
			}
		}
		return n == 0 ? m("code", 1, "msg", "mobile empty") : m("code", 0, "msg", "ok", "count", n, "job_id", "SMS" + (++seq));
	}

	/** A path with "today": the sum of all agents; else the agent is the first query value or the last path segment. */
	private static Object ad(Call c) {
		long[] sum = null;
		if (c.path.toLowerCase().contains("today")) {
			sum = new long[3];
			for (long[] v : AD.values()) {
				for (int i = 0; i < 3; i++) sum[i] += v[i];
			}
		} else {
			Map<String, String> q = OutsideStub.form(c.query);
			sum = AD.get(q.isEmpty() ? c.path.substring(c.path.lastIndexOf('/') + 1) : q.values().iterator().next());
		}
		if (sum == null) return m("resultStatus", false, "resultData", null);
		return m("resultStatus", true, "resultData", m("exposure_income", sum[0], "click_income", sum[1], "fans_income", sum[2]));
	}

	/** Body content={wxId,key,mchId}: result SUCCESS when it is JSON; resultCode non-empty rejects the config. */
	private static Object paycheck(Call c) {
		String t = c.text().trim();
		t = t.startsWith("content=") ? t.substring(8) : t;
		Map<String, Object> b = obj(Json.parse(t)) != null ? obj(Json.parse(t)) : obj(Json.parse(decode(t)));
		if (b == null) return m("result", "FAIL", "resultCode", "CONTENT_INVALID");
		if (empty(b.get("wxId")) || empty(b.get("mchId")) || empty(b.get("key"))) return m("result", "SUCCESS", "resultCode", "PARAM_ERROR");
		// a WeChat Pay API key has 32 characters
		return m("result", "SUCCESS", "resultCode", str(b.get("key")).length() == 32 ? "" : "KEY_ERROR");
	}

	/** Form AgentID, Method (…TOKEN/…QUERY/…CREATE), BizContent, Sign; data is a JSON text. */
	private static Object maomao(Call c) {
		Map<String, String> f = OutsideStub.form(c.text());
		Map<String, Object> biz = obj(Json.parse(f.get("BizContent")));
		String method = String.valueOf(f.get("Method")).toUpperCase(), msg = "tenant not found";
		if (empty(f.get("AgentID")) || !String.valueOf(f.get("Sign")).matches("[0-9a-f]{32}") || biz == null) {
			return m("error_code", 1001, "error_msg", "AgentID, Sign and BizContent required", "data", "");
		}
		Map<String, Object> data = null;
		if (method.contains("TOKEN")) {
			for (Map<String, Object> t : TENANTS.values()) {
				if (t.get("TID").equals(biz.get("TID"))) data = m("TokenEncode", "MMT" + WeixinStub.md5(t.get("TID") + "/" + (++seq)));
			}
		} else if (method.contains("QUERY")) {
			Map<String, Object> t = TENANTS.get(str(biz.get("UserName")));
			data = t == null ? null : m("_id", t.get("_id"), "TID", t.get("TID"));
		} else if (method.contains("CREATE")) {
			Map<String, Object> u = obj(biz.get("TenantUserVO"));
			String user = u == null ? str(biz.get("Phone")) : str(u.get("UserName"));
			msg = empty(user) || empty(biz.get("Name")) ? "Name and UserName required" : TENANTS.containsKey(user) ? "tenant exists" : null;
			if (msg == null) {
				data = m("_id", WeixinStub.md5(user).substring(0, 24), "TID", "T" + (10000 + (++seq)));
				TENANTS.put(user, m("_id", data.get("_id"), "TID", data.get("TID"), "tenant", biz));
			}
		} else {
			msg = "unknown Method";
		}
		return data == null ? m("error_code", 2001, "error_msg", msg, "data", "") : m("error_code", 0, "error_msg", "success", "data", Json.write(data));
	}

	/** Remote print: errorCode wxc00000 when cmd is REMOTE_PRINT with a printcode. */
	private static Object devsrv(Call c) {
		if (!c.path.equals("/server/remote/deal.do")) return c.fail(404, m("errorCode", "wxc0000-1"));
		Map<String, Object> b = c.json();
		boolean ok = "REMOTE_PRINT".equals(b.get("cmd")) && !empty(b.get("printcode"));
		return m("errorCode", ok ? "wxc00000" : "wxc0000-1", "cmd", b.get("cmd"), "printcode", b.get("printcode"));
	}

	/** Image server: .../delete with pic (query or form) deletes; other POSTs fetch the image URL in the body and store it; GETs serve. */
	private static Object img(Call c) {
		if (c.path.contains("delete")) {
			String pic = c.q("pic") != null ? c.q("pic") : OutsideStub.form(c.text()).get("pic");
			return m("result", pic != null && IMG.remove(pic) != null ? "SUCCESS" : "NOT_FOUND", "pic", pic);
		}
		if ("POST".equals(c.method)) {
			String url = null, org = "org";
			for (Map.Entry<String, String> e : OutsideStub.form(c.text()).entrySet()) {
				if (url == null && e.getValue().startsWith("http")) url = e.getValue();
				else if (e.getKey().toLowerCase().contains("org") && !empty(e.getValue())) org = e.getValue();
			}
			Matcher mt = Pattern.compile("https?://[^\\s<>\"']+").matcher(c.text());
			if (url == null && mt.find()) url = mt.group();
			byte[] data = url == null ? null : fetch(url);
			if (data == null) return m("result", "FAIL", "error", url == null ? "no image url" : "cannot fetch " + url);
			String path = org + "/" + WeixinStub.md5(url).substring(0, 16) + (isPng(data) ? ".png" : ".jpg");
			IMG.put(path, data);
			return m("result", "SUCCESS", "sj", path);
		}
		for (Map.Entry<String, byte[]> e : IMG.entrySet()) {
			if (c.path.endsWith("/" + e.getKey())) {
				c.type = isPng(e.getValue()) ? "image/png" : "image/jpeg";
				c.out = e.getValue();
				return null;
			}
		}
		return c.fail(404, m("result", "NOT_FOUND"));
	}

	private static byte[] fetch(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(10000);
			return con.getResponseCode() == 200 ? OutsideStub.readAll(con.getInputStream()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	private static boolean isPng(byte[] d) {
		return d.length > 3 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static BufferedImage read(byte[] data) {
		try {
			return ImageIO.read(new ByteArrayInputStream(data));
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] write(BufferedImage img, String fmt) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, fmt, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A 258 px square whose pattern comes from the md5 of text (stands in for QR codes and head images). */
	static byte[] image(String text, String fmt) {
		BufferedImage img = new BufferedImage(258, 258, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 258, 258);
		g.setColor(Color.BLACK);
		String h = WeixinStub.md5(text) + WeixinStub.md5(text + "#");
		for (int i = 0; i < 256; i++) {
			if (((Character.digit(h.charAt(i / 4), 16) >> (i % 4)) & 1) == 1) g.fillRect(14 * (1 + i % 16), 14 * (1 + i / 16), 14, 14);
		}
		g.dispose();
		return write(img, fmt);
	}
}
