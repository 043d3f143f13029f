package com.fenvelio.gamestrategy.bean;

/**
 * 游戏的一个安装包
 */
public class Pkgs {
	private String pkg; // 包名

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

}
