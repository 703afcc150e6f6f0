/*
 * Wraps the WeChat corporate account HTTP interface for managing members: membership and status
 * checks, text message push, add, edit, delete, invite and login-code lookup. Each call formats a
 * Constants URL with Tools.getQYAccessToken(), sends it through the HttpUtils singleton, logs the
 * reply and parses its JSON. The member writes turn the reply's errcode into OPERATE_DONE or the
 * numeric error code, which errorcodeByWeixinErrorcode maps to a wxc code. An empty reply or a
 * missing required field gives OPERATE_NOT_DONE. A static block can rewrite two shared Constants
 * when the class loads.
 */
package com.bellalor.mgt.service.weixin;

import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.JsonUtil;
import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.CorpConfig;
import com.bellalor.mgt.pojo.coupon.CouponResData;
import com.bellalor.mgt.pojo.system.SysOrg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**.
 * 企业号的相关操作：增加用户、修改用户、删除用户、邀请用户等
 *
 */
public class CorpService {
	private Logger log = LoggerFactory.getLogger(getClass());
	static {
		// Runs once when the class loads: if BASE_DOMAIN contains test, dev, localhost or next,
		// the shared department and agent ids become "1", and add(SysOrg) then reads that as its
		// default department.
		if(Constants.BASE_DOMAIN.indexOf("test") > -1 
				|| Constants.BASE_DOMAIN.indexOf("dev") > -1 
				|| Constants.BASE_DOMAIN.indexOf("localhost") > -1 
				|| Constants.BASE_DOMAIN.indexOf("next") > -1) {
			Constants.DEPARTMENT_CUSTOMER_ID = "1";
			Constants.MY_CUSTOMER_AGENTID = "1";
		}
	}

	/**.
	 * 	是否是企业号的成员
	 * @param orgCode
	 * @return	true 是企业成员，false 不是企业成员
	 */
	public boolean hasMember(String orgCode) {
		boolean isHas = false;
		// An empty code and an empty reply both give false without parsing.
		if (StringUtils.isEmpty(orgCode)) {
			return isHas;
		}
		String res = HttpUtils.getInstance().callHtmlRequestGet(
				String.format(Constants.QY_GET_USER_PATH, Tools.getQYAccessToken(), orgCode));
		log.info("txt-msg==" + res);
		if (StringUtils.isEmpty(res)) {
			return isHas;
		}

		JSONObject jsonObject = JSONObject.fromObject(res);
		// errcode is cast straight to Integer, so the reply must carry it as a JSON integer.
		int code = (Integer) jsonObject.get("errcode");
		// 返回码为0且带有userid，说明是企业成员
		if (code == 0 && jsonObject.get("userid") != null)
			isHas = true;
		return isHas;
	}
	/**.
	 * 检测用户状态
	 * @param orgCode 企业员工ID
	 * @return 
	 * 0代表普通用户 ，
	 * 2代表未关注 ，
	 * 4代表是企业成员
	 *  
	 */
	public String checkUserState(String orgCode) {
		// The default "0" also covers an empty reply.
		String status = Constants.NUMBER_STRING_ZERO;
		String res = HttpUtils.getInstance().callHtmlRequestGet(
				String.format(Constants.QY_GET_USER_PATH, Tools.getQYAccessToken(), orgCode));
		if (StringUtils.isEmpty(res)) {
			return status;
		}
		log.info("txt-msg==" + res);

		JSONObject jsonObject = JSONObject.fromObject(res);
		int code = (Integer) jsonObject.get("errcode");
		// errcode 0 yields "4" only when status is 4, else "0"; errcode 50004 also yields "4", the
		// user-not-exist code yields "2", and any other code gives "0".
		if (code == Constants.NUMBER_INT_ZERO) {

			if (Constants.NUMBER_INT_FOUR == ((Integer) jsonObject.get("status")).intValue())
				status = Constants.NUMBER_STRING_FOUR;//4代表是企业成员
			else
				status = Constants.NUMBER_STRING_ZERO;//0代表普通用户	
		} else if(code == 50004)
			status = Constants.NUMBER_STRING_FOUR;//4代表是企业成员
		else if(code == CorpConfig.ERROR_CODE_USERID_NOT_EXIST)
			status = Constants.NUMBER_STRING_TWO;//2代表未关注
		else {
			status = Constants.NUMBER_STRING_ZERO;//0代表普通用户
		}
		return status;
	}

	// 系统消息 调 企业消息
	public void pushTextMsg(String toOrgCode, String agentIds, String content) {
		// Returns silently on any empty argument, so nothing is sent and the caller gets no
		// signal.
		if (StringUtils.isEmpty(toOrgCode) || StringUtils.isEmpty(agentIds))
			return;
		if (StringUtils.isEmpty(content))
			return;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("touser", toOrgCode.trim());
		// agentIds is trimmed and parsed as an integer; a non-numeric value throws
		// NumberFormatException before any request is made.
		map.put("agentid", Integer.valueOf(agentIds.trim()));
		map.put("msgtype", "text");
		Map<String, Object> mapContent = new HashMap<String, Object>();
		mapContent.put("content", content);
		map.put("text", mapContent);
		
		String postJson = JsonUtil.getString(map, null);
		String res = HttpUtils.getInstance().callHttpPostJsonData(
				String.format(Constants.QY_TXT_MSG_PATH, Tools.getQYAccessToken()), postJson);
		// Nothing is returned; the reply only goes to the log.
		log.info(postJson + "----txt-msg------" + res);
	}

	/**
	 * 添加到企业号
	 * 
	 * @param org 系统org
	 * @return	企业号接口需要
	 */
	public int add(SysOrg org) {
		// Defaults come from Constants; an operator or seller typeid replaces both department and
		// position with the CorpConfig values.
		String departmentId = Constants.DEPARTMENT_CUSTOMER_ID;
		String position = Constants.POSITION;
		if(Constants.ORG_TYPE_OPERATOR.equals(org.getTypeid())) {
			departmentId = CorpConfig.DEPARTMENT_OPER_ID;
			position = CorpConfig.DEPARTMENT_OPER_POSITION;
		}
		if(Constants.ORG_TYPE_SELLER.equals(org.getTypeid())) {
			departmentId = CorpConfig.DEPARTMENT_SELLER_ID;
			position = CorpConfig.DEPARTMENT_SELLER_POSITION;
		}
		return add(org, departmentId, position);
	}
	/**.
	 * 添加到企业号
	 * @param org
	 * @param departmentId 部门ID
	 * @param position 成员的职位信息
	 * @return
	 */
	public int add(SysOrg org, String departmentId, String position) {
		// Requires orgcode, name and at least one of weixinid or phone; otherwise no request is
		// sent.
		if(StringUtils.isNotEmpty(org.getOrgcode())
				&& StringUtils.isNotEmpty(org.getName())
				&& (StringUtils.isNotEmpty(org.getWeixinid()) || StringUtils.isNotEmpty(org.getPhone()))) {
		}else {
			return Constants.OPERATE_NOT_DONE;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", org.getOrgcode());
		map.put("name", org.getName());
		map.put("department", departmentId);
		map.put("position", position);
		map.put("mobile", org.getPhone());
		map.put("email", org.getEmail());
		// weixinid is sent only when it matches Tools.weixinidRegex, so a malformed one is dropped
		// rather than rejected.
		if (StringUtils.isNotEmpty(org.getWeixinid()) && Tools.weixinidRegex.matcher(org.getWeixinid()).matches())
			map.put("weixinid", org.getWeixinid());

		String postJson = JsonUtil.getString(map, null);
		log.info("add=" + postJson);
		String res = HttpUtils.getInstance().callHttpPostJsonData(
				String.format(Constants.QY_ADD_PATH, Tools.getQYAccessToken()), postJson);
		if(StringUtils.isEmpty(res)) {
			return Constants.OPERATE_NOT_DONE;
		}
		
		log.info("add=" + res);
		CouponResData resData = (CouponResData) JsonUtil
				.getObject(CouponResData.class, res);
		
		log.info(resData.getErrcode() + " - " + resData.getErrmsg() + " - " + resData.getUrl());
		
		int resCode;
		// The success code maps to OPERATE_DONE; any other errcode is parsed to int and returned
		// for errorcodeByWeixinErrorcode, and a non-numeric or missing errcode throws
		// NumberFormatException.
		String code = resData.getErrcode();
		if(Constants.WEIXIN_JSON_REPLY_SUCCESS.equals(code)) {
			resCode = Constants.OPERATE_DONE;
		} else {
			resCode = Integer.valueOf(code);
		}
		return resCode;
	}

	/**
	 * 更新企业号成员
	 * 
	 * @param org 系统org
	 */
	public int edit(SysOrg org) {
		// Only orgcode is required; name and department are never sent by this method.
		if(StringUtils.isNotEmpty(org.getOrgcode())){
		}else {
			return Constants.OPERATE_NOT_DONE;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", org.getOrgcode());
		// Phone and email are sent whenever non-null, so an empty string is still included while
		// null leaves the field out.
		if (org.getPhone() != null)
			map.put("mobile", org.getPhone());
		if (org.getEmail() != null)
			map.put("email", org.getEmail());
		if (StringUtils.isNotEmpty(org.getWeixinid()) && Tools.weixinidRegex.matcher(org.getWeixinid()).matches())
			map.put("weixinid", org.getWeixinid());
		// 不处理部门
		String postJson = JsonUtil.getString(map, null);
		log.info("edit=" + postJson);
		
		String res = HttpUtils.getInstance().callHttpPostJsonData(
				String.format(Constants.QY_EDIT_PATH, Tools.getQYAccessToken()), postJson);
		if(StringUtils.isEmpty(res)) {
			return Constants.OPERATE_NOT_DONE;
		}
		
		log.info("edit=" + res);
		CouponResData resData = (CouponResData) JsonUtil
				.getObject(CouponResData.class, res);
		
		log.info(resData.getErrcode() + " - " + resData.getErrmsg() + " - " + resData.getUrl());
		
		int resCode;
		String code = resData.getErrcode();
		if(Constants.WEIXIN_JSON_REPLY_SUCCESS.equals(code)) {
			resCode = Constants.OPERATE_DONE;
		} else {
			resCode = Integer.valueOf(code);
		}
		return resCode;
	}

	/**
	 * 企业号中删除该员工
	 * @param org
	 * @return 企业号接口需要
	 */
	public int delete(SysOrg org) {
		if(StringUtils.isEmpty(org.getOrgcode())) {
			return Constants.OPERATE_NOT_DONE;
		}
		
		// Deletion is a GET with orgcode in the URL and no body.
		String res = HttpUtils.getInstance().callHtmlRequestGet(
				String.format(Constants.QY_DELETE_PATH, Tools.getQYAccessToken(), org.getOrgcode()));
		if(StringUtils.isEmpty(res)) {
			return Constants.OPERATE_NOT_DONE;
		}
		log.info("corpService_delete_" + org.getOrgcode() + "-" + org.getPhone() + "-" + org.getWeixinid() + "-"
				+ org.getLoginname() + "-" + res);
		CouponResData resData = (CouponResData) JsonUtil
				.getObject(CouponResData.class, res);
		
		log.info(resData.getErrcode() + " - " + resData.getErrmsg() + " - " + resData.getUrl());
		
		int resCode;
		String code = resData.getErrcode();
		if(Constants.WEIXIN_JSON_REPLY_SUCCESS.equals(code)) {
			resCode = Constants.OPERATE_DONE;
		} else {
			resCode = Integer.valueOf(code);
		}
		return resCode;
	}

	/**
	 * 邀请员工
	 * @param org
	 * @return
	 */
	public int invite(SysOrg org) {
		if(StringUtils.isEmpty(org.getOrgcode())) {
			return Constants.OPERATE_NOT_DONE;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", org.getOrgcode());
		
		String postJson = JsonUtil.getString(map, null);
		log.info("invite=" + postJson);
		String res = HttpUtils.getInstance().callHttpPostJsonData(
				String.format(Constants.QY_INVITE_PATH, Tools.getQYAccessToken()), postJson);	
		if(StringUtils.isEmpty(res)) {
			return Constants.OPERATE_NOT_DONE;
		}
		
		log.info("invite=" + res);
		CouponResData resData = (CouponResData) JsonUtil
				.getObject(CouponResData.class, res);
		
		log.info(resData.getErrcode() + " - " + resData.getErrmsg() + " - " + resData.getUrl());
		
		// Unlike add, edit and delete, any failure collapses to OPERATE_NOT_DONE and the errcode
		// is not returned.
		if(Constants.WEIXIN_JSON_REPLY_SUCCESS.equals(resData.getErrcode())) {
			return Constants.OPERATE_DONE;
		} else {
			return Constants.OPERATE_NOT_DONE;
		}
	}	
	
	/**
	 * Exchanges a login code for user info: UserId is copied as "orgid", plus avatar and gender;
	 * keys absent from the reply stay absent, and an empty reply gives an empty map.
	 */
	public Map<String, Object> getUserId4CustomTemp(String code){
		Map<String, Object> map = new HashMap<String, Object>();
		
		String accessToken = Tools.getQYAccessToken();
		String openUserInfoUrl = String.format(Constants.QY_USER_INFO_PATH, accessToken, code);
		String instr = HttpUtils.getInstance().callHtmlRequestGet(openUserInfoUrl);
		log.info("getUserId4CustomTemp instr :" + instr);
		if (StringUtils.isEmpty(instr)) {
			return map;
		}
		JSONObject jobj = JSONObject.fromObject(instr);
		Iterator it = jobj.keys(); 
		while (it.hasNext()) { 
			String key = it.next().toString(); 
			if("UserId".equals(key)){
				map.put("orgid", jobj.getString(key));
			}
			if("avatar".equals(key)){
				map.put("avatar", jobj.getString(key));
			}
			if("gender".equals(key)){
				map.put("gender", jobj.getString(key));
			}
		}
		return map;
	}
	/**.
	 * 返回错误码单据依据微信返回来的错误值<br>
	 * @param errorcode	微信返回的错误码
	 * @return
	 */
	public static String errorcodeByWeixinErrorcode(int errorcode) {
		// Checks run in order and the first match wins: OPERATE_DONE gives wxc00000, each listed
		// CorpConfig code its own wxc code, and any code matching none gives wxc05065.
		if(errorcode == Constants.OPERATE_DONE) {
			return "wxc00000";
		}
		if(errorcode == CorpConfig.ERROR_CODE_WEIXINID_EXIST) {
			return "wxc05059";
		}
		if(errorcode == CorpConfig.ERROR_CODE_WEIXINID_WRONG) {
			return "wxc05062";
		}
		if(errorcode == CorpConfig.ERROR_CODE_PHONE_EXIST) {
			return "wxc05060";
		}
		if(errorcode == CorpConfig.ERROR_CODE_PHONE_WRONG) {
			return "wxc05063";
		}
		if(errorcode == CorpConfig.ERROR_CODE_EMAIL_EXIST) {
			return "wxc05061";
		}
		if(errorcode == CorpConfig.ERROR_CODE_EMAIL_WRONG) {
			return "wxc05064";
		}
		return "wxc05065";
	}

}
