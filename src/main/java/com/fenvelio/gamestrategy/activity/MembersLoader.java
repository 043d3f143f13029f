/*
 * Loads one page of a user's posts for UserInfoActivity by writing membersLoaded, memberList,
 * memberAdapter and memberPage on the activity. Page 1 builds a new adapter over the returned
 * list. Later pages append to the existing list and notify the adapter. A failed request only goes
 * to handleLoginStatus.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.adapter.UserMembersListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.task.RequestTask;

import java.util.List;

/**
 * 个人主页的动态（user/posts，userId、page）：body 为该用户发表的帖子列表；第 1 页替换，之后追加。
 */
class MembersLoader extends RequestTask<List<SimpleActivityInfo>> {

	private final UserInfoActivity activity;

	private final int page;

	MembersLoader(UserInfoActivity activity, Context context, View loadingView, boolean showLoadingView,
			String userId, int page) {
		super(context, loadingView, showLoadingView, "user/posts",
				new TypeReference<List<SimpleActivityInfo>>() {
				}.getType());
		this.activity = activity;
		this.page = page;
		param("userId", userId);
		param("page", page);
	}

	@Override
	public void onPost(boolean ok, Data<List<SimpleActivityInfo>> data, String msg) {
		if (ok && data.getHead().getSt() == 200 && data.getBody() != null) {
			activity.membersLoaded = true;
			// The null check lets a later page act as the first load if page 1 never succeeded.
			if (page == 1 || activity.memberList == null) {
				activity.memberList = data.getBody();
				activity.memberAdapter = new UserMembersListAdapter(activity.memberList, activity, "", "", "");
				activity.memberListView.setAdapter(activity.memberAdapter);
			} else {
				activity.memberList.addAll(data.getBody());
				activity.memberAdapter.notifyDataSetChanged();
			}
			// memberPage moves past a page only if that page had posts: page 2 with 10 posts sets
			// memberPage to 3. An empty page leaves it unchanged.
			if (data.getBody().size() > 0) {
				activity.memberPage = page + 1;
			}
		} else {
			handleLoginStatus(data);
		}
		// The status view is touched only while tab 1 is current. A null or empty list, which
		// includes after a failed first load, counts as empty.
		if (activity.currentTab == 1) {
			activity.updateStatusView(activity.memberList == null || activity.memberList.isEmpty());
		}
	}
}
