/*
 * Fixes a range startCode..endCode and its check codes at construction; there are no setters, but
 * the array is stored and returned as given, so a caller's edits to it show through.
 */
package com.bellalor.mgt.common.cache.printcode;

/**
 * 6位打印码的一个号段：startCode..endCode，用 checkPrintcodes 中的码检测该号段是否已加载
 */
public class Printcode6bitBean {

	private String[] checkPrintcodes;
	private int startCode;
	private int endCode;

	public Printcode6bitBean(String[] checkPrintcodes, int startCode, int endCode) {
		this.checkPrintcodes = checkPrintcodes;
		this.startCode = startCode;
		this.endCode = endCode;
	}

	public String[] getCheckPrintcodes() {
		return checkPrintcodes;
	}

	public int getStartCode() {
		return startCode;
	}

	public int getEndCode() {
		return endCode;
	}
}
