/*
 * Caches the views of one game category row; the install and launch listeners keep this holder so
 * they can redraw the row's download state through the adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GameCategoryViewHolder {
	final GameCategorydapter adapter;
	public ImageView iconView;
	public TextView titleView;
	public RatingBar ratingBar;
	public TextView sizeView;
	public TextView ratingView;
	public TextView downloadCountView;
	public RelativeLayout ratingLayout;
	public RelativeLayout downloadLayout;
	public RelativeLayout installLayout;
	ImageView badgeView;
	TextView statusView;
	TextView nameView;
	ImageView arrowView;

	GameCategoryViewHolder(final GameCategorydapter adapter) {
		this.adapter = adapter;
	}
}
