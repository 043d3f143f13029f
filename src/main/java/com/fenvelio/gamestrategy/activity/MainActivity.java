/*
 * Hosts the main screen as a fragment: five tab fragments switched by FragmentTabAdapter, a menu
 * button that opens the hosting sliding menu, shortcut buttons to friends, messages and search,
 * and two badges for unread messages and friend requests. The view is built once in onCreateView,
 * which also registers with NotifyCenter for two message keys. notify() refreshes the matching
 * badge, onResume refreshes both, and onDestroy unregisters. Switching tabs resets
 * GlobalApplication.sortOrderMap.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FragmentTabAdapter;
import com.fenvelio.gamestrategy.adapter.FragmentTabAdapter.OnRgsExtraCheckedChangedListener;
import com.fenvelio.gamestrategy.bean.UpdateInfo;
import com.fenvelio.gamestrategy.bean.message.RecentConversation;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFrament implements OnRgsExtraCheckedChangedListener, INotify {
	/** 更新弹出层 */
	private Dialog updateDialog;
	/** 当前返回的updateInfo */
	private UpdateInfo updateInfo;
	/** 打开侧边栏的按钮 */
	private TextView menuButton;
	/** Fragment集合对象,用来装载五个页面,便于统一管理和切换 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/** 集合对象,用来装载五个页面的按钮对象,便于统一管理和切换 */
	public List<Integer> tabIds = new ArrayList<Integer>();
	private View rootView;

	// 五个tab按钮
	private Button homeTab;
	private Button gameBoxTab;
	private Button gameCircleTab;
	private Button gameInfoTab;
	private Button squareTab;

	// 搜索和好友按钮
	private ImageView searchButton;
	private ImageView friendsButton;

	// 消息角标
	private ImageView messageDot;
	// 好友申请角标
	private ImageView friendRequestDot;
	// 消息按钮
	private ImageView messagesButton;

	// 侧边栏
	private SlidingMenuActivity slidingMenu;

	/**
	 * fragments and tabIds are parallel lists, so entry i of each must describe the same tab.
	 * FragmentTabAdapter gets both lists plus the container id, and it reports the selected index
	 * back to OnRgsExtraCheckedChanged.
	 */
	private void setupTabs() {
		// 添加首页
		fragments.add(new HomeActivity());
		// 添加游戏库
		fragments.add(new GameBoxActivity());
		// 添加游戏圈
		fragments.add(new GameCircleActivity());
		// 添加游戏资讯
		fragments.add(new GameInfoActivity());
		// 添加广场
		fragments.add(new SquareActivity());
		// 首页标签
		tabIds.add(R.id.main_home);
		// 游戏库标签
		tabIds.add(R.id.main_game_box);
		// 游戏圈标签
		tabIds.add(R.id.main_square_game_circle);
		// 游戏资讯标签
		tabIds.add(R.id.main_game_info);
		// 广场标签
		tabIds.add(R.id.main_square);

		// 关联上下文
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getActivity(),
				rootView, fragments, R.id.main_fragment, tabIds);

		// 设置tab按钮监听事件
		tabAdapter.setOnRgsExtraCheckedChangedListener(this);
	}

	/**
	 * 初始化各个控件
	 * 
	 * @param inflater
	 * @param container
	 */
	private void initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.main_layout, container, false);

		// updateInfo comes from the hosting activity's intent and is null when that extra is
		// absent. It supplies the URL and the versions used by the update dialog buttons.
		updateInfo = (UpdateInfo) getActivity().getIntent().getSerializableExtra(
				"updateInfo"); // 获取更新信息类

		menuButton = (TextView) rootView.findViewById(R.id.back_button); // 菜单按钮
		searchButton = (ImageView) rootView.findViewById(R.id.main_search); // 应用搜索
		searchButton.setOnClickListener(this);

		friendsButton = (ImageView) rootView.findViewById(R.id.game_friends_button);
		friendsButton.setOnClickListener(this);
		messagesButton = (ImageView) rootView.findViewById(R.id.game_messages_button);
		messagesButton.setOnClickListener(this);

		messageDot = (ImageView) rootView.findViewById(R.id.game_unread_dot);
		friendRequestDot = (ImageView) rootView.findViewById(R.id.game_friend_request_dot);
		menuButton.setOnClickListener(this);
		homeTab = (Button) rootView.findViewById(R.id.main_home);
		gameBoxTab = (Button) rootView.findViewById(R.id.main_game_box);
		gameCircleTab = (Button) rootView.findViewById(R.id.main_square_game_circle);
		gameInfoTab = (Button) rootView.findViewById(R.id.main_game_info);
		squareTab = (Button) rootView.findViewById(R.id.main_square);

		// Both badges are set once while the view is built, before any notification arrives.
		updateMessageDot();
		updateFriendRequestDot();
	}
	
	/**
	 * 更新好友请求角标
	 */
	private void updateFriendRequestDot() {
		// 从偏好设置中获取
		if (PreferenceUtils.getIntValue("unReadAddFriend"+PreferenceUtils.getStringValue("userId", ""), 0) > 0) {
			// The pending request count is stored per user under "unReadAddFriend" followed by the
			// user id, and any count above 0 shows the badge.
			friendRequestDot.setVisibility(View.VISIBLE);
		} else {
			friendRequestDot.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 更新消息角标
	 */
	private void updateMessageDot() {
		// 从数据库中获得用户近期会话
		ArrayList<RecentConversation> rcList = RecentConversationDao.getInstance(
				getActivity()).getRecentConversations(
				PreferenceUtils.getStringValue("userId", ""));
		// 是否有未读消息
		boolean hasUnReadMessage = false;
		// Stops at the first conversation with an unread count above 0; a null or empty list
		// leaves the badge hidden.
		if (rcList != null && rcList.size() > 0) {
			for (RecentConversation rc : rcList) {
				if (rc.getUnread() > 0) {
					hasUnReadMessage = true;
					break;
				}
			}
		}

		if (hasUnReadMessage) {
			messageDot.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so the buttons
			// around it do not shift.
			messageDot.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void OnRgsExtraCheckedChanged(int checkedId, int index) {
		// Every tab change empties the shared map first. Only the first tab, index 0, then puts 1
		// -> 1, so the other tabs leave the map empty.
		GlobalApplication.sortOrderMap.clear();
		switch (index) {
		case 0:
			GlobalApplication.sortOrderMap.put(1, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void notify(String message, Object info) {
		// The keys compared here are the same strings registered in onCreateView; any other
		// message is ignored.
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE".equals(message)) {
			updateMessageDot();
		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ".equals(message)) {
			updateFriendRequestDot();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Any exception thrown by a branch or by super.onClick is printed and swallowed, so a
		// failed click leaves the screen running.
		try {
			switch (v.getId()) {
			case R.id.back_button:
				slidingMenu.showMenu();
				break;
			case R.id.cancel_update_dialog_view:
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				break;
			case R.id.commit_update_dialog_view:
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				// 打开更新地址
				Uri uri = Uri.parse(updateInfo.getUpdateUrl());
				// The update URL is opened with ACTION_VIEW after the dialog is dismissed. The
				// download data is then recorded with "-1" and both version strings.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
	
				// 设置下载数据
				CommonUtility.setDownData(getActivity(), "-1",
						updateInfo.getCurrentVersion(),
						updateInfo.getUpdateVersion());
				break;
			case R.id.game_friends_button:
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyFriendListActivity.class);
				startActivity(intent);
				break;
			case R.id.game_messages_button:
				Intent it2 = new Intent();
				it2.setClass(getActivity(), RecentConversationActivity.class);
				startActivity(it2);
				break;
			case R.id.main_search:
				Intent searchIntent = new Intent();
				searchIntent.setClass(getActivity(), NewSearchActivity.class);
				startActivity(searchIntent);
				break;
			default:
				break;
			}
			super.onClick(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call builds the view and the tabs and registers for both notification keys;
		// later calls reuse rootView without registering again.
		if (rootView == null) { // 第一次运行
			// 获取侧边栏
			slidingMenu = (SlidingMenuActivity) getActivity();
			initView(inflater, container);
			setupTabs();
			// 注册消息监听
			NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
			// 注册加好友消息监听
			NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		// The registrations made once per fragment instance end with it.
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.ADD_FRIEND_REQ", this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Both badges are recomputed on every resume, so they reflect counts that changed while
		// another screen was in front.
		updateMessageDot();
		updateFriendRequestDot();
		super.onResume();
	}
}
