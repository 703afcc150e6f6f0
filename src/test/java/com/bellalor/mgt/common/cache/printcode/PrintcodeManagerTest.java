/*
 * Moves print codes between two Redis sets: keyPrintcodesExist for codes in use and
 * keyPrintcodesAvailable for returned ones. It also checks that synchronizing with the printcode
 * table pulls a pooled code back into use once a row claims it.
 */
package com.bellalor.mgt.common.cache.printcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import redis.clients.jedis.Jedis;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.dao.PrintcodeDao;

/** The Redis pool of print codes, issued, returned and synchronised with the database. */
public class PrintcodeManagerTest {

	@Test
	public void codesIssuedReturnedAndSynchronised() {
		PrintcodeDao dao = TestContext.bean("printcodeDao", PrintcodeDao.class);
		PrintcodeManager m = new PrintcodeManager();
		String code = m.getNewPrintcode(dao);
		Jedis j = RedisCache.getJedis();
		try {
			assertTrue(code.length() == 5 || code.length() == 6);
			assertTrue(j.sismember("keyPrintcodesExist", code));
			// Returning a code moves it from the in-use set to the available one.
			m.returnPrintcode(code);
			assertTrue(j.sismember("keyPrintcodesAvailable", code));
			assertFalse(j.sismember("keyPrintcodesExist", code));

			String used = m.getNewPrintcodes(1).get(0);
			m.returnPrintcode(used);
			TestContext.db().update(
					"INSERT INTO printcode (deviceid, printcode, ctime) VALUES (2701, ?, NOW())", used);
			m.synchronizePrintcodes(dao);
			assertFalse(j.sismember("keyPrintcodesAvailable", used));
			assertTrue(j.sismember("keyPrintcodesExist", used));

			// Both codes are planted in the in-use set. The numeric 2701 is removed without
			// entering the pool, while 27-01 stays put and null is ignored.
			j.sadd("keyPrintcodesExist", "2701", "27-01");
			m.returnPrintcode("2701");
			m.returnPrintcode("27-01");
			m.returnPrintcode(null);
			assertFalse(j.sismember("keyPrintcodesExist", "2701"));
			assertFalse(j.sismember("keyPrintcodesAvailable", "2701"));
			assertTrue(j.sismember("keyPrintcodesExist", "27-01"));
			assertEquals(0, m.getNewPrintcodes(0).size());
		} finally {
			// The borrowed connection goes back to the pool even when an assertion fails.
			RedisCache.returnResource(j);
		}
	}
}
