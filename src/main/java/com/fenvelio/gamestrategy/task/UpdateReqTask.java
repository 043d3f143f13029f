/*
 * Sends the installed versionCode and versionName to update/check and parses the reply as
 * UpdateInfo; callers override onPost to act on it.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.UpdateInfo;

/**
 * 检查新版本（update/check）：versionCode、versionName 为本机版本。
 */
public class UpdateReqTask extends RequestTask<UpdateInfo> {

	public UpdateReqTask(Context context, View loadingView, boolean showLoadingView, int versionCode, String versionName) {
		super(context, loadingView, showLoadingView, "update/check", UpdateInfo.class);
		param("versionCode", versionCode);
		param("versionName", versionName);
	}
}
