/*
 * A floating chat panel for one conversation: it shows the stored messages with a friend, sends
 * text and recorded voice through FtManager, and writes each sent message into the chat message
 * store and the recent conversation store. The constructor inflates the layout and fills the
 * friend header. When a user is given it also loads the history, and then it registers for
 * new-message notices and for call broadcasts. Voice uses press-to-talk: touch down opens a popup
 * and starts recording, a vertical drag of over 200 pixels cancels, and release hands stopping and
 * sending to VoiceRecordStopper. VoiceRecordStopper reads audioRecord, fileName and isCancel from
 * this view. The call banner is driven by CallStateReceiver and SendCallTimeHandler through
 * callingLayout and callTimeText.
 */
package com.fenvelio.gamestrategy.constom.window.im;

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
import android.widget.Button;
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
import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.adapter.MessageAdapter;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.MessageWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FloatSendMessageView extends LinearLayout implements
		View.OnClickListener, View.OnTouchListener, INotify {

	Context context;
	/**
	 * chatKey is handed to the window managers; topValue is the preference stored under "top==" +
	 * key, "-1" when absent, and is passed on when the voice-call window opens.
	 */
	private String chatKey, topValue;
	private TextView nameText, sendButton;
	TextView callTimeText;
	private EditText inputEdit;
	private ImageView backIcon, callButton;
	private RelativeLayout friendInfoLayout, noChatLayout;
	RelativeLayout callingLayout;
	private Button speakButton;
	private TextView toggleInputButton, voiceButton;
	private ListView messageList;

	private float startY;
	private float currentY;
	private TextView popupText;
	private PopupWindow popupWindow;
	/**
	 * audioRecord, fileName and isCancel are package-visible because VoiceRecordStopper reads
	 * them; the recording lives at the external alarms directory + "/" + fileName + ".amr".
	 */
	FtAudioRecord audioRecord;
	String fileName;
	boolean isCancel;
	/**
	 * Replaced by the stored list in loadMessages; the adapter holds this same list object, so
	 * appendMessage adds to it and only needs notifyDataSetChanged.
	 */
	private List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
	/**
	 * Null until loadMessages runs, which only happens when a user is given; chatMsgStore and
	 * recentConversationStore are set in that same call, so sendText and sendVoice test adapter
	 * before touching them.
	 */
	private MessageAdapter adapter;
	private String friendId;
	private String friendPhoto;
	private String nickName;

	private String myId;
	private String myPhoto;
	private String myName;
	private ChatMessageDao chatMsgStore;
	private RecentConversationDao recentConversationStore;
	private SimpleUser friendUser;
	/**
	 * Bound to the looper of the thread that builds the view; CallStateReceiver posts message 100
	 * here to refresh callTimeText.
	 */
	Handler timeHandler = new SendCallTimeHandler(this);
	
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new CallStateReceiver(this);

	/**
	 * True between registerCallReceiver and unregisterCallReceiver; onAttachedToWindow and
	 * unregisterCallReceiver check it before registering or unregistering.
	 */
	private boolean receiverRegistered;

	public FloatSendMessageView(Context context, String key, SimpleUser user) {
		super(context);
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
		this.context = context;
		this.chatKey = key;
		topValue = PreferenceUtils.getStringValue("top==" + key, "-1");

		// Inflating into this view must come before initViews, whose findViewById lookups need the
		// inflated children.
		LayoutInflater.from(context).inflate(R.layout.float_message_view, this);
		initViews();
		
		//更新选中用户
		if(user != null){
			friendUser = user;
			friendId = user.getId();
			nickName = user.getNickname();
			friendPhoto = user.getPhoto();
			friendInfoLayout.setVisibility(View.VISIBLE);
			noChatLayout.setVisibility(View.GONE);
			nameText.setText(nickName);
			callButton.setVisibility(View.VISIBLE);
			loadMessages();
		} else {
			friendInfoLayout.setVisibility(View.GONE);
			noChatLayout.setVisibility(View.VISIBLE);
			nameText.setText("当前无对话");
			callButton.setVisibility(View.GONE);
		}
		
		// myName is set only here and goes into the outgoing extra of sendText and sendVoice; myId
		// and myPhoto are also set by loadMessages, which may already have run above.
		UserInfo userInfo = PreferenceUtils.getUserValue();
		myId = userInfo.getId();
		myPhoto = userInfo.getPhoto();
		myName = userInfo.getNickname();
		registerCallReceiver();
	}

	/**
	 * Clears the new message's showtime when it comes less than 60 000 ms after the last one: a
	 * message at 1 045 000 after one at 1 000 000 is 45 000 apart and gets an empty showtime, one
	 * at 1 070 000 keeps its own. Callers check adapter first, since it is used here without a
	 * null test.
	 */
	private void appendMessage(ChatMessage e) {
		if (this.chatMessages.size() > 0) {
			ChatMessage lastMsg = this.chatMessages.get(this.chatMessages
					.size() - 1);
			if (e.getTime() - lastMsg.getTime() < (long) 60000) {
				e.setShowtime("");
			}
		}
		this.chatMessages.add(e);
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		backIcon = (ImageView) findViewById(R.id.select_chat_title_left_exit);
		backIcon.setOnClickListener(this);
		
		nameText = (TextView) findViewById(R.id.select_chat_title_left);
		nameText.setCompoundDrawables(null, null, null, null);
		
		inputEdit = (EditText) findViewById(R.id.input_edit);
		sendButton = (TextView) findViewById(R.id.send_text_btn);
		sendButton.setOnClickListener(this);
		messageList = (ListView) findViewById(R.id.select_chat_message_list);

		friendInfoLayout = (RelativeLayout) findViewById(R.id.select_chat_info_show);
		noChatLayout = (RelativeLayout) findViewById(R.id.select_chat_no_chat_show);
		
		speakButton = (Button) findViewById(R.id.speak_btn);
		speakButton.setOnClickListener(this);

		toggleInputButton = (TextView) findViewById(R.id.switch_input_btn);
		voiceButton = (TextView) findViewById(R.id.speak_btn_action);
		toggleInputButton.setOnClickListener(this);
		voiceButton.setOnTouchListener(this);
		
		callButton = (ImageView) findViewById(R.id.select_chat_info_call_phone);
		callButton.setBackgroundResource(R.drawable.select_chat_float_call_icon);
		callButton.setOnClickListener(this);
		
		callingLayout = (RelativeLayout) findViewById(R.id.calling_state_show);
		callTimeText = (TextView) findViewById(R.id.calling_state_show_time_text);
		callingLayout.setOnClickListener(this);
	}

	private void loadMessages() {
		UserInfo userInfo = PreferenceUtils.getUserValue();
		myId = userInfo.getId();
		myPhoto = userInfo.getPhoto();
		chatMsgStore = ChatMessageDao.getInstance(context);
		recentConversationStore = RecentConversationDao.getInstance(context);
		// Loads the history between myId and friendId; the same "4" is written with every message
		// this view stores.
		List<ChatMessage> list = chatMsgStore.loadMessages(myId, friendId,
				"4");

		// A null result keeps the current list; otherwise the old list is emptied and replaced by
		// the loaded one.
		if (list != null) {
			chatMessages.clear();
			chatMessages = list;
		}

		// A new adapter is built on every call, including each reload from notify, and the list
		// scrolls to the last message when there is any.
		adapter = new MessageAdapter(chatMessages, context, myPhoto,
				friendPhoto, friendId, myId, true, this, nickName);
		messageList.setAdapter(adapter);
		if(chatMessages.size() > 0){
			messageList.setSelection(chatMessages.size() - 1);
		}
	}

	/**
	 * 发送文本消息
	 */
	private void sendText() {
		String text = inputEdit.getText().toString();
		// Nothing is sent for empty text or when no conversation is open (adapter null).
		if (!TextUtils.isEmpty(text) && adapter != null) {
			String msgId = UUID.randomUUID().toString();
			// The extra joins myName, myPhoto, the local msgId and the send tag with "{w}", so
			// name N and photo P give "N{w}P{w}" + msgId + "{w}" + tag; both msgId and the
			// returned sendId are stored with the message.
			String sendId = FtManager.getInstance().ftTextSend(text,
					new String[] { friendId }, FtBusType.FT_BT_12N,
					myName + "{w}" + myPhoto + "{w}" + msgId + "{w}"
							+ CheckBroadCastReceiver.sendChatMsgTag);

			long time = System.currentTimeMillis();
			final ChatMessage e = new ChatMessage(text, time, true,
					"1", "0", true, "", "1");
			appendMessage(e);

			chatMsgStore.insertChatMessageDetail(msgId, sendId, myId, myId,
					friendId, text, time, "1", "Y",
					"", "0", "1", "", "4");

			recentConversationStore.saveConversation(myId, friendId, nickName,
					friendPhoto, text, 0, time, 1, true, "1",
					"");

			// The input is cleared only after the message is shown and stored, and the list then
			// scrolls to the new last entry.
			inputEdit.setText("");

			messageList.setSelection(chatMessages.size() - 1);
			
		}
	}

	/**
	 * 开始录音
	 */
	private void startVoiceRecord() {
		// One recorder is created on first use and reused; each recording gets a new file name
		// from the current milliseconds.
		if (audioRecord == null) {
			audioRecord = new FtAudioRecord();
		}
		fileName = System.currentTimeMillis() + "";
		audioRecord.startRecord(context
				.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath(),
				fileName);
		// isCancel is reset on every new press, so a cancel from an earlier gesture does not carry
		// over.
		isCancel = false;
	}
	
	/**
	 * 发送语音
	 */
	final void sendVoice() {
		// With no conversation open there are no stores to keep the message in: nothing is sent.
		if (adapter == null) {
			return;
		}
		
		String msgId = UUID.randomUUID().toString();
		// The duration extra is the recorded interval divided by 1000 and rounded up: an interval
		// of 2300 gives ceil(2.3) = 3, sent as "3"; the same value and file path go into the store
		// row and the list message.
		String sendId = FtManager.getInstance().ftFileUpload(context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath()+ "/" + fileName + ".amr",
				FtFileType.FT_FT_AUDIO, new String[]{friendId}, 
				FtBusType.FT_BT_12N, "" + new Double(Math.ceil(audioRecord.getInteval() / 1000.0)).longValue(), 
				myName + "{w}" + myPhoto + "{w}" + msgId + "{w}" + CheckBroadCastReceiver.sendChatMsgTag);
		
		chatMsgStore.insertChatMessageDetail(msgId, sendId, myId, myId, friendId,
				"", System.currentTimeMillis(), "2", "Y",
				context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath() + "/" + fileName + ".amr",
				"" + new Double(Math.ceil(audioRecord.getInteval() / 1000.0)).longValue(), "1", "", "4");

		ChatMessage msg = new ChatMessage("[语音]", System.currentTimeMillis(),
				true, "2", "" + new Double(Math.ceil(audioRecord.getInteval() / 1000.0)).longValue(),
				true, context.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath() + "/" + fileName + ".amr", "1");
		
		appendMessage(msg);
		// The conversation row is saved under the stored user id, or "0" if that is empty, while
		// the message row above uses myId.
		String userId = PreferenceUtils.getUserValue().getId();
		userId = TextUtils.isEmpty(userId) ? "0" : userId;
		recentConversationStore.saveConversation(userId, friendId, nickName,
				friendPhoto, "[语音]", 0, System.currentTimeMillis(), 1, true,
				"1", "");
	}
	
	/**
	 * 注册广播
	 */
	public void registerCallReceiver() {
		// Called by the constructor and by onAttachedToWindow when the flag is false; it sets
		// receiverRegistered so unregisterCallReceiver knows there is a receiver to remove.
		IntentFilter filter = new IntentFilter();
		filter.addAction("CALL_PHONE_END");
		filter.addAction("CALL_PHONE_TIME"); // 通话计时
		CommonUtility.registerAppReceiver(context, receiver, filter);
		receiverRegistered = true;
	}

	/**
	 * Hides the soft keyboard using this view's window token.
	 */
	public void hideKeyboard(){
		 InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}
	
	/**
	 * Forces the soft keyboard up for inputEdit when switching from voice to text input.
	 */
	public void showKeyboard(){
		InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);  
	}
	
	/**
	 * 弹出框录音状态
	 */
	public void showRecordPopup() {
		// The popup is built once and reused; its text is reset each time because a drag may have
		// left the cancel text in it.
		if (popupWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.voice_send_popup, null);
			popupText = (TextView) view
					.findViewById(R.id.popup_voice_send_text);
			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
		}
		popupText.setText(context.getString(R.string.send_voice_slide));
		popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
		startVoiceRecord();
	}
	
	public void unregisterCallReceiver() {
		// Removes the new-message observer added in the constructor and the call receiver. The
		// window manager calls this on every removal, also of a window it keeps or removed before.
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A kept window shown again gets its call receiver back.
		if (!receiverRegistered) {
			registerCallReceiver();
		}
	}
	
	// 刷新当前通话状态
	public void refreshCallState(){
		// The banner shows only while a call runs and its phone number equals this friend's id.
		if(TelephoneCallActivity.isRunning && friendId.equals(TelephoneCallActivity.phoneNum)){
			callingLayout.setVisibility(View.VISIBLE);
		} else {
			callingLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void notify(String tag, Object obj) {
		// On a new-message notice the history is reloaded, this friend's unread count is cleared,
		// and CLEAR_NEW_MESSAGE is posted with the friend id.
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE".equals(tag)) {
			loadMessages();
			RecentConversationDao.getInstance(context).clearUnread(
					myId, friendId);
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_NEW_MESSAGE",
					friendId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Minimize: closes the big single-chat window, shows the small guide window for this chat
		// and finishes ChatDetailListActivity.
		case R.id.select_chat_title_left_exit:
			SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.SINGLE_CHAT_VIEW, false, true);
			GuideWindowManager.createSmallWindow(context, chatKey);
			GlobalApplication.alarmScheduler.finishActivity("com.fenvelio.gamestrategy.activity.ChatDetailListActivity");
			break;
		// Tapping the title closes the send-message window through MessageWindowManager and
		// finishes the same activity.
		case R.id.select_chat_title_left:
			MessageWindowManager.removeBigWindow(context, MessageWindowManager.SEND_MESSAGE_VIEW, true, false);
			GlobalApplication.alarmScheduler.finishActivity("com.fenvelio.gamestrategy.activity.ChatDetailListActivity");
			break;
		case R.id.select_chat_info_call_phone:
			// During a call with this friend the voice-call window opens, during a call with
			// anyone else only a toast appears, and with no call running an outgoing call starts.
			if (TelephoneCallActivity.isRunning) {
				if(friendId.equals(TelephoneCallActivity.phoneNum)){
					SpeakWindowManager.createBigWindow(context, chatKey, topValue, friendUser, SpeakWindowManager.SINGLE_VOICE_VIEW, true);
				} else {
					CommonUtility.showToast(context, "当前正在通话中");
				}
			}
			else{
	        	Intent intent = new Intent(context, TelephoneCallActivity.class);
	        	intent.putExtra("phoneNum", friendId);
	        	intent.putExtra("name", nickName);
	        	intent.putExtra("photo", friendPhoto);
				// The new-task flag lets the call screen start from a context that is not an
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", TelephoneCallActivity.TYPE_CALL_OUT);
				context.startActivity(intent);

				SimpleUser user = new SimpleUser();
				user.setId(friendId);
				SpeakWindowManager.addHideSinglePhoneCall(context, user, -1L, 1);
			}
			break;
		case R.id.speak_btn:
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.SLEECT_SPEAK_STATE", null);
			break;
		case R.id.send_text_btn:
			sendText();
			break;
		case R.id.switch_input_btn:
			// The toggle follows what is visible: with the voice button shown it switches to text
			// input and raises the keyboard, otherwise it goes back to voice and hides the
			// keyboard.
			if (voiceButton.isShown()) {
				voiceButton.setVisibility(View.INVISIBLE);
				inputEdit.setVisibility(View.VISIBLE);
				toggleInputButton.setBackgroundResource(R.drawable.chat_keyboard_btn);
				sendButton.setVisibility(View.VISIBLE);
				showKeyboard();
			} else {
				voiceButton.setVisibility(View.VISIBLE);
				inputEdit.setVisibility(View.INVISIBLE);
				toggleInputButton.setBackgroundResource(R.drawable.chat_voice_btn);
				sendButton.setVisibility(View.INVISIBLE);
				hideKeyboard();
			}
			break;
		case R.id.calling_state_show:
			// The banner only reopens the voice-call window while a call is still running.
			if (TelephoneCallActivity.isRunning) {
				SpeakWindowManager.createBigWindow(context, chatKey, topValue, friendUser, SpeakWindowManager.SINGLE_VOICE_VIEW, true);
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 正在通话中，不允许录发送语音消息
		if (TelephoneCallActivity.isRunning) {
			CommonUtility.showToast(context, "当前正在语音通话，请结束后重试");
			// Returning false leaves the gesture unconsumed, so no recording starts and no later
			// events of that gesture arrive here.
			return false;
		} else {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				voiceButton.setBackgroundResource(R.drawable.voice_btn_pressed);
				voiceButton.setText(context.getString(R.string.press_to_speak));
				startY = event.getY();
				showRecordPopup();
				break;
			// Cancel marks isCancel and falls through to the same cleanup as a normal release.
			case MotionEvent.ACTION_CANCEL:
				isCancel = true;
			case MotionEvent.ACTION_UP:
				voiceButton.setBackgroundResource(R.drawable.voice_btn_normal);
				voiceButton
						.setText(context.getString(R.string.press_to_record));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Stopping is handed to VoiceRecordStopper, posted to a new Handler on this
				// thread, which then sends or discards the recording.
				if (audioRecord != null) {
					// 延时停止录音并发送语音消息
					new Handler().post(new VoiceRecordStopper(this));
				}
				break;
			case MotionEvent.ACTION_MOVE:
				currentY = event.getY();
				// A vertical drag of over 200 pixels either way cancels: with startY 500, a move
				// to 280 is 220 away, so recording stops and the later release deletes the file.
				if (Math.abs(currentY - this.startY) > 200) {
					voiceButton.setText(context
							.getString(R.string.cancel_send_voice));
					if (popupText != null) {
						popupText.setText(context
								.getString(R.string.cancel_send_voice));
					}
					if (audioRecord != null) {
						audioRecord.stopRecord();
					}
					isCancel = true;
				}
				break;
			}
			return true;
		}
	}
}
