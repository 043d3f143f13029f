// Stand-in for the SIP voice engine's SIP MESSAGE session (org.fenvavia.ngn.sip): connects nowhere, so a text sent
// reaches no one.
package org.fenvavia.ngn.sip;

public class NgnMessagingSession {
	private final NgnSipStack mStack;

	private NgnMessagingSession(NgnSipStack stack) {
		mStack = stack;
	}

	public static NgnMessagingSession createOutgoingSession(NgnSipStack sipStack, String remoteUri) {
		return sipStack == null ? null : new NgnMessagingSession(sipStack);
	}

	/** 协议栈已注册时收下消息（返回 true）；替身没有对端，消息不会送达任何人。 */
	public boolean sendTextMessage(String text, String contentType) {
		return mStack.mRegistered;
	}

	public static void releaseSession(NgnMessagingSession session) {
	}
}
