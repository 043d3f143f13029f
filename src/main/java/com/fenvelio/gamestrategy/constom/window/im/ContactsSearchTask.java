/*
 * Runs one page of the friend search for the floating search list. On success it writes the
 * results, the more-pages flag and the next page number straight into that view's fields; on
 * failure it only shows the message.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.ContactsFriendsRespBody;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 悬浮窗查找好友（friend/searchPage）：keyword，page（从 1 起，每页 20 个），body.contacts。
 */
class ContactsSearchTask extends RequestTask<ContactsFriendsRespBody> {

	private final FloatSearchFriendsListView view;

	private final boolean isAppend;

	ContactsSearchTask(FloatSearchFriendsListView view, Context context, View loadingView, boolean showLoadingView,
			String keyword, int page, boolean isAppend) {
		super(context, loadingView, showLoadingView, "friend/searchPage", ContactsFriendsRespBody.class);
		param("keyword", keyword);
		param("page", page);
		this.view = view;
		this.isAppend = isAppend;
	}

	@Override
	public void onPost(boolean ok, Data<ContactsFriendsRespBody> data, String msg) {
		handleLoginStatus(data);
		if (ok && 200 == data.getHead().getSt()) {
			view.contacts = data.getBody().getContacts();
			view.setViewData(isAppend);
			// A full page of 20 or more results means another page may exist: 20 results set
			// hasMore to true, while 7 results or a null list set it to false.
			view.hasMore = view.contacts != null && view.contacts.size() >= 20;
			// The counter moves on only after a successful response, so a failed request leaves it
			// as it was and the same page is asked for again.
			view.page++;
		} else {
			CommonUtility.showToast(view.context, msg);
		}
	}
}
