/*
 * Parcelable carrier for the result of starting a conference. MeetManager fills it from a
 * start-meeting reply and broadcasts it under ACTION_EVENT_MEET_CR_ARGS, with the object in the
 * IM_EVENT_ARGS extra.
 */
package com.lorbenix.meet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开会结果: 结果码(0 成功)与会议号。
 */
public class MeetEventCreateArgs implements Parcelable
{
	public static final String ACTION_EVENT_MEET_CR_ARGS = "com.lorbenix.meet.MeetEventCreateArgs.ACTION_EVENT_MEET_CR_ARGS";

	public static final String IM_EVENT_ARGS = "com.lorbenix.meet.MeetEventCreateArgs.IM_EVENT_ARGS";

	private int result;
	private String confID;

	public MeetEventCreateArgs(int result, String confID)
	{
		this.result = result;
		this.confID = confID;
	}

	/**
	 * Reads the result then the conference ID, the same order writeToParcel writes them.
	 */
	public MeetEventCreateArgs(Parcel parcel)
	{
		result = parcel.readInt();
		confID = parcel.readString();
	}

	public int getResult()
	{
		return result;
	}

	public String getConfID()
	{
		return confID;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(result);
		dest.writeString(confID);
	}

	public static final Parcelable.Creator<MeetEventCreateArgs> CREATOR = new Parcelable.Creator<MeetEventCreateArgs>()
	{
		public MeetEventCreateArgs createFromParcel(Parcel source)
		{
			return new MeetEventCreateArgs(source);
		}

		public MeetEventCreateArgs[] newArray(int size)
		{
			return new MeetEventCreateArgs[size];
		}
	};
}
