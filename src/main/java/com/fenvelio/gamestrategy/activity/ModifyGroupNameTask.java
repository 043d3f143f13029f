/*
 * Sends a group chat rename through ChangeGroupNameRequestTask. On status 200 it updates
 * GroupInfoActivity's name label and broadcasts the change through NotifyCenter. The server
 * message is shown as a toast whether or not the rename worked.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.ChangeGroupNameRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 讨论组改名：成功后显示新名称并通知（"名称$讨论组id"）。
 */
class ModifyGroupNameTask extends ChangeGroupNameRequestTask {

	private final GroupInfoActivity activity;

	/**
	 * Kept apart from newName, which goes only into the request; this is the text shown and
	 * broadcast on success.
	 */
	private final String groupName;

	ModifyGroupNameTask(GroupInfoActivity activity, Context context, View loadingView,
			boolean showLoadingView, String newName, String groupId, String groupName) {
		super(context, loadingView, showLoadingView, newName, groupId);
		this.activity = activity;
		this.groupName = groupName;
	}

	@Override
	public void onPostResult(boolean status, Data<CreateGroupChatRespBody> data, String message) {
		handleLoginStatus(data);
		CommonUtility.showToast(activity, message);
		if (status && 200 == data.getHead().getSt()) {
			activity.nameText.setText(groupName);
			// The payload is "name$groupId", for example "Team$42". QuitGroupTask posts the same
			// key with nothing before the "$".
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME",
					groupName + "$" + activity.groupId);
		}
	}
}
