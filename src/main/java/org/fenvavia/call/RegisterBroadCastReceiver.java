/*
 * Listens for registration and SIP stack broadcasts on behalf of a TelephoneTool and turns them
 * into actions on that tool. A registration success or failure is passed to the tool's
 * registerInterface callback as 1 or -1. A stack stop, while the tool is still initialised,
 * restarts the SIP service and re-registers with the parameters saved by the last register call.
 * The receiver keeps no state beyond the tool reference and reads the tool's package-private
 * fields directly, so it has to stay in the same package.
 */
package org.fenvavia.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.fenvavia.ngn.events.NgnEventArgs;
import org.fenvavia.ngn.events.NgnRegistrationEventArgs;
import org.fenvavia.ngn.events.NgnStackEventArgs;

class RegisterBroadCastReceiver extends BroadcastReceiver {
	
	private static final String TAG = "TelephoneTool";
	
	/**
	 * Owner whose callback, SIP service, init flag and saved registration parameters are read on
	 * each broadcast.
	 */
	final TelephoneTool telephoneTool;
	
	RegisterBroadCastReceiver(TelephoneTool toolHandler)
	{
		this.telephoneTool = toolHandler;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		int iEvenRet = 0;
		if(null == intent)
		{
			Log.w(TAG, "recv reg or stack event, but intent null");
			return ;
		}
		String action = intent.getAction();
		if(null == action)
		{
			Log.w(TAG, "recv reg or stack event, but action null");
			return ;
		}
		// At most one of these is filled, chosen by the action; an action matching neither leaves
		// both null and the method ends without effect.
		NgnRegistrationEventArgs args = null;
		NgnStackEventArgs stArgs = null;
		if(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action))
		{
			args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
			if (args == null)
			{
				Log.w(TAG, "recv register event, but args is null");
				return;
			}
		}
		else if(NgnStackEventArgs.ACTION_STACK_EVENT.equals(action))
		{
			stArgs = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
			if(null == stArgs)
			{
				Log.w(TAG, "recv register event, but args is null");
				return;
			}
		}
		
		if(null != args)
		{
			switch(args.getEventType())
			{
			case REGISTRATION_OK:
				 // Example: REGISTRATION_OK gives 1 to getRegisterResult and REGISTRATION_NOK
				 // gives -1; with no callback set the result is only logged.
				 iEvenRet = 1;
				if(null != telephoneTool.registerInterface)
					telephoneTool.registerInterface.getRegisterResult(iEvenRet);
				else
				{
					Log.i(TAG, "reg callback is null");
				}
				Log.i(TAG, "register OK");
			break;
			case REGISTRATION_NOK:
				iEvenRet = -1;
				if(null != telephoneTool.registerInterface)
					telephoneTool.registerInterface.getRegisterResult(iEvenRet);
				else 
					Log.i(TAG, "reg callback is null");
				Log.i(TAG, "register failed");
			break;
			default:
				Log.i(TAG, "register msg, type:" + args.getEventType());
				break;
			}
		}
		else if(null != stArgs)
		{
			switch(stArgs.getEventType())
			{
			case START_NOK:
				Log.e(TAG, "big err, sipStack start failed, info:" + stArgs.getPhrase());
			break;
			case STOP_OK://协议栈停止后重新启动并再次注册
				Log.e(TAG, "sipStack stoped, info:" + stArgs.getPhrase());
				// destroy clears m_bIsInit before stopping the stack, so a stop it causes is not
				// followed by a restart. m_RegParam is set here because register stores it before
				// it registers this receiver.
				if(telephoneTool.m_bIsInit && telephoneTool.mSipService != null){
					Log.e(TAG, "reRegister sip");
					telephoneTool.mSipService.start();
					// Goes through the six-argument register, which returns -7 without
					// re-registering if the service still reports registered, and otherwise
					// rewrites the configuration and reschedules the expiry timer.
					telephoneTool.register(telephoneTool.m_RegParam.strUserName, telephoneTool.m_RegParam.strPassword, 
							telephoneTool.m_RegParam.strServerIP, telephoneTool.m_RegParam.strServerPort, 
							telephoneTool.m_RegParam.context, telephoneTool.m_RegParam.lExpires);
				}
			break;
			default:
				
			break;
			}
		}
	}

}
