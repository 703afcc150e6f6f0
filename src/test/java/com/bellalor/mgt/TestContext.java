package com.bellalor.mgt;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import redis.clients.jedis.Jedis;
import stubs.MailStub;
import stubs.OutsideStub;

/**
 * The web app's Spring context as web.xml loads it, once per test run: the outside stand-ins
 * started, the schema loaded into a new database of its own (bellalor_mgt_test), Redis emptied.
 */
public class TestContext {

	private static final String DB = "bellalor_mgt_test";

	private static XmlWebApplicationContext ctx;

	public static synchronized WebApplicationContext get() {
		if (ctx != null) {
			return ctx;
		}
		try {
			OutsideStub.start(18089);
			MailStub.start();
			loadSchema();
			Jedis jedis = new Jedis("localhost", 6379);
			jedis.auth("REDIS_PASSWORD");
			jedis.flushDB();
			jedis.disconnect();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("jdbc.url", "jdbc:mariadb://localhost:3306/" + DB + "?useUnicode=true&characterEncoding=utf8&allowMultiQueries=true");
		MockServletContext sc = new MockServletContext();
		ctx = new XmlWebApplicationContext();
		ctx.setServletContext(sc);
		ctx.setConfigLocation("classpath:applicationContext.xml");
		ctx.refresh();
		sc.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ctx);
		return ctx;
	}

	public static <T> T bean(String name, Class<T> type) {
		return get().getBean(name, type);
	}

	/** Plain SQL on the web app's DataSource, for the rows a test makes and checks. */
	public static JdbcTemplate db() {
		return new JdbcTemplate(bean("dataSource", DataSource.class));
	}

	/** The body of the last request to that path a stand-in received, or null. */
	public static String lastBody(String service, String path) {
		List<OutsideStub.Received> l = OutsideStub.received(service);
		for (int i = l.size() - 1; i >= 0; i--) {
			if (l.get(i).path.startsWith(path)) {
				return l.get(i).body;
			}
		}
		return null;
	}

	private static void loadSchema() throws Exception {
		InputStream in = TestContext.class.getResourceAsStream("/sql/schema.sql");
		String sql = IOUtils.toString(in, "UTF-8");
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/?allowMultiQueries=true", "root", "");
		Statement st = c.createStatement();
		st.execute("DROP DATABASE IF EXISTS " + DB);
		st.execute("CREATE DATABASE " + DB + " DEFAULT CHARSET utf8mb4");
		st.execute("USE " + DB);
		st.execute(sql);
		c.close();
	}
}
