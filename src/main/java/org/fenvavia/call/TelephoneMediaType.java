/*
 * Mutable holder for one NgnMediaType; the value stays null until setMeidaType is called.
 */
package org.fenvavia.call;

import org.fenvavia.ngn.media.NgnMediaType;

/**
 * 通话的媒体类型（音频、视频或音视频），交给上层的回调。
 */
public class TelephoneMediaType {
	private NgnMediaType meidaType;

	public NgnMediaType getMeidaType() {
		return meidaType;
	}

	public void setMeidaType(NgnMediaType meidaType) {
		this.meidaType = meidaType;
	}
}
