/*
 * Shows the signed-in user's system messages in a floating window. loadMessages reads them from
 * ChatMessageDao for the stored user's id and binds a SystemMsgAdapter that reports item clicks
 * back to this view. A tapped message is handed to CommonUtility.mqttMsgType with its type, data
 * value, content and data type. Close removes the window through MessageWindowManager and restores
 * the small window; tapping the title only removes it.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.SystemMsgAdapter;
import com.fenvelio.gamestrategy.bean.SystemMessage;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.MessageWindowManager;

import java.util.List;

public class FloatSystemMessageDetailView extends LinearLayout implements OnClickListener, OnItemClickListener
{

	private Context context;
	private TextView titleView;
	private SystemMsgAdapter adapter;
	private ImageView closeView;

	private ListView messageList;

	private String smallWindowTag;
	private ChatMessageDao messageStore;
	private List<SystemMessage> messages;

	public FloatSystemMessageDetailView(Context context, String smallWindowTag, SimpleUser user)
	{
		super(context);
		this.context = context;
		this.smallWindowTag = smallWindowTag;
		LayoutInflater.from(context).inflate(R.layout.view_float_system_msg_detail, this);

		// bindViews must run first, because loadMessages sets its adapter on messageList.
		bindViews();

		loadMessages();
	}

	private void loadMessages() {
		messageStore = ChatMessageDao.getInstance(context);
		String myUserId = PreferenceUtils.getUserValue().getId();
		messages = messageStore.getSystemMessages(myUserId);
		adapter = new SystemMsgAdapter(messages, context, true);
		// Item clicks come through the adapter's own listener hook rather than ListView's, and
		// land in onItemClick below.
		adapter.setOnItemClickListener(this);
		messageList.setAdapter(adapter);
	}

	private void bindViews()
	{
		messageList = (ListView)findViewById(R.id.listview);

		closeView = (ImageView)findViewById(R.id.close);
		closeView.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setOnClickListener(this);
		titleView.setText("系统消息");
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.close:
			MessageWindowManager.removeBigWindow(context, MessageWindowManager.SYSTEM_MESSAGE_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, smallWindowTag);
			break;
		case R.id.title:
			MessageWindowManager.removeBigWindow(context, MessageWindowManager.SYSTEM_MESSAGE_VIEW, true, false);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same list the adapter was built on, so the two stay aligned while
		// messages is not reassigned.
		SystemMessage message = messages.get(position);
		Intent intent = new Intent();
		// A fresh, empty Intent is passed in, and the numeric data type is turned into a string by
		// concatenation.
		CommonUtility.mqttMsgType(context, message.getType(), intent, message.getDataValue(), message.getContent(), message.getDataType()+"", "", true);
	}
}
