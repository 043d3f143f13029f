package com.fenvelio.gamestrategy.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.voice.CreateGroupChatRespBody;
import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.server.ChatRoutes;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat jobs through the request tasks the chat screens build (the screens wait for UserInfoActivity, CheckBroadCastReceiver and the voice screens). */
@RunWith(RobolectricTestRunner.class)
public class ChatTasksTest {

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
	}

	@SuppressWarnings("unchecked")
	private <T> Data<T> run(AsyncUtils.AsyncTask<Void, ?, ?> task) {
		result[0] = null;
		AsyncUtils.execute(task, new Void[0]);
		TestServer.waitFor(() -> result[0] != null);
		return (Data<T>) result[0];
	}

	@Test
	public void createRenameAndQuitGroup() {
		Data<CreateGroupChatRespBody> created = run(new CreateGroupChatRequestTask(app, null, false, "", "",
				Arrays.asList("3"), null) {
			public void handleCreateGroupResult(boolean ok, Data<CreateGroupChatRespBody> d, String m) { result[0] = d; }
		});
		String groupId = created.getBody().getGroupInfo().getGroupId();
		assertEquals("小明、阿强", created.getBody().getGroupInfo().getGroupName());
		assertEquals(2, created.getBody().getGroupInfo().getMembers().size());

		Data<CreateGroupChatRespBody> renamed = run(new ChangeGroupNameRequestTask(app, null, false, "周末开黑", groupId) {
			public void onPostResult(boolean ok, Data<CreateGroupChatRespBody> d, String m) { result[0] = d; }
		});
		assertEquals(200, renamed.getHead().getSt());
		assertEquals("周末开黑", TestServer.store().find("groups", "groupId", groupId).getString("groupName"));

		Data<Body> quit = run(new QuitGroupRequestTask(app, null, false, Collections.singletonList("1"), groupId) {
			public void onPostResult(boolean ok, Data<Body> d, String m) { result[0] = d; }
		});
		assertEquals(200, quit.getHead().getSt());
		JSONObject group = TestServer.store().find("groups", "groupId", groupId);
		assertFalse(group.getJSONArray("members").contains("1"));
		assertEquals("3", group.getString("ownerId"));
	}

	@Test
	public void acceptedRequestMakesAFriend() {
		assertFalse(ChatRoutes.friendIds(TestServer.store(), "1").contains("2"));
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
