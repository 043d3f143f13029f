/*
 * Widgets of one finished-download row; only the adapter link is set here, the view fields stay
 * null until assigned.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * DownloadCompletedAdapter 一行的视图。
 */
class DownloadCompletedHolder {
	final DownloadCompletedAdapter adapter;
	TextView titleView;
	ImageView iconView;
	Button deleteButton;
	CheckBox checkBox;

	DownloadCompletedHolder(DownloadCompletedAdapter adapter) {
		this.adapter = adapter;
	}
}
