// Stand-in for the SIP voice engine's SIP service interface (org.fenvavia.ngn.services).
package org.fenvavia.ngn.services;

import android.content.Context;

import org.fenvavia.ngn.sip.NgnSipStack;

public interface INgnSipService {
	boolean start();

	boolean stopStack();

	boolean register(Context context);

	boolean unRegister();

	boolean isRegistered();

	NgnSipStack getSipStack();
}
