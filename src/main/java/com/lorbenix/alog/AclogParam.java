/*
 * Holds one action record for AclogManager; values are set once in the constructor and read
 * through package-private getters, so only code in this package can read them.
 */
package com.lorbenix.alog;

/**
 * 一条操作日志: 动作类型、帐号、主叫方、被叫方、内容、时长、附加信息、结果码。
 */
public class AclogParam
{
	private AclogManager.AlActionType enType;
	private String strUserID;
	private String strFrom;
	private String strTo;
	private String strContent;
	/**
	 * Duration and result are copied into the log JSON unchanged; their units are up to the
	 * caller.
	 */
	private int iDuration;
	private String strExt;
	private int iResult;

	public AclogParam(AclogManager.AlActionType type, String userID, String from, String to,
			String content, int duration, String ext, int result)
	{
		enType = type;
		strUserID = userID;
		strFrom = from;
		strTo = to;
		strContent = content;
		iDuration = duration;
		strExt = ext;
		iResult = result;
	}

	AclogManager.AlActionType getType()
	{
		return enType;
	}

	String getUserID()
	{
		return strUserID;
	}

	String getFrom()
	{
		return strFrom;
	}

	String getTo()
	{
		return strTo;
	}

	String getContent()
	{
		return strContent;
	}

	int getDuration()
	{
		return iDuration;
	}

	String getExt()
	{
		return strExt;
	}

	int getResult()
	{
		return iResult;
	}
}
