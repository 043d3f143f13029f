/*
 * Abstract Parcelable base whose Parcel constructor fills fields by calling the subclass's
 * readFromParcel.
 */
package com.lorbenix.ft;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件传输事件参数的基类: 随广播传递, 子类按同一顺序读写自己的字段。
 */
public abstract class FtEventArgs implements Parcelable
{
	/** 广播里事件参数的 extra 键 */
	public static final String FT_EVENT_ARGS = "com.lorbenix.ft.FtEventArgs.FT_EVENT_ARGS";

	public FtEventArgs()
	{
	}

	public FtEventArgs(Parcel parcel)
	{
		// Runs before subclass field initializers, so a subclass field given an initializer would
		// overwrite the value read here.
		readFromParcel(parcel);
	}

	protected abstract void readFromParcel(Parcel parcel);

	@Override
	public int describeContents()
	{
		return 0;
	}
}
