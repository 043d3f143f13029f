/*
 * Dismisses the hint and opens the system app-details screen for this package, built as a
 * "package:" URI with the app's own package name.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * 教程页 MIUI 悬浮窗提示的“去开启”：关闭提示，打开本应用的系统详情页（在那里开启悬浮窗权限）。
 */
class DialogOkClickListener implements View.OnClickListener {

	private final UserCourseActivity activity;

	DialogOkClickListener(UserCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The details screen reads the package: scheme to know which app to show.
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
