package com.bellalor.mgt.pojo.pay;

/**
 * 退款订单. orderid is the id of the refunded order, apart from OrderModel's orderId.
 */
public class RefundOrder extends OrderModel {

	private static final long serialVersionUID = -1306846503735950427L;

	private String orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
