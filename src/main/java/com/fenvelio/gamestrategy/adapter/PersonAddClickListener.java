package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.VerificationActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;

/**
 * 玩家列表的“添加”按钮：打开加好友验证页。
 */
class PersonAddClickListener implements View.OnClickListener {
	final PlayGamePersonsListAdapter adapter;
	final SimpleUser user;

	PersonAddClickListener(final PlayGamePersonsListAdapter adapter, final SimpleUser user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, VerificationActivity.class);
		intent.putExtra("TARGET_ID", user.getId());
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
