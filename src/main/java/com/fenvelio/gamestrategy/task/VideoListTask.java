/*
 * Builds a RequestTask for the video/list endpoint that parses the reply into VideoListRespBody;
 * the type, gid and page fields are added to the request through param, with page passed as an
 * int.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.square.VideoListRespBody;

/**
 * 视频列表（video/list）：type 视频类型（"" 全部），gid 游戏编号（"" 全部游戏），page 页码。
 */
public class VideoListTask extends RequestTask<VideoListRespBody> {

	public VideoListTask(Context context, View loadingView, boolean showLoadingView, String type, String gid,
			int page) {
		super(context, loadingView, showLoadingView, "video/list", VideoListRespBody.class);
		param("type", type);
		param("gid", gid);
		param("page", page);
	}
}
