/*
 * Lists the current user's recent conversations from RecentConversationDao and keeps that list up
 * to date. onResume reloads the list, and notify reloads it again when NotifyCenter delivers a
 * new-message or group-rename event, registered in onCreate and removed in onDestroy. Tapping a
 * row opens the chat, system-message or group-chat screen chosen by the conversation type, then
 * clears its unread count. A long press offers deletion, and the clear button asks to confirm
 * clearing all. Each reload replaces conversations and adapter together, because onItemClick
 * indexes conversations by list position.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.RecentConversationAdapter;
import com.fenvelio.gamestrategy.bean.message.RecentConversation;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * 最近对话
 */
public class RecentConversationActivity extends BaseActivity implements OnItemClickListener,
		OnItemLongClickListener, INotify {
	private LinearLayout backLayout;
	private ListView conversationList;
	private Button clearButton;
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	RecentConversationAdapter adapter;
	/**
	 * Backs the adapter and is indexed by list position in onItemClick; null until onResume first
	 * loads it.
	 */
	ArrayList<RecentConversation> conversations;
	RecentConversationDao conversationDao;
	Dialog deleteDialog, clearDialog;
	/**
	 * Current user's id, or "0" when the stored id is empty; also passed to the DAO when saving,
	 * deleting and clearing unread counts.
	 */
	String userId;

	/**
	 * 显示清空Dialog
	 */
	private void showClearDialog() {
		// Reuses the report-image dialog layout as a confirm box, retitled and with its image line
		// hidden.
		LayoutInflater inflater = getLayoutInflater();
		View deleteDialogView = inflater.inflate(R.layout.dialog_select_report_image, null);
		clearDialog = new Dialog(this, R.style.Translucent_NoTitle);
		clearDialog.setContentView(deleteDialogView);
		clearDialog.setCanceledOnTouchOutside(true);
		Window window = clearDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// The dialog is 80% of the screen width, e.g. a 1080 px wide screen gives 864 px.
		wl.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext()).getScreenWidth() * 0.8);
		window.setAttributes(wl);
		clearDialog.show();
		TextView windowTitle = (TextView) deleteDialogView.findViewById(R.id.select_image_txt1);
		windowTitle.setText("操作");

		final TextView deleteText = (TextView) deleteDialogView.findViewById(R.id.select_image_txt2);
		final ImageView picturePath = (ImageView) deleteDialogView
				.findViewById(R.id.select_image_line1);
		deleteText.setText("确认清空所有消息？");
		picturePath.setVisibility(View.GONE);

		Button cancelButton = (Button) deleteDialogView.findViewById(R.id.select_image_btn1);
		cancelButton.setText("取消");
		Button chooseButton = (Button) deleteDialogView.findViewById(R.id.select_image_btn2);
		chooseButton.setText("确定");
		ImageView closeDialogButton = (ImageView) deleteDialogView
				.findViewById(R.id.select_image_close);
		// The close, cancel and confirm handlers each receive this activity.
		closeDialogButton.setOnClickListener(new ClearDialogCloseListener(this));
		cancelButton.setOnClickListener(new ClearDialogCancelListener(this));
		chooseButton.setOnClickListener(new ClearDialogConfirmListener(this));
	}

	/**
	 * 显示删除Dialog
	 * 
	 * @param conversationPosition 要删除的会话位置
	 */
	private void showDeleteDialog(int conversationPosition) {
		LayoutInflater inflater = getLayoutInflater();
		// Reuses the comment menu layout with copy and reply hidden, leaving delete as the only
		// action.
		View deleteDialogView = inflater.inflate(R.layout.dialog_comment_menu, null);
		deleteDialog = new Dialog(this, R.style.Translucent_NoTitle);
		deleteDialog.setContentView(deleteDialogView);
		deleteDialog.setCanceledOnTouchOutside(true);
		Window window = deleteDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		wl.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext()).getScreenWidth() * 0.8);
		window.setAttributes(wl);
		deleteDialog.show();
		TextView windowTitle = (TextView) deleteDialogView.findViewById(R.id.comment_menu_txt1);
		windowTitle.setText("操作");

		final TextView copy = (TextView) deleteDialogView.findViewById(R.id.comment_menu_copy);
		final TextView reply = (TextView) deleteDialogView.findViewById(R.id.comment_menu_reply);
		final TextView delete = (TextView) deleteDialogView.findViewById(R.id.comment_menu_delete);
		copy.setVisibility(View.GONE);
		reply.setVisibility(View.GONE);
		delete.setText("删除");

		// The long-pressed position is handed on, so it refers to conversations as they were
		// loaded when the dialog opened.
		delete.setOnClickListener(new DeleteConversationListener(this, conversationPosition));
	}

	@Override
	public void notify(String property, Object value) {
		// These literal strings are the same keys registered in onCreate.
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE".equals(property)) {
			// 重新加载conversations数据源，更新列表
			conversationDao = RecentConversationDao.getInstance(this);
			// Same user-id fallback as onResume.
			userId = PreferenceUtils.getUserValue().getId();
			if (TextUtils.isEmpty(userId)) {
				userId = "0";
			}
			conversations = conversationDao.getRecentConversations(userId);
			adapter = new RecentConversationAdapter(conversations, this);
			conversationList.setAdapter(adapter);
		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME".equals(property)) {
			// value must hold the new name and the group id joined by '$'. Splitting at the last
			// '$' lets the name itself contain '$', e.g. "A$B$42" gives name "A$B" and id "42".
			// Without any '$', substring(0, -1) throws.
			String string = value.toString();
			String newName = string.substring(0, string.lastIndexOf("$"));
			String groupId = string.substring(string.lastIndexOf("$") + 1);
			conversationDao = RecentConversationDao.getInstance(this);
			// A non-empty name is saved for the group, with the current time and type 3; an empty
			// name removes the group's conversation for this user instead.
			if (!TextUtils.isEmpty(newName)) {
				// 消息类型 1聊天 2系统 3群聊
				conversationDao.saveConversation(userId, groupId, newName, "", "", 0,
						System.currentTimeMillis(), 3, false, "Y", "");
				conversations = conversationDao.getRecentConversations(userId);
				adapter = new RecentConversationAdapter(conversations, this);
				conversationList.setAdapter(adapter);
			} else {
				conversationDao.deleteByTargetAndUid(groupId, userId);
				conversations = conversationDao.getRecentConversations(userId);
				adapter = new RecentConversationAdapter(conversations, this);
				conversationList.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.button_clear:
			// Opens the confirm dialog only when there is something to clear; otherwise a toast
			// says there are no chats.
			if (null != conversations && conversations.size() > 0) {
				showClearDialog();
			} else {
				CommonUtility.showToast(RecentConversationActivity.this,
						getString(R.string.no_chated));
			}
			break;
		default:
			break;
		}
		// super.onClick runs for every view after the switch.
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_recent_conversation);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		conversationList = (ListView) findViewById(R.id.list_conversation);
		backLayout.setOnClickListener(this);
		clearButton = (Button) findViewById(R.id.button_clear);
		clearButton.setOnClickListener(this);
		conversationList.setOnItemClickListener(this);
		conversationList.setOnItemLongClickListener(this);

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyImage = (ImageView) findViewById(R.id.empty_image);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyImage.setBackgroundResource(R.drawable.no_chat_list);
		emptyText.setText(getString(R.string.none_data));
		// The empty layout is shown in place of the list whenever the adapter has no rows.
		conversationList.setEmptyView(emptyLayout);

		// Paired with unregister in onDestroy, so events reach the activity for its whole life,
		// including while paused.
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
	}

	@Override
	protected void onDestroy() {
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		// position indexes the same list the current adapter was built from.
		RecentConversation conversation = conversations.get(position);
		switch (conversation.getType()) {
		case 1:
			Intent chatIntent = new Intent(this, ChatDetailListActivity.class);
			chatIntent.putExtra("TARGET_ID", conversation.getTargetid());
			chatIntent.putExtra("TARGET_PHOTO", conversation.getPhoto());
			chatIntent.putExtra("TARGET_NAME", conversation.getShowname());
			startActivity(chatIntent);
			break;
		case 2:
			Intent sysIntent = new Intent(this, SystemMessageActivity.class);
			startActivity(sysIntent);
			break;
		case 3:
			Intent groupIntent = new Intent(this, GroupChatDetailListActivity.class);
			groupIntent.putExtra("groupId", conversation.getTargetid());
			groupIntent.putExtra("groupName", conversation.getShowname());
			startActivity(groupIntent);
			break;
		default:
			break;
		}

		// Runs for every type, including types that open no screen.
		RecentConversationDao.getInstance(this).clearUnread(userId, conversation.getTargetid());
		// Posts the new-message key this activity itself listens for, so the list can be rebuilt
		// with the cleared count.
		NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", "");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
		showDeleteDialog(position);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, so changes made in the opened chat screens show on return.
		conversationDao = RecentConversationDao.getInstance(this);
		userId = PreferenceUtils.getUserValue().getId();
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		conversations = conversationDao.getRecentConversations(userId);
		adapter = new RecentConversationAdapter(conversations, this);
		conversationList.setAdapter(adapter);
		super.onResume();
	}

}
