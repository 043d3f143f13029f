/*
 * Caches the name, icon and download button views of one PersonPlayGameAdapter row, together with
 * the adapter that created them.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * PersonPlayGameAdapter 一行的视图。
 */
class PlayGameViewHolder {
	final PersonPlayGameAdapter adapter;
	TextView nameText;
	ImageView iconView;
	Button downloadButton;

	PlayGameViewHolder(PersonPlayGameAdapter adapter) {
		this.adapter = adapter;
	}
}
