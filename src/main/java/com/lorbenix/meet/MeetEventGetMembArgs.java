/*
 * Parcelable carrier for a member query result. MeetManager fills it from a get-member reply and
 * broadcasts it under this class's own ACTION_EVENT_MEET_CR_ARGS string. The constant shares its
 * name with the other meet event classes, but its value differs because each embeds its class
 * name.
 */
package com.lorbenix.meet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询会议成员结果: 成员(逗号分隔, 第一个为主持人)、请求带的自定义串。
 */
public class MeetEventGetMembArgs implements Parcelable
{
	public static final String ACTION_EVENT_MEET_CR_ARGS = "com.lorbenix.meet.MeetEventGetMembArgs.ACTION_EVENT_MEET_CR_ARGS";

	public static final String IM_EVENT_ARGS = "com.lorbenix.meet.MeetEventGetMembArgs.IM_EVENT_ARGS";

	private String members;
	private String custom;

	public MeetEventGetMembArgs(String members, String custom)
	{
		this.members = members;
		this.custom = custom;
	}

	/**
	 * Reads members then custom, matching writeToParcel; both are strings, so a swap would go
	 * unnoticed at runtime.
	 */
	public MeetEventGetMembArgs(Parcel parcel)
	{
		members = parcel.readString();
		custom = parcel.readString();
	}

	public String getMembers()
	{
		return members;
	}

	public String getCustom()
	{
		return custom;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(members);
		dest.writeString(custom);
	}

	public static final Parcelable.Creator<MeetEventGetMembArgs> CREATOR = new Parcelable.Creator<MeetEventGetMembArgs>()
	{
		public MeetEventGetMembArgs createFromParcel(Parcel source)
		{
			return new MeetEventGetMembArgs(source);
		}

		public MeetEventGetMembArgs[] newArray(int size)
		{
			return new MeetEventGetMembArgs[size];
		}
	};
}
