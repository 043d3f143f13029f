/*
 * Timer tick that, while the popup text exists, posts code 5 to the button's handler to redraw the
 * elapsed recording time.
 */
package com.fenvelio.gamestrategy.constom.window;

import java.util.TimerTask;

class FloatWindowClockTask extends TimerTask {

    final FloatWindowButton windowButton;

    FloatWindowClockTask(FloatWindowButton button) {
        windowButton = button;
    }

    @Override
    public void run() {
        if (windowButton.popupText != null) {
            windowButton.handler.sendEmptyMessage(5);
        }
    }
}
