/*
 * Handles start-up routing, back and exit handling and app shutdown, driven by string resources
 * (game_id, is_Alone, is_single) and stored preferences (isShowDownBtn, isFirstUse). A game id of
 * "-1" selects the menu screen and hides game-specific UI. Any other id opens that game's screen
 * and, on first use, adds a launcher shortcut and a profile prompt. isQuitApp requires a second
 * back press within three seconds before quitApp resets shared GlobalApplication state, saves
 * unfinished downloads and closes the activity stack.
 */
package com.fenvelio.gamestrategy.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.GameCircleDetailActivity;
import com.fenvelio.gamestrategy.activity.GameDetailActivity;
import com.fenvelio.gamestrategy.activity.OurGameActivity;
import com.fenvelio.gamestrategy.activity.SlidingMenuActivity;
import com.fenvelio.gamestrategy.activity.TableShotActivity;
import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.activity.EditUserInfoActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.database.DownloadStore;
import com.fenvelio.gamestrategy.download.DownloadBlock;
import com.fenvelio.gamestrategy.download.DownloadManager;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.task.TaskManager;

public class PackageUtils {

	/**
	 * Asks the launcher, by broadcast, to add a "我的游戏" shortcut that opens TableShotActivity in a
	 * new task; the duplicate extra set to false asks it not to add a second copy.
	 */
	private static void createShortcut(Activity activity) {
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "我的游戏");
		intent.putExtra("duplicate", false);
		Intent shortCutIntent = new Intent(Intent.ACTION_MAIN);
		shortCutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortCutIntent.setClass(activity, TableShotActivity.class);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher));
		activity.sendBroadcast(intent);
	}

	/**
	 * Second count of the last press that showed the quit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private static long lastTime;

	/**
	 * Returns false only when the quit hint is shown instead of quitting. On the isBackMain path,
	 * the nested call (made only for a non-"-1" game id without the download button) may hint or
	 * quit, but this path returns true.
	 */
	public static boolean isQuitApp(Activity activity, boolean isBackMain, boolean isNeedToast) {
		boolean isQuit = true;
		if (isBackMain) {
			if (!"-1".equals(activity.getString(R.string.game_id))
					&& !PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
				isQuitApp(activity, false, true);
			}
		} else {
			if (isNeedToast) {
				long currentTime = System.currentTimeMillis() / 1000;
				long timeLag = currentTime - PackageUtils.lastTime;
				// A hint at t=100 followed by a press at t=102 gives a lag of 2 and quits. A press
				// at t=103 shows the hint again and restarts the window.
				if (timeLag < 3) {
					quitApp(activity);
				} else {
					CommonUtility.showToast(activity, activity.getString(R.string.quit_input));
					PackageUtils.lastTime = System.currentTimeMillis() / 1000;
					isQuit = false;
				}
			} else {
				quitApp(activity);
			}
		}
		return isQuit;
	}

	private static void openNoticeDialog(final Activity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog, null);
		final Dialog dialog = new Dialog(activity, R.style.ExitDialogStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

		Window w = dialog.getWindow();
		w.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = w.getAttributes();
		MobileDeviceUtil mobileDevice = MobileDeviceUtil.getInstance(activity.getApplicationContext());
		// On a 1080-pixel-wide screen, the dialog becomes 864 pixels wide.
		lp.width = (int) (0.80 * mobileDevice.getScreenWidth()); // 设置长度为屏幕的几分之几
		w.setAttributes(lp);
		dialog.show();

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		title.setText("温馨提示");
		content.setText("让更多的小伙伴认识你，请完善资料吧！");

		Button cancel_btn = (Button) view.findViewById(R.id.left_btn);
		cancel_btn.setText(activity.getString(R.string.btn_name_update));
		Button ensure_btn = (Button) view.findViewById(R.id.right_btn);
		// The left button only closes the dialog. The right one closes it and opens profile
		// editing with isFromDetail set.
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ensure_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(activity, EditUserInfoActivity.class);
				intent.putExtra("isFromDetail", true);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * The back-to-main control is wired only for game id "-1" or when the download-button
	 * preference is on. Otherwise its listener is removed and the icon is hidden.
	 */
	public static void backImage(Context context, LinearLayout backMainLay, ImageView backImg, View.OnClickListener listener) {
		if ("-1".equals(context.getString(R.string.game_id))) {
			backMainLay.setOnClickListener(listener);
			backImg.setVisibility(View.VISIBLE);
		} else {
			if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
				backMainLay.setOnClickListener(listener);
				backImg.setVisibility(View.VISIBLE);
			} else {
				backMainLay.setOnClickListener(null);
				backImg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * While a call screen runs, CALL_PHONE_END is broadcast with the tick count before the ticker
	 * stops, so the count is read first. It then resets shared state, saves downloads, waits half
	 * a second and detaches task observers before closing activities.
	 */
	public static void quitApp(Context activity) {
		if (TelephoneCallActivity.isRunning) {
			Intent intent = new Intent();
			intent.setAction("CALL_PHONE_END");
			intent.putExtra("state", 1);
			intent.putExtra("time", GlobalApplication.tickCount);
			activity.sendBroadcast(intent);
			GlobalApplication.stopTicker();
		}
		GlobalApplication.bootFlag = false;
		IApiUrl.URL_CHECK = IApiUrl.LAI67;
		GlobalApplication.sortOrderMap.clear();
		if (GlobalApplication.updateInfo != null) {
			GlobalApplication.updateInfo = null;
		}
		GlobalApplication.downloadTasks.clear();
		saveDownPause(); // 停止下载
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		TaskManager.getInstance().detachObservers();
		GlobalApplication.screenManager.popAllActivityExceptOne(null);
	}

	/**
	 * Clears the running flag of each unfinished task. Tasks in state -1 or 7 get an extra block
	 * (0, -1, 0) and are then stored; tasks in state 5 are stored as they are. A null helper is
	 * skipped.
	 */
	private static void saveDownPause() {
		DownloadManager tasks = GlobalApplication.downloadHelper;
		if (tasks != null) {
			for (DownloadTask task : tasks.getTasks()) {
				if (!task.isFinished()) {
					task.setRunning(false);
					if (task.getState() == -1 || task.getState() == 7) {
						DownloadBlock block = new DownloadBlock(task, 0, -1, 0);
						task.getBlocks().add(block);
						DownloadStore.getInstance().saveTask(task);
					}
					if (task.getState() == 5) {
						DownloadStore.getInstance().saveTask(task);
					}
				}
			}
		}
	}

	/**
	 * With game id "-1", only the menu opens. Otherwise the menu may open first, then exactly one
	 * game screen: a detail screen chosen by is_single when is_Alone is "N", or else the web game
	 * screen. The caller is finished in every case.
	 */
	public static void skipActivity(Activity activity) {
		if ("-1".equals(activity.getString(R.string.game_id))) {
			activity.startActivity(new Intent(activity, SlidingMenuActivity.class));
		} else {
			if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
				activity.startActivity(new Intent(activity, SlidingMenuActivity.class));
			}
			if ("N".equals(activity.getString(R.string.is_Alone))) {
				if ("Y".equals(activity.getString(R.string.is_single))) {
					Intent intent = new Intent(activity, GameDetailActivity.class);
					intent.putExtra("gid", activity.getString(R.string.game_id));
					intent.putExtra("appName", activity.getString(R.string.app_name));
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, GameCircleDetailActivity.class);
					// Integer.valueOf throws NumberFormatException unless the game id resource is
					// a decimal integer.
					intent.putExtra("GAME_CIRCLE_ID",
							Integer.valueOf(activity.getString(R.string.game_id)));
					intent.putExtra("appName", activity.getString(R.string.app_name));
					activity.startActivity(intent);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, OurGameActivity.class);
				intent.putExtra("htmlFileUrl", activity.getString(R.string.game_url));
				intent.putExtra("screen", activity.getString(R.string.screen));
				intent.putExtra("gid", activity.getString(R.string.game_id));
				intent.putExtra("appName", activity.getString(R.string.app_name));
				activity.startActivity(intent);
			}
			// isFirstUse defaults to true, so the shortcut and the prompt appear once before both
			// flags are cleared. The per-version key appends the version code.
			if (PreferenceUtils.getBooleanValue("isFirstUse", true)) {
				createShortcut(activity);
				openNoticeDialog(activity);
			}
			PreferenceUtils.setBooleanValue("isFirstUse", false);
			PreferenceUtils.setBooleanValue("isFirstUseThisVersion"
					+ MobileDeviceUtil.getInstance(activity).getVersonCode(), false);
		}
		activity.finish();

	}

	/**
	 * Visible only when the game id is not "-1" and equals homelistName.
	 */
	public static void isShowDetailAd(Context context, String homelistName, LinearLayout homeAdLay) {
		if ("-1".equals(context.getString(R.string.game_id))) {
			homeAdLay.setVisibility(View.GONE);
		} else {
			if (context.getString(R.string.game_id).equals(homelistName)) {
				homeAdLay.setVisibility(View.VISIBLE);
			} else {
				homeAdLay.setVisibility(View.GONE);
			}
		}
	}

}
