/*
 * Serializable review or news item with ids, a title and subtitle, content and cover addresses, a
 * publish time in seconds, an update time string, a like count and a type code.
 */
package com.fenvelio.gamestrategy.bean.evaluation;

import java.io.Serializable;

/**
 * 评测、资讯
 */
public class Evaluation implements Serializable {
	// 编号
	private String id;
	// 游戏编号
	private String gid;
	// 标题
	private String title;
	// 副标题
	private String subTitle;
	// 内容地址
	private String content;
	// 封面图
	private String coverimg;
	// 发布时间（秒）
	private long publishtime;
	// 更新时间
	private String updateTime;
	// 赞数
	private int likes;
	// 类型
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public long getPublishtime() {
		return publishtime;
	}

	/**
	 * Publish time is seconds held in a long, while updateTime is text; a millisecond clock needs
	 * it multiplied by 1000, so 60 becomes 60000.
	 */
	public void setPublishtime(long publishtime) {
		this.publishtime = publishtime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getType() {
		return type;
	}

	/**
	 * The type is a bare int with no allowed set checked here; a new item has 0.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
