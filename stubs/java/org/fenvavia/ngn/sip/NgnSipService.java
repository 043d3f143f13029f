// Stand-in for the SIP voice engine's SIP service (org.fenvavia.ngn): registers with no server; registration succeeds
// once a user and server are configured, and the result arrives as a registration broadcast.
package org.fenvavia.ngn.sip;

import android.content.Context;

import org.fenvavia.ngn.NgnEngine;
import org.fenvavia.ngn.events.NgnRegistrationEventArgs;
import org.fenvavia.ngn.events.NgnRegistrationEventTypes;
import org.fenvavia.ngn.events.NgnStackEventArgs;
import org.fenvavia.ngn.events.NgnStackEventTypes;
import org.fenvavia.ngn.services.INgnConfigurationService;
import org.fenvavia.ngn.services.INgnSipService;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;

public class NgnSipService implements INgnSipService {
	private NgnSipStack mStack;

	@Override
	public synchronized boolean start() {
		if (mStack == null) {
			mStack = new NgnSipStack();
		}
		return true;
	}

	@Override
	public synchronized boolean stopStack() {
		if (mStack == null) {
			return false;
		}
		NgnSipStack stack = mStack;
		mStack = null;
		stack.mRegistered = false;
		stack.broadcastLater(NgnStackEventArgs.ACTION_STACK_EVENT,
				new NgnStackEventArgs(NgnStackEventTypes.STOP_OK, "协议栈已停止"));
		return true;
	}

	/** 协议栈未启动时返回 false；否则注册结果稍后以广播送达。 */
	@Override
	public synchronized boolean register(Context context) {
		if (mStack == null) {
			return false;
		}
		if (context != null) {
			mStack.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		INgnConfigurationService config = NgnEngine.getInstance().getConfigurationService();
		String impi = config.getString(NgnConfigurationEntry.IDENTITY_IMPI, "");
		String host = config.getString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, "");
		mStack.mRegistered = impi.length() > 0 && host.length() > 0;
		mStack.broadcastLater(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT, new NgnRegistrationEventArgs(
				mStack.mRegistered ? NgnRegistrationEventTypes.REGISTRATION_OK : NgnRegistrationEventTypes.REGISTRATION_NOK));
		return true;
	}

	@Override
	public synchronized boolean unRegister() {
		if (mStack == null || !mStack.mRegistered) {
			return false;
		}
		mStack.mRegistered = false;
		return true;
	}

	@Override
	public synchronized boolean isRegistered() {
		return mStack != null && mStack.mRegistered;
	}

	@Override
	public synchronized NgnSipStack getSipStack() {
		return mStack;
	}
}
