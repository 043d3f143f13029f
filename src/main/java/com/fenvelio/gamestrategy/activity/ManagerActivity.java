/*
 * Builds the settings screen and carries out its actions. It reads stored preferences to set the
 * two checkboxes, the logout button's visibility and the update red dot, then routes every click
 * by view id in onClick. Most rows just start another activity; the account row picks
 * BindAccountActivity or SelectLoginActivity from the stored hasLogin flag. Logout runs a fixed
 * sequence: it ends the call ticker, calls LoginTool.logout, unregisters SIP, wipes the stored
 * session and ShareSDK authorizations, posts a logout notification and returns to the login
 * screen.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.lorbenix.loginTool.LoginTool;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.GameUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.fenvavia.call.TelephoneTool;

/**
 * Settings screen: account entry, invite friends (the QQ group), floating window, install-package
 * deletion, notifications, cache clearing, feedback, about and logout. Every click goes through onClick, which always hands the
 * view to super.onClick afterwards.
 */
public class ManagerActivity extends BaseActivity {
    private RelativeLayout accountLayout;
    private LinearLayout linearLayoutGroup;
    private RelativeLayout floatManagerLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout feedbackLayout;
    private TextView titleText;
    private ImageView updateRedDot;
    private CheckBox deleteInstalledPkgBox;
    private CheckBox receiveNotifyBox;
    private Button logoutButton;
    UpdateInfo updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and listeners are set up before super.onCreate is called, the reverse
        // of the usual order, so BaseActivity.onCreate runs with this layout already in place.
        setContentView(R.layout.manager_layout);
        initViews();
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        accountLayout = (RelativeLayout) findViewById(R.id.manager_account_info_layout);
        linearLayoutGroup = (LinearLayout) findViewById(R.id.manager_create_group_layout);
        floatManagerLayout = (RelativeLayout) findViewById(R.id.manager_float_layout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.manager_feedback_layout);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.manager_about_us_layout);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.manager_clear_cache_layout);
        updateRedDot = (ImageView) findViewById(R.id.manager_update_icon);
        deleteInstalledPkgBox = (CheckBox) findViewById(R.id.manager_delete_pkg_box);
        titleText = (TextView) findViewById(R.id.titleBarText);
        titleText.setText(getString(R.string.user_manager_title));
        titleText.setOnClickListener(this);

        // The delete-package box uses a click listener rather than a change listener, so its
        // preference is written only when the user taps it; onClick reads isChecked after the tap
        // has already toggled it.
        deleteInstalledPkgBox.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.user_manager_logout_btn);
        logoutButton.setOnClickListener(this);
        // 安装后删除安装包 默认为true
        boolean isDelete = PreferenceUtils.getBooleanValue("deleteInstalledPkg", true);
        if (isDelete) {
            deleteInstalledPkgBox.setChecked(true);
        } else {
            deleteInstalledPkgBox.setChecked(false);
        }
        aboutUsLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        floatManagerLayout.setOnClickListener(this);
        linearLayoutGroup.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        // 登录
        if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }

        // The red dot is shown only when update info has been fetched into GlobalApplication and
        // its type is "1" or "2"; for any other type or null info this code leaves the dot as the
        // layout defines it.
        if (GlobalApplication.updateInfo != null
                && ("1".equals(GlobalApplication.updateInfo.getUpdatetype()) || "2".equals(GlobalApplication.updateInfo
                        .getUpdatetype()))) {
            updateRedDot.setVisibility(View.VISIBLE);
        }
        receiveNotifyBox = (CheckBox) findViewById(R.id.manage_receive_notify_box);
        boolean receiveNotify = PreferenceUtils.getBooleanValue("receiveNotify", true);
        // setChecked runs before the listener is attached, so restoring the saved value (default
        // true) does not write it back; after that every change, by tap or by code, is saved at
        // once.
        receiveNotifyBox.setChecked(receiveNotify);
        receiveNotifyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PreferenceUtils.setBooleanValue("receiveNotify", checked);
            }
        });
    }


    /**
     * 注销或退出该设备后，删除新浪微博和QQ的本地授权帐号
     * 
     */
    private void removeShareAccounts() {
        // ShareSDK is initialized before the platform objects are built and stopped once both are
        // handled. Only a platform whose local authorization reports valid has its stored account
        // removed, so a user never authorized on either platform causes no change.
        ShareSDK.initSDK(this);
        Platform qzone = new QQ(this);
        if (qzone.isValid()) {
            qzone.getDb().removeAccount();
        }

        Platform weibo = new SinaWeibo(this);
        if (weibo.isValid()) {
            weibo.getDb().removeAccount();
        }
        ShareSDK.stopSDK();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // AsyncUtils runs work in the background and passes its result to over; only a true result
        // shows the success toast, and a false one stays silent.
        AsyncUtils.execute(new AsyncUtils.AsyncTask<Void, Boolean, Boolean>(this, null, true) {
            @Override
            public Boolean work(Void... params) {
                return GameUtils.clearCache(ManagerActivity.this);
            }

            @Override
            public void over(Boolean success) {
                if (success) {
                    Toast.makeText(ManagerActivity.this, "清除缓存成功", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Void[] {});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击用户信息
            case R.id.manager_account_info_layout:
                // Logged-in users go to account binding; everyone else goes to login selection.
                if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
                    Intent intent = new Intent();
                    intent.setClass(this, BindAccountActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, SelectLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // 浮窗管理
            case R.id.manager_float_layout:
                Intent intent = new Intent();
                intent.setClass(this, FloatManagerActivity.class);
                startActivity(intent);
                break;
            // 安装后删除安装包
            case R.id.manager_delete_pkg_box:
                if (deleteInstalledPkgBox.isChecked()) {
                    PreferenceUtils.setBooleanValue("deleteInstalledPkg", true);
                } else {
                    PreferenceUtils.setBooleanValue("deleteInstalledPkg", false);
                }
                break;
            // 邀请好友（加入QQ群）
            case R.id.manager_create_group_layout:
                startActivity(new Intent(this, InviteFriendActivity.class));
                break;
            // 帮助反馈
            case R.id.manager_feedback_layout:
                Intent intent1 = new Intent();
                intent1.setClass(this, FeedBackActivity.class);
                startActivity(intent1);
                break;
            // 关于我们
            case R.id.manager_about_us_layout:
                Intent intent2 = new Intent();
                intent2.setClass(this, AboutUsActivity.class);
                startActivity(intent2);
                break;
            // 清除缓存
            case R.id.manager_clear_cache_layout:
                // Before clearing, entries 8 and 9 are dropped from the shared
                // GlobalApplication.sortOrderMap and key 7 is set to 31; the map is
                // application-wide, so other screens see the change.
                GlobalApplication.sortOrderMap.remove(Integer.valueOf(8));
                GlobalApplication.sortOrderMap.remove(Integer.valueOf(9));
                GlobalApplication.sortOrderMap.put(7, 31);
                clearCache();
                break;
            // 退出登录
            case R.id.user_manager_logout_btn:
                // 发送通话结束广播
                Intent intent4 = new Intent();
                // The end-of-call broadcast carries state 1 and the ticker count as read now,
                // because tickCount is read before stopTicker is called.
                intent4.setAction("CALL_PHONE_END");
                intent4.putExtra("state", 1);
                intent4.putExtra("time", GlobalApplication.tickCount);
                getApplicationContext().sendBroadcast(intent4);
                GlobalApplication.stopTicker();
                try {
                    // onClick runs on the UI thread, which waits half a second after stopping the
                    // ticker before logging out; an interrupt only prints the trace and logout
                    // continues.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LoginTool.logout(PreferenceUtils.getStringValue("userId", ""));
                // 注销SIP
                TelephoneTool.getInstance().unRegisterSIP();

                // 清空用户登录信息
                UserInfo userInfo = new UserInfo();
                // A fresh UserInfo that keeps only the stored login name is written back, so the
                // login name survives logout while the other fields take the new object's values.
                userInfo.setLoginName(PreferenceUtils.getStringValue("userName", ""));
                PreferenceUtils.setUserValue(userInfo, "", false);

                // The session key is blanked after the user record is reset.
                PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                // 删除新浪微博和QQ的本地授权帐号
                removeShareAccounts();
                logoutButton.setVisibility(View.GONE);
                // The toast and the NOTIFY_LOGOUT post that follows come after all stored data is
                // cleared. MenuFragment refreshes its header from preferences on that key, so it
                // sees the logged-out state.
                CommonUtility.showToast(this, getString(R.string.logout_hint_txt));
                // 发送退出登录成功的通知
                NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGOUT", null);
                // 退出所有页面
                Intent intent5 = new Intent(this, SelectLoginActivity.class);
                // gotoHome true is passed to SelectLoginActivity. The login screen is started
                // first, and only then is screenManager.popAllActivitys called with four activity
                // names.
                intent5.putExtra("gotoHome", true);
                startActivity(intent5);
                GlobalApplication.screenManager.popAllActivitys("ManagerActivity", "SlidingMenuActivity",
                        "TelephoneCallActivity", "GroupVoiceChatActivity");
                break;
            case R.id.titleBarText:
                // The title bar text also works as a back control that just finishes this screen.
                this.finish();
                break;
            default:
                break;
        }
        super.onClick(v);
    }
}
