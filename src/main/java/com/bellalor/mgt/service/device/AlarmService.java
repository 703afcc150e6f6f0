/*
 * Manages alarm recipients, the links between recipients and devices, alarm messages, and remote
 * print tests for devices. Most methods pass their input to AlarmDao and turn row counts into
 * string result codes. The flows for invitations, binding and alerts go through a new CorpService
 * made on each call. pushText reads the recipients right away, then sends to them in the
 * background on Tools.executorService, and falls back to email through mailService for users who
 * are not corp members. A print test gathers the device's binding info, finds or creates a paid
 * print code, posts JSON to the remote endpoint, then saves a test record and updates the device.
 */
package com.bellalor.mgt.service.device;

import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.JsonUtil;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.AlarmDao;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.pojo.AlarmRelatedDevice;
import com.bellalor.mgt.pojo.adv.AlarmMsg;
import com.bellalor.mgt.pojo.adv.EquipAlarm;
import com.bellalor.mgt.pojo.adv.OperatorDevice;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.device.Printcode;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.pojo.system.SysUser;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.service.MailService;
import com.bellalor.mgt.service.weixin.CorpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps no request state; the four collaborators come in through setters, so each must be set
 * before any method that uses it is called.
 */
public class AlarmService {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	/**
	 * Backs almost every method here; its setter sits further down than the others.
	 */
	private AlarmDao alarmDao;
	/**
	 * Used only from the background task in pushText, to email alarm users who are not corp
	 * members.
	 */
	private MailService mailService;
	/**
	 * Used only to find or create the paid print code for a print test.
	 */
	private PrintcodeDao printcodeDao;
	/**
	 * Supplies device rows, organization names and the bound Weixin account for the print-test
	 * flow.
	 */
	private DeviceDao deviceDao;

	public DeviceDao getDeviceDao() {
		return deviceDao;
	}

	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}

	public PrintcodeDao getPrintcodeDao() {
		return printcodeDao;
	}

	public void setPrintcodeDao(PrintcodeDao printcodeDao) {
		this.printcodeDao = printcodeDao;
	}

	public MailService getMailService() {
		return mailService;
	}

	public void setMailService(MailService mailService) {
		this.mailService = mailService;
	}

	public List<EquipAlarm> getEquipAlarmByDevicecode(String devicecode) {
		return alarmDao.getEquipAlarmByDevicecode(devicecode);
	}

	public List getWeiXinByOrgCode(String orgcode) {
		return alarmDao.getWeiXinByOrgCode(orgcode);
	}

	public String getAlarmNumByOrgid(String orgid) {
		return alarmDao.getAlarmNumByOrgid(orgid);
	}

	public Weixin getWxByWxid(long wxid) {
		return alarmDao.getWxByWxid(wxid);
	}

	public Device getDevById(long deviceid) {
		return alarmDao.getDevById(deviceid);
	}

	/**
	 * Copies the pager's start into the device filter and the device's page size into the pager,
	 * so the page size comes from the caller. The data query runs only on a nonzero count; on
	 * zero, setDatas is never called and the pager keeps whatever data it already held.
	 */
	public PageModel getDeviceByOrgCode(Device device, PageModel pager) {
		device.setStart(pager.getStart());
		pager.setPageSize(device.getPageSize());
		pager.setCount((alarmDao.getDeviceCount(device)));
		if (pager.getCount() != 0)
			pager.setDatas(alarmDao.getDeviceByOrgCode(device));
		return pager;
	}

	public List getAllDeviceByOrgCode(String orgcode) {
		return alarmDao.getAllDeviceByOrgCode(orgcode);
	}

	public List getEquipAlarmByWxId(EquipAlarm equipAlarm) {
		return alarmDao.getEquipAlarmByWxId(equipAlarm);
	}

	public List getEquipAlarmList(EquipAlarm equipAlarm) {
		return alarmDao.getEquipAlarmList(equipAlarm);
	}

	public List searchAlarmListByOrgcode(String orgcode) {
		return alarmDao.searchAlarmListByOrgcode(orgcode);
	}

	/**
	 * Unlike getDeviceByOrgCode, forces the page size to Constants.PAGE_SIZE before copying it to
	 * the pager. The list query is skipped when the count equals Constants.MATERIAL_ZERO.
	 */
	public PageModel searchAlarmListByOrgcode2(PageModel pager, EquipAlarm equipAlarm) {
		equipAlarm.setStart(pager.getStart());
		equipAlarm.setPageSize(Constants.PAGE_SIZE);
		pager.setPageSize(equipAlarm.getPageSize());
		pager.setCount((alarmDao.getAlarmcount(equipAlarm)));
		if (pager.getCount() != Constants.MATERIAL_ZERO)
			pager.setDatas(alarmDao.getAlarmList(equipAlarm));
		return pager;
	}

	/**
	 * A null alarm returns wxc00007 without calling the DAO. Otherwise the returned id decides the
	 * code: a positive id gives wxc00000, and zero or less gives wxc0000-2.
	 */
	public String insertEquipAlarm(EquipAlarm equipAlarm) {
		if(equipAlarm == null)
			return "wxc00007";
		long maxid = alarmDao.insertEquipAlarm(equipAlarm);
		if (maxid > 0)
			return "wxc00000";
		else
			return "wxc0000-2";
	}

	/**
	 * This mapping is shared by the update and delete wrappers below: a positive affected-row
	 * count gives wxc00000, and a count of zero, such as when no row matches, gives wxc0000-2.
	 */
	public String updateEquipAlarm(EquipAlarm equipAlarm) {
		int flag = alarmDao.updateEquipAlarm(equipAlarm);
		if (flag > 0)
			return "wxc00000";
		else
			return "wxc0000-2";
	}

	public String deleteEquipAlarm(long id) {
		int flag = alarmDao.deleteEquipAlarm(id);
		if (flag > 0)
			return "wxc00000";
		else
			return "wxc0000-2";
	}

	/**
	 * An organization with no alarm rows to delete gets wxc0000-2, because zero deleted rows falls
	 * into the same branch as a failure.
	 */
	public String delEquipAlarmByOrgcode(String orgcode) {
		int flag = alarmDao.delEquipAlarmByOrgcode(orgcode);
		if (flag > 0)
			return "wxc00000";
		else
			return "wxc0000-2";
	}

	public String updateDeviceAlarmNum(Device device) {
		int flag = alarmDao.updateDeviceAlarmNum(device);
		if (flag > 0)
			return "wxc00000";
		else
			return "wxc0000-2";
	}

	public String defaultAlarmNum(String orgcode) {
		int flag = alarmDao.defaultAlarmNum(orgcode);
		if (flag > 0)
			return "wxc00000";
		else
			return "wxc0000-2";
	}

	public String saveWxAlarmNum(Weixin weixin) {
		int flag = alarmDao.saveWxAlarmNum(weixin);
		if (flag > 0)
			return "wxc00000";
		else
			return "wxc0000-2";
	}

	public String saveWxAlarmNum2(Weixin weixin) {
		int flag = alarmDao.saveWxAlarmNum2(weixin);
		if (flag > 0)
			return "wxc00000";
		else
			return "wxc0000-2";
	}

	/**
	 * Links each device code in a hyphen-separated list to one alarm record. Empty devcodes or
	 * ywid returns wxc00004 before any work. Empty segments such as the middle of "A1--B2" are
	 * skipped. The result is wxc00000 even when every code was skipped or already linked.
	 */
	public String insertOperatorDevice(String devcodes, String ywid, String orgcode) {
		if (StringUtils.isEmpty(devcodes))
			return "wxc00004";
		if (StringUtils.isEmpty(ywid))
			return "wxc00004";
		String[] codes = devcodes.split("-");
		OperatorDevice operatorDevice = null;
		for (String devcode : codes) {
			if (StringUtils.isEmpty(devcode))
				continue;
			// Parsed inside the loop, so a non-numeric ywid throws NumberFormatException at the
			// first nonempty code, after any earlier inserts; if every segment is empty, it is
			// never parsed.
			long equipid = Long.valueOf(ywid);
			operatorDevice = new OperatorDevice();
			operatorDevice.setDevicecode(devcode);
			operatorDevice.setEquipAlarmId(equipid);
			operatorDevice.setOrgCode(orgcode);
			// The existing-link check makes repeats harmless: a pair that is already counted is
			// not inserted again.
			int count = alarmDao.getOperatorDeviceCount(operatorDevice);
			if (count <= 0)
				alarmDao.insertOperatorDevice(operatorDevice);
		}
		return "wxc00000";
	}

	public void insertAlarmMsg(AlarmMsg alarmMsg) {
		alarmDao.insertAlarmMsg(alarmMsg);
	}

	public void updateAlarmMsg(AlarmMsg alarmMsg) {
		alarmDao.updateAlarmMsg(alarmMsg);
	}

	public void deleteAlarmMsg(long id) {
		alarmDao.deleteAlarmMsg(id);
	}

	public AlarmDao getAlarmDao() {
		return alarmDao;
	}

	public void setAlarmDao(AlarmDao alarmDao) {
		this.alarmDao = alarmDao;
	}

	/***
	 * 
	 * 分页获取报警人
	 * 
	 * 1.获取分页数据
	 */
	public List<SysOrg> listAlarmPersonSer(String orgcode, PageModel pager) {
		// An empty orgcode returns null and leaves the pager untouched, so callers must handle
		// null as well as an empty page.
		if (StringUtils.isEmpty(orgcode)) {
			log.info("AlarmService_listAlarmPersonSer orgcode");
			return null;
		}
		pager.setPageSize(Constants.PAGE_SIZE);
		Map<String, Object> params = new HashMap<>();
		params.put("orgcode", orgcode);
		// Here the pager's start is a page index scaled to a row offset: start 2 with a page size
		// of 10 gives offset 20. getDeviceByOrgCode and searchAlarmListByOrgcode2 pass the start
		// through unscaled.
		params.put("start", pager.getStart() * Constants.PAGE_SIZE);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("searchParam", pager.getSearchParam());
		// 2.获取总数
		int count = alarmDao.countAlarmPersonDao(params);

		// Stays null when the count is zero, so an empty result reaches the caller as null, while
		// the pager still gets the zero count.
		List<SysOrg> sysOrgs = null;
		if (count > 0) {
			// 3.获取分页数据
			sysOrgs = alarmDao.listAlarmPersonDao(params);
		}
		pager.setCount(count);
		return sysOrgs;
	}

	/***
	 * 
	 * 分页获取关注了该企业号的报警人
	 */
	public List<SysOrg> listAlarmPersonBindWxEnterpriseSer(String orgcode, PageModel pager) {
		if (StringUtils.isEmpty(orgcode)) {
			log.info("AlarmService_listAlarmPersonBindWxEnterpriseSer_orgcode");
			return null;
		}
		pager.setPageSize(Constants.PAGE_SIZE);
		Map<String, Object> params = new HashMap<>();
		// Uses the same page-index-to-offset scaling as listAlarmPersonSer.
		params.put("start", pager.getStart() * Constants.PAGE_SIZE);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("orgcode", orgcode);
		params.put("searchParam", pager.getSearchParam());
		// 1.获取报警人总数
		int count = alarmDao.countAlarmPersonBindWxEnterpriseDao(params);
		List<SysOrg> sysOrgs = null;

		if (count > 0) {
			// 2.获取报警人列表
			sysOrgs = alarmDao.listAlarmPersonBindWxEnterpriseDao(params);
			// A null list after a positive count is only logged; the caller still gets null, with
			// the positive count set on the pager.
			if (sysOrgs == null) {
				log.info("AlarmService_listAlarmPersonBindWxEnterpriseSer_equipAlarms");
			}
		}
		pager.setCount(count);
		return sysOrgs;
	}

	/***
	 * 
	 * 发送邀请关注消息
	 */
	public int sendInvatationSer(SysOrg sysOrg) {
		// 0.校验参数
		if (sysOrg == null || StringUtils.isEmpty(sysOrg.getOrgcode())
				|| StringUtils.isEmpty(sysOrg.getName())
				|| (StringUtils.isEmpty(sysOrg.getWeixinid()) && StringUtils.isEmpty(sysOrg.getPhone()))) {
			// Needs orgcode and name plus at least one of weixinid or phone; a missing field
			// returns -1 before the corp directory is contacted.
			log.info("AlarmService_sendInvatationSer sysOrg");
			return -1;
		}

		// 1.检测用户是否在企业号里
		CorpService corpService = new CorpService();
		// The orgcode is passed as the member identifier to every CorpService call here. The
		// results are -1 for bad input, 0 for recorded or invited, 8 for a member whose state is
		// neither value checked below, 3 to 7 and 9 for the add failures further down, and 10 for
		// any other add result.
		if (corpService.hasMember(sysOrg.getOrgcode())) {// 用户在企业号里面
			// 2.检测用户的微信状态
			String userState = corpService.checkUserState(sysOrg.getOrgcode());
			// 2.1用户已经关注企业号
			if (Constants.NUMBER_STRING_ZERO.equals(userState)) {
				// 2.1.1新增到数据库记录
				EquipAlarm equipAlarm = new EquipAlarm();
				// The row is built from the SysOrg, with the name stored in nike. The id returned
				// by the insert is ignored, so this branch returns 0 whatever the insert produced.
				equipAlarm.setNike(sysOrg.getName());
				equipAlarm.setOrgCode(sysOrg.getOrgcode());
				equipAlarm.setPhone(sysOrg.getPhone());
				equipAlarm.setEmail(sysOrg.getEmail());
				alarmDao.insertEquipAlarm(equipAlarm);
				return 0;
			}
			// 2.2用户仅在企业号，但是未关注
			else if (Constants.NUMBER_STRING_FOUR.equals(userState)) {
				// 发送邀请关注的消息
				corpService.invite(sysOrg);
				// 2.2.1测试环境添加到数据库记录作为测试使用
				if (Constants.BASE_DOMAIN.indexOf("test") > -1 || Constants.BASE_DOMAIN.indexOf("dev") > -1
						|| Constants.BASE_DOMAIN.indexOf("localhost") > -1 ||Constants.BASE_DOMAIN.indexOf("next")>-1) {
					// This record is added only when BASE_DOMAIN contains test, dev, localhost or
					// next; on any other domain this branch sends the invite, stores nothing and
					// returns 0.
					EquipAlarm equipAlarm = new EquipAlarm();
					equipAlarm.setNike(sysOrg.getName());
					equipAlarm.setOrgCode(sysOrg.getOrgcode());
					equipAlarm.setPhone(sysOrg.getPhone());
					equipAlarm.setEmail(sysOrg.getEmail());
					alarmDao.insertEquipAlarm(equipAlarm);
				}
				return 0;
			} else
				return 8;
		}
		// 3.不在企业号,则创建用户并发送邀请关注
		else {
			// 3.1创建用户到微信企业号
			int res = corpService.add(sysOrg);
			// The add result is compared as text with the constants, so its int form must match
			// their string form exactly. Zero is handled as a failed create and NUMBER_STRING_ONE
			// as success.
			String code = String.valueOf(res);
			if (Constants.NUMBER_STRING_ZERO.equals(code)) {
				log.info("AlarmService_sendInvatationSer create user fail");
				return 3;
			} else if (Constants.WX_ERRORCODE_EMAIL_EXIST.equals(code)) {
				log.info("AlarmService_sendInvatationSer create user email_exist");
				return 4;
			} else if (Constants.WX_ERRORCODE_WEIXINID_EXIST.equals(code)) {
				log.info("AlarmService_sendInvatationSer create user weixinid_exist");
				return 5;
			} else if (Constants.WX_ERRORCODE_MOBILE_EXIST.equals(code)) {
				log.info("AlarmService_sendInvatationSer create user mobile_exist");
				return 6;
			} else if (Constants.WX_ERRORCODE_USERID_EXIST.equals(code)) {
				log.info("AlarmService_sendInvatationSer create user userid_exist");
				return 7;
			} else if (Constants.WX_ERRORCODE_INVITE_OVER.equals(code)) {
				log.info("AlarmService_sendInvatationSer create user invite_over");
				return 9;
			} else if (Constants.NUMBER_STRING_ONE.equals(code)) {
				// 3.2创建成功发送邀请关注的消息
				corpService.invite(sysOrg);
				// 3.2.1测试环境添加到数据库记录作为测试使用
				if (Constants.BASE_DOMAIN.indexOf("test") > -1 || Constants.BASE_DOMAIN.indexOf("dev") > -1
						|| Constants.BASE_DOMAIN.indexOf("localhost") > -1 ||Constants.BASE_DOMAIN.indexOf("next")>-1) {
					// Same test-domain record as in the not-yet-subscribed branch; in both
					// branches the invite is sent before it.
					EquipAlarm equipAlarm = new EquipAlarm();
					equipAlarm.setNike(sysOrg.getName());
					equipAlarm.setOrgCode(sysOrg.getOrgcode());
					equipAlarm.setPhone(sysOrg.getPhone());
					equipAlarm.setEmail(sysOrg.getEmail());
					alarmDao.insertEquipAlarm(equipAlarm);
				}
				return 0;
			}
			// Any add result not matched above ends here with 10 and no invite.
			return 10;
		}
	}

	/***
	 * 关注成功处理
	 */
	public boolean addUserInfoSer(String orgcode, String phone, String wxid, String flag) {
		// 1.校验参数
		if (StringUtils.isEmpty(orgcode) || (StringUtils.isEmpty(phone) && StringUtils.isEmpty(wxid))
				|| StringUtils.isEmpty(flag)) {
			// Needs orgcode, flag, and a phone or a wxid. The other of phone and wxid may be empty
			// and still goes into the params map as is.
			log.info("AlarmService_addUserInfoSer error");
			return false;
		}
		// 2.修改关注状态
		Map<String, Object> params = new HashMap<>();
		params.put("orgcode", orgcode);
		params.put("phone", phone);
		params.put("wxid", wxid);
		params.put("flag", flag);
		alarmDao.addUserInfoDao(params);

		// Returns true once the DAO call returns, without checking how many rows changed.
		return true;
	}

	/***
	 * 判断用户是否关注
	 */
	public boolean userSubscribedSer(String orgcode) {
		// 1.校验参数
		if (StringUtils.isEmpty(orgcode)) {
			// An empty orgcode is reported as not subscribed, the same answer as a real negative.
			log.info("AlarmService_userSubscribedSer orgcode");
			return false;
		}
		return alarmDao.userSubscribedDao(orgcode);
	}

	/***
	 * 获取机构相关设备与未关联设备数据
	 */
	public Map<String, Object> getRelatedDevSer(int curpage, String org_id, String orgcode) {
		// 1.校验参数
		if (StringUtils.isEmpty(org_id) || StringUtils.isEmpty(orgcode)) {
			// Empty org_id or orgcode returns null after logging an empty message.
			log.info("");
			return null;
		}
		// 2.数据准本
		Map<String, Object> params = new HashMap<>();
		params.put("orgcode", orgcode);
		params.put("pageSize", Constants.PAGE_SIZE);
		// curpage is 1-based: page 1 gives start 0, and page 3 with a page size of 10 gives start
		// 20. A curpage of 0 gives a negative start.
		params.put("start", (curpage - 1) * Constants.PAGE_SIZE);
		// Only the unrelated-device queries need owner, but it shares the one params map.
		params.put("owner", org_id);
		Map<String, Object> resMap = new HashMap<>();
		// 分页参数
		int pageSize = Constants.PAGE_SIZE;
		int pageNum = 0;
		// 3.获取该报警人关联的设备
		// 3.0获取数目
		int countRelated = alarmDao.getRelateDevCountDao(orgcode);
		if (countRelated > 0) {
			// 3.1获取相关设备
			List<Map<String, Object>> relatedDev = alarmDao.getRelatedDevDao(params);
			// When the count is zero, the related key is absent rather than holding an empty list,
			// so readers must treat a missing key as no rows.
			resMap.put("related", relatedDev);
		}
		// 计算页码
		pageNum = countRelated % pageSize == 0 ? countRelated / pageSize : countRelated / pageSize + 1;
		resMap.put("countRelated", pageNum);

		// 4.获取未关联设备
		// 4.0获取总数
		int countUnrelated = alarmDao.getUnrelateDevCountDao(params);
		if (countUnrelated > 0) {
			// 4.1获取未关联设备
			List<Map<String, Object>> unrealtedDev = alarmDao.getUnrealtedDev(params);
			resMap.put("unrelated", unrealtedDev);
		}
		// 计算页码
		pageNum = countUnrelated % pageSize == 0 ? countUnrelated / pageSize : countUnrelated / pageSize + 1;
		resMap.put("countUnrelated", pageNum);
		return resMap;
	}

	/***
	 * 关联设备
	 * 
	 * 1.新增报警人与设备的关系
	 * 
	 * 2.发送消息通知
	 */
	public boolean relatedDeviceSer(String orgcode, String devicecodes) {
		// 1.校验参数
		if (StringUtils.isEmpty(orgcode) || StringUtils.isEmpty(devicecodes)) {
			log.info("AlarmService_relatedDeviceSer empty");
			return false;
		}
		// 2.处理参数
		String[] devices = devicecodes.split("-");
		List<AlarmRelatedDevice> params = new ArrayList<>(devices.length);
		for (String devicecode : devices) {
			AlarmRelatedDevice alarmRelatedDevice = new AlarmRelatedDevice();
			alarmRelatedDevice.setOrgcode(orgcode);
			alarmRelatedDevice.setDevicecode(devicecode);
			params.add(alarmRelatedDevice);
		}
		// 3.入库
		alarmDao.relatedDeviceDao(params);
		// 4.微信推送消息
		CorpService corpService = new CorpService();
		// The message quotes the raw hyphen-separated list as the caller gave it.
		corpService.pushTextMsg(orgcode, Constants.MY_CUSTOMER_AGENTID,
				"您与设备_" + devicecodes + " 绑定成功,您将能及时接收指定设备的告警信息");
		return true;
	}

	/***
	 * 
	 * 取消关联设备
	 * 
	 * 1.取消关系入库
	 * 
	 * 2.微信推送消息
	 */
	public boolean unrelatedDeviceSer(String orgcode, String devs) {
		// 1.校验参数
		if (StringUtils.isEmpty(orgcode) || StringUtils.isEmpty(devs)) {
			log.info("");
			return false;
		}
		// 2.处理参数
		String[] devicecodes = devs.split("-");
		// Builds a parenthesized list of quoted codes for the DAO, so "A1-B2" becomes ("A1","B2").
		// The loop stops one item short so that the last item closes the parenthesis with no
		// trailing comma.
		StringBuilder devicecodesString = new StringBuilder();
		devicecodesString.append("(");
		int i = 0;
		for (; i < devicecodes.length - 1; i++) {
			devicecodesString.append(quoteInValue(devicecodes[i]) + ",");
		}
		devicecodesString.append(quoteInValue(devicecodes[i]) + ")");
		// 3.取消关联
		if (alarmDao.unrelatedDeviceDao(devicecodesString.toString(), orgcode) <= 0) {
			return false;
		}

		// 4.微信推送消息
		CorpService corpService = new CorpService();
		corpService.pushTextMsg(orgcode, Constants.MY_CUSTOMER_AGENTID, "您与设备_" + devs + " 解绑成功,您将不能在接收到设备告警");
		return true;
	}

	/***
	 * 根据设备编号取消关联机构
	 */
	public boolean unRelatedDevByDevidsSer(String orgcode, String devids) {

		if (StringUtils.isEmpty(orgcode) || StringUtils.isEmpty(devids)) {
			log.info("AlarmService_unRelatedDevByDevids ogcode:" + orgcode + ",devids:" + devids);
			return false;
		}
		// Ids are parsed as longs, so "3-7-9" becomes (3,7,9). A non-numeric id throws
		// NumberFormatException before the DAO is called.
		String[] ids = devids.split("-");
		StringBuilder devidsStringBuilder = new StringBuilder();
		devidsStringBuilder.append("(");
		int i = 0;
		for (; i < ids.length - 1; i++) {
			// Empty segments before the last are skipped without a comma; the last segment is
			// always parsed.
			if (StringUtils.isEmpty(ids[i])) {
				continue;
			}
			devidsStringBuilder.append(Long.parseLong(ids[i].trim())).append(",");
		}
		devidsStringBuilder.append(Long.parseLong(ids[i].trim()));
		devidsStringBuilder.append(")");
		// 1.执行操作
		alarmDao.unRelatedDevByDevidsDao(orgcode, devidsStringBuilder.toString());
		return true;
	}

	/***
	 * 删除报警人
	 * 
	 * 1.删除数据库
	 * 
	 * 2.微信推送消息
	 */
	public boolean delAlarmPerSer(String orgcodes) {

		// 1.校验参数
		if (StringUtils.isEmpty(orgcodes)) {
			log.info("AlarmService_delAlarmPerSer orgcodes");
			return false;
		}
		// 2.拼接字符串
		String[] alarmPersons = orgcodes.split("-");
		StringBuilder alarmPersonBuilder = new StringBuilder();
		alarmPersonBuilder.append("(");
		int i = 0;
		for (; i < alarmPersons.length - 1; i++) {
			alarmPersonBuilder.append(quoteInValue(alarmPersons[i]) + ",");
		}
		alarmPersonBuilder.append(quoteInValue(alarmPersons[i]) + ")");

		// 3.执行删除
		int res = alarmDao.delAlarmPerDao(alarmPersonBuilder.toString());
		// Nothing is pushed unless at least one row was deleted.
		if (res <= 0) {
			log.info("AlarmService_delAlarmPerSer delAlarmPerDao");
			return false;
		}

		// 4.微信推送消息
		for (String alarmPerson : alarmPersons) {
			CorpService corpService = new CorpService();
			corpService.pushTextMsg(alarmPerson, Constants.MY_CUSTOMER_AGENTID,
					"您的告警设置在微信创后台已被删除,将不能在接收到设备告警信息,如果您想添加,请到后台添加");
		}
		return true;
	}

	/***
	 * 
	 * 忽略告警信息
	 * 
	 * 1.更新数据库状态
	 * 
	 * 2.微信推送消息
	 * 
	 * 3.发送待处理人邮件提醒
	 */
	public int handleAlarmSer(String id, String orgcode, String devicecode) {

		// 0.校验参数
		if (StringUtils.isEmpty(id) || StringUtils.isEmpty(orgcode) || StringUtils.isEmpty(devicecode)) {
			log.info("AlarmService_handleAlarmSer empty");
			return -1;
		}

		// 1.更新告警状态
		alarmDao.handleAlarmDao(id, orgcode);
		// 2.组合微信消息
		Map<String, Object> noteCententMap = generalMsgForHandleAlarm(id, orgcode, devicecode);
		String header = (String) noteCententMap.get("title");
		String content = (String) noteCententMap.get("content");
		// 3.微信发送消息
		pushText(devicecode, header, content, -1, null);
		return 0;
	}

	/**
	 * Looks up a device's alarm recipients and sends them the message on Tools.executorService, so
	 * the return covers only checks and lookup: -1 for an empty device code or content, 1 when the
	 * DAO returns null, and 0 once the task is queued. header is used only as the email subject.
	 */
	public int pushText(String devicecode, String header, String connent, long id, String referenceResources) {

		if (StringUtils.isEmpty(devicecode) || StringUtils.isEmpty(connent)) {
			log.info("print2Action_pushText devicecode/connent is empty");
			return -1;
		}
		boolean flag = false;
		// Links are added only when a positive alarm id and a nonempty reference are both given.
		if (id > 0 && StringUtils.isNotEmpty(referenceResources)) {
			flag = true;
		}
		List<SysUser> sysUsers = alarmDao.getDeviceAlarmUsersDao(devicecode);
		// Only null stops here; an empty list still queues a task that sends nothing.
		if (sysUsers == null) {
			log.warn("devicecode:" + devicecode + " ,pushText_sysUsers null");
			return 1;
		}
		// Copied to a final local because the anonymous Runnable can capture only effectively
		// final variables; the parameters and sysUsers are captured the same way.
		final boolean flag_1 = flag;
		Tools.executorService.execute(new Runnable() {

			@Override
			public void run() {
				CorpService corp = new CorpService();
				// Stays empty when flag_1 is false. When it is true, it is rebuilt for each user,
				// because the handle link carries that user's orgid.
				String handleButtonString = "";
				for (SysUser alarmUser : sysUsers) {
					if (flag_1) {
						// 1.构建处理属性
						handleButtonString = getOperationStr(alarmUser.getOrgid(), devicecode, id,
								referenceResources);
					}
					// 2.判断用户是否在微信后台,不在没必要发送
					String orgcode = alarmUser.getOrgid();
					// A member gets a corp message only when checkUserState returns
					// NUMBER_STRING_ZERO; members in any other state get nothing, not even email.
					// A non-member gets email only when an address is set.
					if (corp.hasMember(orgcode)) {// 在微信后台
						if (Constants.NUMBER_STRING_ZERO.equals(corp.checkUserState(orgcode))) {
							corp.pushTextMsg(alarmUser.getOrgid(), Constants.MY_CUSTOMER_AGENTID,
									connent + handleButtonString);
						} else {
							log.info("Print2Action_report_alarm no subcribe orgcode:" + orgcode);
						}
					} else {
						log.info("Print2Action_report_alarm no user orgcode:" + orgcode);
						if (StringUtils.isNotEmpty(alarmUser.getEmail())) {
							// The email uses header as its subject and carries the same body,
							// links included, as the corp message.
							mailService.send(alarmUser.getEmail(), connent + handleButtonString,
									Constants.MAIL_SEND_ALARM, header);
						}
					}
				}
			}
		});
		return 0;
	}

	/**
	 * Wraps the value in double quotes after doubling each backslash and each double quote: a"b\c
	 * becomes "a""b\\c".
	 */
	private String quoteInValue(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\"\"") + "\"";
	}

	/**
	 * Builds the link text appended to alarm messages. The handle link is BASE_DOMAIN, then
	 * ALARM_ERROR_HANDELED_URI, then the query string, so the URI must end where parameters can
	 * follow.
	 */
	private String getOperationStr(String orgcode, String devicecode, long id, String referenceResources) {
		String hostPath = Constants.BASE_DOMAIN;
		String uri = Constants.ALARM_ERROR_HANDELED_URI;
		// The values go in as is: orgcode o1, id 5 and devicecode D9 give
		// orgcode=o1&id=5&devicecode=D9.
		String params = "orgcode=" + orgcode + "&id=" + id + "&devicecode=" + devicecode;
		String path = hostPath + uri + params;
		String referenceLinkString = "\n <a href=\"" + referenceResources + "\">"
				+ Constants.ALARM_OPERATION_REFERENCE + "</a>";
		String res = null;
		// A substring test: a reference containing http anywhere becomes a link; any other
		// reference is shown as plain text after SNED_EMAIL_ALARM_PLAN on its own line.
		if (referenceResources.indexOf("http") >= 0) {
			res = referenceLinkString + " <a href=\"" + path + "\">" + Constants.ALARM_OPERATION_HANDLE + "</a>";
		} else {
			referenceLinkString = "\n" + Constants.SNED_EMAIL_ALARM_PLAN + referenceResources;
			res = referenceLinkString + "\n<a href=\"" + path + "\">" + Constants.ALARM_OPERATION_HANDLE + "</a>";
		}
		return res;
	}

	/**
	 * Reads msg and name from the stored alarm message. The title is the device-number line; the
	 * content adds the message and the handling person, each on its own line.
	 */
	public Map<String, Object> generalMsgForHandleAlarm(String id, String orgcode, String devicecode) {
		Map<String, Object> res = alarmDao.getAlarmMsgInfoDao(id);
		String msg = (String) res.get("msg");
		String name = (String) res.get("name");

		// 1.构组消息
		StringBuilder headerBuilder = new StringBuilder();
		headerBuilder.append(Constants.SNED_EMAIL_DEVICE_NUMBER + devicecode);
		StringBuilder contentBuilder = new StringBuilder();
		contentBuilder.append(Constants.SNED_EMAIL_DEVICE_NUMBER + devicecode);
		contentBuilder.append("\n" + Constants.SNED_EMAIL_DEVICE_MSG + msg);
		contentBuilder.append("\n" + Constants.HANDLE_TROUBLE_PERSON + name);
		// The DAO's map is cleared and reused for the result, so callers see only the title and
		// content keys.
		res.clear();
		res.put("title", headerBuilder.toString());
		res.put("content", contentBuilder.toString());
		return res;
	}

	/***
	 * 获取机构相关设备与未关联设备数据
	 */
	public Map<String, Object> getRelatedDevDataSer(int curPage, String org_id, String orgcode, int flag) {
		// 1.校验参数
		if (StringUtils.isEmpty(org_id) || StringUtils.isEmpty(orgcode)) {
			// Uses the same checks as getRelatedDevSer but returns one page of one list, with no
			// page counts.
			log.info("");
			return null;
		}
		// 2.数据准本
		Map<String, Object> params = new HashMap<>();
		params.put("orgcode", orgcode);
		params.put("pageSize", Constants.PAGE_SIZE);
		// curPage is 1-based here too: page 1 gives start 0.
		params.put("start", (curPage - 1) * Constants.PAGE_SIZE);
		Map<String, Object> resMap = new HashMap<>();
		// flag 0 selects linked devices. Any other value selects unlinked ones, and only that
		// branch adds owner to the params.
		if (flag == 0) {
			// 3.1获取相关设备
			List<Map<String, Object>> relatedDev = alarmDao.getRelatedDevDao(params);
			resMap.put("devDatas", relatedDev);
		} else {
			params.put("owner", org_id);
			// 4.1获取未关联设备
			List<Map<String, Object>> unrealtedDev = alarmDao.getUnrealtedDev(params);
			resMap.put("devDatas", unrealtedDev);
		}
		return resMap;
	}

	/***
	 * 更新设备的告警信息id
	 */
	public boolean updateDeviceAlarmMsgIdSer(String deviceCode, long alarmMsgId) {

		// Only an empty device code gives false; otherwise the method returns true whatever the
		// update changed.
		if (StringUtils.isEmpty(deviceCode)) {
			return false;
		}
		alarmDao.updateDeviceAlarmMsgIdDao(deviceCode, alarmMsgId);
		return true;
	}

	/***
	 * 获取用户可用于测试的设备
	 */
	public List<Map<String, Object>> getUserDev4PrintTestSer(String orgid) {
		
		if(StringUtils.isEmpty(orgid)){
			return null;
		}
		// Adds errornote to rows whose errorCode has an entry in Constants.DEVICE_ALARM_INFO,
		// taking the text before the first comma. Rows with no code or an unknown code are left
		// unchanged.
		List<Map<String, Object>> devsList =  alarmDao.getUserDev4PrintTestDao(orgid);
		for (Map<String, Object> tempMap : devsList) {
			Object errorCode = tempMap.get("errorCode");
			if(errorCode != null){
				// The lookup uses the errorCode object exactly as the DAO returned it, so its type
				// must match the map's key type to find an entry.
				Object errorNote = Constants.DEVICE_ALARM_INFO.get(errorCode);
				if(errorNote == null){
					continue;
				}
				tempMap.put("errornote", ((String)errorNote).split(",")[0]);
			}
		}
		return devsList;
	}
	
	/***
	 * 获取用户可用于测试的设备  通过运营
	 */
	public List<Map<String, Object>> getOperUserDev4PrintTestSer(Map params) {
		
		// Only the orgid entry is checked, and the cast needs it to be a String; the other entries
		// go to the DAO unchanged.
		if(StringUtils.isEmpty((String)params.get("orgid"))){
			return null;
		}
		List<Map<String, Object>> devsList =  alarmDao.getOperUserDev4PrintTestDao(params);
		// Adds the same errornote as getUserDev4PrintTestSer.
		for (Map<String, Object> tempMap : devsList) {
			Object errorCode = tempMap.get("errorCode");
			if(errorCode != null){
				Object errorNote = Constants.DEVICE_ALARM_INFO.get(errorCode);
				if(errorNote == null){
					continue;
				}
				tempMap.put("errornote", ((String)errorNote).split(",")[0]);
			}
		}
		return devsList;
	}
	
	/***
	 * 处理打印测试
	 */
	public Map<String, Object> handleDevPrintTestSer(long id,String orgid,int errorCode){
		
		// The errorCode key in this map carries the service status; the errorCode parameter is a
		// different value, stored as the test's reason.
		Map<String, Object> res = new HashMap<>();
		// 1.获取请求需要的参数
		if(id <= 0 || StringUtils.isEmpty(orgid)){
			res.put("errorCode", "wxc00007");
			return res;
		}
		Map<String, Object> paramMap = getInfo4PrintTestSer(id,orgid);
		if(paramMap == null){
			res.put("errorCode", "wxc00004");
			return res;
		}
		// The print code is fetched after paramMap exists because it is stored into that map.
		String payCode = getPayCode4PrintTestSer(id,orgid);
		if(StringUtils.isEmpty(payCode)){
			res.put("errorCode", "wxc00004");
			return res;
		}
		paramMap.put("printcode", payCode);
		paramMap.put("cmd", "REMOTE_PRINT");
		paramMap.put("imgurl", Constants.BASE_DOMAIN+"/wxc/res/images/main/printtestpic.jpg");
		// The request JSON is the binding info plus printcode, cmd and imgurl. The same map later
		// gains the result and record fields, then is saved and returned as printCodeInfo.
		String jsonParamString = JsonUtil.getString(paramMap, null);
		
		// 2.向云端发送打印请求
		String urlString = Constants.BASE_DOMAIN + "/server/remote/deal.do";
		log.info("handleDevPrintTestSer jsonParam:"+jsonParamString+",\n url:"+urlString);
		String errorCodeString = null;
		// An empty reply is retried once with the same body. Only two empty replies in a row give
		// wxc0000-2, and then no data or result is set.
		String httpResContentString = HttpUtils.getInstance().callHttpPostJsonData(urlString, jsonParamString);
		if(StringUtils.isEmpty(httpResContentString)){
			httpResContentString = HttpUtils.getInstance().callHttpPostJsonData(urlString, jsonParamString);
			if(StringUtils.isEmpty(httpResContentString)){
				log.info("error_handleDevPrintTestSer httpResContentString");
				errorCodeString = "wxc0000-2";
			}
		}
		// wxc00000 here means a reply arrived. The test itself passed only if the reply contains
		// wxc00000 anywhere, which gives result 0; otherwise the result is -1.
		if(errorCodeString == null){
			errorCodeString = "wxc00000";
			res.put("data", httpResContentString);
			// 检验测试的最终结果,成功与否
			if(httpResContentString.indexOf("wxc00000") >= 0){
				paramMap.put("result", 0);
			}else{
				paramMap.put("result", -1);
			}
		}
		res.put("errorCode", errorCodeString);
		// 3.保存测试记录
		paramMap.put("orgid", orgid);
		paramMap.put("reason", errorCode);
		paramMap.put("devId", id);
		savePrintTestRecordSer(paramMap);
		// 4.更新
		updateDevPrintTestIdSer(paramMap);
		// 5.构建返回数据
		res.put("printCodeInfo", paramMap);
		return res;
	}
	
	// 该方法是用来获取设备打印测试可用的交费打印码
	private String getPayCode4PrintTestSer(long id,String orgid){
		
		if(StringUtils.isEmpty(orgid)||id <= 0){
			return null;
		}
		// 1.获取设备信息
		Device device = deviceDao.getDeviceById(id);
		if(device==null || device.getId()==null){
			device = new Device();
			device.setId(id);
			log.info(id+"_memo_is_empty_");
		}
		device.setOrgcode(orgid);
		// An existing paid print code is reused and the first one returned is taken, so repeated
		// tests on the same device create no new codes.
		List<Printcode> existPayCode = printcodeDao.getAllPayPrintcodeById(id);
		if (existPayCode != null && !existPayCode.isEmpty()) {
			return existPayCode.get(0).getPrintcode();
		}
		// 获取设备所在机构名称
		String orgname = deviceDao.getOrgName(StringUtils.isNotEmpty(device.getOwner()) ? device.getOwner() : device.getOrgcode());
		// 创建一个交费打印码
		List<String> list = printcodeDao.createNewPrintcodeIspayY(device, orgname, Constants.ALOWWN_GE_CODE_NUM, 1);
		if(list != null && !list.isEmpty()){
			return list.get(0);
		}
		return null;
	}
	
	/***
	 * 更新设备的ID
	 */
	public boolean updateDevPrintTestIdSer(Map<String, Object> paramMap){
		// A null or empty map is rejected before the DAO is called.
		if(paramMap == null ||paramMap.isEmpty()){
			return false;
		}
		return alarmDao.updateDevPrintTestIdDao(paramMap);
	}
	
	/***
	 * 保存打印测试报告
	 */
	public boolean savePrintTestRecordSer(Map<String, Object> paramMap){
		if(paramMap == null || paramMap.isEmpty()){
			return false;
		}
		return alarmDao.savePrintTestRecordDao(paramMap);
	}
	
	/**
	 * Joins the device's bound Weixin account with the DAO's test info. A missing account, an
	 * empty appid or a null DAO result gives null; otherwise wxAppId and wxId are added to the
	 * DAO's map.
	 */
	private Map<String, Object> getInfo4PrintTestSer(long id,String orgcode){
		if(id <= 0 || StringUtils.isEmpty(orgcode)){
			return null;
		}
		Weixin weixin = deviceDao.getDeviceBingdingWeixinDao(id);
		if(weixin == null || StringUtils.isEmpty(weixin.getAppid())){
			log.error("getInfo4PrintTestSer_getDeviceBingdingWeixin_weixin is empty");
			return null;
		}
		Map<String, Object> res = alarmDao.getInfo4PrintTestDao(id,orgcode);
		if(res == null){
			log.error("getInfo4PrintTestSer_getInfo4PrintTestDao is null");
			return null;
		}
		res.put("wxAppId", weixin.getAppid());
		res.put("wxId", weixin.getId());
		return res;
	}
	
	/***
	 * 更新设备的测试是否成功结果
	 */
	public boolean updatePrintTestResultSer(long devId,int result){
		
		// A non-positive id returns false without calling the DAO.
		if(devId <= 0){
			return false;
		}
		return alarmDao.updatePrintTestResultDao(devId,result);
	}
	
	/***
	 * 清除设备告警信息
	 */
	public void clearDevAlarmMsgSer(long devId){
		
		// A non-positive id is ignored without any log or DAO call.
		if(devId<=0){
			return;
		}
		alarmDao.clearDevAlarmMsgDao(devId);
	}
}
