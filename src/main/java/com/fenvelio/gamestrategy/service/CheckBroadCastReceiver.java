/*
 * Listens for system broadcasts (boot, screen on, unlock, the minute tick, network changes) and
 * for result broadcasts from the login, file-transfer, messaging and meeting libraries, and routes
 * each one to the right follow-up step. Login is chained: an account-registration result starts a
 * login, and a successful login sets the user's number on the file-transfer, IM, SIP and logging
 * modules. Incoming text and voice messages are parsed from a "{w}"-separated custom field,
 * written through the chat, friend-request and recent-conversation DAOs, and announced on
 * NotifyCenter. A status-bar notification is raised where the message kind calls for one. Meeting
 * events share the static confId between broadcasts.
 */
package com.fenvelio.gamestrategy.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.lorbenix.alog.AclogManager;
import com.lorbenix.ft.FtEventNewNtfArgs;
import com.lorbenix.ft.FtEventProgArgs;
import com.lorbenix.ft.FtEventTextArgs;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;
import com.lorbenix.ft.FtService;
import com.lorbenix.im.ImService;
import com.lorbenix.loginTool.AppAccEventProgArgs;
import com.lorbenix.loginTool.LoginEventProgArgs;
import com.lorbenix.loginTool.LoginTool;
import com.lorbenix.loginTool.ReLoginEventProgArgs;
import com.lorbenix.meet.MeetEventCreateArgs;
import com.lorbenix.meet.MeetEventGetMembArgs;
import com.lorbenix.meet.MeetEventNtfMembStatArgs;
import com.lorbenix.meet.MeetManager;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.GroupChatDetailListActivity;
import com.fenvelio.gamestrategy.activity.NewFriendListActivity;
import com.fenvelio.gamestrategy.activity.RecentConversationActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.database.AddFriendDao;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.download.DownloadChangeService;
import com.fenvelio.gamestrategy.download.DownloadManager;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.AppState;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.fenvavia.call.TelephoneTool;
import org.fenvavia.call.TelephoneTool.RegisterInterface;

/**
 * Implements RegisterInterface so the same object can be passed to TelephoneTool as the listener
 * for the SIP registration started after login.
 */
public class CheckBroadCastReceiver extends BroadcastReceiver implements RegisterInterface {

	// 失败重发次数
	private static int retryLimit = 3;
	/**
	 * Created lazily on the first showNotification call and reused after that by this receiver
	 * instance.
	 */
	private NotificationManager notificationManager;
	// 自定义消息标识
	public static String friendChangeTag = "FRIEND_CHANGE";//好友改变
	/**
	 * Each tag is compared with the fourth "{w}" field of a message's custom string to decide how
	 * the message is stored and whether it raises a notification.
	 */
	public static String addFriendTag = "ADD_NEW_FRIEND";//添加好友
	public static String sendChatMsgTag = "SEND_CHAT_MSG";//发送聊天消息
	public static String inviteJoinGroupVoiceTag = "INVITE_JOIN_GROUP_VOICE";//邀请加入语音群
	public static String inviteJoinGroupTag = "INVITE_JOIN_GROUP";//邀请加入群
	public static String groupVoiceChangeTag = "GROUP_VOICE_CHANGE";//语音群变动
	/**
	 * Static, so every receiver instance shares it. It is set when a meeting-create result
	 * succeeds and is read when member-status events later ask MeetManager for member details.
	 */
	public static  String confId;
	/**
	 * 继续下载之前的下载
	 */
	private void resumeDownloads(){
		// Counts tasks in states 2, 3 or 4 that the user did not pause. It then tries up to two
		// times to bring the count to 2 by taking the next task and setting state 2 on the entry
		// in GlobalApplication.downloadTasks with the same URL. Example: one active task means the
		// first pass starts one more and reaches 2, and the second pass does nothing. With no
		// active tasks, both passes try to start one.
		DownloadManager downloadManager = GlobalApplication.downloadHelper;
		if(downloadManager != null){
			ArrayList<DownloadTask> allTasks = downloadManager.getTasks();
			ArrayList<DownloadTask> taskList = new ArrayList<DownloadTask>();
			int successNum = 0;
			for(int i = 0; i < allTasks.size(); i++){
				if(allTasks.get(i).getState() == 3 || allTasks.get(i).getState() == 4
						|| allTasks.get(i).getState() == 2){
					if(!allTasks.get(i).isPausedByUser()){
						successNum++;
						taskList.add(allTasks.get(i));
					}
				}
			}
			// The count rises only when a URL match is found, so a next task with no matching
			// entry in downloadTasks does not count toward the limit of two.
			for(int i = 0; i< 2;i++){
				if(successNum < 2 ){
					DownloadTask downloadTask = GlobalApplication.downloadHelper.getNextTask();
					if(downloadTask != null){
						for(int j = 0; j < GlobalApplication.downloadTasks.size(); j++){
							if(GlobalApplication.downloadTasks.get(j).getDownloadUrl().equals(downloadTask.getDownloadUrl())){
								GlobalApplication.downloadTasks.get(j).setState(2);
								successNum ++;
								break;
							}
						}
					}
				}
			}
		}
		
	}
	
	 /**
     * 删除已经存储的账户信息
     *
     * @param context 上下文
     */
    final void removeShareSdkAccounts(Context context) {
        // The SDK is started before the QQ and Sina Weibo platforms are built and stopped
        // afterwards. Each stored account is removed only if that platform reports a valid
        // authorization.
        ShareSDK.initSDK(context);

        Platform qq = new QQ(context);
        if (qq.isValid()) {
            qq.getDb().removeAccount();
        }

        Platform sina = new SinaWeibo(context);
        if (sina.isValid()) {
            sina.getDb().removeAccount();
        }

        ShareSDK.stopSDK();
    }
	
	// 消息到达分发消息
	private void dispatchTextEvent(Context context, FtEventTextArgs tp, FtParam tpParam){
		// Defaults used when the custom field is missing or does not split into exactly four
		// parts. An empty flagTag then matches none of the named tags.
		String nickName = "未知昵称";
		String nickPhoto = "";
		String conversationId = "";
		// 昵称、头像、消息ID、消息标识
		String flagTag = "";
		    try {
		    	// The custom field is expected as nickname{w}photo{w}conversationId{w}tag. For
		    	// example, "Tom{w}a.png{w}c7{w}SEND_CHAT_MSG" gives four parts, and the last part
		    	// selects the private-chat branch.
		    	if(!TextUtils.isEmpty(tpParam.getCustom()) && tpParam.getCustom().split("\\{w\\}").length == 4){
		    		nickName = tpParam.getCustom().split("\\{w\\}")[0];
		    		nickPhoto = tpParam.getCustom().split("\\{w\\}")[1];
		    		conversationId = tpParam.getCustom().split("\\{w\\}")[2];
		    		flagTag = tpParam.getCustom().split("\\{w\\}")[3];
		    	}
			} catch (Exception e) {
				e.printStackTrace();
				flagTag = "";
			}
		    // 好友列表改变
	    	if(friendChangeTag.equals(flagTag)){
	    		Intent broadcastIntent = new Intent();
    			broadcastIntent.setAction("FRIEND_CHANGE");
    			context.sendBroadcast(broadcastIntent);
	    		
	    	}else if(addFriendTag.equals(flagTag)){
	    		//添加好友消息到数据库
				AddFriendDao.getInstance(context).saveFriendRequest(conversationId, tp.getID(), tpParam.getRecver(), tp.getSender(), tp.getContent(), System.currentTimeMillis(), "0",nickName);
				// The unread count is updated right after the request is saved, and the badge
				// notice is posted after that, so listeners read a count that already includes the
				// new request.
				AddFriendDao.getInstance(context).updateUnreadCount(tpParam.getRecver(), false);
				//保存数据库成功通知更新角标
				NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ",tpParam.getSender()); 
				// 消息通知
    			showNotification(context,flagTag,"","");
			//添加聊天信息
	    	}else if(sendChatMsgTag.equals(flagTag)){
	    		//保存聊天信息
				ChatMessageDao.getInstance(context).insertChatMessageDetail(conversationId, tp.getID(), tpParam.getRecver(), tp.getSender(), tpParam.getRecver(), tp.getContent(), System.currentTimeMillis(), "1", "N","", "0","3","","4");
				// The recent-conversation entry is keyed on the sender, which makes it a
				// one-to-one conversation (type 1), unlike the group branch below, which keys on
				// the group id with type 3.
				RecentConversationDao.getInstance(context).saveConversation(tpParam.getRecver(), tpParam.getSender(), nickName, nickPhoto, tp.getContent(), 1, System.currentTimeMillis(), 1, true,"3","");
				//保存数据库成功通知刷新会话列表
				NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE",tpParam.getSender());
				//非前台应用、消息通知
				notifyIfBackground(context,flagTag);
			//加入语音群
	    	}else if(inviteJoinGroupVoiceTag.equals(flagTag)){
				// The content holds display text, then "{w}", then extra data. The text before the
				// last "{w}" gets a "click to join" suffix, and the part after it (lastIndexOf + 3
				// skips the three-character separator) is stored as a separate field. A content
				// with no "{w}" gives lastIndexOf -1, which makes substring throw, and onReceive
				// catches that.
				ChatMessageDao.getInstance(context).insertChatMessageDetail(conversationId, tp.getID(),tpParam.getRecver(), tp.getSender(),tpParam.getRecver(), tp.getContent().substring(0, tp.getContent().lastIndexOf("{w}")) +"【点击加入】", System.currentTimeMillis(), "4", "N", "",tp.getContent().substring(tp.getContent().lastIndexOf("{w}") + 3, tp.getContent().length()),"3","","4");
				RecentConversationDao.getInstance(context).saveConversation(tpParam.getRecver(), tpParam.getSender(), nickName, nickPhoto, tp.getContent().substring(0, tp.getContent().lastIndexOf("{w}")) +"【点击加入】", 1, System.currentTimeMillis(), 1, true,"3","");
				//保存数据库成功通知刷新会话列表
				NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE",tpParam.getSender());
				// 消息通知
				showNotification(context,flagTag,"","");
			//语音群变动，不做处理
	    	}else if(groupVoiceChangeTag.equals(flagTag)){
					
				}else{
					// For a group invitation, the tail after the last "{w}" is split on "{*}".
					// Part 0 becomes the groupId and part 3 the groupName passed to the
					// notification intent, so the tail must have at least four "{*}"-separated
					// parts.
					if(inviteJoinGroupTag.equals(flagTag)){
						// 消息通知
		    			showNotification(context,flagTag,tp.getContent().substring(tp.getContent().lastIndexOf("{w}") + 3, tp.getContent().length()).split("\\{\\*\\}")[0],tp.getContent().substring(tp.getContent().lastIndexOf("{w}") + 3, tp.getContent().length()).split("\\{\\*\\}")[3]);
					}else{
					//群消息
					String gId = flagTag.split("\\{\\*\\}")[0];
					//保存聊天消息
					ChatMessageDao.getInstance(context).insertChatMessageDetail(conversationId, tp.getID(), tpParam.getRecver(), tp.getSender(), gId, tp.getContent(), System.currentTimeMillis(), "1", "N", flagTag.substring(gId.length() + 3), "0","3","","5");
					//保存最近会话
					RecentConversationDao.getInstance(context).saveConversation(tpParam.getRecver(), gId, nickName, nickPhoto, tp.getContent(), 1, System.currentTimeMillis(), 3, true,"3","");
					//保存数据库成功通知刷新会话列表
					NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE",gId);
					//非前台应用、消息通知
					notifyIfBackground(context,flagTag);
					}


				}
				
	}
	
	/**
	 * Handles the end of a voice-file transfer. For a send (isSended), it updates the existing
	 * message's status and the recent conversation. For a receive, it inserts a new voice message
	 * (type "2") with its local file path. The recver argument is the local user id and falls back
	 * to "0" when empty. STatus is stored as given: onReceive passes "3" on success and "2" for a
	 * failed upload with retries left.
	 */
	private void saveVoiceEvent(Context context,FtParam tpParam, String recver, String STatus, boolean isSended){
		String sender = TextUtils.isEmpty(recver) ? "0" : recver; 
		String nickName = "未知昵称";
		String nickPhoto = "";
		String conversationId = "";
		String flagTag = "";
		    try {
		    	if(!TextUtils.isEmpty(tpParam.getCustom()) && tpParam.getCustom().split("\\{w\\}").length == 4){
		    		nickName = tpParam.getCustom().split("\\{w\\}")[0];
		    		nickPhoto = tpParam.getCustom().split("\\{w\\}")[1];
		    		conversationId = tpParam.getCustom().split("\\{w\\}")[2];
		    		flagTag = tpParam.getCustom().split("\\{w\\}")[3];
		    	}
			} catch (Exception e) {
				e.printStackTrace();
				flagTag = "";
			}
		    
		    // Only the voice-message branches are separated here: a private-chat tag is stored as
		    // a one-to-one conversation (type 1), and any other tag is treated as groupId{*}… and
		    // stored as a group conversation (type 3).
		    if(isSended){
		    	if(sendChatMsgTag.equals(flagTag)){
		    		//更新语音消息状态
			    	ChatMessageDao.getInstance(context).updateSendStatus(conversationId, STatus);
			    	RecentConversationDao.getInstance(context).saveConversation(sender,tpParam.getRecver(), nickName, nickPhoto, "[语音]",isSended ? 0 : 1, System.currentTimeMillis(), 1, true, STatus, "");
		    	}else{
		    		ChatMessageDao.getInstance(context).updateSendStatus(conversationId, STatus);
		    		//保存会话（群 id 是标记里 "{*}" 之前的部分）
			    	RecentConversationDao.getInstance(context).saveConversation(sender, flagTag.split("\\{\\*\\}")[0], nickName, nickPhoto, "[语音]",isSended ? 0 : 1, System.currentTimeMillis(), 3, true, STatus, "");
		    	}
		    }else{
		    	if(sendChatMsgTag.equals(flagTag)){
		    		//直接插入一条记录
				    ChatMessageDao.getInstance(context).insertChatMessageDetail(conversationId,tpParam.getID(),sender,tpParam.getSender(),sender,"",System.currentTimeMillis(),"2",isSended?"Y":"N",voiceFilePath(context, tpParam),tpParam.getFileAttr(),STatus,"","4");
				    //保存会话内容
				    RecentConversationDao.getInstance(context).saveConversation(sender, tpParam.getSender(),  nickName, nickPhoto, "[语音]",isSended ? 0 : 1, System.currentTimeMillis(), 1, true,STatus,"");
					//保存数据库成功通知刷新会话列表
					NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE",tpParam.getSender());
					//通知语音读取进度
					NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NEW_RECORD_ARRIVE", tpParam);
	    			// 非前台应用、消息通知
	    			notifyIfBackground(context,flagTag);
		    	}else{
		    		// Same group-tag layout as in dispatchTextEvent: the part before "{*}" is the
		    		// group id, and the text after the separator is kept with the message.
		    		String gId = flagTag.split("\\{\\*\\}")[0];
		    		//直接插入一条记录
				    ChatMessageDao.getInstance(context).insertChatMessageDetail(conversationId,tpParam.getID(),sender,tpParam.getSender(),gId,flagTag.substring(gId.length() + 3),System.currentTimeMillis(),"2",isSended?"Y":"N",voiceFilePath(context, tpParam),tpParam.getFileAttr(),STatus,"","5");
				    //保存会话内容
				    RecentConversationDao.getInstance(context).saveConversation(sender, gId, nickName, nickPhoto, "[语音]",isSended ? 0 : 1, System.currentTimeMillis(), 3, true,STatus,"");
					//保存数据库成功通知刷新会话列表
					NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE",gId);
					//通知语音读取进度
					tpParam.setCustom(gId);
					// The custom field is overwritten with the group id just before posting, so
					// NEW_RECORD_ARRIVE listeners receive the group id there instead of the
					// original four-part string.
					NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NEW_RECORD_ARRIVE",tpParam);
	    			// 非前台应用、消息通知
	    			notifyIfBackground(context,gId);
		    	}
		    }
	}
	
	// 语音文件本地路径
	private String voiceFilePath(Context context, FtParam tpParam){
		// Only the last path segment of the sender's file name is kept, so the path points into
		// the same alarms directory that ftFileDownload writes received files to.
		String fName = tpParam.getFName();
		String baseName = fName == null ? null : new File(fName).getName();
		return context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath()+"/"+baseName;
	}
	
	// 非前台应用、消息通知
	private void notifyIfBackground(Context context,String flagTag){
    	// A notification is shown only when both checks say the app is not in front: the top
    	// package is some other app and AppState.isForeground is false.
    	if(!AppState.getTopPackageName().equals(context.getPackageName()) && !AppState.isForeground){
    		showNotification(context,flagTag,"","");
    	}
	}
	
	/**
	 * Builds the notification with the deprecated constructor and a custom RemoteViews layout
	 * instead of a builder.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(Context context,String flagTag,String groupId,String groupName){
		if(notificationManager == null){
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification(R.drawable.notification_messaging, "你有新消息", System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The tag decides where a tap leads: the new-friend list, the group detail (with groupId
		// and groupName extras), or, for every other tag, the recent-conversation list.
		Intent intent = new Intent();
		
		if(addFriendTag.equals(flagTag)){
			//添加好友消息跳转到好友列表
			intent.setClass(context, NewFriendListActivity.class);
		}else if(inviteJoinGroupTag.equals(flagTag)){
			//添加群消息跳转群聊天详情
			intent.setClass(context, GroupChatDetailListActivity.class);
			intent.putExtra("groupId",groupId);
			intent.putExtra("groupName", groupName);
		}else{
			//聊天消息跳转到聊天页面
			intent.setClass(context, RecentConversationActivity.class);
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		// Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so the latest extras
		// replace earlier ones. Notification id 2 below also means each new notification replaces
		// the previous one instead of stacking.
		PendingIntent pi = PendingIntent.getActivity(context, 2, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_item);
		SimpleDateFormat format;
		String is24HourFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
		// The system 12/24 setting picks the pattern. Any value other than "24", including null
		// when it is unset, gives the 12-hour "hh:mm" pattern, which has no AM/PM marker.
		if ("24".equals(is24HourFormat)) {
			format = new SimpleDateFormat("HH:mm");
		} else {
			format = new SimpleDateFormat("hh:mm");
		}
		String time = format.format(new Date(System.currentTimeMillis()));
		remoteViews.setTextViewText(R.id.tv_time, time);
		remoteViews.setTextViewText(R.id.tv_notifi_title, "消息提醒");
		if(addFriendTag.equals(flagTag)){
			remoteViews.setTextViewText(R.id.tv_notifi_content, "新的好友请求");
		}else if(inviteJoinGroupTag.equals(flagTag)){
			remoteViews.setTextViewText(R.id.tv_notifi_content, "邀请你加入群聊");
		}else{
			remoteViews.setTextViewText(R.id.tv_notifi_content, "新的聊天消息");
		}
		notification.contentView = remoteViews;
		notification.contentIntent = pi;
		notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.rap1);
		notificationManager.notify(2, notification);
	}
	
	 /**
	  * Receives the SIP registration result code. Nothing is done with it.
	  */
	 @Override
	    public void getRegisterResult(int code) {

	    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The whole dispatch sits in one try/catch, so an exception from any branch (for example a
		// malformed message string) is printed and the broadcast is dropped instead of ending the
		// process.
		try {
			// Boot, unlock, the minute tick and screen-on all lead to the same
			// CommonUtility.checkService call. The time tick gives a check roughly once per minute
			// while it is being delivered.
			if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
				CommonUtility.checkService(context);
			}else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
				CommonUtility.checkService(context);
			}else if(Intent.ACTION_TIME_TICK.equals(intent.getAction())){
				BDebug.d("service","time_tick_run");
				CommonUtility.checkService(context);
			}else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
				CommonUtility.checkService(context);
			//网络状态变化
			}else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
				// Downloads resume only on Wi-Fi, while DownloadChangeService starts on any
				// available network.
				if(CommonUtility.isNetworkAvailable(context)){
					//判断为wifi时，才能自动下载
					if("WIFI".equalsIgnoreCase(MobileDeviceUtil.getNetType(context))){
						resumeDownloads();
					}
		            BDebug.d("LoginService","连接网络时调用了注册方法");
					DownloadChangeService.start(context);
				}
			}else if(AppAccEventProgArgs.ACTION_EVENT_APPACC_ARGS.equals(intent.getAction())){
				BDebug.d("LoginService","注册返回");
				AppAccEventProgArgs apArgs = (AppAccEventProgArgs) intent.getParcelableExtra(AppAccEventProgArgs.APPACC_EVENT_ARGS);
				if(apArgs != null){
					BDebug.d("LoginService","调用登录 账号:"+apArgs.getNum());
					// The account number returned by account registration is used together with
					// the device id to log in to the IM server.
					LoginTool.login(PreferenceUtils.getDeviceId(context), apArgs.getNum(), context, IApiUrl.URL_IM);
				}
			}else if(LoginEventProgArgs.ACTION_EVENT_LOGIN_ARGS.equals(intent.getAction())){
				BDebug.d("LoginService","收到登录返回广播");
				LoginEventProgArgs loArgs = (LoginEventProgArgs) intent.getParcelableExtra(LoginEventProgArgs.LONIN_EVENT_ARGS);
				if(loArgs != null){
					if(loArgs.getErrCode() == 0){
						BDebug.d("LoginService","登录成功，设置号码:"+loArgs.getNum());
						// After a successful login, the same number is set on file transfer, SIP
						// (port 5060, with this receiver as result listener), IM and the action
						// log, so all modules identify the same user.
						FtService.FtServSetMyNumb(loArgs.getNum());
						// 注册sip
						TelephoneTool.getInstance().setRegisterInterface(this);
						TelephoneTool.getInstance().register(loArgs.getNum(), context, IApiUrl.URL_IM, "5060");
						BDebug.d("LoginService","注册sip号码是:"+loArgs.getNum());
						ImService.ImServSetMyNumb(loArgs.getNum());
						//设置记录日志
						AclogManager.AclogSetRecordLog(true);
						//设置I号码
					    AclogManager.AclogSetINumber(PreferenceUtils.getStringValue("sessin_i", ""));
					    //设置我的号码
					    AclogManager.AclogSetMyNumber(loArgs.getNum());
					}else{
						// 登录失败重试
						try {
							// After a short pause, login is retried only if a userId was stored
							// earlier. Each failure broadcast triggers one more attempt, with no
							// counter here.
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(!TextUtils.isEmpty(PreferenceUtils.getStringValue("userId", ""))){
							BDebug.d("LoginService","登录重试");
							LoginTool.login(PreferenceUtils.getDeviceId(context), PreferenceUtils.getStringValue("userId", ""), context, IApiUrl.URL_IM);
						}
					}
				}
			}else if(FtEventNewNtfArgs.ACTION_EVENT_NEW_NTF_ARGS.equals(intent.getAction())){
				BDebug.d("LoginService","有新文件到达");
				FtEventNewNtfArgs ftArgs = (FtEventNewNtfArgs) intent.getParcelableExtra(FtEventNewNtfArgs.FT_EVENT_ARGS);
				if(ftArgs != null){
					if(FtManager.getInstance() ==  null){
						BDebug.d("LoginService","FtManager.getInstance() 为空");
					}else {
						FtParam fp = FtManager.getInstance().ftGetFInfoByTransID(ftArgs.getID());
						if(fp==null){
							BDebug.d("LoginService","args.getID():"+ftArgs.getID()+"**********"+"fp 为空");
						}else{
							// A new file is fetched only if it is addressed to the stored userId.
							// It is saved into the app's external alarms directory, the same place
							// voiceFilePath looks.
							if(fp.getRecver().equals(PreferenceUtils.getStringValue("userId", ""))){
								FtManager.getInstance().ftFileDownload(context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath()+"/",ftArgs.getID());
							}
						}
					}
				}
			
			//检测聊天语音下载是否完成
			}else if(FtEventProgArgs.ACTION_EVENT_PROG_ARGS.equals(intent.getAction())){
				BDebug.d("LoginService","下载进度");
				FtEventProgArgs ftersentArgs = (FtEventProgArgs) intent.getParcelableExtra(FtEventNewNtfArgs.FT_EVENT_ARGS);
				// Progress broadcasts are ignored until the transfer reports isEnd == 1. The
				// transfer details are then looked up by the transfer id.
				if(ftersentArgs != null && 1 == ftersentArgs.isEnd()){
					BDebug.d("LoginService","下载完成");
					//判断下载结果是否成功，根据结果更新状态
					String mUserId = PreferenceUtils.getStringValue("userId", "");
					FtParam ftParam = FtManager.getInstance().ftGetFInfoByTransID(ftersentArgs.getID());
					//上传
					if(ftParam.getSFlag() == 1){
						if(ftParam.getErrCode()!=0 && ftParam.getRetransTimes()<retryLimit){
							//重新上传
							saveVoiceEvent(context, ftParam, mUserId, "2",true);
						}else{
							saveVoiceEvent(context, ftParam, mUserId, "3",true);
						}
						
					}else{
						// For a received file, success inserts the voice message. A failure starts
						// the download again while retransmissions are below retryLimit, and after
						// that nothing is recorded.
						if(ftParam.getErrCode() == 0){
							saveVoiceEvent(context, ftParam, mUserId, "3",false);
						}else{
							if(ftParam.getRetransTimes()<retryLimit){
								//重新下载
								FtManager.getInstance().ftFileDownload(context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath()+"/",ftersentArgs.getID());
							}
						}
					
					}
				}
			}//end 下载进度的判断
			
			else if(FtEventTextArgs.ACTION_EVENT_TEXT_ARGS.equals(intent.getAction())){
				
				FtEventTextArgs tpArgs = (FtEventTextArgs) intent.getParcelableExtra(FtEventTextArgs.FT_EVENT_ARGS);
				if(tpArgs != null){
					FtParam ftParam =FtManager.getInstance().ftGetFInfoByTransID(tpArgs.getID());
					// For text this device sent, the custom field is parsed only for its tag. A
					// toast appears only when an add-friend request was sent without error.
					if(tpArgs.isSend()){
						StringBuffer sendReq = new StringBuffer();
						sendReq.append("发送文本消息");
						sendReq.append((tpArgs.getErrCode()==0)?"成功!":"失败,");
						if(0 != tpArgs.getErrCode()){
							sendReq.append("错误码"+tpArgs.getErrCode());
						}
						String flagTag = "";
						try {
							if(!TextUtils.isEmpty(ftParam.getCustom()) && ftParam.getCustom().split("\\{w\\}").length == 4){
								String nickName = ftParam.getCustom().split("\\{w\\}")[0];
								String nickPhoto = ftParam.getCustom().split("\\{w\\}")[1];
								String conversationId = ftParam.getCustom().split("\\{w\\}")[2];
								flagTag = ftParam.getCustom().split("\\{w\\}")[3];
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						//发送成功之后提示
						if(tpArgs.getErrCode() == 0 && flagTag.equals(addFriendTag)){
							CommonUtility.showToast(context, "发送成功");
						}
					}else{//消息到达
						// A text that was not sent by this device is an incoming message, and its
						// parsed metadata decides how it is stored.
						dispatchTextEvent(context, tpArgs, ftParam);
					}
				}
			}
			//回执
			else if(MeetEventCreateArgs.ACTION_EVENT_MEET_CR_ARGS.equals(intent.getAction())){
				MeetEventCreateArgs tpArgs = (MeetEventCreateArgs) intent.getParcelableExtra(MeetEventCreateArgs.IM_EVENT_ARGS);
					// A missing result and a non-zero result code both post CREATE_MEETING_FAIL.
					// Only a successful create stores the conference id.
					if(tpArgs == null){
							NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CREATE_MEETING_FAIL",tpArgs);
				}else if(tpArgs.getResult() != 0){
					NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CREATE_MEETING_FAIL",tpArgs);
				}else{
					confId = tpArgs.getConfID();
					BDebug.d("voice","创建会议成功................"+confId);
				}
			}else if(MeetEventGetMembArgs.ACTION_EVENT_MEET_CR_ARGS.equals(intent.getAction())){
				MeetEventGetMembArgs tpArgs = (MeetEventGetMembArgs) intent.getParcelableExtra(MeetEventGetMembArgs.IM_EVENT_ARGS);
				if(tpArgs != null){
					//发送通知通知获取会议内所有成员信息 
					NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.FIND_MEETING_IDS",tpArgs);
					BDebug.d("voice","查询群成员IDs成功................"+tpArgs.getMembers());
				}
			}else if(MeetEventNtfMembStatArgs.ACTION_EVENT_MEET_CR_ARGS.equals(intent.getAction())){
				MeetEventNtfMembStatArgs tpArgs = (MeetEventNtfMembStatArgs) intent.getParcelableExtra(MeetEventNtfMembStatArgs.IM_EVENT_ARGS);
				if(tpArgs != null){
					// Member details are requested for the stored confId, passing member{*}status
					// so the reply can carry the reported status.
					MeetManager.getInstance().meetGetMember(confId, tpArgs.getMember()+"{*}"+tpArgs.getStatus());
					BDebug.d("voice",confId+"***群成员变动................"+tpArgs.getMember());
				}
			}
			else if(ReLoginEventProgArgs.ACTION_EVENT_LOGIN_ARGS.equals(intent.getAction())){
				BDebug.d("voice","重复登录................");
				// The Handler is bound to the looper of the thread running onReceive, so the
				// relogin runnable runs after this method returns instead of inside it.
				Handler handler = new Handler();
				handler.post(new ReLoginRunnable(this, context));
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

}
