/*
 * Carries a text event for a transfer: its id, text content, sender, a result code, whether it was
 * sent or received, and a business type. Values come either from the constructor or from a Parcel,
 * and the two parcel methods keep one shared field order.
 */
package com.lorbenix.ft;

import android.os.Parcel;
import android.os.Parcelable;

public class FtEventTextArgs extends FtEventArgs
{
	/**
	 * TAG comes from FtEventNewNtfArgs, so the action is
	 * "com.lorbenix.ft.FtEventNewNtfArgs.ACTION_EVENT_TEXT_ARGS".
	 */
	private static final String TAG = FtEventNewNtfArgs.class.getCanonicalName();

	public static final String ACTION_EVENT_TEXT_ARGS = TAG + ".ACTION_EVENT_TEXT_ARGS";

	public static final String FT_EVENT_ARGS = FtEventArgs.FT_EVENT_ARGS;

	private String transID;

	private String content;
	private String sender;
	private int iRlt;
	private int iSendFlag;
	private int busType;
	/**
	 * bSend is kept as the int 1 or 0 so that it can be written with writeInt; isSend returns true
	 * only for 1.
	 */
	public FtEventTextArgs(String id, String text, String sender, int iRlt, boolean bSend, int busType)
	{
		this.transID = id;

		this.content = text;
		this.sender = sender;
		this.iRlt = iRlt;
		this.iSendFlag = bSend ? 1 : 0;
		this.busType = busType;
	}

	/**
	 * Returns the result code passed in as iRlt, unchanged.
	 */
	public int getErrCode()
	{
		return iRlt;
	}

	public String getSender()
	{
		return this.sender;
	}

	public String getContent()
	{
		return this.content;
	}

	public String getID()
	{
		return this.transID;
	}

	public boolean isSend()
	{
		return this.iSendFlag == 1;
	}
	
	public int getBusType()
	{
		return busType;
	}

	public FtEventTextArgs(Parcel parcel)
	{
		super(parcel);
	}

	@Override
	protected void readFromParcel(Parcel parcel)
	{
		// The order must match writeToParcel: three strings, then the result code, the send flag
		// and the business type.
		transID		= parcel.readString();
		content		= parcel.readString();
		sender		= parcel.readString();
		iRlt		= parcel.readInt();
		iSendFlag		= parcel.readInt();
		busType		= parcel.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(transID);
		dest.writeString(content);
		dest.writeString(sender);
		dest.writeInt(iRlt);
		dest.writeInt(iSendFlag);
		dest.writeInt(busType);
	}

	/**
	 * Required by Parcelable; each call builds the object through the Parcel constructor.
	 */
	public static final Parcelable.Creator<FtEventTextArgs> CREATOR = new Parcelable.Creator<FtEventTextArgs>()
	{
		public FtEventTextArgs createFromParcel(Parcel source)
		{
			FtEventTextArgs args = new FtEventTextArgs(source);
			return args;
		}

		public FtEventTextArgs[] newArray(int size)
		{
			return new FtEventTextArgs[size];
		}
	};
}
