/*
 * Applies one page of game-circle players to GameCirclePersonListActivity. It resets the loading
 * flag and spinners, merges the users, creates or notifies the adapter, advances page and toggles
 * the network error layout.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.adapter.GameCirclePersonListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.GamePlayerListReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏圈玩家列表的加载：第 1 页替换列表，其后的页追加；成功后页码加一；列表为空时显示网络错误 / 空布局。
 */
class LoadPersonsTask extends GamePlayerListReqTask {

	private final GameCirclePersonListActivity fragment;

	/**
	 * The page this request asked for; it decides between replacing and appending, and it sets the
	 * next page.
	 */
	private final int page;

	LoadPersonsTask(GameCirclePersonListActivity fragment, Context context, View loadingView, boolean showLoadingView,
			int gid, int type, int page) {
		super(context, loadingView, showLoadingView, gid, type, page);
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void onPost(boolean ok, Data<GamePlayerListRespBody> data, String msg) {
		fragment.loading = false;
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		if (ok && 200 == data.getHead().getSt()) {
			List<SimpleUser> list = data.getBody().getUserInfos();
			// Page 1, or no list yet, starts a new list, so a refresh drops the old players.
			if (fragment.users == null || page == 1) {
				fragment.users = new ArrayList<SimpleUser>();
			}
			if (list != null) {
				fragment.users.addAll(list);
			}
			// A new adapter also becomes the list's scroll listener; later pages only notify the
			// existing one.
			if (fragment.adapter == null || page == 1) {
				fragment.adapter = new GameCirclePersonListAdapter(fragment.users, fragment.getActivity(), false);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setOnScrollListener(fragment.adapter);
			} else {
				fragment.adapter.notifyDataSetChanged();
			}
			// The next page is this request's page plus one, so page 1 leads to page 2.
			fragment.page = page + 1;
		} else if (ok) {
			CommonUtility.showToast(fragment.getActivity(), msg);
		}
		// Shown whenever the list is null or empty, after success or failure.
		boolean empty = fragment.users == null || fragment.users.size() == 0;
		fragment.networkErrorLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
