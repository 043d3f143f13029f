/*
 * Caches the name, icon and button views of one RecommendAppAdapter row.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecommendAppAdapter 一行的视图。
 */
class RecommendAppViewHolder {
	final RecommendAppAdapter adapter;
	TextView name;
	ImageView icon;
	Button button;

	RecommendAppViewHolder(RecommendAppAdapter adapter) {
		this.adapter = adapter;
	}
}
