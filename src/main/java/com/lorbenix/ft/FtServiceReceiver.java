/*
 * Receives the service's broadcasts and routes them by action. Message packages from the JNI layer
 * are parsed into an ImMsgParam and dispatched to FtManager by command type. Responses go straight
 * to their handlers, incoming file events and text messages are answered through JniFunction
 * before being handed on, and status responses are rebroadcast as intents carrying result and json
 * extras. Transfer progress broadcasts go to ftProcProcess. A restart broadcast uninitializes the
 * native module, cancels the service's pending init task and timer, and initializes again.
 */
package com.lorbenix.ft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lorbenix.jni.service.impl.JniFuncConst;
import com.lorbenix.jni.service.impl.JniFunction;
import com.lorbenix.jni.service.impl.MyJniEventArgs;
import com.lorbenix.jni.service.impl.ftFunction;

class FtServiceReceiver extends BroadcastReceiver{
    /**
     * The owning service; its init task and timer fields are cancelled and cleared here on
     * restart.
     */
    final FtService service;
	FtServiceReceiver(FtService av) {		
		super();
		service = av;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		if (strAction == null || strAction.length() < 1) {
			Log.w("FtService", "broadcast recv action is null or empty");
		}
		else {
		  String strRecvData;

		  if (TextUtils.equals(strAction, JniFuncConst.ImPkgType.PKG_TYPE_MESSAGE.str())) {
		        // A missing extra gives an empty string, which is still passed to the parser; a
		        // null parse result is only logged.
		        MyJniEventArgs evntArg = intent.getParcelableExtra("MyJniEventArgs");
		        if (evntArg != null) {
		            strRecvData = evntArg.getmJniData();
		        } else {
		            strRecvData = "";
		        }

		        Log.i("FtService", "broadcast recv msg:" + strRecvData);
		        // deal data
		        FtManager.ImMsgParam msgData = FtManager.pauseJniData2Param(strRecvData);
		        if (null == msgData) {
		            Log.e("FtService", "parse immsg exchange data faled");
		        }
		        else
		        {
		          	int iRet = msgData.getCmdType();
		          	if (iRet == JniFuncConst.ImCmdMessage.MSG_FILE_SEND_RESP.value() ||
                      iRet == JniFuncConst.ImCmdMessage.MSG_FILE_GET_RESP.value() ) {
                   		FtManager.getInstance().ftProcExchangeResp(msgData);
		          	}
		          	else if (iRet == JniFuncConst.ImCmdMessage.MSG_FILE_EVENT_REQ.value()) {
                    // response
                    JniFunction.msgFileEventAnswer(msgData.getResult(), msgData.getBody());
                    // Handled only after the request has been answered through JniFunction.
                    FtManager.getInstance().ftProcNewFileNtf(msgData);
		          	}
              else if (iRet == JniFuncConst.ImCmdMessage.MSG_TEXT_SEND_RESP.value()) {
                  FtManager.getInstance().ftTextProcResp(msgData);
              }
              else if (iRet == JniFuncConst.ImCmdMessage.MSG_TEXT_SEND_REQ.value()) {
                  //response
                  JniFunction.msgTextAnswer(msgData.getResult(), msgData.getBody());
                  FtManager.getInstance().ftTextProcNew(msgData);
              }
              else if (iRet == JniFuncConst.ImCmdMessage.MSG_TEXT_STATUS_RESP.value()) {
                  // Status results are not processed here. They are forwarded as separate
                  // broadcasts, "message_status" for text and "audio_status" for the file status
                  // response.
                  Intent iMsg = new Intent("message_status");
                  iMsg.putExtra("result", msgData.getResult());
                  iMsg.putExtra("json", msgData.getBody());
                  context.sendBroadcast(iMsg);
              }
              else if (iRet == JniFuncConst.ImCmdMessage.MSG_FILE_STATUS_RESP.value()) {
                  Intent iMsg = new Intent("audio_status");
                  iMsg.putExtra("result", msgData.getResult());
                  iMsg.putExtra("json", msgData.getBody());
                  context.sendBroadcast(iMsg);
              }
		          	else {
		          		Log.w("FtService", "unknown this msg:"+ strRecvData);
		          	}
		        }

		  }
		  else if (TextUtils.equals(strAction, "fileTransNtfUI")) {
		    	String strUuid = intent.getStringExtra("uuID");
		    	// A missing state extra reads as -1; only an empty or absent uuid stops the call.
		    	int iState = intent.getIntExtra("iStaTE",-1);
		    	String strNofiyData = intent.getStringExtra("notifydaTA");
		    	if(strUuid == null||strUuid.length() < 1){
            Log.w("FtService","recv fttrans callback, but transID null:" + strUuid);
		    	}
		    	else
		    		FtManager.getInstance().ftProcProcess(strUuid,iState,strNofiyData);
		  }
		  else if (TextUtils.equals(strAction, FtService.FTLIB_RESTART)){
		  	// The module is uninitialized first, and the pending task and timer are cancelled and
		  	// set to null before initFttransLib runs.
		  	ftFunction.ftModuleUnInit();
		    /* 再次做初始化 */
		    if(service.taskFtLibInit != null){
		      service.taskFtLibInit.cancel();
		      service.taskFtLibInit = null;
		    }
		    if(service.timerFtLibInit != null){
		      service.timerFtLibInit.cancel();
		      service.timerFtLibInit = null;
		    }	
		    service.initFttransLib();
		  }
		}
	}
}
