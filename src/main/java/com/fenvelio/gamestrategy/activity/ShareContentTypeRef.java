/*
 * TypeReference subclass that carries the generic type Data<ShareContentRespBody>, so the cached
 * parameterConfig JSON parses into that type. The listener argument is only stored, and the
 * context argument is not used.
 */
package com.fenvelio.gamestrategy.activity;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;

class ShareContentTypeRef extends
        TypeReference<Data<ShareContentRespBody>> {

    private final GameCircleHotItemClickListener listener;

    ShareContentTypeRef(GameCircleHotItemClickListener listener) {
        this.listener = listener;
    }

    /** The screens that read the cached "parameterConfig" (profile rules, invite rules). */
    ShareContentTypeRef(android.content.Context context) {
        this.listener = null;
    }

}
