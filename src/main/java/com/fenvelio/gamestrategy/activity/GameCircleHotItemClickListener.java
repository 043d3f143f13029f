package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.bean.group.UserGroup;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.PopupUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * Opens a hot game circle from the game circle screen. Users who are not logged in are sent to the
 * login choice screen with a toast. When GlobalApplication.pendingUpdateUrl is "0", the circle
 * detail screen opens directly. Otherwise the cached parameterConfig JSON is parsed, and the
 * circle opens only if its group id is in the config's user group id list. In any other case, a
 * popup offers the game's download.
 */
class GameCircleHotItemClickListener implements AdapterView.OnItemClickListener {

    private final GameCircleActivity activity;

    GameCircleHotItemClickListener(GameCircleActivity activity) {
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
            // position is used as an index into desktopGroups, the hot group list stored by the
            // groups task.
            UserGroup userGroup = activity.desktopGroups
                    .get(position);
            if ("0".equals(GlobalApplication.pendingUpdateUrl)) {
                Intent intent = new Intent(activity.getActivity(),
                        GameCircleDetailActivity.class);
                // The group id is held as a string and parsed to an int here, so a non-numeric id
                // throws NumberFormatException.
                intent.putExtra("GAME_CIRCLE_ID",
                        Integer.parseInt(userGroup.getGid()));
                intent.putExtra("appName", userGroup.getAppName());
                intent.putExtra("APP_ICON_URL", userGroup.getLogoUrl());
                activity.startActivity(intent);
            } else {
                // Nothing happens while no parameterConfig is cached.
                String parameterConfig = PreferenceUtils
                        .getStringValue("parameterConfig", "");

                TypeReference<Data<ShareContentRespBody>> typeReference = new ShareContentTypeRef(this);
                Data<ShareContentRespBody> config = JSON.parseObject(parameterConfig, typeReference);
                if (config == null) {
                    return;
                }
                ShareContentRespBody shareContentResp = config.getBody();
                // groups listed in the shared config open directly, others offer the download popup
                if (shareContentResp.getUserGroupIds() != null) {
                    // Ids are compared as strings with equals, so "12" matches "12" but not "012".
                    for (int i = 0; i < shareContentResp.getUserGroupIds()
                            .size(); i++) {
                        if (userGroup.getGid().equals(
                                shareContentResp.getUserGroupIds().get(i))) {
                            Intent intent = new Intent(activity.getActivity(),
                                    GameCircleDetailActivity.class);
                            intent.putExtra(
                                    "GAME_CIRCLE_ID",
                                    Integer.parseInt(userGroup.getGid()));
                            intent.putExtra("appName",
                                    userGroup.getAppName());
                            intent.putExtra("APP_ICON_URL",
                                    userGroup.getLogoUrl());
                            activity.startActivity(intent);
                            // Returning here skips the download popup below.
                            return;
                        }
                    }
                }
                // Reached when the config has no group id list or no id matches. The popup gets
                // the download url, the window's decor view as anchor, and a title and message
                // from resources.
                PopupUtils.openGiftPopupWin(
                        userGroup.getDownUrl(),
                        activity.getActivity(),
                        activity.getActivity().getWindow().getDecorView(),
                        activity.getString(R.string.delete_task_title),
                        activity.getString(R.string.circle_install_first));
            }
        }
    }

}
