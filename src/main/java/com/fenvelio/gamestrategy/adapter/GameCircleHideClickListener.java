package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.bean.group.UserGroup;
import com.fenvelio.gamestrategy.util.AsyncUtils;

/**
 * Sends the hide request for one group; the group is kept to remove its row on success.
 */
class GameCircleHideClickListener implements View.OnClickListener {
	final GameCircleHideAdapter adapter;
	final UserGroup group;

	GameCircleHideClickListener(final GameCircleHideAdapter adapter, final UserGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		// Runs with no progress view and showTipError set, for this group's gid.
		AsyncUtils.execute(new GameCircleHideTask(this, adapter.context, null, true, group.getGid(), "1"), new Void[0]);
	}
}
