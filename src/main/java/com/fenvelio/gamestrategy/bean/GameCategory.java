/*
 * One category entry with an id, a display name, an icon address and the games in it, each a plain
 * value behind a getter and setter with no checks.
 */
package com.fenvelio.gamestrategy.bean;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import java.util.List;

/**
 * 分类响应中的一个分类及其游戏
 */
public class GameCategory {
	private String id; // 分类编号
	private String name; // 分类名
	private String icon; // 分类图标地址
	private List<InstalledPkgs> games; // 分类下的游戏

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public List<InstalledPkgs> getGames() {
		return games;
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

	/**
	 * Stores the given list reference as is, so later changes by the caller show through getGames.
	 */
	public void setGames(List<InstalledPkgs> games) {
		this.games = games;
	}

}
