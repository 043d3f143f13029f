/*
 * Static helpers shared by screens and services: toasts from any thread, network and clipboard
 * access, number and time formatting, and launching pages from links and push messages. The
 * download flow runs directDown into addTask. addTask either hands the request to
 * DownloadChangeService when no DownloadManager exists, or reuses a task with the same url, or
 * adds a new one under getDownloadDir. Finished packages are opened with installApp. Saved images
 * and downloaded packages both derive their paths from getAppDownPath, so changing it moves both.
 */
package com.fenvelio.gamestrategy.util;

import android.content.ClipData;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.download.DownloadManager;
import com.fenvelio.gamestrategy.download.DownloadTask;
import com.fenvelio.gamestrategy.task.DownDataReqTask;
import com.fenvelio.gamestrategy.activity.CommonWebActivity;
import com.fenvelio.gamestrategy.activity.GameDetailActivity;
import com.fenvelio.gamestrategy.activity.SlidingMenuActivity;
import com.fenvelio.gamestrategy.download.DownloadChangeService;
import com.fenvelio.gamestrategy.service.CheckService;

import com.fenvelio.gamestrategy.util.windowmanger.MessageWindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：提示、网络、剪贴板、文件夹、时间和大小格式、QQ 群、消息跳转、后台服务。
 * 下载、安装相关的方法另见下载模块。
 */
public class CommonUtility {

	/**
	 * 显示短提示，任何线程都可调用。
	 */
	public static void showToast(final Context context, final String msg) {
		// On the main thread the toast is shown at once; otherwise a fresh main-looper Handler
		// posts it, which is why context and msg are final.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager or a null active network both count as no network.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 标题文字左边加返回箭头。
	 */
	public static void setBackImg(Context context, TextView view) {
		view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_normal, 0, 0, 0);
		// The padding is 6dp converted by dip2px, e.g. 9px at density 1.5.
		view.setCompoundDrawablePadding(dip2px(context, 6));
	}

	/**
	 * 注册只收本应用广播的接收器：API 33 起不导出；之前要求发送方持有本应用的签名权限（清单里声明并持有）。
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	public static void setClipBoard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * 应用在存储卡上的文件夹，以“/”结尾。
	 */
	public static String getAppDownPath(Context context) {
		// Root for saveBitmap and for the download folder; SdCardPathUtils chooses the storage
		// root.
		return SdCardPathUtils.getRealCanUseSDcard(context) + "/gamestrategy/";
	}

	/**
	 * 秒数显示为“分:秒”，满一小时为“时:分:秒”。
	 */
	public static String formatterSecond(int second) {
		// Minutes are taken after removing whole hours. Example: 3725 s gives h=1, m=2, s=5, so
		// "01:02:05"; 125 s gives "02:05".
		int h = second / 3600;
		int m = second % 3600 / 60;
		int s = second % 60;
		if (h > 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.CHINA, "%02d:%02d", m, s);
	}

	public static String formetFileSize(long size) {
		// Thresholds step by 1024: 1536 gives "1.50KB", while 1023 gives "1023B" with no decimals.
		// DecimalFormat is created per call, so no state is shared between threads.
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 毫秒时间显示为“N分钟前”之类，后接 suffix。
	 */
	public static String getTimestampFormat(Context context, String time, String suffix) {
		long then;
		try {
			// A time that is not a number yields only the suffix.
			then = Long.parseLong(time);
		} catch (NumberFormatException e) {
			return suffix;
		}
		// Whole minutes elapsed, truncated. For example, 59 s gives "刚刚", 90 min gives "1小时前", and
		// 2 days 5 h (3180 min) gives "2天前".
		long minutes = (System.currentTimeMillis() - then) / 60000;
		String text;
		if (minutes < 1) {
			text = "刚刚";
		} else if (minutes < 60) {
			text = minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			text = minutes / 60 + "小时前";
		} else {
			text = minutes / (60 * 24) + "天前";
		}
		return text + suffix;
	}

	/**
	 * 闹钟时间（毫秒）显示为“时:分”。
	 */
	public static String clockTimestampFormat(Context context, String time) {
		try {
			// A time that is not a number is returned unchanged; formatting uses the device's
			// default time zone.
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 6dp × 1.5 =
		// 9.0 gives 9, and 7dp × 1.5 = 10.5 gives 11.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 用手机 QQ 加入 key 对应的 QQ 群。
	 */
	public static boolean joinQQGroup(Context context, String key) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		// NEW_TASK lets a non-Activity context start the activity; if no app handles the URI,
		// startActivity throws and the toast is shown instead.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			showToast(context, "未安装手机QQ或安装的版本不支持");
			return false;
		}
	}

	/**
	 * 图片以 PNG 存到应用文件夹下的 fileName。
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
		File file = new File(getAppDownPath(context) + fileName);
		// Parent folders are created first so FileOutputStream can open the path; write errors are
		// printed and the method returns normally either way.
		FileUtil.createParentDir(file);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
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

	/**
	 * 网页里点到的链接：http 链接在应用内的网页界面打开，其他交给系统处理。
	 */
	public static void handleCommonStr(Context context, String str) {
		if (TextUtils.isEmpty(str)) {
			return;
		}
		Intent intent = new Intent();
		// Only http and https go to CommonWebActivity. Any other scheme becomes ACTION_VIEW, and
		// if no app handles it the exception is caught and printed.
		if (str.startsWith("http://") || str.startsWith("https://")) {
			intent.setClass(context, CommonWebActivity.class);
			intent.putExtra("url", str);
		} else {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(str));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开系统消息指向的界面：dataType 1 是网页（dataValue 为地址），2 是游戏详情（dataValue 为游戏编号），
	 * 其他打开主界面。msgId 不为空时一并传给界面用于回执；newTask 为 true（从浮窗打开）时网页在消息浮窗里打开，
	 * 其他界面新开任务栈。
	 */
	public static void mqttMsgType(Context context, int type, Intent intent, String dataValue, String content,
			String dataType, String msgId, boolean newTask) {
		// This check comes before the intent is touched, so in this case the passed intent is not
		// used and no activity is started.
		if ("1".equals(dataType) && newTask) {
			// 浮窗里的系统消息：网页在消息浮窗的网页层打开
			MessageWindowManager.createBigWindow(context, "", null, content, dataValue, MessageWindowManager.DETAIL_BIG_FLOAT_VIEW, true);
			return;
		}
		// A dataType other than "1" or "2", including null, falls through to SlidingMenuActivity;
		// extras already on the caller's intent are kept.
		if ("1".equals(dataType)) {
			intent.setClass(context, CommonWebActivity.class);
			intent.putExtra("url", dataValue);
			intent.putExtra("title", content);
		} else if ("2".equals(dataType)) {
			intent.setClass(context, GameDetailActivity.class);
			intent.putExtra("gid", dataValue);
		} else {
			intent.setClass(context, SlidingMenuActivity.class);
		}
		if (!TextUtils.isEmpty(msgId)) {
			intent.putExtra("msgId", msgId);
		}
		// Without newTask, starting from a non-Activity context throws, and the exception is
		// caught and printed below.
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确保后台检测服务（浮窗）在运行。
	 */
	public static void checkService(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CheckService.class);
		try {
			// startService on a running service only delivers the intent again, so repeated calls
			// are fine; a failure to start is printed.
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- 下载：加入下载、直接下载、下载统计、安装

	/**
	 * 游戏安装包的下载文件夹，以“/”结尾。
	 */
	private static String getDownloadDir(Context context) {
		return getAppDownPath(context) + "download/";
	}

	/**
	 * 把游戏安装包加入下载（存为“appName.apk”）。同一地址已在下载列表中时：已下载完就打开安装，否则只提示。
	 * 下载管理还没有建立（manager 为 null）时交给下载服务加入。
	 */
	public static void addTask(String url, String appName, Context context, String logoUrl, int type,
			String pkg, DownloadManager manager) {
		// Checks run in order: empty url, then no network, then the missing-manager case, so the
		// service path also requires a network.
		if (TextUtils.isEmpty(url)) {
			showToast(context, context.getString(R.string.download_no_url));
			return;
		}
		if (!isNetworkAvailable(context)) {
			showToast(context, context.getString(R.string.net_not_available));
			return;
		}
		if (manager == null) {
			Intent intent = new Intent();
			intent.setClass(context, DownloadChangeService.class);
			intent.putExtra("url", url);
			intent.putExtra("appName", appName);
			intent.putExtra("logoUrl", logoUrl);
			intent.putExtra("pkg", pkg);
			context.startService(intent);
			showToast(context, context.getString(R.string.download_added, appName));
			return;
		}
		// Duplicates are matched on the exact url. A match ends the method; if the finished file
		// is gone, installApp returns false and nothing else happens.
		for (DownloadTask task : manager.getTasks()) {
			if (url.equals(task.getDownloadUrl())) {
				if (task.isFinished()) {
					installApp(context, task.getFileName());
				} else {
					showToast(context, context.getString(R.string.download_in_list, appName));
				}
				return;
			}
		}
		// The new task is saved as appName + ".apk" in the download folder, with logoUrl and pkg
		// passed along.
		manager.addTask(url, appName + ".apk", getDownloadDir(context), logoUrl, pkg);
		showToast(context, context.getString(R.string.download_added, appName));
	}

	/**
	 * 直接下载一个地址的安装包（广告、活动里的下载链接），文件名取地址的最后一段。
	 */
	public static void directDown(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			showToast(context, context.getString(R.string.download_no_url));
			return;
		}
		String name = Uri.parse(url).getLastPathSegment();
		if (TextUtils.isEmpty(name)) {
			name = String.valueOf(url.hashCode());
		} else if (name.toLowerCase(Locale.US).endsWith(".apk")) {
			name = name.substring(0, name.length() - 4);
		}
		addTask(url, name, context, "", 0, "", null);
	}

	/**
	 * 上报一次下载（游戏编号 gid；版本更新时 gid 为 "-1"，带当前版本和新版本）。
	 */
	public static void setDownData(Context context, String gid, String currentVersion, String updateVersion) {
		// There is no loading view and no progress dialog, so nothing on screen changes while the
		// report is sent.
		AsyncUtils.execute(new DownDataReqTask(context, null, false, gid, currentVersion, updateVersion),
				new Void[0]);
	}

	/**
	 * 打开下载文件夹里的安装包 fileName 的安装界面；文件不存在时返回 false。
	 */
	public static boolean installApp(Context context, String fileName) {
		// fileName is resolved against getDownloadDir, the same folder addTask downloads into.
		File file = new File(getDownloadDir(context), fileName);
		if (!file.exists()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
