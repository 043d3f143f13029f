/*
 * Looks up one user by id for FloatSingleVoiceView. On status 200 with a non-empty list, the first
 * entry becomes view.user and its nickname and photo fill nameText and avatarImage. A null or
 * empty list leaves the view unchanged, and the superclass handler always runs.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.BatchQueryUserInfoReqTask;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

class SingleVoiceUserInfoTask extends BatchQueryUserInfoReqTask {
	final FloatSingleVoiceView view;

	SingleVoiceUserInfoTask(FloatSingleVoiceView view, Context context,
			View curView, boolean showDialog, String userId) {
		super(context, curView, showDialog, userId);
		this.view = view;
	}

	@Override
	public void onPost(boolean success, Data<GamePlayerListRespBody> result, String s) {
		if (success && 200 == result.getHead().getSt()) {
			List<SimpleUser> infos = result.getBody().getUserInfos();
			if (infos != null && infos.size() > 0) {
				// Only index 0 is used; any further entries in the reply are ignored.
				view.user = infos.get(0);
				view.nameText.setText(infos.get(0).getNickname());
				ImageUtils.with(view.context).loadCirCleImage(
						infos.get(0).getPhoto(), view.avatarImage,
						R.drawable.loading_select_user);
			}
		}
		super.onPost(success, result, s);
	}

}
