// Stand-in for the SIP voice engine's preferred video sizes (org.fenvavia.tinyWRAP), numbered from 0.
package org.fenvavia.tinyWRAP;

public enum tmedia_pref_video_size_t {
	tmedia_pref_video_size_qcif,  // 176x144
	tmedia_pref_video_size_cif,   // 352x288
	tmedia_pref_video_size_vga,   // 640x480
	tmedia_pref_video_size_720p;  // 1280x720

	/** 按编号取尺寸，编号无效时抛出 IllegalArgumentException。 */
	public static tmedia_pref_video_size_t swigToEnum(int value) {
		tmedia_pref_video_size_t[] all = values();
		if (value < 0 || value >= all.length) {
			throw new IllegalArgumentException("无效的视频尺寸编号: " + value);
		}
		return all[value];
	}
}
