/*
 * Keeps the download queue and runs each task on its own thread, split into byte ranges fetched in
 * parallel. addTask and resumeTask put a task in WAIT; schedule starts waiting tasks up to
 * MAX_RUNNING through startTask. download sizes the file, runs one BlockRunner per unfinished
 * block and posts progress about every 200 ms. It then posts finish to the main thread, which
 * records success, pause or failure and schedules again. The volatile running flag on each task is
 * the only stop signal the threads watch, and DownloadStore keeps state across restarts.
 */
package com.fenvelio.gamestrategy.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenvelio.gamestrategy.database.DownloadStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 下载管理：任务列表、暂停/继续/删除，最多同时下载两个任务。每个任务分段（HTTP Range）下载到下载目录，
 * 状态变化以广播 ACTION_DOWN_CHANGE 发出（由 DownChangeReceiver 转给界面）。状态只在主线程改变，
 * 下载线程只读写文件和字节数。
 */
public class DownloadManager {
	public static final String ACTION_DOWN_CHANGE = "com.fenvelio.gamestrategy.download.DOWN_CHANGE";
	public static final String EVENT_CREATE = "create";
	public static final String EVENT_WAIT = "wait";
	public static final String EVENT_CONNECT = "connect";
	public static final String EVENT_START = "start";
	public static final String EVENT_PROCESSING = "processing";
	public static final String EVENT_PAUSE = "pause";
	public static final String EVENT_FAILED = "failed";
	public static final String EVENT_SUCCESS = "success";
	public static final String EVENT_DELETE = "delete";
	// 同时下载的任务数
	private static final int MAX_RUNNING = 2;
	// 每个任务的分段数
	private static final int THREAD_SIZE = 3;

	private Context context;
	/**
	 * Bound to the main looper, so post() and finish() run their work on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
	// 界面读取状态用的任务列表（GlobalApplication.downloadTasks）
	private ArrayList<DownloadTask> shownTasks;
	/**
	 * One thread per started task, keyed by instance; isAlive reads it to tell whether a task's
	 * thread is still running.
	 */
	private HashMap<DownloadTask, Thread> runners = new HashMap<DownloadTask, Thread>();

	/**
	 * 读出保存的任务：上次未完成（下载中或等待）的任务重新排队，用户暂停的保持暂停。
	 */
	public DownloadManager(Context context, ArrayList<DownloadTask> shownTasks) {
		this.context = context.getApplicationContext();
		this.shownTasks = shownTasks;
		// Without DownloadStore.init the manager starts empty and save() stores nothing.
		if (DownloadStore.getInstance() != null) {
			for (DownloadTask task : DownloadStore.getInstance().queryAll()) {
				// A saved DOWNLOADING state means the process stopped mid-download, so the task is
				// queued again as WAIT.
				if (task.getState() == DownloadTask.STATE_DOWNLOADING) {
					task.setState(DownloadTask.STATE_WAIT);
				}
				if (task.getState() == DownloadTask.STATE_PAUSE) {
					task.setPausedByUser(true);
				}
				tasks.add(task);
				// DownloadTask overrides no equals, so contains matches only the same instance.
				if (!shownTasks.contains(task)) {
					shownTasks.add(task);
				}
			}
		}
		schedule();
	}

	public ArrayList<DownloadTask> getTasks() {
		return tasks;
	}

	public DownloadTask getTask(int taskId) {
		for (DownloadTask task : tasks) {
			if (task.getTaskId() == taskId) {
				return task;
			}
		}
		return null;
	}

	public DownloadTask getTaskByUuid(String uuid) {
		for (DownloadTask task : tasks) {
			if (task.getUuid().equals(uuid)) {
				return task;
			}
		}
		return null;
	}

	public DownloadTask getTaskByPackage(String packageName) {
		for (DownloadTask task : tasks) {
			// A null packageName never matches, so the method returns null.
			if (packageName != null && packageName.equals(task.getPackageName())) {
				return task;
			}
		}
		return null;
	}

	/**
	 * 新建任务并排队：文件存为 directory 下的 fileName。
	 */
	public DownloadTask addTask(String url, String fileName, String directory, String iconUrl,
			String packageName) {
		DownloadTask task = new DownloadTask();
		task.setUuid(UUID.randomUUID().toString());
		task.setDownloadUrl(url);
		task.setFileName(fileName);
		task.setDirectory(directory);
		task.setIconUrl(iconUrl);
		task.setPackageName(packageName);
		task.setThreadSize(THREAD_SIZE);
		task.setState(DownloadTask.STATE_WAIT);
		// 同名的旧文件作废
		task.getFile().delete();
		// The task must be in tasks before save, because save() skips tasks that are not in that
		// list.
		tasks.add(task);
		shownTasks.add(task);
		save(task);
		notifyChange(task, EVENT_CREATE);
		notifyChange(task, EVENT_WAIT);
		schedule();
		return task;
	}

	public void pauseTask(DownloadTask task) {
		task.setPausedByUser(true);
		if (task.isFinished()) {
			return;
		}
		// Clearing running makes block threads leave their read loops, and finish() then records
		// the pause. Only a task with no live thread is switched to PAUSE here.
		task.setRunning(false);
		if (!isAlive(task)) {
			task.setState(DownloadTask.STATE_PAUSE);
			save(task);
			notifyChange(task, EVENT_PAUSE);
		}
	}

	public void resumeTask(DownloadTask task) {
		task.setPausedByUser(false);
		// A task paused while its thread is still ending (DOWNLOADING, running false) gets through
		// this check and becomes WAIT. finish() then sees WAIT and only schedules again, and
		// isAlive keeps schedule from starting a second thread meanwhile.
		if (task.isFinished() || task.getState() == DownloadTask.STATE_DOWNLOADING && task.isRunning()) {
			return;
		}
		task.setFailed(false);
		task.setState(DownloadTask.STATE_WAIT);
		save(task);
		notifyChange(task, EVENT_WAIT);
		schedule();
	}

	/** 删除任务、记录和文件 */
	public void deleteTask(DownloadTask task) {
		// The running flag stops any live threads. Removing the runner entry makes isAlive false
		// at once for this task.
		task.setRunning(false);
		tasks.remove(task);
		shownTasks.remove(task);
		runners.remove(task);
		if (DownloadStore.getInstance() != null) {
			DownloadStore.getInstance().deleteTask(task);
		}
		task.getFile().delete();
		task.setState(DownloadTask.STATE_NONE);
		notifyChange(task, EVENT_DELETE);
		schedule();
	}

	/**
	 * 开始下一个可以继续的任务（未完成、不是用户暂停、没有在下载），返回它；没有时返回 null。
	 */
	public DownloadTask getNextTask() {
		// Unlike schedule, this picks FAILED tasks as well as WAIT ones and starts the task
		// directly, without counting running tasks.
		for (DownloadTask task : tasks) {
			if (!task.isFinished() && !task.isPausedByUser() && !isAlive(task)
					&& task.getState() != DownloadTask.STATE_DOWNLOADING) {
				startTask(task);
				return task;
			}
		}
		return null;
	}

	/**
	 * 包已安装：该包的已完成任务记为已安装；removeApk 时删除安装包文件并移出下载列表（界面列表仍记着已安装状态）。
	 */
	public void installed(String packageName, boolean removeApk) {
		// The loop runs over a copy because tasks.remove inside it would otherwise break the
		// iteration. No broadcast is sent.
		for (DownloadTask task : new ArrayList<DownloadTask>(tasks)) {
			if (packageName.equals(task.getPackageName()) && task.isFinished()) {
				task.setState(DownloadTask.STATE_INSTALLED);
				if (removeApk) {
					tasks.remove(task);
					if (DownloadStore.getInstance() != null) {
						DownloadStore.getInstance().deleteTask(task);
					}
					task.getFile().delete();
				} else {
					save(task);
				}
			}
		}
	}

	/** 等待中的任务按顺序开始，直到同时下载的任务数达到上限 */
	private void schedule() {
		// Example: A is DOWNLOADING and B and C wait, so running starts at 1. B starts and running
		// becomes 2, the loop breaks, and C keeps waiting.
		int running = 0;
		for (DownloadTask task : tasks) {
			if (task.getState() == DownloadTask.STATE_DOWNLOADING || isAlive(task)) {
				running++;
			}
		}
		for (DownloadTask task : tasks) {
			if (running >= MAX_RUNNING) {
				break;
			}
			if (task.getState() == DownloadTask.STATE_WAIT && !task.isPausedByUser() && !isAlive(task)) {
				startTask(task);
				running++;
			}
		}
	}

	private boolean isAlive(DownloadTask task) {
		Thread runner = runners.get(task);
		return runner != null && runner.isAlive();
	}

	private void startTask(final DownloadTask task) {
		task.setRunning(true);
		task.setFailed(false);
		// The state is set before the thread starts, so a schedule call made right after counts
		// this task as running.
		task.setState(DownloadTask.STATE_DOWNLOADING);
		Thread runner = new Thread(new Runnable() {
			@Override
			public void run() {
				download(task);
			}
		}, "download-" + task.getFileName());
		runners.put(task, runner);
		runner.start();
	}

	private void save(DownloadTask task) {
		// Events posted late for a deleted task are not saved, so its row is not written back.
		if (DownloadStore.getInstance() != null && tasks.contains(task)) {
			DownloadStore.getInstance().saveTask(task);
		}
	}

	/** 在主线程发出状态广播 */
	private void notifyChange(DownloadTask task, String event) {
		notifyChange(task, event, 0);
	}

	private void notifyChange(DownloadTask task, String event, long speed) {
		Intent intent = new Intent(ACTION_DOWN_CHANGE);
		// setPackage keeps the broadcast within this app.
		intent.setPackage(context.getPackageName());
		intent.putExtra("packageName", task.getPackageName());
		intent.putExtra("uuid", task.getUuid());
		intent.putExtra("event", event);
		intent.putExtra("progress", task.getDownloadedSize());
		intent.putExtra("total", task.getTotalSize());
		intent.putExtra("speed", speed);
		context.sendBroadcast(intent);
	}

	private void post(final DownloadTask task, final String event, final long speed) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// CONNECT follows a possible split, so the new total size and blocks are saved
				// once they exist.
				if (EVENT_CONNECT.equals(event)) {
					save(task);
				}
				if (tasks.contains(task)) {
					notifyChange(task, event, speed);
				}
			}
		});
	}

	// ---- 下载线程

	private void download(final DownloadTask task) {
		boolean complete = false;
		try {
			// The task is split again, and all progress is lost, when the size is unknown, no
			// blocks exist, a block has endPos -1 or the file is missing.
			if (task.getTotalSize() <= 0 || task.getBlocks().isEmpty() || hasRestartBlock(task)
					|| !task.getFile().exists()) {
				split(task, fetchLength(task.getDownloadUrl()));
			}
			post(task, EVENT_CONNECT, 0);
			File file = task.getFile();
			file.getParentFile().mkdirs();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			try {
				// The file is sized up front so each block can seek to its own offset and write
				// there.
				out.setLength(task.getTotalSize());
			} finally {
				out.close();
			}
			post(task, EVENT_START, 0);
			ArrayList<BlockRunner> blockRunners = new ArrayList<BlockRunner>();
			for (DownloadBlock block : task.getBlocks()) {
				if (!block.isFinished()) {
					BlockRunner blockRunner = new BlockRunner(block);
					blockRunners.add(blockRunner);
					blockRunner.start();
				}
			}
			long last = task.getDownloadedSize();
			long lastTime = System.currentTimeMillis();
			boolean alive = true;
			while (alive) {
				alive = false;
				for (BlockRunner blockRunner : blockRunners) {
					// Each join waits at most 200 ms, so progress is posted roughly every 200 ms
					// for each live runner; the loop ends once no runner is alive.
					blockRunner.join(200);
					alive |= blockRunner.isAlive();
				}
				long now = task.getDownloadedSize();
				long time = System.currentTimeMillis();
				// elapsed is at least 1 to avoid division by zero. Example: 300000 bytes in 600 ms
				// gives 500000 bytes per second.
				long elapsed = Math.max(1, time - lastTime);
				post(task, EVENT_PROCESSING, (now - last) * 1000 / elapsed);
				last = now;
				lastTime = time;
			}
			complete = true;
			// The download counts as complete only if every block is finished; an exception leaves
			// complete false.
			for (DownloadBlock block : task.getBlocks()) {
				complete &= block.isFinished();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean success = complete;
		// Result handling is posted so that finish runs on the main thread, the only place where
		// state changes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				finish(task, success);
			}
		});
	}

	/** 下载线程结束（主线程）：完成、暂停或失败 */
	private void finish(DownloadTask task, boolean success) {
		runners.remove(task);
		if (!tasks.contains(task)) {
			// 已删除
			task.getFile().delete();
			return;
		}
		// Success needs every block finished; running cleared means a pause; any other end, such
		// as a non-206 reply, an I/O error or an early end of stream, is a failure.
		if (success) {
			task.setRunning(false);
			task.setFinished(true);
			task.setDownloadedSize(task.getTotalSize());
			task.setState(DownloadTask.STATE_FINISHED);
			save(task);
			notifyChange(task, EVENT_SUCCESS);
		} else if (!task.isRunning()) {
			// 暂停；暂停后又已继续（等待中）时只需重新排队
			if (task.getState() != DownloadTask.STATE_WAIT) {
				task.setState(DownloadTask.STATE_PAUSE);
				save(task);
				notifyChange(task, EVENT_PAUSE);
			}
		} else {
			task.setRunning(false);
			task.setFailed(true);
			task.setState(DownloadTask.STATE_FAILED);
			save(task);
			notifyChange(task, EVENT_FAILED);
		}
		// The slot freed by this thread lets the next waiting task start.
		schedule();
	}

	private static boolean hasRestartBlock(DownloadTask task) {
		for (DownloadBlock block : task.getBlocks()) {
			if (block.getEndPos() < 0) {
				return true;
			}
		}
		return false;
	}

	/** 按总长度重新分段，已下载清零 */
	private static void split(DownloadTask task, long total) {
		task.getBlocks().clear();
		task.setTotalSize(total);
		task.setDownloadedSize(0);
		// Example: a total of 10 gives size 3 and blocks [0,2], [3,5], [6,9], with the last block
		// taking the remainder; a total of 2 gives one block [0,1].
		int count = total < THREAD_SIZE ? 1 : THREAD_SIZE;
		long size = total / count;
		for (int i = 0; i < count; i++) {
			long start = i * size;
			long end = i == count - 1 ? total - 1 : start + size - 1;
			task.getBlocks().add(new DownloadBlock(task, start, end, 0));
		}
		task.setThreadSize(count);
	}

	/** 文件总长度：请求第一个字节，从 Content-Range 读出 */
	private static long fetchLength(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Asking for one byte lets a server with range support report the full length in
			// Content-Range.
			conn.setRequestProperty("Range", "bytes=0-0");
			int code = conn.getResponseCode();
			String range = conn.getHeaderField("Content-Range");
			// Example: "bytes 0-0/12345" gives 12345.
			if (code == 206 && range != null && range.indexOf('/') > 0) {
				return Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
			}
			// A plain 200 reply falls back to Content-Length. Anything else throws, and the task
			// fails.
			if (code == 200 && conn.getContentLength() > 0) {
				return conn.getContentLength();
			}
			throw new IOException("无法取得文件大小：" + code);
		} finally {
			conn.disconnect();
		}
	}

	/** 下载一段：从已下载处请求到段尾，写入文件的对应位置 */
	private static class BlockRunner extends Thread {
		private DownloadBlock block;

		BlockRunner(DownloadBlock block) {
			this.block = block;
		}

		@Override
		public void run() {
			DownloadTask task = block.getTask();
			HttpURLConnection conn = null;
			RandomAccessFile out = null;
			try {
				// Resumes after the bytes this block already has.
				long from = block.getStartPos() + block.getDownloadedSize();
				conn = (HttpURLConnection) new URL(task.getDownloadUrl()).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setRequestProperty("Range", "bytes=" + from + "-" + block.getEndPos());
				// A reply other than 206 writes nothing. The block stays unfinished, so the task
				// ends as failed unless it was paused.
				if (conn.getResponseCode() != 206) {
					return;
				}
				InputStream in = conn.getInputStream();
				out = new RandomAccessFile(task.getFile(), "rw");
				out.seek(from);
				byte[] buffer = new byte[8192];
				int count;
				// running is checked before each read, so a pause or delete stops the loop within
				// one read.
				while (task.isRunning() && !block.isFinished() && (count = in.read(buffer)) != -1) {
					// Bytes past endPos are cut off. Example: start 0, end 99, 95 already
					// downloaded leaves 5, so a read of 8192 writes only 5.
					long left = block.getEndPos() - (block.getStartPos() + block.getDownloadedSize()) + 1;
					if (count > left) {
						count = (int) left;
					}
					out.write(buffer, 0, count);
					block.setDownloadedSize(block.getDownloadedSize() + count);
					// The task total is shared by all block threads, so it grows through the
					// synchronized addDownloadedSize.
					task.addDownloadedSize(count);
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
