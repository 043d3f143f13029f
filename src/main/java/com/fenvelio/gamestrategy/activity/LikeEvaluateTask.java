/*
 * Handles the reply to a like request from InfoDetailWebActivity. An error reply is toasted; a 200
 * reply raises the local like count, stores a liked flag for the page and redraws the like button.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

/**
 * 资讯点赞：成功后赞数加一、记下已赞（"likeInfo" + url）并换成已赞图标；失败时提示原因。
 */
class LikeEvaluateTask extends LikeGameRequestTask {

	private final InfoDetailWebActivity activity;

	LikeEvaluateTask(InfoDetailWebActivity activity, Context context, View loadingView, boolean showLoadingView,
			String gid, String boardId, String guideId, String videoId, String targetId, String infoType,
			String infoId, String likeType, String toUserId, int type) {
		super(context, loadingView, showLoadingView, gid, boardId, guideId, videoId, targetId, infoType, infoId,
				likeType, toUserId, type);
		this.activity = activity;
	}

	@Override
	public void onPost(boolean ok, Data<Body> data, String msg) {
		handleLoginStatus(data);
		if (!ok || data.getHead().getSt() != 200) {
			CommonUtility.showToast(activity, msg);
			return;
		}
		// The count changes only locally. The text below shows it, so a count of 12 becomes the
		// like label followed by 13.
		activity.likeCount++;
		// Keyed by the activity's url, so each article keeps its own flag.
		PreferenceUtils.setBooleanValue("likeInfo" + activity.url, true);
		Drawable drawable = activity.getResources().getDrawable(R.drawable.like_selected);
		// setCompoundDrawables needs explicit bounds, taken here from the drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		activity.likeButton.setCompoundDrawables(drawable, null, null, null);
		activity.likeButton.setText(activity.getString(R.string.like) + activity.likeCount);
	}
}
