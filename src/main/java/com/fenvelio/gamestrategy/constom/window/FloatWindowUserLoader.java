/*
 * Loads the saved speaker for the logged-in user and the given top key, defaulting to "-1", into
 * the button's current user. It then shows the tip popup with that user's nickname when a user was
 * found and the popup is not already showing.
 */
package com.fenvelio.gamestrategy.constom.window;

import com.fenvelio.gamestrategy.database.SelectSpeakerDao;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatWindowUserLoader implements Runnable {

    final FloatWindowButton windowButton;

    final String topKey;

    FloatWindowUserLoader(FloatWindowButton button, String key) {
        windowButton = button;
        topKey = key;
    }

    @Override
    public void run() {
        windowButton.currentUser = SelectSpeakerDao.getInstance(windowButton.context).getSpeaker(PreferenceUtils.getStringValue("userId", ""),
                PreferenceUtils.getStringValue("top==" + topKey, "-1"));
        if ((windowButton.currentUser != null) && (windowButton.tipPopup == null || !windowButton.tipPopup.isShowing())) {
            windowButton.showTipPopup(windowButton, windowButton.currentUser.getNickname());
        }
    }
}
