/*
 * Holds the avatar, name and role icon views for one row of GameCircleMembersListAdapter, plus its
 * adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GameCircleMembersViewHolder {
	final GameCircleMembersListAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	ImageView roleIconView;

	GameCircleMembersViewHolder(final GameCircleMembersListAdapter adapter) {
		this.adapter = adapter;
	}
}
