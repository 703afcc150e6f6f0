package com.bellalor.mgt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import stubs.MailStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.OrgDao;
import com.bellalor.mgt.pojo.system.SysMenu;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.pojo.system.SysUser;

/** Login, menus, roles, locale; password recovery by e-mail. */
public class SystemServiceTest {

	/**
	 * Fetching the bean here boots the shared context when the test instance is built.
	 */
	private SystemService service = TestContext.bean("systemService", SystemService.class);

	/** Org "WXC_id_" of the type and its user "user"+id (password "pwd"+id), stored as OrgService.addOrg does. */
	private void user(String id, String type, String email) {
		OrgDao dao = TestContext.bean("orgDao", OrgDao.class);
		SysOrg o = new SysOrg();
		o.setId(id);
		// The org code wraps the id, so id j02a gives WXC_j02a_.
		o.setOrgcode("WXC_" + id + "_");
		o.setTypeid(type);
		o.setLoginname("user" + id);
		o.setCreateUserId("WXC_");
		dao.insertSysOrg(o);
		SysUser u = new SysUser();
		u.setId("u" + id);
		u.setOrgid(o.getOrgcode());
		u.setLoginname(o.getLoginname());
		u.setPwd("pwd" + id);
		u.setEmail(email);
		u.setLocale(Constants.LOCALE_ZH_CN);
		u.setSt(1);
		dao.insertSysUser(u);
	}

	@Test
	public void loginMenusRolesAndLocale() {
		user("j02a", "admin", null);
		user("j02b", "operator", null);
		assertEquals("WXC_j02a_", service.login("userj02a", "pwdj02a").getOrgid());
		assertNull(service.login("userj02a", "wrong"));
		assertNull(service.login("nobodyj02", "pwdj02a"));
		assertNull(service.getSysUserByLoginname(""));
		assertNull(service.getSysOrgByLoginname(""));
		assertEquals("WXC_j02a_", service.getSysOrgByLoginname("userj02a").getOrgcode());
		assertEquals("uj02a", service.getSysUserByOrgcode("WXC_j02a_").getId());
		// getSysUserByOrgid takes the bare id j02a, not the org code.
		assertEquals("uj02a", service.getSysUserByOrgid("j02a").getId());
		// Only the operator org yields a user here; the admin org gives null.
		assertEquals("uj02b", service.getSysUserByRoleOper("WXC_j02b_").getId());
		assertNull(service.getSysUserByRoleOper("WXC_j02a_"));
		assertEquals("WXC_", service.getParentOrgCode("WXC_j02a_"));
		assertEquals(8, service.getSysRoleAll().size());

		// seeded admin menus: 系统管理 with two children, then 我的设备
		List<SysMenu> menus = service.getMenuByUser("uj02a");
		assertEquals(2, menus.size());
		assertEquals("系统管理", menus.get(0).getName());
		assertEquals(2, menus.get(0).getSubMenu().size());
		assertNull(menus.get(1).getSubMenu());
		// The operator sees a single top-level menu.
		assertEquals(1, service.getMenuByUser("uj02b").size());
		// One row is updated, and afterwards the same menus come back under their English names.
		assertEquals(1, service.updateUserLocale("uj02a", Constants.LOCALE_EN_US));
		assertEquals(Constants.LOCALE_EN_US, service.getSysUserByLoginname("userj02a").getLocale());
		assertEquals("System", service.getMenuByUser("uj02a").get(0).getName());
		assertEquals(4, service.getSysMenuByLocaleRole(Constants.LOCALE_ZH_TW, "1").size());
	}

	@Test
	public void passwordResetByMail() throws Exception {
		user("j03a", "agent", "j03a@mail.example");
		assertNotNull(service.selectMail("j03a@mail.example"));
		assertNull(service.selectMail("none.j03@mail.example"));
		// The reset token is a Redis key holding the e-mail address; resetPwd sets the new
		// password and removes the key.
		RedisCache.setVal("resetj03a", "j03a@mail.example");
		service.resetPwd("j03a@mail.example", "resetj03a", "newj03a");
		assertNotNull(service.login("userj03a", "newj03a"));
		assertNull(RedisCache.getVal("resetj03a"));

		MailService mail = TestContext.bean("mailService", MailService.class);
		int n = MailStub.received().length;
		mail.send("j03a@mail.example", "<a href=\"/reset\">reset</a>", "reset", "unused");
		mail.send("j03b@mail.example", "paper out", Constants.MAIL_SEND_ALARM, "Alarm j03");
		// The malformed address is not delivered, so only two messages are added to the count
		// taken before.
		mail.send("not an address", "x", "reset", null);
		MimeMessage[] got = MailStub.received();
		assertEquals(n + 2, got.length);
		// The reset type keeps its fixed subject and ignores the fourth argument.
		assertEquals("【微信管理平台】找回密码", got[n].getSubject());
		assertEquals("j03a@mail.example", got[n].getAllRecipients()[0].toString());
		assertEquals("Alarm j03", got[n + 1].getSubject());
	}
}
