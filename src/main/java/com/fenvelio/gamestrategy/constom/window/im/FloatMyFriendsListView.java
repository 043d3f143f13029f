/*
 * Shows a floating panel of the user's friends and group chats. The constructor inflates the
 * layout and registers for friend-request and group-rename notifications. It then binds views,
 * shows the add-friend badge from preferences, starts async loads for both lists and registers a
 * FRIEND_CHANGE receiver. friends and groups are drawn by refreshFriendList and refreshGroupList,
 * each building a new adapter from its list. Row clicks and long presses index friends by
 * position, so the adapter must come from the same list. Header and row clicks open other
 * FriendsWindowManager big windows or return to the small guide window. unregisterListeners undoes
 * all three registrations and the receiver.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.ChatDetailListActivity;
import com.fenvelio.gamestrategy.adapter.GroupChatListAdapter;
import com.fenvelio.gamestrategy.adapter.MyFriendsListAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.constom.DisScrollListView;
import com.fenvelio.gamestrategy.database.AddFriendDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

/**
 * 我的好友信息列表
 *
 */
@SuppressLint("NewApi")
public class FloatMyFriendsListView extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, INotify {

	/**
	 * Indexed by row position in onItemClick, loadFriendDetail and showDeletePopup, so it must
	 * stay in the order the adapter was built from.
	 */
	protected List<SimpleUser> friends;
	protected List<SimpleGroup> groups;

	private RelativeLayout headerLayout;
	private TextView headerTitle;
	private ImageView backButton;

	private RelativeLayout loadingLayout;

	private DisScrollListView friendList;
	private MyFriendsListAdapter friendAdapter;

	private DisScrollListView groupList;
	private GroupChatListAdapter groupAdapter;

	private RelativeLayout refreshLayout;
	private ImageView refreshIcon;
	private TextView refreshText;

	private RelativeLayout addFriendLayout;
	private RelativeLayout newGroupLayout;
	private RelativeLayout groupListLayout;
	private RelativeLayout groupSection;
	private TextView recentText;
	private TextView createGroupText;

	private TextView addFriendBadge;

	private ImageView addButton;

	private Context context;
	private String ownerId;
	
	private View popupView;
	 /**
	  * Created on the first long press and reused after that; its content is refreshed on each
	  * show.
	  */
	 PopupWindow popupWindow;
	 private String topSetting;
	/**
	 * Views are bound before the badge refresh and the loads, since all of them write into those
	 * views.
	 */
	public FloatMyFriendsListView(Context context, String ownerId) {
		super(context);

		this.context = context;
		this.ownerId = ownerId;
		LayoutInflater.from(context).inflate(R.layout.fragment_my_friends, this);
		topSetting = PreferenceUtils.getStringValue("top==" + ownerId, "-1");

		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_FRIEND_REQ", this);
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);

		bindViews();

		refreshAddFriendBadge();
		loadFriends();
		loadGroups();
		registerFriendReceiver();
	}
	
	private void showDeletePopup(int position) {
		// -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the
		// screen; focus and outside touch let it close on a tap outside or on back.
		if (popupWindow == null) {
			popupView = View.inflate(context, R.layout.friend_popup, null);
			popupWindow = new PopupWindow(popupView, -1, -1);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		} 
			// The popup is reused, so the nickname and the delete listener are set again each time
			// with the current position.
			TextView nickname = (TextView) popupView.findViewById(R.id.id_friend_popup_nickname);
			nickname.setText(friends.get(position).getNickname());
		
			// Top and untop are hidden, leaving only delete in this panel.
			TextView top = (TextView) popupView.findViewById(R.id.id_friend_popup_top);
			top.setVisibility(View.GONE);
			TextView untop = (TextView) popupView.findViewById(R.id.id_friend_popup_untop);
			untop.setVisibility(View.GONE);
			TextView delete = (TextView) popupView.findViewById(R.id.id_friend_popup_delete);
			delete.setText("删除");
			delete.setOnClickListener(new DeleteFriendListener(FloatMyFriendsListView.this, position));
		popupWindow.showAtLocation(FloatMyFriendsListView.this, Gravity.CENTER, 0, 0);
	}


	/**
	 * 初始化界面控件
	 */
	private void bindViews() {

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setVisibility(View.VISIBLE);
		// ---------------------------
		headerTitle = (TextView) findViewById(R.id.header_close);
		headerTitle.setCompoundDrawables(null, null, null, null);
		headerTitle.setText(context.getString(R.string.title_fragment_my_friends));
		backButton = (ImageView) findViewById(R.id.header_back);
		backButton.setOnClickListener(this);
	
		friendList = (DisScrollListView) findViewById(R.id.list_friends);
		friendList.setOnItemClickListener(this);
		friendList.setOnItemLongClickListener(this);

		groupList = (DisScrollListView) findViewById(R.id.list_groups);
		groupList.setOnItemClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading_areas);
		
		// ---------------------------
		refreshLayout = (RelativeLayout) findViewById(R.id.conversation_list_empty);
		refreshIcon = (ImageView) findViewById(R.id.conversation_list_empty_icon);
		refreshText = (TextView) findViewById(R.id.conversation_list_empty_text);
		refreshLayout.setOnClickListener(this);
		// ---------------------------
		addFriendLayout = (RelativeLayout) findViewById(R.id.item_add_friend);
		addFriendBadge = (TextView) findViewById(R.id.tips_has_new_friend);
		addFriendLayout.setOnClickListener(this);
		// ---------------------------
		newGroupLayout = (RelativeLayout) findViewById(R.id.item_new_group);
		newGroupLayout.setVisibility(View.VISIBLE);
		newGroupLayout.setOnClickListener(this);
		// ---------------------------
		groupSection = (RelativeLayout) findViewById(R.id.section_recent_chat);
		groupSection.setOnClickListener(this);
		recentText = (TextView) findViewById(R.id.text_recent_title);
		recentText.setOnClickListener(this);
		groupListLayout = (RelativeLayout) findViewById(R.id.list_multi_groups);
		// ---------------------------
		createGroupText = (TextView) findViewById(R.id.text_create_group);
		createGroupText.setOnClickListener(this);
		// ---------------------------
		addButton = (ImageView) findViewById(R.id.header_add);
		addButton.setBackgroundResource(R.drawable.header_add_normal);
		addButton.setOnClickListener(this);
		// ---------------------------
	}

	/**刷新添加朋友的个数  跟本地sp文件有关*/
	private void refreshAddFriendBadge() {
		// The key joins "unReadAddFriend" with the stored user id; for user "1001" the key is
		// "unReadAddFriend1001", and a value of 3 shows "3" on the badge.
		int unReadAdd = PreferenceUtils.getIntValue(
				"unReadAddFriend"
						+ PreferenceUtils.getStringValue("userId",
								""), 0);
		// Zero, negative or missing counts hide the badge.
		if (unReadAdd > 0) {
			addFriendBadge.setVisibility(View.VISIBLE);
			addFriendBadge.setText(unReadAdd + "");
		} else {
			addFriendBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs again on a FRIEND_CHANGE broadcast and on a tap of the empty area; unlike loadGroups,
	 * it passes no loading view.
	 */
	final void loadFriends() {
		// 加载我的好友信息列表
		AsyncUtils.execute(new MyFriendsListTask(this, context, null, false), new Void[0]);
	}

	private void loadGroups() {
		// 加载群聊列表
		AsyncUtils.execute(new GroupChatListTask(this, context, loadingLayout, false), new Void[0]);
	}

	@SuppressWarnings("deprecation")
	final void refreshGroupList() {
		// With groups, the section gets the middle-item background and a new adapter; with none or
		// null, the list is hidden and the section drawn as a single item.
		if (groups != null && groups.size() > 0) {
			groupSection.setBackgroundResource(R.drawable.list_middle_selector);
			groupAdapter = new GroupChatListAdapter(groups, context, true);
			groupList.setAdapter(groupAdapter);
			groupList.setVisibility(View.VISIBLE);
		} else {
			groupSection.setBackgroundResource(R.drawable.list_single);
			groupList.setVisibility(View.GONE);
		}
	}

	// 注册好友变化的广播
	public void registerFriendReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("FRIEND_CHANGE");
		// No flag tracks this registration, so unregisterListeners catches the throw from a second
		// unregister.
		CommonUtility.registerAppReceiver(context, friendChangeReceiver, filter);
	}

	private BroadcastReceiver friendChangeReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			// Any FRIEND_CHANGE reloads the whole friend list; the intent is not read.
			loadFriends();
		}
	};

	protected void loadFriendDetail(int position) {
		// Passes both the friend id and its position, with loadingLayout as the loading view.
		AsyncUtils.execute(new FriendDetailTask(this, context, loadingLayout, false, friends.get(position).getId(), position), new Void[0]);
	}

	protected void refreshFriendList() {
		if (friends != null && friends.size() > 0) {
			// The friends section background is set on groupListLayout, following the same
			// middle-or-single rule as the group list.
			groupListLayout.setBackgroundResource(R.drawable.list_middle_selector);
			friendAdapter = new MyFriendsListAdapter(friends, context, true);
			friendList.setAdapter(friendAdapter);
			friendList.setVisibility(View.VISIBLE);
		} else {
			groupListLayout.setBackgroundResource(R.drawable.list_single);
			friendList.setVisibility(View.GONE);
		}
	}
	
	protected void setRefreshState() {
		// Turns the empty area into a refresh prompt with its icon and hint text.
		refreshIcon.setBackgroundResource(R.drawable.conversation_list_empty_refresh);
		refreshText.setText(context.getString(R.string.refresh_hint));
	}

	/**
	 * Removes the two friend-request registrations, the group-rename registration and the
	 * receiver. unregisterReceiver throws if
	 * the receiver is not registered, so a second call is caught here.
	 */
	public void unregisterListeners() {

		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_FRIEND_REQ", this);
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		try {
			context.unregisterReceiver(friendChangeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notify(String tag, Object arg) {
		// Both friend-request tags just redraw the badge from preferences; a rename reloads the
		// group list.
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ".equals(tag)) {// 获取添加朋友的请求
			refreshAddFriendBadge();

		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CLEAR_FRIEND_REQ".equals(tag)) {
			refreshAddFriendBadge();

		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME".equals(tag)) {
			loadGroups();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击（回退按钮）的时候
		case R.id.header_back:
			// Removes the main big window, then shows the small window for ownerId.
			FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.MAIN_BIG_FLOAT_VIEW, false, true);
			GuideWindowManager.createSmallWindow(context, ownerId);
			break;
		// 刷新
		case R.id.conversation_list_empty:
			loadFriends();
			break;
		// 添加朋友
		case R.id.item_add_friend:
			// Updates the unread count for the stored user id, opens the new-friends window,
			// redraws the badge and posts ADD_FRIEND_REQ so other listeners redraw theirs.
			AddFriendDao.getInstance(context).updateUnreadCount(
					PreferenceUtils.getStringValue("userId", ""), true);
			FriendsWindowManager.createBigWindow(context, ownerId, "", "", "", "", FriendsWindowManager.NEW_FRIENDS_VIEW, true);
			refreshAddFriendBadge();
			NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", "");
			break;
		// 新创建的分组
		case R.id.item_new_group:
			// The last but one argument picks the big window type. The create-group text and the header add
			// button both open SEARCH_FRIENDS_VIEW.
			FriendsWindowManager.createBigWindow(context, ownerId, "", "", "", "", FriendsWindowManager.GAME_PLAYERS_VIEW, true);
			break;
		// 最近联系人
		case R.id.section_recent_chat:
			// The recent-chat section opens GROUP_LIST_VIEW, while its title text opens
			// CREATE_GROUP_VIEW.
			FriendsWindowManager.createBigWindow(context, ownerId, "", "", "", "", FriendsWindowManager.GROUP_LIST_VIEW, true);
			break;
		case R.id.text_recent_title:
			FriendsWindowManager.createBigWindow(context, ownerId, "", "", "", "", FriendsWindowManager.CREATE_GROUP_VIEW, true);
			break;
		case R.id.text_create_group:
			FriendsWindowManager.createBigWindow(context, ownerId, "", "", "", "", FriendsWindowManager.SEARCH_FRIENDS_VIEW, true);
			break;
		case R.id.header_add:
			FriendsWindowManager.createBigWindow(context, ownerId, "", "", "", "", FriendsWindowManager.SEARCH_FRIENDS_VIEW, true);
			break;
	   }
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Starts ChatDetailListActivity with the id, photo and nickname of the friend at this
		// position.
		Intent intent = new Intent(context, ChatDetailListActivity.class);
		intent.putExtra("TARGET_ID",
				friends.get(position).getId());
		intent.putExtra("TARGET_PHOTO", friends.get(position)
				.getPhoto());
		intent.putExtra("TARGET_NAME", friends.get(position)
				.getNickname());
		context.startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		showDeletePopup(position);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

}
