// Stand-in for the SIP voice engine's codec bits (org.fenvavia.tinyWRAP): the codecs the app names, one bit each.
package org.fenvavia.tinyWRAP;

public enum tdav_codec_id_t {
	tdav_codec_id_pcmu(1 << 0),
	tdav_codec_id_pcma(1 << 1);

	private final int mValue;

	tdav_codec_id_t(int value) {
		mValue = value;
	}

	public int swigValue() {
		return mValue;
	}
}
