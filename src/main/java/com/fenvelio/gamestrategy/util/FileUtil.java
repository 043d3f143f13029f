package com.fenvelio.gamestrategy.util;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 文件工具。
 */
public class FileUtil {

	public static void createParentDir(File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/**
	 * 内容的 MD5，32 位小写十六进制。
	 */
	public static String getMD5(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(System.currentTimeMillis());
		}
	}

	public static boolean writeBytesToFile(File file, byte[] data) {
		createParentDir(file);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
