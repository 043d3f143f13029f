/*
 * Sends a hide-or-show circle request for one group on behalf of GameCircleHideClickListener and,
 * on a confirmed result, drops that group from the adapter and flags the members list to refresh.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.activity.GameCircleMembersListActivity;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.HideOrShowCircleTask;

class GameCircleHideTask extends HideOrShowCircleTask {
	final GameCircleHideClickListener parent;

	GameCircleHideTask(final GameCircleHideClickListener l, Context context, View progressBar, boolean showTipError, String id, String groupType) {
		super(context, progressBar, showTipError, id, groupType);
		parent = l;
	}

	@Override
	public void onResult(boolean success, Data<Body> data, String message) {
		// Success alone is not enough: the response head status must also be 200; the base
		// onResult runs afterward in either case.
		if (success && 200 == data.getHead().getSt()) {
			parent.adapter.groups.remove(parent.group);
			parent.adapter.notifyDataSetChanged();
			// A static flag, so the members list activity can see it without a reference to this
			// task.
			GameCircleMembersListActivity.needRefresh = true;
		}
		super.onResult(success, data, message);
	}

	@Override
	public void onPost(boolean success, Data<Body> result, String message) {
		// Forwards to onResult.
		onResult(success, result, message);
	}
}
