// Stand-in for the SIP voice engine (org.fenvavia.ngn): holds the SIP, configuration and sound services; no media.
package org.fenvavia.ngn;

import org.fenvavia.ngn.services.INgnConfigurationService;
import org.fenvavia.ngn.services.INgnSipService;
import org.fenvavia.ngn.services.INgnSoundService;
import org.fenvavia.ngn.services.impl.NgnConfigurationService;
import org.fenvavia.ngn.services.impl.NgnSoundService;
import org.fenvavia.ngn.sip.NgnSipService;

public class NgnEngine {
	private static NgnEngine sInstance;

	private final INgnConfigurationService mConfigurationService = new NgnConfigurationService();
	private final INgnSipService mSipService = new NgnSipService();
	private final INgnSoundService mSoundService = new NgnSoundService();
	private boolean mStarted;

	public static synchronized NgnEngine getInstance() {
		if (sInstance == null) {
			sInstance = new NgnEngine();
		}
		return sInstance;
	}

	/** 启动引擎和协议栈。 */
	public synchronized boolean start() {
		if (!mStarted) {
			mStarted = mSipService.start();
		}
		return mStarted;
	}

	/** 停止协议栈和引擎。 */
	public synchronized boolean stop() {
		if (mStarted) {
			mSipService.stopStack();
			mStarted = false;
		}
		return true;
	}

	public synchronized boolean isStarted() {
		return mStarted;
	}

	public INgnSipService getSipService() {
		return mSipService;
	}

	public INgnConfigurationService getConfigurationService() {
		return mConfigurationService;
	}

	public INgnSoundService getSoundService() {
		return mSoundService;
	}
}
