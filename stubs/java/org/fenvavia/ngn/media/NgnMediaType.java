// Stand-in for the SIP voice engine's media types (org.fenvavia.ngn.media).
package org.fenvavia.ngn.media;

public enum NgnMediaType {
	Audio, Video, AudioVideo;

	/** 带视频的类型（视频或音视频）。 */
	public static boolean isAudioVideoType(NgnMediaType type) {
		return type == Video || type == AudioVideo;
	}
}
