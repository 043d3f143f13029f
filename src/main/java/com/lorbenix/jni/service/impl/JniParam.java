/*
 * Holds one parsed native reply as a command type, a result code and a body, built through
 * pauseJniData2Param or the constructor. The parser returns null on empty or malformed input after
 * logging which check failed.
 */
package com.lorbenix.jni.service.impl;

import android.util.Log;

public class JniParam
{
	public static final String TAG = "ImJniParam";
	
	private int iCmdType = 0;
	private int iResult = 0;
	private String strBody = "";
	
	public JniParam(int icType, int iRet, String strMsg)
	{
		iCmdType = icType;
		iResult = iRet;
		strBody = strMsg;
	}
	
	public static JniParam pauseJniData2Param(String strParam)
	{
		JniParam jni_outparam = null;
		
		if(null == strParam || strParam.length() < 1)
		{
			Log.e(TAG, "pause jni date 2 param fail, input err");
		}
		else if(strParam.indexOf('{') < 0)
		{
			// Without a brace the string is split on every underscore: "12_0_ok" gives cmd 12,
			// result 0, body "ok", and "12_0_a_b" keeps only "a"; a non-numeric first or second
			// field throws NumberFormatException.
			String[] strKeys = strParam.split("_");
			
			if(null == strKeys || strKeys.length < 3)
			{
				Log.e(TAG, "pause jni date 2 param fail, format err");
			}
			else
			{
				int myCmd = Integer.parseInt(strKeys[0]);
				int myRet = Integer.parseInt(strKeys[1]);
				String tmpdata = strKeys[2];
				jni_outparam = new JniParam(myCmd, myRet, tmpdata);
			}
		}
		else
		{
			// format: <cmd>_<result>_{json body}
			int iSpLoc_1st = strParam.indexOf('_');
			if(iSpLoc_1st < 0)
			{
				Log.e(TAG, "pause jni date 2 param fail, 1");
			}
			else
			{
				String strKey_1st = strParam.substring(0, iSpLoc_1st);
				String strLast = strParam.substring(iSpLoc_1st+1, strParam.length());
					
				int iCmdField = Integer.parseInt(strKey_1st);
				
				int iSpLoc_2nd = strLast.indexOf('_');
				if(iSpLoc_2nd < 0)
				{
					Log.e(TAG, "pause jni date 2 param fail, 2");
				}
				else
				{
					String strKey_2nd = strLast.substring(0, iSpLoc_2nd);
					
					int iRetField = Integer.parseInt(strKey_2nd);
					
					// The body starts at the first brace after the first underscore and ends at
					// the last closing brace, so "5_0_x{"k":{}}y" yields cmd 5, result 0 and body
					// {"k":{}}, dropping x and y.
					int iBroPtLoc = strLast.indexOf('{');
					if(iBroPtLoc < 0)
					{
						Log.e(TAG, "pause jni date 2 param fail, 3");
					}
					else
					{
						String strBody = strLast.substring(iBroPtLoc, strLast.length());
						
						int iEndPtLoc = strBody.lastIndexOf('}');
						if(iEndPtLoc < 0)
						{
							Log.e(TAG, "pause jni date 2 param fail, 4");
						}
						else
						{
							String strDataFinal = strBody.substring(0, iEndPtLoc+1);
							
							jni_outparam = new JniParam(iCmdField, iRetField, strDataFinal);
						}
					}
				}
			}
		}
		
		return jni_outparam;
	}

	
	public String getBody()
	{
		return strBody;
	}
	
	public int getCmdType()
	{
		return iCmdType;
	}
	
	public int getResult()
	{
		return iResult;
	}
	
}
