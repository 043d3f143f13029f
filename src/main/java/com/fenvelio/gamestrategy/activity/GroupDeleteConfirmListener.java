/*
 * Confirms the options-dialog action for one row. It passes the group id at the stored position,
 * and that position, to updateGroupState, then dismisses the options dialog.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

class GroupDeleteConfirmListener implements View.OnClickListener {

    private final GameCircleActivity activity;

    final int position;

    GroupDeleteConfirmListener(GameCircleActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.updateGroupState(activity.myGroups.get(position).getGid(),
                position);
        activity.optionsDialog.dismiss();
    }

}
