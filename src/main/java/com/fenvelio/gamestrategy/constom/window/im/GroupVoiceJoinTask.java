/*
 * Reloads the members of FloatGroupVoiceView and refreshes its grid on a status-200 reply, then
 * shows the joiner's name for two seconds when joinInfo carries the flag "1".
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;
import com.fenvelio.gamestrategy.task.BatchQueryUserInfoReqTask;

class GroupVoiceJoinTask extends BatchQueryUserInfoReqTask {
	final FloatGroupVoiceView view;
	final String joinInfo;

	GroupVoiceJoinTask(FloatGroupVoiceView view, Context context,
			View curView, boolean showDialog, String userId, String isJoin) {
		super(context, curView, showDialog, userId);
		this.view = view;
		this.joinInfo = isJoin;
	}

	@Override
	public void onPost(boolean success, Data<GamePlayerListRespBody> result, String s) {
		if (success && 200 == result.getHead().getSt()) {
			view.members = result.getBody().getUserInfos();
			view.refreshMemberGrid();
			// joinInfo has the form "<userId>{*}<flag>"
			String joinId = joinInfo.substring(0, joinInfo.lastIndexOf("{*}"));
			// For "u7{*}1", joinId is "u7" and the flag is "1"; the last "{*}" splits, and a
			// joinInfo without "{*}" makes substring throw.
			String is = joinInfo.substring(joinInfo.lastIndexOf("{*}") + 3,
					joinInfo.length());
			String name = "";
			// Keeps the nickname of the last member whose id matches; with no match the name stays
			// empty.
			for (int i = 0; i < view.members.size(); i++) {
				name = joinId.equals(view.members.get(i).getId()) ? view.members
						.get(i).getNickname() : name;
			}
			if ("1".equals(is)) {
				view.statusText.setText(name + " 加入群聊");
				view.statusText.setVisibility(View.VISIBLE);
				view.handler.sendEmptyMessageDelayed(100, 2000);
			}
		}
		super.onPost(success, result, s);
	}

}
