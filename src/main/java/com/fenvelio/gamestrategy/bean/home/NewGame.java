/*
 * Newest-games block of the home page: one cover with its game id and name, plus a list of
 * InstalledPkgs. coverGameId is kept apart from the games list, and nothing here checks that the
 * cover game is one of them.
 */
package com.fenvelio.gamestrategy.bean.home;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import java.util.List;

/**
 * 首页的最新游戏
 */
public class NewGame {
	private String coverImg; // 封面图
	private String coverGameId; // 封面游戏编号
	private String appName; // 封面游戏名
	private List<InstalledPkgs> games; // 游戏

	public String getCoverImg() {
		return coverImg;
	}

	public String getCoverGameId() {
		return coverGameId;
	}

	public String getAppName() {
		return appName;
	}

	public List<InstalledPkgs> getGames() {
		return games;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public void setCoverGameId(String coverGameId) {
		this.coverGameId = coverGameId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setGames(List<InstalledPkgs> games) {
		this.games = games;
	}

}
