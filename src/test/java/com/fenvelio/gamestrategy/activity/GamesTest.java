/*
 * Robolectric tests drive the game list screens: rankings, new games, the game area, the game
 * box's installed and web pages, keyword and guide search, topics and the shake-to-refresh keyword
 * cloud. Screens fill their lists asynchronously, so each test polls with TestServer.waitFor on an
 * adapter or a count before it asserts. Pager pages are looked up by the tag FragmentPagerAdapter
 * gives them. Taps are checked by reading the intent of the next started activity from the
 * Robolectric shadow. Device games are added through ShadowPackageManager and then pulled into the
 * app with TaskManager.loadInstalledPkgs.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.task.TaskManager;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The game library screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * TestServer is started before each test builds its screens; settle() after the test is its
	 * counterpart.
	 */
	@Before
	public void setUp() {
		TestServer.start();
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the views and fragments exist
	 * on return; intent may be null, as the ranking and search tests pass it.
	 */
	private static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A ViewPager page as FragmentPagerAdapter tags it. */
	private static Fragment page(FragmentActivity activity, int pagerId, int position) {
		// For a pager with id X, position 1 is found under the tag "android:switcher:X:1"; the
		// result is null while that page has not been created.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
	}

	/** The game box (a tab of the main screen) in a plain host screen. */
	private static GameBoxActivity gameBox(FragmentActivity host) {
		// GameBoxActivity is a fragment here, so it needs a host activity to sit in.
		GameBoxActivity box = new GameBoxActivity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, box).commit();
		// The commit is otherwise run later on the main looper; executing it at once makes
		// box.getView() usable as soon as this returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return box;
	}

	/** A tap on a tab, and the frames that the screen draws while its pager slides to the page. */
	static void tap(View tab) {
		tab.performClick();
		// Off-screen target, so the whole window can be drawn without a display.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 3; frame++) {
			// Each of the three rounds moves the main looper clock on by one second, so posted
			// slide steps run, and then draws the window, so the views lay out and draw between
			// the steps.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			tab.getRootView().draw(canvas);
		}
	}

	private static String name(ListView list, int position) {
		// Every adapter passed here must hold InstalledPkgs items, or the cast throws
		// ClassCastException.
		return ((InstalledPkgs) list.getAdapter().getItem(position)).getAppName();
	}

	private static String title(FragmentActivity activity) {
		return ((TextView) activity.findViewById(R.id.content_title)).getText().toString();
	}

	/** A game installed on the device with a launcher screen. */
	private static void installLaunchable(String pkg) throws Exception {
		// The package alone is not enough to launch: the pkg + ".Main" activity with a
		// MAIN/LAUNCHER filter is added too, e.g. "com.fenvelio.demo.runner.Main", so a launch
		// intent for the package resolves to it.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	@After
	public void settle() {
		// Runs after every test, including failed ones.
		TestServer.settle();
	}

	@Test
	public void rankingTabListsGamesByDownloadsAndRowOpensGamePage() {
		// No intent extras; a null intent is accepted by open.
		FragmentActivity activity = open(RankingListActivity.class, null);
		activity.findViewById(R.id.second_tab_layout).performClick();
		GameListActivity page = (GameListActivity) page(activity, R.id.pager, 1);
		// The adapter is assigned only when the page's data arrives, so the list is read after it
		// is set.
		TestServer.waitFor(() -> page.adapter != null);
		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("消除大作战", name(list, 0));
		// getView builds a fresh row; clicking it must start GameDetailActivity carrying the first
		// game's id "104".
		list.getAdapter().getView(0, null, list).performClick();
		// getNextStartedActivity removes the intent it returns, so each read sees only the
		// activity started since the last one.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("104", next.getStringExtra("gid"));
	}

	@Test
	public void rankingsShowTheFirstTabOnOpenAndAgainAfterTheThirdTab() {
		FragmentActivity activity = open(RankingListActivity.class, null);
		// Page 0 is created by setup(), so it can be read without a tab tap.
		GameListActivity first = (GameListActivity) page(activity, R.id.pager, 0);
		ListView list = (ListView) first.getView().findViewById(R.id.listView);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("消除大作战", name(list, 0));
		tap(activity.findViewById(R.id.third_tab_layout));
		tap(activity.findViewById(R.id.first_tab_layout));
		// Waiting on the count, rather than asserting at once, lets any reload set off by the tab
		// round trip finish.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 12);
		// The list must still be the same ListView object, so the round trip through the third tab
		// does not rebuild the first page's view.
		assertEquals(list, page(activity, R.id.pager, 0).getView().findViewById(R.id.listView));
		assertEquals("消除大作战", name(list, 0));
	}

	@Test
	public void newGamesListNewestFirst() {
		// With type "0" the screen puts a GameListActivity into strategy_view_container.
		FragmentActivity activity = open(NewStrategyActivity.class, new Intent().putExtra("type", "0"));
		GameListActivity page = (GameListActivity) activity.getSupportFragmentManager().findFragmentById(R.id.strategy_view_container);
		TestServer.waitFor(() -> page.adapter != null);
		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		assertEquals("消除大作战", name(list, 0));
		// Index 11 is the twelfth and last row of the list the ranking tests count as 12.
		assertEquals("网页跑酷", name(list, 11));
	}

	@Test
	public void gameAreaShowsCategoriesAndCategoryOpensItsApps() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// The area is reached through the box's new_entry, which moves view_pager to page 1.
		GameBoxActivity box = gameBox(host);
		box.getView().findViewById(R.id.new_entry).performClick();
		GameAreaActivity area = (GameAreaActivity) page(host, R.id.view_pager, 1);
		TestServer.waitFor(() -> area.adapter != null);
		BaseAdapter rows = area.adapter;
		assertEquals(2 + 9, rows.getCount());
		area.getView().findViewById(R.id.hot_entry).performClick();
		// Each entry tap below is followed by its own read, so every assertion sees only the
		// activity that tap started.
		assertEquals(RankingListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		area.getView().findViewById(R.id.elite_entry).performClick();
		assertEquals("0", shadowOf(host).getNextStartedActivity().getStringExtra("type"));
		area.getView().findViewById(R.id.new_entry).performClick();
		assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("type"));
		area.getView().findViewById(R.id.special_entry).performClick();
		assertEquals(SpecialListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// A null parent is passed because the rows here are built outside any list view.
		rows.getView(0, null, null).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(CategoryAppListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("categoryId"));
		// The captured intent is reused, so the category screen gets categoryId "1" as the area
		// sent it.
		FragmentActivity apps = open(CategoryAppListActivity.class, intent);
		ListView list = (ListView) apps.findViewById(R.id.page_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// The title and the four apps both come from the data loaded for category "1".
		assertEquals("休闲益智", title(apps));
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void installedGamesPageListsTheGamesOnTheDevice() {
		// Only packageName is set, with no launcher activity, so the row's name "星际跑酷" cannot come
		// from the package record itself.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.fenvelio.demo.runner";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		GameBoxActivity box = gameBox(host);
		// The scan is started by hand; the box does not get the installed list by itself in this
		// test.
		TaskManager.getInstance().loadInstalledPkgs(host);
		// The adapter can exist before the scan is done, so the count of 1 is waited for as well.
		TestServer.waitFor(() -> box.localGameFragment.gameAdapter != null && box.localGameFragment.gameAdapter.getCount() == 1);
		ListView list = (ListView) box.localGameFragment.getView().findViewById(R.id.apk_list);
		assertEquals("星际跑酷", name(list, 0));
	}

	@Test
	public void webGamesPageListsWebGamesAndPlayOpensThem() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		GameBoxActivity box = gameBox(host);
		box.getView().findViewById(R.id.tab_wap).performClick();
		// tab_wap moves view_pager to page 2, where the web game page lives.
		WapGameListActivity wap = (WapGameListActivity) page(host, R.id.view_pager, 2);
		TestServer.waitFor(() -> wap.listAdapter != null);
		BaseAdapter rows = wap.listAdapter;
		assertEquals(3, rows.getCount());
		// The row's operation button, not the row, starts the game.
		rows.getView(0, null, null).findViewById(R.id.game_item_operation_btn).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(OurGameActivity.class.getName(), intent.getComponent().getClassName());
		// The page URL is built from TestServer's base URL plus the game's path "wap/110.html".
		assertEquals(TestServer.store().baseUrl() + "wap/110.html", intent.getStringExtra("htmlFileUrl"));
	}

	@Test
	public void gameBoxGoesFromWebGamesToLocalGamesAndBack() throws Exception {
		// The runner game is launchable here, unlike in
		// installedGamesPageListsTheGamesOnTheDevice.
		installLaunchable("com.fenvelio.demo.runner");
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		GameBoxActivity box = gameBox(host);
		TaskManager.getInstance().loadInstalledPkgs(host);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the box lays out its first pages
		tap(box.getView().findViewById(R.id.tab_wap));
		WapGameListActivity wap = (WapGameListActivity) page(host, R.id.view_pager, 2);
		TestServer.waitFor(() -> wap.listAdapter != null);
		tap(box.getView().findViewById(R.id.tab_local));
		// Read after the pager has slid back to the local page, which must still show the one
		// installed game.
		TestServer.waitFor(() -> box.localGameFragment.gameAdapter.getCount() == 1);
		ListView local = (ListView) box.localGameFragment.getView().findViewById(R.id.apk_list);
		assertEquals("星际跑酷", name(local, 0));
		tap(box.getView().findViewById(R.id.tab_wap));
		// The wap fragment found before the trip is used again; its list must still hold all three
		// web games after the slide back.
		ListView web = (ListView) wap.getView().findViewById(R.id.listView);
		assertEquals(3, web.getAdapter().getCount());
		assertEquals("网页斗地主", name(web, 0));
	}

	@Test
	public void hotKeywordCloudAndSearchByKeywordAndEmptyKeywordIsRefused() {
		FragmentActivity activity = open(NewSearchActivity.class, null);
		ViewGroup cloud = (ViewGroup) activity.findViewById(R.id.kf_hot_search_key);
		// The cloud is filled only once the hot keywords load; ten child views are expected.
		TestServer.waitFor(() -> cloud.getChildCount() == 10);
		cloud.getChildAt(0).performClick();
		assertEquals("104", shadowOf(activity).getNextStartedActivity().getStringExtra("gid"));
		// et_search_key is still empty at this point, so this tap must give the prompt toast.
		activity.findViewById(R.id.iv_search_btn).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_search_key)).setText("跑酷");
		activity.findViewById(R.id.iv_search_btn).performClick();
		ListView list = (ListView) activity.findViewById(R.id.lv_list_search);
		// Results arrive asynchronously; the adapter is set only when they do.
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("星际跑酷", name(list, 0));
		list.getAdapter().getView(0, null, list).performClick();
		// The first result for "跑酷" must open the game with id "102".
		assertEquals("102", shadowOf(activity).getNextStartedActivity().getStringExtra("gid"));
	}

	@Test
	public void topicsListAndTopicOpensItsAppsUnderItsBanner() {
		FragmentActivity activity = open(SpecialListActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.page_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Two topics are in the data for a fresh test.
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpecialAppListActivity.class.getName(), intent.getComponent().getClassName());
		// The captured intent carries whatever the topic row put in it to the app list screen.
		FragmentActivity apps = open(SpecialAppListActivity.class, intent);
		ListView appList = (ListView) apps.findViewById(R.id.page_list);
		TestServer.waitFor(() -> appList.getAdapter() != null);
		assertEquals("春节必玩", title(apps));
		// The topic's three apps plus one more row make four.
		assertEquals(1 + 3, appList.getAdapter().getCount());
	}

	@Test
	public void listRowOpensAnInstalledGameAndPlaysAWebGameOnline() throws Exception {
		installLaunchable("com.fenvelio.demo.runner");
		// The preference is set before the screen is opened, so it is already there when the list
		// builds its rows.
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		FragmentActivity activity = open(NewStrategyActivity.class, new Intent().putExtra("type", "0"));
		TaskManager.getInstance().loadInstalledPkgs(activity);
		GameListActivity page = (GameListActivity) activity.getSupportFragmentManager().findFragmentById(R.id.strategy_view_container);
		// Waiting also for GlobalApplication.pkgSelectMap to hold the package keeps the clicks
		// below from running before the scan has recorded it.
		TestServer.waitFor(() -> page.adapter != null && GlobalApplication.pkgSelectMap.containsKey("com.fenvelio.demo.runner"));
		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		assertEquals("星际跑酷", name(list, 4));
		// Row 4 is the installed runner game, so its button launches the package itself.
		list.getAdapter().getView(4, null, list).findViewById(R.id.game_item_operation_btn).performClick();
		assertEquals("com.fenvelio.demo.runner", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		assertEquals("网页斗地主", name(list, 9));
		// Row 9 is a web game, so its button opens OurGameActivity with the same page URL the web
		// games page uses.
		list.getAdapter().getView(9, null, list).findViewById(R.id.game_item_operation_btn).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(OurGameActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(TestServer.store().baseUrl() + "wap/110.html", play.getStringExtra("htmlFileUrl"));
	}

	@Test
	public void localGamesLaunchAGameAndReportItPlayed() throws Exception {
		installLaunchable("com.fenvelio.demo.chess");
		// Type "-1" puts a LocalGameActivity into strategy_view_container.
		FragmentActivity activity = open(NewStrategyActivity.class, new Intent().putExtra("type", "-1"));
		LocalGameActivity local = (LocalGameActivity) activity.getSupportFragmentManager().findFragmentById(R.id.strategy_view_container);
		TaskManager.getInstance().loadInstalledPkgs(activity);
		TestServer.waitFor(() -> local.gameAdapter != null && local.gameAdapter.getCount() == 1);
		ListView list = (ListView) local.getView().findViewById(R.id.apk_list);
		assertEquals("三国棋局", name(list, 0));
		list.getAdapter().getView(0, null, list).findViewById(R.id.game_item_operation_btn).performClick();
		assertEquals("com.fenvelio.demo.chess", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		// The played report reaches TestServer asynchronously; the test waits until a "played"
		// record with gid "103" appears.
		TestServer.waitFor(() -> TestServer.store().find("played", "gid", "103") != null);
		// uninstalled meanwhile: the row goes
		shadowOf(activity.getPackageManager()).deletePackage("com.fenvelio.demo.chess");
		// The row view is built from the adapter as it stands before the tap; the tap is what
		// finds the game missing.
		list.getAdapter().getView(0, null, list).findViewById(R.id.game_item_operation_btn).performClick();
		assertEquals("打开失败，请检查游戏是否已安装", ShadowToast.getTextOfLatestToast());
		// The failed launch removes the row, leaving the adapter empty.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void guideSearchFindsAGuideAndOpensIt() {
		NewSearchActivity activity = open(NewSearchActivity.class, null);
		// tv_top_menu opens popupWindow, whose tv_btn_guide switches the search from games to
		// guides.
		activity.findViewById(R.id.tv_top_menu).performClick();
		activity.popupWindow.getContentView().findViewById(R.id.tv_btn_guide).performClick();
		((EditText) activity.findViewById(R.id.et_search_key)).setText("箭塔");
		activity.findViewById(R.id.iv_search_btn).performClick();
		ListView list = (ListView) activity.findViewById(R.id.lv_list_search);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuideDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The guide's title is passed on as the "title" extra.
		assertEquals("第一关怎么摆箭塔", intent.getStringExtra("title"));
	}

	@Test
	public void shakingRefreshesTheKeywordCloud() {
		// Only create() runs first, so the accelerometer can be added before the remaining
		// lifecycle steps.
		ActivityController<NewSearchActivity> screen = Robolectric.buildActivity(NewSearchActivity.class).create();
		SensorManager sensors = (SensorManager) screen.get().getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is in the SensorManager before start, postCreate, resume and visible run.
		shadowOf(sensors).addSensor(accelerometer);
		NewSearchActivity activity = screen.start().postCreate(null).resume().visible().get();
		ViewGroup cloud = (ViewGroup) activity.findViewById(R.id.kf_hot_search_key);
		// shakeReady must be true as well, so the shake is not sent before the screen will react
		// to it.
		TestServer.waitFor(() -> cloud.getChildCount() == 10 && activity.shakeReady);
		View first = cloud.getChildAt(0);
		// The event carries 20 on x and 9.8 on z.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20f, 0f, 9.8f}).build());
		// A different first child, compared by identity, shows the cloud was rebuilt; the count of
		// ten must hold again afterwards.
		TestServer.waitFor(() -> cloud.getChildCount() == 10 && cloud.getChildAt(0) != first);
		// The shake also vibrates the device for 100 ms, as the shadow Vibrator records.
		assertEquals(100, shadowOf((Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void gameAreaNewDotShowsUntilItsEntryIsOpened() {
		// The controller is kept so the host can be paused and resumed later.
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = screen.get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeActivity()).commit();
		TaskManager.getInstance().loadInstalledPkgs(host);
		TestServer.waitFor(() -> "2".equals(GlobalApplication.hotGameVersion)); // the home page's list versions
		GameBoxActivity box = gameBox(host);
		// new_entry moves the box's pager to the game area at page 1.
		box.getView().findViewById(R.id.new_entry).performClick();
		GameAreaActivity area = (GameAreaActivity) page(host, R.id.view_pager, 1);
		View hotDot = area.getView().findViewById(R.id.hot_badge);
		// The hot badge shows after the home page has loaded its list versions.
		assertEquals(View.VISIBLE, hotDot.getVisibility());
		area.getView().findViewById(R.id.hot_entry).performClick();
		// The badge is checked after a pause and resume of the host, so it must be gone by the
		// time the screen returns to the front.
		screen.pause().resume();
		assertEquals(View.GONE, hotDot.getVisibility());
	}

	@Test
	public void topicsLoadTheirNextPageAtTheEndOfTheList() {
		for (int i = 0; i < 10; i++) { // 2 in the seed + 10: two pages of 10
			com.alibaba.fastjson.JSONObject topic = new com.alibaba.fastjson.JSONObject();
			// Ids run "900" to "909" and titles "专题0" to "专题9", one per loop pass.
			topic.put("id", "90" + i);
			topic.put("title", "专题" + i);
			topic.put("coverimg", TestServer.store().baseUrl() + "files/icon_101.png");
			TestServer.store().insert("subjects", topic);
		}
		FragmentActivity activity = open(SpecialListActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.page_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Only the first page of ten shows before any scrolling.
		assertEquals(10, list.getAdapter().getCount());
		// Index 9 is the tenth and last row loaded, the end of the first page, which is where the
		// next page is asked for.
		list.setSelection(9);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 12);
		// Item 11 is the twelfth and last row once the second page of two is added.
		assertEquals("专题9", ((com.fenvelio.gamestrategy.bean.home.Subjects) list.getAdapter().getItem(11)).getTitle());
	}
}
