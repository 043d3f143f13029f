/*
 * Plain mutable bean for one category row, with no validation. Strings start null and position
 * starts at 0 until their setters are called.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 游戏分类（分类列表中的分类行）
 */
public class Category {
	private String id; // 分类编号
	private String name; // 分类名
	private String icon; // 分类图标地址
	private int position; // 分类在响应中的序号

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getPosition() {
		return position;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
