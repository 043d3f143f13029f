/*
 * Carries a transfer ID and an end flag through a Parcel, so a progress event can travel in a
 * broadcast under FT_EVENT_ARGS.
 */
package com.lorbenix.ft;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件传输进度: 传输ID, 是否结束(1 结束, 成败看 FtParam 的错误码)。
 */
public class FtEventProgArgs extends FtEventArgs
{
	public static final String ACTION_EVENT_PROG_ARGS = "com.lorbenix.ft.FtEventProgArgs.ACTION_EVENT_PROG_ARGS";

	public static final String FT_EVENT_ARGS = FtEventArgs.FT_EVENT_ARGS;

	private String transID;
	private int iEnd;

	public FtEventProgArgs(String id, boolean bEnd)
	{
		this.transID = id;
		// Stored as 1 or 0 so it can be written with writeInt.
		this.iEnd = bEnd ? 1 : 0;
	}

	public FtEventProgArgs(Parcel parcel)
	{
		super(parcel);
	}

	public String getID()
	{
		return transID;
	}

	public int isEnd()
	{
		return iEnd;
	}

	@Override
	protected void readFromParcel(Parcel parcel)
	{
		transID = parcel.readString();
		iEnd = parcel.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Write order must match readFromParcel: the string first, then the int.
		dest.writeString(transID);
		dest.writeInt(iEnd);
	}

	/**
	 * Android uses CREATOR to rebuild the object from the broadcast's Parcel through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<FtEventProgArgs> CREATOR = new Parcelable.Creator<FtEventProgArgs>()
	{
		public FtEventProgArgs createFromParcel(Parcel source)
		{
			return new FtEventProgArgs(source);
		}

		public FtEventProgArgs[] newArray(int size)
		{
			return new FtEventProgArgs[size];
		}
	};
}
