/*
 * A node in a tree of items, with an id, a parent id pId, and display name, url, key and type
 * strings. It also carries an open flag, an org code, a record id with its string form, a cixu
 * ordering value, maxRed and minRed values and a kwid. Its children sit in the sub list, and the
 * accessors only read or write fields.
 */
package com.bellalor.mgt.pojo.weixin;

import java.util.ArrayList;
import java.util.List;

public class ZtreeNode {
	
	/**
	 * These are wrapper types, so unset ids, cixu, maxRed and minRed read as null, and callers
	 * that unbox them must check first.
	 */
	private Long id;
	
	private Long pId;
	
	private String name,url,mekey,metype;
	
	/**
	 * A primitive boolean, so a new node starts with open set to false.
	 */
	private boolean open;
	
	private String orgcode;
	
	/**
	 * save the id temp (for me code pid)
	 */
	private Long pid_temp;
	
	// the weixin info id
	private Long wxid;
	// 拼装好 各个key  可安排显示顺序 
	private Integer cixu;
	
	// id拼装好之后的String格式
	private String wxidstr;
	
	private Integer maxRed;
	
	private Integer minRed;
	
	private Long kwid;
	
	/**
	 * Starts as an empty list, so a caller can add to getSub() directly without a null check.
	 * setSub replaces it with whatever list is passed, null included.
	 */
	List<ZtreeNode> sub=new ArrayList<ZtreeNode>();

	public List<ZtreeNode> getSub() {
		return sub;
	}

	public void setSub(List<ZtreeNode> sub) {
		this.sub = sub;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMekey() {
		return mekey;
	}

	public void setMekey(String mekey) {
		this.mekey = mekey;
	}

	public String getMetype() {
		return metype;
	}

	public void setMetype(String metype) {
		this.metype = metype;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public Long getpId() {
		return pId;
	}

	public void setpId(Long pId) {
		this.pId = pId;
	}

	public Long getPid_temp() {
		return pid_temp;
	}

	public void setPid_temp(Long pid_Temp) {
		this.pid_temp = pid_Temp;
	}

	public Long getWxid() {
		return wxid;
	}

	public void setWxid(Long wxid) {
		this.wxid = wxid;
	}

	public Integer getCixu() {
		return cixu;
	}

	public void setCixu(Integer cixu) {
		this.cixu = cixu;
	}

	public String getWxidstr() {
		return wxidstr;
	}

	public void setWxidstr(String wxidstr) {
		this.wxidstr = wxidstr;
	}

	public Integer getMaxRed() {
		return maxRed;
	}

	public void setMaxRed(Integer maxRed) {
		this.maxRed = maxRed;
	}

	public Integer getMinRed() {
		return minRed;
	}

	public void setMinRed(Integer minRed) {
		this.minRed = minRed;
	}

	public Long getKwid() {
		return kwid;
	}

	public void setKwid(Long kwid) {
		this.kwid = kwid;
	}
	
	
	
}
