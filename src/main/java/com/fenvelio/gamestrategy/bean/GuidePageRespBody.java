/*
 * Extends Body with what a game's guide front page carries: the game name, its GuideBoard list, a
 * gift-column flag and a long update time.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 游戏攻略首页响应体
 */
public class GuidePageRespBody extends Body {
	private String appName; // 游戏名
	private List<GuideBoard> boards; // 攻略栏目
	private String packColumn; // 是否有礼包栏目，"1" 为有
	private long updateTime; // 更新时间

	public String getAppName() {
		return appName;
	}

	public List<GuideBoard> getBoards() {
		return boards;
	}

	public String getPackColumn() {
		return packColumn;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setBoards(List<GuideBoard> boards) {
		this.boards = boards;
	}

	/**
	 * The flag is stored as text, so a check must compare against the string "1" rather than an
	 * int.
	 */
	public void setPackColumn(String packColumn) {
		this.packColumn = packColumn;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
