/*
 * Handles the reply to a like or dislike vote from GameIntroduceActivity. It saves the vote in
 * preferences and updates the like state on success, or toasts the server message on failure.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 游戏的赞或踩：成功后记下投票（"likeGame" + gid 为 "like" 或 "disLike"）并把被点的一边加一；失败时提示原因。
 */
class LikeGameTask extends LikeGameRequestTask {

	private final GameIntroduceActivity fragment;
	/**
	 * True for a like and false for a dislike; it picks both the stored string and which side
	 * updateLikeState raises.
	 */
	private final boolean isLike;

	LikeGameTask(GameIntroduceActivity fragment, Context context, View loadingView, boolean showLoadingView,
			String gid, String boardId, String guideId, String videoId, String targetId, String infoType,
			String infoId, String likeType, String toUserId, int type, boolean isLike) {
		super(context, loadingView, showLoadingView, gid, boardId, guideId, videoId, targetId, infoType, infoId,
				likeType, toUserId, type);
		this.fragment = fragment;
		this.isLike = isLike;
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		// Replies for a detached fragment or one with no game info are dropped, even when the vote
		// succeeded.
		if (fragment.getActivity() == null || fragment.gameInfo == null) {
			return;
		}
		if (!ok || 200 != data.getHead().getSt()) {
			CommonUtility.showToast(fragment.getActivity(), msg);
			return;
		}
		// The key uses the fragment's gameId, not the gid sent with the request.
		PreferenceUtils.setStringValue("likeGame" + fragment.gameId, isLike ? "like" : "disLike");
		fragment.updateLikeState(isLike, 1);
	}
}
