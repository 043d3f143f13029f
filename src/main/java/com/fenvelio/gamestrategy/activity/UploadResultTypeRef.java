/*
 * TypeReference subclass that carries the FileUploadResult type for parsing the upload reply JSON.
 * The listener is only stored.
 */
package com.fenvelio.gamestrategy.activity;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.FileUploadResult;

class UploadResultTypeRef extends
        TypeReference<FileUploadResult> {

    private final AvatarUploadListener listener;

    UploadResultTypeRef(AvatarUploadListener listener) {
        this.listener = listener;
    }

}
