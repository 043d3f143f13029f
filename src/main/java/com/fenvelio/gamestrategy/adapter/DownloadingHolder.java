package com.fenvelio.gamestrategy.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载中列表一行的控件。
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
