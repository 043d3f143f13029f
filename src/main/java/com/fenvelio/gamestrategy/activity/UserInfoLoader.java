/*
 * Requests user/info for one userId. On a 200 head with a body, it sets the activity's
 * installedGames, builds a new PlayingGameAdapter for the game grid and, for another person's
 * page, stores the user and refreshes the profile. Any other response goes to handleLoginStatus.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.adapter.PlayingGameAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.RequestTask;

/**
 * 个人主页的用户资料（user/info，userId）：回答的 body 为 SimpleUser（含在玩的游戏 games 和是否好友），
 * 游戏填进游戏格；看别人时用它刷新资料。
 */
class UserInfoLoader extends RequestTask<SimpleUser> {

	private final UserInfoActivity activity;

	UserInfoLoader(UserInfoActivity activity, Context context, View loadingView, boolean showLoadingView,
			String userId) {
		super(context, loadingView, showLoadingView, "user/info", SimpleUser.class);
		this.activity = activity;
		param("userId", userId);
	}

	@Override
	public void onPost(boolean ok, Data<SimpleUser> data, String msg) {
		if (!ok || data.getHead().getSt() != 200 || data.getBody() == null) {
			handleLoginStatus(data);
			return;
		}
		SimpleUser user = data.getBody();
		activity.installedGames = user.getGames();
		activity.gameAdapter = new PlayingGameAdapter(activity.installedGames, activity);
		activity.gameGrid.setAdapter(activity.gameAdapter);
		// On the user's own page only the game grid changes; the profile fields stay as they are.
		if (!activity.isMyself) {
			activity.simpleUser = user;
			activity.refreshUserView();
		}
	}
}
