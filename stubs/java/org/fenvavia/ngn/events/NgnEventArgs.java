// Stand-in for the SIP voice engine's event base class (org.fenvavia.ngn.events): the args travel in an intent extra.
package org.fenvavia.ngn.events;

import android.os.Parcelable;

public abstract class NgnEventArgs implements Parcelable {
	// 事件广播中携带事件参数的 extra 名
	public static final String EXTRA_EMBEDDED = "org.fenvavia.ngn.events.EXTRA_EMBEDDED";

	@Override
	public int describeContents() {
		return 0;
	}
}
