/*
 * Runs the chat screen for one discussion group. It shows the stored messages and sends text and
 * push-to-talk voice messages to the group's other members through FtManager, at most ten
 * recipients per call. Each sent message is stored through ChatMessageDao, added to the list and
 * written to the recent-conversation entry. Intent extras supply the group object, its id and its
 * name, and initViews must read them before initData queries the database with the id.
 * NotifyCenter events reload the list or update the title. Voice input runs from touch-down, which
 * shows a popup and starts recording, to touch-up, which posts a finishing runnable; a slide or a
 * cancel stops the recording and sets the cancelled flag.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenix.ft.FtAudioRecord;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam.FtBusType;
import com.lorbenix.ft.FtParam.FtFileType;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GroupMessageAdapter;
import com.fenvelio.gamestrategy.alarm.IAlarm;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.database.ChatMessageDao;
import com.fenvelio.gamestrategy.database.RecentConversationDao;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.task.ChatContentListRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Receives press-to-talk touches, NotifyCenter events and scheduler callbacks; the alarm callback
 * is empty.
 */
public class GroupChatDetailListActivity extends BaseActivity implements
        OnTouchListener, IAlarm, INotify {
    private ListView messageList;
    private EditText inputEdit;
    private TextView sendButton;
    private GroupMessageAdapter adapter;
    /**
     * Backing list shared with the adapter; initData may replace it with the list loaded from the
     * database, and appendMessage adds to whichever list is current.
     */
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private ChatMessageDao chatMessageDao;
    private RecentConversationDao groupRecordDao;
    private String selfNickname;
    private String selfPhoto;
    private String selfUserId;
    private TextView titleView;
    private RelativeLayout inputBar;
    private TextView voiceToggle; // 语音输入开关
    private TextView pressToTalk; // 长按说话
    private ImageView voiceIcon; // 语音对讲标签
    private ImageView infoIcon;
    private RelativeLayout voiceBar; // 语音条
    private TextView voiceBarText; // 语音条显示文字
    private float touchStartY;
    private float touchY;
    private PopupWindow popup;
    private TextView popupText;
    /**
     * Set to false when a recording starts, and set to true when the gesture is cancelled or
     * slides more than 200 px.
     */
    boolean cancelled;
    private String groupId;
    private String groupName;
    /**
     * Can be null when the "groupInfo" extra is absent; both send paths check it first and show a
     * toast.
     */
    protected SimpleGroup group;// 讨论组信息
    private ChatContentListRequestTask requestTask;// 加载消息内容的任务
    /**
     * Built on the first send from the group's members, leaving out the uid equal to the stored
     * "userId". It is then kept for the life of the activity.
     */
    private ArrayList<String> memberUids;// 讨论组除去自己的成员ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_detail);
        // Both names are unregistered again in onDestroy, so notify only runs while this screen
        // exists.
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
        // Views must exist before initData, which sets the adapter on messageList.
        initViews();
        initData();
    }

    /**
     * Appends a message and refreshes the adapter. If it comes less than 60,000 ms after the
     * current last message, its showtime is blanked: with the previous message at 10:00:00.000 and
     * this one at 10:00:59.000, the gap is 59,000, so the time is cleared.
     */
    private void appendMessage(ChatMessage message) {
        if (messages.size() > 0) {
            ChatMessage tmpMessage = messages.get(messages.size() - 1);
            if (message.getTime() - tmpMessage.getTime() < 1000 * 60) {
                message.setShowtime("");
            }
        }
        messages.add(message);
        if (adapter == null) {
            adapter = new GroupMessageAdapter(messages, this, group.getGroupId(), selfUserId, false,
                    getWindow().getDecorView());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        // The group object, its id and its name come from three separate extras; groupId keys the
        // database queries and the voice-chat checks.
        group = (SimpleGroup) getIntent().getSerializableExtra("groupInfo");
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        titleView = (TextView) findViewById(R.id.intercom_title_text);
        titleView.setOnClickListener(this);
        titleView.setText(groupName);
        inputBar = (RelativeLayout) findViewById(R.id.chat_bottom_layout);
        inputBar.setVisibility(View.VISIBLE);

        messageList = (ListView) findViewById(R.id.message_list);
        inputEdit = (EditText) findViewById(R.id.message_edit);
        sendButton = (TextView) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);

        voiceToggle = (TextView) findViewById(R.id.voice_input_toggle);
        pressToTalk = (TextView) findViewById(R.id.talk);
        voiceToggle.setOnClickListener(this);
        pressToTalk.setOnTouchListener(this);

        voiceIcon = (ImageView) findViewById(R.id.menu_intercom);
        voiceIcon.setBackgroundResource(R.drawable.phone_icon);
        voiceIcon.setVisibility(View.VISIBLE);
        voiceIcon.setOnClickListener(this);

        infoIcon = (ImageView) findViewById(R.id.chat_info);
        infoIcon.setBackgroundResource(R.drawable.groupinfo_icon);
        infoIcon.setVisibility(View.VISIBLE);
        infoIcon.setOnClickListener(this);

        voiceBar = (RelativeLayout) findViewById(R.id.voice_bar);
        voiceBarText = (TextView) findViewById(R.id.voice_text);

        // Tapping the voice bar goes back to the running group voice chat.
        voiceBar.setOnClickListener(this);
    }

    /**
     * Reads the current user from preferences and loads this group's messages with category "5".
     * It then builds a new adapter over them and scrolls to the last one. notify calls it again
     * for each new-message event, so the adapter is rebuilt each time.
     */
    private void initData() {
        UserInfo user = PreferenceUtils.getUserValue();
        selfUserId = user.getId();
        selfPhoto = user.getPhoto();
        selfNickname = user.getNickname();
        chatMessageDao = ChatMessageDao.getInstance(this);
        groupRecordDao = RecentConversationDao.getInstance(this);
        List<ChatMessage> ms = chatMessageDao.loadMessages(selfUserId,
                groupId, "5");
        // A null result keeps the list already in memory.
        if (ms != null) {
            messages = ms;
        }
        adapter = new GroupMessageAdapter(messages, this, groupId,
                selfUserId, false, getWindow().getDecorView());
        messageList.setAdapter(adapter);
        if (messages.size() > 0) {
            messageList.setSelection(messages.size() - 1);
        }

    }

    /**
     * Starts GroupChatContentLoadTask off the main thread on every resume.
     */
    private void loadMessages() {
        AsyncUtils.execute(
                new GroupChatContentLoadTask(this, this, null, false, groupId));
    }

    @Override
    protected void onResume() {
        loadMessages();
        // Shows the voice bar only while a group voice chat is active for this same group, using
        // static state on GroupVoiceChatActivity; it requires the groupId extra to be non-null.
        if (GroupVoiceChatActivity.inVoiceChat && groupId.equals(GroupVoiceChatActivity.groupId)) {
            voiceBar.setVisibility(View.VISIBLE);
        } else {
            voiceBar.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalApplication.alarmScheduler.removeAlarm("com.fenvelio.gamestrategy.activity.ChatDetailListActivity");
        // Cancels any pending content request so it cannot deliver to this destroyed screen.
        if (requestTask != null) {
            requestTask.cancel(true);
            requestTask = null;
        }
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE", this);
        NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
    }

    /**
     * Sends the edit box text. Empty text does nothing, and a null group shows a toast and stops.
     */
    private void sendText() {
        final String s = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            if (group == null) {
                CommonUtility
                        .showToast(this, getString(R.string.device_invalide));
                return;
            }
            if (memberUids == null){
                memberUids = new ArrayList<String>();
                for (int i = 0; i < group.getMembers().size(); i++) {
                    if (!PreferenceUtils.getStringValue("userId", "").equals(group.getMembers().get(i).getUid()))
                        memberUids.add(group.getMembers().get(i).getUid());
                }
            }
            // The same taskId goes into every batch's payload and into the stored row.
            final String taskId = UUID.randomUUID().toString();
            String ftId = "";

            // Batch count is the member count divided by ten, rounded up. With 23 members it is 1
            // + 2 = 3 batches, covering [0,10), [10,20) and [20,23). With 20 members it is 0 + 2 =
            // 2. With none, nothing is sent and ftId stays "".
            int total = (memberUids.size() % 10 == 0 ? 0
                    : 1) + memberUids.size() / 10;
            // 讨论组消息交互最大值为10人
            for (int i = 0; i < total; i++) {
                // Only the id returned by the last batch is kept in ftId for the stored row. The
                // payload is groupName{w}logo{w}taskId{w}groupId, then {*} photoUrl and {*}
                // nickName, all from preferences.
                ftId = FtManager
                        .getInstance()
                        .ftTextSend(
                                s,
                                memberUids.subList(
                                        i * 10,
                                        Math.min(memberUids.size(), (i + 1)
                                                * 10)).toArray(new String[0]),
                                FtBusType.FT_BT_12N,
                                groupName + "{w}" + group.getGroupLogo() + "{w}"
                                        + taskId + "{w}" + groupId + "{*}"
                                        + PreferenceUtils.getStringValue("photoUrl", "")
                                        + "{*}"
                                        + PreferenceUtils.getStringValue("nickName", ""));
            }

            // One timestamp is shared by the list entry and the stored row, so both sort the same.
            final long ct = System.currentTimeMillis();
            // Type code "1" marks text, as in the stored row; voice messages use "2".
            appendMessage(new ChatMessage(s, ct, true, "1", "0", true, "", "1"));

            chatMessageDao.insertChatMessageDetail(taskId, ftId, selfUserId,
                    selfUserId, groupId, s, ct, "1", "Y", "", "0", "1",
                    "", "5");
            // Updates the recent-conversation entry with the text as its preview.
            groupRecordDao.saveConversation(selfUserId, groupId,
                    group.getGroupName(), group.getGroupLogo(), s, 0,
                    ct, 3, true, "1", "");
            inputEdit.setText("");
            // Scrolls to the message just added.
            messageList.setSelection(messages.size() - 1);
        }
    }

    FtAudioRecord audioRecorder;
    String recordName;

    /**
     * Reuses one recorder. Each press gets a new file named by the current milliseconds in the
     * app's external alarms directory, and sendVoice later reads that name with ".amr" appended.
     */
    private void startRecord() {
        if (audioRecorder == null) {
            audioRecorder = new FtAudioRecord();
        }
        recordName = System.currentTimeMillis() + "";
        audioRecorder.startRecord(
                getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath(),
                recordName);
        cancelled = false;
    }

    /**
     * Uploads the last recording as an audio file to the other members, in the same ten-member
     * batches and with the same payload format as text. It then stores, lists and previews it as
     * "[语音]". The duration is sent in whole seconds rounded up: getInteval() of 2300 gives 2.3, so
     * "3". Each step calls currentTimeMillis separately, so the three timestamps can differ
     * slightly.
     */
    final void sendVoice() {
        if (group == null) {
            CommonUtility
                    .showToast(this, getString(R.string.device_invalide));
            return;
        }
        final String taskId = UUID.randomUUID().toString();
        String ftId = "";
        if (memberUids == null){
            memberUids = new ArrayList<String>();
            for (int i = 0; i < group.getMembers().size(); i++) {
                if (!PreferenceUtils.getStringValue("userId", "").equals(group.getMembers().get(i).getUid()))
                    memberUids.add(group.getMembers().get(i).getUid());
            }
        }
        int total = (memberUids.size() % 10 == 0 ? 0
                : 1) + memberUids.size() / 10;
        // 讨论组消息交互最大值为10人
        for (int i = 0; i < total; i++) {
            ftId = FtManager
                    .getInstance()
                    .ftFileUpload(
                            getExternalFilesDir(Environment.DIRECTORY_ALARMS)
                                    .getPath() + "/" + recordName + ".amr",
                            FtFileType.FT_FT_AUDIO,
                            memberUids.subList(i * 10,
                                    Math.min(memberUids.size(), (i + 1) * 10))
                                    .toArray(new String[0]),
                            FtBusType.FT_BT_12N, ""
                                    + new Double(Math.ceil(audioRecorder
                                            .getInteval() / 1000.0)).longValue(),
                            groupName
                                    + "{w}"
                                    + group.getGroupLogo()
                                    + "{w}"
                                    + taskId
                                    + "{w}"
                                    + groupId
                                    + "{*}"
                                    + PreferenceUtils.getStringValue("photoUrl",
                                    "")
                                    + "{*}"
                                    + PreferenceUtils.getStringValue(
                                    "nickName", ""));
        }

        chatMessageDao.insertChatMessageDetail(taskId, ftId, selfUserId,
                selfUserId, groupId,
                "",
                System.currentTimeMillis(), "2", "Y", getExternalFilesDir(
                        Environment.DIRECTORY_ALARMS).getPath() + "/"
                        + recordName + ".amr",
                "" + new Double(Math.ceil(audioRecorder.getInteval() / 1000.0))
                        .longValue(), "1", "", "5");
        appendMessage(new ChatMessage(
                "[语音]",
                System.currentTimeMillis(), true, "2", "" + new Double(Math.ceil(audioRecorder
                .getInteval() / 1000.0)).longValue(), true, getExternalFilesDir(
                Environment.DIRECTORY_ALARMS).getPath() + "/" + recordName + ".amr", "1"));
        // Local id shadows the field and falls back to "0" when the stored id is empty.
        String selfUserId = PreferenceUtils.getUserValue().getId();
        if (TextUtils.isEmpty(selfUserId))
            selfUserId = "0";
        groupRecordDao.saveConversation(selfUserId, groupId,
                group.getGroupName(), group.getGroupLogo(), "[语音]", 0,
                System.currentTimeMillis(), 3, true, "1", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.intercom_title_text:
                finish();
                break;
            case R.id.send_btn:
                sendText();
                break;
            case R.id.voice_input_toggle:
                // Switches between the keyboard and press-to-talk, swapping the toggle icon and
                // the send button visibility each way.
                if (pressToTalk.isShown()) {
                    pressToTalk.setVisibility(View.INVISIBLE);
                    inputEdit.setVisibility(View.VISIBLE);
                    voiceToggle.setBackgroundResource(R.drawable.keyboard_icon);
                    sendButton.setVisibility(View.VISIBLE);
                    showKeyboard();
                } else {
                    pressToTalk.setVisibility(View.VISIBLE);
                    inputEdit.setVisibility(View.INVISIBLE);
                    voiceToggle
                            .setBackgroundResource(R.drawable.voice_input_icon);
                    sendButton.setVisibility(View.INVISIBLE);
                    hideKeyboard();
                }
                break;
            case R.id.menu_intercom:
                if (group == null) {
                    CommonUtility
                            .showToast(this, getString(R.string.device_invalide));
                    return;
                }
                // During a call, only the same group's voice chat may be reopened; another group
                // gets a toast.
                if (TelephoneCallActivity.isRunning) {
                    if (!groupId.equals(GroupVoiceChatActivity.groupId)) {
                        CommonUtility.showToast(this, "当前正在通话中");
                        return;
                    }

                } else {
                    // With no call running, a hidden group voice window is opened first. The
                    // SimpleUser fields carry group data: id is the groupId, city is confaccnum,
                    // deviceid is configid.
                    SimpleUser user = new SimpleUser();
                    user.setId(groupId);
                    user.setCity(group.getConfaccnum());
                    user.setDeviceid(group.getConfigid());
                    user.setExp(0);
                    SpeakWindowManager.addHideGroupVioce(this, user);
                }
                Intent intent = new Intent(this, GroupVoiceChatActivity.class);
                intent.putExtra("confaccnum", group.getConfaccnum());
                intent.putExtra("configId", group.getConfigid());
                intent.putExtra("groupId", group.getGroupId());
                intent.putExtra("intoGameType", "list");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", GroupVoiceChatActivity.TYPE_CREATE);
                startActivity(intent);
                break;
            case R.id.chat_info:
                Intent categoryIntent = new Intent(this, GroupInfoActivity.class);
                categoryIntent.putExtra("groupId", groupId);
                // Request code 100; onActivityResult closes this screen on result code 200.
                startActivityForResult(categoryIntent, 100);
                break;
            case R.id.voice_bar:
                Intent intent1 = new Intent(this, GroupVoiceChatActivity.class);
                intent1.putExtra("confaccnum", group.getConfaccnum());
                intent1.putExtra("configId", group.getConfigid());
                intent1.putExtra("groupId", group.getGroupId());
                intent1.putExtra("intoGameType", "list");
                intent1.putExtra("type", GroupVoiceChatActivity.TYPE_CREATE);
                startActivity(intent1);
                break;
        }
        // The base class still receives every click after the cases above.
        super.onClick(view);
    }

    /**
     * Returns false during a telephone call, so no touch is consumed, and the toast repeats for
     * each event. Otherwise it records from touch-down until release.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean flag = true;
        if (TelephoneCallActivity.isRunning) {
            CommonUtility.showToast(this, "当前正在语音通话，请结束后重试");
            flag = false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressToTalk.setBackgroundResource(R.drawable.check_blue_bg);
                    pressToTalk.setText(getString(R.string.talk_release_to_end));
                    touchStartY = event.getY();
                    showRecordPopup();
                    break;
                case MotionEvent.ACTION_UP:
                    pressToTalk.setBackgroundResource(R.drawable.check_white_bg);
                    pressToTalk.setText(getString(R.string.talk_start));

                    if (popup != null) {
                        popup.dismiss();
                    }
                    if (audioRecorder != null) {
                        // The Handler is made on the UI thread, so the runnable runs after this
                        // touch event has been handled.
                        Handler handler = new Handler();
                        handler.post(new RecordFinishRunnable(this));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressToTalk.setBackgroundResource(R.drawable.check_white_bg);
                    pressToTalk.setText(getString(R.string.talk_start));
                    if (popup != null) {
                        popup.dismiss();
                    }
                    if (audioRecorder != null) {
                        // A cancelled gesture stops the recorder and marks the recording
                        // cancelled.
                        audioRecorder.stopRecord();
                    }
                    cancelled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchY = event.getY();
                    // 手指上下滑动超过200个像素，则取消ptt
                    if (Math.abs(touchY - touchStartY) > 200) {
                        pressToTalk
                                .setText(getString(R.string.talk_release_to_cancel));
                        if (popupText != null) {
                            popupText
                                    .setText(getString(R.string.talk_release_to_cancel));
                        }
                        if (audioRecorder != null) {
                            audioRecorder.stopRecord();
                        }
                        cancelled = true;
                    }
                default:
                    break;
            }
        }
        return flag;
    }

    /** 显示软键盘 */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED raises the keyboard for the edit box when switching back from voice input.
        imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
    }

    /** 隐藏软键盘 */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    /**
     * Builds the popup once and reuses it. Each press resets its text to the slide-to-cancel hint,
     * shows it centred and starts a new recording.
     */
    public void showRecordPopup() {
        if (popup == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.popup_record, null);
            popupText = (TextView) view.findViewById(R.id.popup_text);
            popup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setFocusable(true);
            popup.setOutsideTouchable(false);
        }
        popupText.setText(getString(R.string.talk_slide_to_cancel));
        popup.showAtLocation(
                getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        startRecord();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code of 200 closes this screen, whatever the request code.
        if (200 == resultCode) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void notify(String notifyName, Object arg) {
        if ("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_NEW_MESSAGE".equals(notifyName)) {
            // Reloads messages from the database and clears this group's unread count, since the
            // chat is open.
            initData();
            RecentConversationDao.getInstance(this).clearUnread(
                    PreferenceUtils.getStringValue("userId", ""), groupId);
        } else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME".equals(notifyName)) {
            // The arg is "name$groupId", split at the last '$', so names may contain '$':
            // "Raid$Team$g42" gives "Raid$Team" and "g42". The arg must contain a '$'.
            String fromAndGroupId = arg.toString();
            String newName = fromAndGroupId.substring(0, fromAndGroupId.lastIndexOf("$"));
            String gId = fromAndGroupId.substring(fromAndGroupId.lastIndexOf("$") + 1);
            if (gId.equals(groupId)) {
                // Later sends carry the new name in their payload.
                groupName = newName;
                titleView.setText(newName);
            }
        }
    }

    @Override
    public void onAlarmTiming() {
    }
}
