package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.FavoriteDao;
import com.fenvelio.gamestrategy.download.DownloadChangeService;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest {

	/** 打开过的界面，测试后关掉（游戏介绍页占着下载监听，关掉后不再响应别处的下载） */
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@Before
	public void setUp() {
		TestServer.start();
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
	}

	@After
	public void tearDown() {
		for (ActivityController<? extends Activity> screen : opened) {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void failedPageShowsRetryPanelAndRetryClearsIt() {
		String url = "http://127.0.0.1:18080/nothing.html";
		Activity activity = open(CommonWebActivity.class, new Intent().putExtra("url", url).putExtra("title", "活动"));
		WebView web = activity.findViewById(R.id.common_web_view);
		WebViewClient client = shadowOf(web).getWebViewClient();
		View retry = activity.findViewById(R.id.error_layout);
		client.onPageStarted(web, url, null);
		client.onReceivedError(web, -2, "失败", url);
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void postedCommentAppears() {
		Activity activity = open(GameCommontActivity.class, new Intent().putExtra("gid", 102).putExtra("appName", "星际跑酷"));
		EditText input = activity.findViewById(R.id.activity_group_comment_list_comment_input);
		input.setText("跑得停不下来");
		activity.findViewById(R.id.activity_group_comment_list_comment_send).performClick();
		ListView list = activity.findViewById(R.id.activity_group_comment_list);
		TestServer.waitFor(() -> rows(list) > 0);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("跑得停不下来", text(row, "tv_group_detail_item_content"));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void guideLikeCountsOnceAndFavouriteIsStored() {
		FavoriteDao.init(RuntimeEnvironment.getApplication());
		String url = "http://127.0.0.1:18080/guide_7.html";
		Activity guide = open(GuideDetailActivity.class, new Intent().putExtra("url", url).putExtra("title", "箭塔布阵")
				.putExtra("gid", "101").putExtra("boardid", "1").putExtra("guideid", "7").putExtra("likes", 3)
				.putExtra("appName", "塔防守卫").putExtra("pkg", "com.fenvelio.demo.tower"));
		TextView like = guide.findViewById(R.id.tv_like);
		shadowOf(guide.<WebView>findViewById(R.id.web_detailIntro)).getWebViewClient()
				.onPageFinished(guide.findViewById(R.id.web_detailIntro), url);
		like.performClick();
		TestServer.waitFor(() -> like.getText().toString().endsWith("4"));
		like.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(guide.getString(R.string.has_like), ShadowToast.getTextOfLatestToast());
		assertTrue(like.getText().toString().endsWith("4"));
		guide.findViewById(R.id.tv_favorite).performClick();

		Guide fav = FavoriteDao.getInstance().getAllFavoriteGuides().get(0);
		assertEquals(url, fav.getGuideUrl());
		// 我的收藏：攻略页列出收藏的攻略（游戏名在上，攻略标题在下）
		Activity favs = open(MyFavListActivity.class, new Intent());
		ListView list = favs.findViewById(R.id.list_view);
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("塔防守卫", text(row, "guide_item_title"));
		assertEquals("箭塔布阵", text(row, "guide_item_subtitle"));
	}

	@Test
	public void videoListShowsVideosAndALikeCountsOnce() {
		Activity activity = open(VideoListActivity.class, new Intent());
		ListView list = activity.findViewById(R.id.video_list_view);
		TestServer.waitFor(() -> rows(list) == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("塔防守卫：第十关三星打法", text(row, "zan_1"));
		row.findViewById(R.id.group_forward_txt).performClick();
		TestServer.waitFor(() -> text(list.getAdapter().getView(0, null, list), "group_zan_txt").endsWith("6"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.group_forward_txt).performClick();
		assertEquals(activity.getString(R.string.liked), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailPageShowsTheGameInItsTabs() {
		Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫")
				.putExtra("pkg", "com.fenvelio.demo.tower"));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabStrip)).getChildAt(0);
		assertEquals(5, tabs.getChildCount());
		assertEquals("介绍", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("玩家", ((TextView) tabs.getChildAt(4)).getText().toString());
		TestServer.waitFor(() -> "塔防守卫".equals(((TextView) page.findViewById(R.id.common_gamename)).getText().toString()));
		assertEquals("(20)", ((TextView) page.findViewById(R.id.id_detail_peopleliked)).getText().toString());
	}

	@Test
	public void gameLikeCountsOnce() {
		Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫"));
		TextView likes = page.findViewById(R.id.id_detail_peopleliked);
		TestServer.waitFor(() -> likes.getText().length() > 0);
		String before = likes.getText().toString();
		page.findViewById(R.id.ll_detail_liked).performClick();
		TestServer.waitFor(() -> !before.equals(likes.getText().toString()));
		int count = Integer.parseInt(likes.getText().toString().replaceAll("\\D", ""));
		assertEquals(Integer.parseInt(before.replaceAll("\\D", "")) + 1, count);
		page.findViewById(R.id.ll_detail_liked).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(page.getString(R.string.liked), ShadowToast.getTextOfLatestToast());
		assertEquals("(" + count + ")", likes.getText().toString());
	}

	@Test
	public void gameInfoTabsListTheStandInsItemsAndOneOpensItsPage() {
		Activity main = open(SlidingMenuActivity.class, new Intent());
		main.findViewById(R.id.main_game_info).performClick();
		View root = main.getWindow().getDecorView();
		TestServer.waitFor(() -> listWith(root, R.id.dropDownListView, "塔防守卫评测：小体积大乐趣") != null);
		main.findViewById(R.id.tab2_layout).performClick();
		TestServer.waitFor(() -> listWith(root, R.id.information_list, "星际跑酷开启不删档测试") != null);
		main.findViewById(R.id.tab3_layout).performClick();
		TestServer.waitFor(() -> listWith(root, R.id.information_list, "塔防守卫新服开启") != null);
		ListView news = listWith(root, R.id.information_list, "塔防守卫新服开启");
		news.performItemClick(null, 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(InfoDetailWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/files/evaluation_3.html", next.getStringExtra("url"));
	}

	@Test
	public void downloadBarGoesFromWaitThroughPauseAndFailureToInstall() {
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		GlobalApplication.downloadHelper = null;
		GlobalApplication.downloadTasks.clear();
		Robolectric.buildService(DownloadChangeService.class).create(); // 宿主的一份：下载服务
		for (DownloadTask task : new ArrayList<>(GlobalApplication.downloadHelper.getTasks())) {
			GlobalApplication.downloadHelper.deleteTask(task);
		}
		String name = "late_" + System.nanoTime() + ".apk"; // 服务器上还没有这个文件
		com.alibaba.fastjson.JSONObject game = TestServer.store().find("games", "gid", "101");
		String downUrl = game.getString("downUrl");
		game.put("downUrl", TestServer.store().baseUrl() + "files/" + name);
		try {
			Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫"));
			TextView button = page.findViewById(R.id.ic_download_new);
			TextView size = page.findViewById(R.id.size_txt);
			CheckBox box = page.findViewById(R.id.ic_download_chekbox);
			TestServer.waitFor(() -> "下载".equals(button.getText().toString()));
			button.performClick();
			assertEquals("等待下载", size.getText().toString());
			// 建立任务的回调把勾选框勾上（下载中），此时取消勾选即暂停
			for (int i = 0; i < 100 && !box.isChecked(); i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			box.performClick();
			TestServer.waitFor(() -> "暂停".equals(size.getText().toString()));
			box.performClick(); // 继续：文件不在，下载失败
			TestServer.waitFor(() -> "下载失败".equals(size.getText().toString()));
			TestServer.store().putFile(name, null, new byte[200000]);
			box.performClick();
			TestServer.waitFor(() -> "安装".equals(button.getText().toString()));
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals(200000, GlobalApplication.downloadHelper.getTaskByPackage("com.fenvelio.demo.tower").getFile().length());
		} finally {
			game.put("downUrl", downUrl);
			for (DownloadTask task : new ArrayList<>(GlobalApplication.downloadHelper.getTasks())) {
				GlobalApplication.downloadHelper.deleteTask(task);
			}
		}
	}

	private Activity open(Class<? extends Activity> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** 视图树里 id 为 listId、有一行标题为 title 的列表 */
	private static ListView listWith(View view, int listId, String title) {
		if (view instanceof ListView && view.getId() == listId) {
			ListView list = (ListView) view;
			for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				if (title.equals(text(list.getAdapter().getView(i, null, list), "information_title"))) {
					return list;
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = listWith(((ViewGroup) view).getChildAt(i), listId, title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View row, String idName) {
		int id = row.getResources().getIdentifier(idName, "id", "com.fenvelio.gamestrategy");
		return ((TextView) row.findViewById(id)).getText().toString();
	}

}
