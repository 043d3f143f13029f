/*
 * Exposes two JavaScript-callable methods to pages in InfoDetailWebActivity's WebView.
 */
package com.fenvelio.gamestrategy.activity;

import android.webkit.JavascriptInterface;

import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.constant.IApiUrl;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 资讯页的 "version" 接口：网页读取是否显示下载按钮和用户会话（会话只给本应用服务器的页面）。
 */
class JsVersionBridge {

	private final InfoDetailWebActivity activity;

	JsVersionBridge(InfoDetailWebActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public int callIsShow() {
		// Returns 2 when the isShowDownBtn preference is true, and 1 otherwise, including when it
		// is unset.
		return PreferenceUtils.getBooleanValue("isShowDownBtn", false) ? 2 : 1;
	}

	@JavascriptInterface
	public String callUserI() {
		// The check uses pageUrl, the last url recorded at page start. Any other page gets an
		// empty string.
		return IApiUrl.isOwnPage(activity.pageUrl) ? PreferenceUtils.getStringValue(ConfigKeys.LOGIN_SESSION_KEY, "") : "";
	}
}
