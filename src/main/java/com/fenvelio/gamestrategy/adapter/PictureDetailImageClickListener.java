/*
 * Opens the full-screen picture viewer with the adapter's whole picture collection and the clicked
 * index as the starting page, e.g. tapping the third image passes pos 2.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.BigPictureActivity;

/**
 * 图集详情的图片：打开大图浏览（BigPictureActivity，每页一个 BigPictureOneFragment），从点中的那张开始。
 */
class PictureDetailImageClickListener implements View.OnClickListener {
	final PictureDetailAdapter adapter;
	final int position;

	PictureDetailImageClickListener(final PictureDetailAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, BigPictureActivity.class);
		// The collection is put into the intent directly, so its type must be one that putExtra
		// accepts.
		intent.putExtra("pictures", adapter.pictures);
		intent.putExtra("pos", position);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
