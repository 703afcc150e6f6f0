/*
 * Carries an order id, a print code, an image URL and a nested PrintphotoPayBean, matching the
 * JSON shape in the block comment below. The full constructor sets all four at once and the
 * setters replace them one at a time.
 */
package com.bellalor.mgt.pojo.jpush;

/*
{
	"orderid": "string",
	"printcode": "string",
	"imageurl": "url",
	"pay":{"mode":"string","coins":0}
}
*/

public class PrintphotoBean {
	private String orderid; //str
	private String printcode;//str
	private String imageurl;//str
	
	private PrintphotoPayBean pay;
	
	public PrintphotoBean()
	{
		
	}
	
	public PrintphotoBean(String orderid, String printcode, String imageurl, PrintphotoPayBean pay) 
	{
		this.orderid = orderid;
		this.printcode = printcode;
		this.imageurl = imageurl;
		// The pay object is kept by reference, so later setMode or setCoins calls on it are seen
		// through getPay.
		this.pay = pay;
	}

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
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public PrintphotoPayBean getPay() {
		return pay;
	}
	public void setPay(PrintphotoPayBean pay) {
		this.pay = pay;
	}
}
