package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.message.RecentConversation;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.service.CheckService;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.lorbenix.im.ImService;
import com.lorbenix.loginTool.LoginService;
import com.lorbenix.loginTool.LoginTool;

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

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // IM 登录成功后 CheckBroadCastReceiver 用同一号码注册 SIP
        Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        Robolectric.buildService(ImService.class).create().startCommand(0, 1);
        // 后台服务接收 SIP 通话事件（来电、接通、挂断）
        Robolectric.buildService(CheckService.class).create().startCommand(0, 1);
        PreferenceUtils.setStringValue("userId", "1");
        LoginTool.login(PreferenceUtils.getDeviceId(app), "1", app, IApiUrl.URL_IM);
        TestServer.waitFor(() -> TelephoneTool.getInstance().isRegisterd());
    }

    @After
    public void tearDown() {
        // 退出登录时应用做的两步（同 ManagerActivity 的退出）：后面的测试从未登录开始
        LoginTool.logout("1");
        TelephoneTool.getInstance().unRegisterSIP();
    }

    @Test
    public void outgoingCallShowsCalleeThenTimerAndHangUpWritesHistory() {
        Intent intent = new Intent(app, TelephoneCallActivity.class).putExtra("type", TelephoneCallActivity.TYPE_CALL_OUT)
                .putExtra("phoneNum", "2").putExtra("name", "小红");
        TelephoneCallActivity activity = Robolectric.buildActivity(TelephoneCallActivity.class, intent).setup().get();
        assertEquals("小红", ((TextView) activity.findViewById(R.id.outgoing_call_name)).getText().toString());
        TextView status = activity.findViewById(R.id.call_status_text);
        TestServer.waitFor(() -> status.getText().toString().matches("\\d+:\\d\\d"));
        activity.findViewById(R.id.hangup).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertFalse(TelephoneCallActivity.isRunning);
        boolean saved = false;
        for (RecentConversation c : RecentConversationDao.getInstance(app).getRecentConversations("1")) {
            saved |= String.valueOf(c.getContent()).startsWith("[电话]通话时长");
        }
        assertTrue(saved);
    }

    @Test
    public void incomingCallIsAnswered() {
        // 对方（2 号，小红）打来电话：引擎广播 INCOMING，应用打开来电界面
        NgnAVSession.receiveCall(NgnEngine.getInstance().getSipService().getSipStack(), "sip:2@127.0.0.1", NgnMediaType.Audio);
        Intent[] ring = new Intent[1];
        TestServer.waitFor(() -> (ring[0] = shadowOf(app).getNextStartedActivity()) != null
                && TelephoneCallActivity.class.getName().equals(ring[0].getComponent().getClassName()));
        TelephoneCallActivity activity = Robolectric.buildActivity(TelephoneCallActivity.class, ring[0]).setup().get();
        TextView name = activity.findViewById(R.id.outgoing_call_name);
        TestServer.waitFor(() -> "小红".equals(name.getText().toString()));
        activity.findViewById(R.id.answer).performClick();
        TestServer.waitFor(() -> GlobalApplication.tickCount > 0);
        assertTrue(NgnAVSession.getSession(TelephoneCallActivity.sessionId).isConnected());
        assertTrue(activity.findViewById(R.id.hangup).isShown());
        activity.findViewById(R.id.hangup).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertFalse(NgnAVSession.getSession(TelephoneCallActivity.sessionId).isActive());
    }

    @Test
    public void groupVoiceMeetingLoadsItsMembers() {
        // 群聊界面点“群语音”时的意图：创建会议后按会议成员加载成员列表（发起人 1 号小明）
        Intent intent = new Intent(app, GroupVoiceChatActivity.class).putExtra("confaccnum", "9001").putExtra("configId", "c1")
                .putExtra("groupId", "g1").putExtra("intoGameType", "list").putExtra("type", GroupVoiceChatActivity.TYPE_CREATE);
        GroupVoiceChatActivity activity = Robolectric.buildActivity(GroupVoiceChatActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_contacts);
        TestServer.waitFor(() -> grid.getAdapter() != null);
        ListAdapter members = grid.getAdapter();
        assertEquals("小明", ((TextView) members.getView(0, null, grid).findViewById(R.id.name)).getText().toString());
        activity.findViewById(R.id.bt_handup).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertFalse(GroupVoiceChatActivity.inVoiceChat);
    }
}
