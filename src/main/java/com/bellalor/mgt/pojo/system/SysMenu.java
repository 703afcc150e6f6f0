/*
 * Describes one node of the system menu tree: its id, parent id, parent flag, name and URL, with
 * child nodes attached through subMenu.
 */
package com.bellalor.mgt.pojo.system;

import java.util.List;

/**
 * 系统菜单. A top menu has no fatherid; subMenu is filled by SystemService, not by the query.
 */
public class SysMenu {

	private String id;
	private String fatherid;
	// Constants.YES / NO
	private String isparent;
	/**
	 * subMenu stays null until it is set, so code that walks the tree must check for null before
	 * iterating a leaf or an unfilled menu.
	 */
	private List<SysMenu> subMenu;
	private String name;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFatherid() {
		return fatherid;
	}

	public void setFatherid(String fatherid) {
		this.fatherid = fatherid;
	}

	public String getIsparent() {
		return isparent;
	}

	public void setIsparent(String isparent) {
		this.isparent = isparent;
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

	public List<SysMenu> getSubMenu() {
		return subMenu;
	}

	public void setSubMenu(List<SysMenu> subMenu) {
		this.subMenu = subMenu;
	}
}
