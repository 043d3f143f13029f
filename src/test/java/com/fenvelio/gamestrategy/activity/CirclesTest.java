/*
 * Robolectric tests that drive the app's circle, square, post and picture screens against a local
 * TestServer, checking views, toasts, dialogs, started intents and the server's stored records.
 * setUp starts the server and saves a signed-in user whose id is "1", with a session that the
 * server's store opened for that id, so every request a screen makes is made as that user. Each
 * test builds activities or hosts fragments, clicks views, then uses TestServer.waitFor on
 * conditions that only hold once the asynchronous server answers have reached the UI. The helpers
 * addPost, openNewPost, openCircle and hostCircles build shared starting states, and
 * answeredNotShown waits on the server side without touching the main looper.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Runs each test in a simulated Android environment, so shadows can reach started intents,
 * dialogs, popups, toasts and results that a device would hide.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

	@Before
	public void setUp() {
		// The server starts first because the session key saved below comes from its store.
		TestServer.start();
		// Initialised with the Robolectric application ahead of the static setter calls that
		// follow.
		PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
		UserInfo user = new UserInfo();
		user.setId("1");
		// mutedUserCannotPost saves a changed user with the same arguments, so tests change the
		// signed-in user through this call.
		PreferenceUtils.setUserValue(user, "123456", true);
		// The session is opened for id "1", matching the user set above, so stored posts, binds
		// and follows are recorded under that id.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
	}

	@After
	public void settle() {
		// JUnit runs this after every test, failed ones included, as the counterpart of
		// TestServer.start() in setUp.
		TestServer.settle();
	}

	@Test
	public void squareListsActivitiesAndOpensTheirRules() {
		ActivityListActivity activity = Robolectric.setupActivity(ActivityListActivity.class);
		// The adapter is set only when the list request is answered, so the test waits for it
		// before counting rows.
		TestServer.waitFor(() -> activity.currentListView.getAdapter() != null);
		ListView current = activity.currentListView;
		assertEquals(1, current.getAdapter().getCount());
		// Measuring and laying out at 480x800 gives the list a size before row views are built
		// from its adapter.
		current.measure(0, 0);
		current.layout(0, 0, 480, 800);
		TextView title = (TextView) current.getAdapter().getView(0, null, current).findViewById(R.id.activity_title);
		assertEquals("塔防守卫开服活动", title.getText().toString());
		assertEquals(1, activity.oldListView.getAdapter().getCount());
		// A click on the first row of the past list is expected to start the rules screen, whose
		// intent the next line takes back from the shadow.
		activity.oldListView.getAdapter().getView(0, null, activity.oldListView).performClick();
		Activity rule = Robolectric.buildActivity(ActivityRuleActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("活动说明", ((TextView) rule.findViewById(R.id.text_back)).getText().toString());
		// The rules come in as HTML data passed to loadDataWithBaseURL, not as a URL, so the
		// shadow's last loaded data is compared.
		assertEquals("<p>连续签到七天赢取新春限定皮肤。</p>",
				shadowOf((android.webkit.WebView) rule.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void publishedPostIsStoredAndScreenCloses() {
		// GID 101 is the circle the post goes into, and the same number is the key of the lookup
		// on the stored posts below.
		ActivityController<ReleasePostsActivity> c = Robolectric.buildActivity(ReleasePostsActivity.class,
				new android.content.Intent().putExtra("GID", 101)).setup();
		ReleasePostsActivity activity = c.get();
		((EditText) activity.findViewById(R.id.content_etv)).setText("今晚一起开黑");
		activity.findViewById(R.id.publish_tv).performClick();
		// Publishing runs in the background, and the screen only finishes after the server has
		// answered, so finishing marks the end of the request.
		TestServer.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
		List<JSONObject> posts = TestServer.store().findAll("posts", "gid", 101);
		// The newest post is taken as the last match, which relies on the store appending new
		// posts after the seeded ones.
		assertEquals("今晚一起开黑", posts.get(posts.size() - 1).getString("content"));
		// The stored "id" is the poster's user id, "1" from setUp.
		assertEquals("1", posts.get(posts.size() - 1).getString("id"));
	}

	/** A text post (type -1) by user {@code id} in circle {@code gid}, put into the server's store. */
	private static JSONObject addPost(int gid, String id, String content) {
		JSONObject post = new JSONObject();
		// nextId returns a String, and it is parsed so targetid is stored as a number like the
		// posts the server creates, so later find calls on targetid match it.
		post.put("targetid", Integer.parseInt(TestServer.store().nextId("posts", "targetid")));
		post.put("type", -1);
		post.put("gid", gid);
		post.put("id", id);
		post.put("content", content);
		// The post goes straight into the store's list without any request, so callers add posts
		// before the screen that loads them is opened.
		TestServer.store().all("posts").add(post);
		return post;
	}

	/** A post by test01 in circle 101, opened in the detail screen. */
	private MembersDetailActivity openNewPost() {
		JSONObject post = new JSONObject();
		post.put("targetid", Integer.parseInt(TestServer.store().nextId("posts", "targetid")));
		// Unlike addPost, no type is set here, which leaves the detail screen to show the post as
		// built from these fields.
		post.put("gid", 101);
		post.put("id", "1");
		post.put("nickname", "小明");
		post.put("content", "求组队");
		TestServer.store().all("posts").add(post);
		// The post is handed over as a SimpleActivityInfo extra, so the detail screen shows it
		// without fetching it, while its comments still come from the server.
		android.content.Intent intent = new android.content.Intent().putExtra("GID", 101)
				.putExtra("MEMBER", post.toJavaObject(SimpleActivityInfo.class));
		MembersDetailActivity activity = Robolectric.buildActivity(MembersDetailActivity.class, intent).setup().get();
		// the first page of comments is in (pageIndex moves on only then; loading is not set for this first load)
		TestServer.waitFor(() -> activity.pageIndex == 2 && activity.commentsAdapter.getCount() == 1);
		return activity;
	}

	@Test
	public void commentIsShownAndCounted() {
		MembersDetailActivity activity = openNewPost();
		((EditText) activity.findViewById(R.id.member_comment_edit)).setText("我来了");
		activity.findViewById(R.id.member_send_btn).performClick();
		// The count goes from 1 to 2 because row 0 is the post itself and the new comment becomes
		// row 1.
		TestServer.waitFor(() -> activity.commentsAdapter.getCount() == 2);
		View row = activity.commentsAdapter.getView(1, null, activity.commentListView);
		assertEquals("我来了", ((TextView) row.findViewById(R.id.tv_group_detail_item_content)).getText().toString());
		// As the first comment on the post, the new row is labelled floor 1.
		assertEquals("1楼", ((TextView) row.findViewById(R.id.tv_group_detail_item_floor)).getText().toString());
		assertTrue(ShadowToast.showedToast("评论发表成功！"));
		// commenttotal was never set on the stored post, so reading 1 shows the server counted
		// exactly this one comment.
		assertEquals(1, TestServer.store().find("posts", "targetid", activity.member.getTargetid()).getIntValue("commenttotal"));
	}

	@Test
	public void likeCountsOnce() {
		MembersDetailActivity activity = openNewPost();
		// The like view comes from a fresh getView call, not from a row in the list, so the text
		// checks below rely on the click handler updating this very view.
		TextView like = (TextView) activity.commentsAdapter.getView(0, null, activity.commentListView)
				.findViewById(R.id.tv_group_detail_like);
		like.performClick();
		TestServer.waitFor(() -> "1".equals(like.getText().toString()));
		// The second click must be refused, with a toast instead of a count, and the stored
		// liketotal staying at 1 shows that no second like was counted.
		like.performClick();
		TestServer.waitFor(() -> ShadowToast.showedToast("您已经赞过了"));
		assertEquals("1", like.getText().toString());
		assertEquals(1, TestServer.store().find("posts", "targetid", activity.member.getTargetid()).getIntValue("liketotal"));
	}

	@Test
	public void publishedPostShowsInFeed() {
		GameCircleDetailActivity circle = Robolectric.buildActivity(GameCircleDetailActivity.class,
				new Intent().putExtra("GAME_CIRCLE_ID", 101).putExtra("appName", "塔防守卫")).setup().get();
		ListView feed = (ListView) circle.findViewById(R.id.fragment_group_circle_member_list);
		TestServer.waitFor(() -> feed.getAdapter() != null);
		// The button starts the post screen for a result, and peek leaves that intent queued so
		// the request code stays with it.
		circle.findViewById(R.id.fragment_group_circle_member_list_forum_fab).performClick();
		Intent post = shadowOf(circle).peekNextStartedActivityForResult().intent;
		// Robolectric does not pass one built activity's result to another, so the post screen is
		// built by hand from the captured intent.
		ReleasePostsActivity release = Robolectric.buildActivity(ReleasePostsActivity.class, post).setup().get();
		((EditText) release.findViewById(R.id.content_etv)).setText("周末一起攻城");
		release.findViewById(R.id.publish_tv).performClick();
		TestServer.waitFor(release::isFinishing);
		// The result is handed back to the circle manually, which is what makes the feed reload.
		shadowOf(circle).receiveResult(post, shadowOf(release).getResultCode(), null);
		// Row 1 is checked because position 0 of the feed holds a header, as the
		// HeaderViewListAdapter unwrapping in other tests shows.
		TestServer.waitFor(() -> feed.getAdapter().getCount() > 1 && "周末一起攻城".equals(((TextView) feed.getAdapter()
				.getView(1, null, feed).findViewById(R.id.tv_time)).getText().toString()));
	}

	@Test
	public void publishedPictureIsSizedInTheFeed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 有存储卡的手机
		// registerStats takes the block count, free blocks and available blocks, so the mounted
		// card above reports 50000 of 100000 blocks available to any free-space check.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		GameCircleDetailActivity circle = openCircle();
		ListView feed = (ListView) circle.findViewById(R.id.fragment_group_circle_member_list);
		circle.findViewById(R.id.fragment_group_circle_member_list_forum_fab).performClick();
		Intent post = shadowOf(circle).peekNextStartedActivityForResult().intent;
		ReleasePostsActivity release = Robolectric.buildActivity(ReleasePostsActivity.class, post).setup().get();
		release.findViewById(R.id.camera_btn).performClick();
		// The camera intent carries the output Uri in EXTRA_OUTPUT, and the test plays the camera
		// by writing a 160x120 JPEG at quality 90 to that path.
		Intent camera = shadowOf(release).getNextStartedActivityForResult().intent;
		try (java.io.FileOutputStream photo = new java.io.FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		}
		// RESULT_OK with no data tells the post screen that the photo is now at the path it chose.
		shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
		((EditText) release.findViewById(R.id.content_etv)).setText("新地图截图");
		release.findViewById(R.id.publish_tv).performClick();
		TestServer.waitFor(release::isFinishing);
		shadowOf(circle).receiveResult(post, shadowOf(release).getResultCode(), null);
		TestServer.waitFor(() -> feed.getAdapter().getCount() > 1 && "新地图截图".equals(((TextView) feed.getAdapter()
				.getView(1, null, feed).findViewById(R.id.tv_time)).getText().toString()));
		View row = feed.getAdapter().getView(1, null, feed);
		// The width is fixed at 320 and the height left unspecified, so the row measures to
		// whatever height its text and picture need, and the next line lays it out at that height.
		row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		row.layout(0, 0, 320, row.getMeasuredHeight());
		View picture = row.findViewById(R.id.iv_poster_map);
		// A zero height would mean the picture was never sized from the published image, even if
		// it were visible.
		assertTrue(picture.getVisibility() == View.VISIBLE && picture.getHeight() > 0);
		int top = 0; // 图片在帖子文字之下
		// getTop is relative to the direct parent only, so the offsets are added up along the
		// parent chain to get the picture's top inside the row.
		for (View v = picture; v != row; v = (View) v.getParent()) {
			top += v.getTop();
		}
		assertTrue(top >= row.findViewById(R.id.tv_time).getBottom());
	}

	/** The "game circle" tab hosted in an activity, with the user's circles loaded. */
	private ActivityController<FragmentActivity> hostCircles() {
		// A plain FragmentActivity hosts GameCircleActivity, which is used here as a fragment
		// added into the content view.
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = c.get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GameCircleActivity()).commit();
		// The commit runs later on the main thread, so the grid only exists after waiting.
		TestServer.waitFor(() -> host.findViewById(R.id.grid_my_groups) != null);
		GridView mine = (GridView) host.findViewById(R.id.grid_my_groups);
		// One circle is expected for user "1", and every caller relies on that circle sitting at
		// position 0.
		TestServer.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
		return c;
	}

	/** 圈子页的视图摘下又装回后，登录仍让它重新加载我的圈子 */
	@Test
	public void rebuiltCircleViewStillReloadsOnLogin() {
		FragmentActivity host = hostCircles().get();
		FragmentManager fragments = host.getSupportFragmentManager();
		Fragment circles = fragments.findFragmentById(android.R.id.content);
		// Detaching destroys the fragment's view while keeping the fragment, and the attach that
		// follows builds a new view.
		fragments.beginTransaction().detach(circles).commit();
		// Pending transactions are run so the detach has completed before the attach is committed.
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(circles).commit();
		fragments.executePendingTransactions();
		// The grid is looked up again because the old one belonged to the discarded view.
		GridView mine = (GridView) host.findViewById(R.id.grid_my_groups);
		ListAdapter before = mine.getAdapter();
		// The notification is posted by its full string key, and a new adapter on the rebuilt grid
		// shows that the login reload reached the new view.
		NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGIN_SUCCESS", null);
		TestServer.waitFor(() -> mine.getAdapter() != before);
	}

	@Test
	public void circleTabOpensCircleLoginGateOrInstallPopup() {
		// The service is created and started with flags 0 and start id 1, and the test waits until
		// it has saved a non-empty "parameterConfig" before hosting the tab.
		Robolectric.buildService(com.fenvelio.gamestrategy.service.DataService.class).create().startCommand(0, 1);
		TestServer.waitFor(() -> !PreferenceUtils.getStringValue("parameterConfig", "").isEmpty());
		FragmentActivity host = hostCircles().get();
		GridView mine = (GridView) host.findViewById(R.id.grid_my_groups);
		// performItemClick is called with a null view at position 0, so the listener works from
		// the position alone.
		mine.performItemClick(null, 0, 0);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(GameCircleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(101, open.getIntExtra("GAME_CIRCLE_ID", 0));
		GridView hot = (GridView) host.findViewById(R.id.grid_my_desktop);
		// The assertion below shows that the first hot circle opens a popup asking for the game to
		// be installed, not the circle itself.
		hot.performItemClick(null, 0, 0);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("请先安装游戏，再进入游戏圈", ((TextView) popup.findViewById(R.id.message)).getText().toString());
		// With hasLogin false, the same tap that opened the circle above now goes to the login
		// screen and shows a toast.
		PreferenceUtils.setBooleanValue("hasLogin", false);
		mine.performItemClick(null, 0, 0);
		assertEquals(SelectLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressSendsCircleToDesktop() {
		FragmentActivity host = hostCircles().get();
		GridView mine = (GridView) host.findViewById(R.id.grid_my_groups);
		// The long-press listener is called directly, since Robolectric does not turn clicks into
		// long presses.
		mine.getOnItemLongClickListener().onItemLongClick(mine, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
		// The shortcut broadcast is the most recent one the application sent, so the last entry of
		// the list is taken.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("塔防守卫", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut carries the intent that opens circle 101, and its id is checked through
		// GAME_CIRCLE_ID.
		assertEquals(101, ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getIntExtra("GAME_CIRCLE_ID", 0));
	}

	@Test
	public void feedDeletesOwnPostAfterConfirm() {
		JSONObject post = addPost(101, "1", "删掉这条");
		ListView feed = (ListView) openCircle().findViewById(R.id.fragment_group_circle_member_list);
		// The feed adapter is unwrapped so the count leaves out header and footer rows.
		android.widget.Adapter posts = ((android.widget.HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
		int before = posts.getCount();
		// Row 1 is the first post under the header, and the only one expected here is the one just
		// added by user "1".
		feed.getAdapter().getView(1, null, feed).findViewById(R.id.delete_icon_iv).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认删除该帖子吗?", ((TextView) dialog.findViewById(R.id.dialog_comoon_content_tv)).getText().toString());
		dialog.findViewById(R.id.dialog_comoon_confirm_btn).performClick();
		// The wait checks the store, so the post is gone on the server before the adapter count is
		// compared.
		TestServer.waitFor(() -> TestServer.store().find("posts", "targetid", post.get("targetid")) == null);
		assertEquals(before - 1, posts.getCount());
	}

	@Test
	public void feedSharesAPostWithItsSavedPicture() {
		JSONObject post = addPost(101, "2", "看我的截图");
		// The picture points to a file on the test server, and its width and height of 72 are
		// stored with the post.
		post.put("img", TestServer.store().baseUrl() + "files/icon_101.png");
		post.put("width", 72);
		post.put("height", 72);
		GameCircleDetailActivity circle = openCircle();
		ListView feed = (ListView) circle.findViewById(R.id.fragment_group_circle_member_list);
		feed.getAdapter().getView(1, null, feed).findViewById(R.id.iv_func_share).performClick();
		// The expected file is the name at the end of the image URL, placed under savePic in the
		// app's download path.
		java.io.File saved = new java.io.File(com.fenvelio.gamestrategy.util.CommonUtility.getAppDownPath(circle) + "savePic/icon_101.png");
		TestServer.waitFor(() -> ShadowToast.showedToast("图片已保存到" + saved.getPath()));
		assertTrue(saved.length() > 0);
		// The started activity wraps the send intent in EXTRA_INTENT, so the inner intent is taken
		// out before its stream Uri is checked.
		Intent send = shadowOf(circle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(android.net.Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void mutedUserCannotPost() {
		UserInfo user = PreferenceUtils.getUserValue();
		// Setting forbidden to 1 and saving the user again marks the signed-in user as muted.
		user.setForbidden(1);
		PreferenceUtils.setUserValue(user, "123456", true);
		GameCircleDetailActivity circle = openCircle();
		circle.findViewById(R.id.fragment_group_circle_member_list_forum_fab).performClick();
		assertEquals("您已被禁言！", ShadowToast.getTextOfLatestToast());
		// A null next intent shows the button stopped at the toast and opened no screen.
		assertEquals(null, shadowOf(circle).getNextStartedActivity());
	}

	@Test
	public void hiddenCircleShowsAgain() {
		ActivityController<FragmentActivity> c = hostCircles();
		FragmentActivity host = c.get();
		GridView mine = (GridView) host.findViewById(R.id.grid_my_groups);
		mine.getOnItemLongClickListener().onItemLongClick(mine, null, 0, 0);
		// The assertions show that cancel in this dialog hides the circle, leaving the user's own
		// section gone because its only circle is hidden.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
		TestServer.waitFor(() -> host.findViewById(R.id.ll_my_groups).getVisibility() == View.GONE);
		host.findViewById(R.id.btn_hide).performClick();
		Activity hidden = Robolectric.buildActivity(GameCircleHideActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		ListView list = (ListView) hidden.findViewById(R.id.list_hide);
		// Two hidden circles are expected, the one just hidden and one already hidden for this
		// user.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_tag_download).performClick();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		// Pausing and resuming the host makes the tab load the user's circles again, and that load
		// brings the section back.
		c.pause().resume();
		TestServer.waitFor(() -> host.findViewById(R.id.ll_my_groups).getVisibility() == View.VISIBLE);
		assertEquals("塔防守卫", ((com.fenvelio.gamestrategy.bean.group.UserGroup) mine.getAdapter().getItem(0)).getAppName());
	}

	@Test
	public void hiddenListShowsTwoCirclesTappedOneAfterTheOther() throws Exception {
		// The user's membership in circle 101 is marked hidden straight in the store, so the
		// hidden list opens with two circles.
		TestServer.store().select("groupMembers", m -> "101".equals(m.getString("gid")) && "1".equals(m.getString("userId"))).get(0).put("hidden", true);
		Activity hidden = Robolectric.buildActivity(GameCircleHideActivity.class).setup().get();
		ListView list = (ListView) hidden.findViewById(R.id.list_hide);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		String first = ((com.fenvelio.gamestrategy.bean.group.UserGroup) list.getAdapter().getItem(0)).getGid();
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_tag_download).performClick();
		// The first tap is allowed to reach the server and be stored while its answer waits on the
		// main looper, so the second tap comes before the list has been updated.
		answeredNotShown(() -> TestServer.store().select("groupMembers", m -> first.equals(m.getString("gid"))
				&& "1".equals(m.getString("userId"))).get(0).getBooleanValue("hidden") == false);
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_tag_download).performClick();
		// Finishing the background work delivers both answers, and an empty list shows that each
		// tap removed its own circle.
		TestServer.finishBackground();
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Waits, leaving the main looper alone, until the server has done the request and its answer waits to be shown. */
	private static void answeredNotShown(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Waits at most 30000 ms before failing.
		long end = System.currentTimeMillis() + 30000;
		// Both the stored change and an idle server are needed, so no request is still running
		// when the caller goes on.
		while (!done.getAsBoolean() || TestServer.busy()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// The loop polls every 20 ms and sleeps instead of idling the looper, so answers
			// already queued for the UI are not shown.
			Thread.sleep(20);
		}
	}

	private GameCircleDetailActivity openCircle() {
		GameCircleDetailActivity circle = Robolectric.buildActivity(GameCircleDetailActivity.class,
				new Intent().putExtra("GAME_CIRCLE_ID", 101).putExtra("appName", "塔防守卫")).setup().get();
		// The feed adapter is set only once the first page has loaded, so the returned circle
		// already shows its posts.
		TestServer.waitFor(() -> ((ListView) circle.findViewById(R.id.fragment_group_circle_member_list)).getAdapter() != null);
		return circle;
	}

	@Test
	public void circleOpensSignedOutWithFirstVisitTipOnce() {
		// An empty user, an empty password argument and a blank session key make the circle open
		// as signed out.
		PreferenceUtils.setUserValue(new UserInfo(), "", false);
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
		openCircle();
		android.app.Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals("发帖奖励2金币，5经验，评论奖励1金币，3经验，详细查看金币经验奖励规则！",
				((TextView) tip.findViewById(R.id.text_content)).getText().toString());
		tip.findViewById(R.id.button_confirm).performClick();
		// Opening the circle a second time must not show the tip again, so the latest dialog is
		// still the first one.
		openCircle();
		assertEquals(tip, ShadowDialog.getLatestDialog());
	}

	@Test
	public void moreMenuJoinsQqGroupAndCopiesWeChat() {
		GameCircleDetailActivity circle = openCircle();
		// qqGroup is filled when the circle's details are answered, and the menu entry needs it to
		// build the link.
		TestServer.waitFor(() -> circle.qqGroup != null);
		circle.findViewById(R.id.image_more).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.getLatestPopupWindow().getContentView().findViewById(R.id.text_share_cicle).performClick();
		// The started intent's data must end with the URL-encoded k parameter that holds the group
		// key.
		assertTrue(shadowOf(circle).getNextStartedActivity().getDataString().endsWith("k%3Dtf101key"));
		circle.findViewById(R.id.image_more).performClick();
		app.getLatestPopupWindow().getContentView().findViewById(R.id.text_wx_public).performClick();
		android.content.ClipboardManager cm = (android.content.ClipboardManager) circle.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("塔防守卫官方", cm.getPrimaryClip().getItemAt(0).getText().toString());
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.text_content)).getText().toString().startsWith("塔防守卫官方 微信账号复制成功"));
		// The assertion below shows that this button tries to open another app, and the failure
		// toast is expected because no app handles it in the test environment.
		dialog.findViewById(R.id.button_cancle).performClick();
		assertEquals("打开失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playersFilterShowsOnlyGirls() {
		GameCircleDetailActivity circle = openCircle();
		// The tab strip's first child is the container of the tab views, so its children are the
		// five tabs.
		android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) circle.findViewById(R.id.tabs_circle)).getChildAt(0);
		assertEquals(5, tabs.getChildCount());
		assertEquals("玩家", ((TextView) tabs.getChildAt(4)).getText().toString());
		tabs.getChildAt(4).performClick();
		TestServer.waitFor(() -> circle.findViewById(R.id.fragment_game_circle_person_list) != null
				&& ((ListView) circle.findViewById(R.id.fragment_game_circle_person_list)).getAdapter() != null);
		ListView players = (ListView) circle.findViewById(R.id.fragment_game_circle_person_list);
		// Unfiltered, the players list shows two players, counted without its header rows.
		assertEquals(2, ((android.widget.HeaderViewListAdapter) players.getAdapter()).getWrappedAdapter().getCount());
		((View) players.getParent()).findViewById(R.id.fragment_group_circle_member_list_forum_fab).performClick();
		// Picking this option in the filter dialog narrows the list to one player, checked by the
		// wait below.
		ShadowDialog.getLatestDialog().findViewById(R.id.action_select_game_tag_layout_actby_recommended).performClick();
		TestServer.waitFor(() -> ((android.widget.HeaderViewListAdapter) players.getAdapter()).getWrappedAdapter().getCount() == 1);
		assertEquals("小红", ((com.fenvelio.gamestrategy.bean.group.SimpleUser) ((android.widget.HeaderViewListAdapter) players.getAdapter())
				.getWrappedAdapter().getItem(0)).getNickname());
	}

	@Test
	public void squareOpensActivitiesAndPictureSets() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SquareActivity()).commit();
		// The scroll view becomes visible once the square's data has loaded, so the wait covers
		// both building the view and the request.
		TestServer.waitFor(() -> host.findViewById(R.id.content_scroll) != null
				&& host.findViewById(R.id.content_scroll).getVisibility() == View.VISIBLE);
		host.findViewById(R.id.activity_more_ll).performClick();
		assertEquals(ActivityListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.gift_ll).performClick();
		assertEquals(HomeGiftActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.video_ll).performClick();
		assertEquals(VideoListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		GridView apps = (GridView) host.findViewById(R.id.zuiRe_grid);
		apps.getAdapter().getView(0, null, apps).findViewById(R.id.qItemRecommendIcon).performClick();
		assertEquals(GameDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.squre_picture_iv).performClick();
		assertEquals(PictureListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.picture_ll).performClick();
		// The picture entry starts the sets list, which is built from the captured intent to
		// follow the flow down to one picture.
		PictureListActivity sets = Robolectric.buildActivity(PictureListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		TestServer.waitFor(() -> sets.listView.getAdapter().getCount() == 2);
		View row = sets.listView.getAdapter().getView(1, null, sets.listView);
		// The second set's count label shows it holds 2 pictures.
		assertEquals("2P", ((TextView) row.findViewById(R.id.tv_total_index)).getText().toString());
		row.performClick();
		PictureDetailActivity set = Robolectric.buildActivity(PictureDetailActivity.class, shadowOf(sets).getNextStartedActivity()).setup().get();
		View second = set.listView.getAdapter().getView(1, null, set.listView);
		// The second picture of the set is labelled 2 of 2, and tapping its cover opens the viewer
		// at that picture.
		assertEquals("2/2", ((TextView) second.findViewById(R.id.tv_total_index)).getText().toString());
		second.findViewById(R.id.iv_list_picture_cover).performClick();
		BigPictureActivity big = Robolectric.buildActivity(BigPictureActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		// The viewer opens on item 1, the tapped second picture.
		assertEquals(1, big.viewPager.getCurrentItem());
		// instantiateItem returns the pager's page for a position, which gives access to that
		// page's fragment fields.
		BigPictureOneFragment gif = (BigPictureOneFragment) big.viewPager.getAdapter().instantiateItem(big.viewPager, 1);
		TestServer.waitFor(() -> gif.gifDrawable != null);
		assertEquals(gif.gifDrawable, gif.imageView.getDrawable());
		big.viewPager.setCurrentItem(0);
		BigPictureOneFragment png = (BigPictureOneFragment) big.viewPager.getAdapter().instantiateItem(big.viewPager, 0);
		String url = TestServer.store().baseUrl() + "files/icon_102.png";
		// Reference equality with ImageUtils' cached bitmap for the URL shows the page shows the
		// cached image and did not decode a copy.
		TestServer.waitFor(() -> png.imageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable)
				png.imageView.getDrawable()).getBitmap() == com.fenvelio.gamestrategy.util.ImageUtils.with(big).getCache(url));
	}

	@Test
	public void squareActivityImagesOpenTheirTargets() {
		JSONObject web = new JSONObject();
		web.put("title", "周年庆网页活动");
		// clicktype 1 with a url is the web-page kind of activity, and the second activity image
		// is expected to open it in CommonWebActivity.
		web.put("clicktype", 1);
		web.put("url", "http://127.0.0.1:18080/files/act.html");
		web.put("endTime", "2099-01-01");
		// Inserted before the square is hosted, so the square's first load already includes this
		// activity.
		TestServer.store().insert("activities", web);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SquareActivity()).commit();
		TestServer.waitFor(() -> host.findViewById(R.id.content_scroll) != null
				&& host.findViewById(R.id.content_scroll).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, host.findViewById(R.id.activity_ll).getVisibility());
		host.findViewById(R.id.activity_image1).performClick();
		// The first activity image opens a screen for gid "101".
		assertEquals("101", shadowOf(host).getNextStartedActivity().getStringExtra("gid"));
		host.findViewById(R.id.activity_image2).performClick();
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(web.getString("url"), page.getStringExtra("url"));
	}

	@Test
	public void detailReportsAndDeletesOwnPost() {
		MembersDetailActivity activity = openNewPost();
		View header = activity.commentsAdapter.getView(0, null, activity.commentListView);
		header.findViewById(R.id.tv_group_detail_more).performClick();
		// Reporting only shows a toast, so the post stays in place for the delete that follows.
		TestServer.waitFor(() -> ShadowToast.showedToast("成功举报该条帖子"));
		header.findViewById(R.id.tv_group_detail_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
		TestServer.waitFor(() -> ShadowToast.showedToast("删除成功"));
		// A null lookup by targetid shows the delete reached the server's store.
		assertEquals(null, TestServer.store().find("posts", "targetid", activity.member.getTargetid()));
	}

	@Test
	public void detailReturnsCommentAndLikeCountsToFeed() {
		addPost(101, "2", "谁来带我");
		GameCircleDetailActivity circle = openCircle();
		ListView feed = (ListView) circle.findViewById(R.id.fragment_group_circle_member_list);
		// The comment button opens the detail screen for a result, so peek keeps the intent for
		// handing the result back.
		feed.getAdapter().getView(1, null, feed).findViewById(R.id.iv_func_comment).performClick();
		Intent open = shadowOf(circle).peekNextStartedActivityForResult().intent;
		MembersDetailActivity detail = Robolectric.buildActivity(MembersDetailActivity.class, open).setup().get();
		// Waits for the first comment page the same way openNewPost does, because pageIndex moves
		// to 2 only after that load.
		TestServer.waitFor(() -> detail.pageIndex == 2 && detail.commentsAdapter.getCount() == 1);
		((EditText) detail.findViewById(R.id.member_comment_edit)).setText("我来");
		detail.findViewById(R.id.member_send_btn).performClick();
		TestServer.waitFor(() -> detail.commentsAdapter.getCount() == 2);
		detail.commentsAdapter.getView(0, null, detail.commentListView).findViewById(R.id.tv_group_detail_like).performClick();
		TestServer.waitFor(() -> detail.member.getLiketotal() == 1);
		// The title bar finishes the detail screen, setting a result intent that holds the new
		// comment and like counts.
		detail.findViewById(R.id.titleBarText).performClick();
		// The result goes back to the circle by hand, and the row's labels must reflect it without
		// any reload.
		shadowOf(circle).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		View row = feed.getAdapter().getView(1, null, feed);
		assertEquals("评论 1", ((TextView) row.findViewById(R.id.iv_func_comment)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.iv_func_like)).getText().toString().endsWith("1"));
	}

	@Test
	public void postIsSharedToBoundAccountAndUnboundOneBinds() {
		JSONObject bind = new JSONObject();
		bind.put("userId", "1");
		bind.put("sns", "qq");
		// One account type is bound in the store before the circle opens, so the bind list the
		// circle saves marks it bound.
		TestServer.store().insert("snsBinds", bind);
		GameCircleDetailActivity circle = openCircle();
		// The circle fetches the binds and saves them under BIND_LIST1, which the post screen
		// reads to show its marks.
		TestServer.waitFor(() -> PreferenceUtils.getStringValue("BIND_LIST1", "").contains("\"bind\":true"));
		circle.findViewById(R.id.fragment_group_circle_member_list_forum_fab).performClick();
		ReleasePostsActivity release = Robolectric.buildActivity(ReleasePostsActivity.class,
				shadowOf(circle).getNextStartedActivity()).setup().get();
		// A visible mark shows an account that is not yet bound: the one bound above has none, the
		// other has one.
		assertEquals(View.GONE, release.findViewById(R.id.qq_sync_mark_iv).getVisibility());
		assertEquals(View.VISIBLE, release.findViewById(R.id.sina_sync_mark_iv).getVisibility());
		release.findViewById(R.id.sina_sync_iv).performClick();
		TestServer.waitFor(() -> ShadowToast.showedToast("绑定成功"));
		// Tapping the unbound account binds it on the server, giving this user two binds.
		assertEquals(2, TestServer.store().findAll("snsBinds", "userId", "1").size());
		assertEquals(View.GONE, release.findViewById(R.id.sina_sync_mark_iv).getVisibility());
		((EditText) release.findViewById(R.id.content_etv)).setText("同步到QQ");
		release.findViewById(R.id.publish_tv).performClick();
		TestServer.waitFor(release::isFinishing);
		List<JSONObject> posts = TestServer.store().findAll("posts", "gid", 101);
		// The post's sns field lists both accounts, in that order, each followed by a comma.
		assertEquals("sina,qq,", posts.get(posts.size() - 1).getString("sns"));
	}

	@Test
	public void feedLoadsMoreAndRefreshes() {
		// 21 posts are one more than a page, so the second page holds one post.
		for (int i = 0; i < 21; i++) {
			addPost(103, "2", "第" + i + "帖");
		}
		GameCircleDetailActivity circle = Robolectric.buildActivity(GameCircleDetailActivity.class,
				new Intent().putExtra("GAME_CIRCLE_ID", 103).putExtra("appName", "三国棋局")).setup().get();
		ListView feed = (ListView) circle.findViewById(R.id.fragment_group_circle_member_list);
		TestServer.waitFor(() -> feed.getAdapter() != null);
		android.widget.Adapter posts = ((android.widget.HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
		// The first page holds 20 posts.
		assertEquals(20, posts.getCount());
		// Selecting position 20 scrolls to the end of the list, which makes it load the next page
		// and reach 21.
		feed.setSelection(20);
		TestServer.waitFor(() -> posts.getCount() == 21);
		feed.setSelection(0);
		// Returning to the top and idling the looper lets the list settle at the top before the
		// gesture.
		ShadowLooper.idleMainLooper();
		long t = android.os.SystemClock.uptimeMillis();
		// A down, a move from y 10 to 600 and an up at the same time form a pull-down, which
		// refreshes the feed back to the first page of 20.
		feed.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		feed.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
		feed.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
		TestServer.waitFor(() -> ((android.widget.HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getCount() == 20);
	}

	@Test
	public void feedLikesOnceFollowsAndOpensAdRow() {
		JSONObject post = addPost(101, "2", "点个赞");
		JSONObject ad = new JSONObject();
		// type 2 with clicktype 3 marks this post as an ad row whose url, "102", becomes the gid
		// of the game screen it opens.
		ad.put("targetid", Integer.parseInt(TestServer.store().nextId("posts", "targetid")));
		ad.put("type", 2);
		ad.put("gid", 101);
		ad.put("clicktype", 3);
		ad.put("url", "102");
		ad.put("name", "星际跑酷");
		TestServer.store().all("posts").add(ad);
		GameCircleDetailActivity circle = openCircle();
		ListView feed = (ListView) circle.findViewById(R.id.fragment_group_circle_member_list);
		// The assertions show the ad row at position 1 and the text post at position 2.
		feed.performItemClick(null, 1, 0);
		Intent game = shadowOf(circle).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("102", game.getStringExtra("gid"));
		feed.getAdapter().getView(2, null, feed).findViewById(R.id.iv_func_like).performClick();
		TestServer.waitFor(() -> ((TextView) feed.getAdapter().getView(2, null, feed).findViewById(R.id.iv_func_like)).getText().toString().endsWith("1"));
		// The second like on the same post is refused with a toast, so the stored liketotal stays
		// at 1.
		feed.getAdapter().getView(2, null, feed).findViewById(R.id.iv_func_like).performClick();
		TestServer.waitFor(() -> ShadowToast.showedToast("您已经赞过了"));
		assertEquals(1, TestServer.store().find("posts", "targetid", post.get("targetid")).getIntValue("liketotal"));
		// Tapping the poster's icon follows that user, and the stored follow is looked up by the
		// post's targetid as a String.
		feed.getAdapter().getView(2, null, feed).findViewById(R.id.iv_user_icon).performClick();
		TestServer.waitFor(() -> ShadowToast.showedToast("关注成功"));
		assertEquals(1, TestServer.store().findAll("follows", "targetid", post.getString("targetid")).size());
	}
}
