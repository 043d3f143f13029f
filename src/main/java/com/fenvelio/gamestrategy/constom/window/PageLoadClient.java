/*
 * When a WebView finishes a page, checks that the head of the page list equals the view's tag. It
 * then marks that address cached in preferences under "loadURl" plus the address, and asks the
 * column view to go on with loadNextPage.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * 离线下载中一页加载完：记下该页已缓存（"loadURl"+地址），再由 loadNextPage 接着下一页。
 */
class PageLoadClient extends WebViewClient {

	final FloatHomeColumnView columnView;
	final ArrayList<String> pages;

	PageLoadClient(FloatHomeColumnView view, ArrayList<String> pages) {
		columnView = view;
		this.pages = pages;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// An empty list ends the chain, and a finish whose list head does not equal the view's tag
		// is ignored.
		if (pages.size() > 0 && pages.get(0).equals(view.getTag())) {
			PreferenceUtils.setStringValue("loadURl" + pages.get(0), "1");
			columnView.loadNextPage(view, pages);
		}
	}
}
