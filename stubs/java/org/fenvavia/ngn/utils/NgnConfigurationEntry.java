// Stand-in for the SIP voice engine's configuration keys (org.fenvavia.ngn.utils).
package org.fenvavia.ngn.utils;

import org.fenvavia.tinyWRAP.tdav_codec_id_t;

public class NgnConfigurationEntry {
	public static final String IDENTITY_IMPI = "identity.impi";
	public static final String IDENTITY_IMPU = "identity.impu";
	public static final String IDENTITY_PASSWORD = "identity.password";
	public static final String NETWORK_REALM = "network.realm";
	public static final String NETWORK_PCSCF_HOST = "network.pcscf.host";
	public static final String NETWORK_PCSCF_PORT = "network.pcscf.port";
	public static final String GENERAL_ENUM_DOMAIN = "general.enum.domain";
	public static final String MEDIA_CODECS = "media.codecs";

	// 默认编解码：PCMU 和 PCMA
	public static final int DEFAULT_MEDIA_CODECS = tdav_codec_id_t.tdav_codec_id_pcmu.swigValue()
			| tdav_codec_id_t.tdav_codec_id_pcma.swigValue();
}
