/*
 * Plain result holder with a code, tip text, data string, title and size; nothing is derived or
 * checked.
 */
package com.bellalor.mgt.pojo;

/**
 * 返回信息帮助类
 */
public class ResultResponse {
	
	/**
	 * jgCode, width and height are primitives and read 0 when never set, while the String fields
	 * read null.
	 */
	private int jgCode;// 返回代码
	private String jgTip;
	private String sj; // 数据
	private String tit; // 标题
	private int width; // 宽度
	private int height; // 高度

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getJgCode() {
		return this.jgCode;
	}

	public void setJgCode(int jgCode) {
		this.jgCode = jgCode;
	}

	public String getJgTip() {
		return this.jgTip;
	}

	public void setJgTip(String jgTip) {
		this.jgTip = jgTip;
	}

	public String getSj() {
		return this.sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getTit() {
		return this.tit;
	}

	public void setTit(String tit) {
		this.tit = tit;
	}
}
