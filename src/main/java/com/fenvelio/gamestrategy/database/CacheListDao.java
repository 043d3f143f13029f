/*
 * Stores and looks up cached JSON text in the cacheList table, keyed by a gid and url pair,
 * through the shared StrategyDbHelper. init must run once before getInstance returns anything but
 * null, and every method opens a database, runs one statement and closes it again.
 */
package com.fenvelio.gamestrategy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class CacheListDao {
	private static CacheListDao instance = null;
	private StrategyDbHelper dbHelper = null;
	
	private CacheListDao(Context context) {
		dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
	}
	
	public static CacheListDao getInstance() {
		return instance;
	}
	
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new CacheListDao(context);
		}
	}

	/**
	 * Adds a row without checking for an existing gid/url pair; returns the new row id, -1 when
	 * insert reports an error, or 0 if an exception is caught here.
	 */
	public long insertCache(String gid, String url, String json){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("gid", gid);
			values.put("url", url);
			values.put("json", json);

			return db.insert("cacheList", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(db!=null){
				db.close();
			}
		}

		return 0;
	}

	/**
	 * When several rows share the pair, the loop leaves the json of the last one read; an empty
	 * string comes back when none match or the query throws.
	 */
	public String getJson(String gid, String url){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String result = "";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from cacheList WHERE gid = ? and url = ?", new String[]{gid,url});
			if(cursor!=null&&cursor.getCount()>0){
				while(cursor.moveToNext()){
					result = cursor.getString(cursor.getColumnIndex("json"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}

		return result;
	}

	public synchronized void updateJson(String gid, String url, String json) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			ContentValues values = new ContentValues();
			values.put("json", json);

			db.update("cacheList", values, "gid = ? and url = ?", new String[]{gid,url});
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(db!=null){
				db.close();
			}
		}
	}


}
