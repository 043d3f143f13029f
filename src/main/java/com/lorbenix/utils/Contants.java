/*
 * Holds app-wide keys for preferences, Intent extras and actions, along with request codes and
 * message codes. A few mutable static fields, such as userId and USER_PIC, carry shared runtime
 * state. It also supplies static helpers: EXIF-based bitmap rotation, a subsampling rate chosen
 * from image size, and a single-file copy. bitmapRotateProc reads the orientation with
 * getBitmapDegree and only then calls rotateBitmapByDegree, which may recycle the bitmap passed
 * in.
 */
package com.lorbenix.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * app内常量定义
 */
public class Contants {
	// 记住注册信息
	public static final String REMEBER_RIGISTER_INFO = "remember_register_info";
	public static final String REMEBER_FIRST_START = "REMEBER_FIRST_START";
	//保存好友列表版本号
	public static final String FRIEND_LIST_VERSON = "FRIEND_LIST_VERSON";
	//保存通讯录版本号
	public static final String EMPHONE_BOOK_VERSON = "EMPHONE_BOOK_VERSON";
	
	// 自动登录标识
	public static final String AUTO_LOGIN = "auto_login";
	// 自动登录用户的id
	public static final String AUTO_LOGIN_USERID = "user_id";
	// 自动登录用户的密码
	public static final String AUTO_LOGIN_PWD = "pwd";
	//连接服务器超时标记
	public static final String CONNECT_SERVER_TIME_OUT = "CONNECT_SERVER_TIME_OUT_RZT_RZT";
	// 局域网设备服务器信息
	public static final String UDP_SERVER_INFO = "UDP_SERVER_INFO";
	// 局域网设备服务器端口号信息
	public static final String UDP_PORT_INFO = "UDP_PORT_INFO";
	// 消息类型点对点
	public static final String IM_TO = "direct";
	// 退出action
	public static final String LOGOUT_ACTION = "com.rongzthitong.action.logout";
	// 登陆的用户id
	public static final String LOGIN_USER_ID = "LOGIN_USER_ID";
	// 拨打电话
	public static String PHONE_NUMBER_KEY = "PHONE_NUMBER_KEY";
	//当前用户在线状态
	public static final String CURRENT_STATUS = "CURRENT_STATUS";
	
	//当前是否收到来点  true:收到来电  false：没有来电
	public static final String CALL_TYPE = "CALL_TYPE";
	//收到来电电话号码
	public static final String CALL_PHONE_ID = "CALL_PHONE_ID";
	//接受的电话
	public static String EXTRAT_RECEIVE_CALL = "EXTRAT_RECEIVE_CALL";
	
	//拨打电话成功后的ID
	public static final String EXTRAT_SIP_SESSION_ID = "EXTRAT_SIP_SESSION_ID";
	//邀请语音还是邀请视频聊天
	public static final String VIDEO_CALL_TYPE = "VIDEO_CALL_TYPE";

	//接收消息成员的ID
	public static final String RECEIVER_ID = "RECEIVER_ID";
	//消息类型  文字消息、语音消息、视频消息
	public static final String MSG_TYPE = "MSG_TYPE";
	//个人选中的当前要发送的人 或者群 ID
	public static final String CURRENT_MEMBER_ID = "CURRENT_MEMBER_ID";

	//当前群组类型
	public static final String CURRENT_LIST_TYPE = "CURRENT_LIST_TYPE";
	//当前群组ID
	public static final String CURRENT_GROUP_ID = "CURRENT_GROUP_ID";
	//当前群组群成员用户ID，用于查询群成员名单
	public static final String CURRENT_GROUP_USER_IDS = "CURRENT_GROUP_USER_IDS";

	//发送消息成员的ID
	public static final String SENDER_ID = "SENDER_ID";
	//发送时间
	public static final String SENDER_TIME = "SENDER_TIME";
	public static final String SEND_CONTENT = "SEND_CONTENT";

	//跳转到群消息页面标记
	public static final String IS_GROUP_UPDATED = "IS_GROUP_UPDATED";
	//跳转到群消息页面标记
	public static final String SHOW_UPDATE_MESSAGE = "SHOW_UPDATE_MESSAGE";
	//跳转到好友页面标记
	public static final String SHOW_UPDATE_FRIEND = "SHOW_UPDATE_FRIEND";
	//跳转到坐席页面标记
	public static final String SHOW_UPDATE_AGENT = "SHOW_UPDATE_AGENT";	
	
	//好友选择界面中标记来源的action 1、添加好友  3： 代表添加坐席
	public final static int ACTION_SHOW_FRIEND = 1;
	public final static int ACTION_SHOW_AGENT = 3;
	public final static int ACTION_SHOW_SMS = 4;
	public final static int ACTION_ADD_FRIEND_TO_FRIEND = 11;
	public final static int ACTION_ADD_FRIEND_TO_AGENT = 33;

	//tempTalkId
	public static final String TEMPTALKID = "tempTalkId";
	public static final String GROUP_ID = "groupId";
	//当前群主当前最多群
	public static int maxGroupId = -1;
	//群id隐藏KEY
	public static final String HASTEMPTALKID = "hasTempTalkId";	
	//成员id隐藏KEY
	public static final String MEMBER_ID = "memberId";	
	
	//记住结束的本次通话是否是视频电话
	public static final String END_PPT_CALL = "END_PPT_CALL";
	//记住结束的本次通话是否是视频电话
	public static final String REMEMBER_PPT_CALL = "REMEMBER_END_PPT_CALL";
	//记住结束的本次通话是群组还是好友PPT
	public static final String REMEMBER_PPT_GROUPID = "REMEMBER_END_PPT_GROUPID";

	// action已完成，更新到ui上
	public static final int CLOSEDIALOG = 50;
	// action已完成，更新到ui上
	public static final int PEOPLELOGIN_CLOSEDIALOG = 51;
	// action已完成，更新到ui上
	public static final int HANG_UP_EVENT = 1005;
	// action结束通话，更新到ui上
	public static final int EVENT_ENABLE_BTN = 1006;
	// action 更新用户头像成功,更新首页
	public static final int UPDATE_USER_PIC = 1008;
	// action 结束通话,更新ui
	public static final int END = 1007;

	// 是否拍议的ppt
	public static String BEGINE_PPT_CALL = "BEGINE_PPT_CALL";
	
	// 用户选择的头像类型 0代表默认头像  -1代表已修改头像
	public static int USER_PIC = -1;
	//照相机拍摄的头像
	public static Uri PHOTOGRAPH_URL = null;
	//视频拍摄uri
	public static Uri VIDEO_URL = null;
	//拍摄视频ID
	public static final int RECORD_VIDEO = 100;
	//视频返回ID
	public static final int RECORD_VIDEO_RESULT = 101;
	
	
	// 读取手机联系人请求ID
	public final static int SELECT_CONTACT_QUEST = 100;
	// 读取手机联系人返回
	public final static int SELECT_CONTACT_RESPONSE = 101;
	public final static String SELECT_CONTACT_DATA = "SELECT_CONTACT_DATA";
	
	//图片文件夹
	@SuppressLint("SdCardPath")
	public static final String FILE_SDCARD_PATH = "/sdcard/rzt/";
	// 图片头信息
	public static final String IMAGE_UNSPECIFIED = "image/*";

	// 用于通知提醒短信消息的ID
	public final static int NOTIF_SMS_ID = 19833893;

	/**
	 * Mutable and starts as an empty string, so code that reads it before a value is assigned gets
	 * an empty string, not null.
	 */
	public static String userId = "";
	public static String LAST_LOGIN_USER = "last_login_user";
	//设置群组ID
	public static final int  GROUP_REQUEST_CODE = 102;
	public static final int GROUP_RESULT_CODE = 103;
	public static final String CONTENT_TITLE = "Demo IM";
	
	public static final String CURRENT_GROUP_TYPE = "CURRENT_GROUP_TYPE";

	
	/**
	 * Returns the source itself when no rotation is needed. Otherwise it returns the result of
	 * rotateBitmapByDegree, after which bitmapSource may already be recycled and must not be
	 * drawn.
	 */
	public static Bitmap bitmapRotateProc(Bitmap bitmapSource, String filepath){
		Bitmap bitmapResult = null;
		int degreeRotate;

		degreeRotate = getBitmapDegree(filepath);
		if(degreeRotate == 0){
			return bitmapSource;
		}
		bitmapResult = rotateBitmapByDegree(bitmapSource, degreeRotate);
		return bitmapResult;
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other value gives 0, including
	 * mirrored orientations, a missing tag (read as ORIENTATION_NORMAL) or a file that cannot be
	 * read.
	 */
	public static int getBitmapDegree(String path){
		int degreeRotate = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch(orientation){
			case ExifInterface.ORIENTATION_ROTATE_90:
				degreeRotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degreeRotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				// ROTATE_270 continues into default, which does nothing, so 270 is still returned.
				degreeRotate = 270;
			default:
				break;
			
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return degreeRotate;
	}

	/**
	 * Builds a rotated copy of the whole bitmap with filtering; at 90 or 270 degrees width and
	 * height swap, so 400x300 becomes 300x400.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bitmapSource, int degrees){
		Bitmap bitmapReturn = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		try{
			bitmapReturn = Bitmap.createBitmap(bitmapSource, 0, 0, bitmapSource.getWidth(), bitmapSource.getHeight(), matrix, true);
		}catch(OutOfMemoryError error){
			bitmapReturn = null;
		}
		if(bitmapReturn  == null){
			bitmapReturn = bitmapSource;
		}
		// Recycles the source only when a new bitmap was made, so on the fallback path the
		// caller's bitmap stays usable; after a successful rotation the caller must stop using
		// bitmapSource.
		if(bitmapSource !=  bitmapReturn){
			bitmapSource.recycle();
		}
		return bitmapReturn ;
	} 


	/**
	 * Chooses a subsampling factor. The requested rate is first clamped to 1..16, with zero or
	 * negative meaning 1, and then adjusted by image size, applying only the first matching size
	 * branch.
	 */
	public static int computePicCompressRate(int orgWidth, int orgHeight, int compressRate){
		int rate = 1;

		if(compressRate > 0){
			if(compressRate < 16){
				rate = compressRate;
			}else{
				rate = 16;
			}
		}

		// For example, 80x2000 at rate 8 gives 1, 150x300 at rate 6 gives 3, 300x500 at rate 10
		// gives 5, and 1200x800 at rate 2 is raised to 4. Because the branches are exclusive,
		// 150x1500 at rate 2 fails the small-size conditions (rate below 4 and below 8) and ends
		// at 4.
		if(orgWidth < 100 || orgHeight < 100){
			rate = 1;
		}else if((orgWidth < 200 || orgHeight < 200) && rate >= 4){
			rate = rate / 2;
		}else if((orgWidth < 400 || orgHeight< 400) && rate >= 8){
			rate = rate / 2;
		}else if(orgWidth > 1000 || orgHeight > 1000){
			if(rate < 4 ){
				rate = 4;
			}
		}
		return rate;
	}

	/**复制单个文件
	 */
	public static void copyFile(String oldPath, String newPath) { 
		Log.i("copyFile","copyFile in");
		// Copies oldPath to newPath byte for byte, creating or overwriting the target; when the
		// source does not exist nothing happens and no error is logged.
		File oldfile = new File(oldPath);
		try{
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); //读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						// Copies in 1444-byte chunks, writing only count bytes each pass so that
						// the last partial buffer is not padded.
						byte[] buffer = new byte[1444];
						int count = 0;
						int total = 0;
						while ((count = inStream.read(buffer)) != -1) { 
							total += count; 
							fs.write(buffer, 0, count); 
						}
						Log.i("copyFile","file total size:"+total);
					} finally {
						// The nested finally blocks close output before input, and each stream is
						// closed even when the copy fails midway.
						fs.close();
					}
				} finally {
					inStream.close(); 
				}
			} 
		}catch(Exception e){
			// Any failure, such as an unwritable target, is only logged; callers get no signal,
			// and a partly written target may remain.
			Log.i("copyFile","复制单个文件操作出错");
			e.printStackTrace();
		}
	} 
}
