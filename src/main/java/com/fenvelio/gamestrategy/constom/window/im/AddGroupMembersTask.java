/*
 * Handles the server reply to a request that adds members to an existing group chat for
 * FloatAddGroupMembersListView. On status 200 it closes the add-members window, opens a fresh
 * group info window, and passes the chosen members with the returned group info to
 * view.sendInvites. Any other status shows the server message as a toast, and status 901 also
 * clears the stored session key and sets hasLogin to false. The superclass handler runs last on
 * every path.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.CreateGroupChatRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.List;

class AddGroupMembersTask extends CreateGroupChatRequestTask{
	final FloatAddGroupMembersListView view;
	/**
	 * Members kept only to pass to view.sendInvites once the server confirms; this list is held
	 * apart from the users list handed to the superclass request.
	 */
	final List members;

	AddGroupMembersTask(FloatAddGroupMembersListView view,
			Context context, View curView, boolean showDialog,
			String gameIdString, String groupId, List users, String remark, List mems) {
		super(context, curView, showDialog, gameIdString, groupId, users, remark);
		this.view = view;
		this.members = mems;
	}

	@Override
	public void handleCreateGroupResult(boolean success, Data<CreateGroupChatRespBody> result, String s) {
		if(200 == result.getHead().getSt()) {
			// ADD_GROUP_MEMBERS and GROUP_INFO_VIEW are removed before GROUP_INFO_VIEW is created again for view.groupKey. This
			// order avoids two copies of GROUP_INFO_VIEW.
			SpeakWindowManager.removeBigWindow(view.context, SpeakWindowManager.ADD_GROUP_MEMBERS, true, false);
			SpeakWindowManager.removeBigWindow(view.context, SpeakWindowManager.GROUP_INFO_VIEW, true, false);
			SpeakWindowManager.createBigWindow(view.getContext(), view.groupKey, "", view.user, SpeakWindowManager.GROUP_INFO_VIEW, true);
			view.sendInvites(members, result.getBody().getGroupInfo());
		} else {
			if(901 == result.getHead().getSt()) {
				PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
				PreferenceUtils.setBooleanValue("hasLogin", false);
			}
			CommonUtility.showToast(view.context, result.getHead().getMsg());
		}
		super.handleCreateGroupResult(success, result, s);
	}

}
