/*
 * Parcelable carrier for a conference member status notice. MeetManager builds it from a notice
 * packet after answering the library, and broadcasts it under this class's own
 * ACTION_EVENT_MEET_CR_ARGS, which is distinct from the other meet classes' strings.
 */
package com.lorbenix.meet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议成员状态变化通知: 成员号码与状态。
 */
public class MeetEventNtfMembStatArgs implements Parcelable
{
	public static final String ACTION_EVENT_MEET_CR_ARGS = "com.lorbenix.meet.MeetEventNtfMembStatArgs.ACTION_EVENT_MEET_CR_ARGS";

	public static final String IM_EVENT_ARGS = "com.lorbenix.meet.MeetEventNtfMembStatArgs.IM_EVENT_ARGS";

	private String member;
	private String status;

	public MeetEventNtfMembStatArgs(String member, String status)
	{
		this.member = member;
		this.status = status;
	}

	/**
	 * Reads member then status, matching the order writeToParcel uses; both are strings, so a
	 * mistaken swap raises no error.
	 */
	public MeetEventNtfMembStatArgs(Parcel parcel)
	{
		member = parcel.readString();
		status = parcel.readString();
	}

	public String getMember()
	{
		return member;
	}

	public String getStatus()
	{
		return status;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(member);
		dest.writeString(status);
	}

	public static final Parcelable.Creator<MeetEventNtfMembStatArgs> CREATOR = new Parcelable.Creator<MeetEventNtfMembStatArgs>()
	{
		public MeetEventNtfMembStatArgs createFromParcel(Parcel source)
		{
			return new MeetEventNtfMembStatArgs(source);
		}

		public MeetEventNtfMembStatArgs[] newArray(int size)
		{
			return new MeetEventNtfMembStatArgs[size];
		}
	};
}
