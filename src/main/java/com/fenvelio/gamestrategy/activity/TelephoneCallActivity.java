/*
 * Runs the voice-call screen for one incoming or outgoing call, driven by the "type", "phoneNum",
 * "name", "photo" and "sessionID" extras of the launching intent. onCreate reads the extras in
 * initCall, starts an outgoing call through TelephoneTool or asks for caller details, registers a
 * receiver for the CALL_PHONE_* and button broadcasts, and posts an ongoing notification. Button
 * presses are turned into app broadcasts rather than acted on directly, and the receiver in turn
 * calls onCallAnswered or endCall. endCall writes the call record and finishes, and onDestroy then
 * clears the static flags and removes the notification. The static fields are shared across
 * instances, so a new call overwrites phoneNum and sessionId.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lorbenix.alog.AclogManager;
import com.lorbenix.alog.AclogManager.AlActionType;
import com.lorbenix.alog.AclogParam;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.fenvavia.call.TelephoneTool;

public class TelephoneCallActivity extends BaseActivity implements INotify
{
	// 电话的呼叫类型
	public static int TYPE_CALL_IN = 0x00;
	/**
	 * Both call types are mutable statics; callType from the intent is compared against them, so
	 * -1 (no "type" extra) matches neither branch.
	 */
	public static int TYPE_CALL_OUT = 0x01;

	// 该电话是否在通话中
	public static boolean isRunning = false;

	public static boolean isCallOut = false;
	public static boolean isCallIn = false;

	private RelativeLayout outgoingLayout; // 电话拨出UI
	private LinearLayout incomingLayout; // 电话呼入UI
	private TextView minimizeButtonText; // 隐藏

	TextView statusText; // 呼叫状态
	TextView nameText; // 呼叫中名字
	ImageView photoView; // 呼叫中头像
	private Button rejectButton; // 拒绝呼叫按钮
	private Button answerButton; // 接通电话按钮

	int callType;

	private Button hangUpButton; // 挂断接听电话,拨打电话中间电话
	public boolean isHandsFree;
	public boolean isQuiet;
	/**
	 * Set from the "sessionID" extra, then overwritten by MakeCall's return value for outgoing
	 * calls; answer and hang-up both use it.
	 */
	public static long sessionId;
	TelephoneTool telephoneTool;

	public static String phoneNum;
	String contactName;
	String photoUrl;

	private String userId;

	// 联系人消息记录表
	private RecentConversationDao chatMessageStore;
	// 通话记录表
	private ChatMessageDao callRecordStore;

	/**
	 * What 200 marks an unanswered outgoing call and what 100 marks a CALL_PHONE_TIME
	 * notification; the handler holds this activity.
	 */
	Handler handler = new CallTimerHandler(this);

	// 保存通话记录
	final void saveCallRecord(int action, int tickCount)
	{
		callRecordStore = ChatMessageDao.getInstance(this);
		chatMessageStore = RecentConversationDao.getInstance(this);

		// A fresh random ID per record means two saves of the same call produce two separate rows.
		String sessionID = UUID.randomUUID().toString();
		String userID = PreferenceUtils.getStringValue("userId", "");

		String message = "";
		// action follows endCall's state: 1 is a local hang-up, 2 is a remote one; any other value
		// leaves message empty.
		switch (action)
		{
		case 1 :
			// Zero seconds means the call never connected, so a cancel/redial text replaces a
			// duration.
			if (tickCount == 0)
			{
				message = "已取消，点击重拨";
			}
			else
			{
				message = "通话时长" + CommonUtility.formatterSecond(tickCount);
			}

			break;
		case 2 :
			if (tickCount == 0)
			{
				// E.g. action 2, tickCount 0, incoming call gives "对方已取消"; the same on an outgoing
				// call gives "对方已拒绝".
				if (TYPE_CALL_IN == callType)
				{
					message = "对方已取消";
				}
				else if (TYPE_CALL_OUT == callType)
				{
					message = "对方已拒绝";
				}
			}
			else
			{
				message = "通话时长" + CommonUtility.formatterSecond(tickCount);
			}

			break;
		default :

			break;
		}

		// 保存到通话记录表
		callRecordStore.insertChatMessageDetail(sessionID, "", userID, userID,
				phoneNum, message, System.currentTimeMillis(),
				"3",
				"Y", "",
				CommonUtility.formatterSecond(tickCount),
				"3", action + "",
				"4");
		// 保存到联系人消息表
		chatMessageStore.saveConversation(userID, phoneNum, contactName,
				photoUrl, "[电话]" + message, 0, System.currentTimeMillis(),
				1, true,
				"3", "");

	}

	RemoteViews notificationView;
	Notification notification;
	NotificationManager notificationManager;

	private void showCallNotification(Context mContext)
	{
		// The manager is cached on first use so onDestroy can cancel through the same instance.
		if (notificationManager == null)
		{
			notificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		notification = new Notification(R.drawable.notify_msg,
				"正在语音通话", System.currentTimeMillis());
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(mContext, TelephoneCallActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 设置清除预计输出栈中之上的所有Activity
		// Request code 3 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, and
		// FLAG_ACTIVITY_CLEAR_TOP brings back the existing call screen instead of stacking a new
		// one.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 3,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_layout);

		String strTimeFormat = android.provider.Settings.System.getString(
				mContext.getContentResolver(),
				android.provider.Settings.System.TIME_12_24);
		String dartStr = "hh:mm";
		// Any setting other than "24", including null, gives the 12-hour pattern, so 14:05 shows
		// as "02:05".
		if ("24".equals(strTimeFormat))
		{
			dartStr = "HH:mm";
		}
		SimpleDateFormat mDateFormat = new SimpleDateFormat(dartStr);

		String time = mDateFormat.format(new Date(System.currentTimeMillis()));
		notificationView.setTextViewText(R.id.notify_time_hh_mm_txt, time);
		notificationView.setTextViewText(R.id.notify_call_tip_txt, "正在语音通话");
		// The duration slot starts at "00:00"; nothing here updates it later.
		notificationView.setTextViewText(R.id.notify_bind_state_txt, "00:00");
		notification.contentView = notificationView;
		notification.contentIntent = contentIntent;
		// Ongoing plus no-clear keeps the notification until onDestroy cancels id 3 explicitly.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notificationManager.notify(3, notification);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.telephone_call);

		// Registered before initCall so CALL_PHONE_TIME ticks reach notify as soon as the call
		// starts; onDestroy unregisters the same key.
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME", this);
		telephoneTool = TelephoneTool.getInstance();
		initCall();
		registerCallReceiver();
		// Set only after initCall has started the call and the receiver is registered; endCall
		// clears it.
		isRunning = true;
		// 需要显示消息通知
		showCallNotification(this);
	}

	// 请求来电方信息
	private void requestCallInfo(String telephone)
	{
		AsyncUtils.execute(new CallInfoTask(this, this, null, false,
				telephone), new Void[0]);
	}

	private void initCall()
	{
		// Every value is read again on each onCreate, so the statics always reflect the most
		// recent launch.
		callType = getIntent().getIntExtra("type", -1);
		phoneNum = getIntent().getStringExtra("phoneNum");
		photoUrl = getIntent().getStringExtra("photo");
		contactName = getIntent().getStringExtra("name");
		sessionId = getIntent().getLongExtra("sessionID", -1);

		// 通话界面
		outgoingLayout = (RelativeLayout) findViewById(R.id.outgoing_call_ui);
		incomingLayout = (LinearLayout) findViewById(R.id.incoming_call_ui);
		statusText = (TextView) findViewById(R.id.call_status_text);
		minimizeButtonText = (TextView) findViewById(R.id.incall_cancel_btn);
		nameText = (TextView) findViewById(R.id.outgoing_call_name);
		hangUpButton = (Button) findViewById(R.id.hangup);
		rejectButton = (Button) findViewById(R.id.reject);
		answerButton = (Button) findViewById(R.id.answer);
		quietCheckBox = (CheckBox) findViewById(R.id.quiet);
		handsFreeCheckBox = (CheckBox) findViewById(R.id.hands_free);
		photoView = (ImageView) findViewById(R.id.outgoing_call_photo);

		hangUpButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		handsFreeCheckBox.setOnClickListener(this);
		quietCheckBox.setOnClickListener(this);
		minimizeButtonText.setOnClickListener(this);

		userId = PreferenceUtils.getStringValue("userId", "");

		if (TYPE_CALL_IN == callType)
		{
			// 请求联系人信息
			requestCallInfo(phoneNum);

			// Must be set before writeActionLog, which branches on isCallIn to order the user and
			// peer IDs.
			isCallIn = true;
			// 记录呼入到日志
			writeActionLog(AlActionType.AL_ACTION_CALLIN);
		}
		else if (TYPE_CALL_OUT == callType)
		{
			isCallOut = true;
			nameText.setText(contactName);
			ImageUtils.with(this).loadCirCleImage(photoUrl, photoView,
					R.drawable.personal_photo_default_icon);

			// 发起一个会话
			sessionId = TelephoneTool.getInstance().MakeCall(phoneNum, 1);

			// 可以播放 本地资源中的声音
			TelephoneTool.getInstance().startRingBackTone();
			// 记录拨出到日志
			writeActionLog(AlActionType.AL_ACTION_CALLOUT);

			// 开启定时器
			handler.sendEmptyMessageDelayed(200, 60 * 1000);
		}

		updateLayoutByType();
	}

	/**
	 * Neither layout changes for an unknown callType, so whatever the XML sets stays visible.
	 */
	void updateLayoutByType()
	{
		if (TYPE_CALL_IN == callType)
		{
			outgoingLayout.setVisibility(View.GONE);
			incomingLayout.setVisibility(View.VISIBLE);

			statusText.setText(getString(R.string.call_in));
		}
		else if (TYPE_CALL_OUT == callType)
		{
			// 拨出电话
			outgoingLayout.setVisibility(View.VISIBLE);
			incomingLayout.setVisibility(View.GONE);

			statusText.setText(getString(R.string.call_out));
		}
	}

	private BroadcastReceiver callReceiver = new CallActionReceiver(this);

	// 注册呼叫相关的广播
	public void registerCallReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("CALL_PHONE_ANSWER");
		filter.addAction("CALL_PHONE_END");

		filter.addAction("QUIET_BTN");
		filter.addAction("HANDS_FREE_BTN");
		CommonUtility.registerAppReceiver(this, callReceiver, filter);
	}

	CheckBox quietCheckBox;
	CheckBox handsFreeCheckBox;

	@Override
	public void onClick(View v)
	{
		Intent in;
		switch (v.getId())
		{
		// 隐藏
		case R.id.incall_cancel_btn :
			// Like onBackPressed, this sends the task to the background without finishing, so the
			// call and notification stay alive.
			moveTaskToBack(true);
			break;
		// 免打扰
		case R.id.quiet :
			in = new Intent();
			in.setAction("QUIET_BTN");
			// The current isQuiet value is broadcast; this method never changes it, so the
			// receiver decides what it means.
			in.putExtra("isQuit", isQuiet);
			getApplicationContext().sendBroadcast(in);
			break;
		// 拒绝接听
		case R.id.reject : {
			in = new Intent();
			in.setAction("CALL_PHONE_END");
			in.putExtra("state", 1);
			// A rejection always reports zero seconds, which saveCallRecord turns into a cancel or
			// reject text.
			in.putExtra("time", 0);
			getApplicationContext().sendBroadcast(in);
			GlobalApplication.stopTicker();
			break;
		}

		// 挂断电话
		case R.id.hangup : {
			in = new Intent();
			in.setAction("CALL_PHONE_END");
			in.putExtra("state", 1);
			// Read before stopTicker so the broadcast carries the elapsed talk time.
			in.putExtra("time", GlobalApplication.tickCount);
			getApplicationContext().sendBroadcast(in);
			GlobalApplication.stopTicker();
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.PRESS_CALL_END_BTN", null);

			break;
		}

		// 免提
		case R.id.hands_free :
			in = new Intent();
			in.setAction("HANDS_FREE_BTN");
			in.putExtra("isFree", isHandsFree);
			getApplicationContext().sendBroadcast(in);
			break;
		case R.id.answer :
			// 接听电话
			telephoneTool.setAVSessionContext(sessionId, this.getApplicationContext());
			telephoneTool.acceptCall(sessionId);
			telephoneTool.stopRingTone();
			telephoneTool.setSpeakerphoneOn(sessionId, false);
			Intent answerIntent = new Intent();
			answerIntent.setAction("CALL_PHONE_ANSWER");
			getApplicationContext().sendBroadcast(answerIntent);

			break;

		}
		// Runs after every case, so BaseActivity also sees each click.
		super.onClick(v);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(callReceiver);
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME", this);
		isCallIn = false;
		isCallOut = false;
		if (notificationManager != null)
		{
			// Id 3 matches the notify call in showCallNotification; if no notification was ever
			// shown the manager is null and this is skipped.
			notificationManager.cancel(3);
		}
		super.onDestroy();
	}

	@Override
	public void notify(String action, Object data)
	{
		// Only the call-time key is handled; it is forwarded as what 100 so the work runs on the
		// handler's thread.
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME".equals(action))
		{
			Message msg = new Message();
			msg.what = 100;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onBackPressed()
	{
		moveTaskToBack(true);
	}

	private void writeActionLog(AlActionType alActionType)
	{
		// Only the order of the last two IDs differs: an incoming call puts the peer's number
		// first, an outgoing call puts the local user first.
		if (isCallIn)
		{
			// 指向对方
			AclogParam param = new AclogParam(alActionType, userId, phoneNum,
					userId, "", 0, "", 0
					);
			AclogManager aclogInsance = AclogManager.getInstance();
			if (aclogInsance != null)
			{
				aclogInsance.AclogWriteLog(param);
			}

		}
		else
		{
			// 指向对方
			AclogParam param = new AclogParam(alActionType, userId, userId,
					phoneNum, "", 0, "", 0
			);
			AclogManager aclogInsance = AclogManager.getInstance();
			if (aclogInsance != null)
			{
				aclogInsance.AclogWriteLog(param);
			}
		}
	}


	// 接通（呼出的会话接通，或本方接听来电）：停止铃声和未接通的计时，开始通话计时，显示通话中的按钮
	void onCallAnswered()
	{
		// Removing message 200 cancels the one-minute no-answer timeout; both ring tones are
		// stopped because either side may be ringing.
		handler.removeMessages(200);
		telephoneTool.stopRingTone();
		telephoneTool.stopRingBackTone();
		GlobalApplication.startTicker();
		outgoingLayout.setVisibility(View.VISIBLE);
		incomingLayout.setVisibility(View.GONE);
	}

	// 结束通话：挂断会话，停止铃声和计时，写通话记录，关闭界面；state 1 本方挂断，2 对方挂断
	void endCall(int state, int time)
	{
		// The order matters: the timeout is cancelled and the session hung up before the record is
		// saved with the final time, and finish triggers onDestroy, which resets the static flags
		// and clears the notification.
		handler.removeMessages(200);
		telephoneTool.hangUp(sessionId);
		telephoneTool.setSpeakerphoneOn(sessionId, false);
		telephoneTool.stopRingTone();
		telephoneTool.stopRingBackTone();
		GlobalApplication.stopTicker();
		saveCallRecord(state, time);
		isRunning = false;
		finish();
	}
}
