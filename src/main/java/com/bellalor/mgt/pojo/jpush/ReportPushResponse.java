/*
 * Pairs two strings, jalias and jtags, set through the constructor or the setters; nothing here
 * parses or checks them, so any value, null included, is kept.
 */
package com.bellalor.mgt.pojo.jpush;

public class ReportPushResponse {
	private String jalias; //str 
	private String jtags;//str
	
	public ReportPushResponse() {
		
	}
	
	public ReportPushResponse(String jalias, String jtags) {
		this.jalias = jalias;
		this.jtags = jtags;
	}
	
	public String getJalias() {
		return jalias;
	}
	public void setJalias(String jalias) {
		this.jalias = jalias;
	}
	public String getJtags() {
		return jtags;
	}
	public void setJtags(String jtags) {
		this.jtags = jtags;
	}
}
