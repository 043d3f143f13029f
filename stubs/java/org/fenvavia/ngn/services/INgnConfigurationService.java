// Stand-in for the SIP voice engine's configuration service interface (org.fenvavia.ngn.services).
package org.fenvavia.ngn.services;

public interface INgnConfigurationService {
	boolean putString(String entry, String value);

	boolean putInt(String entry, int value);

	String getString(String entry, String defaultValue);

	int getInt(String entry, int defaultValue);

	boolean commit();
}
