/*
 * Tests game downloads from TestServer through DownloadManager under Robolectric. One test pauses,
 * resumes and byte-checks a download, then checks that fresh managers see it until it is deleted.
 * The other follows the download-button path through CommonUtility, waits for the server's
 * download count to rise, then installs. setUp starts the server, initialises DownloadStore and
 * picks a new directory before each test, and settle runs after it. waitState polls a task's state
 * while running the main looper's pending work.
 */
package com.fenvelio.gamestrategy.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.database.DownloadStore;
import com.fenvelio.gamestrategy.util.CommonUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Game downloads from the stub server through the real DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	private Application app;
	private File dir;

	@Before
	public void setUp() {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		DownloadStore.init(app);
		// The nanoTime suffix gives each test run its own download directory, so files left in an
		// earlier directory are not in the way.
		dir = new File(app.getFilesDir(), "download" + System.nanoTime());
	}

	/** Runs the main looper until the task reaches state (bounded). */
	static void waitState(DownloadTask task, int state) throws InterruptedException {
		// Polls at most 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each
		// round; on timeout the assert below reports the state actually reached.
		for (int i = 0; i < 500 && task.getState() != state; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(state, task.getState());
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	@Test
	public void downloadPauseResumeAndDelete() throws Exception {
		DownloadManager manager = new DownloadManager(app, new ArrayList<DownloadTask>());
		DownloadTask task = manager.addTask(TestServer.store().baseUrl() + "files/game_101.apk", "塔防守卫.apk",
				dir.getPath(), "", "com.fenvelio.demo.tower");
		// Pausing right after adding makes the resume path run; if the transfer had already
		// finished, waiting for STATE_PAUSE would fail.
		manager.pauseTask(task);
		waitState(task, DownloadTask.STATE_PAUSE);
		manager.resumeTask(task);
		waitState(task, DownloadTask.STATE_FINISHED);
		assertArrayEquals(TestServer.store().fileBytes("game_101.apk"), Files.readAllBytes(task.getFile().toPath()));
		// 307200 is 300 × 1024 bytes, the whole file as served.
		assertEquals(307200, task.getDownloadedSize());

		// kept across restarts
		DownloadManager restarted = new DownloadManager(app, new ArrayList<DownloadTask>());
		assertTrue(restarted.getTaskByUuid(task.getUuid()).isFinished());

		manager.deleteTask(task);
		assertFalse(task.getFile().exists());
		// A fresh manager no longer finding the task shows that deleteTask removed the stored
		// record as well as the file.
		assertNull(new DownloadManager(app, new ArrayList<DownloadTask>()).getTaskByUuid(task.getUuid()));
	}

	@Test
	public void buttonDownloadThenInstallAndCount() throws Exception {
		ArrayList<DownloadTask> shown = new ArrayList<DownloadTask>();
		DownloadManager manager = new DownloadManager(app, shown);
		String url = TestServer.store().baseUrl() + "files/game_102.apk";
		// The count is read before starting so the check below can expect exactly one more.
		int before = TestServer.store().find("games", "gid", "102").getIntValue("downNum");
		// what GameItemDownloadListener does
		CommonUtility.addTask(url, "星际跑酷", app, "", 0, "com.fenvelio.demo.runner", manager);
		CommonUtility.setDownData(app, "102", "", "");
		DownloadTask task = manager.getTaskByPackage("com.fenvelio.demo.runner");
		assertEquals("“星际跑酷”已加入下载", ShadowToast.getTextOfLatestToast());
		waitState(task, DownloadTask.STATE_FINISHED);
		assertEquals(204800, task.getFile().length());
		// Polls up to 200 × 10 ms until downNum changes, since the count is not updated before
		// setDownData returns.
		for (int i = 0; i < 200 && TestServer.store().find("games", "gid", "102").getIntValue("downNum") == before; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(before + 1, TestServer.store().find("games", "gid", "102").getIntValue("downNum"));
		// installApp gets only the file name; the started Intent's data must still resolve to the
		// task's file.
		assertTrue(CommonUtility.installApp(app, "星际跑酷.apk"));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(task.getFile()), install.getData());
		// After the install report the task stays in the shown list in STATE_INSTALLED, but its
		// file is gone.
		manager.installed("com.fenvelio.demo.runner", true);
		assertEquals(DownloadTask.STATE_INSTALLED, task.getState());
		assertTrue(shown.contains(task));
		assertFalse(task.getFile().exists());
		manager.deleteTask(task);
	}
}
