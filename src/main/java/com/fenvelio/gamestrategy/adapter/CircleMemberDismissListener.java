/*
 * Closes the circle-member adapter's popupWindow when clicked, leaving the clipboard and list data
 * untouched.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

class CircleMemberDismissListener implements View.OnClickListener {
    final FloatCircleMembersListAdapter adapter;

    CircleMemberDismissListener(FloatCircleMembersListAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
	adapter.popupWindow.dismiss();
    }
}
