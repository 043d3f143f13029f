/*
 * Requests square/pictures, parsed into the same SquareRespBody type as the square home page. On
 * status 200 its picture list goes to PictureListActivity.showPictures; any other outcome shows
 * the message as a toast.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.square.SquareRespBody;
import com.fenvelio.gamestrategy.task.RequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 全部图集（square/pictures）：回答的 picture 列表交给 PictureListActivity。
 */
class PictureListTask extends RequestTask<SquareRespBody> {

	private final PictureListActivity activity;

	PictureListTask(PictureListActivity activity, View loadingView, boolean showLoadingView) {
		// The activity also serves as the request's Context.
		super(activity, loadingView, showLoadingView, "square/pictures", SquareRespBody.class);
		this.activity = activity;
	}

	@Override
	public void onPost(boolean ok, Data<SquareRespBody> data, String msg) {
		if (ok && 200 == data.getHead().getSt()) {
			activity.showPictures(data.getBody().getPicture());
		} else {
			CommonUtility.showToast(activity, msg);
		}
	}
}
