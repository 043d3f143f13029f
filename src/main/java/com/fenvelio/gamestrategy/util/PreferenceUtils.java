/*
 * Stores app settings and the signed-in user in one private SharedPreferences file through static
 * methods. getInstance must run first, since it sets the static preferences that every other
 * method reads; the instance itself carries no state. The user is kept both as one JSON string and
 * as separate keys.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.UserInfo;

import java.util.UUID;

/**
 * 本地配置（SharedPreferences）的读写。GlobalApplication 启动时调用 getInstance 传入应用上下文，
 * 之后各处通过静态方法读写。
 */
public class PreferenceUtils {
	private static PreferenceUtils instance;
	private static SharedPreferences preferences;

	private PreferenceUtils() {
	}

	/**
	 * 绑定到传入上下文的应用的配置文件。
	 */
	public static synchronized PreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtils();
		}
		// Assigned on every call, not only when the instance is first made; until some call
		// reaches this line, the static getters and setters have nothing to read from.
		preferences = context.getApplicationContext().getSharedPreferences("gamestrategy_config", Context.MODE_PRIVATE);
		return instance;
	}

	public static String getStringValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void setStringValue(String key, String value) {
		// commit writes before returning, as in every setter here, and its boolean result is not
		// passed back to callers.
		preferences.edit().putString(key, value).commit();
	}

	public static boolean getBooleanValue(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public static void setBooleanValue(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public static int getIntValue(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static void setIntValue(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public static long getLongValue(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public static void setLongValue(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	/**
	 * 保存用户信息：整个用户存为 JSON，另把编号、昵称、头像、登录名、密码和登录状态
	 * 存在 "userId"、"nickName"、"photoUrl"、"userName"、"password"、"hasLogin" 下供各处读取。
	 */
	public static void setUserValue(UserInfo userInfo, String password, boolean hasLogin) {
		// Set on the caller's object before serializing, so the JSON copy carries the same login
		// flag as the separate key.
		userInfo.setHasLogin(hasLogin);
		// Null fields are saved as empty strings, and the score is also kept under "score".
		preferences.edit()
				.putString("userInfo", JSON.toJSONString(userInfo))
				.putString("userId", userInfo.getId() == null ? "" : userInfo.getId())
				.putString("nickName", userInfo.getNickname() == null ? "" : userInfo.getNickname())
				.putString("photoUrl", userInfo.getPhoto() == null ? "" : userInfo.getPhoto())
				.putString("userName", userInfo.getLoginName() == null ? "" : userInfo.getLoginName())
				.putString("password", password == null ? "" : password)
				.putInt("score", userInfo.getScore())
				.putBoolean("hasLogin", hasLogin)
				.commit();
	}

	/**
	 * 读取保存的用户信息，没有时返回空用户；登录状态以 "hasLogin" 为准。
	 */
	public static UserInfo getUserValue() {
		String json = preferences.getString("userInfo", "");
		// An empty or missing entry gives a fresh UserInfo instead of being parsed.
		UserInfo userInfo = TextUtils.isEmpty(json) ? new UserInfo() : JSON.parseObject(json, UserInfo.class);
		userInfo.setHasLogin(preferences.getBoolean("hasLogin", false));
		return userInfo;
	}

	/**
	 * 设备编号：首次取 ANDROID_ID（取不到时生成一个），存在 "deviceId" 下，以后不变。
	 */
	public static String getDeviceId(Context context) {
		String deviceId = preferences.getString("deviceId", "");
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Without an ANDROID_ID, a random UUID with its hyphens removed (32 hex characters) is
			// used.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString().replace("-", "");
			}
			// Once saved, later calls return this value without asking the system again.
			preferences.edit().putString("deviceId", deviceId).commit();
		}
		return deviceId;
	}
}
