/*
 * Parcelable carrier for the result of registering an account. It is broadcast under
 * ACTION_EVENT_APPACC_ARGS, with the object in the APPACC_EVENT_ARGS extra.
 */
package com.lorbenix.loginTool;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注册帐号结果: 帐号号码与错误码(0 成功)。
 */
public class AppAccEventProgArgs implements Parcelable
{
	public static final String ACTION_EVENT_APPACC_ARGS = "com.lorbenix.loginTool.AppAccEventProgArgs.ACTION_EVENT_APPACC_ARGS";

	public static final String APPACC_EVENT_ARGS = "com.lorbenix.loginTool.AppAccEventProgArgs.APPACC_EVENT_ARGS";

	private String strNum;
	private int iErrCode;

	/**
	 * An error code of 0 means success.
	 */
	public AppAccEventProgArgs(String num, int errCode)
	{
		strNum = num;
		iErrCode = errCode;
	}

	/**
	 * Reads the number first and then the code, the same order writeToParcel writes them; changing
	 * one side alone would mix up the fields.
	 */
	public AppAccEventProgArgs(Parcel parcel)
	{
		strNum = parcel.readString();
		iErrCode = parcel.readInt();
	}

	public String getNum()
	{
		return strNum;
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

	public static final Parcelable.Creator<AppAccEventProgArgs> CREATOR = new Parcelable.Creator<AppAccEventProgArgs>()
	{
		public AppAccEventProgArgs createFromParcel(Parcel source)
		{
			return new AppAccEventProgArgs(source);
		}

		public AppAccEventProgArgs[] newArray(int size)
		{
			return new AppAccEventProgArgs[size];
		}
	};
}
