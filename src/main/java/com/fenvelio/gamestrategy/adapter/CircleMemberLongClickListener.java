/*
 * On a long press of a circle-member item, opens the adapter's copy menu with the content of the
 * SimpleActivityInfo this listener was built for.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;

class CircleMemberLongClickListener implements View.OnLongClickListener {
    final FloatCircleMembersListAdapter adapter;
    final SimpleActivityInfo simpleActivityInfo;

    CircleMemberLongClickListener(FloatCircleMembersListAdapter adapter,
	    SimpleActivityInfo simpleActivityInfo) {
	this.adapter = adapter;
	this.simpleActivityInfo = simpleActivityInfo;
    }

    @Override
    public boolean onLongClick(View v) {
	adapter.showCopyMenu(simpleActivityInfo.getContent());

	// Returning true consumes the long press, so no ordinary click follows it.
	return true;
    }
}
