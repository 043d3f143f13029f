// Stand-in for the SIP voice engine's stack event types (org.fenvavia.ngn.events).
package org.fenvavia.ngn.events;

public enum NgnStackEventTypes {
	START_NOK, STOP_OK
}
