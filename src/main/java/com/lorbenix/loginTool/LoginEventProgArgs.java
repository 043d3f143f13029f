/*
 * Parcelable carrier for a login result. It is broadcast under ACTION_EVENT_LOGIN_ARGS, with the
 * object in the LONIN_EVENT_ARGS extra.
 */
package com.lorbenix.loginTool;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录结果: 登录号码与错误码(0 成功)。
 */
public class LoginEventProgArgs implements Parcelable
{
	public static final String ACTION_EVENT_LOGIN_ARGS = "com.lorbenix.loginTool.LoginEventProgArgs.ACTION_EVENT_LOGIN_ARGS";

	public static final String LONIN_EVENT_ARGS = "com.lorbenix.loginTool.LoginEventProgArgs.LONIN_EVENT_ARGS";

	private String strNum;
	private int iErrCode;

	public LoginEventProgArgs(String num, int errCode)
	{
		strNum = num;
		iErrCode = errCode;
	}

	/**
	 * Must read in the order writeToParcel writes, number then error code, or the fields would be
	 * swapped.
	 */
	public LoginEventProgArgs(Parcel parcel)
	{
		strNum = parcel.readString();
		iErrCode = parcel.readInt();
	}

	public String getNum()
	{
		return strNum;
	}

	/**
	 * 0 means the login succeeded.
	 */
	public int getErrCode()
	{
		return iErrCode;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(strNum);
		dest.writeInt(iErrCode);
	}

	public static final Parcelable.Creator<LoginEventProgArgs> CREATOR = new Parcelable.Creator<LoginEventProgArgs>()
	{
		public LoginEventProgArgs createFromParcel(Parcel source)
		{
			return new LoginEventProgArgs(source);
		}

		public LoginEventProgArgs[] newArray(int size)
		{
			return new LoginEventProgArgs[size];
		}
	};
}
