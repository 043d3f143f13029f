/*
 * Handles the gift code reply on GiftDetailActivity. On 200 it updates the pack, sets
 * resultChanged, rebinds and copies the code to the clipboard. Otherwise it runs the login check
 * and shows the message.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;
import com.fenvelio.gamestrategy.task.GetGiftCodeRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 礼品详情界面领取/淘号：成功后显示领到的礼包码并复制，结果标记为已改变；失败时提示服务器的原因。
 */
class GiftExchangeTask extends GetGiftCodeRequestTask {

	final GiftDetailActivity activity;

	GiftExchangeTask(GiftDetailActivity activity, Context context, View loadingView, boolean showLoadingView,
			String packId, int type, int status) {
		super(context, loadingView, showLoadingView, packId, type);
		this.activity = activity;
	}

	@Override
	public void onPost(boolean ok, Data<GetGiftCodeBody> data, String msg) {
		if (ok && data.getHead().getSt() == 200) {
			GetGiftCodeBody body = data.getBody();
			// A reply with a pack list replaces the whole pack with its first entry. Without one,
			// only the code is set and the existing pack's status becomes 1.
			if (body.getPacks() != null && body.getPacks().size() > 0) {
				activity.pack = body.getPacks().get(0);
			} else {
				activity.pack.setPackcode(body.getPackcode());
				activity.pack.setStatus(1);
			}
			activity.resultChanged = true;
			activity.bindData();
			CommonUtility.setClipBoard(activity, body.getPackcode());
			CommonUtility.showToast(activity, activity.getString(R.string.copy_packcode_success));
		} else {
			handleLoginStatus(data);
			CommonUtility.showToast(activity, msg);
		}
	}
}
