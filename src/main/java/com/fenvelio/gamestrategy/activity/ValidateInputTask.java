package com.fenvelio.gamestrategy.activity;

import android.widget.EditText;

import java.util.TimerTask;

/**
 * A task that shows the soft keyboard for the given field. It is posted to the activity's handler,
 * so it runs on the main thread.
 */
class ValidateInputTask extends TimerTask {
    private final EditUserInfoActivity activity;

    final EditText text;

    ValidateInputTask(EditUserInfoActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.showSoftKeyboard(text);
    }
}
