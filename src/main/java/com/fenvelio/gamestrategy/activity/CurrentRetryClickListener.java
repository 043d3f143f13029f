/*
 * A retry tap on ActivityListActivity's empty layout simply calls loadActivities again; the
 * listener keeps no state of its own.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * ActivityListActivity 空布局的点击：重新加载活动。
 */
class CurrentRetryClickListener implements View.OnClickListener {

	private final ActivityListActivity activity;

	CurrentRetryClickListener(ActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadActivities();
	}
}
