/*
 * Keeps the floating web view passed in at construction in a final field, and overrides none of
 * the page callbacks.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.webkit.WebViewClient;

/**
 * 通用web浮窗最先设置的页面客户端（随即被 FloatWebViewClient 替换）。
 */
class PageWebViewClient extends WebViewClient {

	final FloatCommonWebView webView;

	PageWebViewClient(FloatCommonWebView view) {
		webView = view;
	}
}
