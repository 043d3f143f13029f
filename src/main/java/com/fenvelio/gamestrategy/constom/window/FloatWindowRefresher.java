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
        // While a call screen is running, the current speaker is saved under the logged-in user
        // and this button's "top==" slot (default "-1"), and the calling state is cleared before
        // the view is redrawn.
        if (TelephoneCallActivity.isRunning) {
            SelectSpeakerDao.getInstance(windowButton.context)
                    .saveSpeaker(PreferenceUtils.getStringValue("userId", ""), windowButton.user.getId(), windowButton.user.getNickname(), windowButton.user.getPhoto(), PreferenceUtils.getStringValue("top==" + windowButton.key, "-1"), windowButton.user.getFloatChoseType());
            FloatWindowButton.setCallingState(windowButton, false);
        }
        // With no user loaded, the default view is shown.
        if (windowButton.user != null) {
            windowButton.showUserInfo();
        } else {
            windowButton.showDefaultView();
        }
    }
}
