/*
 * Receives the outcome of an avatar file upload and forwards it to the edit-profile screen's
 * handler as a message. Success sends what 1 with the uploaded file's path in obj. Failure sends
 * what 2. The JSON reply is parsed into a FileUploadResult through UploadResultTypeRef.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.FileUploadResult;
import com.fenvelio.gamestrategy.util.FileUpload;

class AvatarUploadListener implements FileUpload.IUploadLinstener {

    private final EditUserInfoActivity activity;

    AvatarUploadListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String reason) {
        Message msg = new Message();
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String result) {
        Message msg = new Message();
        TypeReference<FileUploadResult> typeReference = new UploadResultTypeRef(this);
        FileUploadResult fileUploadResult = JSON.parseObject(result, typeReference);
        msg.what = 1;
        msg.obj = fileUploadResult.getFilePath();
        activity.handler.sendMessage(msg);
    }

}
