/*
 * Inserts an account directly with isprintlimit N, then sets print type 6 with an ad image and two
 * print limits on it. It reads them back through getlimtAndPrintModel, the database and the cached
 * WeixinFlag. The helper limit flattens a WeiXinPrintLimit into id/target/cycle/days/amount, so
 * each limit is compared as one string.
 */
package com.bellalor.mgt.service.weixin;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.pojo.weixin.PhotoPrinttype;
import com.bellalor.mgt.pojo.weixin.WeiXinPrintLimit;
import com.bellalor.mgt.pojo.weixin.Weixin;

/** An account's print type and its user and account print limits. */
public class WeixinServicePrintLimitTest {

	private String limit(WeiXinPrintLimit l) {
		return l.getId() + "/" + l.getTargetid() + "/" + l.getCycleid() + "/" + l.getDays() + "/" + l.getAmountlimit();
	}

	@Test
	public void printTypeAndLimitsStoredAndCached() {
		WeixinService s = TestContext.bean("weixinService", WeixinService.class);
		JdbcTemplate db = TestContext.db();
		db.update("INSERT INTO weixin (orgid, name, isprintlimit, ctime) VALUES ('OP10-', 'wx10', 'N', NOW())");
		long wx = db.queryForObject("SELECT id FROM weixin WHERE name = 'wx10'", Long.class);
		PhotoPrinttype t = new PhotoPrinttype();
		t.setWeixinid(wx);
		t.setPhotoprinttypeid("6");
		t.setPhotoad1("ad10.jpg");
		// users: 5 in total; the account: 3 every 7 days
		String[] res = s.printModelAndLimit(wx + "", Arrays.asList(t), "1", "", "", "5", "1", "7", "3", "", "OP10-", "", "", "1", "");
		assertEquals("wxc00000", res[0]);

		Weixin got = s.getlimtAndPrintModel(wx + "", "OP10-");
		assertEquals("1", got.getSetphotoad());
		// res[1] and res[2] hold the ids of the user limit and the account limit, in that order.
		// The user limit reads customer/total with 0 days and amount 5, and the account limit
		// reads weixin/day with 7 days and amount 3.
		assertEquals(res[1] + "/customer/total/0/5", limit(got.getLimits().get(0)));
		assertEquals(res[2] + "/weixin/day/7/3", limit(got.getLimits().get(1)));
		// The flag inserted as N is expected to become Y once limits are saved. The cached flag
		// joins it with the print type id, giving Y6.
		assertEquals("Y", db.queryForObject("SELECT isprintlimit FROM weixin WHERE id = ?", String.class, wx));
		assertEquals("ad10.jpg", db.queryForObject("SELECT photoad1 FROM weixin_device_printtype WHERE weixinid = ? AND deviceid = 0 AND photoprinttypeid = '6'", String.class, wx));
		WeixinFlag f = RedisCache.getWeixinFlag(wx);
		assertEquals("Y6", f.getIsprintlimit() + f.getPhotoprinttypeid());

		// another organisation's account is not found
		assertEquals("wxc00008", s.printModelAndLimit(wx + "", null, "1", "", "", "9", "", "", "", "", "OP99-", "", "", "1", "")[0]);
	}
}
