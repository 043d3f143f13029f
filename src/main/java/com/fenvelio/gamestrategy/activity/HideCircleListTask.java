/*
 * Loads hidden game circles for GameCircleHideActivity, storing the groups and rebuilding its
 * adapter on a 200 reply.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.UserGroupRespBody;
import com.fenvelio.gamestrategy.task.GroupReqTask;

/**
 * 加载隐藏的游戏圈（GroupReqTask 的 type "0"）并交给 GameCircleHideActivity 显示；列表为空时显示空布局。
 */
class HideCircleListTask extends GroupReqTask {

	private final GameCircleHideActivity activity;

	HideCircleListTask(GameCircleHideActivity activity, Context context, View loadingView, boolean showLoadingView,
			String gid) {
		super(context, loadingView, showLoadingView, gid);
		this.activity = activity;
	}

	@Override
	public void handleGroupsResult(boolean status, Data<UserGroupRespBody> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt()) {
			activity.userGroups = data.getBody().getGroups();
			activity.setupAdapter();
		}
		// Runs after any reply, so the empty layout tracks the activity's current list, which a
		// failed request leaves unchanged.
		activity.updateEmptyView();
	}
}
