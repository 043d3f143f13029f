/*
 * Shows the floating list of recent conversations for the signed-in user, read from
 * RecentConversationDao with "0" as the id when none is stored. NOTIFY_NEW_MESSAGE reloads the
 * list. CHANGE_GROUP_NAME saves or deletes one conversation and then reloads. Each reload replaces
 * both the list and its adapter, because onItemClick indexes conversations by row position. A row
 * click routes by conversation type to the private, system or group chat, then clears that
 * target's unread count and posts NOTIFY_NEW_MESSAGE so registered lists reload.
 * unregisterMessageListener drops both registrations, and onAttachedToWindow restores only the
 * rename one.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.RecentConversationAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.RecentConversation;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.MessageWindowManager;

import java.util.ArrayList;

/**
 * 消息窗口界面
 *
 */
public class FloatMessageListView extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener, INotify {

	/**
	 * Registers both tags before inflating, then loads the list in initViews.
	 */
	public FloatMessageListView(Context context, String groupId) {
		super(context);
		this.context = context;
		this.groupId = groupId;
		
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		
		LayoutInflater.from(context).inflate(R.layout.fragment_main, this);
	
		initViews();
	}
	
	private ListView conversationList;
	private RecentConversationDao conversationDb;
	private ImageView closeButton;
	
	private RelativeLayout emptyView;
	private ImageView emptyIcon;
	private TextView emptyText;
	
	private Context context;
	/**
	 * Captured once in initViews; notify re-reads the id on every call, but onItemClick clears
	 * unread counts with this captured value.
	 */
	private String currentUserId;
	/**
	 * Backs the adapter row for row; it must always be replaced together with the adapter so
	 * positions match.
	 */
	private ArrayList<RecentConversation> conversations;
	private RecentConversationAdapter conversationAdapter;
	private String groupId;
	private void initViews() {
		
		closeButton = (ImageView) findViewById(R.id.header_back);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
		conversationList = (ListView) findViewById(R.id.conversation_list_listview);
		conversationDb = RecentConversationDao.getInstance(context);
		currentUserId = PreferenceUtils.getUserValue().getId();
		// With no stored user id, conversations are read and stored under "0".
		if (TextUtils.isEmpty(currentUserId)) {
			currentUserId = "0";
		}
		conversations = conversationDb.getRecentConversations(currentUserId);
		conversationAdapter = new RecentConversationAdapter(conversations,
				context);
		// Row clicks reach onItemClick through the adapter's listener, not through the ListView.
		conversationAdapter.setOnItemClickListener(FloatMessageListView.this);
		conversationList.setAdapter(conversationAdapter);
		
		emptyView = (RelativeLayout) findViewById(R.id.conversation_list_empty);
		emptyIcon = (ImageView) findViewById(R.id.conversation_list_empty_icon);
		emptyText = (TextView) findViewById(R.id.conversation_list_empty_text);
		emptyView.setOnClickListener(this);
		emptyIcon.setBackgroundResource(R.drawable.conversation_list_empty);
		emptyText.setText(context.getString(R.string.no_recent_conversation));
		// The ListView shows emptyView while the adapter has no rows.
		conversationList.setEmptyView(emptyView);
	}
	
	/**
	 * Drops the NOTIFY_NEW_MESSAGE and CHANGE_GROUP_NAME registrations.
	 */
	public void unregisterMessageListener() {
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The window manager also drops the registrations of a list it keeps; shown again, the
		// list gets the group-rename registration back.
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
	}

	@Override
	public void notify(String tag, Object arg) {
		// Looked up again on each notification, with the same "0" fallback as initViews.
		String uid = PreferenceUtils.getUserValue().getId();
		if (TextUtils.isEmpty(uid)) {
			uid = "0";
		}
		if("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE".equals(tag)){
			conversationDb = RecentConversationDao.getInstance(context);
			// Replaces the list and adapter, then sets the click listener again, since a new
			// adapter has none.
			conversations = conversationDb.getRecentConversations(uid);
			conversationAdapter = new RecentConversationAdapter(conversations,
					context);
			conversationList.setAdapter(conversationAdapter);
			conversationAdapter.setOnItemClickListener(FloatMessageListView.this);
		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME".equals(tag)) {
			// arg has the form "name$targetId", split at the last '$'. For "Team A$g42" the name
			// is "Team A" and the target is "g42"; a name containing '$' keeps all but the last
			// one, and an arg without '$' throws.
			String string = arg.toString();
			String originName = string.substring(0, string.lastIndexOf("$"));
			String targetId = string.substring(string.lastIndexOf("$") + 1);
			
			conversationDb = RecentConversationDao.getInstance(context);
			// A non-empty name is saved for targetId with the current time; an empty name deletes
			// that target's conversation for this user.
			if (!TextUtils.isEmpty(originName)) {
				conversationDb.saveConversation(uid, targetId, originName, "", "", 0, System.currentTimeMillis(), 3, false, "Y", "");
				conversations = conversationDb.getRecentConversations(uid);
				conversationAdapter = new RecentConversationAdapter(conversations, context);
				conversationList.setAdapter(conversationAdapter);
				conversationAdapter.setOnItemClickListener(FloatMessageListView.this);
			} else {
				conversationDb.deleteByTargetAndUid(targetId, uid);
				conversations = conversationDb.getRecentConversations(uid);
				conversationAdapter = new RecentConversationAdapter(conversations, context);
				conversationList.setAdapter(conversationAdapter);
				conversationAdapter.setOnItemClickListener(FloatMessageListView.this);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_back: {
			// Removes the big list window, then shows the small floating window for the group.
			MessageWindowManager.removeBigWindow(context, MessageWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			GuideWindowManager.createSmallWindow(context, groupId);
			break;
		}
		}
	}

	/**
	 * 最近联系人列表
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes conversations, which matches the adapter because both are replaced
		// together.
		RecentConversation conversation = conversations.get(position);
		// Types other than 1, 2 and 3 open nothing but still clear the unread count below.
		switch (conversation.getType()) {
		// 私聊消息
		case 1: {
			SimpleUser user = new SimpleUser();
			user.setId(conversation.getTargetid());
			user.setPhoto(conversation.getPhoto());
			user.setNickname(conversation.getShowname());
			MessageWindowManager.removeBigWindow(context, MessageWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			// Hands the chosen user to the SLEECT_SPEAK_STATE listeners after closing this window.
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.SLEECT_SPEAK_STATE", user);
			break;
		}
		// Type 2 opens big window SYSTEM_MESSAGE_VIEW directly, without removing MAIN_BIG_FLOAT_VIEW first.
		case 2: {
			SimpleUser user = new SimpleUser();
			user.setId(conversation.getTargetid());
			user.setPhoto(conversation.getPhoto());
			user.setNickname(conversation.getShowname());
			MessageWindowManager.createBigWindow(context, "", user, "", "", MessageWindowManager.SYSTEM_MESSAGE_VIEW, true);
			break;
		}
		// 群消息
		case 3: {
			SimpleUser user = new SimpleUser();
			user.setId(conversation.getTargetid());
			user.setPhoto(conversation.getPhoto());
			user.setNickname(conversation.getShowname());
			// Only the group case sets floatChoseType to "2" on the user it posts.
			user.setFloatChoseType("2");
			MessageWindowManager.removeBigWindow(context, MessageWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.SLEECT_SPEAK_STATE", user);
			break;
		}
		}
		// Clears unread for the captured user id, then posts NOTIFY_NEW_MESSAGE so any list still
		// registered reloads its counts.
		RecentConversationDao.getInstance(context).clearUnread(
				currentUserId, conversation.getTargetid());
		NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", "");
	}
}
