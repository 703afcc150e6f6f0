/*
 * Holds corp-module settings as static constants. The department ids and positions are read
 * through ConfigUtils once, when the class is initialised, while the error codes are fixed
 * integers.
 */
package com.bellalor.mgt.pojo;

import com.bellalor.mgt.config.ConfigUtils;

/**
 * corp模块相关配置
 */
public class CorpConfig {
	//运营部
	public static final String DEPARTMENT_OPER_ID=ConfigUtils.getString("department_oper_id");
	public static final String DEPARTMENT_OPER_POSITION=ConfigUtils.getString("department_oper_position");
	//业务员
	public static final String DEPARTMENT_SELLER_ID=ConfigUtils.getString("department_seller_id");
	public static final String DEPARTMENT_SELLER_POSITION=ConfigUtils.getString("department_seller_position");

	/**
	 * Each *_WRONG code is one below the *_EXIST code for the same field; the user id has no WRONG
	 * code.
	 */
	public static final int ERROR_CODE_USERID_EXIST=60102;
	public static final int ERROR_CODE_PHONE_EXIST=60104;
	public static final int ERROR_CODE_EMAIL_EXIST=60106;
	public static final int ERROR_CODE_WEIXINID_EXIST=60108;
	public static final int ERROR_CODE_PHONE_WRONG=60103;
	public static final int ERROR_CODE_EMAIL_WRONG=60105;
	public static final int ERROR_CODE_WEIXINID_WRONG=60107;
	public static final int ERROR_CODE_USERID_NOT_EXIST=60111;
}
