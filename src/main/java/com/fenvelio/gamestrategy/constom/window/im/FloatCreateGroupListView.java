/*
 * Shows the user's friends in a floating window so that some of them can be picked to create a new
 * group chat. The constructor inflates the list layout, wires its views, creates an empty
 * checkedUsers map and starts CreateGroupFriendsTask. setupAdapter hands checkedUsers to
 * SelectFriendsListAdapter. updateConfirmButton and the confirm click read that same map, so its
 * size is the count shown and its keys are the members sent. Confirm runs CreateGroupChatTask with
 * those ids, and sendInvites messages a list of ids in batches of ten.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.SelectFriendsListAdapter;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("NewApi")
public class FloatCreateGroupListView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener  {

	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private ListView listView;

	private ImageView emptyIcon;
	private TextView emptyText;

	// header view
	private RelativeLayout headerLayout;
	private ImageView closeButton;
	private TextView cancelView;

	Context context;
	/**
	 * Window key, used for the current-window preference and to reopen the small window on close.
	 */
	private String key;

	private String topValue; // 当前微窗口

	protected List<SimpleUser> users;

	private SelectFriendsListAdapter adapter;

	private Button confirmButton;
	/**
	 * Selected friend ids; the map starts empty and is the one instance shared with the adapter,
	 * so its keys are the users the new group is created with.
	 */
	private HashMap<String, Boolean> checkedUsers;

	public FloatCreateGroupListView(Context context,String key) {
		super(context);
		this.context = context;
		this.key = key;
		inflate(context, R.layout.activity_friends_list, this);
		// 当前微窗口
		topValue = PreferenceUtils.getStringValue("top==" + key, "-1");
		initViews();
		loadFriends();
	}

	/**
	 * Runs CreateGroupChatTask with loadingLayout as its progress view; userIds is passed twice,
	 * the two other strings are empty and false is fixed here.
	 */
	private void createGroup(List<String> userIds) {
		AsyncUtils.execute(
				new CreateGroupChatTask(this, context, loadingLayout, false,"","",userIds,"",userIds),
				new Void[0]);

	}
	
	/**
	 * 邀请好友加入群聊
	 */
	final void sendInvites(List<String> userIds, SimpleGroup group) {
		// A single message id serves every batch of one call.
		final String msgId = UUID.randomUUID().toString();

		// 要群发消息的好友总次数
		int count = (userIds.size() % 10 == 0 ? 0 : 1)
				+ userIds.size() / 10;
		// 群发条数最大10（不要修改）
		int pageCount = 10;
		// Local UserInfo for the signed-in user, read from preferences; its nickname opens the
		// invitation and, with the photo, fills the extra field.
		UserInfo user = PreferenceUtils.getUserValue();
		String msg = user.getNickname() + "邀请您加入“" + group.getGroupName()
				+ "”群聊" + "{w}" + group.getGroupId() + "{*}"
				+ group.getConfaccnum() + "{*}" + group.getConfigid()
				+ "{*}" + group.getGroupName();
		// count rounds the batch number up: 10 ids give 0 + 1 = 1 batch; 11 ids give 1 + 1 = 2
		// batches, [0,10) and [10,11); an empty list gives 0 and sends nothing.
		for (int i = 0; i < count; i++) {
			// The end index is clamped to the list size, so better never runs past the end and the
			// last batch may be short.
			List<String> better = userIds.subList(i * pageCount, Math
					.min(userIds.size(), (i + 1) * pageCount));
			FtManager.getInstance().ftTextSend(
					msg,
					better.toArray(new String[] {}),
					FtParam.FtBusType.FT_BT_12N,
					user.getNickname() + "{w}" + user.getPhoto() + "{w}"
							+ msgId + "{w}" + CheckBroadCastReceiver.inviteJoinGroupTag);
		}

	}

	private void initViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		cancelView = (TextView) findViewById(R.id.cancel);
		cancelView.setText(context.getString(R.string.cancel));
		cancelView.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.close);
		closeButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_view);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_rl);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyLayout.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.ft_button3);
		confirmButton.setText(context.getString(R.string.confirm));
		confirmButton.setOnClickListener(this);
		confirmButton.setVisibility(View.VISIBLE);

		// Created before updateConfirmButton and setupAdapter run, so both see a non-null map.
		checkedUsers = new HashMap<String, Boolean>();

		// With the map still empty, the button starts disabled and shows the plain confirm label.
		updateConfirmButton();
	}

	/**
	 * 请求群组好友列表
	 */
	private void loadFriends() {
		AsyncUtils.execute(
				new CreateGroupFriendsTask(this, context, loadingLayout, false),
				new Void[0]);

	}

	/**
	 * Passes the checkedUsers instance itself, so any entry the adapter adds or removes is what
	 * the confirm count and the confirm click see.
	 */
	protected void setupAdapter() {
		adapter = new SelectFriendsListAdapter(this, users, context, true,
				checkedUsers);
		listView.setAdapter(adapter);
	}

	/**
	 * 刷新界面
	 */
	protected void updateEmptyView() {
		// The network state only picks the icon and the text; either way a tap on the empty view
		// reloads friends through onClick.
		if (CommonUtility.isNetworkAvailable(context)) {
			emptyIcon.setBackgroundResource(R.drawable.no_messages);
			emptyText.setText(context.getString(R.string.empty_prompt));
		} else {
			emptyIcon.setBackgroundResource(R.drawable.network_exception);
			emptyText.setText(context.getString(R.string.exception_prompt));
			emptyLayout.setOnClickListener(this);
		}
		// As the list's empty view, emptyLayout is shown by the ListView whenever the adapter has
		// no rows.
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * Nothing is locked here, so the label shows the full selection: 3 checked friends give
	 * confirm(3).
	 */
	public void updateConfirmButton() {
		if (checkedUsers == null || checkedUsers.size() <= 0) {
			confirmButton.setEnabled(false);
			confirmButton.setText(context.getString(R.string.confirm));
		} else {
			confirmButton.setEnabled(true);
			confirmButton.setText(context.getString(R.string.confirm)
					+ "(" + checkedUsers.size() + ")");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_rl:
			loadFriends();
			break;
		// Close removes the create-group window with the third flag false and reopens the small
		// window for key; cancel passes true and stops there.
		case R.id.close:
			FriendsWindowManager.removeBigWindow(context,FriendsWindowManager.CREATE_GROUP_VIEW, false, false);
			// 创建小微窗口
			GuideWindowManager.createSmallWindow(context, key);
			break;
		case R.id.cancel:
			FriendsWindowManager.removeBigWindow(context,FriendsWindowManager.CREATE_GROUP_VIEW, true, false);
			break;
		case R.id.ft_button3:
			if (checkedUsers != null && checkedUsers.size() > 0) {
				List<String> userIds = new ArrayList<String>();
				// Every checked key becomes a member id; HashMap iteration order is not defined,
				// so the order of the ids sent is arbitrary.
				for (Map.Entry<String, Boolean> e : checkedUsers.entrySet()) {
					userIds.add(e.getKey().toString());
				}
				createGroup(userIds);
			}
			break;
		}
	}

	/**
	 * Row taps take no action here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
	}

}
