/*
 * Robolectric tests that sign in user "1" against the in-process TestServer, drive the chat
 * screens and request tasks, and then check the server store, the local DAOs, notifications and
 * list rows. signIn runs before each test: it starts the server, stores a session and the user in
 * preferences, creates the FtService and drops any friendship between users 1 and 2. The helper
 * open builds screens and records their controllers so that settle can tear them down. run
 * executes an AsyncUtils task and polls the one-slot result array, which each anonymous task
 * subclass fills from its callback. Checks that depend on background work poll through
 * TestServer.waitFor instead of asserting at once.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.database.AddFriendDao;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.server.ChatRoutes;
import com.fenvelio.gamestrategy.task.AcceptFriendReqTask;
import com.fenvelio.gamestrategy.task.ChangeGroupNameRequestTask;
import com.fenvelio.gamestrategy.task.CreateGroupChatRequestTask;
import com.fenvelio.gamestrategy.task.MyFriendsRequestTask;
import com.fenvelio.gamestrategy.task.QuitGroupRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.lorbenix.ft.FtEventTextArgs;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;
import com.lorbenix.ft.FtService;
import com.lorbenix.im.ImService;
import com.lorbenix.loginTool.LoginService;
import com.lorbenix.loginTool.LoginTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.fenvavia.call.TelephoneTool;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Chat jobs, driven through the screens: a sent text, an incoming message, a friend request, a group's life,
 * the nearby filter; and the same group and friend requests through their tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * Robolectric's Application, set in signIn and used for intents, DAOs and system services.
	 */
	private Application app;

	/**
	 * A single slot, so the anonymous task subclasses can hand their Data back through a final
	 * field. run resets it to null before each task so that a value left over from an earlier task
	 * cannot end the wait.
	 */
	private final Object[] result = new Object[1];

	@Before
	public void signIn() {
		// The server is started first because every later line here reads TestServer.store().
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// Called only for its effect before the static PreferenceUtils setters; the returned
		// instance is not kept.
		PreferenceUtils.getInstance(app);
		// Stores a session opened for user "1" as the login session, so the app's requests run as
		// that user.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
		UserInfo user = new UserInfo();
		user.setId("1");
		user.setNickname("小明");
		PreferenceUtils.setUserValue(user, "123456", true);
		// The FtService is created and given "1" as its own number, which matches the receiver
		// that incoming() writes into each message.
		Robolectric.buildService(FtService.class).create();
		FtService.FtServSetMyNumb("1");
		// Drops the 1–2 friendship whichever side holds "2", so each test starts with user 2 not a
		// friend. Tests that need that friendship add it back themselves.
		TestServer.store().all("friends").removeIf(f -> "2".equals(f.getString("a")) || "2".equals(f.getString("b")));
	}

	/**
	 * Extras are read as key/value pairs, so ("TARGET_ID","2","TARGET_NAME","小红") puts two string
	 * extras; an odd count throws at extras[i + 1]. setup() takes the screen through create, start
	 * and resume before it is returned.
	 */
	private Activity open(Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(app, screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		// Recording the controller is what lets settle() destroy the screen. Screens built
		// straight through Robolectric.buildActivity are not recorded.
		opened.add(controller);
		return controller.get();
	}

	/**
	 * Asks the adapter for a fresh row view (convertView null) rather than an on-screen child, so
	 * it works without layout passes. The position is an adapter position and counts any header
	 * rows.
	 */
	private static View row(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Counts only the wrapped adapter's rows, leaving out header and footer views. The cast fails
	 * if the list's adapter is not a HeaderViewListAdapter.
	 */
	private static int users(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@SuppressWarnings("unchecked")
	private <T> Data<T> run(AsyncUtils.AsyncTask<Void, ?, ?> task) {
		// Cleared first so the wait below ends only on a value set by this task's callback; a
		// callback that stores null leaves the wait to waitFor's own limit.
		result[0] = null;
		AsyncUtils.execute(task, new Void[0]);
		TestServer.waitFor(() -> result[0] != null);
		return (Data<T>) result[0];
	}

	/** Screens a test opened: closed after it, so none stays registered for the next tests' notifications. */
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@After
	public void settle() {
		// The server is settled before the screens are torn down. JUnit makes a new instance per
		// test, so the opened list starts empty each time and needs no clearing.
		TestServer.settle();
		for (ActivityController<? extends Activity> screen : opened) {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void sentTextShowsInChatAndRecentList() {
		Activity chat = open(ChatDetailListActivity.class, "TARGET_ID", "2", "TARGET_NAME", "小红");
		ListView list = (ListView) chat.findViewById(R.id.chat_detail_list);
		// The new message is expected at adapter position before, that is, appended after the
		// existing rows.
		int before = list.getAdapter().getCount(); // 与小红的旧记录（如通话记录）
		((EditText) chat.findViewById(R.id.chat_detail_content)).setText("今晚开黑");
		chat.findViewById(R.id.chat_detail_send).performClick();
		// Checked without waiting, so the send must add the row on the main thread during the
		// click.
		assertEquals(before + 1, list.getAdapter().getCount());
		assertEquals("今晚开黑", ((TextView) row(chat, R.id.chat_detail_list, before).findViewById(R.id.tv_chatcontent)).getText().toString());
		// A second screen for the same target shows the message at the same position, which shows
		// it was kept across screen instances.
		Activity again = open(ChatDetailListActivity.class, "TARGET_ID", "2", "TARGET_NAME", "小红"); // 记录在 ChatMessageDao：重开仍在
		assertEquals("今晚开黑", text(row(again, R.id.chat_detail_list, before), R.id.tv_chatcontent));
		Activity recent = open(RecentConversationActivity.class);
		// Row 0 of the recent list is expected to hold the newest conversation text.
		assertEquals("今晚开黑", ((TextView) row(recent, R.id.list_conversation, 0).findViewById(R.id.widget_session_item_content)).getText().toString());
	}

	/** 阿强经 IM 发来一条文字 */
	private static void incoming(String uuid, String text) {
		// The JSON is built by concatenation with uuid and text unescaped, so a quote in either
		// would break it. The sender is "3", the receiver is "1", and custom joins 阿强, an empty
		// field, the uuid and SEND_CHAT_MSG with {w}.
		FtManager.getInstance().ftTextProcNew(new FtManager.ImMsgParam(0, 0, "{\"uuid\":\"" + uuid + "\",\"sender\":\"3\",\"receiver\":\"1\","
				+ "\"content\":\"" + text + "\",\"bustype\":\"1\",\"custom\":\"阿强{w}{w}" + uuid + "{w}SEND_CHAT_MSG\"}"));
	}

	/** 前台进程是 pkg 的应用 */
	private void front(String pkg) {
		// Replaces the ActivityManager's process list with this one foreground process, so any
		// foreground check in the app under test sees pkg on top.
		ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] { pkg });
		top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(top));
	}

	@Test
	public void incomingMessageNotifiesOnlyWhileTheAppIsBehind() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Built directly rather than through open(), so it is not in opened; it is destroyed at
		// the end of this test instead.
		ActivityController<ChatDetailListActivity> chat = Robolectric.buildActivity(ChatDetailListActivity.class,
				new Intent(app, ChatDetailListActivity.class).putExtra("TARGET_ID", "3").putExtra("TARGET_NAME", "阿强")).setup();
		chat.pause().stop(); // 回到桌面，进了游戏
		front("com.example.game");
		incoming("in-n1", "开黑吗");
		// Runs work posted to the main looper so that any notification is already posted when it
		// is read.
		ShadowLooper.idleMainLooper();
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		// The saved intent is what tapping the notification would start, and it must target the
		// recent conversations screen.
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(RecentConversationActivity.class.getName(), tap.getComponent().getClassName());
		// Cleared so that the empty check below only covers the second message.
		nm.cancelAll();
		front(app.getPackageName());
		chat.start().resume(); // 回到聊天界面
		ListView list = (ListView) chat.get().findViewById(R.id.chat_detail_list);
		incoming("in-n2", "来了");
		// Waits until the last row shows the new text, so the empty check after it runs once that
		// message has reached the screen.
		TestServer.waitFor(() -> "来了".equals(text(row(chat.get(), R.id.chat_detail_list, list.getAdapter().getCount() - 1), R.id.tv_chatcontent)));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		chat.pause().stop().destroy();
	}

	@Test
	public void incomingMessageShowsAndCountsAsUnread() {
		incoming("in-1", "在吗");
		Activity recent = open(RecentConversationActivity.class);
		View first = row(recent, R.id.list_conversation, 0);
		assertEquals("在吗", ((TextView) first.findViewById(R.id.widget_session_item_content)).getText().toString());
		// One incoming message on a conversation that was not open gives an unread count of "1".
		assertEquals("1", ((TextView) first.findViewById(R.id.widget_session_item_unread_number)).getText().toString());
	}

	@Test
	public void friendRequestIsAcceptedOnTheNewFriendsScreen() {
		// Stores one pending request row locally, so the new-friends list has it at position 0.
		AddFriendDao.getInstance(app).saveFriendRequest("r1", "s1", "1", "2", "我是小红", System.currentTimeMillis(), "0", "小红");
		Activity screen = open(NewFriendListActivity.class);
		row(screen, R.id.group_list, 0).findViewById(R.id.add_friend_btn).performClick();
		// Two separate waits: first the friendship appears on the server, then the local request
		// row reports getIsFriends() == 1.
		TestServer.waitFor(() -> ChatRoutes.friendIds(TestServer.store(), "1").contains("2"));
		TestServer.waitFor(() -> AddFriendDao.getInstance(app).queryFriends("1").get(0).getIsFriends() == 1);
	}

	@Test
	public void groupIsCreatedRenamedAndQuitThroughTheScreens() {
		// Counted first, because the new group is read back at index before, assuming the store
		// appends new groups at the end.
		int before = TestServer.store().all("chatGroups").size();
		Activity create = open(CreateGroupChatActivity.class);
		// The friend list loads in the background, so the checkbox row can only be built once the
		// adapter is set.
		TestServer.waitFor(() -> ((ListView) create.findViewById(R.id.listView)).getAdapter() != null);
		((CheckBox) row(create, R.id.listView, 0).findViewById(R.id.cb_edit)).setChecked(true);
		create.findViewById(R.id.actionButton).performClick();
		TestServer.waitFor(() -> TestServer.store().all("chatGroups").size() > before);
		String groupId = TestServer.store().all("chatGroups").get(before).getString("groupId");

		Activity info = open(GroupInfoActivity.class, "groupId", groupId);
		TestServer.waitFor(() -> ((TextView) info.findViewById(R.id.group_name)).getText().length() > 0);
		GridView grid = (GridView) info.findViewById(R.id.member_grid);
		// The two member names are concatenated so that the check holds in either order; names
		// doubles as the failure message.
		String names = text(grid.getAdapter().getView(0, null, grid), R.id.tv_name) + text(grid.getAdapter().getView(1, null, grid), R.id.tv_name);
		assertTrue(names, names.contains("小明") && names.contains("阿强"));
		info.findViewById(R.id.name_row).performClick();
		// The latest dialog is the one the name row just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_et)).setText("周末开黑");
		dialog.findViewById(R.id.dialog_confirm).performClick();
		TestServer.waitFor(() -> "周末开黑".equals(TestServer.store().find("chatGroups", "groupId", groupId).getString("groupName")));
		info.findViewById(R.id.quit).performClick();
		// Quitting is expected to close the screen; the member list is checked only after that.
		TestServer.waitFor(info::isFinishing);
		assertFalse(TestServer.store().find("chatGroups", "groupId", groupId).getJSONArray("members").contains("1"));
	}

	@Test
	public void nearbyUsersAreFilteredByDistance() {
		// 小红约 3 公里，东莞的玩家约 60 公里，阿强在北京
		TestServer.store().insert("accounts", new JSONObject().fluentPut("id", "80").fluentPut("nickname", "东莞玩家").fluentPut("lat", 23.02).fluentPut("lng", 113.75));
		Activity nearby = open(NearbyPersonListActivity.class);
		ListView list = (ListView) nearby.findViewById(R.id.list);
		// users() leaves out the list header. Three users are expected: 小红, 阿强 and the inserted
		// account 80.
		TestServer.waitFor(() -> list.getAdapter() != null && users(list) == 3);
		// Each pair is a dialog button id and the count expected after it. Applied in order, they
		// give 1 at 10 km, 2 at 100 km and 3 without a limit.
		int[][] filters = { { R.id.dialog_btn2, 1 }, { R.id.dialog_btn3, 2 }, { R.id.dialog_btn1, 3 } }; // 10 公里、100 公里、不限
		for (int[] f : filters) {
			nearby.findViewById(R.id.lin_filter).performClick();
			ShadowDialog.getLatestDialog().findViewById(f[0]).performClick();
			// f is the loop variable, so it is effectively final and can be used inside the
			// lambda.
			TestServer.waitFor(() -> users(list) == f[1]);
		}
	}

	@Test
	public void groupRequestsCreateRenameAndQuit() {
		// Creates a group with member "3". Its default name is expected to join the creator's and
		// member's nicknames with 、, giving "小明、阿强".
		Data<CreateGroupChatRespBody> created = run(new CreateGroupChatRequestTask(app, null, false, "", "", Arrays.asList("3"), null) {
			public void handleCreateGroupResult(boolean ok, Data<CreateGroupChatRespBody> d, String m) { result[0] = d; }
		});
		String groupId = created.getBody().getGroupInfo().getGroupId();
		assertEquals("小明、阿强", created.getBody().getGroupInfo().getGroupName());
		// The task's result is not used here; the rename is checked in the server store instead.
		run(new ChangeGroupNameRequestTask(app, null, false, "周末开黑", groupId) {
			public void onPostResult(boolean ok, Data<CreateGroupChatRespBody> d, String m) { result[0] = d; }
		});
		assertEquals("周末开黑", TestServer.store().find("chatGroups", "groupId", groupId).getString("groupName"));
		// User "1" quits its own group. Besides a 200 status, ownership is expected to pass to the
		// remaining member "3".
		Data<Body> quit = run(new QuitGroupRequestTask(app, null, false, Collections.singletonList("1"), groupId) {
			public void onPostResult(boolean ok, Data<Body> d, String m) { result[0] = d; }
		});
		assertEquals(200, quit.getHead().getSt());
		JSONObject group = TestServer.store().find("chatGroups", "groupId", groupId);
		assertFalse(group.getJSONArray("members").contains("1"));
		assertEquals("3", group.getString("ownerId"));
	}

	@Test
	public void friendRequestIsAccepted() {
		// Accepts user 2's request, then fetches the friend list to show that 小红 now appears in
		// it.
		Data<Body> accepted = run(new AcceptFriendReqTask(app, null, false, "2") {
			public void handleAcceptResult(boolean ok, Data<Body> d, String m) { result[0] = d; }
		});
		assertEquals("已添加为好友", accepted.getHead().getMsg());
		Data<MyFriendListRespBody> friends = run(new MyFriendsRequestTask(app, null, false) {
			public void handleFriendListResult(boolean ok, Data<MyFriendListRespBody> d, String m) { result[0] = d; }
		});
		assertTrue(friends.getBody().getFriends().stream().anyMatch(u -> "小红".equals(u.getNickname())));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action) {
		// Down time and event time are both "now", the point (10,10) is inside the view and
		// metaState is 0. dispatchTouchEvent sends the event through the view's own touch
		// handling.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
	}

	@Test
	public void voiceMessageIsRecordedSentAndPlayed() throws Exception {
		ChatDetailListActivity chat = (ChatDetailListActivity) open(ChatDetailListActivity.class, "TARGET_ID", "2", "TARGET_NAME", "小红");
		ListView list = (ListView) chat.findViewById(R.id.chat_detail_list);
		int before = list.getAdapter().getCount();
		View talk = chat.findViewById(R.id.chat_detail_switch_audio);
		touch(talk, MotionEvent.ACTION_DOWN);
		// Holds the talk button for 1.1 s of real time. The length label may show 1" or 2", hence
		// the [12] pattern at the assertion.
		Thread.sleep(1100);
		touch(talk, MotionEvent.ACTION_UP);
		TestServer.waitFor(() -> list.getAdapter().getCount() == before + 1);
		View bubble = row(chat, R.id.chat_detail_list, before);
		assertTrue(text(bubble, R.id.tv_length).matches("[12]\""));
		// The recent list summarises a voice message as "[语音]" rather than its content.
		assertEquals("[语音]", text(row(open(RecentConversationActivity.class), R.id.list_conversation, 0), R.id.widget_session_item_content));
		// The recording path is rebuilt from the screen's recordName field, in the app's alarms
		// files directory with an .amr suffix.
		String file = chat.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath() + "/" + chat.recordName + ".amr";
		// Registers media info for that exact path: a duration of 1000 ms and a preparation delay
		// of 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		// Captures the MediaPlayer the screen creates when the bubble is tapped, so its playing
		// state can be checked.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
		bubble.findViewById(R.id.tv_chatcontent).performClick();
		assertTrue(player[0].isPlaying());
	}

	@Test
	public void friendIsDeletedFromMyFriends() {
		// Together with 阿强 this makes two friends, which the wait below expects.
		TestServer.store().all("friends").add(new JSONObject().fluentPut("a", "1").fluentPut("b", "2"));
		MyFriendListActivity screen = (MyFriendListActivity) open(MyFriendListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_friends);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The list order is not fixed, so 小红's index is looked up from the screen's friends field.
		int xiaohong = "小红".equals(screen.friends.get(0).getNickname()) ? 0 : 1;
		// The long-click listener is called directly with a null view; only the position matters
		// here.
		list.getOnItemLongClickListener().onItemLongClick(list, null, xiaohong, 0);
		// The popup's delete_from_black_list item is the action that removes the friend on this
		// screen.
		screen.popupWindow.getContentView().findViewById(R.id.delete_from_black_list).performClick();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("阿强", screen.friends.get(0).getNickname());
		assertFalse(ChatRoutes.friendIds(TestServer.store(), "1").contains("2"));
	}

	@Test
	public void userIsFoundAndAskedWithAReason() {
		// Drops earlier requests from "1", so the find below returns the one made by this test.
		TestServer.store().all("friendRequests").removeIf(r -> "1".equals(r.getString("from")));
		Activity search = open(SearchFriendsActivity.class);
		((EditText) search.findViewById(R.id.search_edit)).setText("小红");
		search.findViewById(R.id.search_bt).performClick();
		ListView list = (ListView) search.findViewById(R.id.search_result_listview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(row(search, R.id.search_result_listview, 0), 0, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
		// Built from the intent the search screen started, so it gets the extras set for user 2.
		Activity verify = Robolectric.buildActivity(VerificationActivity.class, next).setup().get();
		((EditText) verify.findViewById(R.id.friend_title_et)).setText("一起开黑吧");
		verify.findViewById(R.id.friend_submit_btn).performClick();
		TestServer.waitFor(verify::isFinishing);
		JSONObject request = TestServer.store().find("friendRequests", "from", "1");
		assertEquals("2", request.getString("to"));
		assertEquals("一起开黑吧", request.getString("reason"));
	}

	@Test
	public void requestToAFriendIsRefused() {
		// User 3 is already a friend, so the submit must be refused with a toast and the screen
		// must stay open.
		Activity verify = open(VerificationActivity.class, "TARGET_ID", "3");
		verify.findViewById(R.id.friend_submit_btn).performClick();
		TestServer.waitFor(() -> "你们已经是好友了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(verify.isFinishing());
	}

	/** 手机通讯录：一个号码（小红的手机）。 */
	public static class Phones extends ContentProvider {
		/**
		 * Every query returns the same single row, whatever the URI or selection. The caller's
		 * projection must have exactly one column, or addRow throws.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { "138-0000-0002" });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void contactsShowAfterThePhoneIsVerified() {
		// Registered under the contacts authority, so the screen's contact queries reach Phones.
		Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
		// Without the verified flag the screen shows its empty layout with the verify button.
		TestServer.store().find("accounts", "id", "1").remove("phoneVerified");
		Activity contacts = open(AddContactsFriendActivity.class);
		TestServer.waitFor(() -> contacts.findViewById(R.id.layout_empty).isShown());
		contacts.findViewById(R.id.btn_verify).performClick();
		Intent next = shadowOf(contacts).getNextStartedActivityForResult().intent;
		Activity verify = Robolectric.buildActivity(VerificationOfPhoneActivity.class, next).setup().get();
		((EditText) verify.findViewById(R.id.person_phone_tv)).setText("13800000001");
		verify.findViewById(R.id.get_code_btn).performClick();
		TestServer.waitFor(() -> TestServer.store().find("phoneCodes", "userId", "1") != null);
		((EditText) verify.findViewById(R.id.code_et)).setText(TestServer.store().find("phoneCodes", "userId", "1").getString("code"));
		verify.findViewById(R.id.friend_submit_btn).performClick();
		TestServer.waitFor(verify::isFinishing);
		assertEquals(200, shadowOf(verify).getResultCode());
		// The result is handed back by hand; started-for-result screens built this way do not
		// return it on their own.
		shadowOf(contacts).receiveResult(next, 200, null);
		ListView list = (ListView) contacts.findViewById(R.id.activity_list);
		TestServer.waitFor(() -> list.isShown() && list.getAdapter().getCount() == 1);
		assertEquals("小红", text(row(contacts, R.id.activity_list, 0), R.id.tv_contacts_name));
	}

	@Test
	public void contactsRetryFindsAFriendWhoJoinedLater() {
		Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
		// The phone counts as verified, but user 2 has no mobile, so the first lookup matches no
		// one and the retry view shows.
		TestServer.store().find("accounts", "id", "1").put("phoneVerified", true);
		TestServer.store().find("accounts", "id", "2").remove("mobile");
		Activity contacts = open(AddContactsFriendActivity.class);
		View retry = contacts.findViewById(R.id.layout_common_empty);
		TestServer.waitFor(retry::isShown);
		TestServer.store().find("accounts", "id", "2").put("mobile", "13800000002"); // 小红绑定了手机
		retry.performClick();
		ListView list = (ListView) contacts.findViewById(R.id.activity_list);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("小红", text(row(contacts, R.id.activity_list, 0), R.id.tv_contacts_name));
	}

	@Test
	public void systemMessagesAreListed() {
		// The new system message is expected as the last row of the list.
		ChatMessageDao.getInstance(app).insertChatMessage("1", "系统消息", "欢迎加入游戏助手", 1, 0, "", System.currentTimeMillis());
		Activity screen = open(SystemMessageActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.system_msg_list);
		assertEquals("欢迎加入游戏助手", text(row(screen, R.id.system_msg_list, list.getAdapter().getCount() - 1), R.id.widget_session_item_content));
	}

	@Test
	public void conversationIsDeletedThenAllCleared() {
		RecentConversationDao dao = RecentConversationDao.getInstance(app);
		dao.saveConversation("1", "2", "小红", "", "晚上见", 0, System.currentTimeMillis(), 1, true, "3", "");
		// The second conversation is stamped 1 ms later. Both conversations are then removed:
		// first one, then the rest.
		dao.saveConversation("1", "3", "阿强", "", "好的", 0, System.currentTimeMillis() + 1, 1, true, "3", "");
		Activity recent = open(RecentConversationActivity.class);
		ListView list = (ListView) recent.findViewById(R.id.list_conversation);
		int before = list.getAdapter().getCount();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.comment_menu_delete).performClick();
		// Checked without waiting, so deleting a single conversation updates the adapter at once.
		assertEquals(before - 1, list.getAdapter().getCount());
		recent.findViewById(R.id.button_clear).performClick();
		// select_image_btn2 is the confirm button of the clear-all dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.select_image_btn2).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(dao.getRecentConversations("1").isEmpty());
	}

	@Test
	public void groupOpensFromMyGroupsAndTakesTextAndVoice() throws Exception {
		Activity friends = open(MyFriendListActivity.class);
		friends.findViewById(R.id.function_group_chat).performClick();
		// The group list is built from the intent the friends screen started, so it is not tracked
		// in opened.
		MyGroupChatListActivity groups = Robolectric.buildActivity(MyGroupChatListActivity.class, shadowOf(friends).getNextStartedActivity()).setup().get();
		ListView list = (ListView) groups.findViewById(R.id.group_list);
		TestServer.waitFor(() -> groups.groupList != null);
		int i = 0;
		// Linear search for the named group; it runs past the end and throws if that group is
		// missing.
		while (!"塔防小队".equals(groups.groupList.get(i).getGroupName())) {
			i++;
		}
		list.performItemClick(null, i, 0);
		Intent open = shadowOf(groups).getNextStartedActivity();
		// Writing the intent to a Parcel fails if any extra, such as the group with its members,
		// cannot be serialized.
		Parcel parcel = Parcel.obtain(); // 系统启动界面时把 intent 写进 Parcel：带着成员的群要能序列化
		open.writeToParcel(parcel, 0);
		parcel.recycle();
		GroupChatDetailListActivity chat = Robolectric.buildActivity(GroupChatDetailListActivity.class, open).setup().get();
		TestServer.waitFor(() -> chat.group != null);
		ListView messages = (ListView) chat.findViewById(R.id.message_list);
		int before = messages.getAdapter().getCount();
		((EditText) chat.findViewById(R.id.message_edit)).setText("集合");
		chat.findViewById(R.id.send_btn).performClick();
		assertEquals("集合", text(row(chat, R.id.message_list, before), R.id.textViewBg));
		View talk = chat.findViewById(R.id.talk);
		touch(talk, MotionEvent.ACTION_DOWN);
		Thread.sleep(1100);
		touch(talk, MotionEvent.ACTION_UP);
		// before + 2 because the text and the voice message are both appended.
		TestServer.waitFor(() -> messages.getAdapter().getCount() == before + 2);
		assertTrue(text(row(chat, R.id.message_list, before + 1), R.id.length).matches("[12]\""));
	}

	/** 关掉的群列表不再因群改名重新加载 */
	@Test
	public void closedGroupListIgnoresRenames() {
		ActivityController<MyGroupChatListActivity> screen = Robolectric.buildActivity(MyGroupChatListActivity.class).setup();
		MyGroupChatListActivity groups = screen.get();
		TestServer.waitFor(() -> groups.groupList != null);
		// Destroyed before the rename notification is posted.
		screen.pause().stop().destroy();
		NotifyCenter.getInstance().post("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", "周末开黑$1");
		// groupList was filled before the screen closed and must still be null after background
		// work finishes, so the rename did not reload it.
		TestServer.finishBackground();
		assertNull(groups.groupList);
	}

	@Test
	public void friendIsAddedToAGroup() {
		TestServer.store().all("friends").add(new JSONObject().fluentPut("a", "1").fluentPut("b", "2"));
		JSONObject group = TestServer.store().find("chatGroups", "groupId", "1");
		// User 2 is taken out of group 1, and selectPkg marks "3" as already in the group, so 小红
		// is the one to add.
		group.getJSONArray("members").remove("2");
		HashMap<String, Boolean> inGroup = new HashMap<String, Boolean>();
		inGroup.put("3", true);
		Intent intent = new Intent(app, CreateGroupChatActivity.class).putExtra("groupId", "1").putExtra("selectPkg", inGroup);
		CreateGroupChatActivity add = Robolectric.buildActivity(CreateGroupChatActivity.class, intent).setup().get();
		TestServer.waitFor(() -> add.users != null && ((ListView) add.findViewById(R.id.listView)).getAdapter() != null);
		// The user order is not fixed, so 小红's row index is looked up from the screen's users
		// field.
		int xiaohong = "小红".equals(add.users.get(0).getNickname()) ? 0 : 1;
		((CheckBox) row(add, R.id.listView, xiaohong).findViewById(R.id.cb_edit)).setChecked(true);
		add.findViewById(R.id.actionButton).performClick();
		TestServer.waitFor(add::isFinishing);
		assertTrue(group.getJSONArray("members").contains("2"));
	}

	@Test
	public void invitationsToElevenFriendsGoOutInTwoSends() {
		// Ten accounts, 81 to 90, become friends of "1". With 阿强 that makes 11, since the 1–2
		// friendship was dropped in signIn.
		for (int i = 81; i <= 90; i++) {
			TestServer.store().insert("accounts", new JSONObject().fluentPut("id", "" + i).fluentPut("nickname", "玩家" + i));
			TestServer.store().all("friends").add(new JSONObject().fluentPut("a", "1").fluentPut("b", "" + i));
		}
		try {
			// The login and IM services are started and user "1" logged in, so the invitations go
			// out over IM.
			Robolectric.buildService(LoginService.class).create().startCommand(0, 1); // 登录 IM：邀请经 IM 发出
			Robolectric.buildService(ImService.class).create().startCommand(0, 1);
			LoginTool.login(PreferenceUtils.getDeviceId(app), "1", app, IApiUrl.URL_IM);
			CreateGroupChatActivity create = (CreateGroupChatActivity) open(CreateGroupChatActivity.class);
			ListView list = (ListView) create.findViewById(R.id.listView);
			TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
			for (int i = 0; i < 11; i++) {
				((CheckBox) row(create, R.id.listView, i).findViewById(R.id.cb_edit)).setChecked(true);
			}
			create.findViewById(R.id.actionButton).performClick();
			TestServer.waitFor(create::isFinishing);
			TestServer.waitFor(() -> invitations().size() == 2);
			// Counts recipients per send, sorted: one send to a single friend and one to ten, [1,
			// 10].
			assertEquals(Arrays.asList(1, 10), invitations().stream().map(p -> p.getRecver().split(",").length).sorted().collect(Collectors.toList()));
			TestServer.waitFor(() -> TelephoneTool.getInstance().isRegisterd()); // IM 登录后应用注册了 SIP：下面退出
		} finally {
			LoginTool.logout("1"); // 同 ManagerActivity 的退出：后面的测试从未登录开始
			TelephoneTool.getInstance().unRegisterSIP();
		}
	}

	/** 经 IM 发出的入群邀请（每次发送一个） */
	private List<FtParam> invitations() {
		// Scans every broadcast sent so far and keeps text events whose transfer parameters end in
		// {w}INVITE_JOIN_GROUP. distinct() drops repeats of the same parameters, so each send is
		// counted once.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(in -> FtEventTextArgs.ACTION_EVENT_TEXT_ARGS.equals(in.getAction()))
				.map(in -> FtManager.getInstance().ftGetFInfoByTransID(((FtEventTextArgs) in.getParcelableExtra(FtEventTextArgs.FT_EVENT_ARGS)).getID()))
				.filter(p -> p != null && p.getCustom().endsWith("{w}INVITE_JOIN_GROUP")).distinct().collect(Collectors.toList());
	}

	@Test
	public void onlyTheOwnerCanRenameTheGroup() {
		// Switches the session and the stored user to "3", who is not the group's owner.
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("3"));
		UserInfo aqiang = new UserInfo();
		aqiang.setId("3");
		aqiang.setNickname("阿强");
		PreferenceUtils.setUserValue(aqiang, "111111", true);
		Activity info = open(GroupInfoActivity.class, "groupId", "1"); // 塔防小队：小明建的
		TestServer.waitFor(() -> ((TextView) info.findViewById(R.id.group_name)).getText().length() > 0);
		info.findViewById(R.id.name_row).performClick();
		// Tapping the name row must not open the rename dialog, so no dialog was shown in this
		// test.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
