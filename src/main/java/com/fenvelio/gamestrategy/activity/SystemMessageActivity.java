/*
 * Loads the system messages stored locally for the user id saved in preferences and lists them
 * with SystemMsgAdapter. The ListView shows txt_tip while the adapter is empty. The list is read
 * once in onCreate, so messages that arrive later appear only when the screen is reopened.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.SystemMsgAdapter;
import com.fenvelio.gamestrategy.bean.SystemMessage;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

/**
 * 系统消息：ChatMessageDao 里当前用户的系统消息，好友请求一类可点“处理”。
 */
public class SystemMessageActivity extends BaseActivity {

	List<SystemMessage> messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_message);
		TextView titleText = (TextView) findViewById(R.id.back_btn);
		titleText.setText(getString(R.string.system_message));
		titleText.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.system_msg_list);
		listView.setEmptyView(findViewById(R.id.txt_tip));
		// With no saved userId, the query runs with an empty string.
		messages = ChatMessageDao.getInstance(this).getSystemMessages(PreferenceUtils.getStringValue("userId", ""));
		listView.setAdapter(new SystemMsgAdapter(messages, this, true));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
		}
		super.onClick(v);
	}
}
