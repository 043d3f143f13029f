/*
 * Fetches group details for FloatGroupSendView and stores them in view.group, but only when the
 * request succeeds with status 200. On any other result view.group keeps its previous value and
 * nothing is shown to the user. The superclass handler always runs afterward.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.task.GroupInfoRequestTask;

class GroupInfoTask extends GroupInfoRequestTask {
	final FloatGroupSendView view;

	GroupInfoTask(FloatGroupSendView view, Context context, View curView, boolean showDialog, String groupName) {
		super(context, curView, showDialog, groupName);
		this.view = view;
	}

	@Override
	public void onPostResult(boolean success, Data<CreateGroupChatRespBody> result, String s) {
		if(success && 200 == result.getHead().getSt()) {
			view.group = result.getBody().getGroupInfo();
		}
		super.onPostResult(success, result, s);
	}

}
