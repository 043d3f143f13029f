/*
 * Opens one writable SQLite database through ImDbOpenHelp when constructed and keeps it until
 * closeFtDb, which closes it and clears the handle so a repeated call does nothing; setDbMyNumber
 * only stores a number string.
 */
package com.lorbenix.im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ImDbManager 
{
	private static final String TAG = "Ft_DbManager";
	
	private ImDbOpenHelp m_help = null;
	private SQLiteDatabase m_db = null;
	
	private String m_myName = "";
	
	
	public ImDbManager(Context context)
	{
		if(null == m_help)
		{
			m_help = new ImDbOpenHelp(context);
		}
		openFtDb();
	}
	
	private void openFtDb()
	{
		if(null == m_db && m_help != null)
		{
			m_db = m_help.getWritableDatabase();
		}
	}
	
	public void closeFtDb()
	{
		if(null != m_db)
		{
			m_db.close();
			m_db = null;
		}
	}
	
	public void setDbMyNumber(String number)
	{
		m_myName = number;
	}
}
