package com.fenvelio.gamestrategy.constom.window;

import static com.fenvelio.gamestrategy.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.activity.FloatManagerActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.service.CheckService;
import com.fenvelio.gamestrategy.service.DataService;
import com.fenvelio.gamestrategy.util.windowmanger.CircleWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.ClockWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.MessageWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SetWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {

	private static final String PKG = "com.fenvelio.demo.tower";
	private Application app;

	/** 装上塔防守卫（应用向服务器认出它），后台检测服务运行 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// 每个测试是新的应用：丢掉以前的测试（本类和悬浮聊天的）缓存下的 WindowManager 和它们的窗口
		GuideWindowManager.mWindowManager = SetWindowManager.mWindowManager = ClockWindowManager.mWindowManager = null;
		SpeakWindowManager.mWindowManager = MessageWindowManager.mWindowManager = null;
		FriendsWindowManager.mWindowManager = CircleWindowManager.mWindowManager = null;
		// 窗口根视图的进场动画按 Android 本身的方式跑（Robolectric 的模拟动画要求父视图是 View）
		ShadowView.setUseRealViewAnimations(true);
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PKG;
		info.applicationInfo.nonLocalizedLabel = "塔防守卫";
		shadowOf(app.getPackageManager()).installPackage(info);
		Robolectric.buildService(DataService.class).create().startCommand(0, 1);
		waitFor(() -> GlobalApplication.pkgNameMap.containsKey(PKG));
		Robolectric.buildService(CheckService.class).create();
	}

	private List<View> windows(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T window(Class<T> type) {
		for (View v : windows(app)) {
			if (type.isInstance(v)) {
				return (T) v;
			}
		}
		return null;
	}

	/** 前台换成 pkg，检测服务走过一轮 */
	private void front(String pkg) {
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg});
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** 闹钟到点：提醒横幅显示，点关闭后消失 */
	@Test
	public void clockBannerShowsAndCloses() {
		ClockWindowManager.createBigWindow(app, "com.example.game", "", false, true);
		List<View> views = windows(app);
		assertEquals(1, views.size());
		assertTrue(views.get(0) instanceof FloatClockShowView);
		views.get(0).findViewById(R.id.btn_close).performClick();
		assertEquals(0, windows(app).size());
	}

	/** 浮窗管理里开着的游戏在前台时出现悬浮球，关掉或离开游戏时消失 */
	@Test
	public void ballShowsWhileSwitchedOnGameIsInFront() {
		FloatManagerActivity manager = Robolectric.setupActivity(FloatManagerActivity.class);
		ListView list = (ListView) manager.findViewById(R.id.listview);
		View box = list.getAdapter().getView(0, null, list).findViewById(R.id.check_box);
		box.performClick();
		front(PKG);
		assertEquals(null, window(FloatWindowButton.class));
		box.performClick();
		front(PKG);
		assertTrue(window(FloatWindowButton.class) != null);
		front("com.android.launcher");
		assertEquals(null, window(FloatWindowButton.class));
	}

	/** 设置里加一个一分钟后的闹钟，到点时出现提醒横幅 */
	@Test
	public void addedClockFiresWithBanner() throws InterruptedException {
		SetWindowManager.createBigWindow(app, PKG, 1, false, null);
		FloatSetMainView set = window(FloatSetMainView.class);
		set.listAdapter.getView(0, null, null).findViewById(R.id.float_set_item_but).performClick();
		window(FloatAddClockView.class).findViewById(R.id.confirm_button).performClick();
		assertEquals(null, window(FloatClockShowView.class));
		// 应用用的是真实时钟：最短一分钟，到点前后 5 秒内检测服务显示提醒
		for (int i = 0; i < 70 && window(FloatClockShowView.class) == null; i++) {
			Thread.sleep(1000);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		TextView banner = (TextView) window(FloatClockShowView.class).findViewById(R.id.tv_message);
		assertTrue(banner.getText().toString().startsWith("塔防守卫"));
		SetWindowManager.removeBigWindow(app, 1, false, true);
	}

	/** 悬浮球菜单的指南页列出游戏板块的攻略，点一篇打开攻略详情窗 */
	@Test
	public void guideOpensFromFloatingList() {
		front(PKG);
		FloatWindowButton ball = window(FloatWindowButton.class);
		ball.findViewById(R.id.float_main_button).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ball.findViewById(R.id.guide_tab).performClick();
		FloatHomeView home = window(FloatHomeView.class);
		waitFor(() -> home.findViewById(R.id.my_float_list) != null
				&& ((ListView) home.findViewById(R.id.my_float_list)).getAdapter() != null);
		ListView guides = (ListView) home.findViewById(R.id.my_float_list);
		assertEquals(2, guides.getAdapter().getCount());
		guides.getAdapter().getView(0, null, guides).performClick();
		FloatStrategyDetailView detail = window(FloatStrategyDetailView.class);
		assertEquals("第一关怎么摆箭塔", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		front("com.android.launcher");
	}
}
