/*
 * Keeps one chosen speaker per gid and myid pair in the selectSpeaker table, through the shared
 * StrategyDbHelper. getSpeaker reads that row into a SimpleUser, saveSpeaker updates the row if it
 * exists or inserts it otherwise, and deleteSpeaker removes rows by targetid and myid. Each method
 * opens the database itself and closes it in finally. Exceptions are printed and swallowed, so
 * callers get null, no change, or 0.
 */
package com.fenvelio.gamestrategy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;

public final class SelectSpeakerDao {

	private StrategyDbHelper dbHelper = null;
	private static SelectSpeakerDao instance = null;
	
	private SelectSpeakerDao(Context context) {
		dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
	}

	public static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new SelectSpeakerDao(context);
		}
	}

	/**
	 * Returns the shared instance, building it here from the application context if initialize was
	 * never called.
	 */
	public static SelectSpeakerDao getInstance(Context context) {
		if (instance == null) {
			instance = new SelectSpeakerDao(context);
		}
		return instance;
	}

	public SimpleUser getSpeaker(String myid, String gid) {
		SimpleUser simpleUser = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from selectSpeaker where gid = ? and myid = ? ", new String[] {gid,  myid });

			if (cursor != null && cursor.getCount() > 0) {
				// If several rows match, each pass replaces simpleUser, so the last row wins; with
				// no match it stays null.
				while (cursor.moveToNext()) {
					simpleUser = new SimpleUser();
					simpleUser.setId(cursor.getString(cursor.getColumnIndex("targetid")));
					simpleUser.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
					simpleUser.setNickname(cursor.getString(cursor.getColumnIndex("showname")));
					simpleUser.setFloatChoseType(cursor.getString(cursor.getColumnIndex("type")));
					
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
		return simpleUser;
	}

	/**
	 * 存入屏幕浮窗选人状态 
	 */
	public void saveSpeaker(String myid,String targetid, String showname, String photo, String gid, String type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM selectSpeaker where gid = ? and myid = ? ", new String[] {gid,myid});

			// A row already present for this gid and myid is rewritten in place, so repeated saves
			// never add a second row for the pair.
			if (cursor != null && cursor.moveToFirst()) {
				ContentValues cv = new ContentValues();
				cv.put("myid", myid);
				cv.put("showname", showname);
				cv.put("photo", photo);
				cv.put("targetid", targetid);
				cv.put("gid", gid);
				cv.put("type", type);
				db.update("selectSpeaker", cv, "gid = ? and myid = ?", new String[] { gid, myid });
			} else {
				ContentValues cv = new ContentValues();
				cv.put("targetid", targetid);
				cv.put("showname", showname);
				cv.put("photo", photo);
				cv.put("myid", myid);
				cv.put("gid", gid);
				cv.put("type", type);
				db.insert("selectSpeaker", null, cv);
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

	public int deleteSpeaker(String targetid, String myid) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			// Matches on targetid and myid only, not gid, so one call can clear that speaker from
			// every group of the user; the result is the number of rows deleted.
			count = db.delete("selectSpeaker", "targetid = ? and myid=?", new String[] { targetid, myid });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return count;

	}
}
