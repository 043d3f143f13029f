/*
 * Runs an audio-only group meeting screen: onCreate registers three NotifyCenter actions and a
 * call-control broadcast receiver, posts an ongoing status-bar notification, reads the intent
 * extras and asks MeetManager to start the meeting. Results come back through notify():
 * CALL_MY_SELF auto-answers the meeting's call, FIND_MEETING_IDS carries the member list that
 * decides ownership and feeds an async member task, and an empty list or CREATE_MEETING_FAIL hangs
 * up and finishes. Static fields such as inVoiceChat, groupId and callId hold the meeting state at
 * class level, and onDestroy undoes every registration and the notification.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam.FtBusType;
import com.lorbenix.meet.MeetEventGetMembArgs;
import com.lorbenix.meet.MeetManager;
import com.lorbenix.meet.MeetManager.MeetAVMode;
import com.lorbenix.meet.MeetManager.MeetOverMode;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GroupVoiceMemberAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.fenvavia.call.TelephoneTool;

@SuppressLint({"NewApi", "ValidFragment"})
public class GroupVoiceChatActivity extends BaseActivity implements AdapterView.OnItemClickListener, INotify {

	// Set true in onCreate and reset to false only when the member query comes back empty or
	// meeting creation fails.
	public static boolean inVoiceChat = false;
	public static String groupId;
	// Compared against the "type" extra, which defaults to 0, so an intent without that extra
	// takes the create path.
	public static int TYPE_CREATE = 0;// type的值[创建群语音/加入]
	public static int TYPE_JOIN = 1;
	public static String ACTION_QUIT = "quit";
	public static String ACTION_ADD = "add";
	// Assigned only when a CALL_MY_SELF notification arrives; the hang-up paths in notify() use
	// whatever value it holds at that time.
	public static long callId;
	public static String confAccNum;

	private int meetingType;
	private String configId;

	TelephoneTool telephone;
	private BroadcastReceiver callReceiver = new CallControlReceiver(this);

	private ArrayList<String> inviteIds;

	RelativeLayout loadingView;
	private TextView loadingText;
	

	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	private Notification notification;

	// Posts notification id 3 with FLAG_ONGOING_EVENT and FLAG_NO_CLEAR so the user cannot swipe
	// it away; tapping it reopens this activity with FLAG_ACTIVITY_CLEAR_TOP, and onDestroy
	// cancels the same id 3.
	private void showCallNotification(Context context) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notification = new Notification(R.drawable.statusbar_icon, "正在语音通话", System.currentTimeMillis());
		Intent intent = new Intent();
		intent.setClass(context, GroupVoiceChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews = new RemoteViews(context.getPackageName(), R.layout.main_notification_view);
		// Follows the system 12/24-hour setting: at 14:05 the time shows "14:05" when the setting
		// is "24" and "02:05" otherwise, including when the setting is unset.
		SimpleDateFormat df = "24".equals(Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24)) ? new SimpleDateFormat(
				"HH:mm") : new SimpleDateFormat("hh:mm");
		String date = df.format(new Date(System.currentTimeMillis()));
		remoteViews.setTextViewText(R.id.notification_time, date);
		remoteViews.setTextViewText(R.id.notification_text, "正在语音通话");
		remoteViews.setTextViewText(R.id.notification_title, "群语音通话中");

		notification.contentView = remoteViews;
		notification.contentIntent = pi;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notificationManager.notify(3, notification);
	}

	TextView tipText;

	private RelativeLayout loadingContainer;
	CheckBox quietCheckBox;
	CheckBox handsFreeCheckBox;
	boolean isQuiet;
	boolean isHandsFree;
	private Button hangUpButton;

	private boolean isOwner;
	protected List<SimpleUser> members;

	private TextView strategyButton;// 直接进入攻略库
	private String intoGameType = "list";

	// Receives message 100 two seconds after a leave or removal tip is shown in onMemberChanged.
	Handler handler = new CallHandler(this);
	private GridView memberGrid;
	private GroupVoiceMemberAdapter memberAdapter;
	private TextView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voicelive);
		// These action strings must match the unregister calls in onDestroy exactly, or the
		// listener stays registered after the activity is gone.
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_MY_SELF", this);
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.FIND_MEETING_IDS", this);
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CREATE_MEETING_FAIL", this);
		telephone = TelephoneTool.getInstance();
		// Registered through CommonUtility but released with plain unregisterReceiver in
		// onDestroy.
		registerCallReceiver();
		inVoiceChat = true;
		TelephoneCallActivity.isRunning = true;
		showCallNotification(GroupVoiceChatActivity.this);
		initAndStartMeeting();
	}

	private void initAndStartMeeting() {
		confAccNum = getIntent().getStringExtra("confaccnum");
		configId = getIntent().getStringExtra("configId");
		groupId = getIntent().getStringExtra("groupId");
		intoGameType = getIntent().getStringExtra("intoGameType");
		meetingType = getIntent().getIntExtra("type", 0);
		memberGrid = (GridView) findViewById(R.id.gv_contacts);
		backButton = (TextView) findViewById(R.id.tv_left);
		tipText = (TextView) findViewById(R.id.tv_title);

		strategyButton = (TextView) findViewById(R.id.tv_right);
		loadingContainer = (RelativeLayout) findViewById(R.id.rl_mask);

		backButton.setOnClickListener(this);
		strategyButton.setOnClickListener(this);
		backButton.setText(getString(R.string.activity_label_groupvoice));

		hangUpButton = (Button) findViewById(R.id.bt_handup);

		quietCheckBox = (CheckBox) findViewById(R.id.cb_quiet);
		handsFreeCheckBox = (CheckBox) findViewById(R.id.cb_hands_free);

		hangUpButton.setOnClickListener(this);
		quietCheckBox.setOnClickListener(this);
		handsFreeCheckBox.setOnClickListener(this);

		// Binds the same rl_mask view as loadingContainer; the mask is shown before the meeting
		// starts.
		loadingView = (RelativeLayout) findViewById(R.id.rl_mask);
		loadingText = (TextView) findViewById(R.id.tv_loading_text);
		loadingText.setText("正在加入群聊中...");
		loadingView.setVisibility(View.VISIBLE);
		// On the create path an empty configId aborts with a toast and a CALL_PHONE_END broadcast,
		// which the receiver registered in onCreate listens for; the join path starts the meeting
		// without checking configId.
		if (TYPE_CREATE == meetingType) {
			if (TextUtils.isEmpty(configId)) {
				CommonUtility.showToast(this, "连接失败，请稍后再试");
				Intent intent = new Intent();
				intent.setAction("CALL_PHONE_END");
				sendBroadcast(intent);
			} else {
				MeetManager.getInstance().meetStartMeeting(null, MeetOverMode.MEET_OVER_ALL, "", configId, MeetAVMode.MEET_AV_AUDIO);
				BDebug.d("voice", "创建会议................");
			}
		} else {
			MeetManager.getInstance().meetStartMeeting(null, MeetOverMode.MEET_OVER_ALL, "", configId, MeetAVMode.MEET_AV_AUDIO);
			BDebug.d("voice", "被邀请后也创建会议................");
		}
	}

	public void registerCallReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("CALL_PHONE_ANSWER");
		filter.addAction("CALL_PHONE_END");
		filter.addAction("QUIET_BTN");
		filter.addAction("HANDS_FREE_BTN");
		CommonUtility.registerAppReceiver(this, callReceiver, filter);
	}

	// Invites every member except the current user, read from the "userId" preference. Ids go out
	// in batches of at most 10, and all batches share one msgid.
	public void inviteMembers(String nickName) {
		if (members != null && members.size() > 0) {
			if (inviteIds == null) {
				inviteIds = new ArrayList<String>();
			} else {
				inviteIds.clear();
			}
			for (int i = 0; i < members.size(); i++) {
				if (!PreferenceUtils.getStringValue("userId", "").equals(members.get(i).getId())) {
					inviteIds.add(members.get(i).getId());
				}
			}
			String msgid = UUID.randomUUID().toString();
			// send the invitation in batches of at most 10 receivers
			int page = inviteIds.size() % 10 == 0 ? 0 : 1;
			page += inviteIds.size() / 10;
			for (int i = 0; i < page; i++) {
				List<String> userIds = inviteIds.subList(10 * i, Math.min(inviteIds.size(), 10 * (i + 1)));
				// 与悬浮窗的群语音邀请（FloatSelectGroupVoiceMembersListView）同样的格式，接收方按群语音邀请处理：
				// 内容为 邀请文字{w}userId{*}会议号{*}configId{*}标识，custom 为 昵称{w}头像{w}msgid{w}标识。
				FtManager.getInstance().ftTextSend(nickName + "邀请您加入群语音{w}" + PreferenceUtils.getStringValue("userId", "") + "{*}" + confAccNum + "{*}" + configId + "{*}"
						+ CheckBroadCastReceiver.inviteJoinGroupVoiceTag, userIds.toArray(new String[0]), FtBusType.FT_BT_12N,
						PreferenceUtils.getStringValue("nickName", "") + "{w}" + PreferenceUtils.getStringValue("photoUrl", "") + "{w}" + msgid + "{w}"
								+ CheckBroadCastReceiver.inviteJoinGroupVoiceTag);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 加号格打开的选好友页交回勾选的好友：列入成员表，经 IM 向他们发出群语音邀请
		if (resultCode == RESULT_OK && data != null) {
			// Picked friends are appended to members, the grid adapter is rebuilt, and then every
			// member except the current user is invited again, including those already in the
			// meeting.
			members.addAll((List<SimpleUser>) data.getSerializableExtra("users"));
			setupMemberList();
			inviteMembers(PreferenceUtils.getStringValue("nickName", ""));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only a non-empty extra replaces intoGameType, so reopening from the notification, whose
		// intent carries no extras, keeps the earlier value.
		if (!TextUtils.isEmpty(intent.getStringExtra("intoGameType"))) {
			intoGameType = intent.getStringExtra("intoGameType");
		}

		if (memberAdapter != null) {
			memberAdapter.exitEditMode();
		}

		super.onNewIntent(intent);
	}

	protected void setupMemberList() {
		// 发起人独自在会议里时也是主持（onMemberChanged 所定）：成员后有加号格，可邀请好友
		memberAdapter = new GroupVoiceMemberAdapter(null, this, members, isOwner, groupId, false, memberGrid);
		memberGrid.setAdapter(memberAdapter);
	}

	boolean isStopped;

	@Override
	protected void onResume() {
		// isStopped lets onMemberChanged also toast leave and removal events while the screen is
		// not visible.
		isStopped = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		isStopped = true;
		super.onStop();
	}

	private void onMemberChanged(String currentMembers, String custom) {
		if (members != null && members.size() > 0) {
			// custom is "<userId>{*}<event code>"
			String kickItemId = custom.substring(0, custom.lastIndexOf("{*}"));
			String invitedItemId = custom.substring(custom.lastIndexOf("{*}") + "{*}".length(), custom.length());
			String nickName = "";
			// nickName stays empty when the id is not in members, so the tip then shows only the
			// event text.
			for (int i = 0; i < members.size(); i++) {
				if (kickItemId.equals(members.get(i).getId())) {
					nickName = members.get(i).getNickname();
				}
			}
			// Code "5" means the member was removed and "6" that they left; any other code shows
			// no tip but still updates ownership below.
			if ("5".equals(invitedItemId)) {
				tipText.setText(nickName + "被移除群聊");
				tipText.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(100, 2000L);
				if (isStopped) {
					CommonUtility.showToast(this, nickName + "被移除群聊");
				}
			} else if ("6".equals(invitedItemId)) {
				tipText.setText(nickName + " 退出群聊");
				tipText.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(100, 2000L);
				if (isStopped) {
					CommonUtility.showToast(this, nickName + "退出群聊");
				}
			}
		}

		String userId = PreferenceUtils.getStringValue("userId", "");
		// The owner is whoever is listed first: for "me,u2,u3" with userId "me", isOwner becomes
		// true.
		if (userId.equals(currentMembers.split("\\,")[0])) {
			isOwner = true;
		} else {
			isOwner = false;
		}
		// Runs even when members is still null, so the first member report also goes through this
		// task.
		GetMembAndCreateGroupTask membTask = new GetMembAndCreateGroupTask(this, this, null, false, currentMembers, custom);
		AsyncUtils.execute(membTask, new Void[0]);
	}

	@Override
	public void onBackPressed() {
		// The meeting keeps running because the task is moved to the background instead of the
		// activity finishing.
		moveTaskToBack(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:// 返回键
			moveTaskToBack(true);
			break;
		case R.id.tv_right:// 攻略库
			// intoGameType "list" opens the strategy library with type "-1"; any other value,
			// including null from a missing extra, only sends the task to the background.
			if ("list".equals(intoGameType)) {
				Intent intent = new Intent(this, NewStrategyActivity.class);
				intent.putExtra("type", "-1");
				startActivity(intent);
			} else {
				moveTaskToBack(true);
			}
			break;
		case R.id.bt_handup:
			// Hang-up is a CALL_PHONE_END broadcast, the same one sent when configId is empty.
			Intent intent = new Intent();
			intent.setAction("CALL_PHONE_END");
			sendBroadcast(intent);
			break;
		case R.id.cb_quiet:
			Intent quietIntent = new Intent();
			quietIntent.setAction("QUIET_BTN");
			quietIntent.putExtra("isQuit", isQuiet);
			// Sent through the application context, so any receiver registered for QUIET_BTN gets
			// it, including this activity's own callReceiver.
			getApplicationContext().sendBroadcast(quietIntent);
			break;
		case R.id.cb_hands_free:
			Intent freeIntent = new Intent();
			freeIntent.setAction("HANDS_FREE_BTN");
			freeIntent.putExtra("isFree", isHandsFree);
			getApplicationContext().sendBroadcast(freeIntent);
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_MY_SELF", this);
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.FIND_MEETING_IDS", this);
		NotifyCenter.getInstance().unregister("com.fenvelio.gamestrategy.notify.NotifyConstant.CREATE_MEETING_FAIL", this);
		// Must stay paired with registerCallReceiver in onCreate.
		unregisterReceiver(callReceiver);
		if (notificationManager != null) {
			notificationManager.cancel(3);
		}
		if (memberAdapter != null) {
			memberAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void notify(String action, Object arg) {
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_MY_SELF".equals(action)) {
			// arg must be a Long; the call is answered at once, the ringtone is stopped and audio
			// stays on the earpiece.
			callId = (Long) arg;
			telephone.setAVSessionContext(callId, getApplicationContext());
			telephone.acceptCall(callId);
			telephone.stopRingTone();
			telephone.setSpeakerphoneOn(callId, false);
			BDebug.d("voice", "呼叫自己................");
		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.FIND_MEETING_IDS".equals(action)) {
			MeetEventGetMembArgs e = (MeetEventGetMembArgs) arg;
			// An empty member string ends the session: it hangs up, clears inVoiceChat,
			// TelephoneCallActivity.isRunning and groupId, and finishes, following the same steps
			// as CREATE_MEETING_FAIL.
			if (TextUtils.isEmpty(e.getMembers())) {
				BDebug.d("voice", "查询群成员为空................");
				telephone.hangUp(callId);
				telephone.setSpeakerphoneOn(callId, false);
				telephone.stopRingBackTone();
				GroupVoiceChatActivity.inVoiceChat = false;
				TelephoneCallActivity.isRunning = false;
				GroupVoiceChatActivity.groupId = "";
				finish();
			} else {
				onMemberChanged(e.getMembers(), e.getCustom());
			}
		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CREATE_MEETING_FAIL".equals(action)) {
			BDebug.d("voice", "创建会议失败................");
			telephone.hangUp(callId);
			telephone.setSpeakerphoneOn(callId, false);
			telephone.stopRingBackTone();
			GroupVoiceChatActivity.inVoiceChat = false;
			TelephoneCallActivity.isRunning = false;
			GroupVoiceChatActivity.groupId = "";
			finish();
		}
	}
}
