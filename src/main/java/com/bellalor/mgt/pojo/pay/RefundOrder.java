package com.bellalor.mgt.pojo.pay;

/**
 * 退款订单. orderid is the id of the refunded order, apart from OrderModel's orderId.
 */
public class RefundOrder extends OrderModel {

	private static final long serialVersionUID = -1306846503735950427L;

	private String orderid;
	// 按小票退款时的打印码和设备id
	private String printcode;
	private long deviceid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPrintcode() {
		return printcode;
	}

	public void setPrintcode(String printcode) {
		this.printcode = printcode;
	}

	public long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(long deviceid) {
		this.deviceid = deviceid;
	}
}
