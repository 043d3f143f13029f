/*
 * Serializable holder for one installation package name of a game, stored as given.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 游戏的一个安装包
 */
public class Pkgs implements Serializable {
	// 包名
	private String pkg;

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}
}
