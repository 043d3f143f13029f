/*
 * Serializable record for one guide article. It carries the article fields (title, update note,
 * time, address, board and guide ids, like count) together with the fields of the game it belongs
 * to (game id, icon, name, package). All values are stored as given; likes is the only numeric
 * field and starts at 0.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 攻略
 */
public class Guide implements Serializable {
	// 游戏编号
	private String id;
	// 标题
	private String title;
	// 更新说明
	private String guideUpdateWord;
	// 更新时间
	private String updateTime;
	// 攻略地址
	private String guideUrl;
	// 栏目编号
	private String boardid;
	// 攻略编号
	private String guideid;
	// 游戏图标
	private String logoUrl;
	// 游戏名称
	private String appName;
	// 包名
	private String pkg;
	// 赞数
	private int likes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGuideUpdateWord() {
		return guideUpdateWord;
	}

	public void setGuideUpdateWord(String guideUpdateWord) {
		this.guideUpdateWord = guideUpdateWord;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * Update time is kept as an unparsed string; any formatting or parsing happens outside this
	 * class.
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getGuideUrl() {
		return guideUrl;
	}

	public void setGuideUrl(String guideUrl) {
		this.guideUrl = guideUrl;
	}

	public String getBoardid() {
		return boardid;
	}

	public void setBoardid(String boardid) {
		this.boardid = boardid;
	}

	public String getGuideid() {
		return guideid;
	}

	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public int getLikes() {
		return likes;
	}

	/**
	 * Likes is a plain int, so a count above Integer.MAX_VALUE cannot be held, and negative values
	 * are not rejected.
	 */
	public void setLikes(int likes) {
		this.likes = likes;
	}
}
