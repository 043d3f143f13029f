/*
 * Handles the choice in the avatar source dialog. Item 0 opens the camera through the activity.
 * Item 1 starts the system image picker with request code 1. Any other index does nothing.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class EditAvatarDialogListener implements DialogInterface.OnClickListener {

    private final EditUserInfoActivity activity;

    EditAvatarDialogListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.openCamera();
                break;
            case 1:
                Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent2, 1);
                break;
        }
    }

}
