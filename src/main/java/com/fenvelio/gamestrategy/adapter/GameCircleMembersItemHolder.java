/*
 * Holds the avatar, name, time, content, rating bar, action button and badge views for one item
 * row of GameCircleMembersListAdapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class GameCircleMembersItemHolder {
	final GameCircleMembersListAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	RatingBar ratingBar;
	Button actionButton;
	ImageView badgeView;

	GameCircleMembersItemHolder(final GameCircleMembersListAdapter adapter) {
		this.adapter = adapter;
	}
}
