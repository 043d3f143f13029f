/*
 * Groups the widgets of one picture set row: title, cover and total count, plus the owning
 * adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * PictureListAdapter 一行的视图。
 */
class PictureViewHolder {
	final PictureListAdapter adapter;
	TextView titleText;
	ImageView coverView;
	TextView totalText;

	PictureViewHolder(PictureListAdapter adapter) {
		this.adapter = adapter;
	}
}
