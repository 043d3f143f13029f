/*
 * Shows the friends stored locally by AddFriendDao for the userId kept in PreferenceUtils.
 * loadFriends queries that list and rebuilds the adapter; it runs in onCreate, after a delete, and
 * when the ADD_FRIEND_REQ notification arrives. A long press opens a reused PopupWindow whose only
 * visible action deletes that friend. A plain tap opens UserInfoActivity with a user that carries
 * only the id. onResume and the notification both call updateUnreadCount with true for the same
 * userId.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.AddFriendsListAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.DisScrollListView;
import com.fenvelio.gamestrategy.database.AddFriendDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

/**
 * 新的好友列表
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class NewFriendListActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,INotify{
	private TextView titleText;//返回按钮
	private RelativeLayout headerLayout,loadingLayout;//标题栏 进度条
	// requestLayout and emptyLayout are hidden in initViews, and nothing in this class shows them
	// again.
	private RelativeLayout addContactsLayout,requestLayout,emptyLayout;
	private TextView emptyText;//空白页面文字提示
	private DisScrollListView listView;
	private ImageView addContactsImage;
	// Created lazily on the first long press and reused afterwards, together with popupView.
	PopupWindow popupWindow;
	private View popupView;
	protected List<SimpleUser> friendList;//好友列表
	public AddFriendsListAdapter adapter;
	private ImageView searchButton;
	private void initViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.global_header);
		headerLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.back_btn);
		titleText.setOnClickListener(this);
		titleText.setText(getString(R.string.new_friends));
		listView = (DisScrollListView) findViewById(R.id.group_list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.layLoading);
		addContactsLayout = (RelativeLayout) findViewById(R.id.lin_add_contacts);
		addContactsLayout.setOnClickListener(this);
		addContactsLayout.setBackgroundResource(R.drawable.card_item_border);
		addContactsImage = (ImageView) findViewById(R.id.add_contacts_img);
		emptyText = (TextView) findViewById(R.id.txt_tip); // 空白信息提示界面文本
		emptyText.setText(getString(R.string.round_lead_list));
		addContactsImage.setBackgroundResource(R.drawable.ico_addfriend_addcontact);
		requestLayout = (RelativeLayout) findViewById(R.id.lin_request);
		requestLayout.setVisibility(View.GONE);
		emptyLayout = (RelativeLayout) findViewById(R.id.lin_empty);
		emptyLayout.setVisibility(View.GONE);
		searchButton = (ImageView) findViewById(R.id.add_button);
		searchButton.setBackgroundResource(R.drawable.ico_friend_searchbtn);
		searchButton.setOnClickListener(this);
	}
	
	/** 删除好友的菜单 */
	private void showDeleteMenu(int position) {
		// The popup is built only once. Each call rewrites the title with the nickname at this
		// position and binds a new delete listener for this position, so the menu always acts on
		// the last row pressed.
		if (popupWindow == null) {
			popupView = View.inflate(this, R.layout.delete_friend_dialog, null);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// An empty drawable background, together with focusable and outside-touchable, lets
			// the popup close when the user touches outside it on older Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		((TextView) popupView.findViewById(R.id.txt_title)).setText(friendList
				.get(position).getNickname());
		((TextView) popupView.findViewById(R.id.dialog_btn1))
				.setVisibility(View.GONE);
		((TextView) popupView.findViewById(R.id.dialog_btn2))
				.setVisibility(View.GONE);
		TextView deleteButton = (TextView) popupView
				.findViewById(R.id.dialog_btn3);
		deleteButton.setText("删除");
		// The listener receives this activity and the position; deleteFriend is protected, so it
		// can be reached from this package.
		deleteButton.setOnClickListener(new DeleteFriendRequestClickListener(this,
				position));
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
	}

	// The userId falls back to "" when none is stored. friendList is replaced by the query result,
	// and a new adapter is built from it.
	private void loadFriends() {
		friendList = AddFriendDao.getInstance(this).queryFriends(
				PreferenceUtils.getStringValue("userId", ""));
		setupAdapter();
	}
	
	protected void setupAdapter() {
		adapter = new AddFriendsListAdapter(friendList,this,false,loadingLayout);
		listView.setAdapter(adapter);
	}
	
	// Deletes by the id of the entry at position, then reloads from the database, so the screen
	// shows the stored state instead of removing the row locally. The position must still match
	// friendList as it was when the menu opened.
	protected void deleteFriend(int position) {
		AddFriendDao.getInstance(this).deleteFriend(
				PreferenceUtils.getStringValue("userId", ""),
				friendList.get(position).getId());
		// The reload replaces friendList, so positions held by older listeners may now point to
		// different friends.
		loadFriends();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.lin_add_contacts:
			Intent intent = new Intent();
			intent.setClass(this, AddContactsFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.add_button:
			Intent searchIntent = new Intent();
			searchIntent.setClass(this, SearchFriendsActivity.class);
			startActivity(searchIntent);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_friendslist_activity);
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
		initViews();
		loadFriends();
	}
	  
	@Override
	protected void onDestroy() {
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(this, UserInfoActivity.class);
		// Only the id is copied, so UserInfoActivity receives an id-only user rather than the
		// stored entry.
		SimpleUser user = new SimpleUser();
		user.setId(friendList.get(position).getId());
		intent.putExtra("SIMPLE_USER", user);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		showDeleteMenu(position);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	protected void onResume() {
		// Only the unread count is updated here; the list is not reloaded on resume.
		AddFriendDao.getInstance(this).updateUnreadCount(
				PreferenceUtils.getStringValue("userId", ""), true);
		super.onResume();
	}

	@Override
	public void notify(String id, Object object) {
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ".equals(id)){
			AddFriendDao.getInstance(this).updateUnreadCount(
					PreferenceUtils.getStringValue("userId", ""), true);
			// The unread count is updated before the reload, so the new list is read after the
			// count changes.
			loadFriends();
		}
	}

}
