package com.fenvelio.gamestrategy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenvelio.gamestrategy.bean.message.RecentConversation;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * Data access for the recentConversation table, with one conversation row per owner uid and
 * targetid. Every method closes the database before returning.
 */
public final class RecentConversationDao {

	private StrategyDbHelper dbHelper = null;
	private static RecentConversationDao instance = null;

	private RecentConversationDao(Context context) {
		// The application context is held, so the caller's Context is not kept by this singleton.
		dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
	}

	public static RecentConversationDao getInstance(Context context) {
		if (instance == null) {
			instance = new RecentConversationDao(context);
		}
		return instance;
	}

	// 获取最近对话列表
	public ArrayList<RecentConversation> getRecentConversations(String uid) {
		ArrayList<RecentConversation> list = new ArrayList<RecentConversation>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Newest conversations come first.
			cursor = db.rawQuery("select * from recentConversation where uid=? order by time desc", new String[] { uid });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					RecentConversation recentConversation = new RecentConversation();
					recentConversation.setTargetid(cursor.getString(cursor.getColumnIndex("targetid")));
					recentConversation.setContent(cursor.getString(cursor.getColumnIndex("content")));
					recentConversation.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
					recentConversation.setShowname(cursor.getString(cursor.getColumnIndex("showname")));
					recentConversation.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					recentConversation.setType(cursor.getInt(cursor.getColumnIndex("type")));
					recentConversation.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
					list.add(recentConversation);
				}
			}
		} catch (Exception e) {
			// On a read error the rows read so far are still returned, so the result is never
			// null.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return list;
	}

	// 处理guest数据
	public synchronized void migrateGuestConversations() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Conversations saved before login are stored under uid "0".
			cursor = db.rawQuery("select * from recentConversation WHERE uid = ? ", new String[] { "0" });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContentValues cv = new ContentValues();
					// If no userId is stored, the rows get an empty uid.
					cv.put("uid", PreferenceUtils.getStringValue("userId", ""));
					db.update("recentConversation", cv, "uid = ? ", new String[] {cursor.getString(cursor.getColumnIndex("uid")) });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	public void clearUnread(String uid,String targetid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM recentConversation where targetid = ? and uid=?", new String[] { targetid ,uid});

			// Nothing changes when no conversation exists for this uid and targetid.
			if (cursor != null && cursor.moveToFirst()) {
				ContentValues cv = new ContentValues();
				cv.put("unread", 0);
				db.update("recentConversation", cv, "targetid = ?", new String[] { targetid });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null)
				db.close();
		}
	}

	/**
	 * 存入最近对话
	 */
	public void saveConversation(String uid, String targetid, String showname, String photo, String content, int unreadPlus, long time, int type, boolean isContent, String success,
			String voiceState) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM recentConversation where targetid = ? and uid=?", new String[] { targetid, uid });

			// An existing row is updated in place. Otherwise a new row is inserted with every
			// field.
			if (cursor != null && cursor.moveToFirst()) {
				ContentValues cv = new ContentValues();
				// For content messages, unread accumulates: a stored 3 plus an unreadPlus of 2
				// becomes 5, and the content is replaced. Otherwise unread is set to unreadPlus
				// and the old content is kept.
				if (isContent) {
					unreadPlus += cursor.getInt(cursor.getColumnIndex("unread"));
					cv.put("content", content);
				}
				cv.put("time", time);
				cv.put("unread", unreadPlus);
				cv.put("success", success);
				// An empty showname keeps the stored one. Photo, type and voiceState are only
				// written on insert.
				if (!TextUtils.isEmpty(showname))
					cv.put("showname", showname);
				db.update("recentConversation", cv, "targetid = ?", new String[] { targetid });

			} else {
				ContentValues cv = new ContentValues();
				cv.put("uid", uid);
				cv.put("targetid", targetid);
				cv.put("showname", showname);
				cv.put("photo", photo);
				cv.put("content", content);
				cv.put("unread", unreadPlus);
				cv.put("time", time);
				cv.put("success", success);
				cv.put("voiceState", voiceState);
				cv.put("type", type);
				db.insert("recentConversation", null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null)
				db.close();
		}
	}


	public int deleteByUid(String uid) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			// Returns the number of rows removed, or 0 if the delete failed.
			count = db.delete("recentConversation", "uid=?", new String[] {uid });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return count;

	}
	/**
	 * 删除最近对话
	 */
	public int deleteByTargetAndUid(String targetid,String uid) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			count = db.delete("recentConversation", "targetid = ? and uid=?", new String[] { targetid ,uid});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return count;

	}
}
