/*
 * Ties file transfer to a service's lifetime. onCreate gives FtManager its context, registers
 * FtServiceReceiver for the message packet action, "fileTransNtfUI" and FTLIB_RESTART, and then
 * starts the ft_interface library on a timer thread. onDestroy unregisters the receiver, cancels
 * the timer and uninitialises the library. FtServSetMyNumb is static and works without a service
 * instance, setting the sender number in FtManager and the account in FtDbManager.
 */
package com.lorbenix.ft;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.lorbenix.jni.service.impl.JniFuncConst;
import com.lorbenix.jni.service.impl.ftFunction;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件传输服务: 初始化传输库, 接收消息包、传输进度与重启传输库的广播(FtServiceReceiver)。
 */
public class FtService extends Service
{
	private static final String TAG = "FtService";

	/** 重新初始化传输库的广播 action */
	public static final String FTLIB_RESTART = "com.lorbenix.ft.FtService.FTLIB_RESTART";

	/**
	 * Kept as fields so onDestroy can cancel the timer.
	 */
	TimerTask taskFtLibInit = null;
	Timer timerFtLibInit = null;

	private FtServiceReceiver mReceiver = null;

	/** 登录成功后设置本机号码: 发送方号码与文件记录的帐号 */
	public static void FtServSetMyNumb(String strNum)
	{
		Log.i(TAG, "ftService set my num:" + strNum);
		FtManager.setMyNumber(strNum);
		FtDbManager.setDbMyNumber(strNum);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		FtManager.getInstance().init(this);

		// Registers only once per service instance.
		if (mReceiver == null)
		{
			mReceiver = new FtServiceReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(JniFuncConst.ImPkgType.PKG_TYPE_MESSAGE.str());
			filter.addAction("fileTransNtfUI");
			filter.addAction(FTLIB_RESTART);
			// From API 33 a dynamic receiver must state whether it is exported; below that, a
			// permission string built from the package name is passed, and senders must hold it.
			if (Build.VERSION.SDK_INT >= 33)
			{
				registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				registerReceiver(mReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}
		}
		initFttransLib();
	}

	/** 在后台定时器线程中初始化传输库 */
	void initFttransLib()
	{
		timerFtLibInit = new Timer();
		taskFtLibInit = new TimerTask()
		{
			@Override
			public void run()
			{
				int iRet = ftFunction.ftModuleInit();
				Log.i(TAG, "ft lib init rlt:" + iRet);
			}
		};
		// A delay of 0 runs the native init once, right away, on the Timer's own thread instead of
		// the main thread.
		timerFtLibInit.schedule(taskFtLibInit, 0);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mReceiver != null)
		{
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (timerFtLibInit != null)
		{
			timerFtLibInit.cancel();
			timerFtLibInit = null;
		}
		ftFunction.ftModuleUnInit();
	}

	/**
	 * Returns null: the service is only started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
