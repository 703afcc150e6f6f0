/*
 * Holds two string values, jpusherror and printcode, with plain accessors and no other logic.
 */
package com.bellalor.mgt.pojo;

public class Dataflag {
	private String jpusherror;
	private String printcode;
	public String getJpusherror() {
		return jpusherror;
	}
	public void setJpusherror(String jpusherror) {
		this.jpusherror = jpusherror;
	}
	public String getPrintcode() {
		return printcode;
	}
	public void setPrintcode(String printcode) {
		this.printcode = printcode;
	}
}
