/*
 * Forwards an update of a Weixin record's parametrized QR code to SimpleWeixinDao, which must be
 * set through its setter first.
 */
package com.bellalor.mgt.service.weixin;

import com.bellalor.mgt.common.util.Logger;
import com.bellalor.mgt.common.util.LoggerFactory;
import com.bellalor.mgt.dao.SimpleWeixinDao;
import com.bellalor.mgt.pojo.weixin.Weixin;

public class SimpleWeixinService {
	private Logger log = LoggerFactory.getLogger(getClass());

	private SimpleWeixinDao simpleWeixinDao;
	/**.
	 * 微信更新带参数二维码
	 * @param weixin
	 */
	public int updateWeixinqrcode(Weixin weixin) {
		// Returns the DAO's int result unchanged.
		int res = simpleWeixinDao.updateWeixinqrcode(weixin);
		return res;
	}
	public SimpleWeixinDao getSimpleWeixinDao() {
		return simpleWeixinDao;
	}
	public void setSimpleWeixinDao(SimpleWeixinDao simpleWeixinDao) {
		this.simpleWeixinDao = simpleWeixinDao;
	}
}
