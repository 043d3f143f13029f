/*
 * Robolectric tests that drive downloads end to end against a local TestServer. Tasks are added
 * with CommonUtility.addTask, DownloadManager.addTask or a screen's row button, and
 * DownloadsTest.waitState blocks until a task reaches a state. The screens are then built and
 * their rows obtained by calling the adapters' getView directly and clicking views in them.
 * Because GlobalApplication holds the download helper and task list in statics and the task store
 * persists, setUp resets those statics, creates DownloadChangeService and deletes every leftover
 * task before each test. TestServer.settle runs after each test.
 */
package com.fenvelio.gamestrategy.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.activity.GameAreaActivity;
import com.fenvelio.gamestrategy.activity.GameBoxActivity;
import com.fenvelio.gamestrategy.activity.GameListActivity;
import com.fenvelio.gamestrategy.activity.NewStrategyActivity;
import com.fenvelio.gamestrategy.activity.SpecialAppListActivity;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.DownloadStore;
import com.fenvelio.gamestrategy.util.CommonUtility;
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
import org.robolectric.shadows.ShadowNetworkInfo;

/** Downloads from the game lists' row buttons; the download manager screen (its two tabs, resume, delete, select-all and clear); a paused download's labels; resuming on WiFi. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
	private Application app;

	@Before
	public void setUp() {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		DownloadStore.init(app);
		PreferenceUtils.getInstance(app);
		// Both statics outlive a test, so they are cleared before the service is created;
		// deleteTasks right after dereferences downloadHelper, so creating the service must set it
		// again.
		GlobalApplication.downloadHelper = null;
		GlobalApplication.downloadTasks.clear();
		Robolectric.buildService(DownloadChangeService.class).create(); // the host's part
		deleteTasks();
	}

	/** Deletes every task (the task store outlives a test). */
	private static void deleteTasks() {
		// Iterates over a copy so that deleting tasks does not change the list being walked.
		for (DownloadTask task : new java.util.ArrayList<DownloadTask>(GlobalApplication.downloadHelper.getTasks())) {
			GlobalApplication.downloadHelper.deleteTask(task);
		}
	}

	private static ListView list(DownloadManagerActivity activity, int page) {
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
		// pages. The tests find paused tasks on page 0 and finished ones on page 1.
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
		return (ListView) f.getView().findViewById(R.id.listView);
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	@Test
	public void tabsResumeSelectAllAndClear() throws Exception {
		DownloadManager manager = GlobalApplication.downloadHelper;
		String base = TestServer.store().baseUrl();
		CommonUtility.addTask(base + "files/game_103.apk", "三国棋局", app, "", 0, "com.fenvelio.demo.chess", manager);
		// With every task deleted in setUp, index 0 is the task just added.
		DownloadTask done = manager.getTasks().get(0);
		DownloadsTest.waitState(done, DownloadTask.STATE_FINISHED);
		CommonUtility.addTask(base + "files/game_101.apk", "塔防守卫", app, "", 0, "com.fenvelio.demo.tower", manager);
		DownloadTask paused = manager.getTasks().get(1);
		// Paused before it can finish, so it stays on the downloading tab while the first task
		// reaches the completed tab.
		manager.pauseTask(paused);
		DownloadsTest.waitState(paused, DownloadTask.STATE_PAUSE);

		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		// Runs the UI updates posted to the main looper before the rows are counted.
		ShadowLooper.idleMainLooper();
		assertEquals(1, list(activity, 0).getAdapter().getCount());
		assertEquals(1, list(activity, 1).getAdapter().getCount());
		// resume from the row's box
		View row = list(activity, 0).getAdapter().getView(0, null, list(activity, 0));
		// On a paused task, clicking this box resumes it. The test then expects the task to move
		// from the downloading tab (0 rows) to the completed tab (2 rows).
		row.findViewById(R.id.downloadmanager_ing_cb_delete).performClick();
		DownloadsTest.waitState(paused, DownloadTask.STATE_FINISHED);
		ShadowLooper.idleMainLooper();
		assertEquals(0, list(activity, 0).getAdapter().getCount());
		assertEquals(2, list(activity, 1).getAdapter().getCount());
		// edit, select all, clear
		activity.findViewById(R.id.completedTabLayout).performClick();
		Button action = (Button) activity.findViewById(R.id.actionButton);
		// The first click enters edit mode and the second selects every row, after which the
		// button offers to deselect all.
		action.performClick();
		action.performClick();
		assertEquals("取消全选", action.getText().toString());
		((View) list(activity, 1).getParent()).findViewById(R.id.completedLayout).performClick();
		// Clearing must empty the completed list and the manager, and delete both downloaded files
		// from disk.
		ShadowLooper.idleMainLooper();
		assertEquals(0, list(activity, 1).getAdapter().getCount());
		assertTrue(manager.getTasks().isEmpty());
		assertFalse(done.getFile().exists());
		assertFalse(paused.getFile().exists());
	}

	@Test
	public void downloadingRowDeletesAGameWithAPercentSignInItsName() throws Exception {
		DownloadManager manager = GlobalApplication.downloadHelper;
		// The confirmation text built below must show the % in the game's name verbatim.
		CommonUtility.addTask(TestServer.store().baseUrl() + "files/game_101.apk", "塔防100%", app, "", 0, "com.fenvelio.demo.tower", manager);
		DownloadTask task = manager.getTasks().get(0);
		manager.pauseTask(task);
		DownloadsTest.waitState(task, DownloadTask.STATE_PAUSE);
		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		list(activity, 0).getAdapter().getView(0, null, list(activity, 0)).findViewById(R.id.downloadmanager_ing_del_but).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("确定删除“塔防100%”的下载任务吗？", ((TextView) dialog.findViewById(R.id.tv_common_dialog_text)).getText().toString());
		// Clicking the dialog's negative button is what deletes the task; the list and the manager
		// are then expected to be empty.
		dialog.findViewById(R.id.btn_common_dialog_negative).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list(activity, 0).getAdapter().getCount());
		assertTrue(manager.getTasks().isEmpty());
	}

	@Test
	public void completedRowTickedInEditModeIsClearedAfterItsViewIsReused() throws Exception {
		DownloadManager manager = GlobalApplication.downloadHelper;
		String base = TestServer.store().baseUrl();
		CommonUtility.addTask(base + "files/game_101.apk", "塔防守卫", app, "", 0, "com.fenvelio.demo.tower", manager);
		CommonUtility.addTask(base + "files/game_103.apk", "三国棋局", app, "", 0, "com.fenvelio.demo.chess", manager);
		DownloadsTest.waitState(manager.getTasks().get(0), DownloadTask.STATE_FINISHED);
		DownloadsTest.waitState(manager.getTasks().get(1), DownloadTask.STATE_FINISHED);
		// A value left by another test would start the screen already in edit mode.
		DownloadManagerActivity.editMode = false; // a static that outlives a test
		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		activity.findViewById(R.id.completedTabLayout).performClick();
		activity.findViewById(R.id.actionButton).performClick(); // 编辑
		ListView done = list(activity, 1);
		DownloadTask ticked = (DownloadTask) done.getAdapter().getItem(0);
		DownloadTask kept = (DownloadTask) done.getAdapter().getItem(1);
		// The view for row 0 is ticked, then rebound to row 1 to mimic a recycled view. The clear
		// must still remove only the task ticked at row 0 and keep row 1, so the selection has to
		// follow the task rather than the view.
		View row = done.getAdapter().getView(0, null, done);
		row.findViewById(R.id.downloadmanager_complete_cb_select).performClick();
		done.getAdapter().getView(1, row, done); // scrolled: the row's view now shows the other download
		((View) done.getParent()).findViewById(R.id.completedLayout).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, done.getAdapter().getCount());
		assertEquals(kept, done.getAdapter().getItem(0));
		assertFalse(ticked.getFile().exists());
		activity.findViewById(R.id.backActionText).performClick(); // leaves edit mode
	}

	@Test
	public void failedDownloadResumesWhenWifiComesBack() throws Exception {
		DownloadManager manager = GlobalApplication.downloadHelper;
		// A name made unique per run that the server does not have yet, so the first attempt
		// fails.
		String name = "wifi_" + System.nanoTime() + ".apk";
		DownloadTask task = manager.addTask(TestServer.store().baseUrl() + "files/" + name, name,
				app.getFilesDir().getPath(), "", "com.fenvelio.demo.wifi");
		DownloadsTest.waitState(task, DownloadTask.STATE_FAILED); // not reachable yet
		// The file becomes available with 100000 zero bytes, and the test later expects exactly
		// that length.
		TestServer.store().putFile(name, null, new byte[100000]);
		// Drains the service starts recorded so far, so the check at the end sees only the start
		// caused by the broadcast.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Presents a connected WiFi network as the active one before the connectivity broadcast is
		// sent.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		DownloadsTest.waitState(task, DownloadTask.STATE_FINISHED);
		assertEquals(100000, task.getFile().length());
		// The connectivity change is expected to start DownloadChangeService.
		assertEquals(DownloadChangeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		manager.deleteTask(task);
	}

	@Test
	public void listRowDownloadsThenOffersInstallAndCompletedRowDeletes() throws Exception {
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		FragmentActivity screen = Robolectric.buildActivity(NewStrategyActivity.class, new Intent().putExtra("type", "0")).setup().get();
		GameListActivity page = (GameListActivity) screen.getSupportFragmentManager().findFragmentById(R.id.strategy_view_container);
		// The list is filled from TestServer off the main thread, so the test polls until the
		// adapter exists.
		TestServer.waitFor(() -> page.adapter != null);
		ListView games = (ListView) page.getView().findViewById(R.id.listView);
		assertEquals("塔防守卫", ((InstalledPkgs) games.getAdapter().getItem(1)).getAppName());
		View row = games.getAdapter().getView(1, null, games);
		row.findViewById(R.id.game_item_operation_btn).performClick();
		DownloadTask task = GlobalApplication.downloadHelper.getTaskByPackage("com.fenvelio.demo.tower");
		DownloadsTest.waitState(task, DownloadTask.STATE_FINISHED);
		// 307200 bytes is the size the server serves for game_101.apk.
		assertEquals(307200, task.getFile().length());
		// Rebinding the same row view picks up the finished state, and the row label then reads
		// install.
		row = games.getAdapter().getView(1, row, games);
		assertEquals("安装", ((TextView) row.findViewById(R.id.game_tv_install_state)).getText().toString());
		row.findViewById(R.id.game_item_operation_btn).performClick();
		// The second click must start an activity whose data is the downloaded file's file URI.
		assertEquals(android.net.Uri.fromFile(task.getFile()), shadowOf(screen).getNextStartedActivity().getData());
		// the completed tab's row delete
		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		ListView done = list(activity, 1);
		assertEquals(1, done.getAdapter().getCount());
		// The completed row's delete button removes the task and its file with no dialog; idling
		// the looper lets the list refresh.
		done.getAdapter().getView(0, null, done).findViewById(R.id.downloadmanager_complete_del_but).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, done.getAdapter().getCount());
		assertTrue(GlobalApplication.downloadHelper.getTasks().isEmpty());
		assertFalse(task.getFile().exists());
	}

	@Test
	public void topicRowDownloadFinishesAfterTheTopicIsClosed() throws Exception {
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		ActivityController<SpecialAppListActivity> screen = Robolectric.buildActivity(SpecialAppListActivity.class,
				new Intent().putExtra("title", "春节必玩").putExtra("categoryId", "1")).setup();
		ListView games = (ListView) screen.get().findViewById(R.id.page_list);
		TestServer.waitFor(() -> games.getAdapter() != null);
		// Position 0 holds the banner, so the game rows start at 1.
		View row = games.getAdapter().getView(1, null, games); // 塔防守卫, under the banner
		row.findViewById(R.id.game_item_operation_btn).performClick();
		DownloadTask task = GlobalApplication.downloadHelper.getTaskByPackage("com.fenvelio.demo.tower");
		screen.get().findViewById(R.id.content_title).performClick(); // back
		// The activity is taken through pause, stop and destroy, and the download must still run
		// to the full file size.
		screen.pause().stop().destroy();
		DownloadsTest.waitState(task, DownloadTask.STATE_FINISHED);
		assertEquals(307200, task.getFile().length());
	}

	/** The game library (游戏库) tab's game area page, its rows loaded. */
	private static GameAreaActivity library() {
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		GameBoxActivity box = new GameBoxActivity();
		// The fragment is attached to a plain host activity, and executePendingTransactions makes
		// its view exist before the entry is clicked.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, box).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		box.getView().findViewById(R.id.new_entry).performClick();
		// Clicking the entry shows the pager's page 1, found by its FragmentPagerAdapter tag.
		GameAreaActivity area = (GameAreaActivity) host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
		// The game area's rows load from TestServer off the main thread, so the test waits for its
		// adapter.
		TestServer.waitFor(() -> area.adapter != null);
		return area;
	}

	@Test
	public void gameAreaRowDownloadButtonDownloadsTheGame() throws Exception {
		GameAreaActivity area = library();
		View row = area.adapter.getView(4, null, null); // 三国棋局, the first category's last game
		row.findViewById(R.id.rv_tag_download).performClick();
		DownloadTask task = GlobalApplication.downloadHelper.getTaskByPackage("com.fenvelio.demo.chess");
		DownloadsTest.waitState(task, DownloadTask.STATE_FINISHED);
		// The expected length is read from the bytes the server holds for game_103.apk, not
		// hard-coded.
		assertEquals(TestServer.store().fileBytes("game_103.apk").length, task.getFile().length());
		// Rebinding the row at position 4 must now show the install label.
		assertEquals("安装", ((TextView) area.adapter.getView(4, row, null).findViewById(R.id.tv_tag_download)).getText().toString());
	}

	@Test
	public void pausedDownloadReadsPausedInTheManagerAndTheLibrary() throws Exception {
		GameAreaActivity area = library();
		DownloadManager manager = GlobalApplication.downloadHelper;
		String base = TestServer.store().baseUrl();
		// two run at a time, so the library's download waits behind these and is paused before it starts
		CommonUtility.addTask(base + "files/game_101.apk", "塔防守卫", app, "", 0, "com.fenvelio.demo.tower", manager);
		CommonUtility.addTask(base + "files/game_102.apk", "星际跑酷", app, "", 0, "com.fenvelio.demo.runner", manager);
		View row = area.adapter.getView(4, null, null);
		row.findViewById(R.id.rv_tag_download).performClick();
		DownloadTask task = manager.getTaskByPackage("com.fenvelio.demo.chess");
		// The chess task is paused while it waits behind the two others.
		manager.pauseTask(task); // what the rows' boxes call
		DownloadsTest.waitState(manager.getTaskByPackage("com.fenvelio.demo.tower"), DownloadTask.STATE_FINISHED);
		DownloadsTest.waitState(manager.getTaskByPackage("com.fenvelio.demo.runner"), DownloadTask.STATE_FINISHED);
		// It must still be paused after the other two finish, so a freed slot does not restart a
		// paused task.
		assertEquals(DownloadTask.STATE_PAUSE, task.getState());
		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		View item = list(activity, 0).getAdapter().getView(0, null, list(activity, 0));
		// In the manager the size label reads the paused text and the resume box is unchecked; the
		// library row shows the same paused text.
		assertEquals("暂停", ((TextView) item.findViewById(R.id.downloadmanager_ing_size)).getText().toString());
		assertFalse(((CheckBox) item.findViewById(R.id.downloadmanager_ing_cb_delete)).isChecked());
		assertEquals("暂停", ((TextView) area.adapter.getView(4, row, null).findViewById(R.id.tv_tag_download)).getText().toString());
		// The paused task is removed so it does not remain in the manager.
		deleteTasks();
	}

	@Test
	public void failedDownloadReadsFailedInTheLibrary() throws Exception {
		GameAreaActivity area = library();
		// The server has no missing.apk, so this task fails. The library row at position 4, the
		// chess game, must then read download failed.
		DownloadTask task = GlobalApplication.downloadHelper.addTask(TestServer.store().baseUrl() + "files/missing.apk",
				"三国棋局.apk", app.getFilesDir().getPath(), "", "com.fenvelio.demo.chess");
		DownloadsTest.waitState(task, DownloadTask.STATE_FAILED);
		View row = area.adapter.getView(4, null, null);
		assertEquals("下载失败", ((TextView) row.findViewById(R.id.tv_tag_download)).getText().toString());
		deleteTasks();
	}

	@Test
	public void installOfAMissingApkOffersTheDownloadAgain() throws Exception {
		PreferenceUtils.setBooleanValue("isShowDownBtn", true);
		FragmentActivity screen = Robolectric.buildActivity(NewStrategyActivity.class, new Intent().putExtra("type", "0")).setup().get();
		GameListActivity page = (GameListActivity) screen.getSupportFragmentManager().findFragmentById(R.id.strategy_view_container);
		TestServer.waitFor(() -> page.adapter != null);
		ListView games = (ListView) page.getView().findViewById(R.id.listView);
		View row = games.getAdapter().getView(1, null, games);
		row.findViewById(R.id.game_item_operation_btn).performClick();
		DownloadTask task = GlobalApplication.downloadHelper.getTaskByPackage("com.fenvelio.demo.tower");
		DownloadsTest.waitState(task, DownloadTask.STATE_FINISHED);
		row = games.getAdapter().getView(1, row, games);
		// Removes the finished APK so the install click finds no file.
		assertTrue(task.getFile().delete()); // the APK is gone before the user taps "安装"
		row.findViewById(R.id.game_item_operation_btn).performClick();
		// Instead of starting an install, the click shows a toast saying the package is damaged
		// and should be downloaded again, resets the label to download, and starts no activity.
		assertEquals("安装包已损坏，请重新下载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("下载", ((TextView) row.findViewById(R.id.game_tv_install_state)).getText().toString());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}
}
