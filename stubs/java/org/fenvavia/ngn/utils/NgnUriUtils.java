// Stand-in for the SIP voice engine's URI helpers (org.fenvavia.ngn.utils).
package org.fenvavia.ngn.utils;

import org.fenvavia.ngn.NgnEngine;

public class NgnUriUtils {

	/**
	 * 补全为 SIP 地址：已带 sip:/sips:/tel: 的原样返回；"user@host" 前加 "sip:"；
	 * 只有用户名时补上配置的服务器地址，未配置服务器时返回 null。
	 */
	public static String makeValidSipUri(String uri) {
		if (uri == null || uri.trim().length() == 0) {
			return null;
		}
		uri = uri.trim();
		if (uri.startsWith("sip:") || uri.startsWith("sips:") || uri.startsWith("tel:")) {
			return uri;
		}
		if (uri.indexOf('@') > 0) {
			return "sip:" + uri;
		}
		String host = NgnEngine.getInstance().getConfigurationService()
				.getString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, "");
		if (host.length() == 0) {
			return null;
		}
		return "sip:" + uri + "@" + host;
	}

	/** tel: 地址中的号码（只留数字和开头的 +），没有号码时返回 null。 */
	public static String getValidPhoneNumber(String uri) {
		if (uri == null) {
			return null;
		}
		String number = uri.startsWith("tel:") ? uri.substring(4) : uri;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
				sb.append(c);
			}
		}
		return sb.length() == 0 || "+".contentEquals(sb) ? null : sb.toString();
	}

	/** 地址中的用户部分，如 "sip:1001@127.0.0.1" 得到 "1001"。 */
	public static String getDisplayName(String uri) {
		if (uri == null) {
			return null;
		}
		String name = uri;
		int colon = name.indexOf(':');
		if (colon >= 0) {
			name = name.substring(colon + 1);
		}
		int at = name.indexOf('@');
		if (at >= 0) {
			name = name.substring(0, at);
		}
		return name;
	}
}
