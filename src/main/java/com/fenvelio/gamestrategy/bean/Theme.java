/*
 * Space background theme with a single image address, null until setBackgroundUrl stores one.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 空间背景主题
 */
public class Theme {
	private String backgroundUrl; // 背景图地址

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

}
