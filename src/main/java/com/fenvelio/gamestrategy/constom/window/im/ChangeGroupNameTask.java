/*
 * Applies the outcome of a group rename request started from FloatGroupInfoView. Only a successful
 * request with status 200 writes the new name into view.groupNameView and posts a
 * CHANGE_GROUP_NAME notice. Other statuses toast the server message, and 901 also clears the login
 * session. A failed request skips both branches, and the superclass handler always runs afterward.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.ChangeGroupNameRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class ChangeGroupNameTask extends ChangeGroupNameRequestTask {
	final FloatGroupInfoView view;
	final String groupName;

	ChangeGroupNameTask(FloatGroupInfoView view, Context context,
			View curView, boolean showDialog, String userId, String groupId,
			String groupName) {
		super(context, curView, showDialog, userId, groupId);
		this.view = view;
		this.groupName = groupName;
	}

	@Override
	public void onPostResult(boolean success, Data<CreateGroupChatRespBody> result, String s) {
		if(success) {
			if(200 == result.getHead().getSt()) {
				view.groupNameView.setText(groupName);
				// The payload is the name, "$" and the group id, so name Raiders with id 42 gives
				// "Raiders$42".
				NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", groupName+"$"+view.groupId);
			} else {
				if(901 == result.getHead().getSt()) {
					PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(view.context, result.getHead().getMsg());
			}
		}
		super.onPostResult(success, result, s);
	}

}
