/*
 * Runs as a started, unbound Android service that relays native IM events: onCreate registers a
 * broadcast receiver for six package-type actions and onDestroy removes it. Each received intent
 * carries a MyJniEventArgs payload, which is parsed into a JniParam and handed to MeetManager for
 * voice-system packets or PersManager for personal packets. The static number set through
 * ImServSetMyNumb is shared by all callers in the process.
 */
package com.lorbenix.im;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lorbenix.jni.service.impl.JniFuncConst;
import com.lorbenix.jni.service.impl.JniParam;
import com.lorbenix.jni.service.impl.MyJniEventArgs;
import com.lorbenix.meet.MeetManager;
import com.lorbenix.pers.PersManager;

public class ImService extends Service
{
	private static final String TAG = "ImService";
	
	private BroadcastReceiver mBReceiver = null;
	
	/**
	 * Static, so the value outlives any one service instance and can be read before the service
	 * starts; it stays an empty string until set.
	 */
	private static String m_myNum = "";
	
	public static void ImServSetMyNumb(String strName)
	{
		Log.i("ImService", "imServer set my num:"+strName);
		m_myNum = strName;
	}
	
	public static String ImServerGetMyNumber()
	{
		return m_myNum;
	}
	
	private int regBroadCast()
	{
		// Guards against a second registration; the receiver is created and registered at most
		// once until unRegBroadCast clears it.
		if(null == mBReceiver)
		{
			mBReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent)
				{
					String strAct = intent.getAction();
					if(null == strAct || strAct.length() < 1)
					{
						Log.w(TAG, "broadcast recv action is null or empty");
						return;
					}
					
					Log.i(TAG, "recv broadcast:" + strAct);
					if( TextUtils.equals(strAct, JniFuncConst.ImPkgType.PKG_TYPE_SECURE.str())
						|| TextUtils.equals(strAct, JniFuncConst.ImPkgType.PKG_TYPE_CONTACT.str())
						|| TextUtils.equals(strAct, JniFuncConst.ImPkgType.PKG_TYPE_CLUSTER.str())
						|| TextUtils.equals(strAct, JniFuncConst.ImPkgType.PKG_TYPE_VOICESYS.str())
						|| TextUtils.equals(strAct, JniFuncConst.ImPkgType.PKG_TYPE_POSITION.str())
						|| TextUtils.equals(strAct, JniFuncConst.ImPkgType.PKG_TYPE_PERSONAL.str())
					)
					{
						// The extra can be absent, in which case the empty string falls through
						// and pauseJniData2Param returns null, logging a parse failure.
						MyJniEventArgs myEventArgs = (MyJniEventArgs)intent.getParcelableExtra("MyJniEventArgs");
						String strJniData = "";
						if(null != myEventArgs)
						{
							strJniData = myEventArgs.getmJniData();
						}

						Log.i(TAG, "broadcast recv msg:"+strJniData);
						JniFuncConst.ImPkgType eMyPkgType = JniFuncConst.ImPkgType.convStr2Cmd(strAct);
						// position packets are not handled here
						if(JniFuncConst.ImPkgType.PKG_TYPE_POSITION != eMyPkgType)
						{
							JniParam jniParam = JniParam.pauseJniData2Param(strJniData);
							if(null == jniParam)
							{
								Log.e(TAG, "parse im exchange data faled");
							}
							else
							{
								// Only voice-system and personal packets are routed onward;
								// secure, contact and cluster packets are parsed and then not used
								// here.
								if(JniFuncConst.ImPkgType.PKG_TYPE_VOICESYS == eMyPkgType)
								{
									MeetManager.getInstance().meetProcJniData(jniParam, context);
								}
								else if(JniFuncConst.ImPkgType.PKG_TYPE_PERSONAL == eMyPkgType)
								{
									PersManager.getInstance().persProcJniData(jniParam, context);
								}
							}
						}
					}
					else if(TextUtils.equals(strAct, "fileTransNtfUI"))
					{
					}
				}
			};
			
			// The filter lists the same six actions the receiver tests, so an action must be added
			// in both places to be handled.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(JniFuncConst.ImPkgType.PKG_TYPE_SECURE.str());
			intentFilter.addAction(JniFuncConst.ImPkgType.PKG_TYPE_CONTACT.str());
			intentFilter.addAction(JniFuncConst.ImPkgType.PKG_TYPE_CLUSTER.str());
			intentFilter.addAction(JniFuncConst.ImPkgType.PKG_TYPE_VOICESYS.str());
			intentFilter.addAction(JniFuncConst.ImPkgType.PKG_TYPE_POSITION.str());
			intentFilter.addAction(JniFuncConst.ImPkgType.PKG_TYPE_PERSONAL.str());
			// From API 33 the receiver is registered as not exported, and below it only senders
			// holding the app's own signature permission reach it, so only this app's broadcasts
			// reach it. JniBroadcastSender sets the package on every intent, so they
			// still arrive.
			if(Build.VERSION.SDK_INT >= 33)
			{
				registerReceiver(mBReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				registerReceiver(mBReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}
		}
		
		return 0;
	}
	
	private int unRegBroadCast()
	{
		if(null != mBReceiver)
		{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so the null check and reset keep a repeated call harmless.
			unregisterReceiver(mBReceiver);
			mBReceiver = null;
		}
		
		return 0;
	}

	@Override
	public IBinder onBind(Intent i)
	{
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		Log.i("ImService", "service oncreate in");
		
		regBroadCast();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		Log.i("ImService", "service ondestroy in");
		
		unRegBroadCast();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		
		Log.i("ImService", "service onstart in");
	}
	
	

	
}
