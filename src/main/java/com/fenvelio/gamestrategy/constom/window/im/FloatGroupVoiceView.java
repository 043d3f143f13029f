/*
 * Shows a floating group voice-call panel and drives the call through the shared TelephoneTool,
 * always addressing the call by the static GroupVoiceChatActivity.callId. The constructor
 * registers with NotifyCenter for three tags: an incoming call to self, the meeting member list,
 * and a failed meeting creation. It also registers a broadcast receiver for four call actions.
 * Button clicks do not touch the call directly: they broadcast an action that callReceiver
 * handles, so the end, mute and speaker paths are the same whether the broadcast comes from this
 * view or elsewhere in the app. Member updates go through handleMemberUpdate, which sets isSelf
 * before refreshMemberGrid builds the grid from members.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbenix.meet.MeetEventGetMembArgs;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.adapter.GroupVoiceMemberAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.List;

import org.fenvavia.call.TelephoneTool;

/**
 * 群语音界面
 *
 */
@SuppressLint("NewApi")
public class FloatGroupVoiceView extends LinearLayout implements View.OnClickListener, INotify {
	
	TextView statusText;
	private TextView closeText;
	private Button hangUpButton;
	private ImageView minimizeButton;
	private GridView memberGrid;
	
	CheckBox quietBox;
	CheckBox handsFreeBox;
	
	private Context context;
	private String groupId;
	private GroupVoiceMemberAdapter memberAdapter;
	protected List<SimpleUser> members;
	/**
	 * Compared with user.getExp() in bindViews; neither value is final, so any code can change
	 * them.
	 */
	public static int STATE_OFF = 0;
	public static int  STATE_ON = 1;
	/**
	 * Current mute and speaker states; only callReceiver flips them, and it also syncs the
	 * checkboxes from them.
	 */
	boolean isQuiet;
	boolean isHandsFree;
	private boolean isSelf;
	private SimpleUser user;
	private String custom;
	private String topSetting;
	
	TelephoneTool telephone;
	
	/**
	 * Receives message 100, which handleMemberUpdate posts two seconds after showing a member-left
	 * notice.
	 */
	Handler handler = new GroupVoiceHandler(this) ;
	
	/**
	 * Tracks the receiver so attach and detach never register it twice or unregister it when it is
	 * absent.
	 */
	private boolean receiverRegistered;
	
	public FloatGroupVoiceView(Context context, String groupId, SimpleUser user, String custom) {
		
		super(context);
		this.context = context;
		this.groupId = groupId;
		this.user = user;
		this.custom = custom;
		// Writes a static field of GroupVoiceChatActivity, so each new view overwrites the value
		// that activity sees.
		GroupVoiceChatActivity.confAccNum = user.getCity();
		LayoutInflater.from(context).inflate(R.layout.fragment_group_voice, this);
		topSetting = PreferenceUtils.getStringValue("top==" + groupId, "-1");
		//监听打电话时被叫的
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_MY_SELF", this);
		//监听开会通知
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.FIND_MEETING_IDS", this);
		//开会失败
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CREATE_MEETING_FAIL", this);
		telephone = TelephoneTool.getInstance();
		bindViews();
		// Sets receiverRegistered, so the first onAttachedToWindow does not register the receiver
		// again.
		registerCallReceiver();
	}
	
	/**
	 * 格式化成员ID与初始参数  刷新 成员列表
	 */
	private void handleMemberUpdate(String membersIds, String custom) {
		
		// custom has the form "ids{*}type", split at the last "{*}"; for "1002{*}5", optIds is
		// "1002" and optType is "5". The parameter shadows the field, and if it lacks "{*}" the
		// substring call throws.
		if (members != null && members.size() > 0) {
			String optIds = custom.substring(0, custom.lastIndexOf("{*}"));
			String optType = custom.substring(custom.lastIndexOf("{*}") + 3, custom.length());
			String memberName = "";
			for(int i=0; i<members.size(); i++){
				// The last member whose id equals optIds wins; with no match the name stays "" and
				// the notice reads only " 退出群聊".
				memberName = optIds.equals(members.get(i).getId()) ? members.get(i).getNickname() : memberName;
			}
			if("5".equals(optType) || "6".equals(optType)){
				statusText.setText(memberName + " 退出群聊");
				statusText.setVisibility(View.VISIBLE);
				// Only types 5 and 6 show the leave notice; message 100 follows after 2000 ms.
				handler.sendEmptyMessageDelayed(100, 2000);
			}
		}
		String localId = PreferenceUtils.getStringValue("userId", "");
		// Only the first comma-separated id decides isSelf. With "1001,1002" and a local userId of
		// "1001", isSelf is true.
		if (localId.equals(membersIds.split("\\,")[0])) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		// Runs even when members is null or empty, passing the raw id string and custom to the
		// join task.
		AsyncUtils.execute(new GroupVoiceJoinTask(this, this.context, null, false, membersIds, custom), new Void[0]);
	}

	/**
	 * Looks up the panel's views and makes this view the click listener for close, minimize,
	 * hang-up and both checkboxes.
	 */
	private void bindViews() {
		closeText = (TextView) findViewById(R.id.header_close);
		statusText = (TextView) findViewById(R.id.voice_status);
		closeText.setText(context.getString(R.string.btn_close));
		closeText.setOnClickListener(this);
		minimizeButton = (ImageView) findViewById(R.id.header_back);
		minimizeButton.setOnClickListener(this);
		memberGrid = (GridView) findViewById(R.id.voice_members_grid);
		hangUpButton = (Button) findViewById(R.id.voice_end_button);
		quietBox = (CheckBox) findViewById(R.id.voice_mute_checkbox);
		handsFreeBox = (CheckBox) findViewById(R.id.voice_speaker_checkbox);
		hangUpButton.setOnClickListener(this);
		quietBox.setOnClickListener(this);
		handsFreeBox.setOnClickListener(this);
		if(STATE_OFF == user.getExp()){
		}
	}
	
	public void registerCallReceiver(){
		//注册广播
		IntentFilter filter = new IntentFilter();  
		filter.addAction("CALL_PHONE_ANSWER");
		filter.addAction("CALL_PHONE_END");
		filter.addAction("QUIET_BTN");
		filter.addAction("HANDS_FREE_BTN");
		// From API 33 the receiver is registered as not exported, and below it only senders holding
		// the app's own signature permission reach it, so only broadcasts from this app reach it.
		CommonUtility.registerAppReceiver(context, callReceiver, filter);
		receiverRegistered = true;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Puts the receiver back after a detach, for example when the panel was removed by
		// header_close and later added again.
		if (!receiverRegistered) {
			registerCallReceiver();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// unregisterReceiver throws on a receiver that is not registered, hence the flag check.
		if (receiverRegistered) {
			context.unregisterReceiver(callReceiver);
			receiverRegistered = false;
		}
	}
	
	protected void refreshMemberGrid() {
		// Builds a new adapter each time from members, isSelf and the user id, so isSelf must
		// already be set for the current member list.
		memberAdapter = new GroupVoiceMemberAdapter(this, context, members, isSelf, user.getId(), true, memberGrid);
		memberGrid.setAdapter(memberAdapter);
	}

	/**
	 * 定义全局注册接受通知的回调
	 */
	@Override
	public void notify(String tag, Object arg) {
		
		//自己呼叫自己  呼叫事件
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_MY_SELF".equals(tag)) {
			
			// Accepts the call with the application context, stops the ring tone and leaves the
			// speaker off.
			telephone.setAVSessionContext(GroupVoiceChatActivity.callId, context.getApplicationContext());
			telephone.acceptCall(GroupVoiceChatActivity.callId);
			telephone.stopRingTone();
			telephone.setSpeakerphoneOn(GroupVoiceChatActivity.callId, false);
		
		//监听开会通知
		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.FIND_MEETING_IDS".equals(tag)) {
			
			// For this tag arg must be a MeetEventGetMembArgs. An empty member list ends the
			// meeting: hang up, turn the speaker off, and remove GROUP_VOICE_VIEW.
			MeetEventGetMembArgs args = (MeetEventGetMembArgs) arg;
			if (TextUtils.isEmpty(args .getMembers())) {
				
				//挂断电话
				telephone.hangUp(GroupVoiceChatActivity.callId);
				telephone.setSpeakerphoneOn(GroupVoiceChatActivity.callId, false);
				telephone.stopRingBackTone();
				
				SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.GROUP_VOICE_VIEW, true, false);
			} else {
				// A non-empty member string goes on with the meeting's custom text.
				handleMemberUpdate(args .getMembers(), args.getCustom());
			 }
			
		//开会失败
		} else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CREATE_MEETING_FAIL".equals(tag)) {
			
			// A failed meeting removes the panel with the same flags as an ended call.
			SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.GROUP_VOICE_VIEW, true, false);
		}
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.header_close :
		 
			// Detaches only this view, and the call goes on: the group chat's voice-chat bar shows
			// it again. Detaching drops the call receiver until then.
			SpeakWindowManager.mWindowManager.removeView(this);
			
			break;
			
		//创建小窗口
		case R.id.header_back :
		
			// Unlike hang-up, this passes false as the first flag and then opens the small window
			// for this group.
			SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.GROUP_VOICE_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, groupId);
			
			break;
		//关闭语音会议
		case R.id.voice_end_button: {
			
			// Hang-up only broadcasts; callReceiver does the hang-up and the window removal.
			Intent intent = new Intent();
			intent.setAction("CALL_PHONE_END");
			context.sendBroadcast(intent);
		
			break;
		}
		case R.id.voice_mute_checkbox: {
			Intent intent = new Intent();
			intent.setAction("QUIET_BTN");
			// The box has already toggled itself on click. The receiver reads no extra; it flips
			// isQuiet and sets the box from it, so the box always ends up showing the flag.
			intent.putExtra("isQuit", isQuiet);
			context.sendBroadcast(intent);
			break;
		}
		case R.id.voice_speaker_checkbox: {
			Intent intent = new Intent();
			intent.setAction("HANDS_FREE_BTN");
			intent.putExtra("isFree", isHandsFree);
			context.sendBroadcast(intent);
			break;
		}
		}
	}
	
	private BroadcastReceiver callReceiver = new BroadcastReceiver(){
		// The context parameter shadows the view's field, so the call session is set with the
		// receiver's context.
		public void onReceive(Context context, Intent intent) {
			
			// 电话接听
			if (intent.getAction().equals("CALL_PHONE_ANSWER")) {
				telephone.setAVSessionContext(GroupVoiceChatActivity.callId, context);
				telephone.acceptCall(GroupVoiceChatActivity.callId);
				telephone.stopRingTone();
				
			// 电话结束
			} else if (intent.getAction().equals("CALL_PHONE_END")) {
				// Stops both tones, hangs up, turns the speaker off and removes the panel; the
				// same steps run whichever sender ended the call.
				telephone.stopRingTone();
				telephone.hangUp(GroupVoiceChatActivity.callId);
				telephone.setSpeakerphoneOn(GroupVoiceChatActivity.callId, false);
				telephone.stopRingBackTone();
				SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.GROUP_VOICE_VIEW, true, false);
			
			// 是否静音
			} else if (intent.getAction().equals("QUIET_BTN")) {
				
				// Passes the new state before flipping; from isQuiet false the call gets true, and
				// the flag and box become true.
				telephone.ttcPauseSendStream(GroupVoiceChatActivity.callId, 1, !isQuiet);
				isQuiet = !isQuiet;
				quietBox.setChecked(isQuiet);
		
			// 是否免提
			} else if (intent.getAction().equals("HANDS_FREE_BTN")) {
				// Same pattern as mute: from isHandsFree false the speaker is turned on and the
				// box is checked.
				telephone.setSpeakerphoneOn(GroupVoiceChatActivity.callId, !isHandsFree);
				isHandsFree = !isHandsFree;
				handsFreeBox.setChecked(isHandsFree);
			}
		}
	};
}
