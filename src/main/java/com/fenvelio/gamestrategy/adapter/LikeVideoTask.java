/*
 * Sends a video like through the parent request task and handles its reply. On failure it shows
 * the message. On success it raises the video's like count locally, stores a liked flag in
 * preferences under a key built from the video id, and refreshes the whole list.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.square.GameVideo;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 视频点赞：成功后赞数加一、记下已赞（"likeVideo" + id）并刷新列表；失败时提示原因。
 */
class LikeVideoTask extends LikeGameRequestTask {

	private final VideoListAdapter adapter;
	private final TextView likeCountView;
	private final GameVideo video;

	LikeVideoTask(VideoListAdapter adapter, Context context, View loadingView, boolean showLoadingView, String gid,
			String boardId, String guideId, String videoId, String targetId, String infoType, String infoId,
			String likeType, String toUserId, int type, TextView likeCountView, GameVideo video) {
		super(context, loadingView, showLoadingView, gid, boardId, guideId, videoId, targetId, infoType, infoId,
				likeType, toUserId, type);
		this.adapter = adapter;
		this.likeCountView = likeCountView;
		this.video = video;
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		// A failed request returns before data's head is touched, because || stops at !ok; any
		// head status other than 200 also counts as failure.
		if (!ok || data.getHead().getSt() != 200) {
			CommonUtility.showToast(adapter.activity, msg);
			return;
		}
		// The count is raised locally instead of reloading from the server, e.g. 12 likes become
		// 13 and the refresh below redraws the row.
		video.setLikes(video.getLikes() + 1);
		// The key is likeVideo followed by the id, e.g. id 57 gives likeVideo57, so the flag can
		// be found again by rebuilding the key from the same id.
		PreferenceUtils.setBooleanValue("likeVideo" + video.getId(), true);
		adapter.notifyDataSetChanged();
	}
}
