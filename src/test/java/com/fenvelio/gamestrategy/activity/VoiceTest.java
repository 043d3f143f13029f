/*
 * Robolectric tests of one-to-one SIP calls and group voice meetings for user 1, run against the
 * TestServer. setUp starts the login, IM and check services, logs user 1 in and waits for SIP
 * registration. tearDown logs out and unregisters, so every test starts from the same registered
 * state. Tests open TelephoneCallActivity or GroupVoiceChatActivity from hand-built intents and
 * simulate the remote side in two ways: incoming legs from NgnAVSession.receiveCall, and IM events
 * as broadcasts or FtManager.ftTextProcNew. They then check session state, notification 3, the
 * AudioManager, the chat database and the IM text events that were sent.
 */
package com.fenvelio.gamestrategy.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.TestServer;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.message.RecentConversation;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.service.CheckService;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.lorbenix.ft.FtEventTextArgs;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtService;
import com.lorbenix.im.ImService;
import com.lorbenix.loginTool.LoginService;
import com.lorbenix.loginTool.LoginTool;
import com.lorbenix.meet.MeetEventGetMembArgs;

import org.fenvavia.call.TelephoneTool;
import org.fenvavia.ngn.NgnEngine;
import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.services.INgnConfigurationService;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * The Robolectric application, set again before each test.
     */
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
        // No test starts until SIP is registered, because the calls below need a registered stack.
        TestServer.waitFor(() -> TelephoneTool.getInstance().isRegisterd());
    }

    @After
    public void tearDown() {
        TestServer.settle();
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
        // Waits for a timer such as 0:05 (digits, a colon, then two digits), which replaces the
        // status text once the call is connected.
        TestServer.waitFor(() -> status.getText().toString().matches("\\d+:\\d\\d"));
        activity.findViewById(R.id.hangup).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertFalse(TelephoneCallActivity.isRunning);
        boolean saved = false;
        for (RecentConversation c : RecentConversationDao.getInstance(app).getRecentConversations("1")) {
            // String.valueOf turns null content into the text "null", so conversations without
            // content are skipped instead of throwing.
            saved |= String.valueOf(c.getContent()).startsWith("[电话]通话时长");
        }
        assertTrue(saved);
    }

    @Test
    public void incomingCallIsAnswered() {
        // 对方（2 号，小红）打来电话：引擎广播 INCOMING，应用打开来电界面
        NgnAVSession.receiveCall(NgnEngine.getInstance().getSipService().getSipStack(), "sip:2@127.0.0.1", NgnMediaType.Audio);
        // A one-slot array, so the lambda can keep the intent it popped.
        Intent[] ring = new Intent[1];
        // Each poll removes one started activity, so the wait passes over any other screens until
        // the incoming-call screen appears.
        TestServer.waitFor(() -> (ring[0] = shadowOf(app).getNextStartedActivity()) != null
                && TelephoneCallActivity.class.getName().equals(ring[0].getComponent().getClassName()));
        // Built from the intent the app started, so it carries the same extras the ringing path
        // set.
        TelephoneCallActivity activity = Robolectric.buildActivity(TelephoneCallActivity.class, ring[0]).setup().get();
        TextView name = activity.findViewById(R.id.outgoing_call_name);
        TestServer.waitFor(() -> "小红".equals(name.getText().toString()));
        activity.findViewById(R.id.answer).performClick();
        // A tick count above zero shows the call timer is running, which happens only after the
        // call is answered.
        TestServer.waitFor(() -> GlobalApplication.tickCount > 0);
        assertTrue(NgnAVSession.getSession(TelephoneCallActivity.sessionId).isConnected());
        assertTrue(activity.findViewById(R.id.hangup).isShown());
        activity.findViewById(R.id.hangup).performClick();
        TestServer.waitFor(activity::isFinishing);
        // After hang-up, the session with the same id reports that it is no longer active.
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
        // 会议号 9001 呼入：群语音界面自动接听；挂断即退出会议（挂掉这路通话）
        long leg = NgnAVSession.receiveCall(NgnEngine.getInstance().getSipService().getSipStack(), "sip:9001@127.0.0.1", NgnMediaType.Audio);
        TestServer.waitFor(() -> NgnAVSession.getSession(leg).isConnected());
        // Hanging up both leaves the meeting screen and ends this leg.
        activity.findViewById(R.id.bt_handup).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertFalse(GroupVoiceChatActivity.inVoiceChat);
        assertFalse(NgnAVSession.getSession(leg).isActive());
    }

    @Test
    public void sipRegistersAtTheImHostAndAgainWhenTheStackStops() {
        INgnConfigurationService config = NgnEngine.getInstance().getConfigurationService();
        // The public identity must be sip:1@ followed by the im_host string resource, which is the
        // same host IM uses.
        assertEquals("sip:1@" + app.getString(R.string.im_host), config.getString(NgnConfigurationEntry.IDENTITY_IMPU, ""));
        NgnEngine.getInstance().getSipService().stopStack();
        // Checked straight after the stop, then the wait shows that registration comes back
        // without the test doing anything.
        assertFalse(TelephoneTool.getInstance().isRegisterd());
        TestServer.waitFor(() -> TelephoneTool.getInstance().isRegisterd());
    }

    private Notification ongoing() {
        // Reads the notification posted with id 3 through the shadow NotificationManager. It
        // returns null when none is posted, which is used after a call ends.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
    }

    private void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the tasks the click posted to the main looper, so the assertions see the changed
        // state.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void callIsMutedPutOnHandsFreeAndKeptInTheNotificationBar() {
        Intent intent = new Intent(app, TelephoneCallActivity.class).putExtra("type", TelephoneCallActivity.TYPE_CALL_OUT)
                .putExtra("phoneNum", "2").putExtra("name", "小红");
        ActivityController<TelephoneCallActivity> call = Robolectric.buildActivity(TelephoneCallActivity.class, intent).setup();
        TelephoneCallActivity activity = call.get();
        // The call notification must be ongoing, so the user can't swipe it away, and its content
        // intent must reopen the call screen.
        assertTrue((ongoing().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(TelephoneCallActivity.class.getName(), shadowOf(ongoing().contentIntent).getSavedIntent().getComponent().getClassName());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The first quiet click mutes the microphone and the second unmutes it. The speaker is
        // switched between the two clicks to show the two toggles don't affect each other.
        click(activity, R.id.quiet);
        assertTrue(audio.isMicrophoneMute());
        click(activity, R.id.hands_free);
        assertTrue(TelephoneTool.getInstance().isSpeakerPhoneOn(TelephoneCallActivity.sessionId));
        click(activity, R.id.quiet);
        assertFalse(audio.isMicrophoneMute());
        click(activity, R.id.hangup);
        TestServer.waitFor(activity::isFinishing);
        // The notification is expected to be gone only after the activity is destroyed, not merely
        // after it is finishing.
        call.destroy();
        assertNull(ongoing());
    }

    private GroupVoiceChatActivity joinAsGuest() {
        // The FtService must exist before the screen opens, so that IM text sent from the meeting
        // screen is processed.
        Robolectric.buildService(FtService.class).create();
        // 点聊天里的邀请链接加入（LinkClickListener 的意图）
        Intent intent = new Intent(app, GroupVoiceChatActivity.class).putExtra("configId", "c1").putExtra("confaccnum", "9001")
                .putExtra("groupId", "").putExtra("intoGameType", "list").putExtra("type", GroupVoiceChatActivity.TYPE_JOIN);
        GroupVoiceChatActivity activity = Robolectric.buildActivity(GroupVoiceChatActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_contacts);
        TestServer.waitFor(() -> grid.getAdapter() != null);
        // IM 报来会议成员：阿强（主持）和自己；自己不是主持，成员后只有一个加号格
        app.sendBroadcast(new Intent(MeetEventGetMembArgs.ACTION_EVENT_MEET_CR_ARGS)
                .putExtra(MeetEventGetMembArgs.IM_EVENT_ARGS, new MeetEventGetMembArgs("3,1", "1{*}1")));
        // Waits for the full grid of 3 cells with 阿强 first.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 3 && "阿强".equals(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name)).getText().toString()));
        return activity;
    }

    @Test
    public void groupVoiceMutesGoesHandsFreeAndKeepsItsNotification() {
        GroupVoiceChatActivity activity = joinAsGuest();
        assertEquals(GroupVoiceChatActivity.class.getName(), shadowOf(ongoing().contentIntent).getSavedIntent().getComponent().getClassName());
        click(activity, R.id.cb_quiet);
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isMicrophoneMute());
        click(activity, R.id.cb_hands_free);
        assertTrue(activity.isHandsFree);
        click(activity, R.id.bt_handup);
        TestServer.waitFor(activity::isFinishing);
    }

    @Test
    public void groupVoiceInviteOverImIsReceivedAndJoinedByClick() {
        UserInfo me = new UserInfo();
        me.setId("1");
        me.setNickname("小明");
        // Stores user 1 as 小明, so the invite text built later starts with that nickname.
        PreferenceUtils.setUserValue(me, "123456", true);
        GroupVoiceChatActivity activity = joinAsGuest();
        GridView grid = activity.findViewById(R.id.gv_contacts);
        // Position 2 is the plus cell, after the two members. Clicking it sends the invite over
        // IM.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.img).performClick();
        FtEventTextArgs[] sent = new FtEventTextArgs[1];
        TestServer.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> FtEventTextArgs.ACTION_EVENT_TEXT_ARGS.equals(i.getAction()))
                .map(i -> (FtEventTextArgs) i.getParcelableExtra(FtEventTextArgs.FT_EVENT_ARGS))
                .anyMatch(e -> "3".equals(FtManager.getInstance().ftGetFInfoByTransID(e.getID()).getRecver()) && (sent[0] = e) != null));
        // Leaves the meeting before the invite is replayed, so joining from the chat link starts
        // from outside.
        click(activity, R.id.bt_handup);
        // 同样的邀请由阿强发给自己（1 号）到达：会话里显示“点击加入”，点它加入同一会议
        FtManager.getInstance().ftTextProcNew(new FtManager.ImMsgParam(0, 0, new JSONObject().fluentPut("uuid", "in-v1").fluentPut("sender", "3")
                .fluentPut("receiver", "1").fluentPut("content", sent[0].getContent()).fluentPut("bustype", "1").fluentPut("custom", FtManager.getInstance().ftGetFInfoByTransID(sent[0].getID()).getCustom()).toString()));
        Intent open = new Intent(app, ChatDetailListActivity.class).putExtra("TARGET_ID", "3").putExtra("TARGET_NAME", "阿强");
        ActivityController<ChatDetailListActivity> screen = Robolectric.buildActivity(ChatDetailListActivity.class, open).setup();
        ChatDetailListActivity chat = screen.get();
        ListView list = chat.findViewById(R.id.chat_detail_list);
        // The replayed invite is the newest message, so it is the last item in the chat list.
        TextView link = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.tv_chatcontent);
        assertEquals("小明邀请您加入群语音【点击加入】", link.getText().toString());
        link.performClick();
        Intent join = shadowOf(chat).getNextStartedActivity();
        // getIntExtra with default -1 fails the check if the join type is missing.
        assertEquals(GroupVoiceChatActivity.TYPE_JOIN, join.getIntExtra("type", -1));
        assertEquals("c1", join.getStringExtra("configId"));
        assertEquals("9001", join.getStringExtra("confaccnum"));
        screen.destroy(); // 不再收新消息通知（否则后面的测试里阿强的消息被它标为已读）
        // Removes the replayed messages and conversation so that later tests start without this
        // chat.
        ChatMessageDao.getInstance(app).deleteMessagesWithUser("1", "3");
        RecentConversationDao.getInstance(app).deleteByTargetAndUid("3", "1");
    }

    @Test
    public void groupVoiceInvitesTwoPickedFriendsOverIm() {
        // A server session for user 1 is needed so the friend picker can load the friend list.
        PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, TestServer.store().openSession("1"));
        PreferenceUtils.setStringValue("nickName", "小明");
        TestServer.store().insert("friends", new JSONObject().fluentPut("a", "1").fluentPut("b", "2")); // 阿强之外的第二个好友：小红
        Robolectric.buildService(FtService.class).create();
        // 塔防小队群聊里点“群语音”：发起人独自在会议里，成员后是加号格
        Intent intent = new Intent(app, GroupVoiceChatActivity.class).putExtra("confaccnum", "91").putExtra("configId", "c1")
                .putExtra("groupId", "1").putExtra("intoGameType", "list").putExtra("type", GroupVoiceChatActivity.TYPE_CREATE);
        GroupVoiceChatActivity activity = Robolectric.buildActivity(GroupVoiceChatActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_contacts);
        TestServer.waitFor(() -> grid.getAdapter() != null);
        // With the creator alone in the meeting, position 1 is the plus cell. Clicking it opens
        // the friend picker for a result.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.img).performClick();
        // 选好友页：勾选两位好友，确定后交回群语音页
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<CreateGroupChatActivity> picker = Robolectric.buildActivity(CreateGroupChatActivity.class, pick.intent);
        // Setting the calling activity lets the picker's setResult be recorded, so it can be
        // handed back below.
        shadowOf(picker.get()).setCallingActivity(activity.getComponentName());
        ListView list = picker.setup().get().findViewById(R.id.listView);
        // Waits for exactly two friends: 阿强 and the 小红 row inserted above.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.cb_edit)).setChecked(true);
        }
        picker.get().findViewById(R.id.actionButton).performClick();
        // Robolectric doesn't return results between separately built activities, so the picker's
        // result code and intent are delivered to the meeting screen by hand.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        assertEquals(5, grid.getAdapter().getCount()); // 小明、阿强、小红、加号格、减号格
        FtEventTextArgs[] sent = new FtEventTextArgs[1];
        // Picks the IM text event whose custom field ends in the group-voice invite marker,
        // ignoring other text traffic.
        TestServer.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> FtEventTextArgs.ACTION_EVENT_TEXT_ARGS.equals(i.getAction()))
                .map(i -> (FtEventTextArgs) i.getParcelableExtra(FtEventTextArgs.FT_EVENT_ARGS))
                .anyMatch(e -> FtManager.getInstance().ftGetFInfoByTransID(e.getID()).getCustom().endsWith("{w}INVITE_JOIN_GROUP_VOICE") && (sent[0] = e) != null));
        String to = FtManager.getInstance().ftGetFInfoByTransID(sent[0].getID()).getRecver();
        // A single message goes to both picked friends. The comma-separated receiver list is
        // sorted, so the order in which they were sent doesn't matter.
        assertEquals(Arrays.asList("2", "3"), Arrays.stream(to.split(",")).sorted().collect(Collectors.toList()));
        // The expected content holds the groupId 1, confaccnum 91 and configId c1 from the
        // starting intent, after the creator's nickname.
        assertEquals("小明邀请您加入群语音{w}1{*}91{*}c1{*}INVITE_JOIN_GROUP_VOICE", sent[0].getContent());
        click(activity, R.id.bt_handup);
        TestServer.waitFor(activity::isFinishing);
    }
}
