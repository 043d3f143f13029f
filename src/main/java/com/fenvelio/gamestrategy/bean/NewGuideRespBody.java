/*
 * Extends Body with an ArrayList of InstalledPkgs game records in the guides field and a
 * download-source string, both null until set.
 */
package com.fenvelio.gamestrategy.bean;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import java.util.ArrayList;

/**
 * 最新攻略 / 猜你喜欢响应体
 */
public class NewGuideRespBody extends Body {
	private ArrayList<InstalledPkgs> guides; // 游戏列表
	private String downOpenType; // 下载来源

	public ArrayList<InstalledPkgs> getGuides() {
		return guides;
	}

	public String getDownOpenType() {
		return downOpenType;
	}

	public void setGuides(ArrayList<InstalledPkgs> guides) {
		this.guides = guides;
	}

	/**
	 * Kept as text, with no set of allowed values checked here.
	 */
	public void setDownOpenType(String downOpenType) {
		this.downOpenType = downOpenType;
	}

}
