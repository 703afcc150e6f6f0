/*
 * Plain stand-in of the outside servers the back end calls (WeChat public/open platform,
 * mp.weixin.qq.com, WeChat Work, JPush, Easemob, Qiniu, SMS, ad server, image server,
 * pay-config checker, MaoMao tenant platform, device server). It is NOT the real services:
 * it only answers in the formats the callers parse, from state built by earlier requests.
 * One port (system property stub.port, default 18089); the first path segment picks the
 * service, as in config.properties. Every request is recorded per service:
 * GET /_stub/received?service=jpush and GET|POST /_stub/reset, or received()/reset() in Java.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OutsideStub {
	private static HttpServer server;
	private static ExecutorService pool;
	private static final Map<String, List<Received>> RECEIVED = new ConcurrentHashMap<String, List<Received>>();

	/** One request a stand-in received; path is the part after /{service}, auth the Authorization header. */
	public static class Received {
		public final String service, method, path, query, body, auth;

		Received(String service, String method, String path, String query, String body, String auth) {
			this.service = service;
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
			this.auth = auth;
		}

		public Map<String, Object> toMap() {
			return Json.m("service", service, "method", method, "path", path, "query", query, "body", body, "auth", auth);
		}

		public String toString() {
			return Json.write(toMap());
		}
	}

	/** A request being answered: a service returns a JSON value, or fills status/type/out. */
	public static class Call {
		public final String service, method, path, query;
		public final byte[] body;
		private final HttpExchange ex;
		public int status = 200;
		public String type = "application/json; charset=utf-8";
		public byte[] out;

		Call(String service, String path, byte[] body, HttpExchange ex) {
			this.service = service;
			this.method = ex.getRequestMethod();
			this.path = path;
			this.query = ex.getRequestURI().getRawQuery();
			this.body = body;
			this.ex = ex;
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		public String q(String name) {
			return form(query).get(name);
		}

		/** The body as a JSON object (empty when it is none); a body without its outer braces is taken too. */
		public Map<String, Object> json() {
			String t = text().trim();
			Map<String, Object> m = Json.obj(Json.parse(t.startsWith("\"") ? "{" + t + "}" : t));
			return m == null ? new LinkedHashMap<String, Object>() : m;
		}

		public String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		/** Base URL of this stand-in as the caller reached it. */
		public String base() {
			return "http://" + (header("Host") == null ? "localhost:" + server.getAddress().getPort() : header("Host"));
		}

		public Object fail(int status, Object reply) {
			this.status = status;
			return reply;
		}
	}

	/** Parses a=b&c=d, URL-decoded. */
	public static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String p : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int e = p.indexOf('=');
			try {
				m.put(URLDecoder.decode(e < 0 ? p : p.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(p.substring(e + 1), "UTF-8"));
			} catch (Exception x) {
				m.put(p, "");
			}
		}
		return m;
	}

	public static String str(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	public static boolean empty(Object o) {
		return o == null || String.valueOf(o).trim().isEmpty();
	}

	public static synchronized void start(int port) throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.setExecutor(pool = Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		pool.shutdown();
		server = null;
	}

	/** Requests one service (wx, mp, qy, jpush, easemob, qiniu, sms, ad, img, paycheck, maomao, devsrv) received, oldest first. */
	public static List<Received> received(String service) {
		List<Received> l = service == null ? null : RECEIVED.get(service);
		return l == null ? new ArrayList<Received>() : new ArrayList<Received>(l);
	}

	/** Forgets all records and all state (tokens, menus, cards, users, files, tenants, ...). */
	public static void reset() {
		RECEIVED.clear();
		WeixinStub.reset();
		OtherStubs.reset();
	}

	private static void answer(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String[] seg = ex.getRequestURI().getRawPath().split("/", 3);
		String service = seg.length > 1 ? seg[1] : "";
		Call c = new Call(service, seg.length > 2 ? "/" + seg[2] : "/", body, ex);
		Object reply;
		if ("_stub".equals(service)) {
			if (c.path.startsWith("/reset")) reset();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Received r : received(c.q("service"))) l.add(r.toMap());
			reply = l;
		} else {
			String ct = String.valueOf(c.header("Content-Type"));
			boolean binary = ct.startsWith("image/") || ct.startsWith("application/octet-stream");
			RECEIVED.putIfAbsent(service, new CopyOnWriteArrayList<Received>());
			RECEIVED.get(service).add(new Received(service, c.method, c.path, c.query,
					binary ? "<" + body.length + " bytes>" : c.text(), c.header("Authorization")));
			try {
				reply = WeixinStub.handles(service) ? WeixinStub.handle(c) : OtherStubs.handle(c);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = c.fail(500, Json.m("error", String.valueOf(e)));
			}
		}
		if (c.out == null) c.out = (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", c.type);
		ex.sendResponseHeaders(c.status, c.out.length == 0 ? -1 : c.out.length);
		OutputStream os = ex.getResponseBody();
		os.write(c.out);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		in.close();
		return b.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("stub.port", "18089"));
		start(port);
		MailStub.start();
		System.out.println("outside stand-in listening on http://localhost:" + port);
		Thread.currentThread().join();
	}
}
