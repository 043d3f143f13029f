/*
 * Deletes the clock at a fixed list position from both the database and the adapter's clocks list,
 * then refreshes the list.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.database.GameClockDao;

class GameClockDeleteListener implements View.OnClickListener {
    final FloatSetListAdapter adapter;
    final int position;

    GameClockDeleteListener(FloatSetListAdapter adapter, int position) {
	this.adapter = adapter;
	this.position = position;
    }

    @Override
    public void onClick(View v) {
	// The record is deleted first because its create time is read from the list entry that the
	// next line removes.
	GameClockDao.getInstance().deleteByCreateTime(adapter.clocks.get(position).getCreateTime());
	adapter.clocks.remove(position);
	adapter.notifyDataSetChanged();
    }
}
