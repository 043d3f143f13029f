/*
 * Stateless static helper that hashes a string with MD5 for other code.
 */
package com.lorbenix.utils;

import java.security.MessageDigest;

public class MD5Util
{
	/**
	 * 返回字符串(UTF-8)的MD5, 32位小写十六进制; 出错返回空串。
	 */
	public static String MD5(String s)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				// The & 0xff makes a negative byte 0–255 and %02x pads it, so 0x0a prints "0a" and
				// 16 bytes give 32 characters; a null s fails inside the try and returns "".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
