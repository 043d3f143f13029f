/*
 * Deletes one post, using the group id and the post's target id as strings, through AppUtility. It
 * then gives the server's error message to the activity's handler as message 1, which
 * ResultHandler shows.
 */
package com.fenvelio.gamestrategy.activity;

import com.fenvelio.gamestrategy.bean.group.RespDeletePostInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.util.AppUtility;

/**
 * 删除帖子（在新线程里）：把服务器的消息以消息 1 交给 ResultHandler。
 */
class PostActionRunnable implements Runnable {

	private final GameCircleMembersListActivity fragment;

	private final SimpleActivityInfo info;

	PostActionRunnable(GameCircleMembersListActivity fragment, SimpleActivityInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void run() {
		RespDeletePostInfo resp = AppUtility.deletePostInfo(String.valueOf(fragment.groupId),
				String.valueOf(info.getTargetid()));
		// A null response sends no message, so no toast appears and needRefresh is not set.
		if (resp != null) {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(1, resp.getErrormsg()));
		}
	}
}
