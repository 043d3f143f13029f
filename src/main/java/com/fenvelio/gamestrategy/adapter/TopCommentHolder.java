/*
 * Caches the avatar, nickname, level, content, image and time views of one CommentsAdapter row. It
 * also caches the like, delete, comment, share and more views.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommentsAdapter 一行的视图。
 */
class TopCommentHolder {
	final CommentsAdapter adapter;
	ImageView avatarView;
	TextView nicknameView;
	TextView levelView;
	TextView contentView;
	ImageView imageView;
	TextView timeView;
	TextView likeView;
	TextView deleteView;
	TextView commentView;
	TextView shareView;
	TextView moreView;

	TopCommentHolder(CommentsAdapter adapter) {
		this.adapter = adapter;
	}
}
