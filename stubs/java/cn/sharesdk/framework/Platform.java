// Stand-in for the ShareSDK QQ/Weibo sign-in service (cn.sharesdk): a sign-in platform that can't reach QQ or Weibo.
// Its user-info request is answered from the account that the platform's own app on this device is signed in with
// (set by setDeviceAccount, standing for the user signing in to QQ/Weibo outside this app): with one, the account
// is authorized (kept in the app's preferences, as ShareSDK keeps it) and reported through onComplete; without
// one, the request is reported through onError.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 1;

	static final String[] FIELDS = {"userId", "userName", "userIcon", "userGender"};

	private final SharedPreferences device;
	private final PlatformDb mDb;
	private PlatformActionListener mListener;

	protected Platform(Context context) {
		device = context.getSharedPreferences("sharesdk_device", Context.MODE_PRIVATE);
		mDb = new PlatformDb(context.getSharedPreferences("sharesdk_auth", Context.MODE_PRIVATE),
				getClass().getSimpleName());
	}

	/** 本机上该平台客户端登录的帐号（id、昵称、头像、性别），即用户在本应用之外登录 QQ/微博。 */
	public static void setDeviceAccount(Context context, Class<? extends Platform> platform, String... values) {
		SharedPreferences.Editor e = context.getSharedPreferences("sharesdk_device", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < FIELDS.length; i++) {
			e.putString(platform.getSimpleName() + "." + FIELDS[i], i < values.length ? values[i] : "");
		}
		e.commit();
	}

	/** 本地有已授权的帐号。 */
	public boolean isValid() {
		return mDb.getUserId().length() > 0;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	/** 替身没有客户端可做单点登录，设置不起作用。 */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** 请求用户资料：本机客户端登录着帐号时授权并报告资料，否则通过监听器报告失败。 */
	public void showUser(String account) {
		if (mListener == null) {
			return;
		}
		String name = getClass().getSimpleName();
		if (device.getString(name + ".userId", "").length() == 0) {
			String reason = ShareSDK.sInitialized ? "本机没有登录的帐号，无法授权" : "第三方登录未初始化";
			mListener.onError(this, ACTION_USER_INFOR, new IllegalStateException(reason));
			return;
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		for (String field : FIELDS) {
			res.put(field, device.getString(name + "." + field, ""));
		}
		mDb.save(res);
		mListener.onComplete(this, ACTION_USER_INFOR, res);
	}
}
