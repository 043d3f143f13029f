/*
 * Base for the app's screens. Each one registers with ScreenManager on create and unregisters on
 * destroy, and flips the shared AppState.isForeground flag on resume and pause. The first screen
 * created starts DownloadChangeService.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.task.AppState;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ScreenManager;
import com.fenvelio.gamestrategy.download.DownloadChangeService;

/**
 * 界面基类：加入 ScreenManager 的界面列表，维护 AppState.isForeground，
 * 第一个界面启动下载状态服务（与 GlobalApplication 共用 downloadServiceStarted）。
 * 子类的 onClick 最后调用 super.onClick。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static and process-wide; once true, later screens skip starting the service.
	 */
	public static boolean downloadServiceStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences and API URLs are set up first, so subclasses can use them right after
		// super.onCreate.
		PreferenceUtils.getInstance(getApplicationContext());
		IApiUrl.init(this);
		ScreenManager.getScreenManager().pushActivity(this);
		if (!downloadServiceStarted) {
			downloadServiceStarted = true;
			Intent intent = new Intent();
			intent.setClass(this, DownloadChangeService.class);
			startService(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.isForeground = true;
	}

	@Override
	protected void onPause() {
		// The flag is cleared before super.onPause; when one screen replaces another, the new
		// screen's onResume sets it true again.
		AppState.isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ScreenManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}

	/**
	 * Does nothing; subclasses end their own onClick by calling it.
	 */
	@Override
	public void onClick(View v) {
	}
}
