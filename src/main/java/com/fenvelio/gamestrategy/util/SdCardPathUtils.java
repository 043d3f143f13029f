/*
 * Finds a writable external storage path. It first takes the path found in /proc/mounts (or the
 * platform external storage directory) and checks it by writing and deleting a test file. If that
 * fails, it parses the "*"-separated list built from the mount command output and picks another
 * entry. An empty string means no usable path was found.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fenvelio.gamestrategy.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class SdCardPathUtils {

	public static String getRealCanUseSDcard(Context context) {

		boolean flag = true;
		String rst = "";
		String sdTST = getSDCardPath();

		// 先检测缺省路径是否能进行读写
		flag = isSdcardExist(sdTST);

		if (!flag) {
			// 再检测其他路径
			String tmpVlue = getSDCardPathEx();
			if (TextUtils.isEmpty(tmpVlue)) {
				CommonUtility.showToast(context, context.getString(R.string.sdcard_can_not_use_please_check));
				return "";
			}

			String[] arryValues = tmpVlue.split("\\*");
			if (2 == arryValues.length) {
				// If the tested path is one of the two parts, the other part is chosen; otherwise
				// the first non-empty part is.
				if (sdTST.equals(arryValues[0])) {
					sdTST = arryValues[1];
				} else if (sdTST.equals(arryValues[1])) {
					sdTST = arryValues[0];
				} else {
					if (TextUtils.isEmpty(arryValues[0])) {
						sdTST = arryValues[1];
					} else {
						sdTST = arryValues[0];
					}

				}
			} else {
				return "";
			}
		}

		rst = sdTST;
		return rst;
	}

	// 从/proc/mounts中查找sd卡路径，找不到时返回外部存储目录
	private static String getSDCardPath() {
		BufferedInputStream is = null;
		BufferedReader br = null;
		Process proc = null;
		try {
			Runtime runtime = Runtime.getRuntime();

			proc = runtime.exec("cat /proc/mounts");

			is = new BufferedInputStream(proc.getInputStream());
			br = new BufferedReader(new InputStreamReader(is));

			String line;
			while ((line = br.readLine()) != null) {
				Log.i("CommonUtil:getSDCardPath", line);

				// Takes the first line naming both sdcard and .android_secure with at least five
				// fields. A mount point of /mnt/sdcard/.android_secure returns /mnt/sdcard.
				if (line.contains("sdcard") && line.contains(".android_secure")) {

					String[] strArray = line.split(" ");
					if (strArray != null && strArray.length >= 5) {
						String result = strArray[1].replace("/.android_secure", "");
						return result;
					}
				}

				// 检查命令是否执行失败
				if (proc.waitFor() != 0 && proc.exitValue() == 1) {
					Log.e("CommonUtil:getSDCardPath", "命令执行失败!");
				}
			}

		} catch (Exception e) {
			Log.e("CommonUtil:getSDCardPath", e.toString());
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != proc) {
				proc.destroy();
			}
		}

		// Reached when no line matched or reading failed.
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		return sdcard;
	}

	/*
	 * 利用mount指令查询挂载的sd卡路径，跳过secure和asec的挂载。
	 * fat格式的路径前加*进行隔开，fuse格式的路径接在前面已有的路径后时也加*隔开。
	 */
	private static String getSDCardPathEx() {
		String rtnSdCardPath = new String();
		InputStream in;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("mount");
			in = process.getInputStream();

			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(isr);
			String tmpRs = "";
			while ((tmpRs = br.readLine()) != null) {
				if (tmpRs.contains("secure") || tmpRs.contains("asec")) {
					continue;
				}

				// A line containing both "fat" and "fuse" counts as fat. A fuse entry after another
				// entry is separated by "*" too.
				if (tmpRs.contains("fat")) {
					String[] strArray = tmpRs.split(" ");
					if (strArray != null && strArray.length > 1) {
						rtnSdCardPath += ("*" + strArray[1]);
					}
					continue;
				}

				if (tmpRs.contains("fuse")) {

					String[] strArray = tmpRs.split(" ");
					if (strArray != null && strArray.length > 1) {
						rtnSdCardPath = rtnSdCardPath.concat((rtnSdCardPath.length() > 0 ? "*" : "") + strArray[1]);
					}
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != process) {
				process.destroy();
			}
		}

		return rtnSdCardPath;

	}

	/**
	 * Writes an empty timestamped file under <sdcard>/Android/data/catch/ and deletes it. Only an
	 * exception makes the result false, so a false return from createNewFile still counts as
	 * writable.
	 */
	private static boolean isSdcardExist(String sdcard) {
		boolean flag;
		try {
			String path = sdcard + "/Android/data/catch/"
					+ new Date().getTime() + ".test";
			File file = new File(path);
			FileUtil.createParentDir(file);
			file.createNewFile();
			file.delete();
			flag = true;
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;

	}

}
