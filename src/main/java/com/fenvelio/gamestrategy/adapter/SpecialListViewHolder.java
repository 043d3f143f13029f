package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * SpecialListAdapter 一行的视图。
 */
class SpecialListViewHolder {
	final SpecialListAdapter adapter;
	TextView title;
	ImageView cover;

	SpecialListViewHolder(SpecialListAdapter adapter) {
		this.adapter = adapter;
	}
}
