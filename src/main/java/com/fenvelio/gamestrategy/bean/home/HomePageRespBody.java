/*
 * Home page response body, extending Body, that gathers banners, activities, game circles, one
 * recommended game, the newest-games block and the sign-in flag. Five String version fields travel
 * alongside the content, and the code here only stores them, never comparing them. Every list and
 * object field is stored as given and stays null if it is never set.
 */
package com.fenvelio.gamestrategy.bean.home;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.group.UserGroup;
import com.fenvelio.gamestrategy.bean.square.ActivityInfo;
import java.util.List;

/**
 * 首页响应体
 */
public class HomePageRespBody extends Body {
	private List<BannerInfo> banners; // 轮播图
	/**
	 * The field and accessors are spelled activitys, as in SquareRespBody; renaming them changes
	 * the accessor names that callers use.
	 */
	private List<ActivityInfo> activitys; // 活动
	private List<UserGroup> groups; // 游戏圈
	/**
	 * game holds a single InstalledPkgs, not a list, unlike the games inside NewGame.
	 */
	private InstalledPkgs game; // 推荐游戏
	private NewGame newGame; // 最新游戏
	/**
	 * Only 0 is documented, and an absent value also reads 0, so "not set" cannot be told apart
	 * from "not signed in".
	 */
	private int isSignIn; // 是否已签到，0 为未签到
	private String packVersion; // 礼包版本
	private String hotGameVersion; // 排行版本
	private String specialVersion; // 专题版本
	private String newGameVersion; // 新游版本
	private String greatGameVersion; // 精品版本

	public List<BannerInfo> getBanners() {
		return banners;
	}

	public List<ActivityInfo> getActivitys() {
		return activitys;
	}

	public List<UserGroup> getGroups() {
		return groups;
	}

	public InstalledPkgs getGame() {
		return game;
	}

	public NewGame getNewGame() {
		return newGame;
	}

	public int getIsSignIn() {
		return isSignIn;
	}

	public String getPackVersion() {
		return packVersion;
	}

	public String getHotGameVersion() {
		return hotGameVersion;
	}

	public String getSpecialVersion() {
		return specialVersion;
	}

	public String getNewGameVersion() {
		return newGameVersion;
	}

	public String getGreatGameVersion() {
		return greatGameVersion;
	}

	public void setBanners(List<BannerInfo> banners) {
		this.banners = banners;
	}

	public void setActivitys(List<ActivityInfo> activitys) {
		this.activitys = activitys;
	}

	public void setGroups(List<UserGroup> groups) {
		this.groups = groups;
	}

	public void setGame(InstalledPkgs game) {
		this.game = game;
	}

	public void setNewGame(NewGame newGame) {
		this.newGame = newGame;
	}

	public void setIsSignIn(int isSignIn) {
		this.isSignIn = isSignIn;
	}

	public void setPackVersion(String packVersion) {
		this.packVersion = packVersion;
	}

	public void setHotGameVersion(String hotGameVersion) {
		this.hotGameVersion = hotGameVersion;
	}

	public void setSpecialVersion(String specialVersion) {
		this.specialVersion = specialVersion;
	}

	public void setNewGameVersion(String newGameVersion) {
		this.newGameVersion = newGameVersion;
	}

	public void setGreatGameVersion(String greatGameVersion) {
		this.greatGameVersion = greatGameVersion;
	}

}
