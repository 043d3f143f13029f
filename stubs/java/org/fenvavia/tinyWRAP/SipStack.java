// Stand-in for the SIP voice engine's native stack wrapper (org.fenvavia.tinyWRAP): no native media stack.
package org.fenvavia.tinyWRAP;

public class SipStack {

	/** 没有原生协议栈可设置，编解码只保存在配置里；总是成功。 */
	public static boolean setCodecs_2(int codecs) {
		return true;
	}
}
