/*
 * Maps a click on one row of the floating settings list to an action, chosen by the row position
 * fixed when the listener is built.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.util.windowmanger.SetWindowManager;

class FloatSetItemClickListener implements View.OnClickListener {
	final FloatSetListAdapter adapter;
	final int position;

	FloatSetItemClickListener(final FloatSetListAdapter adapter, final int i) {
		this.adapter = adapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		// Same order as the adapter's row labels: set time, countdown, screenshot, clean memory.
		if (position == 0) {
			SetWindowManager.createBigWindow(adapter.context, adapter.processName, SetWindowManager.ADD_CLOCK_VIEW, true, null);
		} else if (1 == position) {
			adapter.markProcessStopped();
		} else if (2 == position) {
			new FloatSetCheckThread(this).start();
		} else if (adapter.clocks.size() - 1 == position) {
			FloatSetListAdapter.cleanMemory(adapter.context);
		}
	}
}
