package com.fenvelio.gamestrategy.activity;

import android.view.View;

/**
 * Closes the activity's current dialog. The dialog must be non-null when the view is clicked.
 */
class DismissDialogListener implements View.OnClickListener {

    private final EditUserInfoActivity activity;

    DismissDialogListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }

}
