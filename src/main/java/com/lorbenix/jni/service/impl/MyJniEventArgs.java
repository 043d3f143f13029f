/*
 * Wraps one string from the native library as a Parcelable so it can travel as an Intent extra.
 * writeToParcel and the Parcel constructor each handle just that one string, in the same way.
 */
package com.lorbenix.jni.service.impl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 库上报数据(去掉包类型后的内容), 随广播传给各服务。
 */
public class MyJniEventArgs implements Parcelable
{
	private String mJniData;

	public MyJniEventArgs(String strData)
	{
		mJniData = strData;
	}

	public MyJniEventArgs(Parcel parcel)
	{
		mJniData = parcel.readString();
	}

	public String getmJniData()
	{
		return mJniData;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mJniData);
	}

	/**
	 * Parcel looks up this public static CREATOR field to rebuild the object on the receiving
	 * side.
	 */
	public static final Parcelable.Creator<MyJniEventArgs> CREATOR = new Parcelable.Creator<MyJniEventArgs>()
	{
		public MyJniEventArgs createFromParcel(Parcel source)
		{
			return new MyJniEventArgs(source);
		}

		public MyJniEventArgs[] newArray(int size)
		{
			return new MyJniEventArgs[size];
		}
	};
}
