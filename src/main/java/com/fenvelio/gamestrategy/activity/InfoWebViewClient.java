/*
 * Keeps link navigation inside the InfoDetailWebActivity WebView.
 */
package com.fenvelio.gamestrategy.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 资讯页内的链接在本页面内打开。
 */
class InfoWebViewClient extends WebViewClient {

	private final InfoDetailWebActivity activity;

	InfoWebViewClient(InfoDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the url here and returning true stops the system from opening it elsewhere.
		view.loadUrl(url);
		return true;
	}
}
