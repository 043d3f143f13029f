/*
 * Response body for the games of one subject or category, with an optional banner and a source
 * tag. apps is typed as ArrayList rather than List, so the setter accepts only ArrayList
 * instances. hasMore defaults to false, so a missing value ends paging.
 */
package com.fenvelio.gamestrategy.bean.home;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;

import java.util.ArrayList;

/**
 * 专题（或分类）下的游戏列表响应体
 */
public class SubjectAppsRespBody extends Body {
	private String bannerUrl; // 专题横幅
	private String extraTag; // 来源标记
	private ArrayList<InstalledPkgs> apps; // 游戏列表
	private boolean hasMore; // 是否还有下一页

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getExtraTag() {
		return extraTag;
	}

	public void setExtraTag(String extraTag) {
		this.extraTag = extraTag;
	}

	public ArrayList<InstalledPkgs> getApps() {
		return apps;
	}

	public void setApps(ArrayList<InstalledPkgs> apps) {
		this.apps = apps;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
