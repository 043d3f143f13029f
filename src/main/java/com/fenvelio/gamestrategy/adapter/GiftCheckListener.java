/*
 * Check changes count only in select mode; the shared static MyGiftActivity.selectedIds is keyed
 * by the pack id as a string, e.g. id 42 becomes "42".
 */
package com.fenvelio.gamestrategy.adapter;

import android.widget.CompoundButton;

import com.fenvelio.gamestrategy.activity.MyGiftActivity;
import com.fenvelio.gamestrategy.bean.Pack;

/**
 * 选择模式下我的礼包勾选框：按礼包 id 记入或移出 MyGiftActivity.selectedIds，再刷新选中数。
 */
class GiftCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MyGiftAdapter adapter;
	final Pack pack;

	GiftCheckListener(final MyGiftAdapter adapter, final Pack pack) {
		this.adapter = adapter;
		this.pack = pack;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!MyGiftActivity.selectMode) {
			return;
		}
		// Checking again just overwrites the same key with true, and unchecking an absent id
		// changes nothing.
		if (isChecked) {
			MyGiftActivity.selectedIds.put(pack.getId() + "", true);
		} else {
			MyGiftActivity.selectedIds.remove(pack.getId() + "");
		}
		// Runs after every change so the shown count follows the map's current size.
		adapter.updateCount();
	}
}
