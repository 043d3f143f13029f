/*
 * Toggles a SelectFriendsListAdapter row's checkbox when the row is tapped.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

/**
 * 可选列表的整行点击：切换该行勾选框（不可改的行不动）。
 */
class SelectFriendsClickListener implements View.OnClickListener {
	final SelectFriendsListAdapter adapter;

	SelectFriendsClickListener(final SelectFriendsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		SelectFriendsViewHolder holder = (SelectFriendsViewHolder) v.getTag();
		// Disabled boxes and rows without a holder tag are skipped. toggle fires any registered
		// check listener, just as a direct tap would.
		if (holder != null && holder.checkBox.isEnabled()) {
			holder.checkBox.toggle();
		}
	}
}
