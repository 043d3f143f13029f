// Stand-in for the ShareSDK QQ/Weibo sign-in service (cn.sharesdk): a sign-in platform that can't reach QQ or Weibo;
// every user-info request is reported to the listener as an error.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 1;

	private final PlatformDb mDb = new PlatformDb();
	private PlatformActionListener mListener;

	protected Platform(Context context) {
	}

	/** 本地没有已授权的帐号。 */
	public boolean isValid() {
		return false;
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

	/** 请求用户资料：替身无法连接第三方平台，通过监听器报告失败。 */
	public void showUser(String account) {
		if (mListener == null) {
			return;
		}
		String reason = ShareSDK.sInitialized ? "无法连接第三方平台，登录不可用" : "第三方登录未初始化";
		mListener.onError(this, ACTION_USER_INFOR, new IllegalStateException(reason));
	}
}
