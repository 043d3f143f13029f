/*
 * Requests game/activity for a game id. It passes the result to
 * GameDetailActivity.bindActivityInfo only when the reply is 200, has a body with a non-empty
 * cover image, and the activity is not finishing.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.square.ActivityInfo;
import com.fenvelio.gamestrategy.task.RequestTask;

/**
 * 游戏页顶部的活动封面（game/activity）：gid；有这个游戏的活动时回答它，页面显示封面图。
 */
class GameBaseInfoTask extends RequestTask<ActivityInfo> {

	private final GameDetailActivity activity;

	GameBaseInfoTask(GameDetailActivity activity, Context context, View loadingView, boolean showLoadingView,
			String gid) {
		super(context, loadingView, showLoadingView, "game/activity", ActivityInfo.class);
		this.activity = activity;
		param("gid", gid);
	}

	@Override
	public void onPost(boolean ok, Data<ActivityInfo> data, String msg) {
		handleLoginStatus(data);
		// An activity without a cover image has nothing to show, so it is treated as if there were
		// no activity at all.
		if (ok && 200 == data.getHead().getSt() && data.getBody() != null
				&& !TextUtils.isEmpty(data.getBody().getCoverimg()) && !activity.isFinishing()) {
			activity.bindActivityInfo(data.getBody());
		}
	}
}
