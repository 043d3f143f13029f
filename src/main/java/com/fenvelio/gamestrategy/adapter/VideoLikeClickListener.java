/*
 * Handles a VideoListAdapter like button. A video already marked as liked only shows a toast.
 * Otherwise the adapter sends the like request with the tapped view.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.square.GameVideo;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 视频的赞：已赞过的只提示，没赞过的发赞请求（结果更新点击的文字）。
 */
class VideoLikeClickListener implements View.OnClickListener {
	final VideoListAdapter adapter;
	final int position;

	VideoLikeClickListener(final VideoListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		GameVideo video = adapter.videos.get(position);
		// The flag is stored under "likeVideo" plus the video id, for example "likeVideo12" for id
		// 12. It reads as false when never stored.
		if (PreferenceUtils.getBooleanValue("likeVideo" + video.getId(), false)) {
			CommonUtility.showToast(adapter.activity, adapter.activity.getString(R.string.liked));
		} else {
			adapter.likeVideo(video, v);
		}
	}
}
