// Stand-in for the SIP voice engine's message event args (org.fenvavia.ngn.events), broadcast as ACTION_MESSAGING_EVENT.
package org.fenvavia.ngn.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NgnMessagingEventArgs extends NgnEventArgs {
	public static final String ACTION_MESSAGING_EVENT = "org.fenvavia.ngn.events.ACTION_MESSAGING_EVENT";

	private final NgnMessagingEventTypes mType;
	private final byte[] mPayload;

	public NgnMessagingEventArgs(NgnMessagingEventTypes type, byte[] payload) {
		mType = type;
		mPayload = payload;
	}

	public NgnMessagingEventTypes getEventType() {
		return mType;
	}

	public byte[] getPayload() {
		return mPayload;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mType.name());
		dest.writeByteArray(mPayload);
	}

	public static final Parcelable.Creator<NgnMessagingEventArgs> CREATOR = new Parcelable.Creator<NgnMessagingEventArgs>() {
		@Override
		public NgnMessagingEventArgs createFromParcel(Parcel in) {
			return new NgnMessagingEventArgs(NgnMessagingEventTypes.valueOf(in.readString()), in.createByteArray());
		}

		@Override
		public NgnMessagingEventArgs[] newArray(int size) {
			return new NgnMessagingEventArgs[size];
		}
	};
}
