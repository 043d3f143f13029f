/*
 * Caches the title, divider and arrow views of one SelectColumnsAdapter row.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * SelectColumnsAdapter 一行的视图。
 */
class SelectColumnsViewHolder {
	final SelectColumnsAdapter adapter;
	TextView title;
	ImageView divider;
	ImageView arrow;

	SelectColumnsViewHolder(SelectColumnsAdapter adapter) {
		this.adapter = adapter;
	}
}
