/*
 * Sends gift/code with packId and the int type. It sets no result handling of its own; callers
 * supply onPost.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;

/**
 * 领取礼包码（gift/code）：packId 礼包编号，type 礼包当前状态（3 领取，4 淘号），回答 GetGiftCodeBody。
 */
public class GetGiftCodeRequestTask extends RequestTask<GetGiftCodeBody> {

	public GetGiftCodeRequestTask(Context context, View loadingView, boolean showLoadingView, String packId, int type) {
		super(context, loadingView, showLoadingView, "gift/code", GetGiftCodeBody.class);
		param("packId", packId);
		param("type", type);
	}
}
