/*
 * Turns a tap on a home-page activity icon into navigation. The icon's tag picks an ActivityInfo,
 * and its click type chooses a web page, a topic list, a game detail screen or a direct download.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.bean.square.ActivityInfo;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 首页活动图标的点击（图标的 tag 是活动的下标）：与广场的活动相同，1 网页，2 专题，3 游戏详情，4 直接下载。
 */
class ActivityIconClickListener implements View.OnClickListener {

	private final HomeActivity home;

	ActivityIconClickListener(HomeActivity home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be an Integer index into the home page's activity list, or
		// the cast fails.
		ActivityInfo ai = home.homePage.getActivitys().get((Integer) v.getTag());
		Intent intent = null;
		switch (ai.getClicktype()) {
		case 1:
			intent = new Intent(home.getActivity(), CommonWebActivity.class);
			intent.putExtra("title", ai.getTitle());
			intent.putExtra("url", ai.getUrl());
			break;
		case 2:
			intent = new Intent(home.getActivity(), SpecialAppListActivity.class);
			intent.putExtra("categoryId", ai.getUrl());
			intent.putExtra("title", ai.getTitle());
			break;
		case 3:
			intent = new Intent(home.getActivity(), GameDetailActivity.class);
			intent.putExtra("gid", ai.getUrl());
			intent.putExtra("appName", ai.getTitle());
			break;
		case 4:
			// Type 4 downloads at once and leaves intent null, so nothing is started below.
			CommonUtility.directDown(home.getActivity(), ai.getUrl());
			break;
		// Unknown click types do nothing.
		default:
			break;
		}
		if (intent != null) {
			home.startActivity(intent);
		}
	}
}
