/*
 * Routes a click on the game page's activity cover by its click type. The url field carries a web
 * address, category id, game id or download link, depending on that type.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.bean.square.ActivityInfo;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 游戏页活动封面的点击：与广场的活动相同，1 网页，2 专题，3 游戏详情，4 直接下载。
 */
class CoverClickListener implements View.OnClickListener {

	private final GameDetailActivity activity;
	private final ActivityInfo info;

	CoverClickListener(GameDetailActivity activity, ActivityInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Any other click type leaves intent null and does nothing. Type 4 also leaves it null
		// because the download starts directly.
		switch (info.getClicktype()) {
		case 1:
			intent = new Intent(activity, CommonWebActivity.class);
			intent.putExtra("title", info.getTitle());
			intent.putExtra("url", info.getUrl());
			break;
		case 2:
			intent = new Intent(activity, SpecialAppListActivity.class);
			intent.putExtra("categoryId", info.getUrl());
			intent.putExtra("title", info.getTitle());
			break;
		case 3:
			intent = new Intent(activity, GameDetailActivity.class);
			intent.putExtra("gid", info.getUrl());
			intent.putExtra("appName", info.getTitle());
			break;
		case 4:
			CommonUtility.directDown(activity, info.getUrl());
			break;
		default:
			break;
		}
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
