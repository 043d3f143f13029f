package com.fenvelio.gamestrategy.activity;

import android.view.View;

import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;

/**
 * 删帖对话框的“确定”：先从列表拿掉该帖，再在后台删除。
 */
class DialogConfirmListener implements View.OnClickListener {

	private final GameCircleMembersListActivity fragment;

	private final SimpleActivityInfo info;

	DialogConfirmListener(GameCircleMembersListActivity fragment, SimpleActivityInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		fragment.deleteDialog.dismiss();
		fragment.members.remove(info);
		fragment.adapter.notifyDataSetChanged();
		fragment.startTask(info);
	}
}
