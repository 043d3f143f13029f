/*
 * Sets the user's sex code to "0", closes the picker dialog and shows the female label.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

import com.fenvelio.gamestrategy.R;

class FemaleSexClickListener implements View.OnClickListener {

    private final EditUserInfoActivity activity;

    FemaleSexClickListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.userInfo.setSex("0");
        activity.dialog.dismiss();
        activity.sexText.setText(activity.getString(R.string.person_sex_select_girl));
    }

}
