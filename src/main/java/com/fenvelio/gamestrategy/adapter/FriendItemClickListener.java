/*
 * Opens ChatDetailListActivity for the friend found by position in adapter.friends, passing id,
 * photo and nickname as TARGET_ID, TARGET_PHOTO and TARGET_NAME.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.ChatDetailListActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;

/**
 * 好友行：点击进入与该好友的聊天。
 */
class FriendItemClickListener implements View.OnClickListener {
	final MyFriendsListAdapter adapter;
	final int position;

	FriendItemClickListener(final MyFriendsListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Looked up when clicked, not when bound: if the list changed meanwhile this picks whoever
		// now holds the position, and the position must still be in range.
		SimpleUser friend = adapter.friends.get(position);
		Intent intent = new Intent(adapter.context, ChatDetailListActivity.class);
		intent.putExtra("TARGET_ID", friend.getId());
		intent.putExtra("TARGET_PHOTO", friend.getPhoto());
		intent.putExtra("TARGET_NAME", friend.getNickname());
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK here.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
