/*
 * A floating voice-call panel for one peer: it shows the incoming or outgoing call layout chosen
 * by callType and turns button presses into broadcasts and TelephoneTool calls. The constructor
 * inflates the layout, reads the top value, subscribes to CALL_PHONE_TIME notices, wires the views
 * and registers SingleVoiceControlReceiver. Call-time notices arrive through notify, are formatted
 * there, and reach statusText through VoiceCallTimeHandler on the handler's thread. The receiver
 * is held only while the view is attached: it is dropped on detach and registered again on the
 * next attach.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import org.fenvavia.call.TelephoneTool;

@SuppressLint("NewApi")
public class FloatSingleVoiceView extends LinearLayout implements View.OnClickListener, INotify{

	/**
	 * Only these two values set up a layout; any other callType leaves both layouts as inflated.
	 * They match TelephoneCallActivity's TYPE_CALL_OUT (1) and TYPE_CALL_IN (0).
	 */
	public static int CALL_TYPE_OUTGOING = 1;
	public static int CALL_TYPE_INCOMING = 0;

	Context context;
    private String chatKey, topValue;
	
	// 来电界面
	private RelativeLayout incomingLayout;
	private Button hangupButton, cancelButton, answerButton;
	CheckBox quietCheck, handsFreeCheck;
	TextView statusText, nameText;
	ImageView avatarImage;
	
	// 去电界面
	private LinearLayout outgoingLayout;
	
	// 公共部件
	private TextView backText;
	private ImageView minimizeIcon;
	
	/**
	 * callType picks the layout; quietMode and handsFreeMode are sent as they stand as extras of
	 * the QUIET_BTN and HANDS_FREE_BTN broadcasts.
	 */
	int callType;
	boolean quietMode;
	boolean handsFreeMode;
	SimpleUser user;
	/**
	 * Bound to the constructing thread's looper; notify hands formatted call times to it.
	 */
	Handler uiHandler = new VoiceCallTimeHandler(this);
	TelephoneTool telephoneTool;

	public FloatSingleVoiceView(Context context, String chatKey, SimpleUser user, int callType, long callSessionId) {
		super(context);
		this.context = context;
		this.chatKey = chatKey;
		this.callType = callType;
		this.user = user;
	
		LayoutInflater.from(context).inflate(R.layout.float_voice_call_view_ex,
				this);

        topValue = PreferenceUtils.getStringValue("top=="
                + chatKey, "-1");
		// Subscribed for call-time notices, which notify turns into status text.
		NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME", this);
		telephoneTool = TelephoneTool.getInstance();
		
		initViews(callSessionId);
		registerCallReceiver();
	}

	/**
	 * 初始化控件
	 */
	private void initViews(long callSessionId) {
		
		backText = (TextView) findViewById(R.id.select_chat_title_left);
		backText.setOnClickListener(this);
		minimizeIcon = (ImageView) findViewById(R.id.select_chat_title_left_exit);
		minimizeIcon.setOnClickListener(this);
		
		incomingLayout = (RelativeLayout) findViewById(R.id.receive_layout);
		outgoingLayout = (LinearLayout) findViewById(R.id.send_layout);
		statusText = (TextView) findViewById(R.id.status_text);
		nameText = (TextView) findViewById(R.id.name_text);
		hangupButton = (Button) findViewById(R.id.btn_hangup);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		answerButton = (Button) findViewById(R.id.btn_answer);
		quietCheck = (CheckBox) findViewById(R.id.btn_quiet);
		handsFreeCheck = (CheckBox) findViewById(R.id.btn_hands_free);
		avatarImage = (ImageView) findViewById(R.id.avatar_image);
		
		hangupButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		handsFreeCheck.setOnClickListener(this);
		quietCheck.setOnClickListener(this);

		// Outgoing calls fetch the peer's details in the background through
		// SingleVoiceUserInfoTask; incoming calls show the given user's nickname and circular
		// photo, with default_icon as fallback, at once.
		if(CALL_TYPE_OUTGOING == callType){
			fetchUserInfo(user.getId());
		} else if(CALL_TYPE_INCOMING == callType){
			nameText.setText(user.getNickname());
			ImageUtils.with(context).loadCirCleImage(user.getPhoto(), avatarImage, R.drawable.default_icon);
		}

		refreshCallLayout();
	}
	
	private void fetchUserInfo(String userId){
		AsyncUtils.execute(new SingleVoiceUserInfoTask(this, context, null, false, userId), new Void[0]);
	}
	
	/**
	 * Re-applies the layout from callType on each call; outgoing shows the send layout with the
	 * waiting-for-answer text.
	 */
	final void refreshCallLayout(){
		if (CALL_TYPE_OUTGOING == callType) {
			this.incomingLayout.setVisibility(View.GONE);
			this.outgoingLayout.setVisibility(View.VISIBLE);
			this.statusText.setText(context.getString(R.string.voice_call_wait_answering));
			
		} else if (CALL_TYPE_INCOMING == callType) {
			this.incomingLayout.setVisibility(View.VISIBLE);
			this.outgoingLayout.setVisibility(View.GONE);
			statusText.setText(context.getString(R.string.voice_call_wait_receiving));
			
		} 
	}
	
	/**
	 * Listens for answer, end, quiet and hands-free broadcasts through SingleVoiceControlReceiver
	 * and marks it registered.
	 */
	public void registerCallReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("CALL_PHONE_ANSWER");
		filter.addAction("CALL_PHONE_END");
		filter.addAction("QUIET_BTN");
		filter.addAction("HANDS_FREE_BTN");
		CommonUtility.registerAppReceiver(context, callReceiver, filter);
		callReceiverRegistered = true;
	}
	
	/**
	 * Declared after the constructor but initialised before the constructor body runs, so it
	 * already exists when the constructor registers it.
	 */
	private BroadcastReceiver callReceiver = new SingleVoiceControlReceiver(this);

	private boolean callReceiverRegistered;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor registers once; this registers again only after a detach has removed the
		// receiver.
		if (!callReceiverRegistered) {
			registerCallReceiver();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detaching drops the receiver, so a removed window hears no call broadcasts until it is
		// attached again.
		if (callReceiverRegistered) {
			context.unregisterReceiver(callReceiver);
			callReceiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	public void notify(String tag, Object obj) {
		if("com.fenvelio.gamestrategy.notify.NotifyConstant.CALL_PHONE_TIME".equals(tag)){
		
			Message msg = new Message();
			msg.what = VoiceCallTimeHandler.CALL_TIME;
			// The notice carries an Integer, formatted by formatterSecond here; the handler only
			// displays the text.
			msg.obj = CommonUtility.formatterSecond((Integer) obj);
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.select_chat_title_left:
			// Back removes this view straight from SpeakWindowManager's window manager, without
			// the small guide window that the minimize button shows.
			SpeakWindowManager.mWindowManager.removeView(this);
			break;
		// 缩小
		case R.id.select_chat_title_left_exit:
			SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.SINGLE_VOICE_VIEW, false, false);
			GuideWindowManager.createSmallWindow(context, chatKey);
			break;
		// 免提
		case R.id.btn_hands_free:
			Intent intent = new Intent();
			intent.setAction("HANDS_FREE_BTN");
			// Sends the current handsFreeMode as held in this view under isFree; the quiet button
			// does the same with quietMode under isQuit.
			intent.putExtra("isFree", handsFreeMode);
			context.sendBroadcast(intent);
			break;
		// 静音
		case R.id.btn_quiet:
			Intent quitIntent = new Intent();
			quitIntent.setAction("QUIET_BTN");
			quitIntent.putExtra("isQuit", quietMode);
			context.sendBroadcast(quitIntent);
			break;
		// 接听
		case R.id.btn_answer:
			// The AV session context is set before the call is accepted on TelephoneCallActivity's
			// session; then the ring tone stops, the speaker is turned off and CALL_PHONE_ANSWER
			// is broadcast, an action this view's own receiver also filters for.
			telephoneTool.
				setAVSessionContext(TelephoneCallActivity.sessionId, context.getApplicationContext());
			telephoneTool.acceptCall(TelephoneCallActivity.sessionId);
			telephoneTool.stopRingTone();
		
	    	telephoneTool.setSpeakerphoneOn(TelephoneCallActivity.sessionId, false);
			
			Intent receiverIntent = new Intent();
			receiverIntent.setAction("CALL_PHONE_ANSWER");
			context.sendBroadcast(receiverIntent);
			break;
		case R.id.btn_cancel:
			Intent closeIntent = new Intent();
			closeIntent.setAction("CALL_PHONE_END");
			// Cancel ends the call with state 2 and time 0, while hang-up below uses state 1 and
			// the running tick count; both stop the global ticker after broadcasting.
			closeIntent.putExtra("state", 2);
			closeIntent.putExtra("time", 0);
			context.sendBroadcast(closeIntent);
			GlobalApplication.stopTicker();
			break;
		case R.id.btn_hangup:
			Intent endIntent = new Intent();
			endIntent.setAction("CALL_PHONE_END");
			endIntent.putExtra("state", 1);
			endIntent.putExtra("time", GlobalApplication.tickCount);
			context.sendBroadcast(endIntent);
			GlobalApplication.stopTicker();
			break;
		default:
			break;
		}
	}
}
