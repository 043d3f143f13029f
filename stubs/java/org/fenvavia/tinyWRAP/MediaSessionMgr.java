// Stand-in for the SIP voice engine's native media defaults (org.fenvavia.tinyWRAP): no media, settings are accepted.
package org.fenvavia.tinyWRAP;

public class MediaSessionMgr {

	/** 替身没有视频，接受任何尺寸。 */
	public static boolean defaultsSetPrefVideoSize(tmedia_pref_video_size_t size) {
		return size != null;
	}

	/** 替身没有视频，接受任何帧率。 */
	public static boolean defaultsSetVideoFps(int fps) {
		return true;
	}
}
