// Stand-in for the SIP voice engine's stack event args (org.fenvavia.ngn.events), broadcast as ACTION_STACK_EVENT.
package org.fenvavia.ngn.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NgnStackEventArgs extends NgnEventArgs {
	public static final String ACTION_STACK_EVENT = "org.fenvavia.ngn.events.ACTION_STACK_EVENT";

	private final NgnStackEventTypes mType;
	private final String mPhrase;

	public NgnStackEventArgs(NgnStackEventTypes type, String phrase) {
		mType = type;
		mPhrase = phrase;
	}

	public NgnStackEventTypes getEventType() {
		return mType;
	}

	public String getPhrase() {
		return mPhrase;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mType.name());
		dest.writeString(mPhrase);
	}

	public static final Parcelable.Creator<NgnStackEventArgs> CREATOR = new Parcelable.Creator<NgnStackEventArgs>() {
		@Override
		public NgnStackEventArgs createFromParcel(Parcel in) {
			return new NgnStackEventArgs(NgnStackEventTypes.valueOf(in.readString()), in.readString());
		}

		@Override
		public NgnStackEventArgs[] newArray(int size) {
			return new NgnStackEventArgs[size];
		}
	};
}
