package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.database.FavoriteDao;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest {

	@Before
	public void setUp() {
		TestServer.start();
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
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
		assertEquals("箭塔布阵", fav.getTitle());
		assertEquals(url, fav.getGuideUrl());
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

	private static Activity open(Class<? extends Activity> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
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
