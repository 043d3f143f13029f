package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * CommentsAdapter 一行的视图。
 */
class CommentItemHolder {
	final CommentsAdapter adapter;
	ImageView avatarView;
	TextView nicknameView;
	TextView timeView;
	TextView contentView;
	TextView floorView;
	RelativeLayout container;

	CommentItemHolder(CommentsAdapter adapter) {
		this.adapter = adapter;
	}
}
