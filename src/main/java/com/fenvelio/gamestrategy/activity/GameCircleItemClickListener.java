/*
 * Opens one of the user's own game circles when its row is tapped. Without a saved login, it sends
 * the user to the login choice screen and shows a login-first toast. Otherwise it calls the
 * activity's openGroupDetail with the group's id (parsed to an int), its app name and its logo
 * url, all taken from myGroups at the tapped position.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class GameCircleItemClickListener implements AdapterView.OnItemClickListener {

    private final GameCircleActivity activity;

    GameCircleItemClickListener(GameCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!PreferenceUtils
                .getBooleanValue("hasLogin", false)) {
            Intent intent = new Intent();
            intent.setClass(activity.getActivity(), SelectLoginActivity.class);
            activity.startActivity(intent);
            Toast.makeText(activity.getActivity(), R.string.login_first,
                    Toast.LENGTH_SHORT).show();
        } else {
            activity.openGroupDetail(
                    Integer.parseInt(activity.myGroups.get(position).getGid()),
                    activity.myGroups.get(position).getAppName(),
                    activity.myGroups.get(position).getLogoUrl());
        }
    }

}
