/*
 * Holds one photo frame record: owning org code, serial number, content and thumbnail paths,
 * share, delete and default flags, download heat and timestamps, on top of what BaseData carries.
 * Apart from the three-argument constructor, every member is a plain getter or setter that does no
 * checking.
 */
package com.bellalor.mgt.pojo.photoframe;

import com.bellalor.mgt.pojo.system.BaseData;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class PhotoFrame extends BaseData {
	
	private static final long serialVersionUID = -2744200754871429096L;
	
	private long id; 
	private String orgcode; 
	private int serialNum;  
	private int heat = 0; //下载热度
	private int isShare = 0;  
	private String path; //相框内容路径（后缀可能为jpg或gif）
	private String thumbnailPath; //相框路径
	private int isShareSpace = 0;
	private int isdelete = 0; //0普通 1删除  2为它人私见  3为它人专见
	
	/**
	 * Unlike the other flags this is a String, so callers compare it against the text values "0"
	 * and "1", not the ints 0 and 1.
	 */
	private String isDefault; // 0 默认相框 ;1 用户自定义相框
	
	private Date utime;  //update time
	private Date ctime; //create time
	
	public PhotoFrame() {
	}
	
	/**
	 * Fills the three fields only when both orgcode and path are non-empty (StringUtils.isEmpty
	 * treats null and "" alike). Otherwise it returns early and every field keeps its default,
	 * including serialNum; for example, PhotoFrame("", 5, "a.jpg") gives serialNum 0 and a null
	 * path.
	 */
	public PhotoFrame(String orgcode, int serialNum, String path) {
		if(StringUtils.isEmpty(orgcode) || StringUtils.isEmpty(path)) return;
		this.orgcode = orgcode;
		this.serialNum = serialNum;
		this.path = path;
	}
	
	public int getIsShare() {
		return isShare;
	}
	public int getIsShareSpace() {
		return isShareSpace;
	}
	public int getIsdelete() {
		return isdelete;
	}
	public long getId() {
		return id;
	}
	public String getOrgcode() {
		return orgcode;
	}
	public int getSerialNum() {
		return serialNum;
	}
	public int getHeat() {
		return heat;
	}
	public String getPath(){
		return path;
	}
	/**
	 * Returns the constant 0 and never reads the isdelete field; the stored value comes from
	 * getIsdelete.
	 */
	public int isIsdelete() {
		return 0;
	}
	public Date getUtime() {
		return utime;
	}
	public Date getCtime() {
		return ctime;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}
	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}
	public void setHeat(int heat) {
		this.heat = heat;
	}
	public void setPath(String path) {
		this.path=path;
	}
	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}
	public void setUtime(Date utime) {
		this.utime = utime;
	}
	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	/**
	 * Reads the same isShare field as getIsShare, so both accessors always return the same int.
	 */
	public int isIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	/**
	 * Reads the same isShareSpace field as getIsShareSpace.
	 */
	public int isIsShareSpace() {
		return isShareSpace;
	}

	public void setIsShareSpace(int isShareSpace) {
		this.isShareSpace = isShareSpace;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
