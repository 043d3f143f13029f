/*
 * Overrides nothing, so WebChromeClient's default behaviour applies; it only keeps a reference to
 * the column view.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.webkit.WebChromeClient;

/**
 * 专栏离线下载时每个栏目 WebView 的 chrome 客户端。
 */
class ColumnWebChromeClient extends WebChromeClient {

	final FloatHomeColumnView columnView;

	ColumnWebChromeClient(FloatHomeColumnView view) {
		columnView = view;
	}
}
