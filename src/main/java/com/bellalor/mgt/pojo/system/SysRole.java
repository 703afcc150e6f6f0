package com.bellalor.mgt.pojo.system;

import java.io.Serializable;

/**
 * 系统角色 (sys_role); id is the roleid the menu queries take.
 */
public class SysRole implements Serializable {

	private static final long serialVersionUID = 7459671235719589202L;

	private String id;
	private String name;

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
}
