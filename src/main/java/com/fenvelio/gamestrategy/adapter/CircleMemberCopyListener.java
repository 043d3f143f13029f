/*
 * Copy action for the circle-member popup: a click closes the adapter's popupWindow, puts the text
 * given at construction on the clipboard and shows a confirmation toast using the adapter's
 * context.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

class CircleMemberCopyListener implements View.OnClickListener {

    final FloatCircleMembersListAdapter adapter;
    final String text;

    CircleMemberCopyListener(FloatCircleMembersListAdapter adapter, String text) {
	this.adapter = adapter;
	this.text = text;
    }

    @Override
    public void onClick(View v) {
	adapter.popupWindow.dismiss();

	CommonUtility.setClipBoard(adapter.context, text);

	CommonUtility.showToast(adapter.context,
		adapter.context.getString(R.string.content_copy));
    }

}
