/*
 * Keeps clock entries per game in the gameClock table and reads them back as GameClock beans.
 * saveClock writes a row with ring and shake flattened to "Y" or "N", and queryByGid and
 * queryDueClocks map rows back with those flags as the same strings. deleteByCreateTime removes
 * entries using the creatTime column as their key. As with the other DAOs, init must precede
 * getInstance, and each call opens and closes the database.
 */
package com.fenvelio.gamestrategy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.bean.GameClock;

import java.util.ArrayList;

public final class GameClockDao {
	private static GameClockDao instance = null;
	private StrategyDbHelper dbHelper = null;
	
	private GameClockDao(Context context) {
		dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
	}
	
	public static GameClockDao getInstance() {
		return instance;
	}
	
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new GameClockDao(context);
		}
	}

	/**
	 * Returns an empty list, not null, when no rows match or the query throws; the column spelled
	 * creatTime is read into the bean's create time.
	 */
	public ArrayList<GameClock> queryByGid(String gid){
		ArrayList<GameClock> list = new ArrayList<GameClock>();
		GameClock bean = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from gameClock WHERE gid = ? ", new String[]{gid});
			if(cursor!=null&&cursor.getCount()>0){
				while(cursor.moveToNext()){
					bean = new GameClock();
					bean.setGid(cursor.getString(cursor.getColumnIndex("gid")));
					bean.setPkg(cursor.getString(cursor.getColumnIndex("pkg")));
					bean.setClockTime(cursor.getString(cursor.getColumnIndex("clockTime")));
					bean.setCreateTime(cursor.getString(cursor.getColumnIndex("creatTime")));
					bean.setIsRing(cursor.getString(cursor.getColumnIndex("ring")));
					bean.setIsShake(cursor.getString(cursor.getColumnIndex("shake")));
					list.add(bean);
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

		return list;
	}
	
	/**
	 * Inserts unconditionally, so saving the same clock twice creates two rows; clockTime is
	 * stored as given, and queryDueClocks later compares it against millisecond values.
	 */
	public void saveClock(String gid, String pkg, String creatTime, String clockTime, boolean isRing, boolean isShake) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			ContentValues values = new ContentValues();
			values.put("gid", gid);
			values.put("pkg", pkg);
			values.put("clockTime", clockTime);
			values.put("creatTime", creatTime);
			values.put("ring", isRing ? "Y" : "N");
			values.put("shake", isShake?"Y":"N");
			db.insert("gameClock", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	// clocks due within five seconds of now
	public ArrayList<GameClock> queryDueClocks(){
		ArrayList<GameClock> list = new ArrayList<GameClock>();
		GameClock bean = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Each bound comes from its own currentTimeMillis call turned into text; for example,
			// at now = 1000000 the range is "995000" to "1005000", a ten-second window.
			cursor = db.rawQuery("select * from gameClock WHERE clockTime >= ? and clockTime <= ?", new String[]{System.currentTimeMillis()-5000+"",System.currentTimeMillis()+5000+""});
			if(cursor!=null&&cursor.getCount()>0){
				while(cursor.moveToNext()){
					bean = new GameClock();
					bean.setGid(cursor.getString(cursor.getColumnIndex("gid")));
					bean.setPkg(cursor.getString(cursor.getColumnIndex("pkg")));
					bean.setClockTime(cursor.getString(cursor.getColumnIndex("clockTime")));
					bean.setCreateTime(cursor.getString(cursor.getColumnIndex("creatTime")));
					bean.setIsRing(cursor.getString(cursor.getColumnIndex("ring")));
					bean.setIsShake(cursor.getString(cursor.getColumnIndex("shake")));
					list.add(bean);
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

		return list;
	}

	/**
	 * Every row sharing this creation time is removed, so two clocks saved with the same creatTime
	 * are deleted together.
	 */
	public void deleteByCreateTime(String creatTime){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try{
			db.delete("gameClock", "creatTime = ? ", new String[]{creatTime});
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(db!=null){
				db.close();
			}
		}
	}

	
}
