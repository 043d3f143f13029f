/*
 * Sends square/activities with no parameters. On completion the response goes to handleLoginStatus
 * first, then to handleActivityListResult.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.square.ActivityRespBody;

/**
 * 活动列表（square/activities）：当前活动和往期活动。
 */
public class ActivityListReqTask extends RequestTask<ActivityRespBody> {

	public ActivityListReqTask(Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "square/activities", ActivityRespBody.class);
	}

	@Override
	public void onPost(boolean ok, Data<ActivityRespBody> data, String msg) {
		handleLoginStatus(data);
		handleActivityListResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to use the list. status is the ok flag that onPost received.
	 */
	public void handleActivityListResult(boolean status, Data<ActivityRespBody> data, String message) {
	}
}
