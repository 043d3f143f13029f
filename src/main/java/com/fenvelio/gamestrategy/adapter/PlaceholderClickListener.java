/*
 * Toggles the adapter's canRemove flag and redraws the grid, so a second tap on the same cell
 * leaves remove mode.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

/**
 * 群资料最后一格（减号）：进入或退出删除模式。
 */
class PlaceholderClickListener implements View.OnClickListener {
	final GroupInfoMemberAdapter adapter;

	PlaceholderClickListener(final GroupInfoMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.canRemove = !adapter.canRemove;
		adapter.notifyDataSetChanged();
	}
}
