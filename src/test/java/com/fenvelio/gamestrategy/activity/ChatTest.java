package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.fenvelio.gamestrategy.database.AddFriendDao;
import com.fenvelio.gamestrategy.server.ChatRoutes;
import com.fenvelio.gamestrategy.task.AcceptFriendReqTask;
import com.fenvelio.gamestrategy.task.ChangeGroupNameRequestTask;
import com.fenvelio.gamestrategy.task.CreateGroupChatRequestTask;
import com.fenvelio.gamestrategy.task.MyFriendsRequestTask;
import com.fenvelio.gamestrategy.task.QuitGroupRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Chat jobs, driven through the screens: a sent text, an incoming message, a friend request, a group's life,
 * the nearby filter; and the same group and friend requests through their tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private Application app;

	private final Object[] result = new Object[1];

	@Before
	public void signIn() {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		PreferenceUtils.getInstance(app);
		PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
		UserInfo user = new UserInfo();
		user.setId("1");
		user.setNickname("小明");
		PreferenceUtils.setUserValue(user, "123456", true);
		Robolectric.buildService(FtService.class).create();
		FtService.FtServSetMyNumb("1");
		TestServer.store().all("friends").removeIf(f -> "2".equals(f.getString("a")) || "2".equals(f.getString("b")));
	}

	private Activity open(Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(app, screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static View row(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	private static int users(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@SuppressWarnings("unchecked")
	private <T> Data<T> run(AsyncUtils.AsyncTask<Void, ?, ?> task) {
		result[0] = null;
		AsyncUtils.execute(task, new Void[0]);
		TestServer.waitFor(() -> result[0] != null);
		return (Data<T>) result[0];
	}

	@Test
	public void sentTextShowsInChatAndRecentList() {
		Activity chat = open(ChatDetailListActivity.class, "TARGET_ID", "2", "TARGET_NAME", "小红");
		ListView list = (ListView) chat.findViewById(R.id.chat_detail_list);
		int before = list.getAdapter().getCount(); // 与小红的旧记录（如通话记录）
		((EditText) chat.findViewById(R.id.chat_detail_content)).setText("今晚开黑");
		chat.findViewById(R.id.chat_detail_send).performClick();
		assertEquals(before + 1, list.getAdapter().getCount());
		assertEquals("今晚开黑", ((TextView) row(chat, R.id.chat_detail_list, before).findViewById(R.id.tv_chatcontent)).getText().toString());
		Activity recent = open(RecentConversationActivity.class);
		assertEquals("今晚开黑", ((TextView) row(recent, R.id.list_conversation, 0).findViewById(R.id.widget_session_item_content)).getText().toString());
	}

	@Test
	public void incomingMessageShowsAndCountsAsUnread() {
		FtManager.getInstance().ftTextProcNew(new FtManager.ImMsgParam(0, 0, "{\"uuid\":\"in-1\",\"sender\":\"3\",\"receiver\":\"1\","
				+ "\"content\":\"在吗\",\"bustype\":\"1\",\"custom\":\"阿强{w}{w}m1{w}SEND_CHAT_MSG\"}"));
		Activity recent = open(RecentConversationActivity.class);
		View first = row(recent, R.id.list_conversation, 0);
		assertEquals("在吗", ((TextView) first.findViewById(R.id.widget_session_item_content)).getText().toString());
		assertEquals("1", ((TextView) first.findViewById(R.id.widget_session_item_unread_number)).getText().toString());
	}

	@Test
	public void friendRequestIsAcceptedOnTheNewFriendsScreen() {
		AddFriendDao.getInstance(app).saveFriendRequest("r1", "s1", "1", "2", "我是小红", System.currentTimeMillis(), "0", "小红");
		Activity screen = open(NewFriendListActivity.class);
		row(screen, R.id.group_list, 0).findViewById(R.id.add_friend_btn).performClick();
		TestServer.waitFor(() -> ChatRoutes.friendIds(TestServer.store(), "1").contains("2"));
		TestServer.waitFor(() -> AddFriendDao.getInstance(app).queryFriends("1").get(0).getIsFriends() == 1);
	}

	@Test
	public void groupIsCreatedRenamedAndQuitThroughTheScreens() {
		int before = TestServer.store().all("chatGroups").size();
		Activity create = open(CreateGroupChatActivity.class);
		TestServer.waitFor(() -> ((ListView) create.findViewById(R.id.listView)).getAdapter() != null);
		((CheckBox) row(create, R.id.listView, 0).findViewById(R.id.cb_edit)).setChecked(true);
		create.findViewById(R.id.actionButton).performClick();
		TestServer.waitFor(() -> TestServer.store().all("chatGroups").size() > before);
		String groupId = TestServer.store().all("chatGroups").get(before).getString("groupId");

		Activity info = open(GroupInfoActivity.class, "groupId", groupId);
		TestServer.waitFor(() -> ((TextView) info.findViewById(R.id.group_name)).getText().length() > 0);
		info.findViewById(R.id.name_row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_et)).setText("周末开黑");
		dialog.findViewById(R.id.dialog_confirm).performClick();
		TestServer.waitFor(() -> "周末开黑".equals(TestServer.store().find("chatGroups", "groupId", groupId).getString("groupName")));
		info.findViewById(R.id.quit).performClick();
		TestServer.waitFor(info::isFinishing);
		assertFalse(TestServer.store().find("chatGroups", "groupId", groupId).getJSONArray("members").contains("1"));
	}

	@Test
	public void nearbyUsersAreFilteredByDistance() {
		Activity nearby = open(NearbyPersonListActivity.class);
		ListView list = (ListView) nearby.findViewById(R.id.list);
		TestServer.waitFor(() -> list.getAdapter() != null && users(list) == 2);
		nearby.findViewById(R.id.lin_filter).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn2).performClick();
		TestServer.waitFor(() -> users(list) == 1);
	}

	@Test
	public void groupRequestsCreateRenameAndQuit() {
		Data<CreateGroupChatRespBody> created = run(new CreateGroupChatRequestTask(app, null, false, "", "", Arrays.asList("3"), null) {
			public void handleCreateGroupResult(boolean ok, Data<CreateGroupChatRespBody> d, String m) { result[0] = d; }
		});
		String groupId = created.getBody().getGroupInfo().getGroupId();
		assertEquals("小明、阿强", created.getBody().getGroupInfo().getGroupName());
		run(new ChangeGroupNameRequestTask(app, null, false, "周末开黑", groupId) {
			public void onPostResult(boolean ok, Data<CreateGroupChatRespBody> d, String m) { result[0] = d; }
		});
		assertEquals("周末开黑", TestServer.store().find("chatGroups", "groupId", groupId).getString("groupName"));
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
		Data<Body> accepted = run(new AcceptFriendReqTask(app, null, false, "2") {
			public void handleAcceptResult(boolean ok, Data<Body> d, String m) { result[0] = d; }
		});
		assertEquals("已添加为好友", accepted.getHead().getMsg());
		Data<MyFriendListRespBody> friends = run(new MyFriendsRequestTask(app, null, false) {
			public void handleFriendListResult(boolean ok, Data<MyFriendListRespBody> d, String m) { result[0] = d; }
		});
		assertTrue(friends.getBody().getFriends().stream().anyMatch(u -> "小红".equals(u.getNickname())));
	}
}
