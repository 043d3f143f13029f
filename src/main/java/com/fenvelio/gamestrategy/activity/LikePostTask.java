/*
 * Handles the reply to liking one post in GameCircleMembersListActivity. A 200 reply raises that
 * post's like total, stores a flag by target id and refreshes the adapter; otherwise the message
 * is toasted.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 帖子列表里的赞：成功后该帖赞数加一、记下已赞（"likeCircle"+帖子编号，列表据此显示已赞图标）；否则提示原因。
 */
class LikePostTask extends LikeGameRequestTask {

	private final GameCircleMembersListActivity fragment;

	/**
	 * The post as shown in the list; it is changed in place, so the adapter sees the new total
	 * without a reload.
	 */
	private final SimpleActivityInfo member;

	LikePostTask(GameCircleMembersListActivity fragment, Context context, View loadingView, boolean showLoadingView,
			String gid, String boardId, String guideId, String videoId, String targetId, String infoType,
			String infoId, String likeType, String toUserId, int type, SimpleActivityInfo member) {
		super(context, loadingView, showLoadingView, gid, boardId, guideId, videoId, targetId, infoType, infoId,
				likeType, toUserId, type);
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		if (ok && 200 == data.getHead().getSt()) {
			member.setLiketotal(member.getLiketotal() + 1);
			PreferenceUtils.setBooleanValue("likeCircle" + member.getTargetid(), true);
			// Redraws rows from the changed item and the stored flag.
			fragment.adapter.notifyDataSetChanged();
		} else {
			CommonUtility.showToast(context, msg);
		}
	}
}
