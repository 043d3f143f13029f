/*
 * Handles the ranking list reply for GameListActivity. A 200 reply with guides replaces
 * installedPkgs. Any other outcome shows the message and makes installedPkgs at least an empty
 * list. setupAdapter runs in both cases.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.RankingAndHotRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 榜单列表的加载：200 时把游戏交给 GameListActivity 并建立列表；其他情况提示服务端的话，列表为空时显示空视图。
 */
class GameListLoadTask extends RankingAndHotRequestTask {

	private final GameListActivity fragment;

	GameListLoadTask(GameListActivity fragment, Context context, View loadingView, boolean showLoadingView,
			String type, String urlType) {
		super(context, loadingView, showLoadingView, type, urlType);
		this.fragment = fragment;
	}

	@Override
	public void handleListResult(boolean status, Data<NewGuideRespBody> data, String message) {
		handleLoginStatus(data);
		// After detachment the fragment has no activity for toasts or adapters.
		if (fragment.getActivity() == null) {
			return;
		}
		if (status && 200 == data.getHead().getSt() && data.getBody() != null
				&& data.getBody().getGuides() != null) {
			fragment.installedPkgs = data.getBody().getGuides();
		} else {
			// Existing items are kept on failure; only a null list is replaced, so setupAdapter
			// never receives null here.
			if (fragment.installedPkgs == null) {
				fragment.installedPkgs = new ArrayList<InstalledPkgs>();
			}
			CommonUtility.showToast(fragment.getActivity(), message);
		}
		fragment.setupAdapter();
	}
}
