/*
 * Carries the details of a newly announced transfer: its id, file name, total size as a long,
 * sender, file type and business type. An instance is built either from values or from a Parcel.
 * writeToParcel and readFromParcel move the six fields in one fixed order, so the object can be
 * passed through a Parcel and rebuilt by CREATOR.
 */
package com.lorbenix.ft;

import android.os.Parcel;
import android.os.Parcelable;

public class FtEventNewNtfArgs extends FtEventArgs
{
	private static final String TAG = FtEventNewNtfArgs.class.getCanonicalName();

	/**
	 * Built from the canonical class name, for example
	 * "com.lorbenix.ft.FtEventNewNtfArgs.ACTION_EVENT_NEW_NTF_ARGS".
	 */
	public static final String ACTION_EVENT_NEW_NTF_ARGS = TAG + ".ACTION_EVENT_NEW_NTF_ARGS";

	/**
	 * Re-exported from FtEventArgs so that senders and receivers can use one extra key through
	 * this class.
	 */
	public static final String FT_EVENT_ARGS = FtEventArgs.FT_EVENT_ARGS;

	private String transID;

	private String fileName;
	private long lTotalBytes;
	private String sender;
	private int fileType;
	private int busType;
	/**
	 * Values are stored as given, with no checks; the id is kept as transID.
	 */
	public FtEventNewNtfArgs(String id, String fileName, long lFileLen, String sender, int fileType, int busType)
	{
		this.transID = id;

		this.fileName = fileName;
		this.lTotalBytes = lFileLen;

		this.sender = sender;

		this.fileType = fileType;
		this.busType = busType;
	}

	public String getSender()
	{
		return this.sender;
	}

	public int getFileType()
	{
		return fileType;
	}
	
	public String getFileName()
	{
		return this.fileName;
	}

	public long getTotalByte()
	{
		return this.lTotalBytes;
	}

	public String getID()
	{
		return this.transID;
	}
	
	public int getBusType()
	{
		return this.busType;
	}
	
	/**
	 * Assigns none of this class's own fields; they are set in readFromParcel.
	 */
	public FtEventNewNtfArgs(Parcel parcel)
	{
		super(parcel);
	}

	@Override
	protected void readFromParcel(Parcel parcel)
	{
		// Must read in exactly the order writeToParcel writes: string, string, long, string, int,
		// int. A change to one side must be made on the other as well.
		this.transID = parcel.readString();
		this.fileName = parcel.readString();
		this.lTotalBytes = parcel.readLong();
		this.sender = parcel.readString();
		this.fileType = parcel.readInt();
		this.busType = parcel.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.transID);
		dest.writeString(this.fileName);
		dest.writeLong(this.lTotalBytes);
		dest.writeString(this.sender);
		dest.writeInt(this.fileType);
		dest.writeInt(this.busType);
	}

	/**
	 * Android looks up this static field by name when unparceling; createFromParcel builds each
	 * object through the Parcel constructor.
	 */
	public static final Parcelable.Creator<FtEventNewNtfArgs> CREATOR = new Parcelable.Creator<FtEventNewNtfArgs>()
	{
		public FtEventNewNtfArgs createFromParcel(Parcel source)
		{
			FtEventNewNtfArgs args = new FtEventNewNtfArgs(source);
			return args;
		}

		public FtEventNewNtfArgs[] newArray(int size)
		{
			return new FtEventNewNtfArgs[size];
		}
	};
}
