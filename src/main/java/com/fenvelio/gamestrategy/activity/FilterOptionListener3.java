package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 附近的人筛选对话框第 3 项：100 公里以内（radius 100），重新从第一页加载。
 */
class FilterOptionListener3 implements View.OnClickListener {

	private final NearbyPersonListActivity activity;

	FilterOptionListener3(NearbyPersonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.radius = 100;
		activity.pageIndex = 1;
		activity.loadNearbyUsers();
	}
}
