/*
 * Hosts the app's main screen inside a sliding-menu activity. onCreate first runs
 * configSlidingMenu, which acknowledges any incoming message id, may open the update dialog and
 * styles the menu. It then places the content fragment and the menu fragment. On first use it also
 * broadcasts a launcher-shortcut request and shows a prompt dialog, then clears the first-use
 * preference flags so this happens once. The back key is handed to PackageUtils.isQuitApp rather
 * than the default behaviour.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.BehindCanvasTransformer;
import com.fenvelio.gamestrategy.task.MessageAckTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PackageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.VersionUpdateUtil;

/**
 * 侧边栏主Activity
 * 
 */
public class SlidingMenuActivity extends SlidingFragmentActivity {
	private SlidingMenu slidingMenu;
	/**
	 * Fragment shown in R.id.content_fragment; taken from the saved state under the key "mContent"
	 * when one exists, otherwise a new MainActivity instance.
	 */
	private Fragment contentFragment;

	/**
	 * 添加快捷方式（create the shortcut launcher）</br>
	 * 
	 */
	private void addLauncherShortcut() {
		// The shortcut's own intent starts TableShotActivity with FLAG_ACTIVITY_NEW_TASK, because
		// the launcher starts it from outside this app's task.
		Intent addShortCutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "我的游戏");// 设置快捷方式的标题

		// 不允许重复创建（不一定有效）
		addShortCutIntent.putExtra("duplicate", false);
		// 快捷方式的启动intent
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launcherIntent.setClass(this, TableShotActivity.class);
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		// 设置快捷方式的ICON
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.icon);
		addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		this.sendBroadcast(addShortCutIntent);
	}

	/**
	 * The context is cast to Activity to reach its inflater, so the caller must pass an Activity.
	 * The views are looked up on the inflated layout after show(), which works because the layout
	 * was inflated before the dialog took it.
	 */
	private void showWelcomeDialog(final Context context) {
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_common, null);
		final Dialog dialog = new Dialog(context, R.style.common_dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		MobileDeviceUtil util = MobileDeviceUtil
				.getInstance(context.getApplicationContext());
		// The dialog takes 80% of the screen width, e.g. 1080 px gives 864 px; the height keeps
		// the window's default.
		lp.width = (int) (util.getScreenWidth() * 0.8); // 宽度
		dialogWindow.setAttributes(lp);

		dialog.show();

		TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
		TextView tipsView = (TextView) view.findViewById(R.id.dialog_msg);

		titleView.setText("温馨提示");
		tipsView.setText("让更多的小伙伴认识你，请完善资料吧！");

		Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel);
		cancelBtn.setText(context.getString(R.string.dialog_cancel));
		Button confirmBtn = (Button) view.findViewById(R.id.dialog_confirm);

		// 设置cancelBtn点击事件
		cancelBtn.setOnClickListener(new DismissDialogListener(
				SlidingMenuActivity.this, dialog));

		// The confirm listener gets both this activity and the passed context, while cancel only
		// needs the activity and the dialog.
		confirmBtn.setOnClickListener(new DialogConfirmListener(
				SlidingMenuActivity.this, dialog, context));

	}

	/**
	 * 初始化正文内容
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 */
	private void initContentFragment(Bundle savedInstanceState) {
		// On recreation the saved fragment is reused, so the user's current content survives; a
		// fresh start always falls back to a new MainActivity.
		if (savedInstanceState != null)
			contentFragment = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		if (contentFragment == null)
			contentFragment = new MainActivity();

		// The layout holding R.id.content_fragment is set before the replace transaction is
		// committed, so the container exists when the fragment is attached.
		setContentView(R.layout.activity_sliding_menu);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_fragment, contentFragment).commit();
	}

	/**
	 * 侧滑初始化
	 */
	private void initMenuFragment() {
		// The behind view holds R.id.slide_menu, which receives a new MenuFragment on each call.
		setBehindContentView(getLayoutInflater().inflate(
				R.layout.activity_slidingmenu_frame, null));
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		MenuFragment mFrag = new MenuFragment();
		t.replace(R.id.slide_menu, mFrag);
		t.commit();
	}

	/**
	 * 创建侧滑菜单效果
	 */
	private void configSlidingMenu() {
		// When the launching intent carries msgId, a MessageAckTask runs in the background with
		// status "2" and no loading view.
		messageId = getIntent().getStringExtra("msgId");
		if (!TextUtils.isEmpty(messageId)) {
			MessageAckTask task = new MessageAckTask(this,// Context mContext,
					null,// RelativeLayout loadingLayout,
					false,// boolean isFlood
					messageId, "2");
			AsyncUtils.execute(task);
		}

		// The update dialog opens only when an update is known, its type is "1" or "2", and the
		// is_startup_update string resource equals "-1".
		if (GlobalApplication.updateInfo != null
				&& ("1".equals(GlobalApplication.updateInfo.getUpdatetype()) || "2"
						.equals(GlobalApplication.updateInfo.getUpdatetype()))
				&& "-1".equals(getString(R.string.is_startup_update))) {
			VersionUpdateUtil.getInstance(SlidingMenuActivity.this)
					.openUpdateDialog(this);
		}
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// A fade degree of 0 and a behind scroll scale of 0 keep the menu fixed and undimmed while
		// the content slides. TOUCHMODE_MARGIN lets only a swipe from the screen edge open it.
		slidingMenu.setFadeDegree(0f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		setSlidingActionBarEnabled(true);
		slidingMenu.setBehindScrollScale(0.0f);
		slidingMenu.setBehindCanvasTransformer(new BehindCanvasTransformer());
		slidingMenu.setBackgroundResource(R.color.main_page_bg);
	}

	private String messageId;

	/**
	 * 监听系统返回键
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so whether back quits or stays is decided by
		// isQuitApp alone.
		PackageUtils.isQuitApp(this, false, true);
	}

	/**
	 * 程序入口，实例化主体UI
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the app-wide screen manager before any UI is built.
		GlobalApplication.screenManager.pushActivity(this);

		if (contentFragment != null)
			contentFragment = null;

		// 配置侧滑菜单创建效果
		configSlidingMenu();
		// 初始化UI正文中间部分内容
		initContentFragment(savedInstanceState);
		// 初始化侧滑数据
		initMenuFragment();

		// 首次使用程序需要进行操作
		boolean isFirsUse = PreferenceUtils.getBooleanValue("isFirstUse", true);
		if (isFirsUse) {
			addLauncherShortcut();
			showWelcomeDialog(SlidingMenuActivity.this);
		}
		PreferenceUtils.setBooleanValue("isFirstUse", false);
		PreferenceUtils.setBooleanValue(
				"isFirstUseThisVersion"
						+ MobileDeviceUtil.getInstance(this).getVersonCode(),
				false);// 只用执行一次
	}
}
