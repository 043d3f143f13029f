/*
 * Records installed games in the gameList table and reads them back as InstalledPkgs beans, with
 * packagename as the key for updates and deletes. The bean's update time is stored in and read
 * from the opentime column, so updateOpenTime changes what queryAll later reports for that field.
 * init must be called before getInstance, and each method opens, then closes, the database.
 */
package com.fenvelio.gamestrategy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;

import java.util.ArrayList;

public final class GameListDao {
	private static GameListDao instance = null;
	private StrategyDbHelper dbHelper = null;
	
	private GameListDao(Context context) {
		dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
	}
	
	public static GameListDao getInstance() {
		return instance;
	}
	
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new GameListDao(context);
		}
	}

	/**
	 * Inserts without any uniqueness check in this code; returns the row id, -1 from insert on
	 * error, or 0 when an exception is caught.
	 */
	public long insertPkg(InstalledPkgs pkg){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("gid", pkg.getGid());
			values.put("packagename", pkg.getPkg());
			values.put("iconurl", pkg.getLogoUrl());
			values.put("appname", pkg.getAppName());
			values.put("opentime", pkg.getUpdateTime());
			return db.insert("gameList", null, values);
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

	public void deletePkg(String pkg){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			// Appending "" turns a null pkg into the text "null", so a null argument targets rows
			// whose packagename is that literal string instead of failing.
			db.delete("gameList", "packagename = ? ", new String[]{pkg+""});
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(db!=null){
				db.close();
			}
		}
	}

	public synchronized void updateOpenTime(String pkg, String openTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			ContentValues values = new ContentValues();
			values.put("opentime", openTime);

			db.update("gameList", values, "packagename = ? ", new String[]{pkg+""});
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(db!=null){
				db.close();
			}
		}
	}

	/**
	 * Reads every row with no filter or order, so list order follows the database; an empty table
	 * or a failed query yields an empty list.
	 */
	public ArrayList<InstalledPkgs> queryAll(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<InstalledPkgs> list = new ArrayList<InstalledPkgs>();
		Cursor cursor = null;
		try {
			cursor = db.query("gameList", null, null, null, null, null, null);
			while(cursor.moveToNext()){
				String gid = cursor.getString(cursor.getColumnIndex("gid"));
				String packagename = cursor.getString(cursor.getColumnIndex("packagename"));
				String iconurl = cursor.getString(cursor.getColumnIndex("iconurl"));
				String appname = cursor.getString(cursor.getColumnIndex("appname"));
				String opentime = cursor.getString(cursor.getColumnIndex("opentime"));

				InstalledPkgs bean = new InstalledPkgs();
				bean.setGid(gid);
				bean.setPkg(packagename);
				bean.setLogoUrl(iconurl);
				bean.setAppName(appname);
				bean.setUpdateTime(opentime);
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(db!=null){
				db.close();
			}
			if(cursor!=null){
				cursor.close();
			}
		}

		return list;
	}

}
