/*
 * Caches the icon, action button and name views of one floating-settings row, alongside the
 * adapter that created it.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FloatSetViewHolder {
	final FloatSetListAdapter adapter;
	public ImageView iconView;
	public Button actionButton;
	TextView nameView;

	FloatSetViewHolder(final FloatSetListAdapter adapter) {
		this.adapter = adapter;
	}
}
