/*
 * Posts a game comment. It passes the raw response to handleLoginStatus, shows the server message
 * in every case, and only on status 200 clears GameCommontActivity's input and calls onRefresh.
 * The new comment therefore appears through a reload, not through a local insert.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.RespComment;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 发表游戏评论（game/comment/post）：gid 游戏id，content 内容，type 评论类型，img 图片地址。
 * 成功后清空输入框并刷新列表。
 */
class PostCommentTask extends RequestTask<RespComment> {

	private final GameCommontActivity activity;

	PostCommentTask(GameCommontActivity activity, Context context, View loadingView, boolean showLoadingView,
			int gid, String content, int type, String img) {
		super(context, loadingView, showLoadingView, "game/comment/post", RespComment.class);
		this.activity = activity;
		param("gid", gid);
		param("content", content);
		param("type", type);
		param("img", img);
	}

	@Override
	public void onPost(boolean ok, Data<RespComment> data, String msg) {
		handleLoginStatus(data);
		CommonUtility.showToast(activity, msg);
		if (ok && data.getHead().getSt() == 200) {
			activity.commentInput.setText("");
			activity.onRefresh();
		}
	}
}
