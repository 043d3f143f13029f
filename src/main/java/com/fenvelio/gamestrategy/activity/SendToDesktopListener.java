/*
 * Builds a launcher shortcut for one circle in GameCircleActivity.myGroups. An inner intent opens
 * GameCircleDetailActivity with the circle's id, name and logo URL, and it is wrapped in an
 * INSTALL_SHORTCUT broadcast. position must still point to the same circle when the click happens.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.group.UserGroup;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 长按菜单里的“发送到桌面”：请桌面为该游戏圈建一个快捷方式（打开圈子详情），然后关闭菜单。
 */
class SendToDesktopListener implements View.OnClickListener {

	private final GameCircleActivity activity;

	private final int position;

	SendToDesktopListener(GameCircleActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		UserGroup group = activity.myGroups.get(position);
		Intent open = new Intent(Intent.ACTION_MAIN);
		open.setClassName(activity.getActivity(), GameCircleDetailActivity.class.getName());
		// NEW_TASK is needed because the launcher starts this activity from outside the app's
		// task.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The gid string is parsed to an int; a non-numeric gid throws NumberFormatException
		// before anything is sent.
		open.putExtra("GAME_CIRCLE_ID", Integer.parseInt(group.getGid()));
		open.putExtra("appName", group.getAppName());
		open.putExtra("APP_ICON_URL", group.getLogoUrl());
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, group.getAppName());
		// duplicate set to false asks the launcher not to add a second shortcut with the same
		// name.
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity.getActivity(), R.drawable.default_group_icon));
		activity.getActivity().sendBroadcast(intent);
		CommonUtility.showToast(activity.getActivity(), "已发送到桌面");
		activity.optionsDialog.dismiss();
	}
}
