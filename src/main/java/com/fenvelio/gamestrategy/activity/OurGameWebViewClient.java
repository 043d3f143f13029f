/*
 * WebViewClient that keeps every link in the same WebView: it calls loadUrl itself and returns
 * true, so the system does not open the URL elsewhere.
 */
package com.fenvelio.gamestrategy.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页游戏内的链接在本页面内打开。
 */
class OurGameWebViewClient extends WebViewClient {

	private final OurGameActivity activity;

	OurGameWebViewClient(OurGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
