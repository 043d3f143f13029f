/*
 * Same flow as GiftExchangeTask but for HomeGiftAdapter: hide the progress view, then on a
 * response with head status 200 replace the row's pack with the first one returned, redraw and
 * open the dialog; on any failure pass the data to handleLoginStatus and toast the message.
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
 * 首页礼包行上的领取/淘号：成功后换上新的礼包状态并弹出礼包码对话框（淘号时带兑换按钮）。
 */
class HomeGiftExchangeTask extends GetGiftCodeRequestTask {

	final HomeGiftAdapter adapter;

	final int index;

	final Pack pack;

	final int status;

	HomeGiftExchangeTask(HomeGiftAdapter adapter, Context context, View loadingView, boolean showLoadingView,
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
		// Any other head status, even on a delivered response, takes the failure branch.
		if (ok && data.getHead().getSt() == 200) {
			GetGiftCodeBody body = data.getBody();
			// Skipped when no pack came back or index no longer fits the list; the dialog still
			// opens.
			if (body.getPacks() != null && body.getPacks().size() > 0 && index < adapter.packs.size()) {
				adapter.packs.set(index, body.getPacks().get(0));
			}
			adapter.notifyDataSetChanged();
			// Unlike GiftExchangeTask, the third argument is the pack's download url rather than
			// its id, and adapter.embedded is passed on; status 4 again gives mode 1.
			HomeGiftAdapter.showGiftDialog(adapter.context, status == 4 ? 1 : 0, pack.getDownurl(), pack.getId() + "",
					body.getPackcode(), adapter.embedded);
		} else {
			handleLoginStatus(data);
			CommonUtility.showToast(adapter.context, msg);
		}
	}
}
