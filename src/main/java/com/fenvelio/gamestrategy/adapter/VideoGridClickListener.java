/*
 * Opens CommonWebActivity for a tapped VideoGridAdapter cell with the video's title and URL, and
 * share set to false. The video is fixed when the listener is built.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CommonWebActivity;
import com.fenvelio.gamestrategy.bean.square.GameVideo;

/**
 * 视频格子：打开视频页播放。
 */
class VideoGridClickListener implements View.OnClickListener {
	final VideoGridAdapter adapter;
	final GameVideo video;

	VideoGridClickListener(final VideoGridAdapter adapter, final GameVideo video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, CommonWebActivity.class);
		intent.putExtra("title", video.getTitle());
		intent.putExtra("url", video.getUrl());
		intent.putExtra("share", false);
		// Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
