/*
 * Opens a category list or a game detail screen for the clicked row, depending on whether the item
 * at the stored position holds a category.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.activity.CategoryAppListActivity;
import com.fenvelio.gamestrategy.activity.GameDetailActivity;

class GameCategoryItemClickListener implements View.OnClickListener {
	final GameCategorydapter adapter;
	final int position;

	GameCategoryItemClickListener(final GameCategorydapter adapter, final int i) {
		this.adapter = adapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		// Any exception, such as a stale position or an item with neither a category nor an app,
		// is swallowed, so the click then does nothing.
		try {
			// An item with a category opens CategoryAppListActivity with its name and id;
			// otherwise its app's gid, package and name go to GameDetailActivity.
			if (adapter.items.get(position).getCategorys() != null) {
				Intent intent = new Intent();
				intent.setClass(adapter.context, CategoryAppListActivity.class);
				intent.putExtra("title", adapter.items.get(position).getCategorys().getName());
				intent.putExtra("categoryId", adapter.items.get(position).getCategorys().getId());
				adapter.context.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(adapter.context, GameDetailActivity.class);
				intent.putExtra("gid", adapter.items.get(position).getApps().getGid());
				intent.putExtra("pkg", adapter.items.get(position).getApps().getPkg());
				intent.putExtra("appName", adapter.items.get(position).getApps().getAppName());
				adapter.context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
}
