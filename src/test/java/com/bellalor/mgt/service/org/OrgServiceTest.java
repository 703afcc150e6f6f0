/*
 * Covers OrgService, together with the DeviceService calls that bind devices to operators. It
 * works on database rows, Redis keys and the requests OutsideStub records for the qy and maomao
 * channels. The first test binds, moves and unbinds devices between operators. The next two add,
 * edit, list and delete orgs and build the redirect path. The last converts a buyer that holds
 * devices, a weixin row and a print code into an operator, then checks each table and Redis flag
 * for the new owner. addOrg writes the new id and orgcode back into the SysOrg it is given, and
 * later steps read them from there.
 */
package com.bellalor.mgt.service.org;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;


import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import redis.clients.jedis.Jedis;
import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.service.SystemService;
import com.bellalor.mgt.service.device.DeviceService;

/** Operators and the devices bound to them; org and user management; conversion to operator. */
public class OrgServiceTest {

	@Test
	public void operatorBindingsCounted() {
		OrgService s = TestContext.bean("orgService", OrgService.class);
		JdbcTemplate db = TestContext.db();
		// The counts are read before the inserts and compared as deltas, so rows left by other
		// tests don't affect them.
		int opers = s.getOperUserCount(), bound = s.getOperBindingDeviceCount(), online = s.getOnlineDeviceCount();
		db.update("INSERT INTO sys_org (id, orgcode, typeid, name, loginname, ctime) VALUES ('op20', 'WXC_20_O_', 'operator', 'Oper 20', 'op20', NOW())");
		// devicestatus 0 makes D20A count as online, and orgcode and owner WXC_20_ make it the
		// org's device.
		db.update("INSERT INTO device (devicecode, orgcode, owner, devicestatus, ctime) VALUES ('D20A', 'WXC_20_', 'WXC_20_', 0, NOW())");
		long id = db.queryForObject("SELECT id FROM device WHERE devicecode = 'D20A'", Long.class);
		db.update("INSERT INTO device_oper (orgid, operid, devicecode, device_id) VALUES ('WXC_20_', 'WXC_20_O_', 'D20A', ?)", id);
		assertEquals(opers + 1, s.getOperUserCount());
		assertEquals(bound + 1, s.getOperBindingDeviceCount());
		assertEquals(online + 1, s.getOnlineDeviceCount());
		// getUserOperSer maps an org code to the codes of its operators.
		assertEquals(Arrays.asList("WXC_20_O_"), s.getUserOperSer().get("WXC_20_"));

		// a device the operator already has is not bound again; the lock key is removed
		DeviceService devices = TestContext.bean("deviceService", DeviceService.class);
		// Device ids are dash-separated with a trailing dash, and D20A already has operator
		// WXC_20_O_, so its row count stays 1.
		assertEquals("wxc00000", devices.bindingOper(id + "-", "WXC_20_", "WXC_20_O_"));
		assertEquals(1, (int) db.queryForObject("SELECT COUNT(*) FROM device_oper WHERE devicecode = 'D20A'", Integer.class));
		Jedis jedis = RedisCache.getJedis();
		// The per-operator key <operid>binding must be gone once the call returns.
		assertFalse(jedis.exists("WXC_20_O_binding"));
		RedisCache.returnResource(jedis);
		// an id that matches no device is skipped
		assertEquals("wxc00000", devices.bindingOper(id + "-99999920", "WXC_20_", "WXC_20_O_"));

		// D20A moves from WXC_20_O_ to WXC_20_Q_, with D20B that had no operator; Q becomes their alarm person
		db.update("INSERT INTO device (devicecode, orgcode, owner, ctime) VALUES ('D20B', 'WXC_20_', 'WXC_20_', NOW())");
		long idB = db.queryForObject("SELECT id FROM device WHERE devicecode = 'D20B'", Long.class);
		db.update("INSERT INTO alarm_related_device (orgcode, devicecode) VALUES ('WXC_20_O_', 'D20A')");
		// The ids are joined with "-". D20A leaves operator O, D20B had no operator, and both end
		// with operator Q.
		assertTrue(s.doBindingOperSer("WXC_20_Q_", id + "-" + idB, "WXC_20_"));
		assertEquals(Arrays.asList("WXC_20_Q_", "WXC_20_Q_"), db.queryForList("SELECT operid FROM device_oper WHERE devicecode IN ('D20A', 'D20B')", String.class));
		// Exactly one alarm row each for D20A and D20B is expected under org codes matching
		// WXC_20_%.
		assertEquals(Arrays.asList("D20A", "D20B"), db.queryForList("SELECT devicecode FROM alarm_related_device WHERE orgcode LIKE 'WXC_20_%' ORDER BY devicecode", String.class));
		List<OutsideStub.Received> qy = OutsideStub.received("qy");
		// The last qy request goes to Q and lists both devices as D20A-D20B.
		assertTrue(qy.get(qy.size() - 1).body.contains("\"touser\":\"WXC_20_Q_\"") && qy.get(qy.size() - 1).body.contains("D20A-D20B"));
		PageModel pager = new PageModel();
		pager.setPageSize(10);
		// Q's page shows both devices, and the org has no device left without an operator.
		assertEquals(2, devices.listoperdevice(pager, "WXC_20_", null, "WXC_20_Q_").getCount());
		assertEquals(0, devices.listunoper(new PageModel(), "WXC_20_", null).getCount());
		// The unknown leading id is skipped, and D20B loses its operator row.
		assertEquals("wxc00000", devices.unbindingOper("99999920-" + idB + "-", "WXC_20_", "WXC_20_Q_"));
		assertEquals(0, (int) db.queryForObject("SELECT COUNT(*) FROM device_oper WHERE devicecode = 'D20B'", Integer.class));

		// An empty id list returns false.
		assertFalse(s.doBindingOperSer("WXC_20_O_", "", "WXC_20_"));
	}

	private SysOrg org(String loginname, String type, String name, String phone) {
		SysOrg o = new SysOrg();
		o.setLoginname(loginname);
		o.setTypeid(type);
		o.setName(name);
		o.setPhone(phone);
		o.setCreateUserId("WXC_");
		return o;
	}

	@Test
	public void operatorAddedEditedAndSignedOnToMaoMao() throws Exception {
		OrgService service = TestContext.bean("orgService", OrgService.class);
		SystemService system = TestContext.bean("systemService", SystemService.class);
		SysOrg o = org("op3201", "operator", "Op 3201", "13800003201");
		// The orgcode is the creator code plus the new id plus "_", so WXC_ with id 17 gives
		// WXC_17_.
		assertEquals("wxc00000", service.addOrg(o, "WXC_"));
		SysOrg stored = system.getSysOrgByLoginname("op3201");
		assertEquals("WXC_" + o.getId() + "_", stored.getOrgcode());
		// A new org gets st 2 and an operator user whose password is the MD5 hex of the phone.
		assertEquals(2, stored.getSt());
		assertEquals(DigestUtils.md5Hex("13800003201"), system.getSysUserByRoleOper(stored.getOrgcode()).getPwd());
		assertTrue(TestContext.lastBody("qy", "/cgi-bin/user/create").contains("\"userid\":\"" + stored.getOrgcode() + "\""));
		// A second org with the same loginname is refused.
		assertEquals("wxc00009", service.addOrg(org("op3201", "operator", "Op", "13800003202"), "WXC_"));

		// With loginname null, edit finds the org by id, updates the phone and sends the qy
		// user/create request again with the new phone. An unknown id is refused.
		SysOrg e = org(null, "operator", "Op 3201", "13900003201");
		e.setId(o.getId());
		assertEquals("wxc00000", service.edit(e, "WXC_"));
		assertEquals("13900003201", system.getSysOrgByLoginname("op3201").getPhone());
		assertTrue(TestContext.lastBody("qy", "/cgi-bin/user/create").contains("13900003201"));
		e.setId("nosuch");
		assertEquals("wxc00008", service.edit(e, "WXC_"));

		String code = stored.getOrgcode();
		// The old password is passed as the stored hash itself, the MD5 hex of the phone. "wrong"
		// is refused, the hash is accepted, and login then works with the new password. An unknown
		// id is refused.
		assertEquals("wxc00003", service.resetPwd("op3201", "wrong", "new3201", o.getId(), code));
		assertEquals("wxc00000", service.resetPwd("op3201", DigestUtils.md5Hex("13800003201"), "new3201", o.getId(), code));
		assertNotNull(system.login("op3201", "new3201"));
		assertEquals("wxc00008", service.resetPwd("op3201", "new3201", "x", "nosuch", code));

		// The result holds the org type and a URL formatted with the token kept in Redis under id
		// + KEY_MAO_MAO. The call also sets platform 1 and an mmMerId on the org.
		String[] r = service.getRedirectPath(o.getId(), "WXC_");
		String token = RedisCache.getVal(o.getId() + RedisCache.KEY_MAO_MAO);
		assertEquals(Constants.ORG_TYPE_WXC, r[0]);
		assertEquals(String.format(Constants.WXC_3_PLATFROM_URL_DA_MAO_XIAN, token), r[1]);
		stored = system.getSysOrgByLoginname("op3201");
		assertEquals(1, stored.getPlatform());
		assertNotNull(stored.getMmMerId());
		// A second call returns the same pair without another maomao request. An unknown id
		// returns "" and "wxc0000-1".
		int calls = OutsideStub.received("maomao").size();
		assertArrayEquals(r, service.getRedirectPath(o.getId(), "WXC_"));
		assertEquals(calls, OutsideStub.received("maomao").size());
		assertArrayEquals(new String[] { "", "wxc0000-1" }, service.getRedirectPath("nosuch", "WXC_"));
	}

	@Test
	public void childListedCutAndNotLostByParentOrDeletion() {
		OrgService service = TestContext.bean("orgService", OrgService.class);
		SystemService system = TestContext.bean("systemService", SystemService.class);
		SysOrg agent = org("ag3202", "agent", "Agent 3202", "13800003203");
		assertEquals("wxc00000", service.addOrg(agent, "WXC_"));
		// The child is added with the agent's orgcode as creator, which is why filtering by that
		// orgcode lists it.
		SysOrg child = org("by3202", "buyer", "一二三四五六七八九十", "13800003204");
		assertEquals("wxc00000", service.addOrg(child, agent.getOrgcode()));

		SysOrg filter = new SysOrg();
		filter.setOrgcode(agent.getOrgcode());
		PageModel pager = service.getSysOrgList(new PageModel(), filter, Constants.LOCALE_ZH_CN);
		assertEquals(1, pager.getCount());
		assertEquals(1, pager.getDatas().size());
		SysOrg listed = (SysOrg) pager.getDatas().get(0);
		// The ten-character name is listed as its first eight characters plus "...", and the type
		// name is given in zh_CN.
		assertEquals("一二三四五六七八...", listed.getName());
		assertEquals("买家", listed.getTyName());

		// an agent with a child user cannot become an operator
		SysOrg e = org(null, "operator", "Agent 3202", "13800003203");
		e.setId(agent.getId());
		// Changing the agent's type to operator is refused while it has a child user, and the type
		// stays agent.
		assertEquals("wxc00077", service.edit(e, "WXC_"));
		assertEquals("agent", system.getSysOrgByLoginname("ag3202").getTypeid());

		TestContext.db().update(
				"INSERT INTO device (devicecode, orgcode, owner) VALUES ('D3202', ?, ?)", child.getOrgcode(), child.getOrgcode());
		// A child that owns a device cannot be deleted. An unknown id gets another code, and the
		// child's org remains.
		assertEquals("wxc00072", service.deleteSysOrgById(child.getId(), "WXC_"));
		assertEquals("wxc00008", service.deleteSysOrgById("nosuch", "WXC_"));
		assertNotNull(system.getSysOrgByLoginname("by3202"));
		// A null user counts as not active.
		assertFalse(service.isUserActive(null));

		// an org added after a deletion gets an id of its own, not the one of the org added last
		SysOrg gone = org("ag3203", "agent", "Agent 3203", "13800003205");
		SysOrg last = org("ag3204", "agent", "Agent 3204", "13800003206");
		SysOrg next = org("ag3205", "agent", "Agent 3205", "13800003207");
		assertEquals("wxc00000", service.addOrg(gone, "WXC_"));
		assertEquals("wxc00000", service.addOrg(last, "WXC_"));
		// gone is deleted after last was added, so next must receive a fresh id. The checks expect
		// next's stored orgcode to match its own, and last's name to be untouched.
		assertEquals("wxc00000", service.deleteSysOrgById(gone.getId(), "WXC_"));
		assertEquals("wxc00000", service.addOrg(next, "WXC_"));
		assertEquals(next.getOrgcode(), system.getSysOrgByLoginname("ag3205").getOrgcode());
		assertEquals("Agent 3204", system.getSysOrgByLoginname("ag3204").getName());

		// the producer after 'v' lists none of the platform's WXC_ orgs
		TestContext.db().update("INSERT INTO sys_org (id, orgcode, typeid, name, loginname) VALUES ('DGC21', 'v', 'producer', 'P21', 'pr3221')");
		SysOrg producer = org("pr3222", "producer", "P22", "13800003208");
		assertEquals("wxc00000", service.addOrg(producer, "WXC_"));
		filter.setOrgcode(producer.getOrgcode());
		// Filtering by the new producer's orgcode finds no orgs.
		assertEquals(0, service.getSysOrgList(new PageModel(), filter, Constants.LOCALE_ZH_CN).getCount());
	}

	@Test
	public void userConvertedToOperator() {
		OrgService service = TestContext.bean("orgService", OrgService.class);
		SystemService system = TestContext.bean("systemService", SystemService.class);
		// An empty code and an unknown code each get a refusal code.
		assertEquals("wxc00007", service.convertUser2Oper("", "WXC_"));
		assertEquals("wxc00004", service.convertUser2Oper("WXC_nosuch_", "WXC_"));
		SysOrg buyer = org("by3301", "buyer", "Buyer 3301", "13800003301");
		// The buyer's creator is WXC_x3301_ before the conversion and is expected to be WXC_
		// afterwards.
		buyer.setCreateUserId("WXC_x3301_");
		assertEquals("wxc00000", service.addOrg(buyer, "WXC_"));
		String code = buyer.getOrgcode();
		JdbcTemplate db = TestContext.db();
		db.update("INSERT INTO device (devicecode, orgcode, owner) VALUES ('D3301', ?, ?)", code, code);
		long dev = db.queryForObject("SELECT id FROM device WHERE devicecode = 'D3301'", Long.class);
		// D3301 already has operator WXC_o3301_ under the buyer.
		db.update("INSERT INTO device_oper (orgid, operid, devicecode) VALUES (?, 'WXC_o3301_', 'D3301')", code);
		// D3302 has an operator too, but no flag in Redis
		db.update("INSERT INTO device (devicecode, orgcode, owner) VALUES ('D3302', ?, ?)", code, code);
		db.update("INSERT INTO device_oper (orgid, operid, devicecode) VALUES (?, 'WXC_o3301_', 'D3302')", code);
		db.update("INSERT INTO weixin (orgid) VALUES (?)", code);
		long wx = db.queryForObject("SELECT id FROM weixin WHERE orgid = ?", Long.class, code);
		// The buyer's print code row, which the conversion is expected to move to WXC_.
		db.update("INSERT INTO printcode (deviceid, printcode, orgid) VALUES (?, '33011', ?)", dev, code);
		DeviceFlag df = new DeviceFlag();
		df.setDeviceid(dev);
		df.setDevicecode("D3301");
		// Flags for D3301 and the weixin row are placed in Redis so the conversion can be checked
		// there as well.
		RedisCache.replaceDeviceFlag(df);
		WeixinFlag wf = new WeixinFlag();
		wf.setWeixinid(wx);
		wf.setOrgid(code);
		wf.setAppid("app3301");
		RedisCache.replaceWeixinFlag(wf);
		// The devices move to WXC_, and a status 0 device_relation row records WXC_ as
		// recyclecode. Both operator rows, with or without a Redis flag, become WXC_ as org with
		// the buyer's code as operator.
		assertEquals("wxc00000", service.convertUser2Oper(code, "WXC_"));
		assertEquals("WXC_|WXC_", db.queryForObject("SELECT CONCAT(orgcode, '|', owner) FROM device WHERE id = ?", String.class, dev));
		assertEquals("WXC_", db.queryForObject("SELECT recyclecode FROM device_relation WHERE deviceid = ? AND status = 0", String.class, dev));
		assertEquals("WXC_|" + code, db.queryForObject("SELECT GROUP_CONCAT(orgid, '|', operid) FROM device_oper WHERE devicecode = 'D3301'", String.class));
		assertEquals("WXC_|" + code, db.queryForObject("SELECT GROUP_CONCAT(orgid, '|', operid) FROM device_oper WHERE devicecode = 'D3302'", String.class));
		// The buyer's code is made the alarm org of D3301.
		assertEquals(1, (int) db.queryForObject("SELECT COUNT(*) FROM alarm_related_device WHERE orgcode = ? AND devicecode = 'D3301'", Integer.class, code));
		// The device and weixin flags in Redis, the weixin row and the print code all carry WXC_.
		assertEquals("WXC_", RedisCache.getDeviceFlag(dev).getOwner());
		assertEquals("WXC_", RedisCache.getWeixinFlag(wx).getOrgid());
		assertEquals("WXC_", db.queryForObject("SELECT orgid FROM weixin WHERE id = ?", String.class, wx));
		assertEquals("WXC_", db.queryForObject("SELECT orgid FROM printcode WHERE printcode = '33011'", String.class));
		SysOrg stored = system.getSysOrgByLoginname("by3301");
		// The org becomes an operator created by WXC_, and its login user is the same one found
		// through the operator role.
		assertEquals("operator", stored.getTypeid());
		assertEquals("WXC_", stored.getCreateUserId());
		assertEquals(system.getSysUserByLoginname("by3301").getId(), system.getSysUserByRoleOper(buyer.getOrgcode()).getId());
	}
}
