/*
 * Dismisses a dialog on click. If the sliding-menu constructor supplied a dialog, that one is
 * closed; otherwise the edit-profile activity's current dialog is closed.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    private final EditUserInfoActivity activity;

    DismissDialogListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the second constructor sets shownDialog, and it leaves activity null, so this
        // return keeps that path from touching activity.
        if (shownDialog != null) {
            shownDialog.dismiss();
            return;
        }
        activity.dialog.dismiss();
    }

    /** 侧边栏首次使用提示的“取消”：关闭该对话框。 */
    private Dialog shownDialog;

    DismissDialogListener(SlidingMenuActivity host, Dialog dialog) {
        this.activity = null;
        this.shownDialog = dialog;
    }

}
