/*
 * Caches flags for account and device 1101, then stores an order, a today print code tied to that
 * order and a history print code. It checks getOrderMap by order id and by print code plus device
 * id, and the refund paging of getTwoDayOrderModel for one org. The map's wxname and devcode come
 * from the cached flags, so the 1102 case, which has no flags, expects an empty name.
 */
package com.bellalor.mgt.service.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;


import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.cache.DeviceFlag;
import com.bellalor.mgt.common.cache.RedisCache;
import com.bellalor.mgt.common.cache.WeixinFlag;
import com.bellalor.mgt.common.page.PageModel;
import com.bellalor.mgt.dao.OrderDao;
import com.bellalor.mgt.pojo.pay.OrderModel;
import com.bellalor.mgt.pojo.pay.RefundOrder;

/** Orders and refunds looked up by order id, or by print code and device. */
public class WeixinServiceTest {

	@Test
	public void orderFoundByIdAndByCode() {
		WeixinService service = TestContext.bean("weixinService", WeixinService.class);
		OrderDao orderDao = TestContext.bean("orderDao", OrderDao.class);
		JdbcTemplate jdbc = TestContext.db();
		WeixinFlag wf = new WeixinFlag();
		wf.setWeixinid(1101);
		wf.setWeixinname("wx1101");
		RedisCache.replaceWeixinFlag(wf);
		DeviceFlag df = new DeviceFlag();
		df.setDeviceid(1101);
		df.setDevicecode("D1101");
		RedisCache.replaceDeviceFlag(df);
		OrderModel o = new OrderModel();
		o.setOrderId("ord1101");
		o.setOrderFee(300);
		o.setOrderStatus("SUCCESS");
		orderDao.createOrder(o);
		jdbc.update("INSERT INTO printcode_today (deviceid, printcode, weixinid, orderid, picurl, ctime) VALUES (1101, '11011', 1101, 'ord1101', 'a.jpg', NOW())");
		jdbc.update("INSERT INTO printcode_history (deviceid, printcode, weixinid, weixincount, status, ctime) VALUES (1101, '11012', 1101, 50, '1', NOW())");

		Map m = service.getOrderMap("ord1101", null, null);
		assertEquals("SUCCESS", m.get("status"));
		// The order fee of 300 is expected as money 3, so fees are reported divided by 100; the
		// refund fee of 300 checked at the end comes back as 3 in the same way.
		assertEquals(3, m.get("money"));
		assertEquals("wx1101", m.get("wxname"));
		assertEquals("D1101", m.get("devcode"));
		// Looked up by history print code, the map has no orderId, money is the stored weixincount
		// of 50 unchanged, status is the history row's own, and picurl is an empty string.
		m = service.getOrderMap("", "11012", "1101");
		assertNull(m.get("orderId"));
		assertEquals(50, m.get("money"));
		assertEquals("1", m.get("status"));
		assertEquals("", m.get("picurl"));
		// An unknown order id gives null rather than an empty map.
		assertNull(service.getOrderMap("ord1101x", null, null));
		// an account and device with no cached flags
		jdbc.update("INSERT INTO printcode_history (deviceid, printcode, weixinid, weixincount, status, ctime) VALUES (1102, '11022', 1102, 50, '1', NOW())");
		assertEquals("", service.getOrderMap("", "11022", "1102").get("wxname"));

		RefundOrder r = new RefundOrder();
		r.setOrderid("ord1101");
		r.setOrderFee(300);
		r.setOrgcode("o1101");
		orderDao.createRefundOrder(r);
		PageModel pager = new PageModel();
		pager.setPageSize(10);
		service.getTwoDayOrderModel(pager, new RefundOrder(), "o1101");
		assertEquals(1, pager.getCount());
		assertEquals(3, ((RefundOrder) pager.getDatas().get(0)).getOrderFee().intValue());
	}
}
