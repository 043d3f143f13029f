package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * GameAdapter 一行的视图。
 */
class AppViewHolder {
	final GameAdapter adapter;
	TextView nameView;
	TextView rankView;
	TextView sizeView;
	ImageView logoView;
	ImageView openView;
	ImageView tagView;
	RatingBar ratingBar;
	TextView operationBgView;
	TextView stateView;
	TextView introView;
	RelativeLayout operationButton;

	AppViewHolder(GameAdapter adapter) {
		this.adapter = adapter;
	}
}
