/*
 * Parcelable carrier for the SIP details that were fetched. It is broadcast under
 * ACTION_EVENT_PERS_SIP_ARGS with the object in the IM_EVENT_ARGS extra. The parcel holds three
 * strings and then the int result.
 */
package com.lorbenix.pers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取的 sip 信息: 地址、端口、号码与结果码(0 成功)。
 */
public class PersEventSipInfoArgs implements Parcelable
{
	public static final String ACTION_EVENT_PERS_SIP_ARGS = "com.lorbenix.pers.PersEventSipInfoArgs.ACTION_EVENT_PERS_SIP_ARGS";

	public static final String IM_EVENT_ARGS = "com.lorbenix.pers.PersEventSipInfoArgs.IM_EVENT_ARGS";

	private String sipAddr;
	private String sipPort;
	private String sipPhone;
	private int result;

	public PersEventSipInfoArgs(String sipAddr, String sipPort, String sipPhone, int result)
	{
		this.sipAddr = sipAddr;
		this.sipPort = sipPort;
		this.sipPhone = sipPhone;
		this.result = result;
	}

	/**
	 * Must read address, port, phone and then result, exactly as writeToParcel writes them; the
	 * three strings would swap silently if the order drifted.
	 */
	public PersEventSipInfoArgs(Parcel parcel)
	{
		sipAddr = parcel.readString();
		sipPort = parcel.readString();
		sipPhone = parcel.readString();
		result = parcel.readInt();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(sipAddr);
		dest.writeString(sipPort);
		dest.writeString(sipPhone);
		dest.writeInt(result);
	}

	public static final Parcelable.Creator<PersEventSipInfoArgs> CREATOR = new Parcelable.Creator<PersEventSipInfoArgs>()
	{
		public PersEventSipInfoArgs createFromParcel(Parcel source)
		{
			return new PersEventSipInfoArgs(source);
		}

		public PersEventSipInfoArgs[] newArray(int size)
		{
			return new PersEventSipInfoArgs[size];
		}
	};
}
