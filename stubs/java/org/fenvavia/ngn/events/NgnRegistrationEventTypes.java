// Stand-in for the SIP voice engine's registration event types (org.fenvavia.ngn.events).
package org.fenvavia.ngn.events;

public enum NgnRegistrationEventTypes {
	REGISTRATION_OK, REGISTRATION_NOK
}
