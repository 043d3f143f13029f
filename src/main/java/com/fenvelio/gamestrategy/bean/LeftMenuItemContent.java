/*
 * Menu entry of two values, an int icon and a text name, both stored as given; a new entry has
 * icon 0 and name null.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 左侧菜单项
 */
public class LeftMenuItemContent {
	private int icon; // 图标资源 id，也用来识别菜单项
	private String name; // 菜单名

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

}
