/*
 * Fetches nearby users within the given radius. On status 200 it replaces
 * NearbyPersonListActivity's list and binds a new adapter over the returned users. The cleanup
 * after the check runs whatever the outcome.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.adapter.NearbyPersonListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NearbyUsersRespBody;
import com.fenvelio.gamestrategy.task.NearbyUsersReqTask;

/**
 * 附近的人：按当前筛选的距离取用户，结束后收起下拉刷新并放开下一次加载。
 */
class NearbyUserTask extends NearbyUsersReqTask {

	private final NearbyPersonListActivity activity;

	NearbyUserTask(NearbyPersonListActivity activity, Context context, View loadingView, boolean showLoadingView,
			int radius) {
		super(context, loadingView, showLoadingView, radius);
		this.activity = activity;
	}

	@Override
	public void handleNearbyResult(boolean status, Data<NearbyUsersRespBody> data, String message) {
		if (status && 200 == data.getHead().getSt()) {
			activity.userList = data.getBody().getUsers();
			// Each success builds a new adapter from this response alone, so users are not
			// appended to the earlier list here.
			activity.adapter = new NearbyPersonListAdapter(activity.userList, activity, false);
			activity.listView.setAdapter(activity.adapter);
		}
		activity.listView.setEmptyView(activity.emptyLayout);
		activity.listView.stopRefresh();
		// Cleared last, on failure as well, so the activity can start another load.
		activity.isLoading = false;
	}
}
