/*
 * Holds the icon, checkbox, subtitle and name views of one FloatManagerAdapter row, with a
 * reference to that adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ManagerViewHolder {
    final FloatManagerAdapter adapter;

    ImageView icon;
    CheckBox checkBox;
    TextView subView;
    public TextView nameView;

    ManagerViewHolder(FloatManagerAdapter adapter) {
	this.adapter = adapter;
    }
}
