/*
 * Listens for a broadcast with the action CALL_PHONE_END and then switches the floating button's
 * call layout off; other actions are ignored.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FloatWindowCallEndReceiver extends BroadcastReceiver {

    final FloatWindowButton windowButton;

    FloatWindowCallEndReceiver(FloatWindowButton button) {
        windowButton = button;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("CALL_PHONE_END".equals(action)) {
            windowButton.updateCallLayout(false);
        }
    }
}
