/*
 * Lets the user pick friends either to start a new group chat or to add them to an existing group.
 * initViews reads an optional "groupId" and an optional "selectPkg" map of IDs that are already
 * selected. When the map is absent the screen creates a new group. Otherwise a snapshot of the map
 * is kept as the existing members, and only IDs ticked beyond them are submitted. loadFriends
 * starts CreateGroupChatFriendsTask, and bindAdapter hands the same selectedUsers map to the list
 * adapter. On confirm, a caller that started the screen for a result gets the picked users back;
 * otherwise CreateGroupChatTask runs, and sendInvitations can text members in batches of ten.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint({"NewApi", "ValidFragment"})
public class CreateGroupChatActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private TextView titleView;
	private Button confirmButton;
	private RelativeLayout loadingView, progressLayout;

	private RelativeLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	// createGroupChat walks this list to turn selected IDs back into SimpleUser objects, so it
	// must be non-null before confirm is pressed in the for-result case.
	protected List<SimpleUser> users;
	public SelectFriendsListAdapter adapter;
	// Keys are user IDs. selectedUsers is the same map object given to the adapter.
	// existingMembers is filled by putAll from the initial map, so it keeps only the starting set
	// even after selectedUsers changes.
	private HashMap<String, Boolean> selectedUsers, existingMembers;
	// existingCount is the size of the initial selection and is subtracted in updateConfirmButton
	// to count only the new picks.
	private int existingCount, page = 1, index = -1;
	String groupId;

	private void createGroupChat(List<String> inGroupMembers) {
		// 群语音页的加号格要结果打开本页：勾选的好友交回群语音页，由它发出群语音邀请，不建群、不加群
		if (getCallingActivity() != null) {
			// picked follows the order of users, not of inGroupMembers, and drops IDs that are not
			// in users. For example, users [A,B,C] with IDs [C,A] gives [A,C].
			ArrayList<SimpleUser> picked = new ArrayList<SimpleUser>();
			for (SimpleUser user : users) {
				if (inGroupMembers.contains(user.getId())) {
					picked.add(user);
				}
			}
			// An ArrayList extra goes through the Serializable overload of putExtra, so SimpleUser
			// objects must be serializable for the result to be delivered.
			setResult(RESULT_OK, new Intent().putExtra("users", picked));
			finish();
			// Returning here keeps CreateGroupChatTask from running when the screen was opened for
			// a result.
			return;
		}
		// groupId is null when the intent had no "groupId" extra. The member list is passed in two
		// argument positions.
		AsyncUtils.execute(new CreateGroupChatTask(this, this, null, true, "",
				"", inGroupMembers, groupId, inGroupMembers), new Void[0]);
	}

	// Set in initViews: true only when no "selectPkg" map came with the intent.
	boolean newGroup;

	final void sendInvitations(List<String> inGroupMembers, SimpleGroup group) {
		final int MAX = 10;
		// The same uuid goes into every batch of one call, so all batches carry an identical
		// marker.
		final String uuid = UUID.randomUUID().toString();
		int size = inGroupMembers.size();
		// This is a ceiling division, so a partial last batch still gets its own send. For
		// example, 23 members gives 23/10 = 2 plus 1, so 3 batches: [0,10), [10,20) and [20,23).
		// An empty list gives 0 batches and sends nothing.
		int count = size / MAX + (size % MAX == 0 ? 0 : 1);	
		UserInfo userInfo = PreferenceUtils.getUserValue();
		// The content is a text part, then "{w}", then the group id, confaccnum, configid and
		// group name joined by "{*}". It is built once and reused for every batch.
		String content = userInfo.getNickname() + "邀请您加入“"
				+ group.getGroupName() + "”群聊" + "{w}" + group.getGroupId() + "{*}"
				+ group.getConfaccnum() + "{*}" + group.getConfigid() + "{*}"
				+ group.getGroupName();
		for (int i = 0, start, end; i < count; i++) {
			start = i * MAX;
			end = Math.min(inGroupMembers.size(), (i + 1) * MAX);
			// Each call sends to one sublist of at most MAX IDs. The last argument joins nickname,
			// photo, uuid and the invite tag with "{w}".
			FtManager.getInstance().ftTextSend(
					content,
					inGroupMembers.subList(start, end).toArray(new String[0]),
					FtParam.FtBusType.FT_BT_12N,
					userInfo.getNickname() + "{w}" + userInfo.getPhoto() + "{w}"
							+ uuid + "{w}"
							+ CheckBroadCastReceiver.inviteJoinGroupTag);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_home);
		// initViews must run after setContentView so findViewById can find the views, and before
		// loadFriends, which passes loadingView to the task.
		initViews();
		loadFriends();
	}

	private void initViews() {
		groupId = getIntent().getStringExtra("groupId");
		// The cast is unchecked and gives null when the intent has no "selectPkg" extra.
		selectedUsers = (HashMap<String, Boolean>) getIntent()
				.getSerializableExtra("selectPkg");

		if (selectedUsers == null) {
			newGroup = true;
			existingCount = 0;
			selectedUsers = new HashMap<String, Boolean>();
		} else {
			newGroup = false;
			existingMembers = new HashMap<String, Boolean>();
			existingMembers.putAll(selectedUsers);
			existingCount = selectedUsers.size();
		}

		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		progressLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.backActionText);
		titleView.setOnClickListener(this);
		titleView.setText(getString(R.string.title_send_friend));
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		loadingView = (RelativeLayout) findViewById(R.id.loadingLayout);
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		emptyImage = (ImageView) findViewById(R.id.emptyImage);
		emptyText = (TextView) findViewById(R.id.emptyName);
		emptyLayout.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.actionButton);
		confirmButton.setText(getString(R.string.confirm));
		confirmButton.setOnClickListener(this);
		confirmButton.setVisibility(View.VISIBLE);
		// At start, a new group has an empty map, so the button is disabled. With 3 existing
		// members the button is enabled and shows "(0)"; pressing it then finds no new IDs and
		// does nothing.
		updateConfirmButton();
	}

	private void loadFriends() {
		AsyncUtils.execute(new CreateGroupChatFriendsTask(this, this,
				loadingView, false), new Void[0]);
	}

	protected void bindAdapter() {
		adapter = new SelectFriendsListAdapter(null, users, this, false,
				selectedUsers);
		listView.setAdapter(adapter);
	}

	// Chooses the empty-state image and text by network availability, then attaches emptyLayout as
	// the list's empty view.
	protected void updateEmptyView() {
		if (CommonUtility.isNetworkAvailable(CreateGroupChatActivity.this)) {
			emptyImage.setBackgroundResource(R.drawable.ic_no_data);
			emptyText.setText(getString(R.string.empty_no_data));
		} else {
			emptyImage.setBackgroundResource(R.drawable.bg_error_network);
			emptyText.setText(getString(R.string.empty_network_error));
			emptyLayout.setOnClickListener(this);
		}
		listView.setEmptyView(emptyLayout);
	}

	public void updateConfirmButton() {
		if (selectedUsers != null && selectedUsers.size() > 0) {
			confirmButton.setEnabled(true);
			// The shown count is the total selected minus existingCount. For example, 3 existing
			// plus 2 ticked shows "(2)".
			confirmButton.setText(getString(R.string.confirm) + "("
					+ (selectedUsers.size() - existingCount) + ")");
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setText(getString(R.string.confirm));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backActionText:
			finish();
			break;
		case R.id.actionButton:
			// With no existing members, every selected ID is submitted. HashMap iteration order is
			// unspecified, so the list order is arbitrary.
			if (existingCount == 0) {
				if (selectedUsers != null && selectedUsers.size() > 0) {
					List<String> inGroupMembers = new ArrayList<String>();
					for (Map.Entry<String, Boolean> entry : selectedUsers
							.entrySet()) {
						inGroupMembers.add(entry.getKey().toString());
					}
					createGroupChat(inGroupMembers);// 设置群成员
				}
			} else {
				// For an existing group, only IDs missing from existingMembers are submitted. For
				// example, existing {A,B} and selected {A,B,C} gives [C].
				if (selectedUsers != null && selectedUsers.size() > 0
						&& existingMembers != null) {
					List<String> inGroupMembers = new ArrayList<String>();
					for (Map.Entry<String, Boolean> entry : selectedUsers
							.entrySet()) {
						if (!existingMembers.containsKey(entry.getKey()
								.toString())) {
							inGroupMembers.add(entry.getKey().toString());
						}
					}
					// If every selected ID was already a member, nothing is submitted.
					if (inGroupMembers != null && inGroupMembers.size() > 0) {
						createGroupChat(inGroupMembers);// 添加群成员
					}
				}
			}
			break;
		}
		// The click is passed on to BaseActivity after the local handling, including for the back
		// action.
		super.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	};

}
