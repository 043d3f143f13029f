/*
 * Holds server addresses as static fields that are filled once from string resources.
 */
package com.fenvelio.gamestrategy.constant;

import android.content.Context;

import com.fenvelio.gamestrategy.R;

/**
 * 服务器地址，取自字符串资源 api_base_url（以“/”结尾）和 im_host。
 * 用到前先调用 init（程序启动、BaseActivity 和请求任务都会调用）。
 */
public class IApiUrl {

	/** 接口地址，请求路径接在后面。 */
	public static String BASE_URL;

	/** 即时通讯、语音服务器的主机。 */
	public static String URL_IM;

	/** URL_CHECK 的缺省值。 */
	public static String LAI67;

	/** 会话检查地址，退出程序时恢复为 LAI67。 */
	public static String URL_CHECK;

	/** 页面是否来自本应用的服务器：网页接口只把用户会话交给这样的页面。 */
	public static boolean isOwnPage(String url) {
		// Only a URL starting with BASE_URL counts as an own page, and before init the result is
		// always false because BASE_URL is still null.
		return url != null && BASE_URL != null && url.startsWith(BASE_URL);
	}

	public static synchronized void init(Context context) {
		// Once BASE_URL is set, later calls return at once, so a URL_CHECK changed elsewhere is
		// not reset; synchronized stops two first calls from both loading.
		if (BASE_URL != null) {
			return;
		}
		BASE_URL = context.getString(R.string.api_base_url);
		URL_IM = context.getString(R.string.im_host);
		LAI67 = BASE_URL + "session/check";
		URL_CHECK = LAI67;
	}
}
