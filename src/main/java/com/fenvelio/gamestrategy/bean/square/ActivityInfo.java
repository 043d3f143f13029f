/*
 * One activity with a title, click behaviour, three image variants for different places and rule
 * text. clicktype is an int here, while BannerInfo holds the same kinds as a String. rule holds
 * HTML markup, so it needs an HTML-capable view or a conversion before it can be shown as text.
 */
package com.fenvelio.gamestrategy.bean.square;

/**
 * 活动
 */
public class ActivityInfo {
	private String title; // 标题
	/**
	 * An unset clicktype reads 0, outside the listed 1 to 4.
	 */
	private int clicktype; // 点击类型：1 网页，2 分类，3 游戏，4 下载
	private String url; // 点击地址或编号
	private String coverimg; // 封面图
	private String indexcoverimg; // 首页封面图
	private String smallimg; // 小图
	private String rule; // 活动说明（HTML）

	public String getTitle() {
		return title;
	}

	public int getClicktype() {
		return clicktype;
	}

	public String getUrl() {
		return url;
	}

	public String getCoverimg() {
		return coverimg;
	}

	public String getIndexcoverimg() {
		return indexcoverimg;
	}

	public String getSmallimg() {
		return smallimg;
	}

	public String getRule() {
		return rule;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setClicktype(int clicktype) {
		this.clicktype = clicktype;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public void setIndexcoverimg(String indexcoverimg) {
		this.indexcoverimg = indexcoverimg;
	}

	public void setSmallimg(String smallimg) {
		this.smallimg = smallimg;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

}
