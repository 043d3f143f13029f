// Stand-in for the SIP voice engine's camera producer (org.fenvavia.ngn.media): no media, no camera is ever opened.
package org.fenvavia.ngn.media;

public class NgnCameraProducer {

	/** 替身从不打开摄像头，没有要释放的。 */
	public static void releaseCamera() {
	}
}
