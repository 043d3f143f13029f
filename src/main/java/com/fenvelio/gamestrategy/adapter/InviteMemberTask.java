/*
 * Removes one member from a discussion group by reusing the quit-group request with that member's
 * uid. On success the member is dropped from the adapter's grid; on failure the server message is
 * shown as a toast.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;
import com.fenvelio.gamestrategy.task.QuitGroupRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.List;

/**
 * 讨论组创建者在删除模式下移出一个成员（与退出讨论组同一请求），成功后从网格中去掉。
 */
class InviteMemberTask extends QuitGroupRequestTask {

	private final GroupInfoMemberAdapter adapter;

	private final SimpleContacts contact;

	InviteMemberTask(GroupInfoMemberAdapter adapter, Context context, View loadingView, boolean showLoadingView,
			List<String> uids, String groupId, int position) {
		super(context, loadingView, showLoadingView, uids, groupId);
		this.adapter = adapter;
		// The contact object is captured now, and removal later goes by object, so the right entry
		// is removed even if positions shift while the request runs.
		this.contact = adapter.contacts.get(position);
	}

	@Override
	public void onPostResult(boolean status, Data<Body> data, String message) {
		handleLoginStatus(data);
		// Success needs both a true status and head status 200; because && stops early, data is
		// only read when status is true.
		if (status && 200 == data.getHead().getSt()) {
			adapter.contacts.remove(contact);
			adapter.notifyDataSetChanged();
		} else {
			CommonUtility.showToast(adapter.context, message);
		}
	}
}
