/*
 * Sends an invite code to user/bindInvite for RequestFriendActivity and records a successful bind
 * in preferences.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 绑定别人的邀请码（user/bindInvite）：成功后记下已绑定（"invite" 为 1），显示服务器的说明。
 */
class InviteCodeTask extends RequestTask<Body> {

	private final RequestFriendActivity activity;

	InviteCodeTask(RequestFriendActivity activity, Context context, View loadingView, boolean showLoadingView,
			String inviteCode) {
		super(context, loadingView, showLoadingView, "user/bindInvite", Body.class);
		this.activity = activity;
		// The code is the only request parameter.
		param("inviteCode", inviteCode);
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		if (ok && data.getHead().getSt() == 200) {
			// Stored in preferences, so the bound state outlasts this screen.
			PreferenceUtils.setIntValue("invite", 1);
		}
		// The server message is toasted on success and failure alike.
		CommonUtility.showToast(activity, msg);
	}
}
