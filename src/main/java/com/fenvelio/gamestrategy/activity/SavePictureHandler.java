/*
 * Turns a save outcome into UI on the handler's thread. The activity's shareContent and
 * savedPicPath are read only when the message arrives, and any code other than 200 or 100 is
 * ignored.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.fenvelio.gamestrategy.util.CommonUtility;

import java.io.File;

/**
 * 分享图标保存的结果：200 已保存，带图片和分享内容打开系统分享；100 保存失败。
 */
class SavePictureHandler extends Handler {

    private final CommonWebActivity activity;

    SavePictureHandler(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 200:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, activity.shareContent);
                // The stream is a file URI built from savedPicPath, so that path must already hold
                // the saved image when message 200 is handled.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.savedPicPath)));
                activity.startActivity(Intent.createChooser(intent, "分享"));
                break;
            case 100:
                CommonUtility.showToast(activity, "保存失败,请重试");
                break;
            default:
                break;
        }
    }
}
