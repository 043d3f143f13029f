// Stand-in for the SIP voice engine's message event types (org.fenvavia.ngn.events).
package org.fenvavia.ngn.events;

public enum NgnMessagingEventTypes {
	INCOMING
}
