package com.bellalor.mgt.service.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import net.sf.json.JSONObject;

import org.apache.commons.beanutils.DynaBean;

import org.junit.Test;

import stubs.OutsideStub;

import com.bellalor.mgt.TestContext;
import com.bellalor.mgt.common.util.HttpUtils;
import com.bellalor.mgt.common.util.Tools;
import com.bellalor.mgt.constant.Constants;
import com.bellalor.mgt.pojo.coupon.CardBaseInfo;
import com.bellalor.mgt.pojo.coupon.Coupon;
import com.bellalor.mgt.pojo.coupon.CouponResData;

/** WeChat cards created, read, restocked and deleted against the stand-in. */
public class CouponServiceTest {

	/**
	 * A fixed-term card valid 30 days with a stock of 10, the base every test builds on.
	 */
	private Coupon coupon(String token, String type) {
		CardBaseInfo base = new CardBaseInfo();
		base.setTitle("10 prints");
		base.setQuantity(10);
		base.setType("DATE_TYPE_FIX_TERM");
		base.setFixed_term(30);
		Coupon c = new Coupon();
		c.setAccess_token(token);
		c.setCard_type(type);
		c.setBase_info(base);
		return c;
	}

	/** What the stand-in holds for the card, read through the card API. */
	private JSONObject card(String token, String cardId) {
		return JSONObject.fromObject(HttpUtils.getInstance().callHttpPostJsonData(Constants.COUPON_INFOR + token,
				"{\"card_id\":\"" + cardId + "\"}"));
	}

	@Test
	public void cardCreatedRestockedAndDeleted() {
		CouponService service = TestContext.bean("couponService", CouponService.class);
		String token = Tools.getAccessTokenFromWeixin(Constants.NO, 0, "wxcoupon15", "secret15");
		Coupon c = coupon(token, "GENERAL_COUPON");
		c.setDefault_detail("one free print");
		c.setCard_id(service.addCoupon(c).getCard_id());
		assertEquals("0", service.getCouponInfor(c).getErrcode());
		assertEquals("one free print", card(token, c.getCard_id()).getJSONObject("card")
				.getJSONObject("general_coupon").getString("default_detail"));

		// Adding 5 to the stock of 10 gives 15.
		c.setStock(5);
		assertEquals("0", service.modifyStock(c).getErrcode());
		assertEquals(15, card(token, c.getCard_id()).getJSONObject("card").getJSONObject("general_coupon")
				.getJSONObject("base_info").getJSONObject("sku").getInt("quantity"));
		// Taking 16 from 15 would go below zero, so the call comes back with a non-zero errcode.
		c.setStock(-16);
		assertNotEquals("0", service.modifyStock(c).getErrcode());

		c.setOpenid("openid15");
		service.pushCouponToUser(c);
		CouponResData mine = service.getCouponByOpenId(c);
		assertEquals(1, mine.getCard_list().size());
		// Each listed card is a DynaBean, read by property name.
		assertEquals(c.getCard_id(), ((DynaBean) mine.getCard_list().get(0)).get("card_id"));

		assertEquals("0", service.deleteCoupon(c).getErrcode());
		// Reading the card fails after deletion.
		assertNotEquals("0", service.getCouponInfor(c).getErrcode());
	}

	@Test
	public void cardWithoutItsTypeDetailIsRefusedBeforeSending() {
		CouponService service = TestContext.bean("couponService", CouponService.class);
		// The count of wx requests taken here must be unchanged at the end, showing no call went
		// out.
		int sent = OutsideStub.received("wx").size();
		assertNull(service.addCoupon(coupon("t", "GROUPON")));
		assertNull(service.addCoupon(coupon("t", "")));
		Coupon cash = coupon("t", "CASH");
		cash.setReduce_cost(-1);
		assertNull(service.addCoupon(cash));
		Coupon c = coupon("t", "GENERAL_COUPON");
		// A coupon with no card id is refused for restocking and reading alike.
		assertNull(service.modifyStock(c));
		assertNull(service.getCouponInfor(c));
		assertEquals(sent, OutsideStub.received("wx").size());
	}
}
