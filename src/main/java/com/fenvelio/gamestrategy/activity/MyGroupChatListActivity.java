/*
 * Shows the user's group chat list in a ListView. initViews wires the header, the add button and
 * the empty view, and loadGroups starts a GroupChatListTask through AsyncUtils, handing it this
 * activity and the loading layout. The list is reloaded on every onResume, on a tap of the empty
 * view, and when the CHANGE_GROUP_NAME notification arrives. The notification is registered in
 * onCreate and unregistered in onDestroy. Tapping a row opens GroupChatDetailListActivity for that
 * group.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GroupChatListAdapter;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.List;

/**
 * 我的交友圈
 */
public class MyGroupChatListActivity extends BaseActivity implements AdapterView.OnItemClickListener,INotify{
	private TextView backText;//返回按钮
	private RelativeLayout headerLayout,loadingLayout;//标题栏 进度条
	private ListView groupListView;
	//空白页面
	private RelativeLayout emptyLayout; // 空白信息提示界面布局
	private ImageView emptyImage; // 空白信息提示界面图标
	private TextView emptyText; // 空白信息提示界面文本
	/**
	 * Read by bindAdapter and onItemClick and cleared in onDestroy; nothing in this class assigns
	 * it, so it must be filled before rows can be tapped.
	 */
	protected List<SimpleGroup> groupList;
	
	private GroupChatListAdapter adapter;
	
	private ImageView addButton;
	
	private void initViews() {
		groupListView = (ListView) findViewById(R.id.group_list);
		groupListView.setOnItemClickListener(this);
		headerLayout = (RelativeLayout) findViewById(R.id.global_header);
		headerLayout.setVisibility(View.VISIBLE);
		backText = (TextView) findViewById(R.id.back_btn);
		backText.setOnClickListener(this);
		backText.setText(getString(R.string.chat_list_title));
		loadingLayout = (RelativeLayout) findViewById(R.id.layLoading);
		CommonUtility.setBackImg(this, backText);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.layEmpty); // 空白信息提示界面布局
		emptyImage = (ImageView) findViewById(R.id.imgEmpty); // 空白信息提示界面图标
		emptyText = (TextView) findViewById(R.id.txtEmpty); // 空白信息提示界面文本
		emptyLayout.setOnClickListener(this);
		
		addButton = (ImageView) findViewById(R.id.add_button);
		addButton.setBackgroundResource(R.drawable.game_chat_add);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);
	}
	
	/**
	 * Each call creates and starts a new task. Calls from onResume, the empty view and notify are
	 * not guarded against running at the same time.
	 */
	private void loadGroups(){
		GroupChatListTask groupChatListTask = new GroupChatListTask(this, this, loadingLayout,false);
		AsyncUtils.execute(groupChatListTask);
	}
	
	/**
	 * Builds a fresh adapter on every call instead of updating the old one, so the list is redrawn
	 * from groupList as it stands at that moment.
	 */
	final void bindAdapter(){
		  adapter = new GroupChatListAdapter(groupList,this,false);
		  groupListView.setAdapter(adapter);
	}
	
	/**
	 * Picks the empty-view icon and text from the network state at the time of the call.
	 * setEmptyView then lets the ListView itself show emptyLayout whenever the adapter has no
	 * rows.
	 */
	protected void updateEmptyView() {
		if (CommonUtility.isNetworkAvailable(this)) {
			emptyImage.setBackgroundResource(R.drawable.info_refresh);
			emptyText.setText(getString(R.string.no_game_test));
		} else {
			emptyImage.setBackgroundResource(R.drawable.info_list_disconnect);
			emptyText.setText(getString(R.string.empty_err));
			emptyLayout.setOnClickListener(this);
		}
		groupListView.setEmptyView(emptyLayout);
	}
	
	/**
	 * After the switch, every click is also passed on to BaseActivity.onClick.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.add_button:
			Intent intent = new Intent();
			intent.setClass(this, CreateGroupChatActivity.class);
			startActivity(intent);
			break;
		case R.id.layEmpty:
			loadGroups();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_group_list_activity);
		// The key string must match the one in onDestroy and notify character for character, or
		// the events are missed or the listener stays registered.
		NotifyCenter.getInstance().register(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		initViews();
	}
	
	  @Override
	public void onDestroy() {
		NotifyCenter.getInstance().unregister(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		// The null check covers the case where no list was ever set.
		if(groupList!=null){
			groupList.clear(); 
			groupList = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(this, GroupChatDetailListActivity.class);
		// The position is used directly as the index, because no header view is added to this
		// ListView.
		intent.putExtra("groupInfo", groupList.get(position));
		intent.putExtra("groupId", (groupList.get(position)).getGroupId());
		intent.putExtra("groupName", (groupList.get(position)).getGroupName());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// onCreate does not load, so this call is both the first load and the refresh after
		// returning from CreateGroupChatActivity or the detail screen.
		loadGroups();
		super.onResume();
	}

	@Override
	public void notify(String id, Object object) {
		// Only the rename event reloads the list; any other id is ignored.
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME".equals(id)){
			loadGroups();
		}
	}

	
}
