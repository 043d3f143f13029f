/*
 * Handles the reply to a profile save from either the edit-profile or the complete-profile screen.
 * On status 200 it shows a toast chosen by isPerfect and stores the returned user with the saved
 * password. It then refreshes the edit screen or moves the complete-profile screen on, and posts a
 * user-info-changed notice. Other statuses show the server message. 901 clears the login session,
 * and 511 also opens the login choice screen for a result.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.UserLoginRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.ModifyUserInfoTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PackageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class SaveUserInfoTask extends ModifyUserInfoTask {

    /**
     * Typed as BaseActivity so that one task serves both screens. handleSaveResult uses instanceof
     * to pick the follow-up step.
     */
    private final BaseActivity activity;

    SaveUserInfoTask(EditUserInfoActivity activity, Context context, View loadingView,
                     boolean showLoadingView, UserInfo userInfo) {
        super(context, loadingView, showLoadingView, userInfo);
        this.activity = activity;
    }

    /** 完善资料页的保存：成功后与跳过一样进入下一页。 */
    SaveUserInfoTask(PerfectInfoActivity activity, Context context, View loadingView,
                     boolean showLoadingView, UserInfo userInfo) {
        super(context, loadingView, showLoadingView, userInfo);
        this.activity = activity;
    }

    @Override
    public void handleSaveResult(boolean status, Data<UserLoginRespBody> data,
                                 String message) {

        if (status) {
            if (200 == data.getHead().getSt()) {

                int isPerfect = data.getBody().getIsPerfect();

                // An isPerfect of 0 gets the reward message; any other value gets the plain saved
                // message.
                if (isPerfect == 0) {
                    Toast.makeText(activity,
                            "成功完善资料，奖励20金币，30经验！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity,
                            "保存成功!", Toast.LENGTH_SHORT).show();
                }

                // The isPerfect value from the body is copied onto the user before it is stored,
                // so the saved user carries it.
                data.getBody().getUserInfo().setIsPerfect(isPerfect);
                // The currently saved password is passed along with the returned user.
                PreferenceUtils.setUserValue(
                        data.getBody().getUserInfo(),
                        PreferenceUtils.getStringValue(
                                "password", ""), true);

                if (activity instanceof EditUserInfoActivity) {
                    ((EditUserInfoActivity) activity).refreshUserInfo();
                } else {
                    PackageUtils.skipActivity(activity);
                }

                NotifyCenter.getInstance().post(
                        "com.fenvelio.gamestrategy.notify.NotifyConstant.MODIFY_USER_INFO", null);
            } else {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }

                // 511 is checked on its own, apart from 901. A 511 reply keeps the session key but
                // clears hasLogin and opens login with request code 100.
                if (511 == data.getHead().getSt()) {
                    PreferenceUtils.setBooleanValue("hasLogin",
                            false);
                    Intent intent = new Intent();
                    intent.setClass(activity,
                            SelectLoginActivity.class);
                    activity.startActivityForResult(intent,
                            100);
                }
                CommonUtility.showToast(activity, data.getHead().getMsg());
            }
        }

        super.handleSaveResult(status, data, message);
    }


}
