package com.fenvelio.gamestrategy.activity;

import android.webkit.JavascriptInterface;

/**
 * The page's "share" bridge: the page hands over the share icon and text that the share button uses.
 */
final class CommonWebActivityRef {

    private final CommonWebActivity activity;

    CommonWebActivityRef(CommonWebActivity activity) {
        this.activity = activity;
    }

    // 网页设置分享图标和分享内容
    @JavascriptInterface
    public void setShareContent(String icon, String content) {
        activity.shareIcon = icon;
        activity.shareContent = content;
    }

}
