/*
 * Loads one page of a user's friends for UserInfoActivity. On success it marks friends as loaded,
 * replaces or extends the list and adapter, and moves friendPage past a non-empty page; failures
 * only go through the login check. The status view is updated only while tab 2 is current.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.adapter.RecentContactListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserContacts;
import com.fenvelio.gamestrategy.task.RequestTask;

import java.util.List;

/**
 * 个人主页的好友（user/friends，userId、page）：body 为该用户的好友列表；第 1 页替换，之后追加。
 */
class FriendsLoader extends RequestTask<List<UserContacts>> {

	private final UserInfoActivity activity;

	private final int page;

	FriendsLoader(UserInfoActivity activity, Context context, View loadingView, boolean showLoadingView,
			String userId, int page) {
		super(context, loadingView, showLoadingView, "user/friends",
				new TypeReference<List<UserContacts>>() {
				}.getType());
		this.activity = activity;
		this.page = page;
		param("userId", userId);
		param("page", page);
	}

	@Override
	public void onPost(boolean ok, Data<List<UserContacts>> data, String msg) {
		if (ok && data.getHead().getSt() == 200 && data.getBody() != null) {
			activity.friendsLoaded = true;
			// A null list also forces replacement, so a later page arriving first still builds the
			// adapter instead of appending to nothing.
			if (page == 1 || activity.friends == null) {
				activity.friends = data.getBody();
				activity.friendAdapter = new RecentContactListAdapter(activity.friends, activity, "");
				activity.friendListView.setAdapter(activity.friendAdapter);
			} else {
				activity.friends.addAll(data.getBody());
				activity.friendAdapter.notifyDataSetChanged();
			}
			// Page 2 with 15 friends sets friendPage to 3; an empty page leaves friendPage
			// unchanged.
			if (data.getBody().size() > 0) {
				activity.friendPage = page + 1;
			}
		} else {
			handleLoginStatus(data);
		}
		if (activity.currentTab == 2) {
			activity.updateStatusView(activity.friends == null || activity.friends.isEmpty());
		}
	}
}
