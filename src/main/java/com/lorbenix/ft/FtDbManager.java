/*
 * Keeps a SQLite table of file-transfer records for the logged-in account, opened through
 * FtDbOpenHelp as soon as a manager is built. The account set by the static setDbMyNumber is
 * shared by all instances and stamped on each row that insert2FtDb writes. readFromFtDbByUserID
 * later selects rows by that account, oldest first; updateFtDb changes progress and the end flag
 * by transfer id; delRecordByTransID removes rows by that id. After closeFtDb drops the handle,
 * the next insert2FtDb or updateFtDb call reopens it but skips its own write.
 */
package com.lorbenix.ft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * @brief 接收文件记录数据库
 */
public class FtDbManager
{
	private static final String TAG = "Ft_DbManager";
	/**
	 * Static, so it is shared by every FtDbManager. setDbMyNumber must run before insert2FtDb so
	 * that rows carry the account that readFromFtDbByUserID will later match on.
	 */
	private static String m_myName = "";

	private FtDbOpenHelp m_help = null; // 用于创建接收文件记录数据库
	private SQLiteDatabase m_db = null; // 用于接收文件记录数据库操作

	/**
	 * @param myNumber 登录帐号
	 */
	public static void setDbMyNumber(String myNumber)
	{
		m_myName = myNumber;
	}

	/**
	 * @brief 关闭接收文件记录数据库
	 */
	public void closeFtDb()
	{
		if (null != m_db)
		{
			m_db.close();
			// Clearing the handle lets openFtDb, which opens only when m_db is null, open the
			// database again later.
			m_db = null;
		}
	}

	/**
	 * @brief 构造函数
	 */
	public FtDbManager(Context context)
	{
		if (null == m_help)
			m_help = new FtDbOpenHelp(context);

		// Opens the writable database at once, so the table is created, or dropped and rebuilt on
		// a version change, while the manager is being constructed.
		openFtDb();
	}

	/**
	 * @brief 打开接收文件记录数据库
	 */
	private void openFtDb()
	{
		if (null == m_db && null != m_help)
		{
			m_db = m_help.getWritableDatabase();
		}
	}

	/**
	 * @brief 根据传输ID删除该条文件记录
	 * @param id 传输ID
	 * @return 返回0
	 */

	public int delRecordByTransID(String id)
	{
		//删除指定的文件记录数据
		try
		{
			// The id is bound as a parameter, not spliced into the SQL. transID is not unique in
			// the schema, so every row with that id is removed.
			String sql = "delete from " + FtDbOpenHelp.TB_FILE_RECORD + " where " + FtDbOpenHelp.CLM_FR_TRANSID  
					+ " = ?";

			Log.i(TAG, "sql is:" + sql);

			m_db.execSQL(sql, new Object[] { id });
		}
		catch (Exception e)
		{
			// Failures are only printed, and the method returns 0 either way, so the caller cannot
			// tell whether a row was removed.
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * 插入一条接收文件记录到接收文件记录数据库
	 * 
	 * @param item   要发送的文件的信息
	 * @return 返回0
	 */
	public int insert2FtDb(FtParam item)
	{
		// With no item or no open handle, the method reopens the database and returns without
		// writing, so the record passed in on that call is not stored.
		if (item == null || m_db == null)
		{
			openFtDb();
			return 0;
		}

		String inset_sql = "insert into ";
		inset_sql += FtDbOpenHelp.TB_FILE_RECORD;
		inset_sql += "(";
		inset_sql += FtDbOpenHelp.CLM_FR_LOGINID + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_SENDER + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_RECVER + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_TRANSID + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_DTIME + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_CONTENT + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_MSGTYPE + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_FILELEN + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_COMPLEN + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_ENDFLAG + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_READFLAG + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_SENDFLAG + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_ATTRIBUTE + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_CUSTOM + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_BTYPE + ",";
		inset_sql += FtDbOpenHelp.CLM_FR_GRPID;
		inset_sql += ")";
		// There are sixteen placeholders, one per listed column; the id column is left to
		// autoincrement. The Object array below must keep this same column order.
		inset_sql += " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		Log.i(TAG, "inset frecord sql[" + inset_sql + "]");
		String fpath = "";
		// Message records keep the path unchanged. Other types store path and name joined with no
		// separator added, so "dir/" and "a.txt" give "dir/a.txt".
		if(item.getFType() == FtParam.FtFileType.FT_FT_MESSAGE.value())
			fpath = item.getFPath();
		else
			fpath = item.getFPath() + item.getFName();
		// Unlike the delete, this call is not inside a try, so SQL errors reach the caller. The
		// end flag is 1 only for FT_S_END, and the read flag always starts at 0.
		m_db.execSQL(
			inset_sql,
			new Object[] {
				m_myName,
				item.getSender(),
				item.getRecver(),
				item.getID(),
				item.getRecvTime().getTime(),
				fpath,
				item.getFType(),
				item.getFLen(),
				item.getSLen(),
				item.getState() == FtManager.FtState.FT_S_END ? 1 : 0,
				0,
				item.getSFlag(),
				item.getFileAttr(),
				item.getCustom(),
				item.getBt().value(),
				item.getGroupID()
				});

		return 0;
	}

	/**
	 * 根据登录帐号，读取该帐号的文件记录
	 * 
	 * @param sUserID   登录帐号
	 * @return 该帐号的文件记录，出错时返回null
	 */
	public ArrayList<FtParam> readFromFtDbByUserID(String sUserID)
	{
		ArrayList<FtParam> vccParamList = new ArrayList<FtParam>();
		Cursor cursor = null;
		try
		{
			// Rows come back oldest first by dtime, which holds the long taken from
			// getRecvTime().getTime() on insert.
			String sql = "select * from " + FtDbOpenHelp.TB_FILE_RECORD
					+ " where " + FtDbOpenHelp.CLM_FR_LOGINID + " = ?"
					+ " order by " + FtDbOpenHelp.CLM_FR_DTIME  
					+ " asc" ;

			Log.i(TAG, sql);
			cursor = m_db.rawQuery(sql, new String[] { sUserID });
			boolean bMove = cursor.moveToFirst();

			// Column indexes are looked up once, before the loop, and reused for each row.
			// loginnum, endflag and readflag are never read back.
			int idxId = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_TRANSID);
			int idxSender = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_SENDER);
			int idxRecver = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_RECVER);
			int idxDtime = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_DTIME);

			int idxContent = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_CONTENT);
			int idxtype = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_MSGTYPE);
			int idxFileLen = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_FILELEN);
			int idxCompLen = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_COMPLEN);

			int idxSendFlag = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_SENDFLAG);
			int idxAttribute = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_ATTRIBUTE);
			int idxCustom = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_CUSTOM);
			int idxBustype = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_BTYPE);
			int idxGrpid = cursor.getColumnIndex(FtDbOpenHelp.CLM_FR_GRPID);
			
			// moveToFirst returns false on an empty result, so an account with no rows yields an
			// empty list rather than null. The FtParam constructor takes content, send flag, file
			// length, done length and type in that order, which differs from the table's column
			// order.
			while (bMove)
			{
				//读取每行记录的各个字段
				FtParam item = new FtParam(
									cursor.getString(idxId), 
									cursor.getString(idxSender), 
									cursor.getString(idxRecver),
									cursor.getString(idxContent), 
									cursor.getInt(idxSendFlag), 
									cursor.getInt(idxFileLen),
									cursor.getInt(idxCompLen),
									cursor.getInt(idxtype),
									cursor.getLong(idxDtime),
									cursor.getString(idxAttribute),
									cursor.getString(idxCustom),
									cursor.getInt(idxBustype),
									cursor.getString(idxGrpid)
								);

				vccParamList.add(item);
				bMove = cursor.moveToNext();
			}

			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();

			if (cursor != null)
				cursor.close();

			// Any exception while querying or reading discards the rows gathered so far; the
			// cursor is closed and the method returns null.
			vccParamList = null;
		}

		return vccParamList;
	}


	/**
	 * 更新文件记录的已传递大小和结束标记
	 * 
	 * @param item   文件的信息
	 * @return 有记录被更新返回true，否则返回false
	 */
	public boolean updateFtDb(FtParam item)
	{
		if (item == null || m_db == null)
		{
			openFtDb();
			return false;
		}
				
		// Only the done length and the end flag change; every other column keeps its inserted
		// value.
		ContentValues cv = new ContentValues(2);
		cv.put(FtDbOpenHelp.CLM_FR_COMPLEN, item.getSLen());
		cv.put(FtDbOpenHelp.CLM_FR_ENDFLAG, item.getState() == FtManager.FtState.FT_S_END ? 1 : 0);
		// Every row with the item's transID is updated. The result is true when at least one row
		// matched and false when none did.
		return m_db.update(FtDbOpenHelp.TB_FILE_RECORD, cv,
			FtDbOpenHelp.CLM_FR_TRANSID + " = ? ", new String[] { item.getID() }) > 0;
	}
}
