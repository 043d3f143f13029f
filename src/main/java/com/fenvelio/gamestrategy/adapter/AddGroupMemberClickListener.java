/*
 * Click listener for add-member rows that holds its FloatAddGroupMembersListAdapter so a click can
 * reach that adapter's shared state.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

class AddGroupMemberClickListener implements View.OnClickListener {

    final FloatAddGroupMembersListAdapter adapter;

    AddGroupMemberClickListener(FloatAddGroupMembersListAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }

}
