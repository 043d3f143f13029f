/*
 * Opens SpecialAppListActivity for the subject at a fixed position, passing its id as categoryId
 * and its title.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.SpecialAppListActivity;
import com.fenvelio.gamestrategy.bean.home.Subjects;

/**
 * 专题行：打开该专题的游戏列表。
 */
class SpecialListClickListener implements View.OnClickListener {
	final SpecialListAdapter adapter;
	final int position;

	SpecialListClickListener(final SpecialListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The subject is looked up when tapped, not when the listener is built, so it reflects
		// whatever adapter.subjects holds at that index at that moment.
		Subjects subject = adapter.subjects.get(position);
		Intent intent = new Intent(adapter.context, SpecialAppListActivity.class);
		intent.putExtra("categoryId", subject.getId());
		intent.putExtra("title", subject.getTitle());
		adapter.context.startActivity(intent);
	}
}
