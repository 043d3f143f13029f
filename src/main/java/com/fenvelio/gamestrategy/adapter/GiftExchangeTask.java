/*
 * Handles the result of the gift-code request started from a GiftMianAdapter row. The adapter's
 * progress view is hidden first in every case. On a response with head status 200 it swaps the
 * row's pack for the first pack the server returned, redraws and opens the code dialog; otherwise
 * it passes the response to handleLoginStatus and toasts the message.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.task.GetGiftCodeRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 礼包列表行上的领取/淘号：成功后换上新的礼包状态并弹出礼包码对话框（淘号时带兑换按钮）。
 */
class GiftExchangeTask extends GetGiftCodeRequestTask {

	final GiftMianAdapter adapter;

	final int index;

	final Pack pack;

	final int status;

	GiftExchangeTask(GiftMianAdapter adapter, Context context, View loadingView, boolean showLoadingView,
			String packId, int type, int index, Pack pack, int status) {
		super(context, loadingView, showLoadingView, packId, type);
		this.adapter = adapter;
		this.index = index;
		this.pack = pack;
		this.status = status;
	}

	@Override
	public void onPost(boolean ok, Data<GetGiftCodeBody> data, String msg) {
		adapter.progressView.setVisibility(View.GONE);
		// A response that arrived but carries any other head status is handled as a failure.
		if (ok && data.getHead().getSt() == 200) {
			GetGiftCodeBody body = data.getBody();
			// Skipped when no pack came back or index is past the current list; e.g. index 5 with
			// three packs keeps the list as is but still opens the dialog.
			if (body.getPacks() != null && body.getPacks().size() > 0 && index < adapter.packs.size()) {
				adapter.packs.set(index, body.getPacks().get(0));
			}
			adapter.notifyDataSetChanged();
			// Status 4 gives dialog mode 1 and any other status 0; the pack id goes in as both
			// string arguments.
			GiftMianAdapter.showGiftDialog(adapter.context, status == 4 ? 1 : 0, pack.getId() + "", pack.getId() + "",
					body.getPackcode(), false);
		} else {
			handleLoginStatus(data);
			CommonUtility.showToast(adapter.context, msg);
		}
	}
}
