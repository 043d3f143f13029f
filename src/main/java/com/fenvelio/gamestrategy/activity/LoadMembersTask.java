/*
 * Applies one page of circle posts to GameCircleMembersListActivity. It resets the loading flag
 * and spinners, merges the posts into members, creates or notifies the adapter, advances page and
 * toggles the network error layout.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.adapter.GameCircleMembersListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GroupPostRespBody;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.task.GroupPostReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表的加载：第 1 页替换列表，其后的页追加；成功后页码加一；列表为空时显示网络错误 / 空布局。
 */
class LoadMembersTask extends GroupPostReqTask {

	private final GameCircleMembersListActivity fragment;

	/**
	 * The page this request asked for; it decides between replacing and appending, and it sets the
	 * next page.
	 */
	private final int page;

	LoadMembersTask(GameCircleMembersListActivity fragment, Context context, View loadingView, boolean showLoadingView,
			int gid, int page) {
		super(context, loadingView, showLoadingView, gid, page);
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void handlePostsResult(boolean status, Data<GroupPostRespBody> data, String message) {
		fragment.loading = false;
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		if (status && 200 == data.getHead().getSt()) {
			List<SimpleActivityInfo> list = data.getBody().getActivities();
			// Page 1, or no list yet, starts a new list, so a refresh drops the old posts.
			if (fragment.members == null || page == 1) {
				fragment.members = new ArrayList<SimpleActivityInfo>();
			}
			if (list != null) {
				fragment.members.addAll(list);
			}
			// A new adapter also becomes the list's scroll listener; later pages only notify the
			// existing one.
			if (fragment.adapter == null || page == 1) {
				fragment.adapter = new GameCircleMembersListAdapter(fragment.members, fragment.getActivity(),
						new MemberPostClickListener(fragment));
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setOnScrollListener(fragment.adapter);
			} else {
				fragment.adapter.notifyDataSetChanged();
			}
			// The next page comes from this request's page, so loading page 2 sets page to 3.
			fragment.page = page + 1;
		} else if (status) {
			CommonUtility.showToast(fragment.getActivity(), message);
		}
		// Shown whenever the list is null or empty, after success or failure.
		boolean empty = fragment.members == null || fragment.members.size() == 0;
		fragment.networkErrorLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
