/*
 * Holds either a Category or an InstalledPkgs so one list can mix category rows and game rows. The
 * field left unset reads as null.
 */
package com.fenvelio.gamestrategy.bean;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;

/**
 * 分类列表的一行：分类行或游戏行，两者只设其一
 */
public class CategoryAndInstalledPkgs {
	private Category categorys; // 分类数据
	private InstalledPkgs apps; // 游戏数据

	public Category getCategorys() {
		return categorys;
	}

	public InstalledPkgs getApps() {
		return apps;
	}

	public void setCategorys(Category categorys) {
		this.categorys = categorys;
	}

	public void setApps(InstalledPkgs apps) {
		this.apps = apps;
	}

}
