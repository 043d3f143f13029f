/*
 * Runs floating button UI updates on the handler's thread, with the message code choosing the
 * update. The codes cover saving and applying the vertical position, showing or dismissing the tip
 * popup, and updating the call timer text. They also cover a contact-failure toast, the recording
 * clock, hiding the call layouts and dismissing the recording popup.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.Date;

class FloatWindowButtonHandler extends Handler {

    final FloatWindowButton windowButton;

    FloatWindowButtonHandler(FloatWindowButton button) {
        windowButton = button;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Saves the current y under a key built from the package name, then applies the
                // layout params to the window.
                PreferenceUtils.setIntValue(windowButton.pkgName + "yPosi", windowButton.layoutParams.y);
                windowButton.windowManager.updateViewLayout(windowButton, windowButton.layoutParams);
                break;
            case 1:
                // The tip popup appears under the main button only while the button is expanded.
                if (windowButton.isExpanded) {
                    windowButton.tipPopup.showAsDropDown(windowButton.mainButton);
                }
                break;
            case 100:
                // The timer string "00:01" switches the call layout on at the first second; every
                // tick writes the text to both the single and group status labels.
                if ("00:01".equals(msg.obj.toString())) {
                    windowButton.updateCallLayout(true);
                }
                windowButton.singleStatusText.setText(msg.obj.toString());
                windowButton.groupStatusText.setText(msg.obj.toString());
                break;
            case 3:
                Toast.makeText(windowButton.context,
                        windowButton.context.getString(R.string.string_start_contact_failure), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 5:
                // recordFileName is read as a start time in milliseconds; for example, a start of
                // 1000 and a clock of 4000 give 3000 ms, formatted by timeFormat.
                long timeDiff = System.currentTimeMillis() - Long.valueOf(windowButton.recordFileName);
                windowButton.popupText.setText(windowButton.timeFormat.format(new Date(timeDiff)));
                break;
            case 7:
                windowButton.singleCallLayout.setVisibility(View.GONE);
                windowButton.groupCallLayout.setVisibility(View.GONE);
                break;
            case 6:
                try {
                    if (windowButton.recordPopup != null && windowButton.recordPopup.isShowing()) {
                        windowButton.recordPopup.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                if (windowButton.tipPopup != null && windowButton.tipPopup.isShowing()) {
                    windowButton.tipPopup.dismiss();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
