/*
 * Registers one dynamic BroadcastReceiver on the application context for SIP invite and messaging
 * events and forwards them to the Sipinterface given to setsSipInterFace. Invite events become
 * onIncoming, onConnected, onTermWait or onTerminated. Along the way, the receiver stores each
 * caller's number in TelephoneTool, mutes the music stream while connected, restores it afterwards
 * and turns the speakerphone off at call end. Message payloads that
 * TelephoneTool.isChangeAvSessionMsg classifies as 1, 2 or 3 become onTtcChanged. The callback
 * should be set before registering, otherwise invite events are logged and dropped.
 */
package org.fenvavia.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import org.fenvavia.ngn.NgnApplication;
import org.fenvavia.ngn.events.NgnEventArgs;
import org.fenvavia.ngn.events.NgnInviteEventArgs;
import org.fenvavia.ngn.events.NgnInviteEventTypes;
import org.fenvavia.ngn.events.NgnMessagingEventArgs;
import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.fenvavia.ngn.utils.NgnUriUtils;

/**
 * @Description: 来电广播接收器
 * 
 */
public class SipBroadCastReceiver {
	final String TAG = "SipBroadCastReceiver";
	public Sipinterface sipInterface;
	/**
	 * This is created eagerly in the static block, so getInstance never returns null.
	 */
	private static SipBroadCastReceiver receiver;
	static {
		receiver = new SipBroadCastReceiver();
	}

	private SipBroadCastReceiver() {
		m_myreceiver = null;
	}

	public static SipBroadCastReceiver getInstance() {
		return receiver;
	}

	public void registerBroadCastReceiver() {
		// The receiver object is created once and reused, so unRegister removes the same instance
		// that was registered.
		if (m_myreceiver == null) {
			m_myreceiver = new MyBroadCastReceiver(this);
		}
		IntentFilter recvFilter = new IntentFilter();
		recvFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT); // invite event
		recvFilter.addAction(NgnMessagingEventArgs.ACTION_MESSAGING_EVENT); // 短信回调
		// On API 33 and later the receiver is registered as not exported. On older versions,
		// delivery requires the sender to hold the permission named after the package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			NgnApplication.getContext().registerReceiver(m_myreceiver, recvFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			NgnApplication.getContext().registerReceiver(m_myreceiver, recvFilter, NgnApplication.getContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	public void setsSipInterFace(Sipinterface sipinterface) {
		sipInterface = sipinterface;
	}

	public void unRegister() {
		if (m_myreceiver != null) {
			NgnApplication.getContext().unregisterReceiver(m_myreceiver);
		}
	}

	static class MyBroadCastReceiver extends BroadcastReceiver {
		final SipBroadCastReceiver owner;

		MyBroadCastReceiver(SipBroadCastReceiver own) {
			owner = own;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null == intent) {
				Log.i(owner.TAG, "recv sip stack env but intent is null");
			}
			String action = intent.getAction();
			Log.i(owner.TAG, "recv sip stack env:" + action);
			if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
				final NgnInviteEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
				if (args == null) {
					Log.w(owner.TAG, "invite event, but args is null");
					return;
				}

				NgnMediaType media = args.getMediaType();
				long sessionId = args.getSessionId();
				TelephoneMediaType mediaType = new TelephoneMediaType();
				mediaType.setMeidaType(media);
				// The number is "-1" when no session exists for the id and "-2" when the session's
				// remote URI is empty. Otherwise it is the display name parsed from that URI.
				String phoneNum = "-1";
				NgnAVSession session = NgnAVSession.getSession(sessionId);
				if (null != session) {
					String name = session.getRemotePartyUri();

					if (TextUtils.isEmpty(name))
						phoneNum = "-2";
					else {
						phoneNum = NgnUriUtils.getDisplayName(name);
					}
				}
				NgnInviteEventTypes reason = args.getEventType();
				Log.i(owner.TAG, "invite event, type:" + reason + ",phoneNum:" + phoneNum + ",sessionId:" + sessionId);

				// Without a callback the event is dropped before any TelephoneTool bookkeeping or
				// volume change.
				if (null == owner.sipInterface) {
					Log.e(owner.TAG, "sip Interface is null, cannot up2ui");
					return;
				}

				AudioManager mAudioManager = null;
				if (null != context) {
					mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				}
				//挂断原因
				short sipCode = intent.getShortExtra("sipCode", (short) 0);
				TelephoneTool tt = TelephoneTool.getInstance();
				switch (reason) {
				case INCOMING:
					if (null != tt) {
						// Stores the peer number under the session id, so TERMINATED can recover
						// it after the session itself is gone.
						tt.putCalObj(sessionId, tt.new CallObjParam(phoneNum, false));
					}
					owner.sipInterface.onIncoming(phoneNum, sessionId, mediaType);
					if (null != mAudioManager && null != tt) {
						tt.adjustVolume(context);
					}
					break;
				case CONNECTED:
					owner.sipInterface.onConnected(phoneNum, sessionId, mediaType);
					if (null != mAudioManager) {
						// The music stream is muted on connect. TERMWAIT and TERMINATED set it
						// back to tt.getCurVolume().
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
					}
					break;
				case TERMWAIT:
					owner.sipInterface.onTermWait(phoneNum, sessionId, mediaType);
					if (null != mAudioManager && null != tt) {
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tt.getCurVolume(), 0);
					}
					if (null != session) {
						session.setSpeakerphoneOn(false);
					}
					break;
				case TERMINATED:
					// When the number is a placeholder, for example "-1" because the session was
					// already freed, the number stored at INCOMING replaces it.
					if (null != tt && (null == phoneNum || phoneNum.equals("-1") || phoneNum.equals("-2"))) {
						TelephoneTool.CallObjParam obj = tt.getCalObj(sessionId);
						if (null != obj) {
							phoneNum = obj.getPeerNum();
						}
					}

					owner.sipInterface.onTerminated(phoneNum, sessionId, mediaType, sipCode);
					if (null != tt) {
						// The stored entry is deleted only after the callback has used the
						// recovered number.
						tt.delCalObj(sessionId);
					}
					if (null != mAudioManager && null != tt) {
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tt.getCurVolume(), 0);
					}
					if (null != session) {
						session.setSpeakerphoneOn(false);
					}
					break;
				default:
					Log.i(owner.TAG, "not proce it:" + reason);
					break;
				}
			} else if (NgnMessagingEventArgs.ACTION_MESSAGING_EVENT.equals(action)) {
				NgnMessagingEventArgs args = (NgnMessagingEventArgs) intent.getParcelableExtra(NgnMessagingEventArgs.EXTRA_EMBEDDED);
				if (args == null) {
					Log.w(owner.TAG, "message event, but args is null");
					return;
				}
				Log.i(owner.TAG, "message event:" + args.getEventType());
				switch (args.getEventType()) {
				case INCOMING:
					byte[] bytes = args.getPayload();
					if (null != bytes) {
						// The payload is decoded with the platform default charset.
						String text = new String(bytes);
						if (null != text && text.length()>0) {
							int ttcType = TelephoneTool.isChangeAvSessionMsg(text);
							if (ttcType == 1 || ttcType == 2 || ttcType == 3) {
								// The session id argument is always 0 here, and only the change
								// type is meaningful.
								owner.sipInterface.onTtcChanged(0, ttcType);
							}
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	private MyBroadCastReceiver m_myreceiver = null;

	/**
	 * 通话事件回调（来电、接通、挂断中、已挂断、通话类型切换）。
	 */
	public interface Sipinterface {
		void onIncoming(String phoneNum, long sessionId, TelephoneMediaType mediaType);

		void onConnected(String phoneNum, long sessionId, TelephoneMediaType mediaType);

		void onTermWait(String phoneNum, long sessionId, TelephoneMediaType mediaType);

		void onTerminated(String phoneNum, long sessionId, TelephoneMediaType mediaType, short sipCode);

		void onTtcChanged(int sessionId, int ttcType);
	}
}
