/*
 * End-to-end Robolectric tests of the game screens against TestServer, covering web detail pages,
 * comments, likes, favourites, videos, detail tabs, downloads, search and the favourites list. The
 * tests seed the server's store and read it back. Each screen is built through open, which records
 * its controller so that tearDown can pause, stop and destroy it after TestServer.settle. Server
 * replies arrive asynchronously, so tests wait with TestServer.waitFor on a visible change. The
 * helpers rows, text, listWith, next and back read adapter rows by id name, check started intents
 * and pass results back to the opening screen.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest {

	/** 打开过的界面，测试后关掉（游戏介绍页占着下载监听，关掉后不再响应别处的下载） */
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@Before
	public void setUp() {
		TestServer.start();
		// The application is handed to PreferenceUtils before setUp writes any value.
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
		// The token returned by openSession("1") becomes the stored login session, so screens send
		// a session the store knows.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
	}

	@After
	public void tearDown() {
		TestServer.settle();
		// Every screen a test opened, including several per test, is taken through pause, stop and
		// destroy.
		for (ActivityController<? extends Activity> screen : opened) {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void failedPageShowsRetryPanelAndRetryClearsIt() {
		String url = "http://127.0.0.1:18080/nothing.html";
		Activity activity = open(CommonWebActivity.class, new Intent().putExtra("url", url).putExtra("title", "活动"));
		// The view and panel ids differ per activity, which is why failThenRetry takes them as
		// arguments.
		failThenRetry(activity.findViewById(R.id.common_web_view), activity.findViewById(R.id.error_layout), url);
		// 加载过后标题栏（返回、分享）仍在
		assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
	}

	@Test
	public void guideRetryAfterAFailedLoadShowsThePage() {
		String url = "http://127.0.0.1:18080/guide_1.html";
		Activity guide = open(GuideDetailActivity.class, new Intent().putExtra("url", url).putExtra("title", "第一关怎么摆箭塔")
				.putExtra("gid", "101").putExtra("guideid", "1"));
		failThenRetry(guide.findViewById(R.id.web_detailIntro), guide.findViewById(R.id.relativelayout_error), url);
	}

	@Test
	public void pagesGetTheSessionOnlyFromTheAppsOwnServer() throws Exception {
		String url = "http://127.0.0.1:18080/guide_1.html";
		Activity guide = open(GuideDetailActivity.class, new Intent().putExtra("url", url).putExtra("title", "第一关怎么摆箭塔")
				.putExtra("gid", "101").putExtra("guideid", "1"));
		sessionOnlyForOwnPages(guide.findViewById(R.id.web_detailIntro), url);
		// The same URL is checked against a second activity's bridge, so both pages must apply the
		// same rule.
		Activity info = open(InfoDetailWebActivity.class, new Intent().putExtra("url", url).putExtra("title", "资讯"));
		sessionOnlyForOwnPages(info.findViewById(R.id.info_webview_id), url);
	}

	/** 网页接口 version.callUserI：本应用服务器的页面拿到会话，链到别处的页面拿到空串 */
	public static void sessionOnlyForOwnPages(WebView web, String url) throws Exception {
		WebViewClient client = shadowOf(web).getWebViewClient();
		Object bridge = shadowOf(web).getJavascriptInterface("version");
		// getMethod finds the public method, and setAccessible lets invoke succeed even if the
		// bridge's own class is not public.
		Method callUserI = bridge.getClass().getMethod("callUserI");
		callUserI.setAccessible(true);
		// The bridge's answer follows the URL last reported through onPageStarted. The test URL
		// must yield the stored session, and an outside host must yield an empty string.
		client.onPageStarted(web, url, null);
		assertEquals(PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, ""), callUserI.invoke(bridge));
		client.onPageStarted(web, "http://example.org/page.html", null);
		assertEquals("", callUserI.invoke(bridge));
	}

	/** 页面加载失败显示出错面板；点它重新加载，这次加载成功后面板消失 */
	private static void failThenRetry(WebView web, View errorPanel, String url) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		// The sequence start, error, finish stands for a failed load, and the panel is checked
		// only after finish.
		client.onReceivedError(web, -2, "失败", url);
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, errorPanel.getVisibility());
		errorPanel.performClick();
		// The click must reload exactly the failed URL, read from the shadow's last loaded URL.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// A start and finish with no error in between stands for a successful reload.
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		assertEquals(View.GONE, errorPanel.getVisibility());
	}

	@Test
	public void postedCommentAppears() {
		Activity activity = open(GameCommontActivity.class, new Intent().putExtra("gid", 102).putExtra("appName", "星际跑酷"));
		EditText input = activity.findViewById(R.id.activity_group_comment_list_comment_input);
		input.setText("跑得停不下来");
		activity.findViewById(R.id.activity_group_comment_list_comment_send).performClick();
		ListView list = activity.findViewById(R.id.activity_group_comment_list);
		TestServer.waitFor(() -> rows(list) > 0);
		// The position is offset by the header count so that the first data row is read rather
		// than a header.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("跑得停不下来", text(row, "tv_group_detail_item_content"));
		// An empty input afterwards shows the field is cleared once the comment is posted.
		assertEquals("", input.getText().toString());
	}

	@Test
	public void guideLikeCountsOnceAndFavouriteIsStored() {
		// FavoriteDao must be initialised before the detail page and the favourites list call
		// getInstance.
		FavoriteDao.init(RuntimeEnvironment.getApplication());
		String url = "http://127.0.0.1:18080/guide_7.html";
		Activity guide = open(GuideDetailActivity.class, new Intent().putExtra("url", url).putExtra("title", "箭塔布阵")
				.putExtra("gid", "101").putExtra("boardid", "1").putExtra("guideid", "7").putExtra("likes", 3)
				.putExtra("appName", "塔防守卫").putExtra("pkg", "com.fenvelio.demo.tower"));
		TextView like = guide.findViewById(R.id.tv_like);
		// The body is reported as loaded before the like and favourite buttons are pressed.
		shadowOf(guide.<WebView>findViewById(R.id.web_detailIntro)).getWebViewClient()
				.onPageFinished(guide.findViewById(R.id.web_detailIntro), url);
		like.performClick();
		// The count starts at 3 from the "likes" extra, and one like must raise the label to end
		// in 4.
		TestServer.waitFor(() -> like.getText().toString().endsWith("4"));
		like.performClick();
		// Pending main-thread work runs first. After that the toast must be the already-liked text
		// and the count still 4, so a second like is not counted.
		ShadowLooper.idleMainLooper();
		assertEquals(guide.getString(R.string.has_like), ShadowToast.getTextOfLatestToast());
		assertTrue(like.getText().toString().endsWith("4"));
		guide.findViewById(R.id.tv_favorite).performClick();

		// The favourite at index 0 must be this guide, identified by its URL.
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
		// The test waits until the server's two videos are in the adapter.
		TestServer.waitFor(() -> rows(list) == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("塔防守卫：第十关三星打法", text(row, "zan_1"));
		// In a video row the group_forward_txt view acts as the like button.
		row.findViewById(R.id.group_forward_txt).performClick();
		// The row is rebuilt on each poll because a view made before the reply would keep the old
		// count.
		TestServer.waitFor(() -> text(list.getAdapter().getView(0, null, list), "group_zan_txt").endsWith("6"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.group_forward_txt).performClick();
		// The second like, again on a freshly built row, only shows the liked toast.
		assertEquals(activity.getString(R.string.liked), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailPageShowsTheGameInItsTabs() {
		Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫")
				.putExtra("pkg", "com.fenvelio.demo.tower"));
		// The strip's first child holds one view per tab, and there must be five of them.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabStrip)).getChildAt(0);
		assertEquals(5, tabs.getChildCount());
		assertEquals("介绍", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("玩家", ((TextView) tabs.getChildAt(4)).getText().toString());
		// The game name arrives with the server reply, after which the like count reads "(20)" in
		// brackets.
		TestServer.waitFor(() -> "塔防守卫".equals(((TextView) page.findViewById(R.id.common_gamename)).getText().toString()));
		assertEquals("(20)", ((TextView) page.findViewById(R.id.id_detail_peopleliked)).getText().toString());
	}

	@Test
	public void gameLikeCountsOnce() {
		Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫"));
		TextView likes = page.findViewById(R.id.id_detail_peopleliked);
		// The test waits for a first count so that the starting value is real.
		TestServer.waitFor(() -> likes.getText().length() > 0);
		String before = likes.getText().toString();
		page.findViewById(R.id.ll_detail_liked).performClick();
		TestServer.waitFor(() -> !before.equals(likes.getText().toString()));
		// Non-digits are stripped, so "(20)" reads as 20 and the new count must be 21.
		int count = Integer.parseInt(likes.getText().toString().replaceAll("\\D", ""));
		assertEquals(Integer.parseInt(before.replaceAll("\\D", "")) + 1, count);
		page.findViewById(R.id.ll_detail_liked).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(page.getString(R.string.liked), ShadowToast.getTextOfLatestToast());
		// The label keeps its bracketed form with the count unchanged after the refused second
		// like.
		assertEquals("(" + count + ")", likes.getText().toString());
	}

	@Test
	public void gameInfoTabsEachOpenAnItemThatCanBeLikedFavouritedAndShared() {
		FavoriteDao.init(RuntimeEnvironment.getApplication());
		Activity main = open(SlidingMenuActivity.class, new Intent());
		main.findViewById(R.id.main_game_info).performClick();
		View root = main.getWindow().getDecorView();
		// The window's whole view tree is searched because tabs two and three reuse the id
		// information_list. Matching on a row title picks the list holding the expected data.
		TestServer.waitFor(() -> listWith(root, R.id.dropDownListView, "塔防守卫评测：小体积大乐趣") != null);
		listWith(root, R.id.dropDownListView, "塔防守卫评测：小体积大乐趣").performItemClick(null, 2, 2); // 列表头和轮播图之后
		// next checks that the started intent targets InfoDetailWebActivity and returns it so its
		// URL can be read.
		assertEquals("http://127.0.0.1:18080/files/evaluation_1.html", next(main, InfoDetailWebActivity.class).getStringExtra("url"));
		main.findViewById(R.id.tab2_layout).performClick();
		TestServer.waitFor(() -> listWith(root, R.id.information_list, "星际跑酷开启不删档测试") != null);
		listWith(root, R.id.information_list, "星际跑酷开启不删档测试").performItemClick(null, 1, 1);
		assertEquals("http://127.0.0.1:18080/files/evaluation_2.html", next(main, InfoDetailWebActivity.class).getStringExtra("url"));
		main.findViewById(R.id.tab3_layout).performClick();
		TestServer.waitFor(() -> listWith(root, R.id.information_list, "塔防守卫新服开启") != null);
		listWith(root, R.id.information_list, "塔防守卫新服开启").performItemClick(null, 1, 1);
		String url = "http://127.0.0.1:18080/files/evaluation_3.html";
		// The captured intent is reused to open the detail page, so it carries exactly the extras
		// the list supplied.
		Intent item = next(main, InfoDetailWebActivity.class);
		assertEquals(url, item.getStringExtra("url"));

		// 资讯页：读（载入正文），赞一次，收藏，分享
		Activity info = open(InfoDetailWebActivity.class, item);
		WebView web = info.findViewById(R.id.info_webview_id);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The page is reported as finished so that like and favourite respond.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		TextView like = info.findViewById(R.id.info_detail_like);
		like.performClick();
		// The article starts with no likes, so one like must end the label in 1.
		TestServer.waitFor(() -> like.getText().toString().endsWith("1"));
		like.performClick();
		assertEquals(info.getString(R.string.already_like), ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.info_detail_fav).performClick();
		assertEquals(info.getString(R.string.fav_success), ShadowToast.getTextOfLatestToast());
		// The stored evaluation favourite keeps the article URL as its content.
		assertEquals(url, FavoriteDao.getInstance().getFavoriteEvaluations().get(0).getContent());
		info.findViewById(R.id.info_detail_share).performClick();
		// The share action starts a chooser, whose EXTRA_INTENT holds the real share intent. Its
		// text is the prefix followed by the article title.
		Intent share = next(info, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("推荐一篇资讯：塔防守卫新服开启", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void gameInfoShowsTheEvaluationsAgainAfterTheThirdTab() {
		Activity main = open(SlidingMenuActivity.class, new Intent());
		main.findViewById(R.id.main_game_info).performClick();
		View root = main.getWindow().getDecorView();
		TestServer.waitFor(() -> listWith(root, R.id.dropDownListView, "塔防守卫评测：小体积大乐趣") != null);
		GamesTest.tap(main.findViewById(R.id.tab3_layout));
		GamesTest.tap(main.findViewById(R.id.tab1_layout));
		// After leaving for the third tab, returning to the first must load the evaluation row
		// again.
		TestServer.waitFor(() -> listWith(root, R.id.dropDownListView, "塔防守卫评测：小体积大乐趣") != null);
	}

	@Test
	public void downloadBarGoesFromWaitThroughPauseAndFailureToInstall() {
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		// The helper is nulled and its static task list cleared so that creating the service below
		// builds a fresh helper. The next line relies on that helper being set.
		GlobalApplication.downloadHelper = null;
		GlobalApplication.downloadTasks.clear();
		Robolectric.buildService(DownloadChangeService.class).create(); // 宿主的一份：下载服务
		// A copy is iterated so the loop does not run over the helper's own list while tasks are
		// being deleted.
		for (DownloadTask task : new ArrayList<>(GlobalApplication.downloadHelper.getTasks())) {
			GlobalApplication.downloadHelper.deleteTask(task);
		}
		// A nanoTime suffix gives a file name no earlier run has stored, so the first download
		// attempt has nothing to fetch.
		String name = "late_" + System.nanoTime() + ".apk"; // 服务器上还没有这个文件
		com.alibaba.fastjson.JSONObject game = TestServer.store().find("games", "gid", "101");
		game.put("downUrl", TestServer.store().baseUrl() + "files/" + name);
		try {
			Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫"));
			TextView button = page.findViewById(R.id.ic_download_new);
			TextView size = page.findViewById(R.id.size_txt);
			CheckBox box = page.findViewById(R.id.ic_download_chekbox);
			TestServer.waitFor(() -> "下载".equals(button.getText().toString()));
			button.performClick();
			// The click must show the waiting state at once, before any download callback has run.
			assertEquals("等待下载", size.getText().toString());
			// 建立任务的回调把勾选框勾上（下载中），此时取消勾选即暂停
			for (int i = 0; i < 100 && !box.isChecked(); i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			box.performClick();
			TestServer.waitFor(() -> "暂停".equals(size.getText().toString()));
			box.performClick(); // 继续：文件不在，下载失败
			TestServer.waitFor(() -> "下载失败".equals(size.getText().toString()));
			// With a 200000-byte file now stored, the next resume can complete.
			TestServer.store().putFile(name, null, new byte[200000]);
			box.performClick();
			TestServer.waitFor(() -> "安装".equals(button.getText().toString()));
			assertEquals(View.VISIBLE, button.getVisibility());
			// The downloaded file for the game's package must be exactly the 200000 bytes stored.
			assertEquals(200000, GlobalApplication.downloadHelper.getTaskByPackage("com.fenvelio.demo.tower").getFile().length());
		} finally {
			// Tasks are removed even when an assertion fails, because the helper is held
			// statically and would carry them into later tests.
			for (DownloadTask task : new ArrayList<>(GlobalApplication.downloadHelper.getTasks())) {
				GlobalApplication.downloadHelper.deleteTask(task);
			}
		}
	}

	@Test
	public void introShowsItsSectionsAndEachOpensItsPage() {
		// This replaces setUp's session with one for user "3" before the page opens, so the
		// ratings below are sent as that user.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("3"));
		Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫"));
		TextView dislikes = page.findViewById(R.id.id_dislive);
		TestServer.waitFor(() -> dislikes.getText().length() > 0);
		// The version and publisher labels are a string resource followed by the value from the
		// server.
		assertEquals(page.getString(R.string.version) + "1.2.0", this.<TextView>view(page, R.id.id_detail_version).getText().toString());
		assertEquals(page.getString(R.string.publisher) + "守城工作室", this.<TextView>view(page, R.id.id_detail_publisher).getText().toString());
		assertEquals("塔防", ((TextView) this.<ViewGroup>view(page, R.id.ll_wrapcontent).getChildAt(0)).getText().toString());
		// 踩一次：踩数加一，再点喜欢只提示已评价过
		int before = Integer.parseInt(dislikes.getText().toString().replaceAll("\\D", ""));
		page.findViewById(R.id.ll_detail_disliked).performClick();
		// The count must rise by exactly one, for example from "(4)" to "(5)".
		TestServer.waitFor(() -> ("(" + (before + 1) + ")").equals(dislikes.getText().toString()));
		page.findViewById(R.id.ll_detail_liked).performClick();
		assertEquals(page.getString(R.string.liked), ShadowToast.getTextOfLatestToast());
		// 描述超过三行：勾上“更多”显示全文
		CheckBox more = page.findViewById(R.id.detail_readmore);
		TestServer.waitFor(() -> more.getVisibility() == View.VISIBLE);
		more.performClick();
		// Checking "more" swaps the views so the long description shows and the short one is
		// hidden.
		assertEquals(View.VISIBLE, page.findViewById(R.id.detail_description_long).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.detail_description_short).getVisibility());
		// 评测、猜你喜欢、热门评论、截图各自打开的页面
		ListView evals = page.findViewById(R.id.grid_detail_evaluatio);
		// A row built by getView carries its own click listener, so clicking it without attaching
		// it to the list still starts the page.
		evals.getAdapter().getView(0, null, evals).performClick();
		assertEquals("http://127.0.0.1:18080/files/evaluation_1.html", next(page, InfoDetailWebActivity.class).getStringExtra("url"));
		ListAdapter guess = this.<GridView>view(page, R.id.detail_guesslike).getAdapter();
		guess.getView(0, null, null).findViewById(R.id.img).performClick();
		// The first guess-you-like item must open game "102" as a string gid.
		assertEquals("102", next(page, GameDetailActivity.class).getStringExtra("gid"));
		page.findViewById(R.id.detail_hot).performClick();
		// The hot-comments entry passes gid as the int 101.
		assertEquals(101, next(page, GameCommontActivity.class).getIntExtra("gid", 0));
		((ViewGroup) page.findViewById(R.id.id_game_pictures)).getChildAt(1).performClick();
		// Tapping the second picture (child 1) opens the big-picture page.
		Intent pictures = next(page, GameDetailBigPictureActivity.class);
		// 大图页：从点的那张开始，翻过最后一张又回到第一张，点一下关闭
		Activity big = open(GameDetailBigPictureActivity.class, pictures);
		android.widget.Gallery gallery = big.findViewById(R.id.gallery);
		android.widget.ImageView indicator = big.findViewById(R.id.level_indicator);
		// Positions are compared modulo 2, the picture count this test expects, so a gallery that
		// repeats its items still maps to the tapped picture 1.
		assertEquals(1, gallery.getSelectedItemPosition() % 2);
		// One step past picture 1 must wrap to picture 0, and the indicator level must follow to
		// 0.
		gallery.setSelection(gallery.getSelectedItemPosition() + 1);
		ShadowLooper.idleMainLooper();
		assertEquals(0, gallery.getSelectedItemPosition() % 2);
		assertEquals(0, indicator.getDrawable().getLevel());
		gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
		assertTrue(big.isFinishing());
	}

	@Test
	public void messageIsAcknowledgedAndMenuSharesJoinsQqGroupAndCopiesWechat() {
		// A unique msgId keeps acknowledgements stored by other tests from satisfying the wait.
		String msgId = "m" + System.nanoTime();
		GameDetailActivity page = (GameDetailActivity) open(GameDetailActivity.class, new Intent().putExtra("gid", "101")
				.putExtra("appName", "塔防守卫").putExtra("msgId", msgId));
		// 从消息打开：消息记为已读
		TestServer.waitFor(() -> !TestServer.store().findAll("messageAcks", "msgId", msgId).isEmpty() && page.qqGroup != null);
		page.findViewById(R.id.menuButton).performClick();
		// The menu is a popup window, so its view comes from the application shadow's latest popup
		// rather than the activity tree.
		View menu = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.share).performClick();
		Intent share = next(page, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("推荐一款好游戏：《塔防守卫》", share.getStringExtra(Intent.EXTRA_TEXT));
		menu.findViewById(R.id.join).performClick();
		// Joining starts an intent whose data ends with the group key from the seeded game.
		assertTrue(next(page, null).getDataString().endsWith("tf101key"));
		menu.findViewById(R.id.copy_wx).performClick();
		ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("塔防守卫官方", clip.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying the WeChat name also leaves a dialog showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void commentsLoadMoreAtTheBottomAndRefreshOnPullDown() {
		// Forty-one comments are seeded, so the first page holds 40 with the newest, "评论41", on
		// top. The oldest lands alone on page two.
		for (int i = 1; i <= 41; i++) {
			comment("104", "评论" + i);
		}
		Activity activity = open(GameCommontActivity.class, new Intent().putExtra("gid", 104).putExtra("appName", "消除大作战"));
		ListView list = activity.findViewById(R.id.activity_group_comment_list);
		TestServer.waitFor(() -> rows(list) == 40);
		assertEquals("评论41", commentAt(list, 0));
		// Selecting the last row scrolls to the bottom, which triggers loading the next page.
		list.setSelection(list.getCount() - 1); // 滑到底：加载下一页
		TestServer.waitFor(() -> rows(list) == 41);
		assertEquals("评论1", commentAt(list, 40));
		// This comment is added after loading, so only a refresh can show it.
		comment("104", "新评论");
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		// A pull-down is simulated as a down at y 10, a move at 10, a move to 700 and an up at
		// 700. Every event is at x 10, and each pair is (action, y).
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, 700},
				{MotionEvent.ACTION_UP, 700}}) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		TestServer.waitFor(() -> "新评论".equals(commentAt(list, 0)));
		// The refresh reloads only the first page, so the list drops back to 40 rows with the new
		// comment on top.
		assertEquals(40, rows(list));
	}

	@Test
	public void guideTabPicksABoardFromTheBoardPicker() {
		Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫")
				.putExtra("pkg", "com.fenvelio.demo.tower"));
		// Index 1 in the tab strip is the guide tab.
		tab(page, 1);
		TextView board = page.findViewById(R.id.guide_board_name_text);
		ListView guides = page.findViewById(R.id.guide_list);
		TestServer.waitFor(() -> "新手入门".equals(board.getText().toString()));
		assertEquals(2, guides.getAdapter().getCount());
		// The slider panel opens the board picker as a dialog with two boards. Choosing the second
		// switches the board and closes the picker.
		page.findViewById(R.id.slider_panel).performClick();
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		GridView boards = picker.findViewById(R.id.guide_columns);
		assertEquals(2, boards.getAdapter().getCount());
		boards.performItemClick(null, 1, 1);
		TestServer.waitFor(() -> "高手进阶".equals(board.getText().toString()));
		assertTrue(!picker.isShowing());
		// The first row after switching must be a guide from the chosen board.
		assertEquals("无尽模式打法", text(guides.getAdapter().getView(0, null, guides), "name"));
	}

	@Test
	public void guideFromTheGuideTabIsFavouritedAndSharedUnderItsGameAndItsLikeShowsInTheRowOnReturn() {
		FavoriteDao.init(RuntimeEnvironment.getApplication());
		Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫")
				.putExtra("pkg", "com.fenvelio.demo.tower"));
		tab(page, 1);
		ListView guides = page.findViewById(R.id.guide_list);
		TestServer.waitFor(() -> rows(guides) == 2);
		// Clicking the first guide row starts GuideDetailActivity. Its intent is then used to open
		// the page for real.
		guides.getAdapter().getView(0, null, guides).performClick();
		Intent started = next(page, GuideDetailActivity.class);
		Activity guide = open(GuideDetailActivity.class, started);
		loaded(guide, R.id.web_detailIntro); // 正文载完，收藏才可点
		TextView like = guide.findViewById(R.id.tv_like);
		like.performClick();
		// This guide must start at 12 likes, since one like ends the label in 13.
		TestServer.waitFor(() -> like.getText().toString().endsWith("13"));
		guide.findViewById(R.id.tv_favorite).performClick();
		guide.findViewById(R.id.tv_share).performClick();
		Intent share = next(guide, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("《塔防守卫》的攻略，快来看看吧！", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("第一关怎么摆箭塔", FavoriteDao.getInstance().findFavoriteGuides("101").get(0).getTitle());
		Activity favs = open(MyFavListActivity.class, new Intent());
		ListView list = favs.findViewById(R.id.list_view);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("塔防守卫", text(row, "guide_item_title"));
		assertEquals("第一关怎么摆箭塔", text(row, "guide_item_subtitle"));
		guide.findViewById(R.id.tv_favorite).performClick(); // 取消收藏：收藏库在测试之间不清空
		back(page, started, guide, R.id.tv_category); // 栏目的行显示新的赞数
		// The row's badge is the zan resource followed by ":13", which shows the returned count
		// was applied to the list.
		assertEquals(page.getString(R.string.zan) + ":13", text(guides.getAdapter().getView(0, null, guides), "badge_zan"));
	}

	@Test
	public void guideFoundBySearchIsSharedUnderItsGameAndItsLikeShowsInTheRowOnReturn() {
		Activity search = open(NewSearchActivity.class, new Intent());
		search.findViewById(R.id.tv_top_menu).performClick();
		// The top menu popup switches the search type to guides before the query is run.
		shadowOf(search.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_btn_guide).performClick();
		((EditText) search.findViewById(R.id.et_search_key)).setText("箭塔");
		search.findViewById(R.id.iv_search_btn).performClick();
		ListView list = search.findViewById(R.id.lv_list_search);
		TestServer.waitFor(() -> rows(list) == 1);
		list.getAdapter().getView(0, null, list).performClick();
		Intent started = next(search, GuideDetailActivity.class);
		Activity guide = open(GuideDetailActivity.class, started);
		loaded(guide, R.id.web_detailIntro);
		TextView like = guide.findViewById(R.id.tv_like);
		like.performClick();
		TestServer.waitFor(() -> like.getText().toString().endsWith("13"));
		guide.findViewById(R.id.tv_share).performClick();
		Intent share = next(guide, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("《塔防守卫》的攻略，快来看看吧！", share.getStringExtra(Intent.EXTRA_TEXT));
		back(search, started, guide, R.id.tv_category); // 详情页交回赞数
		// A search result row is updated the same way as a guide tab row.
		assertEquals(search.getString(R.string.zan) + ":13", text(list.getAdapter().getView(0, null, list), "badge_zan"));
	}

	@Test
	public void favouriteGuideAndArticleUnfavouritedInTheirDetailAreGoneFromFavouritesOnReturn() {
		FavoriteDao.init(RuntimeEnvironment.getApplication());
		Activity first = open(GuideDetailActivity.class, new Intent().putExtra("url", "http://127.0.0.1:18080/guide_2.html")
				.putExtra("title", "金币怎么攒").putExtra("gid", "101").putExtra("boardid", "11").putExtra("guideid", "2")
				.putExtra("appName", "塔防守卫").putExtra("pkg", "com.fenvelio.demo.tower"));
		loaded(first, R.id.web_detailIntro);
		first.findViewById(R.id.tv_favorite).performClick();
		Activity favs = open(MyFavListActivity.class, new Intent());
		ListView list = favs.findViewById(R.id.list_view);
		// The count is taken after favouriting so the test does not depend on favourites left by
		// earlier tests.
		int before = rows(list);
		list.getAdapter().getView(0, null, list).performClick();
		Intent started = next(favs, GuideDetailActivity.class);
		Activity guide = open(GuideDetailActivity.class, started);
		loaded(guide, R.id.web_detailIntro);
		guide.findViewById(R.id.tv_favorite).performClick(); // 取消收藏
		back(favs, started, guide, R.id.tv_category);
		// Unfavouriting in the detail page and returning must remove exactly one row.
		assertEquals(before - 1, rows(list));

		String url = "http://127.0.0.1:18080/files/evaluation_3.html";
		Activity firstArticle = open(InfoDetailWebActivity.class, new Intent().putExtra("url", url).putExtra("favTitle", "塔防守卫新服开启")
				.putExtra("id", "3").putExtra("type", "2"));
		loaded(firstArticle, R.id.info_webview_id);
		firstArticle.findViewById(R.id.info_detail_fav).performClick();
		favs.findViewById(R.id.tab_gift_info).performClick();
		// The articles list sits in the pager's second child, shown after tab_gift_info is
		// clicked.
		ListView articles = ((ViewGroup) favs.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.list_view);
		int articlesBefore = rows(articles);
		articles.getAdapter().getView(0, null, articles).performClick();
		Intent opened = next(favs, InfoDetailWebActivity.class);
		Activity article = open(InfoDetailWebActivity.class, opened);
		loaded(article, R.id.info_webview_id);
		article.findViewById(R.id.info_detail_fav).performClick(); // 取消收藏
		back(favs, opened, article, R.id.back_button);
		// The articles list must likewise lose exactly one row after the article is unfavourited.
		assertEquals(articlesBefore - 1, rows(articles));
	}

	@Test
	public void guidePageSharesAndAnswersItsScript() {
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		Activity guide = open(GuideDetailActivity.class, new Intent().putExtra("url", "http://127.0.0.1:18080/guide_1.html")
				.putExtra("title", "第一关怎么摆箭塔").putExtra("gid", "101").putExtra("boardid", "11").putExtra("guideid", "1")
				.putExtra("appName", "塔防守卫"));
		guide.findViewById(R.id.tv_share).performClick();
		Intent share = next(guide, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("《塔防守卫》的攻略，快来看看吧！", share.getStringExtra(Intent.EXTRA_TEXT));
		// 攻略页里的脚本调用 mgd：复制文字、问是否显示下载、取登录令牌
		WebView web = guide.findViewById(R.id.web_detailIntro);
		// The page start is reported with the URL actually loaded, so the script bridge treats it
		// as the app's own page.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		GuideDetailActivity.MyJsObject js = (GuideDetailActivity.MyJsObject) shadowOf(web).getJavascriptInterface("mgd");
		js.copyContext("路口摆两座箭塔");
		ClipboardManager clip = (ClipboardManager) guide.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("路口摆两座箭塔", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(guide.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
		// With isShowDownBtn stored as true, the bridge must answer 2.
		assertEquals(2, js.callIsShow());
		assertEquals(PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, ""), js.callUserI());
	}

	@Test
	public void videoTabListsTheGamesVideos() {
		Activity page = open(GameDetailActivity.class, new Intent().putExtra("gid", "101").putExtra("appName", "塔防守卫"));
		tab(page, 3);
		ListView list = page.findViewById(R.id.video_list_view);
		TestServer.waitFor(() -> rows(list) > 0);
		assertEquals(1, rows(list));
		assertEquals("塔防守卫：第十关三星打法", text(list.getAdapter().getView(0, null, list), "zan_1"));
	}

	private Activity open(Class<? extends Activity> type, Intent intent) {
		// The component is set on the caller's intent, so next() and receiveResult compare against
		// an intent that names the opened class.
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		// setup takes the screen through create, start, resume and visible before the test uses
		// its views.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** 视图树里 id 为 listId、有一行标题为 title 的列表 */
	private static ListView listWith(View view, int listId, String title) {
		// Only a ListView with the wanted id is scanned, and only its data rows between headers
		// and footers are checked. Lists with no adapter yet are skipped.
		if (view instanceof ListView && view.getId() == listId) {
			ListView list = (ListView) view;
			for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				if (title.equals(text(list.getAdapter().getView(i, null, list), "information_title"))) {
					return list;
				}
			}
		}
		// The search is depth-first in child order and returns the first matching list, or null
		// while the data has not arrived.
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

	/** 详情页的正文载完（赞、收藏要等它） */
	private static void loaded(Activity detail, int webId) {
		WebView web = detail.findViewById(webId);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
	}

	/** 点详情页的返回，把它交回的结果送到打开它的界面 */
	private static void back(Activity from, Intent started, Activity detail, int backId) {
		detail.findViewById(backId).performClick();
		// The detail's result code and intent are delivered to the opening screen as the reply to
		// the intent that started the detail.
		shadowOf(from).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	/** 下一个打开的界面（type 为 null 时不查类名） */
	private static Intent next(Activity from, Class<?> type) {
		// Each call consumes one started intent, so calls must follow the order in which screens
		// were started.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (type != null) {
			// Only the class name is compared, so extras are left for the caller to check.
			assertEquals(type.getName(), next.getComponent().getClassName());
		}
		return next;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(Activity a, int id) {
		return (T) a.findViewById(id);
	}

	/**
	 * The index counts the tab views inside the strip's first child, starting at 0 for the first
	 * tab.
	 */
	private static void tab(Activity page, int index) {
		((ViewGroup) ((ViewGroup) page.findViewById(R.id.tabStrip)).getChildAt(0)).getChildAt(index).performClick();
	}

	private static void comment(String gid, String content) {
		com.alibaba.fastjson.JSONObject c = new com.alibaba.fastjson.JSONObject();
		c.put("gid", gid);
		c.put("userId", "2");
		c.put("nickname", "玩家");
		c.put("content", content);
		// createtime is stored in seconds, so later inserts sort as newer.
		c.put("createtime", System.currentTimeMillis() / 1000);
		TestServer.store().insert("gameComments", c);
	}

	private static String commentAt(ListView list, int row) {
		// Rows are counted from the first data row, past the list headers.
		return text(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list), "tv_group_detail_item_content");
	}

	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Headers and footers are excluded, so an adapter of 42 with one header and one footer
		// gives 40. A list with no adapter counts as 0.
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View row, String idName) {
		// The id is resolved by name in the app package, so a single helper can read rows from any
		// adapter layout.
		int id = row.getResources().getIdentifier(idName, "id", "com.fenvelio.gamestrategy");
		return ((TextView) row.findViewById(id)).getText().toString();
	}

}
