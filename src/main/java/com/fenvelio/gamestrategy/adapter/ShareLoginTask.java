/*
 * Looks for an already authorised QQ or Sina Weibo account for the UserCourseAdapter's activity.
 * work picks the platform. over either skips straight on, or reports the platform to the adapter
 * through UIHandler message 2 (with the display name) and message 5 (with the platform's getDb()
 * data) before calling PackageUtils.skipActivity.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PackageUtils;

/**
 * 引导页最后一页的“立即进入”：找本机已授权的 QQ 或新浪微博账号，有则通知“正在使用…授权登录”（消息 2）
 * 并用它登录（消息 5，交给 PlatformUserSaveTask）；然后进入程序（PackageUtils.skipActivity，关闭引导页）。
 * 没有已授权的账号时不登录，直接进入。查找期间按钮不可点。
 */
class ShareLoginTask extends AsyncUtils.AsyncTask<Void, Void, Platform> {

	private final UserCourseAdapter adapter;

	private final Button button;

	ShareLoginTask(UserCourseAdapter adapter, Context context, View loadingView, boolean showLoadingView,
			Button button) {
		super(context, loadingView, showLoadingView);
		this.adapter = adapter;
		this.button = button;
		// The button stays disabled from construction until over runs. over re-enables it first on
		// both paths.
		button.setEnabled(false);
	}

	@Override
	public Platform work(Void... params) {
		// QQ is checked before Sina Weibo, so when both are authorised, QQ is used.
		Platform qq = new QQ(adapter.activity);
		if (qq.isValid()) {
			return qq;
		}
		Platform weibo = new SinaWeibo(adapter.activity);
		if (weibo.isValid()) {
			return weibo;
		}
		return null;
	}

	@Override
	public void over(Platform platform) {
		button.setEnabled(true);
		if (platform == null) {
			PackageUtils.skipActivity(adapter.activity);
			return;
		}
		Message auth = new Message();
		auth.what = 2;
		auth.obj = platform instanceof QQ ? "QQ" : "新浪微博";
		UIHandler.sendMessage(auth, adapter);
		// Set before message 5 is sent, so it already holds "4" for QQ or "5" for Weibo when the
		// adapter receives that message.
		adapter.shareText = platform instanceof QQ ? "4" : "5";
		Message done = new Message();
		done.what = 5;
		done.obj = platform.getDb();
		UIHandler.sendMessage(done, adapter);
		PackageUtils.skipActivity(adapter.activity);
	}
}
