/*
 * Fetches one page of a game circle's posts from group/posts by gid and page. onPost first lets
 * the base class react to an expired session or a login-required status, then passes the result to
 * handlePostsResult for callers to override.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GroupPostRespBody;

/**
 * 游戏圈的帖子列表（group/posts）：gid 圈子，page 页码（从 1 起），新帖在前。
 */
public class GroupPostReqTask extends RequestTask<GroupPostRespBody> {

	public GroupPostReqTask(Context context, View loadingView, boolean showLoadingView, int gid, int page) {
		super(context, loadingView, showLoadingView, "group/posts", GroupPostRespBody.class);
		param("gid", gid);
		param("page", page);
	}

	@Override
	public void onPost(boolean ok, Data<GroupPostRespBody> data, String msg) {
		// Runs before the caller's handler, so login state has already been reset when that
		// handler sees st 901 or 511.
		handleLoginStatus(data);
		handlePostsResult(ok, data, msg);
	}

	public void handlePostsResult(boolean status, Data<GroupPostRespBody> data, String message) {
	}
}
