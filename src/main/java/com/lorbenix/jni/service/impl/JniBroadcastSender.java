/*
 * Sends this app's broadcasts for native events: file-transfer progress under the fileTransNtfUI
 * action, and IM packets under their package-type action wrapped in MyJniEventArgs. setContext
 * must run first; until then both senders build the intent, log a warning and return -1 without
 * sending.
 */
package com.lorbenix.jni.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

public class JniBroadcastSender
{
	private static final String TAG = "JniBroadcastSender";

	private static Context m_context = null;
	
	
	public static int broadFtProgress(String strID, int iState, String strData)
	{
		Intent ft_broad_intent = new Intent("fileTransNtfUI");
		
		ft_broad_intent.putExtra("uuID", strID);
		ft_broad_intent.putExtra("iStaTE", iState);
		ft_broad_intent.putExtra("notifydaTA", strData);
		
		if(null == m_context)
		{
			Log.w(TAG, "ft send broadcast failed, context is null");
			return -1;
		}
		else
		{			
			// Setting the package limits delivery to receivers in this application, which
			// ImService's non-exported registration needs.
			ft_broad_intent.setPackage(m_context.getPackageName());
			m_context.sendBroadcast(ft_broad_intent);
		}
		
		return 0;
	}
	
	public static int broadJniEvent(String strPkgType, String strMsg)
	{
		Intent ev_broad_intent =new Intent(strPkgType);
		
		final Parcelable p1 = new MyJniEventArgs(strMsg);
		ev_broad_intent.putExtra("MyJniEventArgs", p1);

		if(null == m_context)
		{
			Log.w(TAG, "im send broadcast failed, context is null");
			return -1;
		}
		else
		{
			ev_broad_intent.setPackage(m_context.getPackageName());
			m_context.sendBroadcast(ev_broad_intent);
		}
		
		return 0;
	}
	
	public static void setContext(Context context)
	{
		m_context = context;
	}
}
