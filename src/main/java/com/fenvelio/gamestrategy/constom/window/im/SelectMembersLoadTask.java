/*
 * Fetches one group's info and hands its member list to the voice member picker. The view receives
 * the group and its members, then binds its adapter.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.task.GroupInfoRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 选择群语音成员：取群信息，成员列表交给界面。
 */
class SelectMembersLoadTask extends GroupInfoRequestTask {

	private final FloatSelectGroupVoiceMembersListView view;

	SelectMembersLoadTask(FloatSelectGroupVoiceMembersListView view, Context context, View loadingView,
			boolean showLoadingView, String groupId) {
		super(context, loadingView, showLoadingView, groupId);
		this.view = view;
	}

	@Override
	public void onPostResult(boolean status, Data<CreateGroupChatRespBody> data, String message) {
		handleLoginStatus(data);
		if (status && 200 == data.getHead().getSt()) {
			view.group = data.getBody().getGroupInfo();
			// Both fields are set before bindAdapter reads them. On failure neither field changes
			// and only the message is shown.
			view.contacts = view.group.getMembers();
			view.bindAdapter();
		} else {
			CommonUtility.showToast(view.getContext(), message);
		}
	}
}
