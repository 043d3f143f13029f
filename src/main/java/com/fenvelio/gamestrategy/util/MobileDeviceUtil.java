/*
 * Answers a few device questions for the rest of the app: screen size in pixels, the installed
 * version code, hiding the soft keyboard and the kind of active network. Instance methods share
 * the one Context kept by the lazily built singleton, while getNetType is static and uses the
 * Context passed to it.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备信息：屏幕尺寸、版本号、网络类型、软键盘。
 */
public class MobileDeviceUtil {

	private static MobileDeviceUtil instance;

	private final Context context;

	private MobileDeviceUtil(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is stored and later arguments are ignored; the application
	 * context is kept in place of a passed Activity whenever one is available.
	 */
	public static synchronized MobileDeviceUtil getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new MobileDeviceUtil(app != null ? app : context);
		}
		return instance;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public int getVersonCode() {
		try {
			// Any failure of the package lookup yields 0 instead of an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public void closeSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The window token comes from the given view, so the view needs to be attached to a
			// window for the keyboard to close.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 当前网络类型："WIFI"、"MOBILE"，没有网络时为 ""。
	 */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		// 按网络类型判断 WiFi（类型名只作显示用）
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
	}
}
