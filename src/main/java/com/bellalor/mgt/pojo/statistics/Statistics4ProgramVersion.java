/*
 * Holds, for one ostype, an int count_old and an int count_new, read and written through plain
 * getters and setters.
 */
package com.bellalor.mgt.pojo.statistics;

public class Statistics4ProgramVersion {
	private String ostype;
	private int count_old;
	private int count_new;
	public String getOstype() {
		return ostype;
	}
	public void setOstype(String ostype) {
		this.ostype = ostype;
	}
	public int getCount_old() {
		return count_old;
	}
	public void setCount_old(int count_old) {
		this.count_old = count_old;
	}
	public int getCount_new() {
		return count_new;
	}
	public void setCount_new(int count_new) {
		this.count_new = count_new;
	}
	
}
