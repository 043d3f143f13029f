/*
 * Posts the selected gift ids to gift/mine. On a 200 reply it replaces MyGiftActivity's pack list
 * with the returned one, clears the shared selection and rebinds; otherwise it shows the server
 * message. The empty state is refreshed either way.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.List;

/**
 * 我的礼包（gift/mine）：ids 为要删除的礼包（null 只取列表），回答里是删除后我的礼包，交给界面重新显示。
 */
class DeleteGiftsTask extends RequestTask<AllPackRespBody> {

	final MyGiftActivity activity;

	DeleteGiftsTask(MyGiftActivity activity, Context context, View loadingView, boolean showLoadingView,
			List<Pack> packs) {
		super(context, loadingView, showLoadingView, "gift/mine", AllPackRespBody.class);
		this.activity = activity;
		// Ids are joined with commas, so packs 12 and 30 become "12,30". Null or empty packs send
		// an empty string.
		StringBuilder ids = new StringBuilder();
		if (packs != null) {
			for (Pack pack : packs) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(pack.getId());
			}
		}
		param("ids", ids);
	}

	@Override
	public void onPost(boolean ok, Data<AllPackRespBody> data, String msg) {
		if (ok && data.getHead().getSt() == 200) {
			MyGiftActivity.selectedIds.clear();
			activity.packs = data.getBody().getPacks();
			activity.bindAdapter();
		} else {
			handleLoginStatus(data);
			CommonUtility.showToast(activity, msg);
		}
		activity.updateEmptyState();
	}
}
