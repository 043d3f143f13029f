/*
 * Creates and upgrades the local SQLite database that holds twelve tables: game lists, cached JSON
 * by URL, browsing history, download tasks, chat and friend-request messages, friends, silent
 * downloads, recent conversations, favourites, game alarms and selected speakers. One helper
 * instance is shared process-wide through getInstance. SQLiteOpenHelper calls onCreate on first
 * open and onUpgrade when the stored schema version is below the one passed here. An upgrade drops
 * every table and rebuilds it, so stored rows do not survive a version change.
 */
package com.fenvelio.gamestrategy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StrategyDbHelper extends SQLiteOpenHelper{
    /**
     * Lazily created by getInstance; it is built from the application context rather than the
     * caller's, so an Activity passed in is not retained.
     */
    private static StrategyDbHelper instance;
    private StrategyDbHelper(Context context) {
        // Version 12 is compared with the version stored in the database file; raising it triggers
        // onUpgrade on the next open.
        super(context, "xyoustrategy.db", null, 12);
    }
    
    /**
     * Synchronized so that two threads calling it first at the same time cannot build two helpers
     * on the same file.
     */
    public synchronized static StrategyDbHelper getInstance(Context context){
        if(instance == null){
            instance = new StrategyDbHelper(context.getApplicationContext());
        }
        return instance;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table gameList (_id integer primary key, gid TEXT, opentime TEXT, iconurl TEXT, appname TEXT, packagename TEXT )");
		db.execSQL("create table cacheList (_id integer primary key, gid TEXT, url TEXT, json TEXT )");
		db.execSQL("create table browserHistory (_id integer primary key, gid TEXT, title TEXT, boardid TEXT, guideid TEXT, likes TEXT, desc TEXT, url TEXT, time TEXT )");
		db.execSQL("create table downloadtask (_id integer primary key, uuid TEXT, url TEXT, directory TEXT, filename TEXT, isfinished TEXT, size integer, curlength integer, threadsize integer, state integer, parts TEXT,logo TEXT,packagename TEXT,normal TEXT )");
		// chatMessage and addFriend share the same column set and use a caller-supplied TEXT id as
		// primary key, unlike the tables keyed by integer _id.
		db.execSQL("create table chatMessage (id TEXT primary key, sendId TEXT, voiceState TEXT, userid TEXT, fromid TEXT, toid TEXT, content TEXT, createtime TEXT, sender TEXT, sex TEXT, photo TEXT, title TEXT, type TEXT, dataType TEXT, hasRead TEXT, filePath TEXT, recordLength TEXT, sendSuccess TEXT, dataValue TEXT )");
		db.execSQL("create table friendList (friendid integer primary key, friendlogo TEXT, myid TEXT )");
		// The integer flag columns default to 0, so inserts may leave them out.
		db.execSQL("create table slientDownload (pkgname TEXT primary key, name TEXT, appname TEXT, url TEXT, size integer, downloadsize integer, installtimes TEXT, nexttime integer, installtype integer, tip TEXT, isload integer default 0, isinstall integer default 0, upDownloadSuccess integer default 0, upInstallSuccess integer default 0, locapath TEXT )");
		db.execSQL("create table recentConversation (_id TEXT primary key, targetid TEXT, uid TEXT, showname TEXT, photo TEXT, content TEXT, success TEXT, voiceState TEXT, unread integer, time integer, type integer )");
		db.execSQL("create table favDetail (_id integer primary key, gid TEXT, title TEXT, boardid TEXT, guideid TEXT, likes TEXT, desc TEXT, url TEXT, type TEXT, icon TEXT, name TEXT, pkg TEXT, time TEXT )");
		db.execSQL("create table gameClock (_id integer primary key, clockTime TEXT, creatTime TEXT, gid TEXT, ring TEXT, shake TEXT, pkg TEXT )");
		db.execSQL("create table selectSpeaker (_id TEXT primary key, targetid TEXT, myid TEXT, showname TEXT, photo TEXT, type TEXT, gid TEXT )");
		db.execSQL("create table addFriend (id TEXT primary key, sendId TEXT, voiceState TEXT, userid TEXT, fromid TEXT, toid TEXT, content TEXT, createtime TEXT, sender TEXT, sex TEXT, photo TEXT, title TEXT, type TEXT, dataType TEXT, hasRead TEXT, filePath TEXT, recordLength TEXT, sendSuccess TEXT, dataValue TEXT )");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists gameList");
		db.execSQL("drop table if exists cacheList");
		db.execSQL("drop table if exists downloadtask");
		db.execSQL("drop table if exists browserHistory");
		db.execSQL("drop table if exists chatMessage");
		db.execSQL("drop table if exists friendList");
		db.execSQL("drop table if exists slientDownload");
		db.execSQL("drop table if exists recentConversation");
		db.execSQL("drop table if exists favDetail");
		db.execSQL("drop table if exists gameClock");
		db.execSQL("drop table if exists selectSpeaker");
		db.execSQL("drop table if exists addFriend");
		// Recreates the tables only after all twelve drops, since each create statement fails if
		// its table still exists.
		onCreate(db);
	}
}
