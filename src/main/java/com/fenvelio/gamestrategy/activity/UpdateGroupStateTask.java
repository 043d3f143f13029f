/*
 * Runs HideOrShowCircleTask for one circle. On head status 200 it removes the entry at position
 * from GameCircleActivity.myGroups, rebinds the lists and refreshes the empty view.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.HideOrShowCircleTask;

/**
 * 长按菜单里的“隐藏”：成功后把该圈子从“我的圈子”中拿掉并重新显示两个列表。
 */
class UpdateGroupStateTask extends HideOrShowCircleTask {

	private final GameCircleActivity activity;

	private final int position;

	UpdateGroupStateTask(GameCircleActivity activity, Context context, View loadingView, boolean showLoadingView,
			String appCode, String groupType, int position) {
		super(context, loadingView, showLoadingView, appCode, groupType);
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResult(boolean success, Data<Body> data, String message) {
		if (success && 200 == data.getHead().getSt() && activity.myGroups != null) {
			// position must still point to the same circle when the response arrives, because the
			// entry is removed by index.
			activity.myGroups.remove(position);
			activity.bindGroups();
			activity.updateEmptyView();
		}
		// The parent's handling runs after the local update, on success and failure alike.
		super.onResult(success, data, message);
	}
}
