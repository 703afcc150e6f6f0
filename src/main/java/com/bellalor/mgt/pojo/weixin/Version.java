/*
 * Describes one version package: its name, OS type, version type, status text and the path of its
 * zip file. As a BaseData, it also carries paging values, so one bean serves both as a row and as
 * a list filter.
 */
package com.bellalor.mgt.pojo.weixin;

import com.bellalor.mgt.pojo.system.BaseData;

/**
 * 程序/网页/模板 版本包. verType tells program from web packages; st is a number kept as text.
 */
public class Version extends BaseData {

	private static final long serialVersionUID = -6907145164057095462L;

	private String id;
	private String name;
	private String ostype;
	private String verType;
	/**
	 * st is a String, so numeric comparisons need parsing, and "1" and "01" differ as text.
	 */
	private String st;
	private String zippath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public String getVerType() {
		return verType;
	}

	public void setVerType(String verType) {
		this.verType = verType;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getZippath() {
		return zippath;
	}

	public void setZippath(String zippath) {
		this.zippath = zippath;
	}
}
