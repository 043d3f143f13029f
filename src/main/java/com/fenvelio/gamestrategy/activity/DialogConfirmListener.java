/*
 * Serves two dialogs. Built with a members page and a post, it dismisses the delete dialog,
 * removes the post from the list at once and then starts the delete task. Built with a dialog and
 * a context, it opens profile editing instead.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
		// A non-null shownDialog marks the second constructor, where fragment and info are null,
		// so this branch must return before they are used.
		if (shownDialog != null) {
			shownDialog.dismiss();
			Intent intent = new Intent(context, EditUserInfoActivity.class);
			intent.putExtra("isFromDetail", true);
			context.startActivity(intent);
			return;
		}
		fragment.deleteDialog.dismiss();
		fragment.members.remove(info);
		fragment.adapter.notifyDataSetChanged();
		fragment.startTask(info);
	}

	/** 侧边栏首次使用提示的“完善资料”：关闭该对话框，打开资料编辑。 */
	private Dialog shownDialog;

	private Context context;

	DialogConfirmListener(SlidingMenuActivity host, Dialog dialog, Context context) {
		this.fragment = null;
		this.info = null;
		this.shownDialog = dialog;
		this.context = context;
	}
}
