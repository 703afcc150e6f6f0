/*
 * Adds no fields, so a query carries only BaseData's page index and size.
 */
package com.bellalor.mgt.pojo.weixin;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 第三方平台列表的查询条件.
 */
public class WeixinThirdpartySearchForm extends BaseData {

	private static final long serialVersionUID = 5550002303837182850L;

}
