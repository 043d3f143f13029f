/*
 * Robolectric tests for the floating IM windows: friends, messages, one-to-one and group chat, the
 * circle pages, and voice calls, run against TestServer and the app's local databases. signIn
 * gives user 1 a server session and removes friendships involving user 2, so user 1's only friend
 * is user 3. Local conversation and request tables persist across tests, so many tests switch the
 * local user with signInAs to an id used nowhere else. Windows are opened through the
 * WindowManager classes or the ball's tabs, then found with window(). Incoming IM traffic is
 * simulated by feeding JSON to FtManager or broadcasting meeting events, and incoming calls with
 * NgnAVSession.receiveCall.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import static com.fenvelio.gamestrategy.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.service.CheckService;
import com.lorbenix.ft.FtEventTextArgs;
import com.lorbenix.im.ImService;
import com.lorbenix.loginTool.LoginService;
import com.lorbenix.loginTool.LoginTool;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.lorbenix.meet.MeetEventGetMembArgs;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.constom.window.FloatCircleView;
import com.fenvelio.gamestrategy.constom.window.FloatCommonWebView;
import com.fenvelio.gamestrategy.constom.window.FloatSystemMessageDetailView;
import com.fenvelio.gamestrategy.constom.window.FloatUserSendMessageView;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.database.SelectSpeakerDao;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.bean.message.RecentConversation;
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

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.fenvavia.call.TelephoneTool;
import org.fenvavia.ngn.NgnEngine;
import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.sip.NgnAVSession;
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
		// Binds PreferenceUtils to this application before the static setters below are used.
		PreferenceUtils.getInstance(app);
		// The server session, the "userId" preference and the stored UserInfo are all set to user
		// 1, so code reading any of them sees the same user.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
		PreferenceUtils.setStringValue("userId", "1");
		UserInfo me = new UserInfo();
		me.setId("1");
		me.setNickname("小明");
		PreferenceUtils.setUserValue(me, "123456", true);
		// 别的测试类可能让小明和小红成了好友：好友只有阿强
		TestServer.store().all("friends").removeIf(f -> "2".equals(f.getString("a")) || "2".equals(f.getString("b")));
	}

	/** list 里 id 为 nameId 的文字是 name 的那一行 */
	private static int rowNamed(ListView list, int nameId, String name) {
		// Linear scan from row 0 that inflates each row through the adapter. Precondition: some
		// row's nameId text equals name.
		int i = 0;
		while (!name.equals(((TextView) row(list, i).findViewById(nameId)).getText().toString())) {
			i++;
		}
		return i;
	}

	/**
	 * Returns the first window that is an instance of type. Unlike a null-returning lookup, it
	 * fails at once with the current window list, so tests that expect absence use
	 * windows().contains instead.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T window(Class<T> type) {
		for (View v : windows()) {
			if (type.isInstance(v)) {
				return (T) v;
			}
		}
		throw new AssertionError("no window " + type.getSimpleName() + " in " + windows());
	}

	/**
	 * Views currently held by the application's shadow WindowManager, i.e. the floating windows
	 * still on screen.
	 */
	private java.util.List<View> windows() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** 关掉本测试打开的各窗口和悬浮球 */
	@After
	public void closeWindows() {
		TestServer.settle();
		// Runs after every test, whichever windows it opened, so each remove must cope with an
		// absent window.
		FriendsWindowManager.removeBigWindow(app, 1, false, true);
		MessageWindowManager.removeBigWindow(app, 4, false, true);
		SpeakWindowManager.removeBigWindow(app, 7, false, true);
		CircleWindowManager.removeBigWindow(app, 1, false, true);
		GuideWindowManager.removeSmallWindow(app);
		// Undoes the switch that front() turns on for the test game.
		GlobalApplication.pkgSelectMap.remove("com.example.game");
		TelephoneCallActivity.isRunning = GroupVoiceChatActivity.inVoiceChat = false; // 通话状态是全局的：别留给后面的测试
		// Only ringingInFloat sets sipUser. A fresh test instance starts with it null, so logout
		// runs only after a call test.
		if (sipUser != null) {
			LoginTool.logout(sipUser);
		}
	}

	/**
	 * SIP/IM user logged in by the incoming-call helper; closeWindows logs it out.
	 */
	private String sipUser;

	/**
	 * Inflates a fresh row view with no recycled view. Clicking it runs the row's own listeners,
	 * not the ListView's item-click listener.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** 悬浮聊天里发出的文字存入最近会话，消息列表里能看到 */
	@Test
	public void sentTextShowsInRecentList() {
		// sendText stores a recent conversation with user 3; the message window then lists it at
		// row 0 with the sent text as its content.
		sendText();
		MessageWindowManager.createBigWindow(app, "com.example.game", null, "", "", 1, true);
		ListView list = window(FloatMessageListView.class).findViewById(R.id.conversation_list_listview);
		assertEquals("今晚开黑", ((TextView) row(list, 0).findViewById(R.id.widget_session_item_content)).getText().toString());
	}

	/** 打开与阿强的悬浮聊天 */
	private FloatSendMessageView chatWithFriend() {
		// User 3 is user 1's only friend after signIn.
		SimpleUser friend = new SimpleUser();
		friend.setId("3");
		friend.setNickname("阿强");
		SpeakWindowManager.createBigWindow(app, "com.example.game", "", friend, 1, true);
		return window(FloatSendMessageView.class);
	}

	/** 悬浮聊天里给阿强发“今晚开黑” */
	private void sendText() {
		FloatSendMessageView chat = chatWithFriend();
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
		// The friend list fills from the server asynchronously.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("阿强", ((TextView) row(list, 0).findViewById(R.id.person_name_tv)).getText().toString());
	}

	/** 悬浮好友里点群分组打开群列表，群列表里点“设置”打开群资料 */
	@Test
	public void groupInfoOpensFromGroupList() {
		// In the floating friends window this section opens the group list, which loads from the
		// server.
		ball().findViewById(R.id.friends_layout).performClick();
		window(FloatMyFriendsListView.class).findViewById(R.id.section_recent_chat).performClick();
		ListView list = window(FloatMyGroupListView.class).findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		row(list, 0).findViewById(R.id.tv_settings).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		// The row's settings control starts the group info activity for group "1", the group user
		// 1 owns.
		assertEquals("com.fenvelio.gamestrategy.activity.GroupInfoActivity", next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("groupId"));
	}

	/** 群列表窗点“返回”关掉后，群改名不再让它重新加载 */
	@Test
	public void closedGroupListWindowIgnoresRenames() {
		ball().findViewById(R.id.friends_layout).performClick();
		window(FloatMyFriendsListView.class).findViewById(R.id.section_recent_chat).performClick();
		FloatMyGroupListView groups = window(FloatMyGroupListView.class);
		ListView list = groups.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The adapter instance before the rename is kept; a reload would install a different one.
		ListAdapter before = list.getAdapter();
		groups.findViewById(R.id.cancel_text).performClick();
		ShadowLooper.idleMainLooper(); // 窗口在主线程的下一轮才从屏幕上拿下
		// The rename notice goes to the now-closed window; once background work finishes, the list
		// must still hold the same adapter.
		NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", "周末开黑$1");
		TestServer.finishBackground();
		assertSame(before, list.getAdapter());
	}

	/** 圈子论坛页的“返回”和“最小化”都收起圈子窗 */
	@Test
	public void circleForumBackAndMinimizeCloseTheCircle() {
		// Each pass opens a fresh circle window from the ball and uses one of the two controls,
		// and each must take the window off the screen.
		for (int control : new int[] {R.id.back_layout, R.id.minimize_button}) {
			FloatCircleView circle = window(FloatCircleView.class, ball(), R.id.circle_tab);
			View[] back = new View[1]; // 论坛页在翻页控件布局后才加入
			waitFor(() -> (back[0] = circle.findViewById(R.id.back_layout)) != null);
			((View) back[0].getParent()).findViewById(control).performClick();
			assertFalse(windows().contains(circle));
		}
	}

	/**
	 * Adds the ball for the test game directly, with no foreground check.
	 */
	private FloatWindowButton ball() {
		GuideWindowManager.createSmallWindow(app, "com.example.game");
		return window(FloatWindowButton.class);
	}

	/** pkg 到了前台（com.example.game 开着悬浮窗），检测服务走过一轮 */
	private void front(String pkg) {
		// The test game is marked as switched on each time, so the check service shows the ball
		// when that game is in front.
		GlobalApplication.pkgSelectMap.put("com.example.game", true);
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg});
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private String speakerName() {
		// Idles first so a pending update of the chat title lands before it is read.
		ShadowLooper.idleMainLooper();
		return ((TextView) window(FloatSendMessageView.class).findViewById(R.id.select_chat_title_left)).getText().toString();
	}

	/** 消息选项卡的最近会话里点一个人，他成为发言对象，发言窗口打开与他的对话 */
	@Test
	public void recentConversationPicksSpeaker() {
		FloatWindowButton ball = ball();
		sendText();
		// The message tab lists the conversation just created by sendText at row 0.
		ball.findViewById(R.id.message_layout).performClick();
		ListView list = window(FloatMessageListView.class).findViewById(R.id.conversation_list_listview);
		row(list, 0).performClick();
		assertEquals("阿强", speakerName());
	}

	/** 消息列表开着时在悬浮群资料里给群改名：列表随之刷新，点阿强的会话照样选他为发言对象 */
	@Test
	public void recentConversationPicksSpeakerAfterGroupRename() {
		FloatWindowButton ball = ball();
		sendText();
		ball.findViewById(R.id.message_layout).performClick();
		ListView list = window(FloatMessageListView.class).findViewById(R.id.conversation_list_listview);
		// Renaming the group moves its conversation to row 0, so user 3's row is then found by
		// name.
		renameGroup("周末车队");
		TestServer.finishBackground();
		assertEquals("周末车队", ((TextView) row(list, 0).findViewById(R.id.widget_session_item_name)).getText().toString());
		row(list, rowNamed(list, R.id.widget_session_item_name, "阿强")).performClick();
		assertEquals("阿强", speakerName());
	}

	/** 没有发言对象时点悬浮球的发言选项卡：打字点发送、按住说话都什么也不发出，窗口照旧是“当前无对话” */
	@Test
	public void speakTabWithoutSpeakerSendsNothing() {
		// User 11 appears in no other test, so an empty conversation list afterwards shows nothing
		// was sent.
		signInAs("11");
		ball().findViewById(R.id.speak_layout).performClick();
		FloatSendMessageView chat = window(FloatSendMessageView.class);
		((EditText) chat.findViewById(R.id.input_edit)).setText("今晚开黑");
		chat.findViewById(R.id.send_text_btn).performClick();
		View voice = chat.findViewById(R.id.speak_btn_action);
		// A real wall-clock sleep sits between DOWN and UP because the recording length is
		// measured in real time.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		try {
			Thread.sleep(700); // 按住一会儿，录音够长才会发出
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
		assertEquals("当前无对话", speakerName());
		// Neither the typed text nor the recording reached the conversation table for user 11.
		assertTrue(RecentConversationDao.getInstance(app).getRecentConversations("11").isEmpty());
	}

	/** 圈子选项卡的玩家页：点自己被拒绝，点别的玩家他成为发言对象 */
	@Test
	public void circlePlayerBecomesSpeaker() {
		// 悬浮球取前台应用的包名；它的游戏是塔防守卫（101）
		PreferenceUtils.setStringValue("top==" + AppState.getTopPackageName(), "101");
		FloatWindowButton ball = ball();
		ball.findViewById(R.id.circle_tab).performClick();
		FloatCircleView circle = window(FloatCircleView.class);
		// Opens the player page; the wait below needs it laid out and loaded with both players.
		circle.findViewById(R.id.layout_player).performClick();
		ListView[] players = new ListView[1]; // 玩家页在翻页控件布局后才加入
		waitFor(() -> (players[0] = circle.findViewById(R.id.myCircleGridView)) != null
				&& players[0].getAdapter() != null && players[0].getAdapter().getCount() == 2);
		// Row 0 is the signed-in user, and choosing yourself is refused with a toast; row 1 is
		// user 2, who becomes the speaker.
		row(players[0], 0).performClick();
		assertEquals(app.getString(R.string.not_allow_self_speak), ShadowToast.getTextOfLatestToast());
		row(players[0], 1).performClick();
		assertEquals("小红", speakerName());
	}

	/** 好友窗的查找：空关键字被拒绝；按昵称找到玩家 */
	@Test
	public void searchFindsPlayerByNickname() {
		// Opens the friends big window directly, without going through the ball.
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 1, false);
		window(FloatMyFriendsListView.class).findViewById(R.id.header_add).performClick();
		FloatSearchFriendsListView search = window(FloatSearchFriendsListView.class);
		// Searching with the empty input is refused with the no-fill toast before any request.
		search.findViewById(R.id.search_button).performClick();
		assertEquals(app.getString(R.string.text_no_fill), ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_input)).setText("小红");
		search.findViewById(R.id.search_button).performClick();
		ListView list = search.findViewById(R.id.result_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Exactly one player matches the nickname.
		assertEquals(1, list.getAdapter().getCount());
	}

	/** 悬浮群聊的群资料（列出成员后）里把群名改成 name，返回群资料窗 */
	private FloatGroupInfoView renameGroup(String name) {
		// This control in the group chat opens the floating group info window.
		groupChat().findViewById(R.id.iv_function).performClick();
		FloatGroupInfoView info = window(FloatGroupInfoView.class);
		GridView members = info.findViewById(R.id.gridview);
		// Waits until at least two members are listed, so the group info has finished loading
		// before it is edited.
		waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() >= 2);
		info.findViewById(R.id.rl_ouw_group_name).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.ouw_group_name_edit)).setText(name);
		// Confirming the popup submits the new name; the result is checked by the caller.
		popup.findViewById(R.id.dialog_confirm).performClick();
		return info;
	}

	/** 悬浮群聊的群资料：列出成员；改群名后显示新名字，服务器存下 */
	@Test
	public void groupRenamedInFloatingInfo() {
		FloatGroupInfoView info = renameGroup("周末车队");
		TextView name = info.findViewById(R.id.tv_ouw_group_name);
		// The new name shows in the info window only after the server accepted it.
		waitFor(() -> "周末车队".equals(name.getText().toString()));
		JSONObject stored = TestServer.store().find("chatGroups", "groupId", "1");
		assertEquals("周末车队", stored.getString("groupName"));
	}

	/** 群名只有一个字（2 个字节）：提示群名长度不对，服务器的群名不变 */
	@Test
	public void oneCharacterGroupNameRefused() {
		renameGroup("车");
		// The length check rejects a one-character name locally with a toast.
		assertEquals(app.getString(R.string.im_group_length_error), ShadowToast.getTextOfLatestToast());
		// Lets any background request finish, so an unchanged server name proves nothing was sent.
		TestServer.finishBackground();
		assertEquals("塔防小队", TestServer.store().find("chatGroups", "groupId", "1").getString("groupName"));
	}

	/** 好友窗的“本游戏玩家”：列出塔防守卫的玩家，点“添加”在悬浮验证窗里发出好友请求（阿强加小红） */
	@Test
	public void gamePlayerAddedAsFriend() {
		// Acts as user 3 on the server, while the top-package preference maps the test game to
		// game 101.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("3"));
		PreferenceUtils.setStringValue("top==com.example.game", "101");
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 1, false);
		// In the floating friends window this item opens the list of this game's players.
		window(FloatMyFriendsListView.class).findViewById(R.id.item_new_group).performClick();
		ListView list = window(FloatGamePlayersListView.class).findViewById(R.id.persons_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 1's add button opens the verify window for the player in that row; the server then
		// records a request from 3 to user 2.
		row(list, 1).findViewById(R.id.bt_person_add).performClick();
		FloatAddVerifyView verify = window(FloatAddVerifyView.class);
		((EditText) verify.findViewById(R.id.verify_input)).setText("我是阿强");
		verify.findViewById(R.id.submit).performClick();
		// The verify window closes once the request has been submitted.
		waitFor(() -> !windows().contains(verify));
		assertEquals("2", TestServer.store().find("friendRequests", "from", "3").getString("to"));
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
		// Feeds a raw IM text whose custom field marks a friend request from user 9 to user 3, the
		// local user set above.
		FtManager.getInstance().ftTextProcNew(new FtManager.ImMsgParam(0, 0, "{\"uuid\":\"req-9\",\"sender\":\"9\",\"receiver\":\"3\","
				+ "\"content\":\"一起守塔吧\",\"bustype\":\"1\",\"custom\":\"小李{w}{w}f9{w}ADD_NEW_FRIEND\"}"));
		ShadowLooper.idleMainLooper();
		// The open window picks up the request as soon as the main looper runs, adding exactly one
		// row.
		assertEquals(before + 1, list.getAdapter().getCount());
		int i = 0;
		while (!"小李".equals(((TextView) row(list, i).findViewById(R.id.friend_name)).getText().toString())) {
			i++;
		}
		assertEquals("一起守塔吧", ((TextView) row(list, i).findViewById(R.id.friend_desc)).getText().toString());
		// Long-press on the request's row; the popup action removes it, bringing the count back.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();
		assertEquals(before, list.getAdapter().getCount());
	}

	/** 好友窗的“创建群聊”：勾选阿强，确定后服务器建群 */
	@Test
	public void groupCreatedFromFloatingFriends() {
		// Group count before creation; the new group is appended, so it sits at index before.
		int before = TestServer.store().all("chatGroups").size();
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 1, false);
		// In the floating friends window this control opens the create-group list of friends.
		window(FloatMyFriendsListView.class).findViewById(R.id.text_recent_title).performClick();
		FloatCreateGroupListView create = window(FloatCreateGroupListView.class);
		ListView list = create.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		((CheckBox) row(list, 0).findViewById(R.id.cb_edit)).setChecked(true);
		create.findViewById(R.id.ft_button3).performClick();
		waitFor(() -> TestServer.store().all("chatGroups").size() > before);
		JSONObject group = TestServer.store().all("chatGroups").get(before);
		// The new group's members include user 3.
		assertTrue(group.getJSONArray("members").contains("3"));
	}

	/** 我的好友长按“删除”：服务器删掉好友关系，列表里去掉 */
	@Test
	public void friendDeletedByLongPress() {
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 1, false);
		ListView list = window(FloatMyFriendsListView.class).findViewById(R.id.list_friends);
		// Exactly one friend (user 3) after signIn.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_friend_popup_delete).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		// The server no longer holds any friend of user 1.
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
		// Stores a system conversation and a web message for user 2, so the message window has
		// something to open.
		RecentConversationDao.getInstance(app).saveConversation("2", "sys", "系统消息", "", "新版本上线", 1, now, 2, true, "Y", "");
		ChatMessageDao.getInstance(app).insertChatMessage("2", "新版本", "新版本上线", 1, 1, "http://127.0.0.1:18080/files/news.html", now);
		MessageWindowManager.createBigWindow(app, "com.example.game", null, "", "", 1, false);
		ListView list = window(FloatMessageListView.class).findViewById(R.id.conversation_list_listview);
		row(list, 0).performClick();
		ListView messages = window(FloatSystemMessageDetailView.class).findViewById(R.id.listview);
		// Opening the web message shows it in the floating web layer, titled with the message
		// content and loading its URL.
		row(messages, 0).performClick();
		FloatCommonWebView page = window(FloatCommonWebView.class);
		assertEquals("新版本上线", ((TextView) page.findViewById(R.id.back_textView)).getText().toString());
		assertEquals("http://127.0.0.1:18080/files/news.html", shadowOf((WebView) page.findViewById(R.id.common_webView)).getLastLoadedUrl());
	}

	/** 悬浮聊天里点电话打开通话界面（向阿强呼出） */
	private TelephoneCallActivity callFriend() {
		// The call button starts the call activity by intent; that intent is turned into a running
		// activity so the call state becomes real.
		chatWithFriend().findViewById(R.id.select_chat_info_call_phone).performClick();
		return Robolectric.buildActivity(TelephoneCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** 通话中再点悬浮聊天的电话：悬浮通话窗显示对方；静音；挂断后窗口关闭，通话界面结束 */
	@Test
	public void floatingSingleCallMutesAndHangsUp() {
		TelephoneCallActivity call = callFriend();
		// While a call runs, the same call button opens the floating call window instead of
		// starting a new call.
		window(FloatSendMessageView.class).findViewById(R.id.select_chat_info_call_phone).performClick();
		FloatSingleVoiceView voice = window(FloatSingleVoiceView.class);
		TextView name = voice.findViewById(R.id.name_text);
		// The peer's name is filled in asynchronously.
		waitFor(() -> "阿强".equals(name.getText().toString()));
		voice.findViewById(R.id.btn_quiet).performClick();
		ShadowLooper.idleMainLooper();
		// Mute is checked on the platform AudioManager's microphone state.
		assertTrue(((android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isMicrophoneMute());
		voice.findViewById(R.id.btn_hangup).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(windows().contains(voice));
		// Hanging up in the floating window also finishes the call activity.
		assertTrue(call.isFinishing());
	}

	/** 通话中把悬浮通话窗缩小，在通话界面挂断，再打开与阿强的悬浮对话：只有对话，没有已结束的通话窗 */
	@Test
	public void chatReopenedAfterCallShowsNoCallWindow() {
		TelephoneCallActivity call = callFriend();
		window(FloatSendMessageView.class).findViewById(R.id.select_chat_info_call_phone).performClick();
		FloatSingleVoiceView voice = window(FloatSingleVoiceView.class);
		// Shrinks the floating call window; the call goes on in the activity.
		voice.findViewById(R.id.select_chat_title_left_exit).performClick();
		call.findViewById(R.id.hangup).performClick();
		ShadowLooper.idleMainLooper();
		// Hanging up in the activity clears the global running flag.
		assertFalse(TelephoneCallActivity.isRunning);
		chatWithFriend();
		// Reopening the chat with user 3 must not bring back the old call window.
		assertFalse(windows().contains(voice));
	}

	/** 通话中悬浮球旁显示通话条（对方名字）；点条上的挂断结束通话 */
	@Test
	public void ballShowsCallStripDuringCall() {
		callFriend();
		// The ball is created after the call has started, and it shows the call strip for that
		// call.
		FloatWindowButton ball = ball();
		TextView name = ball.findViewById(R.id.float_call_name_single);
		waitFor(() -> "阿强".equals(name.getText().toString()));
		assertEquals(View.VISIBLE, ball.findViewById(R.id.float_call_layout_single).getVisibility());
		ball.findViewById(R.id.float_call_hangup_icon_single).performClick();
		assertFalse(TelephoneCallActivity.isRunning);
		// Hanging up from the strip ends the call and hides the strip.
		assertEquals(View.GONE, ball.findViewById(R.id.float_call_layout_single).getVisibility());
	}

	/** 以 id 用户登录（本地会话表各测试共用：各测试用只属于自己的用户） */
	private void signInAs(String id) {
		// Changes only the local user; the server session from signIn stays user 1's.
		PreferenceUtils.setStringValue("userId", id);
		UserInfo me = new UserInfo();
		me.setId(id);
		PreferenceUtils.setUserValue(me, "123456", true);
	}

	/** IM 收到 from 发给 to 的一条文字 */
	private void message(String from, String to, String uuid) {
		// The service is created so incoming IM text is turned into a broadcast.
		Robolectric.buildService(FtService.class).create();
		// Sets the local IM number to the receiver, so the message counts as incoming.
		FtService.FtServSetMyNumb(to);
		FtManager.getInstance().ftTextProcNew(new FtManager.ImMsgParam(0, 0, "{\"uuid\":\"" + uuid + "\",\"sender\":\"" + from + "\",\"receiver\":\"" + to
				+ "\",\"content\":\"在吗\",\"bustype\":\"1\",\"custom\":\"" + from + "{w}{w}" + uuid + "{w}SEND_CHAT_MSG\"}"));
		ShadowLooper.idleMainLooper();
	}

	/** 悬浮球的未读标记：在消息选项卡里点开阿强的会话后熄灭，别人来消息时亮起 */
	@Test
	public void ballBadgeFollowsUnreadMessages() {
		signInAs("5");
		FloatWindowButton ball = ball();
		// Opening user 3's conversation in the message tab marks it read, so both badges go off.
		message("3", "5", "b1");
		ball.findViewById(R.id.message_layout).performClick();
		row(window(FloatMessageListView.class).findViewById(R.id.conversation_list_listview), 0).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, ball.findViewById(R.id.float_message_badge).getVisibility());
		assertEquals(View.GONE, ball.findViewById(R.id.float_new_message_badge).getVisibility());
		message("9", "5", "b2"); // 开着的是与阿强的对话：别人的消息才算未读（9 号：别的测试类开着的聊天界面不会是与他的）
		// A message from another user while user 3's chat is open lights both badges again.
		assertEquals(View.VISIBLE, ball.findViewById(R.id.float_message_badge).getVisibility());
		assertEquals(View.VISIBLE, ball.findViewById(R.id.float_new_message_badge).getVisibility());
	}

	/** 悬浮球长按录音，松手后语音留言发给本游戏记住的发言对象（阿强），存入与他的会话 */
	@Test
	public void ballLongPressSendsVoiceToSpeaker() {
		// User 6 exists only here. The speaker remembered for user 6 is user 3, so the long-press
		// recording goes to that user.
		signInAs("6");
		SelectSpeakerDao.getInstance(app).saveSpeaker("6", "3", "阿强", "", "-1", "1");
		View button = ball().findViewById(R.id.float_main_button);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // 悬浮球 0.1 秒后读出记住的发言对象
		// A long press starts recording with a popup; the UP event ends it and sends the voice
		// message.
		button.performLongClick();
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// The newest conversation for user 6 targets user 3 with a voice placeholder as content.
		RecentConversation conv = RecentConversationDao.getInstance(app).getRecentConversations("6").get(0);
		assertEquals("3", conv.getTargetid());
		assertEquals("[语音]", conv.getContent());
	}

	/** 打开塔防小队（1 号群，小明是群主，成员小明、阿强）的悬浮群聊 */
	private FloatGroupSendView groupChat() {
		// Chat type "2" and window type 2 open the group send view for group 1 instead of a
		// one-to-one chat.
		SimpleUser group = new SimpleUser();
		group.setId("1");
		group.setNickname("塔防小队");
		group.setFloatChoseType("2");
		SpeakWindowManager.createBigWindow(app, "com.example.game", "", group, 2, true);
		return window(FloatGroupSendView.class);
	}

	/** 悬浮群聊里点语音开群语音，再点语音打开悬浮群语音窗；IM 报来会议成员 members */
	private FloatGroupVoiceView groupVoice(String members) {
		Robolectric.buildService(CheckService.class).create().startCommand(0, 1); // 它的接收器把 IM 的会议事件转成通知
		Robolectric.buildService(FtService.class).create();
		FloatGroupSendView chat = groupChat();
		// Waits until the chat has loaded its group; the call button depends on it.
		waitFor(() -> chat.group != null);
		// The first click starts the group voice activity; setting that activity up puts the app
		// into the voice chat.
		chat.findViewById(R.id.call).performClick();
		Robolectric.buildActivity(GroupVoiceChatActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// With the voice chat running, the second click opens the floating group voice window.
		chat.findViewById(R.id.call).performClick();
		FloatGroupVoiceView voice = window(FloatGroupVoiceView.class);
		// Reports the meeting members as a comma-separated id list. The tests show that the first
		// id is listed first and acts as host: "3,1" gives 3 cells, while "1" adds a minus cell
		// for the host.
		app.sendBroadcast(new Intent(MeetEventGetMembArgs.ACTION_EVENT_MEET_CR_ARGS)
				.putExtra(MeetEventGetMembArgs.IM_EVENT_ARGS, new MeetEventGetMembArgs(members, "1{*}1")));
		GridView grid = voice.findViewById(R.id.voice_members_grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return voice;
	}

	/** 悬浮群语音窗列出会议成员（阿强主持）；挂断后窗口关闭，群语音结束 */
	@Test
	public void floatingGroupVoiceListsMembersAndHangsUp() {
		// User 3 hosts, so the grid holds two members and one plus cell, and no minus cell.
		FloatGroupVoiceView voice = groupVoice("3,1");
		GridView grid = voice.findViewById(R.id.voice_members_grid);
		assertEquals(3, grid.getAdapter().getCount()); // 两人和一个加号格（不是主持）
		assertEquals("阿强", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name)).getText().toString());
		voice.findViewById(R.id.voice_end_button).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(windows().contains(voice));
		// Ending from the floating window also clears the global voice-chat flag.
		assertFalse(GroupVoiceChatActivity.inVoiceChat);
	}

	/** 主持人点悬浮群语音的加号格：悬浮选成员窗列出群成员，勾选阿强，确定后经 IM 发出群语音邀请 */
	@Test
	public void floatingGroupVoiceInvitesPickedMember() {
		// Starts the login and IM services and logs user 1 in, so the invite can go out over IM.
		Robolectric.buildService(LoginService.class).create().startCommand(0, 1); // 登录 IM：邀请经 IM 发出
		Robolectric.buildService(ImService.class).create().startCommand(0, 1);
		LoginTool.login(PreferenceUtils.getDeviceId(app), "1", app, IApiUrl.URL_IM);
		GridView grid = groupVoice("1").findViewById(R.id.voice_members_grid);
		// User 1 alone hosts, so the cells are self, plus and minus; index 1 is the plus cell.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.img).performClick(); // 自己、加号格、减号格
		FloatSelectGroupVoiceMembersListView picker = window(FloatSelectGroupVoiceMembersListView.class);
		ListView list = picker.findViewById(R.id.list_view);
		// Both group members are listed.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		((CheckBox) row(list, rowNamed(list, R.id.name, "阿强")).findViewById(R.id.cb_edit)).setChecked(true);
		picker.findViewById(R.id.confirm_button).performClick();
		// The picker closes as soon as the selection is confirmed.
		assertFalse(windows().contains(picker));
		// Looks through the text-event broadcasts for a transfer addressed to user 3 whose custom
		// field ends with the group-voice invite marker.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.filter(in -> FtEventTextArgs.ACTION_EVENT_TEXT_ARGS.equals(in.getAction()))
				.map(in -> FtManager.getInstance().ftGetFInfoByTransID(((FtEventTextArgs) in.getParcelableExtra(FtEventTextArgs.FT_EVENT_ARGS)).getID()))
				.anyMatch(p -> p != null && "3".equals(p.getRecver()) && p.getCustom().endsWith("{w}INVITE_JOIN_GROUP_VOICE")));
		LoginTool.logout("1");
	}

	/** 悬浮群资料的加号格：悬浮加成员窗列出好友，勾选小红，确定后服务器把她加进群，群资料重开多列出她 */
	@Test
	public void floatingGroupInfoAddsFriendToGroup() {
		JSONObject friend = new JSONObject();
		friend.put("a", "1");
		friend.put("b", "2");
		// Adds user 2 as a friend of user 1 who is not yet in group 1.
		TestServer.store().insert("friends", friend); // 小明多一个不在群里的好友：小红
		groupChat().findViewById(R.id.iv_function).performClick();
		GridView members = window(FloatGroupInfoView.class).findViewById(R.id.gridview);
		// Two members plus the plus and minus cells give at least 4 cells.
		waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() >= 4); // 成员、加号格、减号格
		// The plus cell is next to last, before the minus cell.
		members.getAdapter().getView(members.getAdapter().getCount() - 2, null, members).findViewById(R.id.iv_icon).performClick();
		FloatAddGroupMembersListView add = window(FloatAddGroupMembersListView.class);
		ListView list = add.findViewById(R.id.list_view);
		// The list holds user 1's two friends, users 2 and 3.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		((CheckBox) row(list, rowNamed(list, R.id.group_member_name, "小红")).findViewById(R.id.check_box)).setChecked(true);
		add.findViewById(R.id.ft_button3).performClick();
		waitFor(() -> !windows().contains(add));
		JSONObject group = TestServer.store().find("chatGroups", "groupId", "1");
		assertTrue(group.getJSONArray("members").contains("2"));
		GridView reopened = window(FloatGroupInfoView.class).findViewById(R.id.gridview);
		// The reopened info lists all stored members plus the two edit cells, e.g. 3 members give
		// 5 cells.
		waitFor(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() == group.getJSONArray("members").size() + 2);
	}

	/** 圈子选项卡的论坛页列出本游戏圈的帖子；长按一条帖子“复制”把内容放进剪贴板 */
	@Test
	public void circleForumListsPostsAndCopies() {
		// Maps the top package to game 102, whose circle gets the post added below.
		PreferenceUtils.setStringValue("top==" + AppState.getTopPackageName(), "102");
		JSONObject post = new JSONObject();
		// The post takes the next free target id so it doesn't clash with posts already in the
		// shared store.
		post.put("targetid", Integer.parseInt(TestServer.store().nextId("posts", "targetid")));
		post.put("type", -1);
		post.put("gid", 102);
		post.put("id", "3");
		post.put("nickname", "阿强");
		post.put("content", "求带守塔第十关");
		// Added straight into the shared store's post list, without going through a request.
		TestServer.store().all("posts").add(post);
		FloatCircleView circle = window(FloatCircleView.class, ball(), R.id.circle_tab);
		ListView[] forum = new ListView[1]; // 论坛页在翻页控件布局后才加入
		// The forum list has header views, so it counts as loaded only when there are more items
		// than headers.
		waitFor(() -> (forum[0] = circle.findViewById(R.id.forum_listView)) != null
				&& forum[0].getAdapter() != null && forum[0].getAdapter().getCount() > forum[0].getHeaderViewsCount());
		// The first item after the headers is the new post.
		View row = forum[0].getAdapter().getView(forum[0].getHeaderViewsCount(), null, forum[0]);
		assertEquals("阿强", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.performLongClick();
		// The popup's copy action puts the post content on the clipboard.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_copy).performClick();
		android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("求带守塔第十关", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** 圈子的玩家页选中一个玩家（列表的项点击）打开与他的点对点聊天；发出的文字经服务器存给他 */
	@Test
	public void circlePlayerChatSendsThroughServer() {
		PreferenceUtils.setStringValue("top==" + AppState.getTopPackageName(), "101");
		FloatCircleView circle = window(FloatCircleView.class, ball(), R.id.circle_tab);
		circle.findViewById(R.id.layout_player).performClick();
		ListView[] players = new ListView[1];
		waitFor(() -> (players[0] = circle.findViewById(R.id.myCircleGridView)) != null
				&& players[0].getAdapter() != null && players[0].getAdapter().getCount() == 2);
		// Goes through the ListView's item-click listener, not the row's own listeners, to open
		// the one-to-one chat with user 2.
		players[0].performItemClick(row(players[0], 1), 1, 1);
		FloatUserSendMessageView chat = window(FloatUserSendMessageView.class);
		assertEquals("小红", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		((EditText) chat.findViewById(R.id.chat_text)).setText("一起守塔吗");
		chat.findViewById(R.id.send_button).performClick();
		// The message reaches the server asynchronously; the stored row records sender 1 and
		// receiver 2.
		waitFor(() -> TestServer.store().find("messages", "content", "一起守塔吗") != null);
		JSONObject stored = TestServer.store().find("messages", "content", "一起守塔吗");
		assertEquals("1", stored.getString("from"));
		assertEquals("2", stored.getString("to"));
	}

	/** 点悬浮球上的选项卡 tab，返回打开的 type 窗口 */
	private <T extends View> T window(Class<T> type, FloatWindowButton ball, int tab) {
		ball.findViewById(tab).performClick();
		return window(type);
	}

	/** 游戏里 7 号用户接到阿强（3 号）的来电：悬浮球的发言窗口（发言对象阿强）叠上来电悬浮窗；chatFirst：来电前游戏里的菜单开着与阿强的对话 */
	private FloatSingleVoiceView ringingInFloat(boolean chatFirst) {
		// Sets sipUser so closeWindows logs user 7 out afterwards.
		signInAs(sipUser = "7");
		// The remembered speaker makes the ball's main button open the chat with user 3.
		SelectSpeakerDao.getInstance(app).saveSpeaker("7", "3", "阿强", "", "-1", "1");
		Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
		Robolectric.buildService(ImService.class).create().startCommand(0, 1);
		Robolectric.buildService(CheckService.class).create().startCommand(0, 1); // 它把 SIP 来电转给通话界面
		// With chatFirst, the game comes to the front and its menu opens the chat before the call
		// arrives.
		if (chatFirst) {
			front("com.example.game");
			window(FloatWindowButton.class).findViewById(R.id.float_main_button).performClick(); // 展开菜单：打开与记住的发言对象的对话
			ShadowLooper.idleMainLooper();
			window(FloatSendMessageView.class);
		}
		// Logs user 7 in and waits for SIP registration before an incoming call can be delivered.
		LoginTool.login(PreferenceUtils.getDeviceId(app), "7", app, IApiUrl.URL_IM);
		waitFor(() -> TelephoneTool.getInstance().isRegisterd());
		// Simulates an audio call from user 3.
		NgnAVSession.receiveCall(NgnEngine.getInstance().getSipService().getSipStack(), "sip:3@127.0.0.1", NgnMediaType.Audio);
		Intent[] ring = new Intent[1];
		// Other activities may start first, so the wait continues until one is the call activity.
		waitFor(() -> (ring[0] = shadowOf(app).getNextStartedActivity()) != null
				&& TelephoneCallActivity.class.getName().equals(ring[0].getComponent().getClassName()));
		// The caller's name is resolved asynchronously in the call activity.
		TextView caller = Robolectric.buildActivity(TelephoneCallActivity.class, ring[0]).setup().get().findViewById(R.id.outgoing_call_name);
		waitFor(() -> "阿强".equals(caller.getText().toString()));
		if (chatFirst) { // 通话界面到了前台，再回到游戏
			front(app.getPackageName());
			front("com.example.game");
		}
		// The ball only exists already when chatFirst brought the game to the front; otherwise it
		// is created now.
		FloatWindowButton ball = chatFirst ? window(FloatWindowButton.class) : ball();
		TestServer.finishBackground(); // 通话中悬浮球从服务器查对方（FloatWindowUserQueryTask）：等它查完
		// With a call ringing, the main button stacks the incoming-call window, with its
		// answer/reject layout visible.
		ball.findViewById(R.id.float_main_button).performClick();
		ShadowLooper.idleMainLooper();
		FloatSingleVoiceView voice = window(FloatSingleVoiceView.class);
		assertEquals("阿强", ((TextView) voice.findViewById(R.id.name_text)).getText().toString());
		assertEquals(View.VISIBLE, voice.findViewById(R.id.receive_layout).getVisibility());
		return voice;
	}

	/** 悬浮窗里接听来电：接通，换成通话中的按钮；开免提 */
	@Test
	public void floatingIncomingCallAnsweredHandsFree() {
		FloatSingleVoiceView voice = ringingInFloat(false);
		voice.findViewById(R.id.btn_answer).performClick();
		ShadowLooper.idleMainLooper();
		// The call activity's static session id identifies the ringing call.
		NgnAVSession session = NgnAVSession.getSession(TelephoneCallActivity.sessionId);
		assertTrue(session.isConnected());
		// Answering swaps the answer/reject layout for the in-call layout.
		assertEquals(View.GONE, voice.findViewById(R.id.receive_layout).getVisibility());
		assertEquals(View.VISIBLE, voice.findViewById(R.id.send_layout).getVisibility());
		voice.findViewById(R.id.btn_hands_free).performClick();
		ShadowLooper.idleMainLooper();
		// The hands-free button switches the session's speaker on.
		assertTrue(session.isSpeakerOn());
		voice.findViewById(R.id.btn_hangup).performClick();
		ShadowLooper.idleMainLooper();
		// Hanging up in the floating window ends the session.
		assertFalse(session.isActive());
	}

	/** 悬浮窗里拒接来电：来电窗口关闭，通话界面结束，电话挂掉 */
	@Test
	public void floatingIncomingCallCancelled() {
		FloatSingleVoiceView voice = ringingInFloat(false);
		// The session is fetched before rejecting, so it can be checked afterwards.
		NgnAVSession session = NgnAVSession.getSession(TelephoneCallActivity.sessionId);
		voice.findViewById(R.id.btn_cancel).performClick();
		ShadowLooper.idleMainLooper();
		// Rejecting closes the floating window, ends the call activity and deactivates the
		// session.
		assertFalse(windows().contains(voice));
		assertFalse(TelephoneCallActivity.isRunning);
		assertFalse(session.isActive());
	}

	/** 开着悬浮对话时来电：通话界面到前台时悬浮球连同对话窗离开，回到游戏点悬浮球，来电悬浮窗照样叠上来 */
	@Test
	public void incomingCallShowsAfterEarlierChat() {
		// All the checks are made inside the helper, on the chatFirst path.
		ringingInFloat(true);
	}

	/** 悬浮群聊发群文字和按住说话的语音：都存进群会话 */
	@Test
	public void floatingGroupSendsTextAndVoice() {
		// User 8 exists only here, so the newest conversation is the group chat.
		signInAs("8");
		FloatGroupSendView chat = groupChat();
		// Sending requires the chat's group to be loaded first.
		waitFor(() -> chat.group != null);
		((EditText) chat.findViewById(R.id.message_input)).setText("集合守塔");
		chat.findViewById(R.id.bt_send).performClick();
		RecentConversationDao conversations = RecentConversationDao.getInstance(app);
		// The typed group text becomes the newest conversation's content.
		assertEquals("集合守塔", conversations.getRecentConversations("8").get(0).getContent());
		View voice = chat.findViewById(R.id.bt_voice);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		try {
			Thread.sleep(700); // 按住一会儿：录音停在松手后 0.5 秒，一秒以上才发出
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
		// After a long enough press, the voice message replaces the text as the newest content.
		assertEquals("[语音]", conversations.getRecentConversations("8").get(0).getContent());
	}
}
