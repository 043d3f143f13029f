/*
 * Groups the widgets of one picture detail row: title, content, index text and a subsampling image
 * view, plus the owning adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.TextView;

import com.fenvelio.gamestrategy.constom.SubsamplingScaleImageView;

/**
 * PictureDetailAdapter 一行的视图。
 */
class PictureDetailViewHolder {
	final PictureDetailAdapter adapter;
	TextView titleText;
	TextView contentText;
	TextView indexText;
	SubsamplingScaleImageView imageView;

	PictureDetailViewHolder(PictureDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
