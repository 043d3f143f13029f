/*
 * Runs a one-to-one chat inside a floating window. The constructor registers this view with the
 * global alarm scheduler, captures both users' ids, names and photos, binds the views and loads
 * the stored history for the pair. Sending appends the local message to the list the
 * MessageAdapter displays, then posts it through FloatSendMessageRequestTask. Closing or tapping
 * the title removes the alarm registration along with the big window; only close restores the
 * small window.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.MessageAdapter;
import com.fenvelio.gamestrategy.alarm.IAlarm;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.CircleWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.ArrayList;
import java.util.List;

/** 点对点聊天界面 */
public class FloatUserSendMessageView extends LinearLayout implements OnClickListener, IAlarm
{

	private Context context;
	private TextView titleView;
	private ImageView closeView;

	private String otherUserId;
	private String otherNickname;
	private ListView messageList;
	private EditText inputView;
	private TextView sendButton;

	private RecentConversationDao userStore;
	private ChatMessageDao chatStore;
	private MessageAdapter adapter;
	private String myUserId;
	private String myPhoto;
	private String otherPhoto;
	private String smallWindowTag;
	/**
	 * Starts empty so the view has a list when no history is loaded. loadHistory may replace it,
	 * and the adapter is built on whichever list is current, so later appends show up in the
	 * adapter.
	 */
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();

	public FloatUserSendMessageView(Context context, String smallWindowTag, SimpleUser user)
	{
		super(context);
		// Registered first, with delay 0L, under the same key that onClick later passes to
		// removeAlarm.
		GlobalApplication.alarmScheduler.addAlarm("com.fenvelio.gamestrategy.activity.ChatDetailListActivity", 0L, this);
		this.context = context;
		this.smallWindowTag = smallWindowTag;
		LayoutInflater.from(context).inflate(R.layout.view_float_chat_detail, this);

		otherUserId = user.getId();
		otherNickname = user.getNickname();
		otherPhoto = user.getPhoto();
		UserInfo myUser = PreferenceUtils.getUserValue();
		myUserId = myUser.getId();
		myPhoto = myUser.getPhoto();
		
		bindViews();

		loadHistory();
	}

	private void bindViews()
	{
		messageList = (ListView)findViewById(R.id.listview);
		inputView = (EditText)findViewById(R.id.chat_text);
		sendButton = (TextView)findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		closeView = (ImageView)findViewById(R.id.close);
		closeView.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setOnClickListener(this);
		titleView.setText(otherNickname);
	}

	private void appendMessage(ChatMessage message)
	{

		// A message less than a minute after the previous one has its showtime cleared. For
		// example, a previous time of 100000 ms and a new one of 130000 ms give 30000 < 60000, so
		// showtime becomes ""; an interval of 60000 or more keeps it.
		if(messages.size() > 0)
		{
			ChatMessage lastMessage = (ChatMessage)messages.get(-1 + messages.size());
			long timeInterval = message.getTime() - lastMessage.getTime();
			if(timeInterval < 1 * 60 * 1000L)
			{
				message.setShowtime("");
			}
		}
		messages.add(message);
		// The adapter must already exist, so appendMessage relies on loadHistory having run in the
		// constructor.
		adapter.notifyDataSetChanged();
	}

	
	private void loadHistory()
	{
		UserInfo myUser = PreferenceUtils.getUserValue();
		myUserId = myUser.getId();
		myPhoto = myUser.getPhoto();
		
		chatStore = ChatMessageDao.getInstance(context);
		userStore = RecentConversationDao.getInstance(context);

		// If the DAO returns null, the empty list set at declaration is kept and the adapter is
		// still created.
		List<ChatMessage> history = chatStore.loadMessages(myUserId, otherUserId, "4");
		if(history != null)
		{
			messages = history;
		}
		adapter = new MessageAdapter(messages, context, myPhoto, otherPhoto, otherUserId, myUserId, true, this, otherNickname);
		messageList.setAdapter(adapter);

		if(messages.size() > 0)
		{
			// Jumps to the newest message; an empty history leaves the list at the top.
			messageList.setSelection(-1 + messages.size());
		}
	}

	private void sendMessage()
	{
		String content = inputView.getText().toString();
		// Empty input sends nothing. Text made only of spaces is not empty, so it is sent.
		if(!TextUtils.isEmpty(content))
		{
			long time = System.currentTimeMillis();
			// The message is shown before the request is dispatched, so it appears whatever the
			// request's outcome.
			appendMessage(new ChatMessage(content, time, true, "1", "0", true, "", "1"));
			if(TextUtils.isEmpty(PreferenceUtils.getUserValue().getId()))
			{
				// 是游客身份
			}
			// A null loading view with false means no spinner is shown while sending.
			AsyncUtils.execute(new FloatSendMessageRequestTask(this, context, null, false, otherUserId, content), new Void[0]);

			// The field is cleared and the list scrolled to the new last item only after dispatch,
			// so content has already been captured.
			inputView.setText("");
			messageList.setSelection(-1 + messages.size());
		}
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.send_button:
			sendMessage();
			break;
		case R.id.close:
			CircleWindowManager.removeBigWindow(context, CircleWindowManager.SEND_MESSAGE_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, smallWindowTag);
			// Uses the same key as the constructor's addAlarm, so closing ends this view's
			// registration.
			GlobalApplication.alarmScheduler.removeAlarm("com.fenvelio.gamestrategy.activity.ChatDetailListActivity");
			break;
		case R.id.title:
			CircleWindowManager.removeBigWindow(context, CircleWindowManager.SEND_MESSAGE_VIEW, true, false);
			GlobalApplication.alarmScheduler.removeAlarm("com.fenvelio.gamestrategy.activity.ChatDetailListActivity");
			break;
		}
	}

	@Override
	public void onAlarmTiming()
	{
	}
}
