/*
 * Loads the guide page for GameGuideListActivity, stores the response in pageResp, shows board 0
 * when any boards exist, then updates the empty state.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.task.GameColumnRequestTask;

/**
 * 攻略页的加载：记下攻略首页，显示第一个栏目（它的攻略随首页一起回来）；没有栏目或失败时显示空白提示。
 */
class GuideLoadTask extends GameColumnRequestTask {

	private final GameGuideListActivity fragment;

	GuideLoadTask(GameGuideListActivity fragment, Context context, View loadingView, boolean showLoadingView,
			String gameId, boolean canCancel) {
		super(context, loadingView, showLoadingView, gameId, canCancel);
		this.fragment = fragment;
	}

	@Override
	public void onPost(boolean ok, Data<GuidePageRespBody> data, String msg) {
		handleLoginStatus(data);
		// Login status is handled before this check, so it still runs after the fragment has left
		// its activity.
		if (fragment.getActivity() == null) {
			return;
		}
		if (ok && 200 == data.getHead().getSt() && data.getBody() != null) {
			fragment.pageResp = data.getBody();
			if (fragment.pageResp.getBoards() != null && !fragment.pageResp.getBoards().isEmpty()) {
				fragment.showBoard(0);
			}
		}
		// Reached on every reply for an attached fragment, whether or not a board was shown.
		fragment.updateEmptyState();
	}
}
