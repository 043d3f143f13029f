/*
 * Persists download tasks in the downloadtask table, keyed by uuid, so DownloadManager can rebuild
 * its task list after a restart. Every public method is synchronized on the single instance and
 * opens and closes the database on each call. Block progress is flattened into one text column by
 * joinBlocks on save and rebuilt by splitBlocks on load. Exceptions are printed and swallowed, so
 * callers get no error signal.
 */
package com.fenvelio.gamestrategy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.download.DownloadBlock;
import com.fenvelio.gamestrategy.download.DownloadTask;

import java.util.ArrayList;

/**
 * 下载任务的存储（downloadtask 表），重启后继续下载。各段存在 parts 列："起点_终点_已下载;..."。
 * 先调用 init，否则 getInstance 返回 null。
 */
public final class DownloadStore {
	private static DownloadStore instance = null;
	private StrategyDbHelper dbHelper = null;

	private DownloadStore(Context context) {
		dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
	}

	public static DownloadStore getInstance() {
		return instance;
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new DownloadStore(context);
		}
	}

	/** 保存任务：已有同 uuid 的记录时更新，否则插入并记下行号为任务 id */
	public synchronized void saveTask(DownloadTask task) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("uuid", task.getUuid());
			values.put("url", task.getDownloadUrl());
			values.put("directory", task.getDirectory());
			values.put("filename", task.getFileName());
			// The flag is stored as the text "true" or "false" and read back by comparing with
			// "true".
			values.put("isfinished", String.valueOf(task.isFinished()));
			values.put("size", task.getTotalSize());
			values.put("curlength", task.getDownloadedSize());
			values.put("threadsize", task.getThreadSize());
			values.put("state", task.getState());
			values.put("parts", joinBlocks(task));
			values.put("logo", task.getIconUrl());
			values.put("packagename", task.getPackageName());
			// update returns the number of rows it changed. 0 means no row has this uuid yet, so
			// the task is inserted instead.
			if (db.update("downloadtask", values, "uuid = ?", new String[] { task.getUuid() }) == 0) {
				long id = db.insert("downloadtask", null, values);
				// The task id is the row id returned by insert, which is -1 when the insert fails.
				task.setTaskId((int) id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized void deleteTask(DownloadTask task) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete("downloadtask", "uuid = ?", new String[] { task.getUuid() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/** 所有保存的任务，按保存顺序 */
	public synchronized ArrayList<DownloadTask> queryAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<DownloadTask> list = new ArrayList<DownloadTask>();
		Cursor cursor = null;
		try {
			// Ordering by _id returns rows in insert order, and DownloadManager keeps that order
			// as its queue order.
			cursor = db.query("downloadtask", null, null, null, null, null, "_id");
			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask();
				task.setTaskId(cursor.getInt(cursor.getColumnIndex("_id")));
				task.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
				task.setDownloadUrl(cursor.getString(cursor.getColumnIndex("url")));
				task.setDirectory(cursor.getString(cursor.getColumnIndex("directory")));
				task.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
				task.setFinished("true".equals(cursor.getString(cursor.getColumnIndex("isfinished"))));
				task.setTotalSize(cursor.getLong(cursor.getColumnIndex("size")));
				task.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("curlength")));
				task.setThreadSize(cursor.getInt(cursor.getColumnIndex("threadsize")));
				task.setState(cursor.getInt(cursor.getColumnIndex("state")));
				task.setIconUrl(cursor.getString(cursor.getColumnIndex("logo")));
				task.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
				// Blocks are appended to the freshly built task's block list, which is still empty
				// here.
				splitBlocks(task, cursor.getString(cursor.getColumnIndex("parts")));
				list.add(task);
			}
		} catch (Exception e) {
			// A bad row, such as a block number that Long.parseLong rejects, ends the loop here;
			// the tasks read before it are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	private static String joinBlocks(DownloadTask task) {
		StringBuilder parts = new StringBuilder();
		for (DownloadBlock block : task.getBlocks()) {
			// Example: blocks (0, 99, 50) and (100, 199, 0) give "0_99_50;100_199_0;". A task with
			// no blocks gives an empty string.
			parts.append(block.getStartPos()).append('_').append(block.getEndPos()).append('_')
					.append(block.getDownloadedSize()).append(';');
		}
		return parts.toString();
	}

	private static void splitBlocks(DownloadTask task, String parts) {
		if (parts == null) {
			return;
		}
		// split drops the empty piece after the trailing ';'. An empty string yields one empty
		// piece, which has one field and fails the length check.
		for (String part : parts.split(";")) {
			String[] values = part.split("_");
			// Pieces without exactly three fields are skipped, so a task may load with fewer
			// blocks or none; DownloadManager splits again any task whose block list is empty.
			if (values.length == 3) {
				task.getBlocks().add(new DownloadBlock(task, Long.parseLong(values[0]),
						Long.parseLong(values[1]), Long.parseLong(values[2])));
			}
		}
	}
}
