/*
 * Deletes every conversation stored for the page's userId, posts a new-message notification so
 * listeners reload, then closes the dialog.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.NotifyCenter;

/**
 * 清空会话对话框的确定按钮：删除当前用户的全部会话并刷新列表。
 */
class ClearDialogConfirmListener implements View.OnClickListener {

	private final RecentConversationActivity activity;

	ClearDialogConfirmListener(RecentConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RecentConversationDao dao = RecentConversationDao.getInstance(activity);
		// The delete runs before the notification, so a reload from the database sees the cleared
		// list.
		dao.deleteByUid(activity.userId);
		// 会话页收到这条通知后自己重新加载列表
		NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", "");
		activity.clearDialog.dismiss();
	}
}
