/*
 * Retries the current tab of UserInfoActivity: it resets that tab's page counter to 1 and reloads.
 * Tab 1 reloads members, tab 2 reloads friends, and any other tab does nothing.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * 个人主页的空状态/无网络提示：点击后重新加载当前的动态或好友页。
 */
class StatusClickListener implements View.OnClickListener {

	private final UserInfoActivity activity;

	StatusClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentTab == 1) {
			activity.memberPage = 1;
			activity.loadMembers();
		} else if (activity.currentTab == 2) {
			activity.friendPage = 1;
			activity.loadFriends();
		}
	}
}
