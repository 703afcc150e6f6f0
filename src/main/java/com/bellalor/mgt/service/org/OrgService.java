/*
 * Manages organisation accounts and the login user that goes with each one: creating them with a
 * generated id and org code, editing profile and role, deleting, resetting passwords, and paging
 * lists for display. Device assignment and the user-to-operator conversion move devices, Weixin
 * accounts, cached Redis flags and alarm links from one org code to another through DeviceService,
 * WeixinService, AlarmService and the DAOs. Most public operations first call getOrg, which limits
 * the lookup to the caller's scope unless the caller is an admin. Failures are reported as
 * "wxc..." result codes rather than thrown. Login redirection links the org to an external tenant
 * platform through signed HTTP POSTs and caches the returned token in Redis.
 */
package com.bellalor.mgt.service.org;

import com.bellalor.mgt.common.MaoMaoResBean;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.JsonUtil;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.SequenceManager;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.dao.DeviceDao;
import com.bellalor.mgt.dao.OrgDao;
import com.bellalor.mgt.dao.PrintcodeDao;
import com.bellalor.mgt.dao.ResDao;
import com.bellalor.mgt.dao.SystemDao;
import com.bellalor.mgt.dao.WeixinDao;
import com.bellalor.mgt.pojo.HandleSellerManage;
import com.bellalor.mgt.pojo.device.Device;
import com.bellalor.mgt.pojo.photoframe.PhotoFrame;
import com.bellalor.mgt.pojo.system.SysOrg;
import com.bellalor.mgt.pojo.system.SysUser;
import com.bellalor.mgt.pojo.weixin.Weixin;
import com.bellalor.mgt.service.device.AlarmService;
import com.bellalor.mgt.service.device.DeviceService;
import com.bellalor.mgt.service.photoframe.PhotoFrameService;
import com.bellalor.mgt.service.weixin.CorpService;
import com.bellalor.mgt.service.weixin.WeixinService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.json.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 用户Service
 *
 */
public class OrgService {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * The collaborators below are never created here; each stays null until its setter near the
	 * end of the class is called, so every one must be injected before any service method runs.
	 */
	private OrgDao orgDao;
	private SystemDao systemDao;
	private DeviceDao deviceDao;
	private WeixinDao weixinDao;
	private WeixinService weixinService;
	private DeviceService deviceService;
	private ResDao resDao;
	private CorpService corpService;
	private PhotoFrameService photoFrameService;
	private AlarmService alarmService;
	
	/**
	 * 设备分配
	 *
	 * @param userId 被分配到的用户ID
	 * @param deviceIds 分配的设备的IDs
	 * @param loginUserCode 当前登录用户编号
	 * @param isProductor
	 * @return
	 */
	public String doAssign(String userId, String deviceIds, String loginUserCode, boolean isProductor) throws Exception {
		//参数校验
		if (StringUtils.isEmpty(deviceIds) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(loginUserCode)) {
			// Any null or empty argument ends the call here, before the database is touched.
			return "wxc00004";
		}
		//判断用户权限
		SysOrg org = getOrg(userId, loginUserCode);
		// getOrg only finds the target if it lies within loginUserCode's scope, so a null result
		// or one without an id covers both "no such org" and "not permitted".
		if (org == null || StringUtils.isEmpty(org.getId())) {
			return "wxc00008";
		}
		Device device = new Device();
		List<Device> list = new ArrayList<>();
		// Device ids arrive joined by '-', so "12-15" gives "12" and "15". Empty pieces from
		// doubled or leading dashes are skipped by the check below.
		String[] dids = deviceIds.split("-");
		for (String id : dids) {
			if (StringUtils.isEmpty(id)) {
				continue;
			}
			// Each device must be visible to the caller. The first one that is not returns
			// wxc00008, and devices earlier in the list keep the unbinding and recycle changes
			// already made for them in this loop.
			device = deviceDao.getDeviceByParam(id, loginUserCode);
			if (device == null || device.getId() == null || device.getId() <= 0) {
				return "wxc00008";
			}
			list.add(device);
			//解绑微店与终端的绑定关系
			deviceService.unbindingDeviceWithSellerSer(device.getDevicecode(), device.getOwner());
			//解绑运营人员和终端的绑定关系
			deviceDao.unbindingOperDevice(device.getDevicecode());
			//记录设备与被分配人的回收关系
			deviceDao.recycleDevice(device.getDevicecode());
			// The relation row records the target org code as the recycle code, together with the
			// device id and code.
			Map<String, Object> params = new HashMap<>(2);
			params.put("recycleCode", org.getOrgcode());
			params.put("deviceid", device.getId());
			params.put("devicecode", device.getDevicecode());
			deviceDao.createDeviceRelation(params);
			
		}
		//设备分配
		Map<String, Object> map = new HashMap<>();
		map.put("orgcode", org.getOrgcode());
		map.put("owner", org.getOrgcode());
		map.put("orgName", org.getLoginname());
		// New devices get consecutive orgindex values after the target's current maximum. For
		// example, a max of 7 and three devices gives 8, 9 and 10.
		int max_num = deviceDao.getMaxOrgindexByOrgid(org.getOrgcode());
		for (Device temp : list) {
			// A device with no Weixin binding gets the default print code. A bound device gets a
			// fresh code from PrintcodeDao, based on its current orgindex and the argument 5.
			int wxCount = deviceService.getWeixinDeviceDao().getWeixinDeviceCountByDevice(temp.getId());
			if(wxCount == 0){//未绑定微信号
				deviceService.updateDevicePrintCode4Assign(temp, Constants.PRINTCODE_DEFAULT, org.getOrgcode());
			}else{//绑定微信号
				PrintcodeDao printcodeDao = deviceService.getPrintcodeDao();
				String newPrintCode = printcodeDao.getNewPrintcodeIspayN(temp
						.getId(), temp.getOrgindex(), 5);
				if(newPrintCode == null){
					// A missing print code aborts the whole call, but devices earlier in the list
					// have already been reassigned.
					return "wxc02081";
				}
				deviceService.updateDevicePrintCode4Assign(temp, newPrintCode, org.getOrgcode());
			}
			map.put("id", temp.getId());
			map.put("orgindex", ++max_num);
			orgDao.doassign(map);

			// Only when the target's advert agreement type is zero are a device's chosen ads
			// removed, along with its ad status, ad QR code and cached ad info.
			if(Constants.NUMBER_INT_ZERO == org.getAdvertAgreeType()) {
				boolean hasChoseAds = deviceService.getAdCenterDao().hasChoseAds(temp.getId());
				if(hasChoseAds) {
					deviceService.getAdCenterDao().delDevAdStatus4Dev(temp.getId());
					resDao.clearDevAdQrcode(temp.getId());
					RedisCache.delAllDevInfo4BandingAd(temp.getId());
				}
			}
		}
		return "wxc00000";
	}

	/**
	 * Non-admin callers must supply an oldPwd that equals the stored pwd exactly, compared as
	 * given with no hashing here. Admins skip that check, and their update goes through
	 * resetPwdByorgid instead of resetPwd. Both updates are keyed by the found user's orgid. An
	 * unknown loginName and a wrong old password both return wxc00003.
	 */
	public String resetPwd(String loginName, String oldPwd, String newPwd, String setId, String loginOrgCode) {
		SysOrg edit = getOrg(setId, loginOrgCode);
		if (edit == null) {
			return "wxc00008";
		}
		SysUser sysUser = systemDao.getByLoginname(loginName);
		if (sysUser == null) {
			return "wxc00003";
		}
		if (!Tools.isAdmin(loginOrgCode)) {
			if (!sysUser.getPwd().equals(oldPwd)) {
				return "wxc00003";
			}
		}
		Map map = new HashMap(3);
		map.put("oldPwd", oldPwd);
		map.put("newPwd", newPwd);
		map.put("orgcode", sysUser.getOrgid());
		if (Tools.isAdmin(loginOrgCode)) {
			orgDao.resetPwdByorgid(map);
		} else {
			orgDao.resetPwd(map);
		}
		return "wxc00000";
	}

	/**
	 * deleteIds must not be null because it is split on '-' directly. Processing stops at the
	 * first id that is not visible (wxc00008) or whose org still owns devices (wxc00072); orgs
	 * earlier in the list are already deleted by then.
	 */
	public String deleteSysOrgById(String deleteIds, String loginOrgcode) {
		String[] ids = deleteIds.split("-");
		// This object only carries the org code into corpService.delete. It is refilled on every
		// pass.
		SysOrg org = new SysOrg();
		//查找用户下是否绑定设备
		Device device = new Device();
		for (String id : ids) {
			if (StringUtils.isEmpty(id)) {
				continue;
			}
			SysOrg delete = getOrg(id, loginOrgcode);
			if (delete == null || StringUtils.isEmpty(delete.getId())) {
				return "wxc00008";
			}
			String orgid = delete.getOrgcode();
			// The device object serves purely as a query filter, with the owner set to the org
			// code being deleted.
			device.setOwner(orgid);
			int devCount = deviceDao.getMyOrMyNoDeviceCount(device);
			if (devCount > 0) {
				return "wxc00072";//用户绑定设备
			}
			log.info("delete.getOrgcode() = " + delete.getOrgcode());
			// The removal order is the org row, its user roles, its user, then its Weixin links,
			// corp member, alarm personnel and operator device bindings.
			orgDao.delOrg(delete.getId());
			orgDao.delUserRole(delete.getOrgcode());
			orgDao.delUser(delete.getId(), delete.getOrgcode());
			//删除用户和微信号的关联
			weixinService.delUserRelevanceWxidByOrgid(orgid);
			org.setOrgcode(orgid);
			corpService.delete(org);
			alarmService.delAlarmPerSer(delete.getOrgcode());
			deviceService.unbindingDeviceWithOper(delete.getOrgcode());
		}
		return "wxc00000";
	}

	/**
	 * 登录后跳转地址
	 *
	 * @param loginOrgId
	 * @param loginOrgCode
	 * @return
	 */
	public String[] getRedirectPath(String loginOrgId, String loginOrgCode) throws Exception {
		// The result is always two elements. The default [ "", "wxc0000-1" ] is returned as-is
		// when the org is not visible to loginOrgCode.
		SysOrg org = getOrg(loginOrgId, loginOrgCode);
		String[] rest = new String[]{"", "wxc0000-1"};
		if (org == null) {
			log.info("orgService_getRedirectPath org");
			return rest;
		}
		// An org with no merchant id but a phone is first looked up on the tenant platform by
		// phone. isExistInMaomao returns [_id, TID], so slot 1 is the merchant id.
		String merId = org.getMmMerId();
		if (StringUtils.isEmpty(merId) && StringUtils.isNotEmpty(org.getPhone())) {
			//通过手机号进行查询
			rest = isExistInMaomao(org.getPhone());
			merId = rest[1];
			if (StringUtils.isNotEmpty(merId)) {
				// A found merchant id is stored, and platform is set to 1, before the token step
				// below.
				org.setMmMerId(merId);
				org.setPlatform(1);
				orgDao.updateSysOrgBaseinfo(org);
			} else {
				// createMaomaoUser returns [TID, error message], or [null, error message] on
				// failure. A failure is returned straight to the caller, so slot 1 then carries
				// the platform's error message.
				rest = createMaomaoUser(org);
				if (!StringUtils.isNotEmpty(rest[0])) {
					log.info(loginOrgCode + "-getRedirectPath" + rest);
					return rest;
				} else {
					merId = rest[0];
					org.setMmMerId(merId);
					org.setPlatform(1);
					orgDao.updateSysOrgBaseinfo(org);
				}
			}
		}
		// This step is skipped when there is still no merchant id or platform is not 1, leaving
		// rest as it stands. Slot 0 becomes ORG_TYPE_WXC only when a token came back, while slot 1
		// is always replaced by the URL formatted with the token.
		if (StringUtils.isNotEmpty(merId) && org.getPlatform() == 1) {
			String maoMaoToken = getMaoMaoToken(org.getId(), merId);
			if (StringUtils.isNotEmpty(maoMaoToken)) {
				rest[0] = Constants.ORG_TYPE_WXC;
			}
			rest[1] = String.format(Constants.WXC_3_PLATFROM_URL_DA_MAO_XIAN, maoMaoToken);
		}
		return rest;
	}

	/**
	 * @param merId
	 * @return
	 * @throws Exception
	 * @description 获取毛毛平台的token
	 */
	public String getMaoMaoToken(String orgId, String merId) throws Exception {
		//从redis中获取
		String val = RedisCache.getVal(orgId + RedisCache.KEY_MAO_MAO);
		if (StringUtils.isNotEmpty(val)) {
			return val;
		}
		Map map = new HashMap();
		map.put("TID", merId);
		String json = JsonUtil.getString(map, null);
		log.info(orgId + "-json=" + json);
		// A TreeMap keeps the keys sorted, so sortMapWithSplit joins AgentID, BizContent and
		// Method in key order. The app key is appended before hashing.
		TreeMap<String, String> body = new TreeMap<>();
		body.put("AgentID", Constants.DA_MAO_XIAN_AGENTID);
		body.put("Method", Constants.TENANT_OAUTH_TOKEN);
		body.put("BizContent", json);
		//字典序拼接
		String sortStr = Tools.sortMapWithSplit(body);
		String str = sortStr + Constants.DA_MAO_XIAN_APPKEY;
		log.info(orgId + "-minwen=" + sortStr);
		//md5	
		String sign = Tools.getMd5(str).toLowerCase();
		log.info(orgId + "-sign=" + sign);
		// Sign is added only after the string has been hashed, so it is never part of the signed
		// text.
		body.put("Sign", sign);
		//请求
		String data = HttpUtils.getInstance().callHttpPost(Constants.DA_MAO_XIAN_REQ_PATH, body);
		log.info(orgId + "-data=" + data);
		MaoMaoResBean res = JsonUtil.getObject(MaoMaoResBean.class, data);
		log.info("-data=" + res.getError_msg());
		// TokenEncode is read only when error_code equals the success code. Otherwise val keeps
		// whatever the cache read returned at the start, which is empty or null.
		if (res.getError_code() == Constants.WX_OPERATE_OK_CODE) {
			JSONObject jobj = Tools.formatStr2JSON(res.getData());
			val = (String) jobj.get("TokenEncode");
		}
		if (StringUtils.isNotEmpty(val)) {
			// Only non-empty tokens are cached, with 55 passed to setValEx as the expiry.
			RedisCache.setValEx(orgId + RedisCache.KEY_MAO_MAO, val, 55);
		}
		return val;
	}

	/**
	 * 查询用户是否已经存在茂茂项目中
	 *
	 * @param userName
	 * @return
	 * @description
	 */
	private String[] isExistInMaomao(String userName) {
		// The phone number is sent as UserName and TENANT_QUERY as the method, using the same
		// sorted-key MD5 signing scheme as getMaoMaoToken.
		Map map = new HashMap();
		map.put("UserName", userName);
		String json = JsonUtil.getString(map, null);
		TreeMap<String, String> body = new TreeMap<>();
		body.put("AgentID", Constants.DA_MAO_XIAN_AGENTID);
		body.put("Method", Constants.TENANT_QUERY);
		body.put("BizContent", json);
		//字典序拼接
		String sortStr = Tools.sortMapWithSplit(body);
		String str = sortStr + Constants.DA_MAO_XIAN_APPKEY;
		//md5	
		String sign = Tools.getMd5(str).toLowerCase();
		body.put("Sign", sign);
		//请求
		String data = HttpUtils.getInstance().callHttpPost(Constants.DA_MAO_XIAN_REQ_PATH, body);

		log.info(userName + "-data=" + data + "-sign=" + sign + "---minwen=" + sortStr);
		// Both slots stay null when error_code is not the success code. On success a missing _id
		// or TID becomes "" instead.
		String[] result = new String[2];
		JSONObject json1 = JSONObject.fromObject(data);
		// The cast requires error_code to arrive as a JSON integer; any other type throws
		// ClassCastException.
		int error_code = (int) json1.get("error_code");
		if (error_code == Constants.WX_OPERATE_OK_CODE) {
			JSONObject sub = JSONObject.fromObject(json1.get("data"));
			Object _id = sub.get("_id");
			Object TID = sub.get("TID");
			result[0] = _id == null ? "" : (String) _id;
			result[1] = TID == null ? "" : (String) TID;
		} else {
			return result;
		}
		return result;
	}

	/**
	 * 创建租户
	 *
	 * @param org
	 * @return
	 * @throws Exception
	 * @description
	 */
	private String[] createMaomaoUser(SysOrg org) throws Exception {
		// The org name fills both Name and AppName, and a default email is used when the org has
		// none.
		Map map = new HashMap();
		map.put("Name", org.getName());
		map.put("AppName", org.getName());
		map.put("Email", StringUtils.isEmpty(org.getEmail()) ? "support@company.example" : org.getEmail());
		map.put("Phone", org.getPhone());
		map.put("Contact", org.getContact());
		Map ext = new HashMap();
		// The tenant's extended WXC_ID is the MD5 of the org code, so the same org code always
		// produces the same value.
		ext.put("WXC_ID", Tools.getMd5(org.getOrgcode()));
		Map subMap = new HashMap();
		subMap.put("UserName", org.getPhone());
		subMap.put("UserPwd", org.getPhone());
		subMap.put("Name", org.getName());
		map.put("Extend", ext);
		map.put("TenantUserVO", subMap);
		String json = JsonUtil.getString(map, null);
		TreeMap<String, String> body = new TreeMap<>();
		body.put("AgentID", Constants.DA_MAO_XIAN_AGENTID);
		body.put("Method", Constants.TENANT_CREATE);
		body.put("BizContent", json);
		//字典序拼接
		String sortStr = Tools.sortMapWithSplit(body);
		String str = sortStr + Constants.DA_MAO_XIAN_APPKEY;
		log.info(org.getId() + "-minwen=" + sortStr);
		//md5	
		String sign = Tools.getMd5(str).toLowerCase();
		log.info(org.getId() + "-sign=" + sign);
		body.put("Sign", sign);
		//请求
		String data = HttpUtils.getInstance().callHttpPost(Constants.DA_MAO_XIAN_REQ_PATH, body);
		// Success yields [TID, error_msg]. Any other error_code yields [null, error_msg], and
		// getRedirectPath treats the empty slot 0 as failure.
		String[] result = new String[2];
		JSONObject json1 = JSONObject.fromObject(data);
		int error_code = (int) json1.get("error_code");
		String error_msg = (String) json1.get("error_msg");
		log.info(org.getId() + "-error_msg=" + error_msg);
		if (error_code == Constants.WX_OPERATE_OK_CODE) {
			JSONObject sub = JSONObject.fromObject(json1.get("data"));
			result[0] = (String) sub.get("TID");
			result[1] = error_msg;
			return result;
		}
		result[0] = null;
		result[1] = error_msg;
		return result;
	}

	/**
	 * Admin callers look up by id alone. For anyone else, the caller's code is added as an orgid
	 * filter, so the DAO query also restricts the result to that caller's scope.
	 */
	public SysOrg getOrg(String id, String orgid) {
		Map<String, String> map = new HashMap<>(2);
		map.put("id", id);
		if (!Tools.isAdmin(orgid)) {
			map.put("orgid", orgid);
		}
		return orgDao.getOrg(map);
	}

	/**
	 * 修改用户信息<br>
	 * <p>
	 * <ul>
	 * <li>输入类型: SysOrg, String(登陆用户的orgidde值) <li>返回类型: wxc00000-修改成功
	 * </ul>
	 * <p>
	 *
	 * @param org
	 * @param loginOrgCode
	 * @return
	 */
	public String edit(SysOrg org, String loginOrgCode) {
		// The stored record is reloaded so that merchant id, platform and org code are always
		// taken from the database, never from the submitted form.
		SysOrg edit = getOrg(org.getId(), loginOrgCode);
		if (edit == null || StringUtils.isEmpty(edit.getId())) {
			return "wxc00008";
		}
		org.setMmMerId(edit.getMmMerId());
		org.setPlatform(edit.getPlatform());
		org.setOrgcode(edit.getOrgcode());
		int resultCode = Constants.OPERATE_DONE;
		// An existing corp member is deleted and re-added only if phone, Weixin id or email
		// changed. A field counts as changed when the new value is empty but the old one is not,
		// or the new value is non-empty and different. For example, old "123" to new "" is a
		// change, while "" to "" is not.
		if (corpService.hasMember(org.getOrgcode())) {
			boolean isChange = false;
			String newPhone = org.getPhone();
			String oldPhone = edit.getPhone();
			if ((StringUtils.isEmpty(newPhone) && StringUtils.isNotEmpty(oldPhone))
					|| (StringUtils.isNotEmpty(newPhone) && !newPhone.equals(oldPhone))) {
				isChange = true;
			}
			String newWeixinId = org.getWeixinid();
			String oldWeixinId = edit.getWeixinid();
			if ((StringUtils.isEmpty(newWeixinId) && StringUtils.isNotEmpty(oldWeixinId))
					|| (StringUtils.isNotEmpty(newWeixinId) && !newWeixinId.equals(oldWeixinId))) {
				isChange = true;
			}
			String newEmail = org.getEmail();
			String oldEmail = edit.getEmail();
			if ((StringUtils.isEmpty(newEmail) && StringUtils.isNotEmpty(oldEmail))
					|| (StringUtils.isNotEmpty(newEmail) && !newEmail.equals(oldEmail))) {
				isChange = true;
			}
			//修改用户时，如果修改的是手机、微信、邮箱，则删除旧人员，重新添加。
			if (isChange) {
				//修改用户手机、微信、邮箱，删除旧人员，重新添加
				corpService.delete(org);
				resultCode = corpService.add(org);
			}
		} else {
			//添加新人员
			resultCode = corpService.add(org);
		}
		// A corp add failure only aborts the edit for operator-type orgs. Other types carry on
		// with the database update.
		if (Constants.OPERATE_DONE != resultCode && Constants.ORG_TYPE_OPERATOR.equalsIgnoreCase(org.getTypeid())) {
			return CorpService.errorcodeByWeixinErrorcode(resultCode);
		}
		/**
		 * 非运营商转运营商
		 *     1. 删除此角色用户
		 *     2. 重新加入此角色用户
		 **/
		boolean isChangeRole2Oper = Constants.ORG_TYPE_OPERATOR.equalsIgnoreCase(org.getTypeid())
				&& !Constants.ORG_TYPE_OPERATOR.equalsIgnoreCase(edit.getTypeid());
		if (isChangeRole2Oper) {
			// ROLE_MAP must contain the old type id, or the unboxing throws. Roles ranked below
			// NUM_BUYER may only become operators with no children (otherwise wxc00077), and then
			// returnChildOper2ParentSer runs.
			if (Constants.ROLE_MAP.get(edit.getTypeid()) < Constants.NUM_BUYER) {//买家以上角色才需要检查子用户
				int childNum = orgDao.getChildNumDao(org.getOrgcode());
				if (childNum > 0) {
					return "wxc00077";
				}
				returnChildOper2ParentSer(org.getOrgcode(), edit.getCreateUserId());
			}
			// The member is re-registered under the operator type. A failure returns wxc00002
			// before any database change is made.
			corpService.delete(org);
			org.setTypeid(Constants.ORG_TYPE_OPERATOR);
			int res = corpService.add(org);
			if (res != Constants.OPERATE_DONE) {
				log.info("orgcode:" + org.getOrgcode() + " ,add not done");
				return "wxc00002";
			}
		}
		orgDao.updateSysOrgBaseinfo(org);
		if (StringUtils.isNotEmpty(org.getEmail())) {
			// The email update is keyed by the stored org code, so the org is re-read. If that
			// re-read fails, the call still reports wxc00000 without updating email or head image.
			SysOrg editData = getOrg(org.getId(), loginOrgCode);
			if (editData == null || StringUtils.isEmpty(editData.getId())) {
				return "wxc00000";
			}
			Map<String, String> map = new HashMap<>(3);
			map.put("email", org.getEmail());
			map.put("orgid", editData.getOrgcode());
			map.put("headimg", org.getHeadimg());
			orgDao.updateEmail(map);
		}
		if (isChangeRole2Oper) {
			// The ownership transfer runs only after the base info is saved. Any result other than
			// success is logged and reported as wxc00004.
			String res = convertUser2Oper(edit.getOrgcode(), edit.getCreateUserId());
			if (!"wxc00000".equals(res)) {
				log.error("edit_convert_orgcode:" + org.getOrgcode() + " ,res:" + res);
				return "wxc00004";
			}
			//成员不存在时重新添加
			if (!corpService.hasMember(org.getOrgcode())) {
				corpService.add(org);
			}
		}
		return "wxc00000";
	}

	/**
	 * 用户转运营商
	 *
	 * @param orgid
	 * @param createdId 设备指定的新的所属人,为空时取原用户的创建人
	 * @return
	 */
	public String convertUser2Oper(String orgid, String createdId) {
		// An empty org code returns wxc00007, and an unknown one returns wxc00004.
		if (StringUtils.isEmpty(orgid)) {
			return "wxc00007";
		}
		SysOrg org = getOrgByOrgCode(orgid);
		if (org == null) {
			return "wxc00004";
		}
		// When no new owner is given, the org's own creator receives the devices and Weixin
		// accounts.
		if (StringUtils.isEmpty(createdId)) {
			createdId = org.getCreateUserId();
		}
		Map<String, Object> params = new HashMap<>();
		params.put("oldOrgcode", orgid);
		params.put("newOrgcode", createdId);
		// The role is converted before any device or Weixin ownership moves.
		convertUserRole2OperSer(orgid, createdId);
		log.info("orgcode:" + orgid + " ,createdId: " + createdId + " ,convertUserRole2OperSer done");
		// Every related device is recycled, linked to createdId, has its cached flag updated if
		// present, and loses its operator binding. Its id and code are appended with a trailing
		// '-'.
		List<Device> devices = deviceService.getUserRelateDevsSer(orgid);
		if (devices != null && !devices.isEmpty()) {
			deviceService.updateDeviceOwnerSer(orgid, createdId);
			log.info("orgcode:" + orgid + " ,updateDeviceOwnerSer done");
			StringBuilder devids = new StringBuilder();
			StringBuilder devicecodeBuilder = new StringBuilder();
			for (Device device : devices) {
				Map<String, Object> map = new HashMap(2);
				map.put("recycleCode", createdId);
				map.put("deviceid", device.getId());
				map.put("devicecode", device.getDevicecode());
				deviceDao.recycleDevice(device.getDevicecode());
				deviceDao.createDeviceRelation(map);
				DeviceFlag deviceFlag = RedisCache.getDeviceFlag(device.getId());
				if (deviceFlag != null) {
					deviceFlag.setOrgcode(createdId);
					deviceFlag.setOwner(createdId);
					RedisCache.replaceDeviceFlag(deviceFlag);
				}
				deviceService.unbindingOperDeviceSer(device.getDevicecode());
				devids.append(device.getId()).append("-");
				devicecodeBuilder.append(device.getDevicecode()).append("-");
			}
			log.info("orgcode:" + orgid + " ,deviceFlag done");
			log.info("devids: " + devids + ",devicecodes: " + devicecodeBuilder.toString());
			// createdId is passed where doBindingOperSer passes its orgid, and the converted code
			// where it passes userId.
			deviceService.bindingOper(devids.toString(), createdId, orgid);
			log.info("orgcode:" + orgid + " ,bindingOper done");
			String devidString = devids.toString();
			// The trailing '-' is cut off, so "3-9-" becomes "3-9". The string cannot be empty
			// here because devices is non-empty.
			params.put("devicecodes", devidString.substring(0, devidString.length() - 1));
			// Alarm links for these device ids under ORG_TYPE_WXC are removed first. The devices
			// are then related again by device code to the converted org.
			alarmService.unRelatedDevByDevidsSer(Constants.ORG_TYPE_WXC, devidString.substring(0, devidString.length() - 1));
			log.info("orgcode:" + orgid + " ,unRelatedDevByDevidsSer done");
			String devicodeString = devicecodeBuilder.toString();
			alarmService.relatedDeviceSer(orgid, devicodeString.substring(0, devicodeString.length() - 1));
			log.info("orgcode:" + orgid + " ,relatedDeviceSer done");
		}
		// Weixin ownership moves in the database, and then each cached WeixinFlag is updated.
		// Accounts without a cached flag are skipped.
		List<Weixin> weixins = weixinService.getWeixinByOrgcodeSer(orgid);
		if (weixins != null && !weixins.isEmpty()) {
			weixinService.updateWeixinOwnerSer(orgid, createdId);
			log.info("orgcode:" + orgid + " ,updateWeixinOwnerSer done");
			for (Weixin weixin : weixins) {
				log.info("weixinid: " + weixin.getId());
				WeixinFlag weixinFlag = RedisCache.getWeixinFlag(weixin.getId());
				if (weixinFlag == null) {
					continue;
				}
				weixinFlag.setOrgid(createdId);
				RedisCache.replaceWeixinFlag(weixinFlag);
			}
		}
		log.info("orgcode:" + orgid + " ,weixinFlag done");
		// Print codes are synced last, after both devices and Weixin accounts have moved.
		deviceService.syncPrintcodeSer(orgid, createdId);
		return "wxc00000";
	}

	/**
	 * 从运营商转为买家或以下角色，子角色处理， 回归其上级运营商
	 *
	 * @param orgcode
	 * @param createUserId
	 */
	private void returnChildOper2ParentSer(String orgcode, String createUserId) {
		// Nothing happens unless both codes are non-empty.
		if (StringUtils.isEmpty(orgcode) || StringUtils.isEmpty(createUserId)) {
			return;
		}
		orgDao.returnChildOper2ParentDao(orgcode, createUserId);
	}

	/**
	 * 添加用户信息<br>
	 * <p>
	 * <ul>
	 * <li>输入类型: SysOrg, String, 字段信息, 前缀 <li>返回类型: String(wxc00000-成功,
	 * wxc00009-登录用户已存在,请选择其他用户名，)<br>
	 * </ul>
	 * <p>
	 *
	 * @param org
	 * @param prefix
	 * @return
	 */
	public String addOrg(SysOrg org, String prefix) {
		// Any existing user with an id under the same login name blocks creation with wxc00009.
		SysUser user = systemDao.getByLoginname(org.getLoginname());
		if (user != null) {
			if (StringUtils.isNotEmpty(user.getId())) {
				return "wxc00009";
			}
		}
		if (Constants.ORG_TYPE_OPERATOR.equalsIgnoreCase(org.getTypeid())) {
			// Operators start in state 2 and all other types in state 1. isUserActive treats 1 as
			// active and checks state 2 with the corp service.
			org.setSt(Constants.NUMBER_INT_TWO);
		} else {
			org.setSt(Constants.NUMBER_INT_ONE);
		}
		// Candidate ids start at the row count plus 230 and increase until getOrg finds nothing.
		// For example, a count of 20 tries 250, then 251, and so on.
		int orgid = orgDao.getOrgCount() + 230;
		while (getOrg(String.valueOf(orgid), Constants.ORG_TYPE_WXC) != null) {// 删过组织后行数变小，跳过已占用的 id
			orgid++;
		}
		org.setId(String.valueOf(orgid));
		// A producer gets the letter after the current maximum producer code's first letter, or
		// 'a' when there is none. Its id is the ORG_TYPE_DGC prefix plus one more than the number
		// after the first three characters of the maximum id. For example, a max code "c" with id
		// suffix "4" gives code "d" and suffix 5.
		if (Constants.ORG_TYPE_PRODUCER.equals(org.getTypeid())) {
			//ID规则 DGC+序号
			try {
				char orgCode = 'a';
				Integer subId = 0;
				SysOrg sysOrg = orgDao.getMaxProOrgcode();
				if (sysOrg != null) {
					orgCode = sysOrg.getOrgcode().charAt(0);
					subId = Integer.valueOf(sysOrg.getId().substring(3)) + 1;
					orgCode += 1;
				}
				if (orgCode == 'w') {// LIKE 不分大小写，w% 会含平台 WXC_ 下的全部组织
					orgCode += 1;
				}
				// Letters past 'z' are exhausted, so creation stops with wxc00004 before anything
				// is written.
				if (orgCode > 'z') {
					return "wxc00004";
				}
				org.setOrgcode(String.valueOf(orgCode));
				org.setId(Constants.ORG_TYPE_DGC + subId.toString());
				org.setAgentId(Tools.getMd5(org.getId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Other types get prefix + numeric id + ORG_SPLIT as org code, and the MD5 of that
			// code as agent id.
			org.setOrgcode(prefix + orgid + Constants.ORG_SPLIT);
			org.setAgentId(Tools.getMd5(org.getOrgcode()));
		}
		if (Constants.ORG_TYPE_OPERATOR.equals(org.getTypeid())) {
			// Only operators abort on a corp registration error, and this happens before any row
			// is inserted. Other types ignore the result.
			int res = corpService.add(org);
			String errorcode = CorpService.errorcodeByWeixinErrorcode(res);
			if (!errorcode.equals("wxc00000")) {
				return errorcode;
			}
		} else {
			corpService.add(org);
		}
		orgDao.insertSysOrg(org);
		//同步用户
		//实例化用户类
		String userid = SequenceManager.getTimeSequence();
		user = new SysUser();
		user.setId(userid);
		if (org.getTypeid().equals("producer")) {
			user.setOrgid(org.getOrgcode());
		} else {
			user.setOrgid(prefix + orgid + Constants.ORG_SPLIT);
		}
		user.setName(org.getName());
		user.setLoginname(org.getLoginname());
		user.setPwd(DigestUtils.md5Hex(org.getPhone()));
		user.setPhone(org.getPhone());
		user.setEmail(org.getEmail());
		user.setSex(null);
		user.setLocale(Constants.LANGUAGE_DEFAULT);
		user.setHeadimg(org.getHeadimg());

		//添加用户
		user.setSt(org.getSt());
		// The user inherits the org's state, so an operator user also starts in state 2.
		orgDao.insertSysUser(user);
		return "wxc00000";
	}

	/**
	 * 品牌商与代理商管理列表<br>
	 * <p>
	 * <ul>
	 * <li>输入类型: PageModel, SysOrg, language<br>
	 * <li>返回类型: PageModel
	 * </ul>
	 * <p>
	 *
	 * @param pager    分页参数
	 * @param sysOrg   用户参数
	 * @param language 语言
	 * @return
	 */
	public PageModel listBrandAndAgent(PageModel pager, SysOrg sysOrg,
									   String language) {
		// The offset flows from pager into the filter and the page size from the filter into
		// pager. Rows are fetched only when the count is non-zero.
		sysOrg.setStart(pager.getStart());
		pager.setPageSize(sysOrg.getPageSize());
		pager.setCount(orgDao.brandAndAgentCount(sysOrg));
		if (pager.getCount() != 0) {
			pager.setDatas(orgDao.listBrandAndAgent(sysOrg));
		}
		// The loop condition also covers a null data list. Each row gets its role name in the
		// given language, then contact, phone, login name and name are shortened for display.
		for (int i = 0; pager.getDatas() != null && i < pager.getDatas().size(); i++) {
			SysOrg org = (SysOrg) pager.getDatas().get(i);
			org.setTyNameByLanguage(language);
			// The limit is 16 characters, or 8 when Tools.isChineseChar reports Chinese text. For
			// example, a 20-character Latin contact becomes its first 16 characters plus "...".
			int length_1 = 16;
			if (Tools.isChineseChar(org.getContact())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getContact())
					&& org.getContact().length() > length_1) {
				org.setContact(org.getContact().substring(0, length_1) + "...");
			}

			length_1 = 16;
			if (Tools.isChineseChar(org.getPhone())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getPhone())
					&& org.getPhone().length() > length_1) {
				org.setPhone(org.getPhone().substring(0, length_1) + "...");
			}

			length_1 = 16;
			if (Tools.isChineseChar(org.getLoginname())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getLoginname())
					&& org.getLoginname().length() > length_1) {
				org.setLoginname(org.getLoginname().substring(0, length_1) + "...");
			}

			length_1 = 16;
			if (Tools.isChineseChar(org.getName())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getName())
					&& org.getName().length() > length_1) {
				org.setName(org.getName().substring(0, length_1) + "...");
			}
		}
		return pager;
	}

	/**
	 * 查询组织列表<br>
	 * <p>
	 * <ul>
	 * <li>输入类型: PageModel, SysOrg objet, String language <li>返回类型: PageModel
	 * </ul>
	 * <p>
	 *
	 * @param pager
	 * @param sysOrg organization objet
	 * @param language
	 * @return
	 */
	public PageModel getSysOrgList(PageModel pager, SysOrg sysOrg, String language) {
		// Paging works as in listBrandAndAgent, but with the general org count and list queries.
		sysOrg.setStart(pager.getStart());

		pager.setPageSize(sysOrg.getPageSize());

		pager.setCount(orgDao.getSysOrgCount(sysOrg));

		if (pager.getCount() != 0) {
			pager.setDatas(orgDao.getSysOrgList(sysOrg));
		}

		// Display shortening works as in listBrandAndAgent: 16 characters, or 8 for Chinese text,
		// with "..." appended.
		for (int i = 0; pager.getDatas() != null && i < pager.getDatas().size(); i++) {
			SysOrg org = (SysOrg) pager.getDatas().get(i);
			// 角色名称
			org.setTyNameByLanguage(language);
			int length_1 = 16;
			if (Tools.isChineseChar(org.getContact())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getContact())
					&& org.getContact().length() > length_1) {
				org.setContact(org.getContact().substring(0, length_1) + "...");
			}

			length_1 = 16;
			if (Tools.isChineseChar(org.getPhone())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getPhone())
					&& org.getPhone().length() > length_1) {
				org.setPhone(org.getPhone().substring(0, length_1) + "...");
			}

			length_1 = 16;
			if (Tools.isChineseChar(org.getLoginname())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getLoginname())
					&& org.getLoginname().length() > length_1) {
				org.setLoginname(org.getLoginname().substring(0, length_1) + "...");
			}

			length_1 = 16;
			if (Tools.isChineseChar(org.getName())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getName())
					&& org.getName().length() > length_1) {
				org.setName(org.getName().substring(0, length_1) + "...");
			}
		}
		return pager;
	}

	/**
	 * 查询组织列表（不含运营商）<br>
	 * <p>
	 * <ul>
	 * <li>输入类型: PageModel, SysOrg objet, String language <li>返回类型: PageModel
	 * </ul>
	 * <p>
	 *
	 * @param pager
	 * @param sysOrg organization objet
	 * @param language
	 * @return
	 */
	public PageModel getSysOrgListExcludeOper(PageModel pager, SysOrg sysOrg, String language) {
		// Paging works the same way, using the queries that exclude operators.
		sysOrg.setStart(pager.getStart());

		pager.setPageSize(sysOrg.getPageSize());

		pager.setCount(orgDao.getSysOrgCountExcludeOper(sysOrg));

		if (pager.getCount() != 0) {
			pager.setDatas(orgDao.getSysOrgListExcludeOper(sysOrg));
		}

		// The same role naming and 16/8-character shortening applies to each row.
		for (int i = 0; pager.getDatas() != null && i < pager.getDatas().size(); i++) {
			SysOrg org = (SysOrg) pager.getDatas().get(i);
			// 角色名称
			org.setTyNameByLanguage(language);
			int length_1 = 16;
			if (Tools.isChineseChar(org.getContact())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getContact())
					&& org.getContact().length() > length_1) {
				org.setContact(org.getContact().substring(0, length_1) + "...");
			}

			length_1 = 16;
			if (Tools.isChineseChar(org.getPhone())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getPhone())
					&& org.getPhone().length() > length_1) {
				org.setPhone(org.getPhone().substring(0, length_1) + "...");
			}

			length_1 = 16;
			if (Tools.isChineseChar(org.getLoginname())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getLoginname())
					&& org.getLoginname().length() > length_1) {
				org.setLoginname(org.getLoginname().substring(0, length_1) + "...");
			}

			length_1 = 16;
			if (Tools.isChineseChar(org.getName())) {
				length_1 = 8;
			}
			if (StringUtils.isNotEmpty(org.getName())
					&& org.getName().length() > length_1) {
				org.setName(org.getName().substring(0, length_1) + "...");
			}
		}
		return pager;
	}

	/**
	 * 查询全部组织列表<br>
	 * <p>
	 * <ul>
	 * <li>输入类型: SysOrg objet <li>返回类型: List<SysOrg>
	 * </ul>
	 *
	 * @param sysOrg organization objet
	 * @return
	 */
	public List<SysOrg> getSysOrgAll(SysOrg sysOrg) {
		List<SysOrg> sysOrgList = null;
		// A page size of Integer.MAX_VALUE makes the paged list query return every row. This value
		// is left set on the caller's filter object.
		sysOrg.setPageSize(Integer.MAX_VALUE);

		sysOrgList = orgDao.getSysOrgList(sysOrg);

		return sysOrgList;
	}

	/**
	 * 添加相册空间，并提供模板
	 *
	 * @param orgcode 用户编号
	 */
	public void addPhotoFrame(String orgcode) {
		// Template paths for ORG_TYPE_WXC are copied to the new org; nothing is added when the DAO
		// returns null.
		List<PhotoFrame> pathList = orgDao.getPhotoFramePath(Constants.ORG_TYPE_WXC);
		if (pathList == null) {
			return;
		}
		// At most PATH_NUM_LIMIT templates are used. The fetched objects are changed in place to
		// the new org code and shared-space flag 1 before each doAdd.
		int num = Constants.PATH_NUM_LIMIT;
		if (pathList.size() < Constants.PATH_NUM_LIMIT) {
			num = pathList.size();
		}
		for (int i = 0; i < num; i++) {
			pathList.get(i).setOrgcode(orgcode);
			pathList.get(i).setIsShareSpace(1);
			photoFrameService.doAdd(pathList.get(i), null);
		}
	}

	/**
	 * 添加用户的账户
	 *
	 * @param orgcode
	 * @return
	 * @Return boolean
	 */
	public boolean addAdAccount(String orgcode) {
		// An empty org code is logged and returns false without a DAO call.
		if (StringUtils.isEmpty(orgcode)) {
			log.info("orgservice_addAdAccount_orgcode");
			return false;
		}
		return orgDao.addAdAccountDao(orgcode);
	}

	public List<String> getUserOrgcodeSer() {
		return orgDao.getUserOrgcodeDao();
	}

	public List<String> getDevOwnerOrgcodeSer() {
		return orgDao.getDevOwnerOrgcodeDao();
	}

	public void insertUserLoginRecordSer(Map<String, Object> userLogin) {
		// A null record is ignored.
		if (userLogin == null)
			return;
		orgDao.insertUserLoginRecordDao(userLogin);

	}

	/**
	 * @param name
	 * @param printCardTime
	 * @param day
	 * @description 增加年报月报导出的需要的数据字典表数据
	 */
	public void insertMonthRecord(String name, String printCardTime, String day) {
		// The keys name, printCard and day are what the insert receives.
		Map<String, String> map = new HashMap<>();
		map.put("name", name);
		map.put("printCard", printCardTime);
		map.put("day", day);
		orgDao.insertMonthRecord(map);

	}

	/**
	 * @param orgid
	 * @return
	 * @description 判断用户是否是微店管理员
	 */
	public boolean isAuthSellerManager(String orgid) {
		if (StringUtils.isEmpty(orgid)) {
			return false;
		}
		// The check is delegated to the shared HandleSellerManage instance; an empty org id is
		// never passed to it.
		HandleSellerManage manage = HandleSellerManage.getInstance();
		return manage.isValid(orgid);
	}

	/**
	 * 判断用户是否激活状态
	 *
	 * @param sysUser
	 * @return
	 * @Return boolean
	 */
	public boolean isUserActive(SysUser sysUser) {
		// State 1 is active. State 2 asks corpService.checkUserState, and a "0" answer promotes
		// the user to state 1 and returns true. Any other state or answer is logged and returns
		// false.
		if (sysUser == null || StringUtils.isEmpty(sysUser.getOrgid())) {
			return false;
		} else {
			if (sysUser.getSt() == Constants.NUMBER_INT_ONE) {
				return true;
			} else if (sysUser.getSt() == Constants.NUMBER_INT_TWO) {
				String res = corpService.checkUserState(sysUser.getOrgid());
				if (Constants.NUMBER_STRING_ZERO.equalsIgnoreCase(res)) {
					updateUserStatusSer(sysUser.getOrgid(), Constants.NUMBER_INT_ONE);
					return true;
				}
			}
			log.info("isUserActive_orgcode:" + sysUser.getOrgid());
			return false;
		}
	}

	/**
	 * 激活操作
	 *
	 * @param orgcode
	 * @param st      状态
	 * @return void
	 */
	public void updateUserStatusSer(String orgcode, int st) {
		// An empty org code is a no-op.
		if (StringUtils.isEmpty(orgcode)) {
			return;
		}
		orgDao.updateUserStatusDao(orgcode, st);
	}

	public void convertUserRole2OperSer(String orgid, String createId) {
		orgDao.convertUserRole2OperDao(orgid, createId);
	}

	public SysOrg getOrgByOrgCode(String orgcode) {
		return orgDao.getOrgByOrgCode(orgcode);
	}

	public OrgDao getOrgDao() {
		return orgDao;
	}

	public void setOrgDao(OrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public SystemDao getSystemDao() {
		return systemDao;
	}

	public void setSystemDao(SystemDao systemDao) {
		this.systemDao = systemDao;
	}

	public DeviceDao getDeviceDao() {
		return deviceDao;
	}

	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}

	public WeixinDao getWeixinDao() {
		return weixinDao;
	}

	public void setWeixinDao(WeixinDao weixinDao) {
		this.weixinDao = weixinDao;
	}

	public WeixinService getWeixinService() {
		return weixinService;
	}

	public void setWeixinService(WeixinService weixinService) {
		this.weixinService = weixinService;
	}

	public DeviceService getDeviceService() {
		return deviceService;
	}

	public void setDeviceService(DeviceService deviceService) {
		this.deviceService = deviceService;
	}

	public ResDao getResDao() {
		return resDao;
	}

	public void setResDao(ResDao resDao) {
		this.resDao = resDao;
	}

	public CorpService getCorpService() {
		return corpService;
	}

	public void setCorpService(CorpService corpService) {
		this.corpService = corpService;
	}

	public PhotoFrameService getPhotoFrameService() {
		return photoFrameService;
	}

	public void setPhotoFrameService(PhotoFrameService photoFrameService) {
		this.photoFrameService = photoFrameService;
	}

	public AlarmService getAlarmService() {
		return alarmService;
	}

	public void setAlarmService(AlarmService alarmService) {
		this.alarmService = alarmService;
	}

	/**
	 * Devices already bound to some operator are unbound, one group per operator, and then all of
	 * devIds are bound to userId. Returns false, doing nothing, when any argument is empty.
	 */
	public boolean doBindingOperSer(String userId, String devIds, String orgid) {
		if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(devIds)
				|| StringUtils.isEmpty(orgid)) {
			return false;
		}
		//已绑定用户devdis
		Map<String, Object> bindingDevs = getBindingDevsSer(devIds, orgid);
		if (bindingDevs != null) {
			Set<String> operIdSet = bindingDevs.keySet();
			for (String operId : operIdSet) {
				String ids = (String) bindingDevs.get(operId);
				deviceService.unbindingOper(ids, orgid, operId);
			}
		}
		deviceService.bindingOper(devIds, orgid, userId);
		return true;
	}

	private Map<String, Object> getBindingDevsSer(String devIds, String orgid) {
		if (StringUtils.isEmpty(devIds)) {
			return null;
		}
		List<Map<String, Object>> res = deviceDao.getBindingDevsDao(devIds, orgid);
		if (res == null || res.isEmpty()) {
			return null;
		}
		// Adjacent rows with the same operId are merged into one dash-joined id string. For
		// example, rows (1,A), (2,A), (5,B) give {A:"1-2", B:"5"}. Rows must arrive grouped by
		// operId, because a later run for the same operId replaces the earlier entry.
		String curOperId = (String) res.get(0).get("operId");
		StringBuilder curIds = new StringBuilder();
		Map<String, Object> resMap = new HashMap<>();
		for (Map<String, Object> temp : res) {
			String id = String.valueOf(temp.get("id"));
			String operId = (String) temp.get("operId");
			if (!curOperId.equals(operId)) {
				String idsString = curIds.toString();
				resMap.put(curOperId, idsString.substring(0, idsString.length() - 1));
				curOperId = operId;
				curIds = new StringBuilder();
			}
			curIds.append(id).append("-");
		}
		String idsString = curIds.toString();
		// The last open group is written after the loop, since the loop only writes a group when
		// the operator changes.
		resMap.put(curOperId, idsString.substring(0, idsString.length() - 1));
		return resMap;
	}

	public int getOperUserCount() {
		return orgDao.getOperUserCount();
	}

	public int getOperBindingDeviceCount() {
		return orgDao.getOperBindingDeviceCount();
	}

	public int getOnlineDeviceCount() {
		return orgDao.getOnlineDeviceCount();
	}

	public Map<String, List<String>> getUserOperSer() {
		// Returns null when there are no rows. Rows missing an org code or an operator list are
		// logged and skipped. Operator lists are split on commas, so "a,b" becomes [a, b].
		List<Map<String, Object>> userOpers = orgDao.getUserOperDao();
		if (userOpers == null || userOpers.isEmpty()) {
			return null;
		}
		Map<String, List<String>> res = new HashMap<>();
		for (Map<String, Object> userOper : userOpers) {
			String orgcode = (String) userOper.get("orgcode");
			String opers = (String) userOper.get("opers");
			if (StringUtils.isEmpty(orgcode) || StringUtils.isEmpty(opers)) {
				log.error("getUserOperSer_orgcode" + orgcode + ",opers:" + opers);
				continue;
			}
			String[] operArray = opers.split(",");
			List<String> operList = new ArrayList<>(operArray.length);
			CollectionUtils.addAll(operList, operArray);
			res.put(orgcode, operList);
		}
		return res;
	}

}
