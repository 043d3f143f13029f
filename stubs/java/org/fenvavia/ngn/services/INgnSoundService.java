// Stand-in for the SIP voice engine's sound service interface (org.fenvavia.ngn.services): ring and ring-back tones.
package org.fenvavia.ngn.services;

public interface INgnSoundService {
	void startRingTone();

	void stopRingTone();

	void startRingBackTone();

	void stopRingBackTone();
}
