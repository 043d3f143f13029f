// Stand-in for the SIP voice engine's sound service (org.fenvavia.ngn): no media, so the tones play nothing.
package org.fenvavia.ngn.services.impl;

import org.fenvavia.ngn.services.INgnSoundService;

public class NgnSoundService implements INgnSoundService {
	// 替身没有媒体，铃声和回铃音都不发声

	@Override
	public void startRingTone() {
	}

	@Override
	public void stopRingTone() {
	}

	@Override
	public void startRingBackTone() {
	}

	@Override
	public void stopRingBackTone() {
	}
}
