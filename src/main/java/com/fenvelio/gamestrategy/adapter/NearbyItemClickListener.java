/*
 * Opens the profile of the nearby user at the stored position. The list element itself is passed
 * as the SIMPLE_USER extra, so it must be a type an Intent can carry.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.UserInfoActivity;

/**
 * 附近的人：点击打开其资料页。
 */
class NearbyItemClickListener implements View.OnClickListener {
	final NearbyPersonListAdapter adapter;
	final int position;

	NearbyItemClickListener(final NearbyPersonListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserInfoActivity.class);
		intent.putExtra("SIMPLE_USER", adapter.users.get(position));
		// The flag is needed only when the context is not an Activity.
		if (!(adapter.context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
