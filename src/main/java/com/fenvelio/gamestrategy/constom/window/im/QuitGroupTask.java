/*
 * Handles the reply to a quit-group request sent from FloatGroupInfoView for view.groupId. Only a
 * successful request reaches the status check. On status 901 the stored session key is cleared and
 * hasLogin is set to false. The superclass handler runs last on every path, including failures.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.database.SelectSpeakerDao;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.QuitGroupRequestTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.List;

class QuitGroupTask extends QuitGroupRequestTask {
	final FloatGroupInfoView view;
	
	QuitGroupTask(FloatGroupInfoView view, Context context,
			View curView, boolean showDialog, List user, String groupId) {
		super(context, curView, showDialog, user, groupId);
		this.view = view;
	}

	@Override
	public void onPostResult(boolean success, Data<Body> result, String s) {
		if(success) {
			// On success, GROUP_INFO_VIEW and GROUP_CHAT_VIEW are closed, the quit is broadcast and the local speaker
			// row is removed. A failure shows no toast.
			if(200 == result.getHead().getSt()) {
				SpeakWindowManager.removeBigWindow(view.context, SpeakWindowManager.GROUP_INFO_VIEW, true, false);
				SpeakWindowManager.removeBigWindow(view.context, SpeakWindowManager.GROUP_CHAT_VIEW, true, false);
				// Reuses the CHANGE_GROUP_NAME notice with an empty name, so group 42 gives "$42",
				// the same name$id form that ChangeGroupNameTask posts.
				NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", "$"+view.groupId);
				// The row is keyed by the group id and by the userId stored in preferences.
				SelectSpeakerDao.getInstance(view.context).deleteSpeaker(view.groupId, PreferenceUtils.getStringValue("userId", ""));
			} else {
				if(901 == result.getHead().getSt()) {
					PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
			}
		}
		super.onPostResult(success, result, s);
	}

}
