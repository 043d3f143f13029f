/*
 * Opens the detail screen for the picture set at the stored position, passing that list element as
 * the picture extra. A new task is added only when the context is not an Activity.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.PictureDetailActivity;

/**
 * 图集列表行：打开该图集的全部图片（PictureDetailActivity）。
 */
class PictureItemClickListener implements View.OnClickListener {
	final PictureListAdapter adapter;
	final int position;

	PictureItemClickListener(final PictureListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PictureDetailActivity.class);
		intent.putExtra("picture", adapter.pictures.get(position));
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
