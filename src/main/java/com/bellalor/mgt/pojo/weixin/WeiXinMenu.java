/*
 * Models one button of a weixin custom menu; buttons nest through sub_button, and the field and
 * its getter keep the snake_case sub_button spelling.
 */
package com.bellalor.mgt.pojo.weixin;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信自定义菜单按钮 as the menu API takes it; sub_button starts empty.
 */
public class WeiXinMenu {

	private String name;
	private String type;
	private String key;
	private String url;
	/**
	 * The list starts empty, so adding children to a leaf button or reading one works without a
	 * null check. setSub_button can still replace the list with null.
	 */
	private List<WeiXinMenu> sub_button = new ArrayList<WeiXinMenu>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<WeiXinMenu> getSub_button() {
		return sub_button;
	}

	public void setSub_button(List<WeiXinMenu> sub_button) {
		this.sub_button = sub_button;
	}
}
