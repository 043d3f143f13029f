/*
 * Fetches one group's info and members for the floating group info view. On a 200 status it stores
 * the result in the view's group field and binds it; otherwise it shows the server message.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.task.GroupInfoRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 悬浮窗群信息：取群信息和成员，成功后绑定到界面。
 */
class LoadGroupInfoTask extends GroupInfoRequestTask {

	private final FloatGroupInfoView view;

	LoadGroupInfoTask(FloatGroupInfoView view, Context context, View loadingView, boolean showLoadingView,
			String groupId) {
		super(context, loadingView, showLoadingView, groupId);
		this.view = view;
	}

	@Override
	public void onPostResult(boolean status, Data<CreateGroupChatRespBody> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt()) {
			// The field is assigned before bindGroupInfo runs, because binding reads the group
			// from the view.
			view.group = data.getBody().getGroupInfo();
			view.bindGroupInfo();
		} else {
			CommonUtility.showToast(view.context, message);
		}
	}
}
