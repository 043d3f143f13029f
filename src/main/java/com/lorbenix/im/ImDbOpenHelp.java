/*
 * Defines the schema of the local IM database and builds it through SQLiteOpenHelper: four tables
 * for clusters, cluster members, contact groups and group members, each keyed by an autoincrement
 * id and tagged with the login number. onCreate runs when the database file is first created, and
 * onUpgrade replaces everything when the stored version is lower than DB_VER.
 */
package com.lorbenix.im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImDbOpenHelp extends SQLiteOpenHelper
{
	

	public static final String	DB_NAME = "imdatabase.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
	 * drops all four tables and their rows.
	 */
	public static final int		DB_VER  = 1;
	
	/**
	 * Column names are shared across tables: cluMember reuses the cluster id, login, cluster ID
	 * and custom names, and contGrpMemb reuses the group id, login, group ID, type and custom
	 * names, so renaming one constant changes several tables.
	 */
	public static final String CLM_CLU_ID	    = "id";
	public static final String CLM_CLU_LOGINID  = "loginnum";
	public static final String CLM_CLU_CLUID    = "clusterID";
	public static final String	CLM_CLU_NAME	= "clusterName";
	public static final String	CLM_CLU_CARD	= "clusterCard";
	public static final String	CLM_CLU_MEMCNT	= "memberCnt";
	public static final String	CLM_CLU_CTIME	= "ctime";
	public static final String	CLM_CLU_CUSTOM	= "custom";
	
	public static final String CLM_CLUM_MEMBID	    = "membID";
	public static final String CLM_CLUM_MEMBCARD	= "membCard";
	public static final String CLM_CLUM_USERTYPE	= "membType";
	
	public static final String CLM_GRP_ID	     = "id";
	public static final String CLM_GRP_LOGINID	 = "loginnum";
	public static final String CLM_GRP_GRPID	 = "groupID";
	public static final String CLM_GRP_GRPNAME	 = "groupName";
	public static final String CLM_GRP_GRPTYPE	 = "groupType";
	public static final String CLM_GRP_MEMCNT	 = "membCnt";
	public static final String CLM_GRP_ONLINECNT = "onlineCnt";
	public static final String CLM_GRP_CUSTOM	 = "custom";
	
	public static final String CLM_GRPM_ID	     = "userID";
	public static final String CLM_GRPM_NAME	 = "userName";
	public static final String CLM_GRPM_STATUS	 = "status";
	public static final String CLM_GRPM_USERTYPE = "userType";
	public static final String CLM_GRPM_HEAD	 = "head";
	
    public static final String TB_CLU_CLUSTER = "cluCluster";
    public static final String TB_CLU_MEMBER = "cluMember";
    public static final String TB_CONT_GROUP = "contGroup";
	public static final String TB_CONT_MEMBER = "contGrpMemb";

	public ImDbOpenHelp(Context ctx) 
	{
		// A null cursor factory selects the default cursor; the file is not opened here but on the
		// first getReadableDatabase or getWritableDatabase call.
		super(ctx, DB_NAME, null, DB_VER);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(
			    "create table "
			    + TB_CLU_CLUSTER
			    + "("
			    + CLM_CLU_ID + " integer primary key autoincrement,"
			    + CLM_CLU_LOGINID    + " varchar(64),"
			    + CLM_CLU_CLUID + " varchar(64),"
			    + CLM_CLU_NAME + " varchar(64),"
			    + CLM_CLU_CARD + " varchar(64),"
			    + CLM_CLU_MEMCNT + " integer,"
			    + CLM_CLU_CTIME + " integer,"
			    + CLM_CLU_CUSTOM + " text"
			    + ")"
			    );
		
		// Member rows carry the login number and clusterID of their cluster and no foreign key, so
		// they are linked to a cluster by matching those strings.
		db.execSQL(
			    "create table "
			    + TB_CLU_MEMBER
			    + "("
			    + CLM_CLU_ID + " integer primary key autoincrement,"
                + CLM_CLU_LOGINID    + " varchar(64),"
			    + CLM_CLU_CLUID + " varchar(64),"
			    + CLM_CLUM_MEMBID + " varchar(64),"
			    + CLM_CLUM_MEMBCARD + " varchar(64),"
			    + CLM_CLUM_USERTYPE + " integer,"
			    + CLM_CLU_CUSTOM + " text"
                + ")"
			    );

		db.execSQL(
			    "create table "
			    + TB_CONT_GROUP
			    + "("
			    + CLM_GRP_ID + " integer primary key autoincrement,"
                + CLM_GRP_LOGINID    + " varchar(64),"
			    + CLM_GRP_GRPID + " varchar(64),"
			    + CLM_GRP_GRPNAME + " varchar(64),"
			    + CLM_GRP_GRPTYPE + " integer,"
			    + CLM_GRP_MEMCNT + " integer,"
			    + CLM_GRP_ONLINECNT + " integer,"
			    + CLM_GRP_CUSTOM + " text"
                + ")"
			    );

		// Group members repeat groupID and groupType from contGroup, and head is the only column
		// sized 128.
		db.execSQL(
			    "create table "
			    + TB_CONT_MEMBER
			    + "("
			    + CLM_GRP_ID + " integer primary key autoincrement,"
                + CLM_GRP_LOGINID    + " varchar(64),"
			    + CLM_GRP_GRPID + " varchar(64),"
			    + CLM_GRP_GRPTYPE + " integer,"
			    + CLM_GRPM_ID + " varchar(64),"
			    + CLM_GRPM_NAME + " varchar(64),"
			    + CLM_GRPM_STATUS + " integer,"
			    + CLM_GRPM_HEAD + " varchar(128),"
			    + CLM_GRPM_USERTYPE + " integer,"
			    + CLM_GRP_CUSTOM + " text"
                + ")"
			    );
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		//需要进行版本管理的时候在这里修改，
		//可以判断oldVersion与newVersion的值对数据库进行修改，
		//db.execSQL() 一次只能运行一条SQL语句，要执行多条，那就就分开多次运行。
		db.execSQL("drop table if exists " + TB_CLU_CLUSTER);
		db.execSQL("drop table if exists " + TB_CLU_MEMBER);
		db.execSQL("drop table if exists " + TB_CONT_GROUP);
		db.execSQL("drop table if exists " + TB_CONT_MEMBER);

		// Rebuilds the tables after the drops; without this call the database would be left with
		// no tables at version DB_VER and later queries would fail.
		onCreate(db); 
	}
	
	
}
