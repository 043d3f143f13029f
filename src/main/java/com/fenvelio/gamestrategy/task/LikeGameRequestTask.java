/*
 * Sends a like to like/add for any kind of object. The LIKE_* constants choose the kind and are
 * sent as a decimal string in type. The constructor and the static params method build their
 * fields through the same map builder, so the task and direct callers send the same fields in the
 * same order.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Body;

/**
 * 点赞（like/add）：游戏、攻略、帖子、视频、资讯评测共用；type 为 LIKE_* 之一，其余参数按对象填写、不用的传 ""。
 * 回调为基类的 onPost(ok, data, msg)。
 */
public class LikeGameRequestTask extends RequestTask<Body> {

	/**
	 * Values for the type argument; for example, LIKE_POST is sent as type=3.
	 */
	public static final int LIKE_GAME = 1;
	public static final int LIKE_GUIDE = 2;
	public static final int LIKE_POST = 3;
	public static final int LIKE_VIDEO = 4;
	public static final int LIKE_EVALUATE = 5;

	public LikeGameRequestTask(Context context, View loadingView, boolean showLoadingView, String gid,
			String boardId, String guideId, String videoId, String targetId, String infoType, String infoId,
			String likeType, String toUserId, int type) {
		super(context, loadingView, showLoadingView, "like/add", Body.class);
		for (java.util.Map.Entry<String, String> e : params(gid, boardId, guideId, videoId, targetId, infoType,
				infoId, likeType, toUserId, type).entrySet()) {
			param(e.getKey(), e.getValue());
		}
	}

	/** 点赞请求的参数（AppUtility.favOrPraiseGame 同用）。 */
	public static java.util.Map<String, String> params(String gid, String boardId, String guideId, String videoId,
			String targetId, String infoType, String infoId, String likeType, String toUserId, int type) {
		// LinkedHashMap keeps a fixed field order, so the form lists gid first and type last.
		// Values may still be null here; the constructor's param call turns each null into an
		// empty string.
		java.util.Map<String, String> p = new java.util.LinkedHashMap<String, String>();
		p.put("gid", gid);
		p.put("boardId", boardId);
		p.put("guideId", guideId);
		p.put("videoId", videoId);
		p.put("targetId", targetId);
		p.put("infoType", infoType);
		p.put("infoId", infoId);
		p.put("likeType", likeType);
		p.put("toUserId", toUserId);
		p.put("type", String.valueOf(type));
		return p;
	}
}
