/*
 * Shows a centered update dialog built from the update info held on GlobalApplication; the lazily
 * created singleton keeps only the application context, used to size the dialog. Confirming
 * dismisses the dialog, opens the update URL in whatever app handles it and records the download.
 */
package com.fenvelio.gamestrategy.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;

/**
 * 版本更新对话框：显示 GlobalApplication.updateInfo 的新版本，“立即更新”打开更新地址并记下下载数据，“以后再说”关闭。
 */
public class VersionUpdateUtil {

	private static VersionUpdateUtil instance;

	private Context context;

	private VersionUpdateUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized VersionUpdateUtil getInstance(Context context) {
		if (instance == null) {
			instance = new VersionUpdateUtil(context);
		}
		return instance;
	}

	public void openUpdateDialog(final Activity activity) {
		final UpdateInfo updateInfo = GlobalApplication.updateInfo;
		// Without pending update info, no dialog is shown.
		if (updateInfo == null) {
			return;
		}
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
		// Built on the Activity rather than the stored application context, since the dialog
		// attaches its window to that screen.
		final Dialog dialog = new Dialog(activity, R.style.commonDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// 80% of the screen width, e.g. 1080 px gives 864.
		lp.width = (int) (MobileDeviceUtil.getInstance(context).getScreenWidth() * 0.8);
		window.setAttributes(lp);

		TextView msgView = (TextView) view.findViewById(R.id.update_dialog_msg);
		// The format string receives the new version first and the current version second.
		msgView.setText(activity.getString(R.string.update_dialog_msg, updateInfo.getUpdateVersion(),
				updateInfo.getCurrentVersion()));
		view.findViewById(R.id.cancel_update_dialog_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.commit_update_dialog_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUpdateUrl())));
				// Recorded with "-1" plus the current and new versions, after the URL has been
				// handed off.
				CommonUtility.setDownData(activity, "-1", updateInfo.getCurrentVersion(),
						updateInfo.getUpdateVersion());
			}
		});
		dialog.show();
	}
}
