/*
 * Completes the contacts-friend request. On a 200 status it stores the contacts and the state on
 * AddContactsFriendActivity, otherwise it toasts the message. In both cases it asks the page to
 * redraw through showFriendsList.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.ContactsFriendsRespBody;
import com.fenvelio.gamestrategy.task.ContactsFriendsReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 通讯录好友页：取通讯录里用本应用的人，或得知手机号还没验证（state "0"）。
 */
class ContactsLoadTask extends ContactsFriendsReqTask {

	private final AddContactsFriendActivity activity;

	ContactsLoadTask(AddContactsFriendActivity activity, Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView);
		this.activity = activity;
	}

	@Override
	public void handleContactsResult(boolean status, Data<ContactsFriendsRespBody> data, String message) {
		if (status && 200 == data.getHead().getSt()) {
			activity.contactsList = data.getBody().getContacts();
			activity.listState = data.getBody().getState();
		} else {
			CommonUtility.showToast(activity, message);
		}
		// On failure the page redraws with its earlier contactsList and listState.
		activity.showFriendsList();
	}
}
