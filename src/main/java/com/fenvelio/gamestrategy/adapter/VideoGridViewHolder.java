/*
 * Caches the cover and title views of one VideoGridAdapter cell.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * VideoGridAdapter 一行的视图。
 */
class VideoGridViewHolder {
	final VideoGridAdapter adapter;
	ImageView coverView;
	TextView titleView;

	VideoGridViewHolder(VideoGridAdapter adapter) {
		this.adapter = adapter;
	}
}
