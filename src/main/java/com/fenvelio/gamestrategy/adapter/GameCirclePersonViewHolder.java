/*
 * Holds one person row's root layout, avatar, name, level and sign views, and the mic, admin and
 * speak icons, for GameCirclePersonListAdapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GameCirclePersonViewHolder {
	public LinearLayout rootLayout;
	ImageView avatarView;
	TextView nameView;
	TextView levelView;
	TextView signView;
	ImageView micIcon;
	ImageView adminIcon;
	ImageView speakIcon;
	final GameCirclePersonListAdapter adapter;

	GameCirclePersonViewHolder(final GameCirclePersonListAdapter adapter) {
		this.adapter = adapter;
	}
}
