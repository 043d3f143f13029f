/*
 * Reads saved guide browsing history from the shared StrategyDbHelper database and turns each row
 * into a Guide. init must run once with a Context before getInstance returns anything other than
 * null. After that, every caller uses the same manager and helper.
 */
package com.fenvelio.gamestrategy.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.bean.Guide;

import java.util.ArrayList;

public final class StrategyDbManager {
    private StrategyDbHelper dbHelper = null;
    private static StrategyDbManager instance = null;

    private StrategyDbManager(Context context) {
        super();
        this.dbHelper  = StrategyDbHelper.getInstance(context.getApplicationContext());
    }

    /**
     * 获取数据处理静态变量
     */
    public static StrategyDbManager getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public synchronized static void init(Context context) {
        if(null == instance) {
            instance = new StrategyDbManager(context);
        }
    }
    
    /**
     * 得到浏览历史
     * @param gid
     * @return
     */
    public ArrayList<Guide> getGuideHistory(String gid) {
        ArrayList<Guide> guides = new ArrayList<Guide>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The gid is bound as a parameter rather than concatenated into the SQL; with no ORDER BY,
        // rows come back in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery("select * from browserHistory WHERE gid = ?", new String[]{gid});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Guide guide = new Guide();
                    // The row's gid column becomes the Guide id and desc becomes the update word;
                    // the likes column is not read.
                    guide.setId(cursor.getString(cursor.getColumnIndex("gid")));
                    guide.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    guide.setGuideUpdateWord(cursor.getString(cursor.getColumnIndex("desc")));
                    guide.setUpdateTime(cursor.getString(cursor.getColumnIndex("time")));
                    guide.setGuideUrl(cursor.getString(cursor.getColumnIndex("url")));
                    guide.setBoardid(cursor.getString(cursor.getColumnIndex("boardid")));
                    guide.setGuideid(cursor.getString(cursor.getColumnIndex("guideid")));
                    guides.add(guide);
                }
            }
        } catch (Exception e) {
            // A read error is only printed, and the rows built so far are still returned; no
            // matching rows, or a failure before the first row, yields an empty list rather than
            // null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                // The database is closed at the end of every call, so each call reopens it through
                // the helper.
                db.close();
            }
        }
        return guides;
    }



}
