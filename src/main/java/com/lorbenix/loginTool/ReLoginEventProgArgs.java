/*
 * Empty Parcelable whose arrival alone signals that the account was logged in elsewhere. It is
 * broadcast under its own ACTION_EVENT_LOGIN_ARGS string, which differs from LoginEventProgArgs'
 * string because each embeds its class name.
 */
package com.lorbenix.loginTool;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帐号在别处登录的通知(不带数据)。
 */
public class ReLoginEventProgArgs implements Parcelable
{
	public static final String ACTION_EVENT_LOGIN_ARGS = "com.lorbenix.loginTool.ReLoginEventProgArgs.ACTION_EVENT_LOGIN_ARGS";

	public static final String LONIN_EVENT_ARGS = "com.lorbenix.loginTool.ReLoginEventProgArgs.LONIN_EVENT_ARGS";

	public ReLoginEventProgArgs()
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

	/**
	 * Nothing is written, so a new instance is built without reading from the parcel.
	 */
	public static final Parcelable.Creator<ReLoginEventProgArgs> CREATOR = new Parcelable.Creator<ReLoginEventProgArgs>()
	{
		public ReLoginEventProgArgs createFromParcel(Parcel source)
		{
			return new ReLoginEventProgArgs();
		}

		public ReLoginEventProgArgs[] newArray(int size)
		{
			return new ReLoginEventProgArgs[size];
		}
	};
}
