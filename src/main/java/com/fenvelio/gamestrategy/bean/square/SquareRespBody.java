/*
 * Response body for the square screen, extending Body with five independent lists: picture sets,
 * hottest apps, videos, gift packs and activities. Each list is stored as given and stays null if
 * unset, so one missing section does not affect the others.
 */
package com.fenvelio.gamestrategy.bean.square;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pack;
import java.util.List;

/**
 * 广场响应体
 */
public class SquareRespBody extends Body {
	/**
	 * Despite the singular name, picture is a list of ParentPicture sets.
	 */
	private List<ParentPicture> picture; // 图集
	private List<InstalledPkgs> appList; // 最热应用
	private List<GameVideo> videoList; // 视频
	private List<Pack> packList; // 礼包
	private List<ActivityInfo> activitys; // 活动

	public List<ParentPicture> getPicture() {
		return picture;
	}

	public List<InstalledPkgs> getAppList() {
		return appList;
	}

	public List<GameVideo> getVideoList() {
		return videoList;
	}

	public List<Pack> getPackList() {
		return packList;
	}

	public List<ActivityInfo> getActivitys() {
		return activitys;
	}

	public void setPicture(List<ParentPicture> picture) {
		this.picture = picture;
	}

	public void setAppList(List<InstalledPkgs> appList) {
		this.appList = appList;
	}

	public void setVideoList(List<GameVideo> videoList) {
		this.videoList = videoList;
	}

	public void setPackList(List<Pack> packList) {
		this.packList = packList;
	}

	public void setActivitys(List<ActivityInfo> activitys) {
		this.activitys = activitys;
	}

}
