/*
 * Looks up the caller of an incoming call by number, used as a user id in a batch user-info query.
 * It then fills in the call screen's name and avatar and registers a hidden floating call window
 * for the call.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.BatchQueryUserInfoReqTask;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.List;

/**
 * 来电时按号码（用户 id）查询来电方，显示其昵称和头像，并备好来电的悬浮通话窗。
 */
class CallInfoTask extends BatchQueryUserInfoReqTask {
	final TelephoneCallActivity activity;

	CallInfoTask(TelephoneCallActivity activity, Context context, View loadingView, boolean showLoadingView,
			String telephone) {
		super(context, loadingView, showLoadingView, telephone);
		this.activity = activity;
	}

	@Override
	public void onPost(boolean ok, Data<GamePlayerListRespBody> data, String msg) {
		if (ok && 200 == data.getHead().getSt() && data.getBody() != null) {
			List<SimpleUser> users = data.getBody().getUserInfos();
			// Only the first returned user is used; with no users the screen keeps whatever name
			// and photo it had.
			if (users != null && users.size() > 0) {
				activity.contactName = users.get(0).getNickname();
				activity.photoUrl = users.get(0).getPhoto();
				activity.nameText.setText(activity.contactName);
				ImageUtils.with(activity).loadCirCleImage(activity.photoUrl, activity.photoView, R.drawable.personal_photo_default_icon);
				// 游戏里的悬浮窗也能接听：备好来电的悬浮通话窗
				SpeakWindowManager.addHideSinglePhoneCall(activity.getApplicationContext(), users.get(0), TelephoneCallActivity.sessionId, TelephoneCallActivity.TYPE_CALL_IN);
			}
		}
		// The superclass onPost runs afterwards in every case, failures included.
		super.onPost(ok, data, msg);
	}
}
