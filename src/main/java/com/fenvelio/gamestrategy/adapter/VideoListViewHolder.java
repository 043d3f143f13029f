/*
 * Caches the titleView, playTimesView, likeCountView, likeButton and coverView of one
 * VideoListAdapter row.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * VideoListAdapter 一行的视图。
 */
class VideoListViewHolder {
	final VideoListAdapter adapter;
	TextView titleView;
	TextView playTimesView;
	TextView likeCountView;
	TextView likeButton;
	ImageView coverView;

	VideoListViewHolder(VideoListAdapter adapter) {
		this.adapter = adapter;
	}
}
