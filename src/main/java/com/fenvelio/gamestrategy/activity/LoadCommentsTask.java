/*
 * Requests one page of game comments for GameCommontActivity. It merges them into the activity's
 * comments list, wrapping each one in a Comments entry, and then notifies the adapter.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.CommentInfo;
import com.fenvelio.gamestrategy.bean.group.Comments;
import com.fenvelio.gamestrategy.bean.group.RespGetComments;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 游戏评论列表（game/comments）：gid 游戏id，page 页码，type 评论类型，pageSize 每页条数。
 * refresh 为 true 时替换列表，否则接在后面。
 */
class LoadCommentsTask extends RequestTask<RespGetComments> {

	private final GameCommontActivity activity;
	private final boolean refresh;

	LoadCommentsTask(GameCommontActivity activity, Context context, View loadingView, boolean showLoadingView,
			String gid, int page, String type, int pageSize, boolean refresh) {
		super(context, loadingView, showLoadingView, "game/comments", RespGetComments.class);
		this.activity = activity;
		this.refresh = refresh;
		param("gid", gid);
		param("page", page);
		param("type", type);
		param("pageSize", pageSize);
	}

	@Override
	public void onPost(boolean ok, Data<RespGetComments> data, String msg) {
		// The loading flag and the list's refresh and load-more spinners are reset first, so they
		// clear even when the reply fails.
		activity.loading = false;
		activity.listView.stopRefreshAndLoadMore();
		if (!ok || data.getHead().getSt() != 200 || data.getBody() == null) {
			handleLoginStatus(data);
			CommonUtility.showToast(activity, msg);
			return;
		}
		if (refresh) {
			activity.comments.clear();
		}
		if (data.getBody().getComments() != null) {
			for (CommentInfo info : data.getBody().getComments()) {
				// Each CommentInfo is wrapped as new Comments(2, info, null) and added in server
				// order.
				activity.comments.add(new Comments(2, info, null));
			}
			// The page advances only on a non-empty page: page 3 with 10 comments makes the next
			// request page 4, while an empty page keeps 3.
			if (!data.getBody().getComments().isEmpty()) {
				activity.page++;
			}
		}
		activity.adapter.notifyDataSetChanged();
	}
}
