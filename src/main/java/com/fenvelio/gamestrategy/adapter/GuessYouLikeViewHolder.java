/*
 * Widgets of one recommended-app row; only the adapter link is set here.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * GuessYouLikeAdapter 一行的视图。
 */
class GuessYouLikeViewHolder {
	final GuessYouLikeAdapter adapter;
	TextView nameText;
	ImageView iconImage;
	Button actionButton;

	GuessYouLikeViewHolder(GuessYouLikeAdapter adapter) {
		this.adapter = adapter;
	}
}
