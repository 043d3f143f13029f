/*
 * Builds share text from the type and name, then hands it, with an optional image file, to the
 * system chooser as one ACTION_SEND intent.
 */
package com.fenvelio.gamestrategy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

/**
 * 分享：用系统分享面板发出分享文字（有图片时带上图片）。
 * type：1 截图，2 游戏，3 攻略，4 邀请码，6 资讯，7 游戏圈；name 为游戏名、标题或邀请码，id 为游戏或圈子编号。
 */
public class ShareUtils {

	public static void showSelectView(Context context, View parent, int type, String imagePath, String name, String id) {
		String text;
		switch (type) {
		case 1:
			text = "我在玩《" + name + "》，看看我的截图！";
			break;
		case 2:
			text = "推荐一款好游戏：《" + name + "》";
			break;
		case 3:
			text = "《" + name + "》的攻略，快来看看吧！";
			break;
		case 4:
			text = "我的邀请码：" + name + "，快来一起玩吧！";
			break;
		case 6:
			text = "推荐一篇资讯：" + name;
			break;
		// Type 7 and any unlisted value land here; e.g. type 4 with name "AB12" instead gives the
		// invite-code text with "AB12" inserted.
		default:
			text = "快来《" + name + "》的游戏圈一起玩吧！";
			break;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (!TextUtils.isEmpty(imagePath)) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		} else {
			intent.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(intent, "分享");
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context, such as the application or a
			// service, requires a new task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
