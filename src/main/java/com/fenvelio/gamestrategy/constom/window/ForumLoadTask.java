/*
 * Handles one page of forum posts for the float forum list. Whatever the outcome, it clears the
 * view's loading flag and stops both list spinners. On a 200 status it builds or extends the
 * view's activity list, swaps in a new adapter and moves the view's page index on. A true status
 * with another code shows the server message; a false status shows nothing here. updateEmptyState
 * runs last on every path.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.adapter.FloatCircleMembersListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GroupPostRespBody;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.task.GroupPostReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗论坛列表的加载：第 1 页替换列表，其后的页追加；成功后页码加一。
 */
class ForumLoadTask extends GroupPostReqTask {

	private final FloatForumListView view;

	private final int page;

	ForumLoadTask(FloatForumListView view, Context context, View loadingView, boolean showLoadingView, int gid,
			int page) {
		super(context, loadingView, showLoadingView, gid, page);
		this.view = view;
		this.page = page;
	}

	@Override
	public void handlePostsResult(boolean status, Data<GroupPostRespBody> data, String message) {
		// Cleared first, so every outcome leaves the view free to start its next request.
		view.loading = false;
		view.listView.stopRefresh();
		view.listView.stopLoadMore();
		if (status && 200 == data.getHead().getSt()) {
			List<SimpleActivityInfo> list = data.getBody().getActivities();
			// The list also starts over when none exists yet, even for a page above 1.
			boolean fresh = view.activities == null || page == 1;
			if (fresh) {
				view.activities = new ArrayList<SimpleActivityInfo>();
			}
			if (list != null) {
				view.activities.addAll(list);
			}
			// The adapter copies the list it is given, so a later page needs a new adapter; the row
			// shown at the top is put back afterwards instead of jumping to the start.
			int first = view.listView.getFirstVisiblePosition();
			View top = view.listView.getChildAt(0);
			view.adapter = new FloatCircleMembersListAdapter(view.activities, view.context, null, view);
			view.listView.setAdapter(view.adapter);
			view.listView.setOnScrollListener(view.adapter);
			if (!fresh) {
				// Example: if row 12 was first on screen with its top 30px above the list (getTop
				// -30), the new adapter shows row 12 at -30 again.
				view.listView.setSelectionFromTop(first, top == null ? 0 : top.getTop());
			}
			// Loading page 3 sets the index to 4; on failure it is not advanced, so the same page
			// is asked for again.
			view.pageIndex = page + 1;
		} else if (status) {
			CommonUtility.showToast(view.context, message);
		}
		view.updateEmptyState();
	}
}
