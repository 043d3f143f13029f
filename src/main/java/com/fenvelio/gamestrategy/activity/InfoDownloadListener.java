/*
 * Hands WebView download requests from InfoDetailWebActivity to an ACTION_VIEW intent for the
 * download url.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 资讯页中的下载链接交给浏览器下载。
 */
class InfoDownloadListener implements DownloadListener {

	private final InfoDetailWebActivity activity;

	InfoDownloadListener(InfoDetailWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// The user agent, disposition, type and length are ignored; only the url is passed on.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
