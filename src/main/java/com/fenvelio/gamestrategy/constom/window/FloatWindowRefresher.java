/*
 * Refreshes the floating button's window. While the call activity is running, it first saves the
 * current user as the selected speaker and turns the call layout off. It then shows the speak
 * window when a current user exists, and otherwise the guide window.
 */
package com.fenvelio.gamestrategy.constom.window;

import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.database.SelectSpeakerDao;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatWindowRefresher implements Runnable {

    final FloatWindowButton windowButton;

    FloatWindowRefresher(FloatWindowButton button) {
        windowButton = button;
    }

    @Override
    public void run() {
        if (TelephoneCallActivity.isRunning) {
            if (windowButton.currentUser != null) {
                // The speaker is stored under the logged-in user id and the top key for this
                // package, which defaults to "-1".
                SelectSpeakerDao.getInstance(windowButton.context)
                        .saveSpeaker(PreferenceUtils.getStringValue("userId", ""), windowButton.currentUser.getId(), windowButton.currentUser.getNickname(), windowButton.currentUser.getPhoto(), PreferenceUtils.getStringValue("top==" + windowButton.pkgName, "-1"), windowButton.currentUser.getFloatChoseType());
            }
            windowButton.updateCallLayout(false);
        }
        if (windowButton.currentUser != null) {
            windowButton.showSpeakWindow();
        } else {
            windowButton.showGuideWindow();
        }
    }
}
