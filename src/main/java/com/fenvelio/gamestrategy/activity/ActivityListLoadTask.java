/*
 * Completes the activity-list request for ActivityListActivity. It wires each list to its empty
 * layout, then passes the body to showActivities only on a 200 status with a body.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.square.ActivityRespBody;
import com.fenvelio.gamestrategy.task.ActivityListReqTask;

/**
 * ActivityListActivity 的加载任务：成功时显示两页活动，否则两页都显示空布局（点击重试）。
 */
class ActivityListLoadTask extends ActivityListReqTask {

	private final ActivityListActivity activity;

	ActivityListLoadTask(ActivityListActivity activity, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView);
		this.activity = activity;
	}

	@Override
	public void handleActivityListResult(boolean status, Data<ActivityRespBody> data, String message) {
		// Empty views are set before the status check, so a failed or empty response still leaves
		// each list showing its empty layout.
		activity.currentListView.setEmptyView(activity.currentEmptyLayout);
		activity.oldListView.setEmptyView(activity.oldEmptyLayout);
		if (status && data.getHead().getSt() == 200 && data.getBody() != null) {
			activity.showActivities(data.getBody());
		}
	}
}
