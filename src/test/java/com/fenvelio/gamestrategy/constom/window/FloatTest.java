/*
 * Robolectric tests that drive the app's floating windows against the local TestServer: the clock
 * reminder banner, the floating ball, the settings panel, the screenshot cropper, the floating
 * guides and gifts, and the desktop "my games" shortcut. setUp installs a fake game package and
 * creates DataService and CheckService. front() fakes which process is in the foreground, then
 * idles the main looper so the check service reacts. window() finds a floating window by scanning
 * the shadow WindowManager's views and returns null when none matches, which is how tests assert a
 * window has gone. Static WindowManager caches are cleared before each test, and closeWindows
 * removes leftover windows after it, so no window carries over.
 */
package com.fenvelio.gamestrategy.constom.window;

import static com.fenvelio.gamestrategy.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.GridView;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.activity.FloatManagerActivity;
import com.fenvelio.gamestrategy.activity.GamePageTest;
import com.fenvelio.gamestrategy.activity.TableShotActivity;
import com.fenvelio.gamestrategy.adapter.FloatSetListAdapter;
import com.fenvelio.gamestrategy.bean.GameClock;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.database.GameClockDao;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {

	/**
	 * The fake game every test works with; its label "塔防守卫" is what the banner, the share text,
	 * the gift detail and the shortcut grid are checked against.
	 */
	private static final String PKG = "com.fenvelio.demo.tower";
	private Application app;

	/** 装上塔防守卫（应用向服务器认出它），后台检测服务运行 */
	@Before
	public void setUp() throws Exception {
		// The server is started before anything else, because the services created below talk to
		// it and the waitFor that follows depends on their result.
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
		// The package is installed before DataService starts, so the service already sees PKG
		// among the installed apps.
		shadowOf(app.getPackageManager()).installPackage(info);
		Robolectric.buildService(DataService.class).create().startCommand(0, 1);
		// Blocks until GlobalApplication.pkgNameMap knows PKG. Later assertions on the game's name
		// and the floating ball for PKG rely on this mapping.
		waitFor(() -> GlobalApplication.pkgNameMap.containsKey(PKG));
		// Only created here. The main-looper idles in front() and in the tests give its foreground
		// checks their turns.
		Robolectric.buildService(CheckService.class).create();
	}

	/** 关掉测试留下的窗口（测试失败时也关）：后面的测试是新的应用 */
	@After
	public void closeWindows() {
		TestServer.settle();
		// These calls run after every test, including tests that never opened these windows, so
		// each remove must cope with a window that is absent.
		GuideWindowManager.removeBigWindow(app, 6, false, true);
		SetWindowManager.removeBigWindow(app, 3, false, true);
		GuideWindowManager.removeSmallWindow(app);
	}

	/**
	 * Every view currently added to this context's WindowManager and not yet removed, in the order
	 * the views were added.
	 */
	private List<View> windows(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/**
	 * Returns the first window that is an instance of type, or null when there is none. Tests
	 * compare the result with null to prove that a window closed.
	 */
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
		// A single process with FOREGROUND importance makes pkg the only running, and so the top,
		// process the shadow ActivityManager reports. Idling two seconds of main-looper time lets
		// the check service's delayed work run.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg});
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** 到点的闹钟由检测服务显示提醒横幅（只一次），点关闭后消失 */
	@Test
	public void dueClockShowsBannerOnce() {
		// Creation time "1" is the key the last line uses to delete this clock, and the clock time
		// is "now", so the clock is already due when the check service looks.
		GameClockDao.getInstance().saveClock("-1", PKG, "1", "" + System.currentTimeMillis(), false, false);
		// One second of looper time lets the check service notice the due clock and add the banner
		// window.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TextView banner = (TextView) window(FloatClockShowView.class).findViewById(R.id.tv_message);
		// The banner text opens with the game label resolved from PKG, which shows that the
		// package-to-name mapping from setUp reached the banner.
		assertTrue(banner.getText().toString().startsWith("塔防守卫"));
		banner.getRootView().findViewById(R.id.btn_close).performClick();
		// Idles long enough for the banner's removal after the click to complete before checking
		// that it is gone.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(null, window(FloatClockShowView.class));
		// The clock database outlives this test, so the clock is deleted to keep it from firing in
		// later tests.
		GameClockDao.getInstance().deleteByCreateTime("1");
	}

	/** 到点提醒横幅上点“打开游戏”：游戏没有启动界面（已卸载）时不打开什么，横幅照样关闭 */
	@Test
	public void dueClockOpenWithoutLauncherClosesBanner() {
		GameClockDao.getInstance().saveClock("-1", PKG, "2", "" + System.currentTimeMillis(), false, false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		window(FloatClockShowView.class).findViewById(R.id.btn_open).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(null, window(FloatClockShowView.class));
		// No launcher activity was registered for PKG in this test, so the open button must close
		// the banner without starting anything.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		GameClockDao.getInstance().deleteByCreateTime("2");
	}

	/** 浮窗管理里开着的游戏在前台时出现悬浮球，关掉或离开游戏时消失 */
	@Test
	public void ballShowsWhileSwitchedOnGameIsInFront() {
		// Row 0 of the manager list is taken to be PKG, the only installed game.
		FloatManagerActivity manager = Robolectric.setupActivity(FloatManagerActivity.class);
		ListView list = (ListView) manager.findViewById(R.id.listview);
		View box = list.getAdapter().getView(0, null, list).findViewById(R.id.check_box);
		// The switch starts on. The first click turns it off, so no ball appears in front; the
		// second click turns it back on, and the ball appears on the next check.
		box.performClick();
		front(PKG);
		assertEquals(null, window(FloatWindowButton.class));
		box.performClick();
		front(PKG);
		assertTrue(window(FloatWindowButton.class) != null);
		// A different foreground package makes the check service remove the ball.
		front("com.android.launcher");
		assertEquals(null, window(FloatWindowButton.class));
	}

	/** 设置里加一个闹钟：存下一分钟后到点的闹钟，列表里多出一行；点删除图标删掉 */
	@Test
	public void clockAddedInSettingsIsListedAndDeleted() {
		FloatSetListAdapter rows = settings();
		// Row 0's button opens the add-clock window; confirming with its defaults saves a clock
		// due one minute later.
		rows.getView(0, null, null).findViewById(R.id.float_set_item_but).performClick();
		window(FloatAddClockView.class).findViewById(R.id.confirm_button).performClick();
		// The adapter is read again from the settings window so the count reflects the row just
		// added.
		rows = window(FloatSetMainView.class).listAdapter;
		// Four fixed rows plus the new clock make 5. The clock sits at index 3, and deleting it
		// brings the count back to 4.
		assertEquals(5, rows.getCount());
		long due = Long.parseLong(((GameClock) rows.getItem(3)).getClockTime()) - System.currentTimeMillis();
		// The clock should be due 60 s after saving. The lower bound of 55 s leaves slack for time
		// spent between saving it and this check, e.g. 200 ms elapsed gives due = 59800.
		assertTrue(due > 55000 && due <= 60000);
		rows.getView(3, null, null).findViewById(R.id.float_set_item_iv).performClick();
		assertEquals(4, rows.getCount());
		// An empty query by gid "-1" shows that the delete also removed the database row, not just
		// the list row.
		assertEquals(0, GameClockDao.getInstance().queryByGid("-1").size());
		SetWindowManager.removeBigWindow(app, 1, false, true);
	}

	private FloatSetListAdapter settings() {
		// Opens the settings big window for PKG with no bitmap. The tests use row 0 (add clock),
		// row 1 (countdown), row 2 (screenshot) and the last row (clean memory).
		SetWindowManager.createBigWindow(app, PKG, 1, false, null);
		return window(FloatSetMainView.class).listAdapter;
	}

	/** 设置里的截屏：未 root 的机器上提示截屏失败 */
	@Test
	public void screenshotRefusedWithoutRoot() {
		settings().getView(2, null, null).findViewById(R.id.float_set_item_but).performClick();
		// The failure toast arrives asynchronously, so the test polls for it instead of reading it
		// right away.
		waitFor(() -> "截屏失败".equals(ShadowToast.getTextOfLatestToast()));
		SetWindowManager.removeBigWindow(app, 1, false, true);
	}

	/** 设置里的清理内存：结束后台的游戏进程，前台的不动 */
	@Test
	public void cleanMemoryKillsBackgroundGames() {
		// A cached, non-foreground process of another package is the one clean-memory should kill.
		// getBackgroundPackage reports the package last passed to killBackgroundProcesses.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("com.example.bg", 9, new String[] {"com.example.bg"});
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(p));
		FloatSetListAdapter rows = settings();
		rows.getView(rows.getCount() - 1, null, null).findViewById(R.id.float_set_item_but).performClick();
		assertEquals("com.example.bg", shadowOf(am).getBackgroundPackage());
		SetWindowManager.removeBigWindow(app, 1, false, true);
	}

	/** 设置里的倒计时：记下游戏进程已停 */
	@Test
	public void countdownMarksGameProcess() {
		// The PKG process has pid 7, so the countdown row writes preference "processId7". Reading
		// it with default true and getting false proves the key was written as false.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(PKG, 7, new String[] {PKG});
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
		settings().getView(1, null, null).findViewById(R.id.float_set_item_but).performClick();
		assertFalse(PreferenceUtils.getBooleanValue("processId7", true));
		SetWindowManager.removeBigWindow(app, 1, false, true);
	}

	/** 截图裁剪窗：保存裁剪的图并分享，分享文字带游戏名 */
	@Test
	public void screenshotCroppedSavedAndShared() {
		// Opens the cropper over a 40×30 bitmap; saving writes the cropped image and starts a
		// share.
		SetWindowManager.createBigWindow(app, PKG, 3, true, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		window(FloatCropperImageView.class).findViewById(R.id.save_button).performClick();
		// The started activity is a chooser; the real share intent travels inside it as
		// EXTRA_INTENT.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我在玩《塔防守卫》，看看我的截图！", share.getStringExtra(Intent.EXTRA_TEXT));
		// The stream Uri points at the saved crop, which must be a non-empty file.
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		SetWindowManager.removeBigWindow(app, 3, false, true);
	}

	/** 悬浮指南页的礼包入口：列出本游戏的礼包，打开一个领取，礼包码显示并复制 */
	@Test
	public void giftClaimedFromFloatingList() {
		// 小红领（服务器的数据各测试共用，别的测试以小明领过礼包）
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("2"));
		// The local user is set to id 2 as well, so the session and the local profile agree on who
		// claims.
		UserInfo me = new UserInfo();
		me.setId("2");
		PreferenceUtils.setUserValue(me, "123456", true);
		FloatHomeView home = openGuides();
		// This control on the guide home opens the gift list for the game in front.
		home.findViewById(R.id.detailTitle).performClick();
		ListView gifts = (ListView) window(FloatGiftListView.class).findViewById(R.id.myCircleGridView);
		// The gift list fills from the server asynchronously, so the test waits for at least one
		// row.
		waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0);
		gifts.getAdapter().getView(0, null, gifts).performClick();
		FloatGiftDetailView detail = window(FloatGiftDetailView.class);
		assertEquals("塔防守卫", ((TextView) detail.findViewById(R.id.layoutGameName)).getText().toString());
		// Claiming fills in the pack code and copies it; the clipboard is written asynchronously,
		// hence the wait on the next lines.
		detail.findViewById(R.id.layoutButton).performClick();
		TextView code = detail.findViewById(R.id.layoutPackCode);
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		waitFor(() -> cm.getPrimaryClip() != null);
		assertEquals(code.getText().toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
		leaveGame();
	}

	/**
	 * Brings PKG to the front so the ball appears, then opens the guide home with the ball's main
	 * button. The returned view is the one the guide tests query.
	 */
	private FloatHomeView openGuides() {
		front(PKG);
		FloatWindowButton ball = window(FloatWindowButton.class);
		ball.findViewById(R.id.float_main_button).performClick(); // 没有发言对象：展开菜单时打开指南
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		FloatHomeView home = window(FloatHomeView.class);
		// 游戏栏目页在翻页控件布局后才加入
		waitFor(() -> home.findViewById(R.id.my_float_list) != null);
		return home;
	}

	/** 悬浮攻略详情：点赞（再点提示已赞过）；收藏后出现在指南的收藏页 */
	@Test
	public void guideLikedAndFavourited() {
		// Opens the first guide of the list the home page loaded from the server.
		FloatHomeView home = openGuides();
		ListView guides = home.findViewById(R.id.my_float_list);
		waitFor(() -> guides.getAdapter() != null && guides.getAdapter().getCount() > 0);
		guides.getAdapter().getView(0, null, guides).performClick();
		FloatStrategyDetailView detail = window(FloatStrategyDetailView.class);
		TextView like = detail.findViewById(R.id.detail_like);
		String before = like.getText().toString();
		// The first like changes the label text once the server replies; the second click is
		// refused locally with the already-liked toast.
		like.performClick();
		waitFor(() -> !like.getText().toString().equals(before));
		like.performClick();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		// After starring, the favourites page of the guide home lists exactly one guide.
		detail.findViewById(R.id.detail_star).performClick();
		detail.findViewById(R.id.title).performClick();
		home.findViewById(R.id.home_strategy_top).performClick();
		ListView favs = home.findViewById(R.id.common_list_view);
		assertEquals(1, favs.getAdapter().getCount());
		leaveGame();
	}

	/** 展开的菜单有消息、好友、设置的字（指南、圈子藏着）；打开的窗口高是展开菜单的 1.5 倍（竖屏），列表的第二行整行可见 */
	@Test
	public void openMenuSizesWindows() {
		// With the menu open, only the visible tabs add their text. Message, friends and settings
		// are shown, while guide and circle are hidden, giving "消息好友设置".
		FloatHomeView home = openGuides();
		FloatWindowButton ball = window(FloatWindowButton.class);
		String words = "";
		for (int id : new int[] {R.id.message_tab, R.id.friends_list_tab, R.id.set_tab, R.id.guide_tab, R.id.circle_tab}) {
			TextView tab = ball.findViewById(id);
			words += tab.isShown() ? tab.getText() : "";
		}
		assertEquals("消息好友设置", words);
		ListView guides = home.findViewById(R.id.my_float_list);
		waitFor(() -> guides.getChildCount() > 1);
		// Integer arithmetic: for a ball height of 801 the expected window height is 801 * 3 / 2 =
		// 1201.
		assertEquals(ball.getHeight() * 3 / 2, home.getHeight());
		Rect shown = new Rect();
		// The second row counts as fully visible when its on-screen rect is as tall as the row
		// itself, i.e. the window does not clip it.
		assertTrue(guides.getChildAt(1).getGlobalVisibleRect(shown) && shown.height() == guides.getChildAt(1).getHeight());
		leaveGame();
	}

	/** 收起菜单（关掉各大窗），离开游戏 */
	private void leaveGame() {
		// Clicking the main button again collapses the menu and closes the big windows; the
		// launcher in front then removes the ball.
		window(FloatWindowButton.class).findViewById(R.id.float_main_button).performClick();
		front("com.android.launcher");
	}

	/** 桌面快捷方式“我的游戏”列出装上的游戏，点一项打开它 */
	@Test
	public void tableShotOpensInstalledGame() {
		// Registers a launcher activity for PKG so both the shortcut's game list and the launch on
		// click resolve the game.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = PKG;
		ri.activityInfo.name = PKG + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, ri);
		TableShotActivity shot = Robolectric.buildActivity(TableShotActivity.class,
				new Intent(Intent.ACTION_MAIN).setClass(app, TableShotActivity.class)).setup().get();
		GridView grid = shot.findViewById(R.id.my_games_grid);
		// The grid's adapter items are the game labels, so item 0 is the label of PKG.
		assertEquals("塔防守卫", grid.getAdapter().getItem(0));
		shadowOf(grid).performItemClick(0);
		// Clicking the item starts an activity in PKG's package through the launcher entry
		// registered above.
		assertEquals(PKG, shadowOf(shot).getNextStartedActivity().getComponent().getPackageName());
	}

	/** 悬浮球菜单的指南页列出游戏板块的攻略，点一篇打开攻略详情窗 */
	@Test
	public void guideOpensFromFloatingList() throws Exception {
		FloatHomeView home = openGuides();
		waitFor(() -> ((ListView) home.findViewById(R.id.my_float_list)).getAdapter() != null);
		ListView guides = (ListView) home.findViewById(R.id.my_float_list);
		// The server holds two guides for this game's section.
		assertEquals(2, guides.getAdapter().getCount());
		guides.getAdapter().getView(0, null, guides).performClick();
		FloatStrategyDetailView detail = window(FloatStrategyDetailView.class);
		assertEquals("第一关怎么摆箭塔", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// Signs in as user 1 before handing the detail's web view and its last loaded URL to the
		// shared check in GamePageTest.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
		WebView web = detail.findViewById(R.id.web_view);
		GamePageTest.sessionOnlyForOwnPages(web, shadowOf(web).getLastLoadedUrl());
		leaveGame();
	}
}
