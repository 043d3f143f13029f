/*
 * One game video: ids, type, title, cover, a play count and likes, plus the play page address
 * declared after the other accessors. playTimes is display text, not a number, so it cannot be
 * summed or sorted numerically without parsing.
 */
package com.fenvelio.gamestrategy.bean.square;

/**
 * 游戏视频
 */
public class GameVideo {
	private int id; // 视频编号
	private int gid; // 游戏编号
	/**
	 * type has no values documented here, and an unset type reads 0.
	 */
	private int type; // 类型
	private String title; // 标题
	private String coverImg; // 封面图
	private String playTimes; // 播放次数文字
	private int likes; // 赞数

	public int getId() {
		return id;
	}

	public int getGid() {
		return gid;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public String getPlayTimes() {
		return playTimes;
	}

	public int getLikes() {
		return likes;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public void setPlayTimes(String playTimes) {
		this.playTimes = playTimes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	private String url; // 播放页地址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
