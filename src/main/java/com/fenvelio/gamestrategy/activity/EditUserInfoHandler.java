/*
 * Applies avatar upload outcomes on the handler's thread. Message 1 stores the uploaded photo path
 * from obj in the activity's user info. Message 2 shows an upload-failed toast. Other codes are
 * ignored.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EditUserInfoHandler extends Handler {

    private final EditUserInfoActivity activity;

    EditUserInfoHandler(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.userInfo.setPhoto(msg.obj.toString());
                break;
            case 2:
                Toast.makeText(activity, "头像上传失败!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
