/*
 * Handles the batch user info reply for the floating button. On a 200 status, the first returned
 * user becomes the current user, the call layout is switched on and the pending user is set. The
 * base task's onPost always runs last.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.task.BatchQueryUserInfoReqTask;

import java.util.List;

class FloatWindowUserQueryTask extends BatchQueryUserInfoReqTask {

    final FloatWindowButton windowButton;

    FloatWindowUserQueryTask(FloatWindowButton button, Context context, View rootView, boolean needShowLoading, String subrcode) {
        super(context, rootView, needShowLoading, subrcode);
        windowButton = button;
    }

    @Override
    public void onPost(boolean flag, Data<GamePlayerListRespBody> data, String msg) {
        if (flag) {
            if (200 == data.getHead().getSt()) {
                List<SimpleUser> userInfos = data.getBody().getUserInfos();
                if ((userInfos != null) && (userInfos.size() > 0)) {
                    windowButton.currentUser = userInfos.get(0);
                }
                windowButton.updateCallLayout(true);
                // If the reply held no users, currentUser keeps its earlier value, and pendingUser
                // copies that value.
                windowButton.pendingUser = windowButton.currentUser;
            }
        }
        super.onPost(flag, data, msg);
    }

}
