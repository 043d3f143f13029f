/*
 * Requests home/page data for HomeActivity. It stores the body in homePage and calls showHomePage,
 * or calls showLoadFailed when the reply is not a 200 with a body.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.home.HomePageRespBody;
import com.fenvelio.gamestrategy.task.RequestTask;

/**
 * 首页数据（home/page）：巨幕、推荐游戏、最新游戏、游戏圈、活动、签到状态和各入口的版本。
 * 成功时交给首页显示，否则显示重试。
 */
class HomePageLoadTask extends RequestTask<HomePageRespBody> {

	private final HomeActivity home;

	HomePageLoadTask(HomeActivity home, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "home/page", HomePageRespBody.class);
		this.home = home;
	}

	@Override
	public void onPost(boolean ok, Data<HomePageRespBody> data, String msg) {
		// A fragment no longer attached to an activity ignores the reply entirely.
		if (home.getActivity() == null) {
			return;
		}
		if (ok && data.getHead().getSt() == 200 && data.getBody() != null) {
			home.homePage = data.getBody();
			home.showHomePage();
		} else {
			// Login status is checked only on the failure path.
			handleLoginStatus(data);
			home.showLoadFailed();
		}
	}
}
