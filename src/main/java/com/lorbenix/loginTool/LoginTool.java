/*
 * Static entry points for account application, login, logout and token setting. Application and
 * login check the context and the network, build a JSON request and pass it to JniFunction. The
 * code returned here only reports whether the request was handed off. Server responses arrive
 * later as broadcasts handled by LoginService. A server address passed with at least 7 characters
 * replaces the stored one for all later calls. LoginErrS maps the numeric result codes.
 */
package com.lorbenix.loginTool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lorbenix.alog.AclogManager;
import com.lorbenix.alog.AclogParam;
import com.lorbenix.jni.service.impl.JniFunction;
import com.lorbenix.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginTool {
	private static final String TAG = "LoginTool";

	/**
	 * Records pwd to username pairs whenever login is called with an empty username.
	 */
	public static Map<String, String> installDeviceID = new HashMap<String, String>();


	/* 用户账号注册 */
	public static int applayAccount(String userNum, Context context, String serverIps) {
		Log.i(TAG, "logintool applayAccount in");
		int rlt = 0;
		// 判断网络状态
		if (context == null) {
			Log.w(TAG, "context is null, err");

			rlt = LoginErrS.LOGIN_ERR_PARAM.value();
		} else if (!isNetworkAvailable(context)) {
			Log.w(TAG, "network unused");

			rlt = LoginErrS.LOGIN_ERR_NETWORK.value();
		} else {
			JSONObject jsonObj = new JSONObject();
			try {
				// The password is the MD5 of the number plus a fixed suffix, the same derivation
				// login uses.
				String userPasswordMD5 = MD5Util.MD5(userNum + "123");

				jsonObj.put("usernum", userNum);
				jsonObj.put("username", "");
				jsonObj.put("email", "");
				jsonObj.put("phone", "");
				jsonObj.put("password", userPasswordMD5);

				// 调用jni
				Log.i(TAG, "will call JniFunction.applyAccount");
				
				if (serverIps != null && serverIps.length() >= 7) {
					mServerIP = serverIps;
					Log.i(TAG, "app account, reset server ip 2:" + mServerIP);
				}
				
				rlt = JniFunction.applyAccount(mServerIP,
						mServerPort, jsonObj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "call jni applyAccount rlt is:" + rlt);

			// Only negative native results become -5; a non-negative result such as 3 is returned
			// unchanged.
			if (rlt < 0) {
				Log.e(TAG, "jniApplyAccount failed");
				rlt = LoginErrS.LOGIN_ERR_OTHER.value();
			}
		}

		return rlt;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; it returns false with no
	 * ConnectivityManager or no network entries.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null && infos.length > 0) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Default server address and port; mServerIP is overwritten by the serverIps argument of
	 * applayAccount or login.
	 */
	private static String mServerIP = "203.0.113.10";
	private static int mServerPort = 20084;

	/* 用户登录 */
	/**
	 * 登录
	 * @param pwd   作为phoneimei传入
	 * @param username
	 * @param context
	 * @param serverIps
	 * @return 0成功, -1无网络, -2参数错误, -5其他错误
	 */
	public static int login(String pwd, String username, Context context, String serverIps) {
		Log.i(TAG, "longin tool login func in");
		int rlt = 0;
		// 判断网络状态
		if (context == null) {
			Log.w(TAG, "context is null, err");
			rlt = LoginErrS.LOGIN_ERR_PARAM.value();
		} else if (!isNetworkAvailable(context)) {
			Log.w(TAG, "network unused");
			rlt = LoginErrS.LOGIN_ERR_NETWORK.value();
		} else {
			// 检查账号是否为空
			if (username == null || username.length() < 1) {
				// Empty usernames record the pair and return -2 without calling native code.
				if (null == installDeviceID) {
					installDeviceID = new HashMap<String, String>();
				}
				installDeviceID.put(pwd, username);
				Log.w(TAG, "number or psw empty");
				rlt = LoginErrS.LOGIN_ERR_PARAM.value();
			} else {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("username", username);
					jsonObj.put("password", MD5Util.MD5(username + "123"));
					jsonObj.put("loginway", 1);
					// The pwd argument is sent only as the phoneimei field.
					jsonObj.put("phoneimei", pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i(TAG, "will call JniFunction.login");

				if (serverIps != null && serverIps.length() >= 7) {
					mServerIP = serverIps;
					Log.i(TAG, "login, reset server ip 2:" + mServerIP);
				} else {
					Log.i(TAG, "login, server ips is:" + mServerIP);
				}
				rlt = JniFunction.login(mServerIP, mServerPort, jsonObj.toString());
				Log.i(TAG, "jnilogin rlt is:" + rlt);
				// Unlike applayAccount, any non-zero native result maps to -5.
				if (rlt != 0) {
					rlt = LoginErrS.LOGIN_ERR_OTHER.value();
				}
			}
		}
		return rlt;
	}

	// 注销
	public static int logout(String userID) {
		// The logged-in flag is cleared first, so heartbeats stop even when the user check below
		// fails.
		LoginService.setLogout();
		// Stays -11 when userID is null or differs from the logged-in name; otherwise it holds the
		// native logout result.
		int rlt = -11;
		if (userID != null) {
			Log.i(TAG, "userID等于 " + userID);
			if (LoginService.m_myNum.equals(userID)) {
				AclogParam aclogparam = new AclogParam(AclogManager.AlActionType.AL_ACTION_LOGOUT, "", "", "", "", 0, "", 0);
				AclogManager alm = AclogManager.getInstance();
				if( null != alm ) {
					alm.AclogWriteLog(aclogparam);
				}
				rlt = JniFunction.logout(userID);
			}
		} else {
			Log.i(TAG, "注销失败");
			Log.i(TAG, "userID等于空值null,此方法的返回值等于-11");
		}
		Log.i(TAG, "登出方法的返回值等于\t" + rlt);
		return rlt;
	}

	public static int setToken(boolean isOnline, String token) {
		int type;
		// Online tokens use type 1, offline tokens type 2.
		if (isOnline) {
			type = 1;
		} else {
			type = 2;
		}
		int rlt = JniFunction.setAuthToken(type, token);
		Log.i(TAG, "set_token flag:" + isOnline + ",rlt:" + rlt);
		return rlt;
	}

	public static enum LoginErrS {
		LOGIN_ERR_OK(0),

		LOGIN_ERR_NETWORK(-1),

		LOGIN_ERR_PARAM(-2),

		LOGIN_ERR_USERPSW_ERR(-3),
		LOGIN_ERR_USER_EXIST(-4),

		LOGIN_ERR_OTHER(-5);

		private int value = 0;

		private LoginErrS(int value) {
			this.value = value;
		}

		public int value() {
			return this.value;
		}

		/**
		 * Overloads the enum's String valueOf; unknown codes such as -7 map to LOGIN_ERR_OTHER.
		 */
		public static LoginErrS valueOf(int i) {
			switch (i) {
			case 0:
				return LOGIN_ERR_OK;
			case -1:
				return LOGIN_ERR_NETWORK;
			case -2:
				return LOGIN_ERR_PARAM;
			case -3:
				return LOGIN_ERR_USERPSW_ERR;
			case -4:
				return LOGIN_ERR_USER_EXIST;
			default:
				return LOGIN_ERR_OTHER;
			}
		}
	}
}
