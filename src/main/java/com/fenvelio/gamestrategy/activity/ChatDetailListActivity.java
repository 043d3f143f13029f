/*
 * Shows and sends a one-to-one chat with the friend whose id, name and photo come from the
 * launching intent. onCreate reads the intent and views in initViews, then registers with the
 * alarm scheduler, the new-message notification and a call-end receiver; onDestroy undoes each of
 * these and cancels contentRequestTask. Each onResume reloads history from ChatMessageDao into the
 * shared messages list and rebinds the adapter. Text goes out through ftTextSend; voice is
 * recorded by FtAudioRecord while the hold-to-talk button is pressed and uploaded with
 * ftFileUpload. Every sent message is appended to the list, stored in ChatMessageDao and written
 * to the recent conversation through RecentConversationDao.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenix.ft.FtAudioRecord;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.MessageAdapter;
import com.fenvelio.gamestrategy.alarm.IAlarm;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.task.ChatContentListRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// 聊天详情Activity,显示与一个好友的聊天记录
public class ChatDetailListActivity extends BaseActivity implements
		View.OnTouchListener, IAlarm, INotify {

	private RelativeLayout titleBar;
	private ImageView callButton; // 拨打电话按钮
	private ImageView userInfoButton; // 好友信息按钮
	private TextView titleText; // 联系人昵称文本view

	/**
	 * Shown only while TelephoneCallActivity is running with this same target; tapping it reopens
	 * the call screen.
	 */
	RelativeLayout callBar;
	TextView callTimeText; // 当前正在通话时间

	private ListView messageList; // 对话内容、气泡内容列表
	private MessageAdapter messageAdapter; // 气泡内容列表adapter
	/**
	 * loadMessages replaces this with the list from the database, and the adapter reads it
	 * directly, so addMessage only appends here and tells the adapter to refresh.
	 */
	private List<ChatMessage> messages = new ArrayList<ChatMessage>(); // 聊天记录列表

	// 查询好友聊天记录的task
	private ChatContentListRequestTask contentRequestTask;

	private EditText inputEdit; // 文字输入框
	private TextView voiceButton; // 语音输入按钮
	private TextView switchButton; // 切换按钮
	private TextView sendButton; // 发送按钮

	// 聊天双方好友id
	private String targetId;
	/**
	 * Refreshed from PreferenceUtils on every loadMessages; it is used as both owner and sender
	 * when sent messages are stored.
	 */
	private String userId;

	// 聊天双方头像
	private String targetPhoto;
	private String userPhoto;

	// 聊天双方昵称
	private String targetName;
	private String userNickname;

	/**
	 * Assigned in loadMessages, so the send methods depend on onResume having run first.
	 */
	private ChatMessageDao messageStore; // 消息数据库操作类
	private RecentConversationDao sessionStore; // 最近会话数据库操作类

	// 按住说话层
	private PopupWindow voicePopup;
	// 放开取消层
	private TextView popupText;

	// 语音开始点的y坐标,防止意外
	private float touchStartY;
	// 手指滑动时Y坐标
	private float touchCurrentY;

	// 是否要取消发送
	boolean cancelSend;
	// 录音api
	FtAudioRecord audioRecorder;
	// 本地录音文件名
	String recordName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_detail_list_layout);

		// Registered under the fully qualified class name with interval 0; onDestroy removes the
		// same key, and onAlarmTiming does nothing.
		GlobalApplication.alarmScheduler.addAlarm(
				"com.fenvelio.gamestrategy.activity.ChatDetailListActivity", 0L, this);

		// 注册收到新消息通知
		NotifyCenter.getInstance().register(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);

		// 初始化界面空间
		initViews();
		// The receiver field is set when the object is built, so it already exists here; onDestroy
		// unregisters it.
		registerCallReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalApplication.alarmScheduler
				.removeAlarm("com.fenvelio.gamestrategy.activity.ChatDetailListActivity");

		// 任务不为空时,取消任务
		if (contentRequestTask != null) {
			// Passing true lets a running request be interrupted; the field is cleared so the
			// cancelled task is never touched again.
			contentRequestTask.cancel(true);
			contentRequestTask = null;
		}

		// 取消收到新消息通知
		NotifyCenter.getInstance().unregister(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);

		// Pairs with registerCallReceiver in onCreate; the two calls must stay balanced.
		unregisterReceiver(callEndReceiver);
	}

	/**
	 * The call-time listener is added on each resume and removed in onStop, so call-time updates
	 * arrive only while the screen is visible.
	 */
	@Override
	protected void onResume() {
		// 监听通话通时
		NotifyCenter.getInstance().register(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME", this);

		// targetId must already be set from the intent by initViews, because equals is called on
		// it here.
		if (TelephoneCallActivity.isRunning
				&& targetId.equals(TelephoneCallActivity.phoneNum)) {
			callBar.setVisibility(View.VISIBLE);
		} else {
			callBar.setVisibility(View.GONE);
		}

		// 加载消息
		loadMessages();
		// Messages are reloaded on every resume, so messages stored while this screen was hidden
		// appear when it returns.
		super.onResume();
	}

	@Override
	protected void onStop() {
		NotifyCenter.getInstance().unregister(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME", this);
		super.onStop();
	}

	/**
	 * Required by IAlarm; the registration made in onCreate triggers no work.
	 */
	@Override
	public void onAlarmTiming() {

	}

	/**
	 * Runs the screen-specific action, then super.onClick, except in the busy-call case, which
	 * returns before super is reached.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.title_back_text: // 头部返回按钮
			finish();
			break;
		case R.id.title_user_info: // 头部好友信息按钮
			// 启动好友信息Activity
			intent = new Intent(this, UserInfoActivity.class);
			// Only the id is filled in; UserInfoActivity receives it under the "SIMPLE_USER"
			// extra.
			SimpleUser user = new SimpleUser();
			user.setId(targetId);
			intent.putExtra("SIMPLE_USER", user);
			startActivity(intent);
			break;
		case R.id.title_call: // 头部拨打电话按钮
			// If a call is running with someone else, a toast is shown and nothing starts. If it
			// is running with this target, the call screen is reopened without a new floating
			// window. If no call is running, the floating call-time window is created first.
			if (TelephoneCallActivity.isRunning) {
				if (!targetId.equals(TelephoneCallActivity.phoneNum)) {
					CommonUtility.showToast(this, "当前正在通话中");
					return;
				}
			} else {
				// 启动音频通话界面前,先打开通时悬浮窗口
				user = new SimpleUser();
				user.setId(targetId);
				SpeakWindowManager.addHideSinglePhoneCall(this, user, -1L, 1);
			}

			// 启动音频通话界面
			intent = new Intent(this, TelephoneCallActivity.class);
			intent.putExtra("phoneNum", targetId);
			intent.putExtra("name", targetName);
			intent.putExtra("photo", targetPhoto);
			// TYPE_CALL_OUT is sent even when the call screen is reopened for a call already in
			// progress with this target.
			intent.putExtra("type", TelephoneCallActivity.TYPE_CALL_OUT);
			startActivity(intent);
			break;
		case R.id.chat_detail_switch:
			// INVISIBLE rather than GONE keeps each swapped control's space, so the input bar
			// keeps its layout when switching between voice and text.
			if (voiceButton.isShown()) { // 语音输入按钮正显示时
				voiceButton.setVisibility(View.INVISIBLE); // 隐藏语音输入按钮
				inputEdit.setVisibility(View.VISIBLE); // 显示文字输入框
				switchButton.setBackgroundResource(R.drawable.z2_btn_selector); // 切换按钮更换图片
				sendButton.setVisibility(View.VISIBLE); // 设置发送按钮为显示

				showKeyboard(); // 调用系统键盘输入
			} else { // 语音输入按钮正不显示时
				voiceButton.setVisibility(View.VISIBLE); // 显示语音输入按钮
				inputEdit.setVisibility(View.INVISIBLE); // 隐藏文字输入框
				switchButton.setBackgroundResource(R.drawable.z1_btn_selector); // 切换按钮更换图片
				sendButton.setVisibility(View.INVISIBLE); // 设置发送按钮为不显示

				hideKeyboard(); // 隐藏系统键盘
			}
			break;
		case R.id.chat_detail_send: // 点击发送按钮

			sendTextMessage(); // 发送文字消息
			break;
		// Uses the same extras as the title call button, without the busy check or the floating
		// window.
		case R.id.call_bar:
			// 启动音频通话界面
			intent = new Intent(this, TelephoneCallActivity.class);
			intent.putExtra("phoneNum", targetId);
			intent.putExtra("name", targetName);
			intent.putExtra("photo", targetPhoto);
			intent.putExtra("type", TelephoneCallActivity.TYPE_CALL_OUT);
			startActivity(intent);
			break;
		default:
			break;
		}
		super.onClick(view);
	}

	// 通话结束广播接收器
	private BroadcastReceiver callEndReceiver = new CallEndReceiver(this);

	/**
	 * 注册通话结束广播
	 */
	public void registerCallReceiver() {
		// Listens only for the "CALL_PHONE_END" action, registered through
		// CommonUtility.registerAppReceiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("CALL_PHONE_END");
		// 注册广播
		CommonUtility.registerAppReceiver(this, callEndReceiver, myIntentFilter);
	}

	/**
	 * 关闭系统键盘
	 */
	public void hideKeyboard() {
		// Uses the decor view's window token, so the keyboard is hidden whichever view holds
		// focus.
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				0);
	}

	/**
	 * 显示系统键盘
	 */
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks for the keyboard even though the edit box may only just have become
		// visible.
		imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 显示录音弹出层
	 */
	public void showVoicePopup() {
		// The popup and popupText are built once and reused; onTouch checks popupText for null
		// because a move can arrive before any popup exists.
		if (voicePopup == null) {
			// 获得层view
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.voice_popup, null);
			// 获得放开取消view
			popupText = (TextView) contentView.findViewById(R.id.popup_text);
			voicePopup = new PopupWindow(contentView,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			voicePopup.setBackgroundDrawable(new BitmapDrawable());
			voicePopup.setFocusable(true);
			voicePopup.setOutsideTouchable(false);
		}
		// 弹出层显示文字为松开发送
		popupText.setText(getString(R.string.voice_send));
		// 显示弹出层
		voicePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// 开始录音
		startRecord();
	}

	/**
	 * 加载消息
	 */
	private void loadMessages() {

		// 获取用户id,获取用户头像
		UserInfo userInfo = PreferenceUtils.getUserValue();
		// The current user's profile is re-read on every load, so the adapter gets the current
		// photo and nickname.
		userId = userInfo.getId();
		userPhoto = userInfo.getPhoto();
		userNickname = userInfo.getNickname();

		// 获取聊天记录数据库操作对象
		messageStore = ChatMessageDao.getInstance(this);

		// 获取最近会话数据库操作对象
		sessionStore = RecentConversationDao.getInstance(this);

		// 加载聊天记录
		List<ChatMessage> tmpMessages = messageStore.loadMessages(userId,
				targetId, "4");
		// A null result keeps the previous list instead of emptying the screen.
		if (tmpMessages != null) {
			messages = tmpMessages;
		}

		// A new adapter is built over the list on each load rather than refreshing the old one.
		messageAdapter = new MessageAdapter(messages, this, userPhoto,
				targetPhoto, targetId, userId, false, getWindow()
						.getDecorView(), targetName);
		messageList.setAdapter(messageAdapter);
		if (messages.size() > 0) {
			// Jumps to the newest message; with an empty list no selection is made.
			messageList.setSelection(messages.size() - 1);
		}

	}

	/**
	 * 添加消息.
	 * 
	 * @param message
	 *            消息内容
	 */
	private void addMessage(ChatMessage message) {
		// 与上一条消息间隔不足一分钟时不显示时间
		if (messages.size() > 0) {
			// Example: previous message at 1,000,000 ms and new one at 1,030,000 ms gives 30,000 <
			// 60,000, so showtime is blanked and no time label is drawn.
			ChatMessage preMsg = messages.get(messages.size() - 1);
			if (message.getTime() - preMsg.getTime() < 60000L) {
				message.setShowtime("");
			}
		}
		messages.add(message);
		// If no adapter exists yet, one is created over the same list; otherwise the existing
		// adapter is refreshed.
		if (messageAdapter == null) {
			messageAdapter = new MessageAdapter(messages, this, userPhoto,
					targetPhoto, targetId, userId, false, getWindow()
							.getDecorView(), targetName);
		} else {
			messageAdapter.notifyDataSetChanged();
		}
	}

	// 初始化界面空间
	@SuppressWarnings("deprecation")
	private void initViews() {

		// 获取聊天对方好友信息
		targetId = getIntent().getStringExtra("TARGET_ID");
		// targetId, targetPhoto and targetName come only from these extras and are reused by the
		// call, info and send paths.
		targetPhoto = getIntent().getStringExtra("TARGET_PHOTO");
		targetName = getIntent().getStringExtra("TARGET_NAME");

		// 标题好友昵称文字控件初始化
		titleText = (TextView) findViewById(R.id.title_back_text);
		// The title text also works as the back button: its id is handled by the finish case in
		// onClick.
		titleText.setOnClickListener(this);
		titleText.setText(targetName);

		// 标题栏控件初始化
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setVisibility(View.VISIBLE);

		messageList = (ListView) findViewById(R.id.chat_detail_list);

		inputEdit = (EditText) findViewById(R.id.chat_detail_content);
		sendButton = (TextView) findViewById(R.id.chat_detail_send);
		sendButton.setOnClickListener(this);
		switchButton = (TextView) findViewById(R.id.chat_detail_switch);
		voiceButton = (TextView) findViewById(R.id.chat_detail_switch_audio);
		switchButton.setOnClickListener(this);
		// The voice button takes touches rather than clicks, so press, move and release can drive
		// recording.
		voiceButton.setOnTouchListener(this);

		callButton = (ImageView) findViewById(R.id.title_call);
		callButton.setBackgroundResource(R.drawable.z0_telephone_btn_selector);
		callButton.setVisibility(View.VISIBLE);
		callButton.setOnClickListener(this);

		userInfoButton = (ImageView) findViewById(R.id.title_user_info);
		userInfoButton.setBackgroundResource(R.drawable.z0_user_info_btn);
		userInfoButton.setVisibility(View.VISIBLE);
		userInfoButton.setOnClickListener(this);

		callBar = (RelativeLayout) findViewById(R.id.call_bar);
		callTimeText = (TextView) findViewById(R.id.call_time);

		callBar.setOnClickListener(this);
	}

	/**
	 * 发送文字消息.
	 */
	private void sendTextMessage() {
		// 获得文字框中内容
		String content = inputEdit.getText().toString();
		// TextUtils.isEmpty checks only for null or zero length, so whitespace-only text is still
		// sent.
		if (!TextUtils.isEmpty(content)) {
			// 获得随即msgId,为了唯一定位消息
			String msgId = UUID.randomUUID().toString();
			// The extra string joins nickname, photo, the new msgId and the chat tag with "{w}";
			// the returned ftid is stored with the row.
			String ftid = FtManager.getInstance().ftTextSend(
					content,
					new String[] { targetId },
					FtParam.FtBusType.FT_BT_12N,
					userNickname + "{w}" + userPhoto + "{w}" + msgId + "{w}"
							+ CheckBroadCastReceiver.sendChatMsgTag);

			// One timestamp is shared by the screen entry, the database row and the conversation,
			// so all three agree.
			long currentTime = System.currentTimeMillis();

			// 添加文字消息到界面
			addMessage(new ChatMessage(content, currentTime, true, "1", "0",
					true, "", "1"));

			// 保存消息到数据库
			messageStore.insertChatMessageDetail(msgId, ftid, userId, userId,
					targetId, content, currentTime, "1", "Y", "", "0", "1", "",
					"4");
			sessionStore.saveConversation(userId, targetId, targetName,
					targetPhoto, content, 0, currentTime, 1, true, "1", "");

			// 发送消息后,清空文字框中内容
			inputEdit.setText("");
			// The list already holds the new message, so this scrolls to it.
			messageList.setSelection(messages.size() - 1);
		}
	}

	/**
	 * 开始录音
	 */
	private void startRecord() {
		// 创建录音api对象
		if (audioRecorder == null) {
			// The recorder is created once and reused for every recording.
			audioRecorder = new FtAudioRecord();
		}
		// 生成本地录音文件名
		recordName = System.currentTimeMillis() + "";
		// 开始录音
		audioRecorder.startRecord(
				getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath(),
				recordName);
		// 设置录音标志为不取消录音
		cancelSend = false;
	}

	/**
	 * 发送语音消息
	 */
	final void sendVoiceMessage() {
		// The voice path uses type "2" and a file path, where the text path uses "1". Duration is
		// ceil(getInteval() / 1000.0) and is computed again for each use; for example 2300 becomes
		// 2.3 and is rounded up to "3". The file is read as recordName plus ".amr" in the
		// directory that startRecord wrote to.
		String msgId = UUID.randomUUID().toString();
		// 发送语音文件,并获得语音文件id
		String ftid = FtManager.getInstance().ftFileUpload(
				getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath()
						+ "/" + recordName + ".amr",
				FtParam.FtFileType.FT_FT_AUDIO,
				new String[] { targetId },
				FtParam.FtBusType.FT_BT_12N,
				new Double(Math.ceil(audioRecorder.getInteval() / 1000.0))
						.longValue() + "",
				userNickname + "{w}" + userPhoto + "{w}" + msgId + "{w}"
						+ CheckBroadCastReceiver.sendChatMsgTag);

		// 保存消息到数据库中
		messageStore.insertChatMessageDetail(
				msgId,
				ftid,
				userId,
				userId,
				targetId,
				"",
				System.currentTimeMillis(),
				"2",
				"Y",
				getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath()
						+ "/" + recordName + ".amr",
				new Double(Math.ceil(audioRecorder.getInteval() / 1000.0))
						.longValue() + "", "1", "",
				"4");

		// 添加语音消息到界面
		addMessage(new ChatMessage("[语音]", System.currentTimeMillis(), true,
				"2", new Double(Math.ceil(audioRecorder.getInteval() / 1000.0))
						.longValue() + "", true,
				getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath()
						+ "/" + recordName + ".amr", "1"));

		// This local variable hides the field. If no id is stored, the conversation is saved under
		// "0", while the database row above used the field userId.
		String userId = PreferenceUtils.getUserValue().getId();
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		// 更新最近会话列表
		sessionStore.saveConversation(userId, targetId, targetName, targetPhoto,
				"[语音]", 0, System.currentTimeMillis(), 1, true, "1", "");
	}

	/**
	 * 触摸语音输入按钮事件处理
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true consumes the gesture, so this view keeps receiving its move and up
		// events.
		boolean result = true;
		// While a call is running, the press returns false before any recording or popup starts.
		if (TelephoneCallActivity.isRunning) {
			CommonUtility.showToast(this, "当前正在语音通话，请结束后重试");
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按住语音输入按钮
			voiceButton.setBackgroundResource(R.drawable.z1_lb_corner_selector2);
			voiceButton.setText(getString(R.string.voice_release));
			// The start y is kept so ACTION_MOVE can measure how far the finger has moved.
			touchStartY = event.getY();
			this.showVoicePopup();
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指滑动距离过大时取消录音
			touchCurrentY = event.getY();
			// Example: starting at y 500 and moving to 280 gives 220 > 200, so recording stops and
			// cancelSend is set. Moving back does not clear it; only startRecord resets it.
			if (Math.abs(touchCurrentY - touchStartY) > 200) {
				voiceButton.setText(getString(R.string.voice_cancel));
				if (popupText != null) {
					popupText.setText(getString(R.string.voice_cancel));
				}
				if (audioRecorder != null) {
					audioRecorder.stopRecord();
				}
				this.cancelSend = true;
			}
			break;
		// This case has no break, so it falls through and runs the release steps below after
		// marking the recording cancelled.
		case MotionEvent.ACTION_CANCEL: // 手势被系统取消时,取消录音
			if (audioRecorder != null) {
				audioRecorder.stopRecord();
			}
			this.cancelSend = true;
			// 继续执行松开按钮的处理
		case MotionEvent.ACTION_UP: // 松开语音输入按钮
			voiceButton.setBackgroundResource(R.drawable.z1_lb_corner_selector);
			voiceButton.setText(getString(R.string.voice_press));
			// 关闭录音弹出层
			if (voicePopup != null) {
				voicePopup.dismiss();
			}
			// 如果录音对象已初始化
			if (audioRecorder != null) {
				// Finishing is left to RecordFinishRunnable, posted to this thread's queue after
				// the touch event returns; if no recorder was ever created, nothing is posted.
				new Handler().post(new RecordFinishRunnable(this));
			}
			break;
		}
		return result;
	}

	@Override
	public void notify(String type, Object obj) {
		// A new message reloads the whole history and clears the unread count for this user and
		// target.
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE".equals(type)) {
			loadMessages();
			RecentConversationDao.getInstance(this).clearUnread(userId,
					targetId);
		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME".equals(type)) {
			// The call-time update ignores obj and is passed as what 100 to ChatDetailHandler,
			// which does the work instead of this method.
			Message msg = new Message();
			msg.what = 100;
			handler.sendMessage(msg);
		}
	}

	// Handler在ui线程中初始化
	Handler handler = new ChatDetailHandler(this);

}
