// Stand-in for the SIP voice engine's video renderer (org.fenvavia.ngn.media): no media, so there is no frame to capture.
package org.fenvavia.ngn.media;

public class NgnProxyVideoConsumerGL {

	/** 没有视频帧可抓拍，返回 -1。 */
	public static int capVideoPic(String fileNamePath, String format) {
		return -1;
	}
}
