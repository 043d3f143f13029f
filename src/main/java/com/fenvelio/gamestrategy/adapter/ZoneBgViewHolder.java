/*
 * Caches the image and selected-mark views of one ZoneBgAdapter cell.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;

/**
 * ZoneBgAdapter 一行的视图。
 */
class ZoneBgViewHolder {
	final ZoneBgAdapter adapter;
	ImageView imageView;
	ImageView selectedMarkView;

	ZoneBgViewHolder(ZoneBgAdapter adapter) {
		this.adapter = adapter;
	}
}
