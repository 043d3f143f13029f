package com.fenvelio.gamestrategy.constom.window.im;

import static com.fenvelio.gamestrategy.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.constom.window.FloatWindowButton;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.MessageWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** 悬浮窗的好友、消息、发言窗口 */
@RunWith(RobolectricTestRunner.class)
public class FloatImTest {

	private Application app;

	@Before
	public void signIn() {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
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
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (type.isInstance(v)) {
				return (T) v;
			}
		}
		throw new AssertionError("no window " + type.getSimpleName());
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** 悬浮聊天里发出的文字存入最近会话，消息列表里能看到 */
	@Test
	public void sentTextShowsInRecentList() {
		SimpleUser friend = new SimpleUser();
		friend.setId("3");
		friend.setNickname("阿强");
		SpeakWindowManager.createBigWindow(app, "com.example.game", "", friend, 1, true);
		FloatSendMessageView chat = window(FloatSendMessageView.class);
		((EditText) chat.findViewById(R.id.input_edit)).setText("今晚开黑");
		chat.findViewById(R.id.send_text_btn).performClick();
		MessageWindowManager.createBigWindow(app, "com.example.game", null, "", "", 1, true);
		ListView list = window(FloatMessageListView.class).findViewById(R.id.conversation_list_listview);
		assertEquals("今晚开黑", ((TextView) row(list, 0).findViewById(R.id.widget_session_item_content)).getText().toString());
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
		GuideWindowManager.removeSmallWindow(app);
	}

	/** 悬浮群列表里点“设置”打开群资料 */
	@Test
	public void groupInfoOpensFromGroupList() {
		FriendsWindowManager.createBigWindow(app, "com.example.game", "", "", "", "", 21, true);
		ListView list = window(FloatMyGroupListView.class).findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		row(list, 0).findViewById(R.id.tv_settings).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("com.fenvelio.gamestrategy.activity.GroupInfoActivity", next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("groupId"));
	}
}
