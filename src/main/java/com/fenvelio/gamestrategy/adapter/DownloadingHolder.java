/*
 * Widgets of one in-progress row; checkBox doubles as the run state that
 * DownloadActionClickListener reads to start, pause or resume the task.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * DownloadingAdapter 一行的视图。
 */
class DownloadingHolder {
	final DownloadingAdapter adapter;
	TextView titleView;
	ImageView iconView;
	CheckBox checkBox;
	TextView sizeText;
	TextView percentText;
	ProgressBar progressBar;
	ImageView actionView;

	DownloadingHolder(DownloadingAdapter adapter) {
		this.adapter = adapter;
	}
}
