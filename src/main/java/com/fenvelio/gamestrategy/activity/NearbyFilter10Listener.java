/*
 * Filter option that closes the dialog, sets radius to 10, resets pageIndex to 1 and reloads. The
 * other nearby filters differ only in radius.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 附近的人筛选对话框第 2 项：10 公里以内（radius 10），重新从第一页加载。
 */
class NearbyFilter10Listener implements View.OnClickListener {

	private final NearbyPersonListActivity activity;

	NearbyFilter10Listener(NearbyPersonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.radius = 10;
		activity.pageIndex = 1;
		activity.loadNearbyUsers();
	}
}
