package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GamePlayerListReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class GamePlayersListTask extends GamePlayerListReqTask {
	final FloatGamePlayersListView view;
	final boolean isRefresh;

	GamePlayersListTask(FloatGamePlayersListView view, Context context,
			View curView, boolean showDialog, int gameId, int gameType,
			int viewOfType, boolean isRefresh) {
		super(context, curView, showDialog, gameId, gameType, viewOfType);
		this.view = view;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onPost(boolean success, Data<GamePlayerListRespBody> result, String s) {
		// Nothing changes on a failed request. Any status other than 200 toasts the server
		// message.
		if(success) {
			if(200 == result.getHead().getSt()) {
				view.users = result.getBody().getUserInfos();
				// setViewData runs before hasMore and page change, so it still sees the
				// values from the previous load.
				view.setViewData(isRefresh);
				// A page with fewer than 40 entries ends paging and resets page to 1. A
				// null list falls to the else branch and still advances the page.
				if(view.users != null && view.users.size() < 40) {
					view.hasMore = false;
					view.page = 1;
				} else {
					view.hasMore = true;
					view.page ++;
				}
			} else {
				if(901 == result.getHead().getSt()) {
					PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
					PreferenceUtils.setBooleanValue("hasLogin", false);
				}
				CommonUtility.showToast(view.context, result.getHead().getMsg());
			}
		}
		super.onPost(success, result, s);
	}

}
