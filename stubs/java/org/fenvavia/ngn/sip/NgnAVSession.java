// Stand-in for the SIP voice engine's audio/video call session (org.fenvavia.ngn.sip): no media; a call placed moves
// to in-progress and then in-call, a call delivered by the far end rings until accepted, a hang-up ends it, and each
// change is sent as a call event broadcast.
package org.fenvavia.ngn.sip;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenvavia.ngn.events.NgnInviteEventArgs;
import org.fenvavia.ngn.events.NgnInviteEventTypes;
import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.tinyWRAP.ActionConfig;

public class NgnAVSession {
	private static final Map<Long, NgnAVSession> sSessions = new LinkedHashMap<Long, NgnAVSession>();
	private static long sNextId = 1;

	private final long mId;
	private final NgnSipStack mStack;
	private final NgnMediaType mMediaType;
	// 本方呼出的会话为 true，对方打来的为 false
	private boolean mOutgoing = true;
	// 创建者持有一个引用，计数归零时会话销毁
	private int mRefCount = 1;
	// null：未呼叫；呼出依次为 INPROGRESS、CONNECTED、TERMINATED；呼入依次为 INCOMING、CONNECTED、TERMINATED
	private NgnInviteEventTypes mState;
	private String mRemotePartyUri;
	private boolean mSpeakerOn;

	private NgnAVSession(long id, NgnSipStack stack, NgnMediaType mediaType) {
		mId = id;
		mStack = stack;
		mMediaType = mediaType;
	}

	public static NgnAVSession createOutgoingSession(NgnSipStack sipStack, NgnMediaType mediaType) {
		synchronized (sSessions) {
			NgnAVSession session = new NgnAVSession(sNextId++, sipStack, mediaType);
			sSessions.put(session.mId, session);
			return session;
		}
	}

	/**
	 * 对端打来电话（真实引擎里由 SIP 服务器送来的 INVITE）：需协议栈已注册；建立呼入会话并广播 INCOMING。
	 * 替身没有网络，由扮演对端的一方（测试）调用。返回会话 id，未注册时返回 -1。
	 */
	public static long receiveCall(NgnSipStack sipStack, String remoteUri, NgnMediaType mediaType) {
		if (sipStack == null || !sipStack.mRegistered) {
			return -1;
		}
		NgnAVSession session = createOutgoingSession(sipStack, mediaType);
		synchronized (session) {
			session.mOutgoing = false;
			session.mRemotePartyUri = remoteUri;
			session.mState = NgnInviteEventTypes.INCOMING;
		}
		sipStack.broadcastLater(NgnInviteEventArgs.ACTION_INVITE_EVENT,
				new NgnInviteEventArgs(session.mId, NgnInviteEventTypes.INCOMING, mediaType));
		return session.mId;
	}

	public static NgnAVSession getSession(long id) {
		synchronized (sSessions) {
			return sSessions.get(id);
		}
	}

	public static int getSize() {
		synchronized (sSessions) {
			return sSessions.size();
		}
	}

	public static boolean hasActiveSession() {
		synchronized (sSessions) {
			for (NgnAVSession session : sSessions.values()) {
				if (session.isActive()) {
					return true;
				}
			}
			return false;
		}
	}

	public static void releaseSession(NgnAVSession session) {
		if (session != null) {
			session.decRef();
		}
	}

	public long getId() {
		return mId;
	}

	public NgnMediaType getMediaType() {
		return mMediaType;
	}

	public synchronized String getRemotePartyUri() {
		return mRemotePartyUri;
	}

	public synchronized void setRemotePartyUri(String uri) {
		mRemotePartyUri = uri;
	}

	/** 替身不发 SIP 请求，本端地址无处可用。 */
	public void setFromUri(String uri) {
	}

	public void incRef() {
		synchronized (sSessions) {
			mRefCount++;
		}
	}

	public void decRef() {
		synchronized (sSessions) {
			if (--mRefCount <= 0) {
				sSessions.remove(mId);
			}
		}
	}

	/**
	 * 发起呼叫：需协议栈已注册且会话未呼叫过。随后依次广播 INPROGRESS 和 CONNECTED
	 * （替身没有对端，呼叫视为已接通），期间挂断则不再接通。
	 */
	public synchronized boolean makeCall(String remoteUri) {
		if (mState != null || mStack == null || !mStack.mRegistered) {
			return false;
		}
		mRemotePartyUri = remoteUri;
		mState = NgnInviteEventTypes.INPROGRESS;
		mStack.broadcastLater(NgnInviteEventArgs.ACTION_INVITE_EVENT,
				new NgnInviteEventArgs(mId, NgnInviteEventTypes.INPROGRESS, mMediaType));
		mStack.runLater(new Runnable() {
			@Override
			public void run() {
				synchronized (NgnAVSession.this) {
					if (mState != NgnInviteEventTypes.INPROGRESS) {
						return;
					}
					mState = NgnInviteEventTypes.CONNECTED;
				}
				mStack.broadcast(NgnInviteEventArgs.ACTION_INVITE_EVENT,
						new NgnInviteEventArgs(mId, NgnInviteEventTypes.CONNECTED, mMediaType));
			}
		});
		return true;
	}

	/** 接听振铃中的呼入会话：随后广播 CONNECTED。其他会话不可接听。 */
	public synchronized boolean acceptCall() {
		if (mOutgoing || mState != NgnInviteEventTypes.INCOMING) {
			return false;
		}
		mState = NgnInviteEventTypes.CONNECTED;
		mStack.broadcastLater(NgnInviteEventArgs.ACTION_INVITE_EVENT,
				new NgnInviteEventArgs(mId, NgnInviteEventTypes.CONNECTED, mMediaType));
		return true;
	}

	/** 结束进行中、振铃中或已接通的呼叫，随后广播 TERMINATED。 */
	public synchronized boolean hangUpCall(ActionConfig config) {
		if (!isActive()) {
			return false;
		}
		mState = NgnInviteEventTypes.TERMINATED;
		mStack.broadcastLater(NgnInviteEventArgs.ACTION_INVITE_EVENT,
				new NgnInviteEventArgs(mId, NgnInviteEventTypes.TERMINATED, mMediaType));
		return true;
	}

	public synchronized boolean isActive() {
		return mState == NgnInviteEventTypes.INPROGRESS || mState == NgnInviteEventTypes.INCOMING
				|| mState == NgnInviteEventTypes.CONNECTED;
	}

	public synchronized boolean isConnected() {
		return mState == NgnInviteEventTypes.CONNECTED;
	}

	public synchronized boolean isOutgoing() {
		return mOutgoing;
	}

	public synchronized void setSpeakerphoneOn(boolean on) {
		mSpeakerOn = on;
	}

	public synchronized boolean isSpeakerOn() {
		return mSpeakerOn;
	}

	// 以下为媒体控制：替身没有音视频流和摄像头，调用不产生效果

	public void setContext(Context context) {
	}

	public void pauseAudioProduce(boolean pause) {
	}

	public void pauseVideoProduce(boolean pause) {
	}

	public void setSendingVideo(boolean sending) {
	}

	public void setRotation(int rotation) {
	}

	public void toggleCamera() {
	}

	/** 没有摄像头，旋转补偿失败，返回 -1。 */
	public int compensCamRotation(boolean enable) {
		return -1;
	}

	/** 没有本地视频，返回 null。 */
	public View startVideoProducerPreview() {
		return null;
	}

	/** 没有远端视频，返回 null。 */
	public View startVideoConsumerPreview() {
		return null;
	}
}
