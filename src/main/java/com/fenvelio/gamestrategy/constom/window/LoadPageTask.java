/*
 * A Runnable that, when its handler runs it, calls the column view's loadNextPage with the WebView
 * and page list it holds, so the first page load can be posted instead of run at once.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.webkit.WebView;

import java.util.ArrayList;

/**
 * 排在 handler 上的第一页加载：交给 loadNextPage。
 */
class LoadPageTask implements Runnable {

	final FloatHomeColumnView columnView;
	final WebView webView;
	final ArrayList<String> pages;

	LoadPageTask(FloatHomeColumnView view, WebView webView, ArrayList<String> pages) {
		columnView = view;
		this.webView = webView;
		this.pages = pages;
	}

	@Override
	public void run() {
		columnView.loadNextPage(webView, pages);
	}
}
