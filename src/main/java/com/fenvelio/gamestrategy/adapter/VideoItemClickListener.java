/*
 * Opens CommonWebActivity for a VideoListAdapter row with its title and URL, and share set to
 * false. It reads adapter.videos at the stored position at tap time.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CommonWebActivity;
import com.fenvelio.gamestrategy.bean.square.GameVideo;

/**
 * 视频列表行：打开视频页播放。
 */
class VideoItemClickListener implements View.OnClickListener {
	final VideoListAdapter adapter;
	final int position;

	VideoItemClickListener(final VideoListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		GameVideo video = adapter.videos.get(position);
		Intent intent = new Intent(adapter.activity, CommonWebActivity.class);
		intent.putExtra("title", video.getTitle());
		intent.putExtra("url", video.getUrl());
		intent.putExtra("share", false);
		// When adapter.activity is not an Activity, FLAG_ACTIVITY_NEW_TASK is needed to start the
		// screen.
		if (!(adapter.activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.activity.startActivity(intent);
	}
}
