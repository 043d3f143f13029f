package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * GuessYouLikeAdapter 一行的视图。
 */
class AppViewHolder2 {
	final GuessYouLikeAdapter adapter;
	TextView nameText;
	ImageView iconImage;
	Button actionButton;

	AppViewHolder2(GuessYouLikeAdapter adapter) {
		this.adapter = adapter;
	}
}
