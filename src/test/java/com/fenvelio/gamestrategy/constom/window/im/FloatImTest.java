package com.fenvelio.gamestrategy.constom.window.im;

import static com.fenvelio.gamestrategy.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.constom.window.FloatCircleView;
import com.fenvelio.gamestrategy.constom.window.FloatCommonWebView;
import com.fenvelio.gamestrategy.constom.window.FloatSystemMessageDetailView;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.constom.window.FloatWindowButton;
import com.fenvelio.gamestrategy.task.AppState;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.CircleWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.MessageWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import com.alibaba.fastjson.JSONObject;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** 悬浮窗的好友、消息、发言窗口 */
@RunWith(RobolectricTestRunner.class)
public class FloatImTest {

	private Application app;

	@Before
	public void signIn() {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// 每个测试是新的应用：丢掉以前的测试缓存下的 WindowManager
		GuideWindowManager.mWindowManager = SpeakWindowManager.mWindowManager = MessageWindowManager.mWindowManager = null;
		FriendsWindowManager.mWindowManager = CircleWindowManager.mWindowManager = null;
		// 窗口根视图的进场动画按 Android 本身的方式跑（Robolectric 的模拟动画要求父视图是 View）
		ShadowView.setUseRealViewAnimations(true);
		PreferenceUtils.getInstance(app);
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
		PreferenceUtils.setStringValue("userId", "1");
		UserInfo me = new UserInfo();
		me.setId("1");
		me.setNickname("小明");
		PreferenceUtils.setUserValue(me, "123456", true);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T window(Class<T> type) {
		for (View v : windows()) {
			if (type.isInstance(v)) {
				return (T) v;
			}
		}
		throw new AssertionError("no window " + type.getSimpleName() + " in " + windows());
	}

	private java.util.List<View> windows() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** 关掉本测试打开的各窗口和悬浮球 */
	@After
	public void closeWindows() {
		FriendsWindowManager.removeBigWindow(app, 1, false, true);
		MessageWindowManager.removeBigWindow(app, 4, false, true);
		SpeakWindowManager.removeBigWindow(app, 7, false, true);
		CircleWindowManager.removeBigWindow(app, 1, false, true);
		GuideWindowManager.removeSmallWindow(app);
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** 悬浮聊天里发出的文字存入最近会话，消息列表里能看到 */
	@Test
	public void sentTextShowsInRecentList() {
		sendText();
		MessageWindowManager.createBigWindow(app, "com.example.game", null, "", "", 1, true);
		ListView list = window(FloatMessageListView.class).findViewById(R.id.conversation_list_listview);
		assertEquals("今晚开黑", ((TextView) row(list, 0).findViewById(R.id.widget_session_item_content)).getText().toString());
	}

	/** 悬浮聊天里给阿强发“今晚开黑” */
	private void sendText() {
		SimpleUser friend = new SimpleUser();
		friend.setId("3");
		friend.setNickname("阿强");
		SpeakWindowManager.createBigWindow(app, "com.example.game", "", friend, 1, true);
		FloatSendMessageView chat = window(FloatSendMessageView.class);
		((EditText) chat.findViewById(R.id.input_edit)).setText("今晚开黑");
		chat.findViewById(R.id.send_text_btn).performClick();
	}

	/** 悬浮球的好友选项卡列出服务器上的好友 */
	@Test
	public void friendsTabListsFriends() {
		GuideWindowManager.createSmallWindow(app, "com.example.game");
		FloatWindowButton ball = window(FloatWindowButton.class);
		ball.findViewById(R.id.friends_layout).performClick();
		FloatMyFriendsListView friends = window(FloatMyFriendsListView.class);
		friends.clearAnimation(); // Robolectric 的动画执行器把窗口根视图的父视图（ViewRootImpl）当作 View，会抛异常
		ListView list = friends.findViewById(R.id.list_friends);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("阿强", ((TextView) row(list, 0).findViewById(R.id.person_name_tv)).getText().toString());
	}

	/** 悬浮好友里点群分组打开群列表，群列表里点“设置”打开群资料 */
	@Test
	public void groupInfoOpensFromGroupList() {
		ball().findViewById(R.id.friends_layout).performClick();
		window(FloatMyFriendsListView.class).findViewById(R.id.section_recent_chat).performClick();
		ListView list = window(FloatMyGroupListView.class).findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		row(list, 0).findViewById(R.id.tv_settings).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("com.fenvelio.gamestrategy.activity.GroupInfoActivity", next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("groupId"));
	}

	private FloatWindowButton ball() {
		GuideWindowManager.createSmallWindow(app, "com.example.game");
		return window(FloatWindowButton.class);
	}

	private String speakerName() {
		ShadowLooper.idleMainLooper();
		return ((TextView) window(FloatSendMessageView.class).findViewById(R.id.select_chat_title_left)).getText().toString();
	}

	/** 消息选项卡的最近会话里点一个人，他成为发言对象，发言窗口打开与他的对话 */
	@Test
	public void recentConversationPicksSpeaker() {
		FloatWindowButton ball = ball();
		sendText();
		ball.findViewById(R.id.message_layout).performClick();
		ListView list = window(FloatMessageListView.class).findViewById(R.id.conversation_list_listview);
		row(list, 0).performClick();
		assertEquals("阿强", speakerName());
	}

	/** 圈子选项卡的玩家页：点自己被拒绝，点别的玩家他成为发言对象 */
	@Test
	public void circlePlayerBecomesSpeaker() {
		// 悬浮球取前台应用的包名；它的游戏是塔防守卫（101）
		PreferenceUtils.setStringValue("top==" + AppState.getTopPackageName(), "101");
		FloatWindowButton ball = ball();
		ball.findViewById(R.id.circle_tab).performClick();
		FloatCircleView circle = window(FloatCircleView.class);
		circle.findViewById(R.id.layout_player).performClick();
		ListView[] players = new ListView[1]; // 玩家页在翻页控件布局后才加入
		waitFor(() -> (players[0] = circle.findViewById(R.id.myCircleGridView)) != null
				&& players[0].getAdapter() != null && players[0].getAdapter().getCount() == 2);
		row(players[0], 0).performClick();
		assertEquals(app.getString(R.string.not_allow_self_speak), ShadowToast.getTextOfLatestToast());
		row(players[0], 1).performClick();
		assertEquals("小红", speakerName());
	}

	/** 好友窗的查找：空关键字被拒绝；按昵称找到玩家 */
	@Test
	public void searchFindsPlayerByNickname() {
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 1, false);
		window(FloatMyFriendsListView.class).findViewById(R.id.header_add).performClick();
		FloatSearchFriendsListView search = window(FloatSearchFriendsListView.class);
		search.findViewById(R.id.search_button).performClick();
		assertEquals(app.getString(R.string.text_no_fill), ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_input)).setText("小红");
		search.findViewById(R.id.search_button).performClick();
		ListView list = search.findViewById(R.id.result_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
	}

	/** 悬浮群聊的群资料：列出成员；改群名后显示新名字，服务器存下 */
	@Test
	public void groupRenamedInFloatingInfo() {
		SimpleUser group = new SimpleUser();
		group.setId("1");
		group.setNickname("塔防小队");
		group.setFloatChoseType("2");
		SpeakWindowManager.createBigWindow(app, "com.example.game", "", group, 2, true);
		window(FloatGroupSendView.class).findViewById(R.id.iv_function).performClick();
		FloatGroupInfoView info = window(FloatGroupInfoView.class);
		GridView members = info.findViewById(R.id.gridview);
		waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() >= 2);
		info.findViewById(R.id.rl_ouw_group_name).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.ouw_group_name_edit)).setText("周末车队");
		popup.findViewById(R.id.dialog_confirm).performClick();
		TextView name = info.findViewById(R.id.tv_ouw_group_name);
		waitFor(() -> "周末车队".equals(name.getText().toString()));
		JSONObject stored = TestServer.store().find("chatGroups", "groupId", "1");
		assertEquals("周末车队", stored.getString("groupName"));
		stored.put("groupName", "塔防小队"); // 服务器的数据各测试共用：改回去
	}

	/** 好友窗的“本游戏玩家”：列出塔防守卫的玩家，点“添加”在悬浮验证窗里发出好友请求（阿强加小红） */
	@Test
	public void gamePlayerAddedAsFriend() {
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("3"));
		PreferenceUtils.setStringValue("top==com.example.game", "101");
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 1, false);
		window(FloatMyFriendsListView.class).findViewById(R.id.item_new_group).performClick();
		ListView list = window(FloatGamePlayersListView.class).findViewById(R.id.persons_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		row(list, 1).findViewById(R.id.bt_person_add).performClick();
		FloatAddVerifyView verify = window(FloatAddVerifyView.class);
		((EditText) verify.findViewById(R.id.verify_input)).setText("我是阿强");
		verify.findViewById(R.id.submit).performClick();
		waitFor(() -> !windows().contains(verify));
		assertEquals("2", TestServer.store().find("friendRequests", "from", "3").getString("to"));
		TestServer.store().delete("friendRequests", "from", "3");
	}

	/** 新的朋友：好友窗开着时收到的好友请求出现在列表里；长按删除 */
	@Test
	public void incomingFriendRequestListedAndDeleted() {
		PreferenceUtils.setStringValue("userId", "3"); // 本地请求表各测试共用：用只在这里收请求的用户
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 1, false);
		window(FloatMyFriendsListView.class).findViewById(R.id.item_add_friend).performClick();
		ListView list = window(FloatNewFriendsListView.class).findViewById(R.id.list_view);
		int before = list.getAdapter().getCount(); // 别的测试可能已让阿强收到过请求
		Robolectric.buildService(FtService.class).create(); // IM 的文本消息由它转成广播
		FtManager.getInstance().ftTextProcNew(new FtManager.ImMsgParam(0, 0, "{\"uuid\":\"req-9\",\"sender\":\"9\",\"receiver\":\"3\","
				+ "\"content\":\"一起守塔吧\",\"bustype\":\"1\",\"custom\":\"小李{w}{w}f9{w}ADD_NEW_FRIEND\"}"));
		ShadowLooper.idleMainLooper();
		assertEquals(before + 1, list.getAdapter().getCount());
		int i = 0;
		while (!"小李".equals(((TextView) row(list, i).findViewById(R.id.friend_name)).getText().toString())) {
			i++;
		}
		assertEquals("一起守塔吧", ((TextView) row(list, i).findViewById(R.id.friend_desc)).getText().toString());
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();
		assertEquals(before, list.getAdapter().getCount());
	}

	/** 好友窗的“创建群聊”：勾选阿强，确定后服务器建群 */
	@Test
	public void groupCreatedFromFloatingFriends() {
		int before = TestServer.store().all("chatGroups").size();
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 1, false);
		window(FloatMyFriendsListView.class).findViewById(R.id.text_recent_title).performClick();
		FloatCreateGroupListView create = window(FloatCreateGroupListView.class);
		ListView list = create.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		((CheckBox) row(list, 0).findViewById(R.id.cb_edit)).setChecked(true);
		create.findViewById(R.id.ft_button3).performClick();
		waitFor(() -> TestServer.store().all("chatGroups").size() > before);
		JSONObject group = TestServer.store().all("chatGroups").get(before);
		assertTrue(group.getJSONArray("members").contains("3"));
		TestServer.store().delete("chatGroups", "groupId", group.getString("groupId"));
	}

	/** 我的好友长按“删除”：服务器删掉好友关系，列表里去掉 */
	@Test
	public void friendDeletedByLongPress() {
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 1, false);
		ListView list = window(FloatMyFriendsListView.class).findViewById(R.id.list_friends);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_friend_popup_delete).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(com.fenvelio.gamestrategy.server.ChatRoutes.friendIds(TestServer.store(), "1").isEmpty());
		JSONObject friend = new JSONObject();
		friend.put("a", "1");
		friend.put("b", "3");
		TestServer.store().insert("friends", friend); // 服务器的数据各测试共用：加回去
	}

	/** 消息窗的系统消息：点开列出系统消息，点一条网页消息在浮窗的网页层打开 */
	@Test
	public void systemMessageOpensFloatingWebPage() {
		UserInfo red = new UserInfo(); // 本地消息表各测试共用：以小红收系统消息
		red.setId("2");
		PreferenceUtils.setUserValue(red, "654321", true);
		long now = System.currentTimeMillis();
		RecentConversationDao.getInstance(app).saveConversation("2", "sys", "系统消息", "", "新版本上线", 1, now, 2, true, "Y", "");
		ChatMessageDao.getInstance(app).insertChatMessage("2", "新版本", "新版本上线", 1, 1, "http://127.0.0.1:18080/files/news.html", now);
		MessageWindowManager.createBigWindow(app, "com.example.game", null, "", "", 1, false);
		ListView list = window(FloatMessageListView.class).findViewById(R.id.conversation_list_listview);
		row(list, 0).performClick();
		ListView messages = window(FloatSystemMessageDetailView.class).findViewById(R.id.listview);
		row(messages, 0).performClick();
		FloatCommonWebView page = window(FloatCommonWebView.class);
		assertEquals("新版本上线", ((TextView) page.findViewById(R.id.back_textView)).getText().toString());
		assertEquals("http://127.0.0.1:18080/files/news.html", shadowOf((WebView) page.findViewById(R.id.common_webView)).getLastLoadedUrl());
	}
}
