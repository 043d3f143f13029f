/*
 * Re-requests comments for GameIntroduceActivity and swaps the result into its gameInfo before
 * calling fillComments, so the intro page redraws its comment list.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.Comment;
import com.fenvelio.gamestrategy.bean.group.RespGetComments;
import com.fenvelio.gamestrategy.task.GroupPostDetailReqTask;

import java.util.ArrayList;

/**
 * 从评论页回来后重新取热门评论，换掉介绍页上的评论列表。
 */
class GroupPostDetailLoadTask extends GroupPostDetailReqTask {

	private final GameIntroduceActivity fragment;

	GroupPostDetailLoadTask(GameIntroduceActivity fragment, Context context, View loadingView,
			boolean showLoadingView, String gid, int page, String type, int pageSize) {
		super(context, loadingView, showLoadingView, gid, page, type, pageSize);
		this.fragment = fragment;
	}

	@Override
	public void onPost(boolean ok, Data<RespGetComments> data, String msg) {
		handleLoginStatus(data);
		// A failed reply, an empty body, missing gameInfo or a detached fragment all return
		// without touching the current comments.
		if (!ok || 200 != data.getHead().getSt() || data.getBody() == null || fragment.gameInfo == null
				|| fragment.getActivity() == null) {
			return;
		}
		// A fresh list is built so that a null comment list from the server becomes an empty list
		// rather than null.
		ArrayList<Comment> comments = new ArrayList<Comment>();
		if (data.getBody().getComments() != null) {
			comments.addAll(data.getBody().getComments());
		}
		fragment.gameInfo.setComments(comments);
		fragment.fillComments();
	}
}
