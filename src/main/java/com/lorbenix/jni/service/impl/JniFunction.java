/*
 * Bridges Java and the native im_interface library: the static native methods carry requests for
 * login, messaging, clusters, contacts, positions, meetings and personal settings as strings and
 * integers, and each returns an int. In the other direction, notifyUI takes a type-prefixed
 * string, splits it and rebroadcasts the content through JniBroadcastSender, where ImService picks
 * it up. The library is loaded once, when the class is first initialized.
 */
package com.lorbenix.jni.service.impl;

import android.util.Log;

public class JniFunction
{	
	public static final String TAG = "JniFunction_java";
	
	
	/**
	 * Not static, unlike the natives, so whoever calls it needs a JniFunction instance; null or
	 * empty input is only logged.
	 */
	public void notifyUI(String notifyData)
	{
		if(notifyData != null && notifyData.length()>=1)
		{
			// data format: <type>_<content>
			int iSpLoc = notifyData.indexOf("_");
			if(iSpLoc < 0 || iSpLoc >= notifyData.length())
			{
				Log.e(TAG, "ntfui, data fromat err");
			}
			else
			{
				// Splits at the first underscore only: "7_a_b" gives type "7" and content "a_b",
				// while "_x" gives an empty type and "7_" empty content, and both are still
				// broadcast.
				String strType = notifyData.substring(0, iSpLoc);
				String strContent = notifyData.substring(notifyData.indexOf("_")+1, notifyData.length());
				Log.i(TAG, "jni uper, type["+strType+"],data["+strContent+"]");
				
				// The converted type becomes the intent action, which ImService compares with
				// ImPkgType str() values; the send's return code is ignored, so a missing context
				// shows only in the sender's log.
				JniBroadcastSender.broadJniEvent(JniFuncConst.ImPkgType.convStr2Str(strType), strContent);
			}
		}
		else
		{
			Log.e(TAG, "ntfui, c up data empty");
		}
	}
	
	
	/**
	 * Each native is resolved against im_interface on its first call; if the library lacks a
	 * matching symbol, that call throws UnsatisfiedLinkError instead of returning an error code.
	 */
	public static native int login(String userData, int type, String psw);
	
	public static native int logout(String strUsrData);
	
	public static native int sendHBTPackage(String strUsrData);
	
	public static native int modifyPassword(String strUsrData);
	
	public static native int setAuthToken(int type, String token);
	
	public static native int applyAccount(String strUsrData, int iDevType, String serialNoBody);
		
	public static native int initer();
	
	public static native int destroy();
	
	/**
	 * These answer calls take the packet ID first and a notice ID or data string, the shape shared
	 * by the other Answer natives in the msg, clu, cont and meet groups.
	 */
	public static native int evnNoticeAnswer(int winpktid, String strNtfID);
	
	public static native int secuFriendsStatusNtfAnswer(int winpktid, String strData);
	
	public static native int secuUserReloginNtfAnswer(int winpktid, String strData);
	
	
	public static native int msgTextStateGet(String strList);
	
	public static native int msgFileStateGet(String strList);
	
	public static native int msgFileListGet(String strList);
	
	public static native int msgFileDelete(String strList);
	
	public static native int msgFileRename(String strList);
	
	public static native int msgTextSend(String strData);
	
	public static native int msgFileUpload(String strData);
	
	public static native int msgFileDownload(String strData);
	
	public static native int msgTextAnswer(int winpktid, String strNtfID);
	
	public static native int msgFileEventAnswer(int winpktid, String strNtfID);
	
	
	public static native int cluCreate(String strList);
	
	public static native int cluExit(String strList);
	
	public static native int cluJoin(String strList);
	
	public static native int cluFree(String strList);
	
	public static native int cluAddMembByMgr(String strList);
	
	public static native int cluDelMembByMgr(String strList);
	
	public static native int cluSearchCluster(String strList);
	
	public static native int cluGetCluInfoByID(String strList);
	
	public static native int cluUpdateCluInfo(String strList);
	
	public static native int cluUpdateMembInfo(String strList);
	
	public static native int cluGetMembInfoByID(String strList);
	
	public static native int cluAuth2Memb(String strList);
	
	public static native int cluGetCluSumm(String strList);
	
	public static native int cluGetCluByIndex(String strList);
	
	public static native int cluGetMembCntByCluNum(String strList);
	
	public static native int cluGetMembByIndex(String strList);
	
	public static native int cluGetMembByCluNum(String strList);
	
	public static native int cluNotifyAnwser(int winpktid, String strNtfID);
	
	
	public static native int contMembAdd(String strData);
	
	public static native int contMembDelete(String strList);
	
	public static native int contMembUpdate(String strList);
	
	public static native int contMembAddReply(String strList);
	
	public static native int contMembSelect(String strList);
	
	public static native int contMembMove(String strList);
	
	public static native int contMembAddAnswer(int winpktid, String strNtfID);
	
	public static native int contMembAddReplyAnswer(int winpktid, String strNtfID);
	
	public static native int contMembDeleteAnswer(int winpktid, String strNtfID);
	
	
	public static native int posUpload(String strData);

	public static native int posUpSign(String strData);

	public static native int posQueryOneHistroy(String strData);
	
	public static native int posQueryOnePos(String strData);
	
	public static native int posQueryFriendsPos(String strData);
	
	public static native int posQueryAreaPos(String strData);
	
	public static native int posQueryAllPos(String strData);

	
	public static native int meetStart(String strData);
	
	public static native int meetEnd(String strData);
	
	public static native int meetInviteUser(String msgBody);
	
	public static native int meetkickUser(String msgBody);
	
	public static native int meetSetSubPic(String msgBody);
	
	public static native int meetGetMember(String msgBody);
	
	public static native int meetMuteMember(String msgBody);
	
	public static native int meetNtfMembStatAnswer(int winpktid, String strNtfID);
	
	
	public static native int contGroupAdd(String strData);
	
	public static native int contGroupUpdate(String strData);
	
	public static native int contGroupDelete(String strData);
	
	public static native int contGroupGetCnt(String strData);
	
	public static native int contGroupGetInfo(String strData);
	
	public static native int contGroupGetMemb(String strData);
	
	
	public static native int persGetMyInfo(String strData);
	
	public static native int persSetMyInfo(String strData);
	
	public static native int persGetSipConfig(String strData);
	
	public static native int persGetMyStatus(String strData);
	
	public static native int persSetMyStatus(String strData);
	
	
	public static native int acLogWriteLog(String strList);
	
	
	/**
	 * Runs once at class initialization, before any native or notifyUI can be reached; if the
	 * library cannot be found, the UnsatisfiedLinkError escapes here and later uses of the class
	 * fail with NoClassDefFoundError.
	 */
	static
	{
		System.loadLibrary("im_interface");
	}
	
}
