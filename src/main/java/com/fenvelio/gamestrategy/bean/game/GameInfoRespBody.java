/*
 * Extends Body with everything a game detail page shows: descriptive text, score and counts,
 * version and publisher data, a download flag and address, a package list, tags, screenshots,
 * comments, Evaluation items and InstalledPkgs entries for guessed games. Every field is stored as
 * given, with no checks between fields, so isdown "0" and a filled downUrl can sit side by side.
 */
package com.fenvelio.gamestrategy.bean.game;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;
import com.fenvelio.gamestrategy.bean.group.Comment;
import java.util.List;

/**
 * 游戏详情响应体
 */
public class GameInfoRespBody extends Body {
	private String appName; // 游戏名
	private String logoUrl; // 图标地址
	private String intro; // 一句话简介
	private String description; // 详细介绍
	private float score; // 评分
	private int downNum; // 下载次数
	private String size; // 大小
	private String versionName; // 版本
	private String langue; // 语言
	private String updateTime; // 更新时间，秒数的字符串
	private String publisher; // 发行商
	private String isdown; // "0" 为不可下载
	private int likes; // 赞数
	private int dislikes; // 踩数
	private List<Pkgs> pkgs; // 安装包
	private String downUrl; // 安装包下载地址
	private List<String> tags; // 标签
	private List<String> gamePictures; // 截图地址
	private List<Comment> comments; // 评论
	private List<Evaluation> evaluations; // 测评
	private List<InstalledPkgs> guessLikeGames; // 猜你喜欢

	public String getAppName() {
		return appName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getIntro() {
		return intro;
	}

	public String getDescription() {
		return description;
	}

	public float getScore() {
		return score;
	}

	/**
	 * The download count is an int here but a string in InstalledPkgs, so values copied between
	 * the two need conversion.
	 */
	public int getDownNum() {
		return downNum;
	}

	public String getSize() {
		return size;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getLangue() {
		return langue;
	}

	/**
	 * The update time is seconds as text, so "3600" parses to 3600 seconds, or 3600000
	 * milliseconds.
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	public String getPublisher() {
		return publisher;
	}

	/**
	 * By the field rule only the string "0" means not downloadable; compare it as text, because
	 * null and other values fall outside that rule.
	 */
	public String getIsdown() {
		return isdown;
	}

	public int getLikes() {
		return likes;
	}

	/**
	 * Likes and dislikes are independent ints with no link to one another, and both start at 0.
	 */
	public int getDislikes() {
		return dislikes;
	}

	/**
	 * List getters return the stored reference, so a caller that edits the returned list changes
	 * this object; each list is null until its setter runs.
	 */
	public List<Pkgs> getPkgs() {
		return pkgs;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<String> getGamePictures() {
		return gamePictures;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public List<Evaluation> getEvaluations() {
		return evaluations;
	}

	public List<InstalledPkgs> getGuessLikeGames() {
		return guessLikeGames;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setDownNum(int downNum) {
		this.downNum = downNum;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setLangue(String langue) {
		this.langue = langue;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setIsdown(String isdown) {
		this.isdown = isdown;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public void setDislikes(int dislikes) {
		this.dislikes = dislikes;
	}

	public void setPkgs(List<Pkgs> pkgs) {
		this.pkgs = pkgs;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setGamePictures(List<String> gamePictures) {
		this.gamePictures = gamePictures;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setEvaluations(List<Evaluation> evaluations) {
		this.evaluations = evaluations;
	}

	public void setGuessLikeGames(List<InstalledPkgs> guessLikeGames) {
		this.guessLikeGames = guessLikeGames;
	}

	/**
	 * The download address sits beside pkgs, and nothing here ties it to a particular package in
	 * that list.
	 */
	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

}
