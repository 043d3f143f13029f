/*
 * Holds the views of one detailed row in GameCircleMembersListAdapter: name, avatar, title, time,
 * content and image, plus reply, like, share, comment and report labels.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GameCircleMembersDetailHolder {
	final GameCircleMembersListAdapter adapter;
	TextView nameView;
	public TextView titleView;
	TextView timeView;
	TextView contentView;
	ImageView imageView;
	ImageView avatarView;
	TextView replyView;
	TextView likeView;
	TextView shareView;
	TextView commentView;
	TextView reportView;

	GameCircleMembersDetailHolder(final GameCircleMembersListAdapter adapter) {
		this.adapter = adapter;
	}
}
