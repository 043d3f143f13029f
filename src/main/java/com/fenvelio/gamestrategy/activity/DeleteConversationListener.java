/*
 * Deletes the conversation at a fixed list position from the local recent-conversation store for
 * the current user, posts a new-message notification and closes the delete dialog.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.NotifyCenter;

/**
 * 会话长按菜单的“删除”：删除该会话并刷新列表。
 */
class DeleteConversationListener implements View.OnClickListener {

	private final RecentConversationActivity activity;

	private final int position;

	DeleteConversationListener(RecentConversationActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		RecentConversationDao dao = RecentConversationDao.getInstance(activity);
		// The position is read at click time, so it must still index activity.conversations. The
		// row is matched by target id plus activity.userId.
		dao.deleteByTargetAndUid(activity.conversations.get(position).getTargetid(), activity.userId);
		// 会话页收到这条通知后自己重新加载列表
		NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", "");
		activity.deleteDialog.dismiss();
	}
}
