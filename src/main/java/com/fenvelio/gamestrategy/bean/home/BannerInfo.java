/*
 * One home page carousel slide: title, image address and click behaviour. Unlike in ActivityInfo
 * and SimpleActivityInfo, clickType here is a String, so compare it with "1" rather than 1; a null
 * clickType matches none of the listed kinds.
 */
package com.fenvelio.gamestrategy.bean.home;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerInfo implements Serializable {
	private String title; // 标题
	private String picImg; // 图片地址
	private String clickType; // 点击类型：1 网页，2 分类，3 游戏，4 下载
	private String bannerUrl; // 点击地址或编号

	public String getTitle() {
		return title;
	}

	public String getPicImg() {
		return picImg;
	}

	public String getClickType() {
		return clickType;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPicImg(String picImg) {
		this.picImg = picImg;
	}

	public void setClickType(String clickType) {
		this.clickType = clickType;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

}
