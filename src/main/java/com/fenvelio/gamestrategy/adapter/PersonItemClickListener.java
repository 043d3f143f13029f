/*
 * Opens the profile of a player in the same-game list, passing the SimpleUser captured at bind
 * time as the SIMPLE_USER extra. A new task is added only when the context is not an Activity.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.UserInfoActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;

/**
 * 在玩同一游戏的玩家：点击打开其资料页。
 */
class PersonItemClickListener implements View.OnClickListener {
	final PlayGamePersonsListAdapter adapter;
	final SimpleUser member;

	PersonItemClickListener(final PlayGamePersonsListAdapter adapter, final SimpleUser member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserInfoActivity.class);
		intent.putExtra("SIMPLE_USER", member);
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
