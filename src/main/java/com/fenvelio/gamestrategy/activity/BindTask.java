/*
 * Fetches the user's bound platforms from sns/binds. On a 200 status it stores them on
 * GameCircleDetailActivity and has it save the list.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.sns.BindResultRespBody;
import com.fenvelio.gamestrategy.task.RequestTask;

/**
 * 用户已绑定的平台（sns/binds）：userId；标记后把平台列表存到本地（发帖时的同步图标）。
 */
class BindTask extends RequestTask<BindResultRespBody> {

	private final GameCircleDetailActivity activity;

	BindTask(GameCircleDetailActivity activity, Context context, View loadingView, boolean showLoadingView,
			String userId) {
		super(context, loadingView, showLoadingView, "sns/binds", BindResultRespBody.class);
		this.activity = activity;
		param("userId", userId);
	}

	@Override
	public void onPost(boolean ok, Data<BindResultRespBody> data, String msg) {
		handleLoginStatus(data);
		if (ok && 200 == data.getHead().getSt()) {
			// On failure the earlier bindResults stay untouched and nothing is saved.
			activity.bindResults = data.getBody().getBinds();
			activity.saveBindList();
		}
	}
}
