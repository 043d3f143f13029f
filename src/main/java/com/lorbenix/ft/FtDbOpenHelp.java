/*
 * Defines the file-record table: the column and table names that FtDbManager uses to build its
 * SQL, and the database name and version passed to SQLiteOpenHelper. The framework calls onCreate
 * when the database file is first created, and onUpgrade when the stored version is lower than
 * DB_VER. The upgrade drops the table and rebuilds it, so stored records are lost on every version
 * bump.
 */
package com.lorbenix.ft;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FtDbOpenHelp extends SQLiteOpenHelper
{
	/** 登录帐号字段名 */
	public static final String CLM_FR_LOGINID = "loginnum";
	/** 发送者字段名 */
	public static final String CLM_FR_SENDER = "sender";
	/** 接收者字段名 */
	public static final String CLM_FR_RECVER = "recver";
	/** 传输过程ID字段名 */
	public static final String CLM_FR_TRANSID = "transID";
	/** 发送或接收时间字段名 */
	public static final String CLM_FR_DTIME = "dtime";
	/** 发送或接收消息内容字段名 */
	public static final String CLM_FR_CONTENT = "content";
	/** 消息类型字段名 */
	public static final String CLM_FR_MSGTYPE = "msgtype";
	/** 文件大小字段名 */
	public static final String CLM_FR_FILELEN = "fileLen";
	/** 已传递的文件大小字段名 */
	public static final String CLM_FR_COMPLEN = "compLen";
	/** 本条信息已读标记字段名 */
	public static final String CLM_FR_READFLAG = "readflag";
	/** 本条传输过程是否结束的标记字段名 */
	public static final String CLM_FR_ENDFLAG = "endflag";
	/** 本条传输过程是否为发送数据的标记字段名 */
	public static final String CLM_FR_SENDFLAG = "sendflag";
	/** 文件属性 */
	public static final String CLM_FR_ATTRIBUTE = "attribute";
	/** 自定义数据 */
	public static final String CLM_FR_CUSTOM = "custom";
	/** 接收文件业务类型 */
	public static final String CLM_FR_BTYPE = "bustype";
	/** 收发文件群组ID */
	public static final String CLM_FR_GRPID = "groupid";
	
	/** 文件记录表名 */
	public static final String TB_FILE_RECORD = "tbfilerecord";

	/** id字段名 */
	public static final String CLM_FR_ID = "id";

	/** 接收文件记录数据库名 */
	public static final String DB_NAME = "dbfilerecord.db";
	/** 接收文件记录数据库版本号 */
	public static final int DB_VER = 5;

	/**
	 * No cursor factory is given. Raising DB_VER makes the next open run onUpgrade.
	 */
	public FtDbOpenHelp(Context context)
	{
		super(context, DB_NAME, null, DB_VER);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String createSQL = "create table " + TB_FILE_RECORD + "(";
		// Surrogate key filled in by SQLite; FtDbManager never writes or reads it.
		createSQL += CLM_FR_ID + " integer primary key autoincrement,";
		createSQL += CLM_FR_LOGINID + " varchar(64),";
		createSQL += CLM_FR_SENDER + " varchar(64),";
		createSQL += CLM_FR_RECVER + " varchar(64),";

		// Not declared unique, so several rows can share one transfer id.
		createSQL += CLM_FR_TRANSID + " varchar(64),";
		// Holds a long time value, and reads sort by it.
		createSQL += CLM_FR_DTIME + " integer,";
		createSQL += CLM_FR_CONTENT + " text,";
		createSQL += CLM_FR_MSGTYPE + " integer,";

		createSQL += CLM_FR_FILELEN + " integer,";
		createSQL += CLM_FR_COMPLEN + " integer,";
		createSQL += CLM_FR_ENDFLAG + " integer,";
		createSQL += CLM_FR_READFLAG + " integer,";
		
		createSQL += CLM_FR_SENDFLAG + " integer,";
		createSQL += CLM_FR_ATTRIBUTE + " text,";
		createSQL += CLM_FR_CUSTOM + " text,";
		createSQL += CLM_FR_BTYPE + " integer,";
		
		createSQL += CLM_FR_GRPID + " varchar(64)";
		createSQL += ")";

		db.execSQL(createSQL);
	}

	/**
	 * Both version numbers are ignored, so every upgrade path ends in the same empty schema.
	 * Downgrades are not handled here, and SQLiteOpenHelper's default onDowngrade throws.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		//删除表
		String deleSQL = "drop table if exists " + TB_FILE_RECORD;

		// Dropping first lets onCreate's plain create table succeed, since that statement has no
		// if-not-exists clause.
		db.execSQL(deleSQL);
	
		//重新创建表
		onCreate(db);
	}


}
