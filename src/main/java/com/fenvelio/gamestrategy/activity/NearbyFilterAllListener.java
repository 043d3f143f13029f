/*
 * Filter option that closes the dialog, sets radius to -1, resets pageIndex to 1 and reloads. The
 * other nearby filters differ only in radius.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 附近的人筛选对话框第 1 项：不限距离（radius -1），重新从第一页加载。
 */
class NearbyFilterAllListener implements View.OnClickListener {

	private final NearbyPersonListActivity activity;

	NearbyFilterAllListener(NearbyPersonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.radius = -1;
		activity.pageIndex = 1;
		activity.loadNearbyUsers();
	}
}
