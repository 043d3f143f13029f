/*
 * Instead of downloading inside the app, hands the URL to whichever activity handles an
 * ACTION_VIEW intent for it; the agent, disposition, type and length are ignored.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 通用web浮窗中的下载链接交给浏览器下载。
 */
class DownloadListenerImpl implements DownloadListener {

	final FloatCommonWebView webView;

	DownloadListenerImpl(FloatCommonWebView view) {
		webView = view;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets startActivity work when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		webView.context.startActivity(intent);
	}
}
