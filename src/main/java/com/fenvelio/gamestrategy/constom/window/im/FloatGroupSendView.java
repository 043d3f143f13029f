/*
 * Runs the floating group chat window. It lists stored messages, sends text and recorded voice to
 * the group's members, and opens the group voice call or group info window. The constructor
 * inflates the layout, registers with NotifyCenter for new messages and group name changes, binds
 * the views, loads stored messages, starts GroupInfoTask and registers a call broadcast receiver.
 * Sending needs the group field, and sendText shows a waiting toast while it is null. Outgoing
 * messages go through FtManager in batches of ten recipients, are saved to ChatMessageDao and
 * RecentConversationDao, and are appended to the messages list that the adapter displays. Voice is
 * recorded while the voice button is held, and unregisterNotify undoes the registrations.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenix.ft.FtAudioRecord;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam.FtBusType;
import com.lorbenix.ft.FtParam.FtFileType;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.adapter.GroupMessageAdapter;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 群聊的view
 *
 */
@SuppressLint("NewApi")
public class FloatGroupSendView extends LinearLayout implements View.OnClickListener
, View.OnTouchListener, INotify {

	
	private RelativeLayout titleLayout;

	private TextView titleView;
	private ImageView backButton;
	// 用于显示聊天消息的listview
	private ListView messageList;
	private EditText inputEdit;
	private TextView sendButton;
	/*** 切换到语音的按钮 */
	private TextView switchButton;
	/*** 本界面用来接收语音的按钮 */
	private TextView voiceButton;
	// 消息adapter
	private GroupMessageAdapter messageAdapter;
	// 开始语音聊天的悬浮按钮
	private ImageView callButton;
	// 额外功能按钮
	private ImageView extraButton;
	/**
	 * Shown by updateVoiceButton only while a group voice chat for this user id is running;
	 * clicking it reopens the voice view.
	 */
	RelativeLayout voiceChatLayout;
	private TextView callTipView;
	// message的存储者
	private ChatMessageDao messageStore;
	 
	// 正在进行的语音聊天监听
	private BroadcastReceiver callReceiver = new GroupSendCallEndReceiver(
			this);
	/**
	 * Tracks whether callReceiver is registered, so onAttachedToWindow registers it and
	 * unregisterNotify removes it only when needed.
	 */
	private boolean callReceiverRegistered;

	// 当前聊天消息是否为置顶消息
	private String topValue;
	// 本界面展示的消息
	private List<ChatMessage> messages;
	// 当前聊天窗口的id
	private String chatId;

	/**
	 * Its id serves as the group id for loading messages, clearing unread counts and matching the
	 * running voice chat, and its nickname is shown as the title.
	 */
	private SimpleUser user;

	private String myUserId;
	private String myPhoto;
	private String myNickname;
	Context context;
	// 当前群的信息
	protected SimpleGroup group;

	/**
	 * Member uids other than the current user. The list is built on the first send and reused for
	 * every later send from this view.
	 */
	private ArrayList<String> memberIds;
	// 录音控件
	FtAudioRecord audioRecord;
	// 录音文件名
	String audioFileName;
	// 录音的悬浮窗
	private PopupWindow recordPopup;
	private TextView recordTipView;
	
	// 会话存储
	private RecentConversationDao sessionStore;
	// 是否录音被取消
	boolean recordCancelled;
	// 按下的位置
	private float startY;
	// 正在移动时候的位置
	private float currentY;

	public FloatGroupSendView(Context context, String chatId, SimpleUser user) {
		super(context);
		this.context = context;
		this.chatId = chatId;
		this.user = user;
		LayoutInflater.from(context)
				.inflate(R.layout.float_window_group_send, this);
		topValue = PreferenceUtils.getStringValue("top=="
				+ chatId, "-1");
		
		// Registered here so new messages and renames reach notify while the window lives;
		// unregisterNotify removes both.
		NotifyCenter.getInstance().register(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
		NotifyCenter.getInstance().register(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		// Order matters: loadMessages needs messageList from initViews, and loadMessages and
		// getGroupInfo both read user.
		initViews();
		loadMessages();
		getGroupInfo();
		registerCallReceiver();
	}

	/**
	 * Adds the message to the shared list. The shown time is cleared when the message comes less
	 * than a minute after the previous one: with the last at 100000 ms and this one at 130000 ms
	 * the gap is 30000, so showtime becomes empty. When no adapter exists yet, one is built
	 * instead of being notified.
	 */
	private void appendMessage(ChatMessage message) {
		if (messages.size() > 0) {
			ChatMessage last = messages.get(messages.size() - 1);
			if (message.getTime() - last.getTime() < 60000L) {
				message.setShowtime("");
			}
		}
		messages.add(message);
		if (null == messageAdapter) {
			messageAdapter = new GroupMessageAdapter(messages, context,
					group.getGroupId(), myUserId, true, this);
		} else {
			messageAdapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setCompoundDrawables(null, null, null, null);
		// Title shows the user's nickname, which notify replaces on a matching rename.
		titleView.setText(user.getNickname());
		backButton = (ImageView) findViewById(R.id.minimize_window);
		backButton.setOnClickListener(this);
		messageList = (ListView) findViewById(R.id.message_list);
		inputEdit = (EditText) findViewById(R.id.message_input);
		sendButton = (TextView) findViewById(R.id.bt_send);
		sendButton.setOnClickListener(this);
		switchButton = (TextView) findViewById(R.id.bt_switch_audio);
		voiceButton = (TextView) findViewById(R.id.bt_voice);
		switchButton.setOnClickListener(this);
		// The voice button uses a touch listener, not a click listener, so onTouch sees press,
		// move and release for hold-to-record.
		voiceButton.setOnTouchListener(this);
		callButton = (ImageView) findViewById(R.id.call);
		callButton.setBackgroundResource(R.drawable.float_bottom_phone_bg);
		callButton.setVisibility(View.VISIBLE);
		callButton.setOnClickListener(this);
		extraButton = (ImageView) findViewById(R.id.iv_function);
		extraButton
				.setBackgroundResource(R.drawable.float_bottom_others_selector);
		extraButton.setVisibility(View.VISIBLE);
		extraButton.setOnClickListener(this);
		voiceChatLayout = (RelativeLayout) findViewById(R.id.voiceChat);
		callTipView = (TextView) findViewById(R.id.callTip);
		voiceChatLayout.setOnClickListener(this);
	}

	/**
	 * 获取群成员数据
	 */
	private void getGroupInfo() {
		AsyncUtils.execute(new GroupInfoTask(this, context, null, false,
				user.getId()), new Void[] {});
	}

	private void loadMessages() {
		// Also caches the current user's id, photo and nickname and both DAO singletons, so
		// sendText and sendVoice depend on this having run. If loadMessages returns null, messages
		// keeps its earlier list. Each call replaces the adapter and jumps the list to the last
		// item.
		UserInfo userInfo = PreferenceUtils.getUserValue();
		myUserId = userInfo.getId();
		myPhoto = userInfo.getPhoto();
		myNickname = userInfo.getNickname();
		messageStore = ChatMessageDao.getInstance(context);
		sessionStore = RecentConversationDao.getInstance(context);
		List<ChatMessage> result = messageStore.loadMessages(myUserId,
				user.getId(), "5");
		if (null != result) {
			messages = result;
		}
		messageAdapter = new GroupMessageAdapter(messages, context,
				user.getId(), myUserId, true, this);
		messageList.setAdapter(messageAdapter);
		// 如果有聊天数据，则滚动到最新的数据处
		if (messages.size() > 0) {
			messageList.setSelection(messages.size() - 1);
		}
	}

	// 发送文本信息
	private void sendText() {
		String text = inputEdit.getText().toString();
		// Empty input is ignored without feedback.
		if (!TextUtils.isEmpty(text)) {
			if (group == null) {
				CommonUtility.showToast(context,
						context.getString(R.string.please_waiting));
				return;
			}
			if (memberIds == null) {
				memberIds = new ArrayList<String>();
				for (int i = 0; i < group.getMembers().size(); i++) {
					if (!PreferenceUtils.getStringValue(
							"userId", "").equals(
							group.getMembers().get(i).getUid())) {
						memberIds.add(group.getMembers().get(i).getUid());
					}

				}
			}
			// One state_id is shared by every batch and by the stored row, so all batches of this
			// message carry the same id.
			String state_id = UUID.randomUUID().toString();
			// The batch count is the ceiling of recipients / 10. For 23 recipients, 23 / 10 = 2
			// and the remainder of 3 adds one, giving 3 batches of [0,10), [10,20) and [20,23).
			// With no other members the count is 0 and nothing is sent, yet the message is still
			// stored and shown.
			int times = memberIds.size() / 10;
			if (memberIds.size() % 10 != 0) {
				times = times + 1;
			}
			String msgid = "";
			for (int i = 0; i < times; i++) {
				int end = Math.min(memberIds.size(), (i + 1) * 10);
				String[] groups = memberIds.subList(i * 10, end).toArray(
						new String[] {});

				
				// Each batch returns a message id, and only the last batch's id stays in msgid for
				// storage. The extra field joins nickname, group logo, state_id and user id with
				// "{w}", then the stored photo URL and nickname with "{*}".
				msgid = FtManager.getInstance()
						.ftTextSend(
								text,
								groups,
								FtBusType.FT_BT_12N,
								user.getNickname()
										+ "{w}"
										+ group.getGroupLogo()
										+ "{w}"
										+ state_id
										+ "{w}"
										+ user.getId()
										+ "{*}"
										+ PreferenceUtils.getStringValue(
												"photoUrl", "")
										+ "{*}"
										+ PreferenceUtils.getStringValue(
												"nickName", ""));
			}
			long currentTime = System.currentTimeMillis();
			// Shown locally right after the send loop, using the same timestamp as the stored row
			// and the conversation entry.
			appendMessage(new ChatMessage(text, currentTime, true,
					"1", "0", true, "", "1"));
			messageStore.insertChatMessageDetail(state_id, msgid, myUserId,
					myUserId, user.getId(), text, currentTime,
					"1", "Y", "", "0", "1", "",
					"5");
			sessionStore.saveConversation(myUserId, user.getId(),
					group.getGroupName(), group.getGroupLogo(), text, 0,
					currentTime, 3, true, "1", "");
			// Clearing the input and selecting the last row keeps the new message in view.
			inputEdit.setText("");
			messageList.setSelection(messages.size() - 1);

		}
	}


	/**
	 * One recorder is reused across recordings. Each recording is named from the current time in
	 * milliseconds and written under the app's external alarms directory, and the cancel flag is
	 * reset.
	 */
	private void startRecord() {
		if (audioRecord == null) {
			audioRecord = new FtAudioRecord();
		}
		audioFileName = System.currentTimeMillis() + "";
		audioRecord.startRecord(context.getExternalFilesDir(
				Environment.DIRECTORY_ALARMS).getPath(), audioFileName);
		recordCancelled = false;
	}

	final void sendVoice() {
		String messageId = UUID.randomUUID().toString();
		// Uses the same recipient list and batching of ten as sendText.
		if (memberIds == null) {
			memberIds = new ArrayList<String>();
			for (int i = 0; i < group.getMembers().size(); i++) {
				if (!PreferenceUtils.getStringValue("userId", "")
						.equals(group.getMembers().get(i).getUid())) {
					memberIds.add(group.getMembers().get(i).getUid());
				}

			}
		}
		int times = memberIds.size() / 10;
		if (memberIds.size() % 10 != 0) {
			times = times + 1;
		}
		String msgid = "";
		for (int i = 0; i < times; i++) {
			int end = Math.min(memberIds.size(), (i + 1) * 10);
			String[] groups = memberIds.subList(i * 10, end).toArray(
					new String[] {});
			// The upload path is the recording directory plus the file name with ".amr" appended.
			// The duration is the recorder interval divided by 1000 and rounded up, so 2300 gives
			// "3". Here the extra field starts with the group name rather than the user's
			// nickname.
			msgid = FtManager.getInstance().ftFileUpload(
					context.getExternalFilesDir(Environment.DIRECTORY_ALARMS)
							.getPath()
							+ "/"
							+ audioFileName + ".amr", FtFileType.FT_FT_AUDIO,
					groups, FtBusType.FT_BT_12N,
					((long) Math.ceil(audioRecord.getInteval() / 1000.0)) + "",
					group.getGroupName() + "{w}"
							+ group.getGroupLogo()
							+ "{w}" + messageId
							+ "{w}" + group.getGroupId() + "{*}"
							+ PreferenceUtils.getStringValue("photoUrl", "")
							+ "{*}"
							+ PreferenceUtils.getStringValue("nickName", ""));
		}
		// Stored with the file path and duration, keyed by group.getGroupId() where sendText uses
		// user.getId().
		messageStore.insertChatMessageDetail(messageId, msgid, myUserId,
				myUserId, group.getGroupId(), "", System.currentTimeMillis(),
				"2", "Y", context.getExternalFilesDir(
						Environment.DIRECTORY_ALARMS).getPath()
						+ "/" + audioFileName + ".amr", ((long) Math
						.ceil(audioRecord.getInteval() / 1000.0))
						+ "", "1", "", "5");
		appendMessage(new ChatMessage("[语音]", System.currentTimeMillis(), true,
				"2", ((long) Math.ceil(audioRecord
						.getInteval() / 1000.0)) + "", true, context
						.getExternalFilesDir(Environment.DIRECTORY_ALARMS)
						.getPath()
						+ "/" + audioFileName + ".amr", "1"));
		// Falls back to "0" as the conversation owner when no user id is stored.
		String myId = PreferenceUtils.getUserValue().getId();
		if (TextUtils.isEmpty(myId)) {
			myId = "0";
		}
		sessionStore.saveConversation(myId, group.getGroupId(),
				group.getGroupName(), group.getGroupLogo(), "[语音]", 0,
				System.currentTimeMillis(),
				3, true, "1", "");
	}

	
	public void registerCallReceiver() {
		// Listens for CALL_PHONE_END and CALL_PHONE_TIME through CommonUtility and records that
		// the receiver is now registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("CALL_PHONE_END");
		filter.addAction("CALL_PHONE_TIME");
		CommonUtility.registerAppReceiver(context, callReceiver, filter);
		callReceiverRegistered = true;
	}

	

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard() {
		InputMethodManager inputMethodManager = ((InputMethodManager) context
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE));
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * 弹出软键盘
	 */
	public void showKeyboard() {
		InputMethodManager inputMethodManager = ((InputMethodManager) context
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE));
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the switch back
		// to voice mode does through hideKeyboard.
		inputMethodManager.showSoftInput(inputEdit,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 弹出录制语音的提示弹窗
	 */
	public void showRecordPopup() {
		// The popup is built once; with outside touches turned off, a stray touch does not close
		// it mid-recording.
		if (recordPopup == null) {
			View layout = LayoutInflater.from(context).inflate(
					R.layout.xy_record_voice_pop_item, null);
			recordTipView = (TextView) layout.findViewById(R.id.tv_voice);
			recordPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			recordPopup.setBackgroundDrawable(new BitmapDrawable());
			recordPopup.setFocusable(true);
			recordPopup.setOutsideTouchable(false);
		}
		recordTipView.setText(context.getString(R.string.record_tip));
		// Recording starts only after the popup is shown, so the tip is visible for the whole
		// recording.
		recordPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
		// 启动录音操作
		startRecord();
	}

	/**
	 * 移除观察者
	 */
	public void unregisterNotify() {
		// Removes both notify keys. onAttachedToWindow adds back only CHANGE_GROUP_NAME, so a
		// reshown window gets renames but not NOTIFY_NEW_MESSAGE.
		NotifyCenter.getInstance().unregister(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
		NotifyCenter.getInstance().unregister(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		// The window manager calls this on every removal, also of a window it keeps or removed
		// before.
		if (callReceiverRegistered) {
			context.unregisterReceiver(callReceiver);
			callReceiverRegistered = false;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A kept window shown again gets back the group-name listener and the call receiver.
		NotifyCenter.getInstance().register(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		if (!callReceiverRegistered) {
			registerCallReceiver();
		}
	}

	/**
	 * 更新“进入群聊”悬浮按钮的显隐状态
	 */
	public void updateVoiceButton() {
		// Visible only while GroupVoiceChatActivity reports a running chat whose groupId equals
		// this user's id; a null user keeps it hidden.
		if (GroupVoiceChatActivity.inVoiceChat
				&& (user != null && user.getId().equals(GroupVoiceChatActivity.groupId))) {
			voiceChatLayout.setVisibility(View.VISIBLE);
		} else {
			voiceChatLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 消息通知
	 */
	@Override
	public void notify(String key, Object value) {
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE".equals(key)) {
			// A new message reloads all messages from storage, then marks the conversation read
			// and posts CLEAR_NEW_MESSAGE with the id so other listeners can update.
			loadMessages();
			// 消除某个会话的新消息
			RecentConversationDao.getInstance(context).clearUnread(
					PreferenceUtils
							.getStringValue("userId", ""),
					user.getId());
			NotifyCenter.getInstance().post(
					"com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_NEW_MESSAGE", user.getId());
		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME".equals(key)) {
			// The value has the form name$id, split at the last "$": "Team$A$42" gives name
			// "Team$A" and id "42". A value with no "$" makes substring throw.
			String data = value.toString();
			data = data.substring(0, data.lastIndexOf("$"));
			String id = value.toString();
			id = id.substring(id.lastIndexOf("$") + 1);
			// Only a rename for this window's id changes the stored nickname and the title.
			if (id.equals(user.getId())) {
				user.setNickname(data);
				titleView.setText(data);
			}
		}
	}

	/**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send:
			sendText();
			break;
		case R.id.bt_switch_audio:
			// The voice button's visibility decides the mode. When it is shown, the view switches
			// to text input and shows the keyboard; otherwise it switches to hold-to-talk and
			// hides the keyboard.
			if (voiceButton.isShown()) {
				voiceButton.setVisibility(View.INVISIBLE);
				inputEdit.setVisibility(View.VISIBLE);
				switchButton.setBackgroundResource(R.drawable.float_audio_selector);
				sendButton.setVisibility(View.VISIBLE);
				showKeyboard();
			} else {
				voiceButton.setVisibility(View.VISIBLE);
				inputEdit.setVisibility(View.INVISIBLE);
				switchButton.setBackgroundResource(R.drawable.float_phone_selector);
				sendButton.setVisibility(View.INVISIBLE);
				hideKeyboard();
			}
			break;
		case R.id.voiceChat:
			// Reopens the voice window only while a group voice chat is running.
			if (GroupVoiceChatActivity.inVoiceChat) {
				SpeakWindowManager.createBigWindow(getContext(), chatId, "",
						user, SpeakWindowManager.GROUP_VOICE_VIEW, true);
			}
			break;
		case R.id.minimize_window:
			SpeakWindowManager.removeBigWindow(context,
					SpeakWindowManager.GROUP_CHAT_VIEW, false, true);
			GuideWindowManager.createSmallWindow(context, chatId);
			break;
		case R.id.call:
			if (group == null) {
				CommonUtility.showToast(context,
						context.getString(R.string.please_waiting));
			} else {
				// With a call running, only the same group reopens its voice window; a different
				// group gets a busy toast.
				if (TelephoneCallActivity.isRunning) {
					if (!group.getGroupId().equals(
							GroupVoiceChatActivity.groupId)) {
						CommonUtility.showToast(context, "当前正在通话中");
					} else {
						SpeakWindowManager.createBigWindow(getContext(),
								chatId, "", user,
								SpeakWindowManager.GROUP_VOICE_VIEW,
								true);
					}
				} else {
					// Before a new call starts, the conference account number, config id and a
					// zero exp are copied onto user, which is then passed to addHideGroupVioce.
					user.setCity(group.getConfaccnum());
					user.setDeviceid(group.getConfigid());
					user.setExp(0);
					SpeakWindowManager.addHideGroupVioce(context, user);

					Intent intent = new Intent(context,
							GroupVoiceChatActivity.class);
					intent.putExtra("confaccnum", group.getConfaccnum());
					intent.putExtra("configId", group.getConfigid());
					intent.putExtra("groupId", group.getGroupId());
					intent.putExtra("intoGameType", "float");
					// Android requires NEW_TASK when startActivity is called from a context that
					// is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type",
							GroupVoiceChatActivity.TYPE_CREATE);
					context.startActivity(intent);
				}
			}
			break;
		case R.id.iv_function:
			// Opens the group info window for the same chat and user.
			SpeakWindowManager.createBigWindow(getContext(), chatId, "", user,
					SpeakWindowManager.GROUP_INFO_VIEW, true);
			break;
		}
	}

	/**
	 * 发送语音消息
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 如果正在为语音通话，则语音输入无效
		if (TelephoneCallActivity.isRunning) {
			// Returning false during a phone call leaves the event unconsumed, so no later move or
			// up events arrive and no recording starts.
			CommonUtility.showToast(context, "当前正在语音通话，请结束后重试");
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			voiceButton.setBackgroundResource(R.drawable.bt_press);
			voiceButton.setText(context.getString(R.string.message_voice_cancel));
			// startY is the reference point for the cancel check in ACTION_MOVE.
			startY = event.getY();
			showRecordPopup();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			voiceButton.setBackgroundResource(R.drawable.bt_defaultbk);
			voiceButton.setText(context
					.getString(R.string.message_voice_release));
			if (recordPopup != null) {
				recordPopup.dismiss();
			}
			if (audioRecord != null) {
				// Stopping is posted to a Handler on the current thread, so StopRecordRunnable
				// runs after this touch event finishes; it receives this view, which holds
				// audioFileName and recordCancelled.
				new Handler().post(new StopRecordRunnable(this));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			currentY = event.getY();
			// A vertical drag of more than 200 pixels from the press cancels: pressing at y=500
			// and moving to y=280 gives 220, so recording stops and recordCancelled is set. Each
			// further move past the threshold calls stopRecord again.
			if (Math.abs(currentY - startY) > 200) {
				voiceButton.setText(context
						.getString(R.string.message_voice_cancel2));

				if (recordTipView != null) {
					recordTipView
							.setText(context
									.getString(R.string.message_voice_cancel2));
				}
				if (audioRecord != null) {
					audioRecord.stopRecord();
				}
				recordCancelled = true;
			}
			break;
		default:
			break;
		}

		// Returning true claims the gesture, so the button keeps receiving move and up events.
		return true;
	}

}
