/*
 * Applies one page of subject apps to SpecialAppListActivity. Banner, tag and apps are stored and
 * the adapter refreshed, then hasMore and pageNo advance. Failures are toasted, and every reply
 * updates the empty view.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.home.SubjectAppsRespBody;
import com.fenvelio.gamestrategy.task.SubjectAppsRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 专题游戏一页的加载：带回横幅和来源标记；flood 为 true 时追加，否则重建列表；有下一页时页码加一。
 */
class LoadAppListTask extends SubjectAppsRequestTask {

	private final SpecialAppListActivity activity;

	private final boolean flood;

	LoadAppListTask(SpecialAppListActivity activity, Context context, View loadingView, boolean showLoadingView,
			String categoryId, int pageNo, boolean flood) {
		super(context, loadingView, showLoadingView, categoryId, pageNo);
		this.activity = activity;
		this.flood = flood;
	}

	@Override
	public void handleResult(boolean status, Data<SubjectAppsRespBody> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt() && data.getBody() != null) {
			activity.bannerUrl = data.getBody().getBannerUrl();
			activity.extraTag = data.getBody().getExtraTag();
			activity.installedPkgs = data.getBody().getApps();
			activity.refreshAdapter(flood);
			activity.hasMore = data.getBody().isHasMore();
			// pageNo advances only when the server reports more, so the number of the last page
			// stays put.
			if (activity.hasMore) {
				activity.pageNo++;
			}
		} else {
			// Only a failed appending load turns hasMore back on so scrolling can retry; a failed
			// fresh load leaves it as it was.
			if (flood) {
				activity.hasMore = true;
			}
			CommonUtility.showToast(activity, message);
		}
		activity.updateEmptyView();
	}
}
