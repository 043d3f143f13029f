/*
 * Removes the given uids from a group chat. It shows the server message as a toast; on status 200
 * it broadcasts the change and closes GroupInfoActivity.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.QuitGroupRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.List;

/**
 * 退出讨论组：成功后通知讨论组列表（名称为空表示已退出）并关闭信息页。
 */
class QuitGroupTask extends QuitGroupRequestTask {

	private final GroupInfoActivity activity;

	QuitGroupTask(GroupInfoActivity activity, Context context, View loadingView,
			boolean showLoadingView, List<String> uids, String groupId) {
		super(context, loadingView, showLoadingView, uids, groupId);
		this.activity = activity;
	}

	@Override
	public void onPostResult(boolean status, Data<Body> data, String message) {
		handleLoginStatus(data);
		CommonUtility.showToast(activity, message);
		if (status && 200 == data.getHead().getSt()) {
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME",
					"$" + activity.groupId);
			activity.finish();
		}
	}
}
