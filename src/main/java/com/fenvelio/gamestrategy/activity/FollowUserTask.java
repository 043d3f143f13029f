/*
 * Sends a follow request to group/follow, passing the four given values through unchanged as
 * parameters. On reply it only runs the login check and shows the server message, whatever the
 * outcome.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 关注帖子（group/follow）：targetid 帖子，type "1"，gid 圈子，state "0"；提示服务器的消息。
 */
class FollowUserTask extends RequestTask<Body> {

	FollowUserTask(GameCircleMembersListActivity fragment, Context context, View loadingView, boolean showLoadingView,
			String targetid, String type, String gid, String state) {
		super(context, loadingView, showLoadingView, "group/follow", Body.class);
		param("targetid", targetid);
		param("type", type);
		param("gid", gid);
		param("state", state);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		CommonUtility.showToast(context, msg);
	}
}
