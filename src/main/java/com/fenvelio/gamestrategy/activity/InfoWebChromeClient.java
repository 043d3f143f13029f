/*
 * Sets InfoDetailWebActivity's back button text from the page titles the WebView reports.
 */
package com.fenvelio.gamestrategy.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 资讯页标题：首页显示传入的标题，进入网页内的其他页面时显示该页标题。
 */
class InfoWebChromeClient extends WebChromeClient {

	private final InfoDetailWebActivity activity;

	InfoWebChromeClient(InfoDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// When the current url equals resolvedUrl, the activity's own title is shown instead of
		// the page title. A null resolvedUrl always shows the page title.
		if (activity.resolvedUrl != null && activity.resolvedUrl.equals(view.getUrl())) {
			activity.backButton.setText(activity.title);
		} else {
			activity.backButton.setText(title);
		}
		super.onReceivedTitle(view, title);
	}
}
