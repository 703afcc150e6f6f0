/*
 * Exercises AlarmService through the Spring context and database that TestContext supplies, and
 * reads results back as return values or as rows fetched with JdbcTemplate. WeChat Work calls are
 * observed as requests that OutsideStub records on the "qy" channel, and mail is observed through
 * MailStub, so assertions count requests by path and body text. Each test seeds rows whose codes
 * carry their own number (28, 29, 30), which keeps counts on the shared tables apart. The handling
 * test polls because its notifications arrive after handleAlarmSer returns.
 */
package com.bellalor.mgt.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.MailStub;
import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.printcode.PrintcodeManager;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.pojo.adv.AlarmMsg;
import com.bellalor.mgt.pojo.adv.EquipAlarm;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.service.weixin.CorpService;

/** Alarm contacts, alarm handling and notification, print test records. */
public class AlarmServiceTest {

	/**
	 * Looks the bean up by name on each call, so the context owns the instance.
	 */
	private AlarmService service() {
		return TestContext.bean("alarmService", AlarmService.class);
	}

	/**
	 * queryForObject needs exactly one row, so the SQL must always return a single value; no row
	 * is an exception, not 0.
	 */
	private int rows(String sql, Object... args) {
		return TestContext.db().queryForObject(sql, Integer.class, args);
	}

	/**
	 * Builds the contact passed to sendInvatationSer, with weixinid or phone left null to probe
	 * which identifiers the service needs.
	 */
	private SysOrg org(String code, String name, String weixinid, String phone) {
		SysOrg o = new SysOrg();
		o.setOrgcode(code);
		o.setName(name);
		o.setWeixinid(weixinid);
		o.setPhone(phone);
		return o;
	}

	/** The member follows the WeChat Work account now (status other than 4 in the stand-in). */
	private void subscribe(String userid) {
		// The userid is spliced into the JSON unescaped, so it must not contain quotes; status 1
		// is what later invitations read as already following.
		HttpUtils.getInstance().callHttpPostJsonData(String.format(Constants.QY_EDIT_PATH, Tools.getQYAccessToken()),
				"{\"userid\":\"" + userid + "\",\"status\":1}");
	}

	/**
	 * Counts recorded "qy" requests whose path starts with path and whose body contains text. The
	 * record covers the whole run, so callers match text unique to their test or compare with a
	 * count taken earlier.
	 */
	private int sent(String path, String text) {
		int n = 0;
		for (OutsideStub.Received r : OutsideStub.received("qy")) {
			if (r.path.startsWith(path) && r.body.contains(text)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Owner is set equal to orgcode; alarmMsgId 0 is also the value clearDevAlarmMsgSer leaves
	 * behind.
	 */
	private void device(String code, String orgcode, long alarmMsgId) {
		TestContext.db().update("INSERT INTO device (devicecode, orgcode, owner, alarmmsgid, ctime) VALUES (?, ?, ?, ?, NOW())",
				code, orgcode, orgcode, alarmMsgId);
	}

	@Test
	public void contactInvitedRelatedToDevicesAndDeleted() {
		AlarmService s = service();
		JdbcTemplate db = TestContext.db();
		db.update("INSERT INTO sys_org (id, orgcode, name, loginname, ctime) VALUES ('al28', 'WXC_28_P_', 'Person 28', 'al28', NOW())");
		for (String c : new String[] { "D28A", "D28B", "D28C" }) {
			device(c, "WXC_28_", 0);
		}
		SysOrg p = org("WXC_28_P_", "Person 28", null, "13800000280");
		// A contact with only a phone is first created as a member by phone, then invited, and
		// stored once in equip_alarm under its name.
		assertEquals(0, s.sendInvatationSer(p));
		assertEquals(1, sent("/cgi-bin/user/create", "13800000280"));
		assertEquals(1, sent("/cgi-bin/invite/send", "WXC_28_P_"));
		assertEquals(1, rows("SELECT COUNT(*) FROM equip_alarm WHERE orgcode = 'WXC_28_P_' AND nike = 'Person 28'"));
		subscribe("WXC_28_P_");
		// Once subscribed, a second invitation still returns 0 but sends no new invite (the count
		// stays 1), and it adds a second equip_alarm row rather than merging on orgcode.
		assertEquals(0, s.sendInvatationSer(p));
		assertEquals(1, sent("/cgi-bin/invite/send", "WXC_28_P_"));
		assertEquals(2, rows("SELECT COUNT(*) FROM equip_alarm WHERE orgcode = 'WXC_28_P_'"));
		// The list call also sets the count on the PageModel passed in, besides returning the
		// rows.
		PageModel pager = new PageModel();
		assertEquals("Person 28", s.listAlarmPersonBindWxEnterpriseSer("WXC_28_", pager).get(0).getName());
		assertEquals(1, pager.getCount());

		// Codes are joined with "-": each code gets one alarm_related_device row, and a single
		// pushed message names both.
		assertTrue(s.relatedDeviceSer("WXC_28_P_", "D28A-D28B"));
		assertEquals(2, rows("SELECT COUNT(*) FROM alarm_related_device WHERE orgcode = 'WXC_28_P_'"));
		assertEquals(1, sent("/cgi-bin/message/send", "D28A-D28B"));
		// The result splits the org's devices into related (D28A, D28B) and unrelated (D28C)
		// lists.
		Map<String, Object> devs = s.getRelatedDevSer(1, "WXC_28_", "WXC_28_P_");
		assertEquals(2, ((List<?>) devs.get("related")).size());
		assertEquals("D28C", ((List<Map<String, Object>>) devs.get("unrelated")).get(0).get("devicecode"));
		// Unbinding works by device code or by device id; each route removes one of the two rows
		// here.
		assertTrue(s.unrelatedDeviceSer("WXC_28_P_", "D28A"));
		long idB = db.queryForObject("SELECT id FROM device WHERE devicecode = 'D28B'", Long.class);
		assertTrue(s.unRelatedDevByDevidsSer("WXC_28_P_", String.valueOf(idB)));
		assertEquals(0, rows("SELECT COUNT(*) FROM alarm_related_device WHERE orgcode = 'WXC_28_P_'"));
		// a device never related is not reported as unbound
		int pushes = sent("/cgi-bin/message/send", "D28C");
		assertFalse(s.unrelatedDeviceSer("WXC_28_P_", "D28C"));
		// Comparing with the count taken before shows that the refused unbinding pushed nothing.
		assertEquals(pushes, sent("/cgi-bin/message/send", "D28C"));

		// The repeated D28A still yields only one operator_device row for contact 7.
		assertEquals("wxc00000", s.insertOperatorDevice("D28A-D28A", "7", "WXC_28_"));
		assertEquals(1, rows("SELECT COUNT(*) FROM operator_device WHERE equipalarmid = 7 AND devicecode = 'D28A'"));
		// Removes both equip_alarm rows made by the two invitations.
		assertEquals("wxc00000", s.delEquipAlarmByOrgcode("WXC_28_P_"));
		assertEquals(0, rows("SELECT COUNT(*) FROM equip_alarm WHERE orgcode = 'WXC_28_P_'"));
		// delAlarmPerSer splits its argument at "-", so it only finds codes without one
		db.update("INSERT INTO equip_alarm (orgcode) VALUES ('AL28A'), ('AL28B')");
		assertTrue(s.delAlarmPerSer("AL28A-AL28B"));
		assertEquals(0, rows("SELECT COUNT(*) FROM equip_alarm WHERE orgcode LIKE 'AL28%'"));
		// The rows are already gone, so nothing matches and false is returned.
		assertFalse(s.delAlarmPerSer("AL28A"));
	}

	@Test
	public void incompleteContactsAreRefused() {
		AlarmService s = service();
		// A null contact and one with neither weixinid nor phone are both refused with -1.
		assertEquals(-1, s.sendInvatationSer(null));
		assertEquals(-1, s.sendInvatationSer(org("WXC_28_Q_", "Q", null, null)));
		// a malformed weixinid is left out, so WeChat Work refuses the member: unmapped error
		assertEquals(10, s.sendInvatationSer(org("WXC_28_Q_", "Q", "1 bad id", null)));
		assertEquals(0, rows("SELECT COUNT(*) FROM equip_alarm WHERE orgcode = 'WXC_28_Q_'"));
		// Empty arguments give null or false rather than throwing: an empty org for the list, an
		// empty device string for relating, an empty org for the device map.
		assertNull(s.listAlarmPersonSer("", new PageModel()));
		assertFalse(s.relatedDeviceSer("WXC_28_Q_", ""));
		assertNull(s.getRelatedDevSer(1, "", "WXC_28_Q_"));
		// An empty device list gets wxc00004, unlike the wxc00000 returned when devices are given.
		assertEquals("wxc00004", s.insertOperatorDevice("", "1", "WXC_28_"));
	}

	@Test
	public void handledAlarmIsSentToFollowersAndMailedToOthers() throws Exception {
		AlarmService s = service();
		JdbcTemplate db = TestContext.db();
		db.update("INSERT INTO sys_org (id, orgcode, name, loginname, ctime) VALUES ('al29', 'WXC_29_H_', 'Handler 29', 'al29', NOW())");
		device("D29A", "WXC_29_", 0);
		// CorpService.add registers the member; only WXC_29_M_ subscribes afterwards, and
		// WXC_29_E_ is never added.
		CorpService corp = new CorpService();
		corp.add(org("WXC_29_M_", "Member 29", null, "13800000291"));
		subscribe("WXC_29_M_");
		corp.add(org("WXC_29_U_", "Unsubscribed 29", null, "13800000292"));
		// All three users relate to D29A and have mail addresses, so the checks below show which
		// of them gets a message and which gets mail.
		String[][] users = { { "WXC_29_M_", "m29@mail.example" }, { "WXC_29_U_", "u29@mail.example" }, { "WXC_29_E_", "e29@mail.example" } };
		for (String[] u : users) {
			db.update("INSERT INTO sys_user (id, orgid, name, loginname, email) VALUES (?, ?, ?, ?, ?)", u[0], u[0], u[0], u[0], u[1]);
			db.update("INSERT INTO alarm_related_device (orgcode, devicecode) VALUES (?, 'D29A')", u[0]);
		}
		AlarmMsg m = new AlarmMsg();
		m.setMsg("paper out 29");
		m.setErrorCode("1");
		// insertAlarmMsg sets the generated id on m, which the calls below depend on.
		s.insertAlarmMsg(m);
		assertTrue(s.updateDeviceAlarmMsgIdSer("D29A", m.getId()));
		assertEquals(m.getId(), (long) db.queryForObject("SELECT alarmmsgid FROM device WHERE devicecode = 'D29A'", Long.class));
		// MailStub keeps every mail of the run, so only mails after this count belong to this
		// test.
		int mails = MailStub.received().length;

		assertEquals(0, s.handleAlarmSer(String.valueOf(m.getId()), "WXC_29_H_", "D29A"));
		assertEquals(1, rows("SELECT COUNT(*) FROM alarm_msg WHERE id = ? AND status = 1 AND handler = 'WXC_29_H_'", m.getId()));
		String toMember = "\"touser\":\"WXC_29_M_\"";
		// Polls up to 100 times at 100 ms until both a new mail and the member's message appear;
		// the extra 300 ms lets any further sends land, so the exact counts below would catch
		// extras.
		for (int i = 0; i < 100 && (MailStub.received().length == mails || sent("/cgi-bin/message/send", toMember) == 0); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(300);
		// One mail only, to e29: the subscribed member gets a WeChat message instead, and the
		// added but unsubscribed member gets neither.
		assertEquals(mails + 1, MailStub.received().length);
		MimeMessage mail = MailStub.received()[mails];
		assertEquals("e29@mail.example", mail.getAllRecipients()[0].toString());
		assertEquals(Constants.SNED_EMAIL_DEVICE_NUMBER + "D29A", mail.getSubject());
		String body = (String) ((MimeMultipart) mail.getContent()).getBodyPart(0).getContent();
		assertTrue(body.contains("paper out 29") && body.contains(Constants.HANDLE_TROUBLE_PERSON + "Handler 29"));
		assertEquals(1, sent("/cgi-bin/message/send", toMember));
		assertEquals(0, sent("/cgi-bin/message/send", "WXC_29_U_"));

		// clearDevAlarmMsgSer takes the device's numeric id, not its code.
		s.clearDevAlarmMsgSer(db.queryForObject("SELECT id FROM device WHERE devicecode = 'D29A'", Long.class));
		assertEquals(0, rows("SELECT alarmmsgid FROM device WHERE devicecode = 'D29A'"));
	}

	@Test
	public void alarmContactRecordsKeptAndBadRequestsRefused() {
		AlarmService s = service();
		EquipAlarm e = new EquipAlarm();
		e.setOrgCode("WXC_29_R_");
		e.setNike("Rec 29");
		assertEquals("wxc00000", s.insertEquipAlarm(e));
		// The search fills and returns the given PageModel; its first row carries the generated id
		// that update and delete need.
		PageModel pager = s.searchAlarmListByOrgcode2(new PageModel(), e);
		assertEquals(1, pager.getCount());
		EquipAlarm stored = (EquipAlarm) pager.getDatas().get(0);
		stored.setPhone("13800000293");
		assertEquals("wxc00000", s.updateEquipAlarm(stored));
		assertEquals(1, rows("SELECT COUNT(*) FROM equip_alarm WHERE orgcode = 'WXC_29_R_' AND phone = '13800000293'"));
		assertEquals("wxc00000", s.deleteEquipAlarm(stored.getId()));
		// Once the record is gone, both delete and update return wxc0000-2.
		assertEquals("wxc0000-2", s.deleteEquipAlarm(stored.getId()));
		assertEquals("wxc0000-2", s.updateEquipAlarm(stored));
		// Each of these calls is refused: a null record, an empty alarm id, an empty pushText
		// argument and an empty device code.
		assertEquals("wxc00007", s.insertEquipAlarm(null));
		assertEquals(-1, s.handleAlarmSer("", "WXC_29_H_", "D29A"));
		assertEquals(-1, s.pushText("D29A", "h", "", -1, null));
		assertFalse(s.updateDeviceAlarmMsgIdSer("", 1));
	}

	@Test
	public void printTestSentToDeviceServerAndRecorded() {
		AlarmService s = service();
		JdbcTemplate db = TestContext.db();
		// Sets up an account wx30app as the device's main account, a current alarm on the device
		// and an operator, so the print request, the error note and the operator list can all be
		// checked.
		db.update("INSERT INTO weixin (orgid, name, appid) VALUES ('WXC_30_', 'Wx 30', 'wx30app')");
		db.update("INSERT INTO alarm_msg (msg, errorcode) VALUES ('paper 30', '1')");
		device("D30A", "WXC_30_", db.queryForObject("SELECT MAX(id) FROM alarm_msg", Long.class));
		db.update("UPDATE device SET mainweixinid = (SELECT id FROM weixin WHERE appid = 'wx30app') WHERE devicecode = 'D30A'");
		long id = db.queryForObject("SELECT id FROM device WHERE devicecode = 'D30A'", Long.class);
		db.update("INSERT INTO device_oper (orgid, operid, devicecode, device_id) VALUES ('WXC_30_', 'WXC_30_O_', 'D30A', ?)", id);

		// the paid code comes from the Redis code pool, which issuing a first code fills
		new PrintcodeManager().getNewPrintcode(TestContext.bean("printcodeDao", PrintcodeDao.class));
		// Issues a paid code, sends a REMOTE_PRINT request carrying that code, the appid and the
		// test picture, and records a print_test_record that device.printtestid points at, with
		// reason 1 and result 0.
		Map<String, Object> res = s.handleDevPrintTestSer(id, "WXC_30_", 1);
		assertEquals("wxc00000", res.get("errorCode"));
		String code = (String) ((Map<?, ?>) res.get("printCodeInfo")).get("printcode");
		assertEquals(1, rows("SELECT COUNT(*) FROM printcode WHERE deviceid = ? AND printcode = ? AND ispay = 'Y'", id, code));
		// The last "devsrv" request is the one this call made.
		List<OutsideStub.Received> l = OutsideStub.received("devsrv");
		OutsideStub.Received r = l.get(l.size() - 1);
		assertEquals("/server/remote/deal.do", r.path);
		assertTrue(r.body.contains("REMOTE_PRINT") && r.body.contains(code) && r.body.contains("wx30app") && r.body.contains("printtestpic.jpg"));
		assertEquals(1, rows("SELECT COUNT(*) FROM print_test_record t JOIN device d ON d.printtestid = t.id "
				+ "WHERE d.id = ? AND t.printcode = ? AND t.reason = 1 AND t.result = 0", id, code));
		// savePrintTestRecordSer reads the keys devId, orgid, printcode, reason and result.
		Map<String, Object> rec = new HashMap<String, Object>();
		rec.put("devId", id);
		rec.put("orgid", "WXC_30_");
		rec.put("printcode", code);
		rec.put("reason", 3);
		rec.put("result", 0);
		assertTrue(s.savePrintTestRecordSer(rec));
		// a second test reuses the paid code
		assertEquals(code, ((Map<?, ?>) s.handleDevPrintTestSer(id, "WXC_30_", 2).get("printCodeInfo")).get("printcode"));
		// The -1 result written here is what getUserDev4PrintTestSer reports next.
		assertTrue(s.updatePrintTestResultSer(id, -1));
		Map<String, Object> dev = s.getUserDev4PrintTestSer("WXC_30_").get(0);
		assertEquals("D30A", dev.get("devicecode"));
		assertEquals("打印机缺纸", dev.get("errornote"));
		assertEquals(-1, ((Number) dev.get("result")).intValue());
		Map<String, Object> oper = new HashMap<String, Object>();
		oper.put("orgid", "WXC_30_O_");
		// The operator's orgid finds the device through device_oper.
		assertEquals(id, ((Number) s.getOperUserDev4PrintTestSer(oper).get(0).get("id")).longValue());

		// Device id 0, an empty org and id 0 are each refused.
		assertEquals("wxc00007", s.handleDevPrintTestSer(0, "WXC_30_", 1).get("errorCode"));
		assertNull(s.getUserDev4PrintTestSer(""));
		assertFalse(s.updatePrintTestResultSer(0, 0));
	}
}
