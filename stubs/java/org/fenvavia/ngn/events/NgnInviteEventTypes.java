// Stand-in for the SIP voice engine's call event types (org.fenvavia.ngn.events).
package org.fenvavia.ngn.events;

public enum NgnInviteEventTypes {
	INCOMING, INPROGRESS, CONNECTED, TERMWAIT, TERMINATED
}
