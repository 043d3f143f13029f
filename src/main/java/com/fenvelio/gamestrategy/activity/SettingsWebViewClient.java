/*
 * Keeps every link inside the same WebView. shouldOverrideUrlLoading loads the URL itself and
 * returns true, so no other app handles it.
 */
package com.fenvelio.gamestrategy.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 活动说明页内的链接在本页面内打开。
 */
class SettingsWebViewClient extends WebViewClient {

    private final ActivityRuleActivity activity;

    SettingsWebViewClient(ActivityRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
