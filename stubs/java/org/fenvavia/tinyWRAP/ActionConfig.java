// Stand-in for the SIP voice engine's per-request options (org.fenvavia.tinyWRAP): connects nowhere, so no SIP
// response line is ever sent.
package org.fenvavia.tinyWRAP;

public class ActionConfig {

	/** 替身不发出 SIP 应答，设置总是被接受。 */
	public boolean setResponseLine(short code, String phrase) {
		return true;
	}
}
