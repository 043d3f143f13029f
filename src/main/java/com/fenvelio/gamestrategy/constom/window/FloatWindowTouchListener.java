/*
 * Lets the user drag the collapsed floating button and snaps it to the nearer side edge on
 * release. Down and move events record raw positions, measured from below the status bar, and move
 * the window. Release stops any recording and clears pending position and tip messages. A move of
 * under 5 pixels then counts as a tap; any larger move saves the snapped position. While the
 * button is expanded, no dragging or snapping happens.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatWindowTouchListener implements View.OnTouchListener {

    final FloatWindowButton windowButton;

    FloatWindowTouchListener(FloatWindowButton button) {
        windowButton = button;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!windowButton.isExpanded) {
                    windowButton.offsetX = event.getX();
                    windowButton.offsetY = event.getY();
                    windowButton.downRawX = event.getRawX();
                    // Subtracting the status bar height keeps downRawY in the same frame as rawY
                    // in the move branch, so the tap test compares like values.
                    windowButton.downRawY = event.getRawY() - windowButton.getStatusBarHeight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!windowButton.isExpanded) {
                    windowButton.rawX = event.getRawX();
                    windowButton.rawY = event.getRawY() - windowButton.getStatusBarHeight();
                    windowButton.moveWindowIfDragged(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 松手（或手势被系统取消）结束长按录音并发送语音留言（没有在录音时什么也不做）
                windowButton.stopRecording();
                // Posting defers the cleanup until after this event returns; removing codes 1 and
                // 0 drops a pending tip popup and a pending position save.
                new Handler().post(new Runnable() {
                    public void run() {
                        windowButton.handler.removeMessages(1);
                        windowButton.handler.removeMessages(0);
                        if (windowButton.tipPopup != null && windowButton.tipPopup.isShowing()) {
                            windowButton.tipPopup.dismiss();
                        }
                    }
                });
                if (!windowButton.isExpanded) {
                    // A movement under 5 pixels counts as a tap; otherwise snap to the nearest side edge
                    if ((Math.abs(windowButton.downRawY - windowButton.rawY) < 5.0f)
                            && (Math.abs(windowButton.downRawX - windowButton.rawX) < 5.0f)) {
                        // A tap puts rawX and rawY back on the down position, so the window is
                        // neither moved nor saved.
                        windowButton.rawX = windowButton.downRawX;
                        windowButton.rawY = windowButton.downRawY;
                    } else {
                        // Example: with screenLong 1080 and rawX 700, 700 > 540 puts the button at
                        // x = 1080 minus its width, while rawX 300 puts it at x = 0.
                        if (windowButton.rawX > windowButton.screenLong / 2) {
                            windowButton.layoutParams.x = windowButton.screenLong - windowButton.mainButton.getWidth();
                        } else {
                            windowButton.layoutParams.x = 0;
                        }
                        windowButton.layoutParams.y = (int) windowButton.rawY;
                        windowButton.windowManager.updateViewLayout(windowButton, windowButton.layoutParams);
                        // Both coordinates are saved under keys built from the package name, and
                        // the y key is the same one the handler's code 0 writes.
                        PreferenceUtils.setIntValue(windowButton.pkgName + "xPosi",
                                windowButton.layoutParams.x);
                        PreferenceUtils.setIntValue(windowButton.pkgName + "yPosi",
                                windowButton.layoutParams.y);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-press
        // handling still run.
        return false;
    }
}
