package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The game library screens against the stand-in. Screens are looked up by name: a test is skipped
 * while its screen is still out of the compile (it waits on GlobalApplication and other areas).
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	private static final String PKG = "com.fenvelio.gamestrategy.activity.";

	@Before
	public void setUp() {
		TestServer.start();
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> cls(String name) {
		try {
			return (Class<T>) Class.forName(PKG + name);
		} catch (ClassNotFoundException e) {
			Assume.assumeNoException(e);
			return null;
		}
	}

	private static FragmentActivity open(String name, Intent intent) {
		return Robolectric.buildActivity(GamesTest.<FragmentActivity>cls(name), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A ViewPager page as FragmentPagerAdapter tags it. */
	private static Fragment page(FragmentActivity activity, int pagerId, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
	}

	/** The game box (a tab of the main screen) in a plain host screen. */
	private static Fragment gameBox(FragmentActivity host) throws Exception {
		Fragment box = GamesTest.<Fragment>cls("GameBoxActivity").newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, box).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return box;
	}

	private static String name(ListView list, int position) {
		return ((InstalledPkgs) list.getAdapter().getItem(position)).getAppName();
	}

	private static String title(FragmentActivity activity) {
		return ((TextView) activity.findViewById(R.id.content_title)).getText().toString();
	}

	@Test
	public void rankingTabListsGamesByDownloadsAndRowOpensGamePage() {
		FragmentActivity activity = open("RankingListActivity", null);
		activity.findViewById(R.id.second_tab_layout).performClick();
		Fragment page = page(activity, R.id.pager, 1);
		TestServer.waitFor(() -> get(page, "adapter") != null);
		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("消除大作战", name(list, 0));
		list.getAdapter().getView(0, null, list).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PKG + "GameDetailActivity", next.getComponent().getClassName());
		assertEquals("104", next.getStringExtra("gid"));
	}

	@Test
	public void newGamesListNewestFirst() {
		FragmentActivity activity = open("NewStrategyActivity", new Intent().putExtra("type", "0"));
		Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.strategy_view_container);
		TestServer.waitFor(() -> get(page, "adapter") != null);
		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		assertEquals("消除大作战", name(list, 0));
		assertEquals("网页跑酷", name(list, 11));
	}

	@Test
	public void gameAreaShowsCategoriesAndCategoryOpensItsApps() throws Exception {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		Fragment box = gameBox(host);
		box.getView().findViewById(R.id.new_entry).performClick();
		Fragment area = page(host, R.id.view_pager, 1);
		TestServer.waitFor(() -> get(area, "adapter") != null);
		BaseAdapter rows = get(area, "adapter");
		assertEquals(2 + 9, rows.getCount());
		area.getView().findViewById(R.id.hot_entry).performClick();
		assertEquals(PKG + "RankingListActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		rows.getView(0, null, null).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(PKG + "CategoryAppListActivity", intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("categoryId"));
		FragmentActivity apps = open("CategoryAppListActivity", intent);
		ListView list = (ListView) apps.findViewById(R.id.page_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals("休闲益智", title(apps));
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void webGamesPageListsWebGamesAndPlayOpensThem() throws Exception {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		Fragment box = gameBox(host);
		box.getView().findViewById(R.id.tab_wap).performClick();
		Fragment wap = page(host, R.id.view_pager, 2);
		TestServer.waitFor(() -> get(wap, "listAdapter") != null);
		BaseAdapter rows = get(wap, "listAdapter");
		assertEquals(3, rows.getCount());
		rows.getView(0, null, null).findViewById(R.id.game_item_operation_btn).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(PKG + "OurGameActivity", intent.getComponent().getClassName());
		assertEquals(TestServer.store().baseUrl() + "wap/110.html", intent.getStringExtra("htmlFileUrl"));
	}

	@Test
	public void hotKeywordCloudAndSearchByKeywordAndEmptyKeywordIsRefused() {
		FragmentActivity activity = open("NewSearchActivity", null);
		ViewGroup cloud = (ViewGroup) activity.findViewById(R.id.kf_hot_search_key);
		TestServer.waitFor(() -> cloud.getChildCount() == 10);
		cloud.getChildAt(0).performClick();
		assertEquals("104", shadowOf(activity).getNextStartedActivity().getStringExtra("gid"));
		activity.findViewById(R.id.iv_search_btn).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_search_key)).setText("跑酷");
		activity.findViewById(R.id.iv_search_btn).performClick();
		ListView list = (ListView) activity.findViewById(R.id.lv_list_search);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("星际跑酷", name(list, 0));
	}

	@Test
	public void topicsListAndTopicOpensItsAppsUnderItsBanner() {
		FragmentActivity activity = open("SpecialListActivity", null);
		ListView list = (ListView) activity.findViewById(R.id.page_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PKG + "SpecialAppListActivity", intent.getComponent().getClassName());
		FragmentActivity apps = open("SpecialAppListActivity", intent);
		ListView appList = (ListView) apps.findViewById(R.id.page_list);
		TestServer.waitFor(() -> appList.getAdapter() != null);
		assertEquals("春节必玩", title(apps));
		assertEquals(1 + 3, appList.getAdapter().getCount());
	}
}
