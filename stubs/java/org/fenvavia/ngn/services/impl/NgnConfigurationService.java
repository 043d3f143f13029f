// Stand-in for the SIP voice engine's configuration service (org.fenvavia.ngn): settings kept in memory.
package org.fenvavia.ngn.services.impl;

import java.util.HashMap;
import java.util.Map;

import org.fenvavia.ngn.services.INgnConfigurationService;

public class NgnConfigurationService implements INgnConfigurationService {
	private final Map<String, String> mValues = new HashMap<String, String>();

	@Override
	public synchronized boolean putString(String entry, String value) {
		mValues.put(entry, value);
		return true;
	}

	@Override
	public synchronized boolean putInt(String entry, int value) {
		mValues.put(entry, Integer.toString(value));
		return true;
	}

	@Override
	public synchronized String getString(String entry, String defaultValue) {
		String value = mValues.get(entry);
		return value == null ? defaultValue : value;
	}

	@Override
	public synchronized int getInt(String entry, int defaultValue) {
		String value = mValues.get(entry);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** 配置只保存在内存里，提交总是成功。 */
	@Override
	public boolean commit() {
		return true;
	}
}
