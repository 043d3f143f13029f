/*
 * Sets the user's sex code to "1", closes the picker dialog and shows the male label.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

import com.fenvelio.gamestrategy.R;

class MaleSexClickListener implements View.OnClickListener {

    private final EditUserInfoActivity activity;

    MaleSexClickListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.userInfo.setSex("1");
        activity.dialog.dismiss();
        activity.sexText.setText(activity.getString(R.string.person_sex_select_man));
    }

}
