/*
 * Requests SIP settings from native code and handles the native reply. persGetSipInfo starts the
 * request. persProcJniData turns the JSON reply into a PersEventSipInfoArgs, keeps it in mSipInfo
 * and passes it to ftBroadGetSipinfoRlt for an app broadcast.
 */
package com.lorbenix.pers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorbenix.jni.service.impl.JniFunction;
import com.lorbenix.jni.service.impl.JniParam;

import org.json.JSONException;
import org.json.JSONObject;

public class PersManager {
	public static final String TAG="PersManager";    

	static PersManager mInstance = null;

    PersEventSipInfoArgs mSipInfo=null;
	
	public static PersManager getInstance(){
		
		if(mInstance==null){
			mInstance = new PersManager();
		}
		
		return mInstance;
	}
	
	public int persGetSipInfo()
	{
		String requestBody="";
		// The request carries an empty body, and the native function's return code is handed back
		// unchanged.
		return JniFunction.persGetSipConfig(requestBody);
	}
	
	
	public int persProcJniData(JniParam jniParam,Context ctx){
		String cmdRlt="";
		
		cmdRlt="获取sip信息";
		if(jniParam.getResult()==0){
			cmdRlt+="成功";
		}else{
			cmdRlt+="失败";
		}
		Log.i(TAG, cmdRlt);

		int nResult=jniParam.getResult();
		String sipPhone="";
		String sipAddr="";
		String sipPort="";
		
		String body=jniParam.getBody();
		try {
			// A key missing from the body leaves its field as an empty string; on a JSON error,
			// fields read before it keep their values.
			JSONObject jbody = new JSONObject(body);
			if (jbody.has("sipphone")) {
				sipPhone = jbody.getString("sipphone");
			}
			if (jbody.has("sipaddr")) {
				sipAddr = jbody.getString("sipaddr");
			}
			if (jbody.has("sipport")) {
				sipPort = jbody.getString("sipport");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i(TAG, "sip info:"+sipAddr+","+sipPort+","+sipPhone);

		// The native result code travels with the fields, so receivers can see a failure even
		// though empty values are sent.
		mSipInfo=new PersEventSipInfoArgs(sipAddr,sipPort,sipPhone,nResult);
		ftBroadGetSipinfoRlt(mSipInfo,ctx);
		
		return 0;
	}
	
	private int ftBroadGetSipinfoRlt(PersEventSipInfoArgs args,Context ctx)
	{
		int result = -1;

		// Returns -1 without broadcasting when either argument is null; otherwise returns 0 once
		// the Intent is sent.
		if (args == null || ctx == null) {
			return result;
		}

		Intent intent = new Intent(PersEventSipInfoArgs.ACTION_EVENT_PERS_SIP_ARGS);
		intent.putExtra(PersEventSipInfoArgs.IM_EVENT_ARGS, args);
		ctx.sendBroadcast(intent);

		return 0;
	}
	
}
