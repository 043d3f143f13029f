/*
 * Robolectric tests that drive the app's start-up path and its main sliding-menu screen against
 * the local TestServer. Each test begins with setUp starting the server and the DataService, and
 * ends with settle. Most tests reach the main screen through start() or main(), click views, and
 * then check results in three places: the next started activity (read through next()), toasts and
 * dialogs, or rows in TestServer.store(). Tests share state through PreferenceUtils keys such as
 * hasLogin and isFirstUse and through GlobalApplication statics, so a test sets the keys it
 * depends on before it builds the screen.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.download.DownloadChangeService;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.service.DataService;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// The server has to be up before DataService starts, because the service's first command
		// loads its data from the server.
		TestServer.start();
		// 宿主的工作：运行应用要求启动的数据服务（本机游戏、配置、更新）
		Robolectric.buildService(DataService.class).create().startCommand(0, 1);
	}

	/**
	 * Returns the class name of the next activity the given activity started, or null if it
	 * started none. Robolectric's getNextStartedActivity removes the intent from the queue, so
	 * every call moves on by one, and a test that skips an intent would read the wrong one on its
	 * next call.
	 */
	private static String next(android.app.Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** 教程各页都有“立即进入”按钮，只有最后一页的显示着 */
	private static View shownButton(UserCourseActivity course) {
		// Only pages the pager currently holds as child views are searched. If none of them shows
		// the button, the method returns null, and the caller keeps waiting until the last page
		// has been laid out.
		ViewPager pager = course.findViewById(R.id.guide_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.course_btn);
			if (b.isShown()) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Builds a new main screen on each call, so a test that calls it twice sees a second launch
	 * while the preferences and server data from the first one remain.
	 */
	private static SlidingMenuActivity main() {
		return start().get();
	}

	private static ActivityController<SlidingMenuActivity> start() {
		// setup() takes the activity through create, start and resume. The wait then holds until
		// the content layout exists and is visible, which is when the first load has been shown.
		ActivityController<SlidingMenuActivity> c = Robolectric.buildActivity(SlidingMenuActivity.class).setup();
		TestServer.waitFor(() -> c.get().findViewById(R.id.main_content_layout) != null
				&& c.get().findViewById(R.id.main_content_layout).getVisibility() == View.VISIBLE);
		TestServer.finishBackground(); // 首页的加载都回来了，点击才不会和晚到的结果交错
		return c;
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	@Test
	public void launcherGoesThroughTheTutorialToTheMainScreenWithFiveTabs() {
		StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		assertEquals(UserCourseActivity.class.getName(), next(start));
		UserCourseActivity course = Robolectric.buildActivity(UserCourseActivity.class).setup().get();
		ViewPager pager = course.findViewById(R.id.guide_pager);
		// Jumps straight to the third page (index 2) without animation, so the entry button
		// becomes shown without any swiping.
		pager.setCurrentItem(2, false);
		TestServer.waitFor(() -> shownButton(course) != null);
		shownButton(course).performClick();
		// The next intent is read only after the tutorial is finishing, so the start of the main
		// screen has already been recorded.
		TestServer.waitFor(course::isFinishing);
		assertEquals(SlidingMenuActivity.class.getName(), next(course));

		SlidingMenuActivity main = main();
		// tabs and names are parallel arrays. Position i of the label array must match the text of
		// the tab view at position i.
		int[] tabs = {R.id.main_home, R.id.main_game_box, R.id.main_square_game_circle, R.id.main_game_info, R.id.main_square};
		String[] names = {"首页", "游戏库", "游戏圈", "资讯", "广场"};
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(names[i], ((TextView) main.findViewById(tabs[i])).getText().toString());
		}
		// 首页：巨幕和推荐游戏来自服务器
		assertEquals("塔防守卫", ((TextView) main.findViewById(R.id.home_game_name)).getText().toString());
		// 第二次启动不再进入教程
		StartUpActivity again = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		assertEquals(SlidingMenuActivity.class.getName(), next(again));
	}

	@Test
	public void eachTabOpensItsPage() {
		SlidingMenuActivity main = main();
		MainActivity tabs = (MainActivity) main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
		// ids gives the click order and index gives the position in MainActivity.fragments that
		// each click must show. The home tab comes last, at index 0, so switching back to the
		// first tab from another tab is tested too.
		int[] ids = {R.id.main_game_box, R.id.main_square_game_circle, R.id.main_game_info, R.id.main_square, R.id.main_home};
		int[] index = {1, 2, 3, 4, 0};
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			// Copied into a local variable so the lambda can capture a value that doesn't change.
			int shown = index[i];
			TestServer.waitFor(() -> tabs.fragments.get(shown).isVisible());
			assertTrue(main.findViewById(ids[i]).isSelected());
			// Exactly one fragment may be visible after each click: every position other than the
			// expected one must be hidden.
			for (int j = 0; j < tabs.fragments.size(); j++) {
				if (j != shown) {
					assertTrue(!tabs.fragments.get(j).isVisible());
				}
			}
		}
	}

	@Test
	public void signInCountsADayOnce() {
		// Logs in as account 2 by opening a server session and storing it as the login session.
		// The score is read before the first sign-in so the later check can compare against it.
		String session = TestServer.store().openSession("2");
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, session);
		PreferenceUtils.setBooleanValue("hasLogin", true);
		int score = TestServer.store().find("accounts", "id", "2").getIntValue("score");

		SlidingMenuActivity main = main();
		TextView sign = main.findViewById(R.id.home_packge_sign_text);
		assertEquals("签到", sign.getText().toString());
		main.findViewById(R.id.home_packge_sign_layout).performClick();
		TestServer.waitFor(() -> "已签到".equals(sign.getText().toString()));
		assertEquals("签到成功，金币+5", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.home_packge_sign_layout).performClick();
		// The second click only shows the already-signed toast. The later count of exactly one
		// signIns row for today shows that no second row was written.
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

		// 重新打开首页：服务器记得今天已签到
		SlidingMenuActivity reopened = main();
		assertEquals("已签到", ((TextView) reopened.findViewById(R.id.home_packge_sign_text)).getText().toString());
		String today = LocalDate.now().toString();
		// Matches on both user id and today's ISO date, so sign-ins from other days or other users
		// don't count.
		assertEquals(1, TestServer.store().select("signIns",
				s -> "2".equals(s.getString("userId")) && today.equals(s.getString("day"))).size());
		// The reward of 5 is granted once, so the score has risen by exactly 5 from the value read
		// before the first click.
		assertEquals(score + 5, TestServer.store().find("accounts", "id", "2").getIntValue("score"));
	}

	@Test
	public void sideMenuOpensItsScreenOrTheLoginGate() {
		// The logged-out state is set before the screen is built. The menu reads the login flag
		// again on each click, which is why changing it later, without rebuilding, changes the
		// target of item 3.
		PreferenceUtils.setBooleanValue("hasLogin", false);
		SlidingMenuActivity main = main();
		ListView menu = main.findViewById(R.id.left_menu_list);
		// 第 0 项刮刮卡、第 1 项附近的人、第 3 项我的收藏
		menu.performItemClick(null, 1, 1);
		assertEquals(NearbyPersonListActivity.class.getName(), next(main));
		menu.performItemClick(null, 3, 3);
		assertEquals(SelectLoginActivity.class.getName(), next(main));

		PreferenceUtils.setBooleanValue("hasLogin", true);
		menu.performItemClick(null, 3, 3);
		assertEquals(MyFavListActivity.class.getName(), next(main));
	}

	@Test
	public void firstUseAddsTheShortcutAndAsksForAProfile() {
		SlidingMenuActivity main = main();
		// Assumes the first broadcast the application sent is the install-shortcut request.
		// isFirstUse is left at its default, so the first-use path runs.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("让更多的小伙伴认识你，请完善资料吧！", ((TextView) notice.findViewById(R.id.dialog_msg)).getText().toString());
		notice.findViewById(R.id.dialog_confirm).performClick();
		assertEquals(EditUserInfoActivity.class.getName(), next(main));
		main();	// 第二次不再提示
		// Both launches are counted across all dialogs shown. Only one dialog with a message view
		// and only one shortcut broadcast prove that the second main() skipped both.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dialog_msg) != null).count());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> shortcut.getAction().equals(i.getAction())).count());
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() {
		// Turning first use off keeps the profile prompt away, so getLatestDialog returns the
		// update dialog.
		PreferenceUtils.setBooleanValue("isFirstUse", false);
		// The update info has to be present before the screen is built, because the dialog is
		// offered while the main screen starts.
		TestServer.waitFor(() -> GlobalApplication.updateInfo != null);	// 服务器上有 1.1，本机 1.0
		SlidingMenuActivity main = main();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新版本 1.1 已发布（当前版本 1.0），是否立即更新？",
				((TextView) dialog.findViewById(R.id.update_dialog_msg)).getText().toString());
		// The number of download records before the click. The new record is expected at index
		// before, which is the end of the list.
		int before = TestServer.store().all("downloads").size();
		dialog.findViewById(R.id.commit_update_dialog_view).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The confirm button opens the APK address with ACTION_VIEW. Separately, the app reports
		// the download to the server, which is checked through the store.
		assertTrue(download.getDataString().endsWith("files/game_101.apk"));
		TestServer.waitFor(() -> TestServer.store().all("downloads").size() == before + 1);
		assertEquals("1.1", TestServer.store().all("downloads").get(before).getString("updateVersion"));
	}

	@Test
	public void unreadDotsShowNewMessagesAndFriendRequests() {
		// Runs as user 3. The FtService is created and given number 3 so that the IM messages
		// below, which are addressed to receiver 3, are processed.
		PreferenceUtils.setStringValue("userId", "3");
		Robolectric.buildService(FtService.class).create();
		FtService.FtServSetMyNumb("3");
		SlidingMenuActivity main = main();
		View messages = main.findViewById(R.id.game_unread_dot);
		View requests = main.findViewById(R.id.game_friend_request_dot);
		assertEquals(View.INVISIBLE, messages.getVisibility());
		assertEquals(View.INVISIBLE, requests.getVisibility());
		// A chat message from 2 should light only the message dot. The friend request from 1 that
		// follows should light the request dot.
		FtManager.getInstance().ftTextProcNew(new FtManager.ImMsgParam(0, 0, "{\"uuid\":\"d-1\",\"sender\":\"2\",\"receiver\":\"3\","
				+ "\"content\":\"在吗\",\"bustype\":\"1\",\"custom\":\"小红{w}{w}m9{w}SEND_CHAT_MSG\"}"));
		TestServer.waitFor(() -> messages.getVisibility() == View.VISIBLE);
		FtManager.getInstance().ftTextProcNew(new FtManager.ImMsgParam(0, 0, "{\"uuid\":\"d-2\",\"sender\":\"1\",\"receiver\":\"3\","
				+ "\"content\":\"加个好友\",\"bustype\":\"1\",\"custom\":\"小明{w}{w}r9{w}ADD_NEW_FRIEND\"}"));
		TestServer.waitFor(() -> requests.getVisibility() == View.VISIBLE);
	}

	/** 主界面关掉后，新的好友申请不再落到它的角标上 */
	@Test
	public void closedMainScreenTakesNoMoreFriendRequests() {
		ActivityController<SlidingMenuActivity> c = start();
		View requests = c.get().findViewById(R.id.game_friend_request_dot);
		// The screen is destroyed before the request arrives. After that, posting the notification
		// must leave the dot it had as it was.
		c.pause().stop().destroy();
		// Stores a pending request count for the current user, so a screen that was still
		// listening would have something to show.
		PreferenceUtils.setIntValue("unReadAddFriend" + PreferenceUtils.getStringValue("userId", ""), 1);
		NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", null);
		// Checked straight after post, with no wait, because any reaction from a listener that was
		// still registered would happen inside this call.
		assertEquals(View.INVISIBLE, requests.getVisibility());
	}

	@Test
	public void titleButtonsOpenSearchFriendsMessagesAndTheMenu() {
		SlidingMenuActivity main = main();
		main.findViewById(R.id.main_search).performClick();
		assertEquals(NewSearchActivity.class.getName(), next(main));
		main.findViewById(R.id.game_friends_button).performClick();
		assertEquals(MyFriendListActivity.class.getName(), next(main));
		main.findViewById(R.id.game_messages_button).performClick();
		assertEquals(RecentConversationActivity.class.getName(), next(main));
		// The back button in the title bar opens the sliding menu instead of leaving the screen.
		main.findViewById(R.id.back_button).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void homeEntriesOpenTheirListsAndClearTheirNewDots() {
		// Uses the controller, not main(), so the loop can pause and resume the same screen.
		ActivityController<SlidingMenuActivity> c = start();
		SlidingMenuActivity main = c.get();
		int[] entries = {R.id.home_packge_gift_layout, R.id.home_packge_ranking_layout, R.id.home_packge_special_layout};
		int[] dots = {R.id.home_packge_gift_newdot, R.id.home_packge_ranking_newdot, R.id.home_packge_special_newdot};
		Class<?>[] lists = {HomeGiftActivity.class, RankingListActivity.class, SpecialListActivity.class};
		for (int i = 0; i < entries.length; i++) {
			// Each entry's new-dot starts visible. Opening its list and coming back must hide it
			// with GONE, not INVISIBLE.
			assertEquals(View.VISIBLE, main.findViewById(dots[i]).getVisibility());
			main.findViewById(entries[i]).performClick();
			assertEquals(lists[i].getName(), next(main));
			// Pausing and resuming stands in for returning from the list. The dot state is checked
			// again in onResume.
			c.pause().resume();	// 从列表回到首页
			assertEquals(View.GONE, main.findViewById(dots[i]).getVisibility());
		}
	}

	@Test
	public void homeBannersGamesCirclesAndActivitiesOpenTheirPages() {
		SlidingMenuActivity main = main();
		ViewPager banners = main.findViewById(R.id.bannerPager);
		banners.getChildAt(0).findViewById(R.id.iv_head).performClick();
		Intent banner = shadowOf(main).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), banner.getComponent().getClassName());
		// The pattern accepts game id 101 or 102, so the test doesn't depend on which banner page
		// child 0 holds.
		assertTrue(banner.getStringExtra("gid").matches("10[12]"));
		main.findViewById(R.id.home_game_layout).performClick();	// 推荐游戏
		assertEquals("101", shadowOf(main).getNextStartedActivity().getStringExtra("gid"));
		main.findViewById(R.id.home_new_game_coverImg).performClick();	// 最新游戏
		assertEquals(GameDetailActivity.class.getName(), next(main));
		// The new-games grid shows every game in the server store, so the adapter count must equal
		// the number of rows in games.
		assertEquals(TestServer.store().all("games").size(), ((GridView) main.findViewById(R.id.home_new_game_game_grid)).getAdapter().getCount());
		GridView circles = main.findViewById(R.id.home_game_circle_grid);
		circles.performItemClick(null, 0, 0);	// 最热的圈子在前
		// The first circle item is expected to carry game circle id 101. getIntExtra returns 0
		// when the extra is missing, which fails the check.
		assertEquals(101, shadowOf(main).getNextStartedActivity().getIntExtra("GAME_CIRCLE_ID", 0));
		ViewGroup activities = main.findViewById(R.id.home_activity_container);
		assertEquals(1, activities.getChildCount());	// 过期的活动不显示
		activities.getChildAt(0).performClick();
		assertEquals("塔防守卫开服活动", shadowOf(main).getNextStartedActivity().getStringExtra("appName"));
	}

	@Test
	public void menuHeaderFollowsLoginAndLogout() {
		PreferenceUtils.setBooleanValue("hasLogin", false);
		SlidingMenuActivity main = main();
		TextView nickname = main.findViewById(R.id.menu_nickname_text);
		View hint = main.findViewById(R.id.menu_login_hint);
		assertEquals(View.VISIBLE, hint.getVisibility());
		// The login runs in a separate LoginActivity. The main screen built earlier must update
		// its header without being rebuilt.
		android.app.Activity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.account_input)).setText("test03");
		((EditText) login.findViewById(R.id.password_input)).setText("111111");
		login.findViewById(R.id.login_button).performClick();
		TestServer.waitFor(() -> nickname.getVisibility() == View.VISIBLE);
		assertEquals("阿强", nickname.getText().toString());
		assertEquals(View.GONE, hint.getVisibility());
		// Logging out from the account screen must bring back the hint and hide the nickname on
		// the same main screen at once, with no wait.
		Robolectric.setupActivity(ManagerActivity.class).findViewById(R.id.user_manager_logout_btn).performClick();
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals(View.GONE, nickname.getVisibility());
	}

	@Test
	public void featuredGameDownloadButtonFollowsTheSettingAndDownloads() {
		// With the setting at its default, a fresh main screen keeps the download button
		// invisible.
		assertEquals(View.INVISIBLE, main().findViewById(R.id.home_game_downButton).getVisibility());
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);	// 渠道设置：显示下载按钮
		SlidingMenuActivity main = main();
		View down = main.findViewById(R.id.home_game_downButton);
		assertEquals(View.VISIBLE, down.getVisibility());
		down.performClick();
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getStringExtra("url") == null);
		assertTrue(service.getStringExtra("url").endsWith("files/game_101.apk"));
		GlobalApplication.downloadHelper = null;	// 本测试的下载管理由下载服务新建
		Robolectric.buildService(DownloadChangeService.class, service).create().startCommand(0, 1);
		// The helper was cleared just before this, so the first task belongs to the new helper and
		// is this download.
		DownloadTask task = GlobalApplication.downloadHelper.getTasks().get(0);
		assertEquals(service.getStringExtra("url"), task.getDownloadUrl());
		TestServer.waitFor(task::isFinished);
	}

	@Test
	public void crashIsLoggedThenSentAtTheNextStart() {
		GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		// A one-slot array, so the lambda can record the throwable the earlier handler received.
		Throwable[] system = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> system[0] = e);	// 系统原来的处理
		try {
			// Runs the application's start-up again so that it installs its crash handler on top
			// of the handler set just above.
			app.onCreate();	// 启动：字符串开关 carsh_collect 为 Y，装上崩溃收集
			IllegalStateException crash = new IllegalStateException("测试崩溃");
			// Passes the crash to whatever handler is now the default. The check that system[0] is
			// the same object shows that the crash handler passed it on to the earlier handler.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(crash, system[0]);
			File dir = new File(app.getFilesDir(), "crash");
			// Exactly one log file is written under files/crash for the single crash.
			assertEquals(1, dir.listFiles().length);
			// The second start uploads the log. The wait ends when the directory is empty, and the
			// store must hold a .log file whose bytes contain the crash message.
			app.onCreate();	// 下次启动：上传日志，上传成功的删除
			TestServer.waitFor(() -> dir.listFiles().length == 0);
			assertTrue(TestServer.store().select("files", f -> f.getString("name").endsWith(".log")).stream()
					.anyMatch(f -> new String(TestServer.store().fileBytes(f.getString("name"))).contains("测试崩溃")));
		} finally {
			// Restored in finally so later tests keep the runner's own handler even when an
			// assertion here fails.
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}
	}
}
