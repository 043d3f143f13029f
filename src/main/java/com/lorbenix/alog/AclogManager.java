/*
 * Turns action records into JSON and passes them to native code through JniFunction.acLogWriteLog,
 * but only while recording is on. The record flag and both numbers are static, so once set through
 * the static setters they apply to every write, whichever instance is used.
 */
package com.lorbenix.alog;

import android.util.Log;

import com.lorbenix.jni.service.impl.JniFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作日志: 登录成功后打开记录, 每条日志以 JSON 交给 im_interface 库(acLogWriteLog)。
 */
public class AclogManager
{
	private static final String TAG = "AclogManager";

	private static AclogManager mInstance = null;

	private static boolean m_bRecord = false;
	private static String m_iNumber = "";
	private static String m_myNumber = "";

	/**
	 * Each action's number is what goes into the "action" field of the JSON.
	 */
	public static enum AlActionType
	{
		AL_ACTION_LOGIN(1),
		AL_ACTION_LOGOUT(2),
		AL_ACTION_CALLIN(3),
		AL_ACTION_CALLOUT(4);

		private int value = 0;

		private AlActionType(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return this.value;
		}
	}

	public static AclogManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new AclogManager();
		}
		return mInstance;
	}

	public static void AclogSetRecordLog(boolean bRecord)
	{
		m_bRecord = bRecord;
	}

	public static void AclogSetINumber(String iNumber)
	{
		m_iNumber = iNumber;
	}

	public static void AclogSetMyNumber(String myNumber)
	{
		m_myNumber = myNumber;
	}

	/**
	 * 未打开记录时不写, 返回 -1; 否则返回库的结果。
	 */
	public int AclogWriteLog(AclogParam param)
	{
		// A null param is refused the same way as recording being off.
		if (!m_bRecord || param == null)
		{
			Log.i(TAG, "aclog not record");
			return -1;
		}
		JSONObject json = new JSONObject();
		try
		{
			json.put("mynumber", m_myNumber);
			json.put("inumber", m_iNumber);
			json.put("action", param.getType().value());
			json.put("userid", param.getUserID());
			json.put("from", param.getFrom());
			json.put("to", param.getTo());
			json.put("content", param.getContent());
			json.put("duration", param.getDuration());
			json.put("ext", param.getExt());
			json.put("result", param.getResult());
			// Milliseconds since the epoch at write time, not a time taken from the param.
			json.put("time", System.currentTimeMillis());
		}
		catch (JSONException e)
		{
			// Fields put before the failure remain, and the partial object is still sent below.
			e.printStackTrace();
		}
		return JniFunction.acLogWriteLog(json.toString());
	}
}
