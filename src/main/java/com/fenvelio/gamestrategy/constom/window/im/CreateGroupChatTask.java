/*
 * Handles the reply to a create-group request from FloatCreateGroupListView. On status 200 it
 * wraps the new group as a SimpleUser, closes the create-group window, posts that object on the
 * SLEECT_SPEAK_STATE notice, and passes the members and group info to view.sendInvites. Any other
 * status toasts the server message, and status 901 also clears the stored session key and hasLogin
 * flag. The superclass handler always runs last.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.CreateGroupChatRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;

import java.util.List;

class CreateGroupChatTask extends CreateGroupChatRequestTask {
	final FloatCreateGroupListView view;
	/**
	 * Members to invite, held until the group exists on the server.
	 */
	final List members;

	CreateGroupChatTask(FloatCreateGroupListView view, Context context,
			View curView, boolean showDialog, String gameId, String groupName,
			List users, String createCall, List members) {
		super(context, curView, showDialog, gameId, groupName, users,
				createCall);
		this.view = view;
		this.members = members;
	}

	@Override
	public void handleCreateGroupResult(boolean success, Data<CreateGroupChatRespBody> result, String s) {
		if(200 == result.getHead().getSt()) {
			SimpleGroup group = result.getBody().getGroupInfo();
			// The group travels in the same SimpleUser shape as a user: its id, logo and name fill
			// id, photo and nickname, and the float choose type is set to "2".
			SimpleUser user = new SimpleUser();
			user.setId(group.getGroupId());
			user.setPhoto(group.getGroupLogo());
			user.setNickname(group.getGroupName());
			user.setFloatChoseType("2");
			// CREATE_GROUP_VIEW is removed before the notification goes out. sendInvites then receives
			// the local member list with the server's group info.
			FriendsWindowManager.removeBigWindow(view.context, FriendsWindowManager.CREATE_GROUP_VIEW, false, true);
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.SLEECT_SPEAK_STATE", user);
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
